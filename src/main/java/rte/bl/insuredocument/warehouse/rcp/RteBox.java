/*
 * Runs box tasks for the document warehouse, dispatched on the first parameter string. Boxes live
 * in box@warehouse under the key jobCode+runNo, and linkbox@warehouse ties each box key to a
 * userID with a date. "open" creates a box with the next yearly run number and links it to the
 * user; "close" marks a box "X". "find" returns the user's most recently linked box while it is
 * still open; "owner" and "findBoxNo" read box details. Errors come back as Result code 2 with the
 * exception message.
 */
package rte.bl.insuredocument.warehouse.rcp;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteBox implements Task {
    public RteBox() {
    }

    /**
     * Result code -1 means the parameter was not an Object[]; 0 means handled. An unrecognised
     * command returns "0000000000".
     */
    public Result execute( Object obj ) {
        if (!(obj instanceof Object []))
            return new Result( "Invalid Parameter  :  Object []" , -1 );
            try{
              System.out.println("  ============= /c/rte/bl/insuredocument/warehouse/rcp/RteBox  =============== ");

              Object  o[]=  (Object [])obj ;

         // o[1] is read before dispatch, so every command needs at least two elements; otherwise
         // the exception path returns code 2.
         System.out.println(" jobCode : "+  o[1].toString()  +" for : "+o[0].toString() );

            String parameter =  o[ 0 ].toString();

            String boxNo="0000000000";
          if(  parameter.equals("findBoxNo")) {
            return new Result(getArrayBoxInfo( o[ 1 ].toString()   ), 0);

            } else if( parameter.equals("owner")) {
                String json= o[ 1 ].toString();
                String [] x = (String [] )o[ 2 ];
            return new Result( getOwnerBox( o[ 1 ].toString()  , x  ), 0);


          } else  if (  parameter.compareTo("open")==0 ) {
                    // open: o[1] is the jobCode, o[2] and o[3] become slife and elife, and o[4] is
                    // the userID to link.
                    boxNo=   getBoxNo(  o[ 1 ].toString()  , o[ 2 ].toString()    , o[ 3 ].toString() ,  o[ 4 ].toString() );

          } else if(parameter.equals("close")) {
                    // o[2] must be the full box key (jobCode+runNo) that closeBox looks up.
                    boxNo = closeBox(  o[ 1 ].toString()  ,   o[ 2 ].toString() , o[ 3 ].toString()   );

           } else if(parameter.equals("find")) {
                    boxNo = findByUserID( o[ 1 ].toString()   );
           }

      
           return new Result( boxNo, 0 );

         }  catch (Exception ex) {
              return new Result( ex.getMessage(), 2 );
         }
     
    }


   /**
    * Looks up box "RCP"+periodic and returns {boxNo, userID, adminNo}, where adminNo holds the
    * box's trimmed status. For a missing box it returns {"0000000", "0000000", ""}.
    */
   public  String[]  getArrayBoxInfo(String periodic ) throws Exception {

        String       adminNo="" ;
        String boxNo="0000000" ,userID="0000000" ;
        Mrecord bf =CFile.opens("box@warehouse");
        if ( bf.equal("RCP"+periodic) ){
            adminNo = bf.get("status").trim()  ;
            boxNo=periodic;

            Mrecord ubox= CFile.opens("linkbox@warehouse") ;
            // A found box with no link row still reports userID "0000000".
            if(ubox.equal(  "RCP"+periodic  ) )    userID =ubox.get("userID"); else userID="0000000";
        } else {
            boxNo=  "0000000";
            adminNo="";
            userID ="0000000";
        }
       
        return new String []{boxNo,userID,adminNo };
    }





  
    /**
     * A run number is the two-digit year plus a five-digit sequence. Example: jobCode "RCP", last
     * run "2400012" in 2024 gives the next run "2400013"; the same last run in 2025 restarts at
     * "2500001". On a successful insert it returns jobCode+runNo; otherwise it returns the bare
     * run number.
     */
    public String getBoxNo(String jobCode,String a,String b, String userID ) throws  Exception {
          String boxNo="",runNo="00001";
          boolean isfind =  false;
          System.out.println(" --- >>. jobCode = "+jobCode);
       
          Mrecord bf = CFile.openbuild("box@warehouse");
         
          boolean condisisfind = true;
          
          // equalGreat can land on another job's first record, so the jobCode field is checked
          // before trusting runNo.
          isfind =  bf.equalGreat(  jobCode  );
          System.out.println(" isfind = " + isfind + " bf.get(runNo) = "+bf.get("runNo"));

          if ( isfind  &&  jobCode.equals(bf.get("jobCode")) ) {
               // take the last run number of this job code
               while ( isfind && jobCode.equals(bf.get("jobCode")) ) {
                         runNo = bf.get("runNo");
                        isfind = bf.next();
                                                
               }

               System.out.println(" runnnnn no = "+runNo);

               // A run from an earlier year restarts the sequence at 00001 below rather than
               // continuing it.
               if 
               ( DateInfo.sysDate().substring(2,4).compareTo( runNo.substring(0,2) ) !=0 )   {
                     condisisfind=false;
               } else {
                     boxNo =boxNo + M.addnum(runNo  , "1");   // bf.get("runNo") + 1
               } // end else  ...
          } else condisisfind = false; // the first box of the job

          if (!condisisfind) {
              boxNo = boxNo + DateInfo.sysDate().substring(2,4)+"00001";
              System.out.println(" -- >> else Ans : "+boxNo);
          }
        
          System.out.println(" Ans = "+boxNo);

         if ( boxNo.trim().length() > 3 ) {

                     // Each new box starts open ("O") with no adminNo, and its close and move
                     // dates are zero-filled.
                     bf.set(  "jobCode",   jobCode  );
   	        		 bf.set( "runNo"  ,  boxNo  );
        			 bf.set( "adminNo" ,  ""  );
        			 bf.set( "boxDate" ,  DateInfo.sysDate()    );
        			 bf.set( "slife"  ,  a  );
        			 bf.set( "elife" ,  b );
	        		
	        		 bf.set( "status" , "O"  );
	            	 bf.set( "statusDate"   ,  DateInfo.sysDate()    );
	                 bf.set( "closeDate" ,  "00000000"    );
	                 bf.set( "moveDate"  ,  "00000000"   );
			 

           // The link row is written only when the box insert succeeds.
           condisisfind = bf.insert();

           if ( condisisfind ){
                 Mrecord link = CFile.openbuild("linkbox@warehouse") ;
                 // The link key uses the same jobCode+runNo form that findByUserID and getOwnerBox
                 // look up in box@warehouse.
                 link.set("boxNo", bf.get("jobCode")+bf.get("runNo"));
                 link.set("userID",userID) ;
                 link.set("sysDate", DateInfo.sysDate() ) ;
                 link.insert() ;

                 

                 boxNo= bf.get("jobCode")+bf.get("runNo");
            } // end if


        } //  end if box.


        System.out.println(" before return boxNo ="+boxNo);
        return boxNo    ;
    }





    // marks the box as closed
    public String  closeBox(String uid, String box, String runNo ) throws Exception {


        System.out.println(" closeBox = "+box );
        boolean isfind=false;
        // Returns the string "true" only when the box was found and the update succeeded,
        // otherwise "false".
        String ans="false" ;
        Mrecord bf = CFile.opens("box@warehouse") ;
        isfind = bf.equal(box)  ;
        System.out.println( " isfind ="+isfind  );
        if  (isfind) {

        	    
        		bf.set( "status" , "X"              );
                bf.set( "statusDate"   ,  DateInfo.sysDate()    );
                bf.set( "closeDate" ,  DateInfo.sysDate()    );
                if ( bf.update() )
                   ans="true";


       }

      return ans;
    }





    // latest box linked to the user; empty when that box is no longer open
    public String  findByUserID ( String account ) throws Exception {

        // The zero-filled start date lets any real sysDate win the first comparison; with no link
        // found, "0000000" is looked up below.
        String box="0000000",tmpDate ="00000000";
        boolean isfind=false;

        
        
        if (CFile.isFileExist("linkbox@warehouse")) {
            Mrecord bf =CFile.opens("linkbox@warehouse");
            bf.start(1);
            // Link rows for the account are read from key 1 until the first row with another
            // userID.
            isfind= bf.equal(  account);
            System.out.println( " isfind : "+bf.get("userID") );

            while ( isfind && account.equals(bf.get("userID"))) {
                    
                    // A strict comparison keeps the first box seen among rows with the same newest
                    // date.
                    if ( M.cmps(  tmpDate , bf.get("sysDate")  )  <0 ) {  // find max date .
                           tmpDate = bf.get("sysDate")  ;
                           box =    bf.get("boxNo") ;
                           System.out.println( " boxNo :"+box);
                    }

                    isfind = bf.next();
            } // and while .

        }

        System.out.println( " --- >>> boxNo : "+box);

        Mrecord mrecord_box =CFile.opens ("box@warehouse"  );
       
        isfind= mrecord_box.equal(  box);
        System.out.println( " isfind ="+isfind );
        
        // A box that is found but not "O" gives ""; a box that is not found is returned unchanged.
        if (isfind && !mrecord_box.get("status").equals("O") ) {
              box="";   
        }

        System.out.println( " -- lllll :  "+box);
        return box;
    }



    // boxes of the user whose status is one of arStatus
    public Vector getOwnerBox( String userID, String[] arStatus ) throws Exception {
        System.out.println( " -- getOwnerBox :"+userID+" arStatus.length :"+arStatus.length );
        // Each element is {jobCode, runNo, boxDate, status, statusDate}. A box appears once per
        // link row and matching status entry, and the Vector is empty when either file is absent.
        Vector vBox = new Vector();
        if ( CFile.isFileExist("linkbox@warehouse") && CFile.isFileExist("box@warehouse") ) {
            Mrecord link = CFile.opens("linkbox@warehouse");
            Mrecord bf = CFile.opens("box@warehouse");
            link.start(1);
            for ( boolean isfind = link.equal( userID ); isfind && link.get("userID").compareTo( userID ) == 0; isfind = link.next() ) {
                if ( bf.equal( link.get("boxNo") ) ) {
                    for ( int i = 0; i < arStatus.length; i++ ) {
                        if ( arStatus[ i ].equals( bf.get("status") ) ) {
                            vBox.add( new String[]{ bf.get("jobCode"), bf.get("runNo"),
                                    bf.get("boxDate"), bf.get("status"), bf.get("statusDate") } );
                        }
                    }
                }
            }
            System.out.println( " -- >> vBox.size()"+vBox.size() );
        }
        return vBox;
    }
	}
