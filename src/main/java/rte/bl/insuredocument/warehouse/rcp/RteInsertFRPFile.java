/*
 * Writes one record per entry of o[4] into frp<year>@warehouse, where the year is the first four
 * characters of periodic, and places each in box o[2] for user o[3]. Each entry is a String[]
 * holding rpNo, status, cancel date, branch and docCode at indexes 0–4. The Result carries the
 * Boolean of the last insert only.
 */
package rte.bl.insuredocument.warehouse.rcp;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertFRPFile implements Task {
    public RteInsertFRPFile() {
    }

    public Result execute( Object obj ) {
        System.out.println("  ============= /c/rte/bl/insuredocument/warehouse/rcp/RteInsertFRPFile =============== ");
        System.out.println(" --- ... " + (obj instanceof Object[]));
        if (!(obj instanceof Object []))
            return new Result( "Invalid Parameter : Object [] " , -1 );

            try {

              Vector  vrp = null;
              Object o[] =(Object [])obj ;

            String periodic = o[ 0 ].toString();
            String typeOfPolicy = o[ 1 ].toString();
            String boxNo = o[ 2 ].toString();
            String userID = o[ 3 ].toString();
            vrp = (Vector)o[ 4 ];
            System.out.println(" vrp.size() = "+vrp.size() );
            

        // periodic needs at least four characters; shorter input throws and is returned as code 2.
        Mrecord rp = CFile.openbuild( "frp"+periodic.substring(0,4)+"@warehouse" );

           boolean isok = false  ;

        for (int cc=0; cc < vrp.size() ;cc++ ) {

               String fillDetailFRP[] = ( String[] )vrp.elementAt(cc);

               for (int p=0 ;p < fillDetailFRP.length; p++)
                System.out.println(" rpfNo. " + fillDetailFRP[p] );

                  
  
                    // One record buffer is reused, and every field is set on each pass so nothing
                    // carries over from the previous entry.
                    rp.set("periodic",periodic);
                    rp.set("docCode",fillDetailFRP[ 4 ]);
                    rp.set("branch", fillDetailFRP[ 3 ]);
                    rp.set("rpNo", fillDetailFRP[ 0 ]);
                    rp.set("cancelDate", fillDetailFRP[ 2 ]);
                    rp.set("sysDate",DateInfo.sysDate() );
                    rp.set("oldBox", "0000000");
                    rp.set("curBox", boxNo) ;
                    rp.set("putOnDate", DateInfo.sysDate() );
                    rp.set("status", fillDetailFRP[ 1 ]  ) ;
                    // statusDate takes the same cancel date as cancelDate, element 2.
                    rp.set("statusDate",  fillDetailFRP[ 2 ]  ) ;
                    rp.set("userID",userID);

                    // Only the last insert's result survives; an empty Vector returns false.
                    isok= rp.insert();


                System.out.println("frpNo. "+ fillDetailFRP[ 2 ] + " isok :"+isok);
           } // end for loop



        return new Result(new Boolean(isok), 0);
            } catch (Exception e) {
                return new Result(e.getMessage(), 2);
           }
    }
}
