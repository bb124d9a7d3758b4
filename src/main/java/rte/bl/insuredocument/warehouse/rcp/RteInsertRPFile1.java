/*
 * For each Rcrp record passed as bytes in o[1], fills byWho from the matching receipt control
 * file. It then adds the record to rcp<year>@warehouse, or updates its status if policyNo+rpNo
 * already exists there. The Result carries the Boolean from the last record processed.
 */
package rte.bl.insuredocument.warehouse.rcp;

import java.util.Vector;

import layout.insuredocument.warehouse.Rcrp;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertRPFile1   implements Task
{
    public RteInsertRPFile1()
    {
    }
    
    public Result execute( Object obj )
    {
        if( !(obj instanceof Object[]) )
        return new Result( "Invalid Parameter : Object [] ", -1 );
        try
        {
            System.out.println("  ============= /c/rte/bl/insuredocument/warehouse/rcp/RteInsertRPFile1 =============== ");
            Object o[] = (Object[])obj;
            String  periodic = o[ 0 ].toString() ; 
            Vector vrp = (Vector)o[ 1 ];
            System.out.println(" vrp.size() = "+vrp.size() );
           boolean isok =  false;
            for( int cc = 0; cc < vrp.size(); cc++ )
            {
                // A fresh copy of the Rcrp layout per element keeps field values from leaking
                // between records.
                Record  r =  new layout.insuredocument.warehouse.Rcrp().copy() ;
                r.putBytes( (byte[])vrp.elementAt(cc) ); 
                // byWho must be filled before insertFile so the inserted record carries it.
                updateRp( r );
                 isok =  insertFile (  periodic,  r  );
            } //  end for loop
            System.out.println(" isok :" + isok);

            return new Result( new Boolean(isok), 0 );
        }
        catch(Exception e)
        {
            return new Result( e.getMessage(), 2 );
        }
    }


  // copies the user of the matching receipt control record into byWho
  public void updateRp( Record rp ) throws Exception   {

         // typeOfPolicy "O" reads orctrl, "W" reads wrctrl, and any other value reads irctrl.
         Mrecord dfs = null;
         if ( rp.get("typeOfPolicy").compareTo("O") ==0 ) {
              dfs =CFile.opens ("orctrl@receipt");
         } else  if (rp.get("typeOfPolicy").compareTo("W")==0)  {
                   dfs =CFile.opens ("wrctrl@receipt");
         } else {
                    dfs = CFile.opens ("irctrl@receipt");
		 } // end else.


         boolean isfind = dfs.equal( rp.get("rpNo")  );
         System.out.println(" isfind : "+isfind + " rpNo :"+dfs.get("rpNo"));

         
         // All control rows sharing the rpNo are scanned. byWho ends with the userID of the last
         // row matching both policyNo and currentStatus, and stays unchanged if none match.
         while (  isfind  && ((dfs.get("rpNo").compareTo( rp.get("rpNo") ) )==0) ) {

                System.out.println(" policyNo : "+ ( (dfs.get("policyNo").compareTo( rp.get("policyNo") )==0) &&
                         (dfs.get("currentStatus").compareTo( rp.get("currentStatus") )==0 )) );
                 if  ( (dfs.get("policyNo").compareTo( rp.get("policyNo") )==0) &&
                         (dfs.get("currentStatus").compareTo( rp.get("currentStatus") )==0 ) ) { 
                              rp.set("byWho", dfs.get("userID") );
                             
                 }
                 
                 isfind = dfs.next();

         }


   } // end method.


public boolean insertFile( String periodic, Record rp ) throws Exception  {

        boolean isok  = false ;
        System.out.println( " period :"+periodic+" policyNo. "+rp.get("policyNo")+" rpNo : " +rp.get("rpNo") ) ;

        Mrecord rpdrive  =CFile.openbuild("rcp"+periodic.substring(0,4)+"@warehouse"  );
        rpdrive.start(4);
        // Key 4 is searched with policyNo and rpNo concatenated, so an existing record with that
        // pair is updated instead of duplicated.
        boolean isfind =  rpdrive.equal((rp.get("policyNo") )+rp.get("rpNo")  );

        if ( isfind   ) {
              System.out.println(" -- >>> BuA update rp.get(rpNo) :"+rp.get("rpNo")  );
                // Only status and statusDate change on an existing record; the incoming record's
                // other fields are not written.
                rpdrive.set("status", rp.get("status")  );
                rpdrive.set("statusDate",   DateInfo.sysDate()   );
                rpdrive.update() ;

              System.out.println( " update  isok : "+isok );
        } else {
            System.out.println(" -- >>> BuA insert rp.get(rpNo) :"+rp.get("rpNo")  );
            isok =  rpdrive.insert( rp );
            System.out.println(" inner isok : " +isok );
        }

        System.out.println(" ans : "+isok );
        return isok ;
  } // end method.


  
  
}
