/*
 * Builds a scan file of every policy filed in one box. The constructor turns a list code into a
 * file prefix and stores the outcome of startScanBoxNo in welldone, which RteCheckFileExit reads.
 * startScanBoxNo walks the yearly files <prefix><YYYY>@warehouse backwards. For each record whose
 * curBox is the box, openMaster finds the policy in a master file and appends a row to
 * scan<prefix><box>@warehouse, which is the file BlLoadBoxScan.loadDetailScaned reads. msF holds
 * the last master that matched.
 */
package rte.bl.insuredocument.warehouse.box;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ScanBox {
	Mrecord msF = null;
	boolean welldone = false ;

	ScanBox(String scanListBox,String selectBox){
		try {
		   System.out.println(" === SCAN BOX : " + scanListBox +"-"+ selectBox + "..."  + " start Time : "   + DateInfo.sysTime(6));;
		   String listJobCode = "";
				// Codes other than APP, CHG, RCP and TRP leave the prefix empty, so file names
				// begin with the year.
				if(  scanListBox.equals("APP") ){//app
					listJobCode = "app" ;
				}else if( scanListBox.equals("CHG") ){//chg
					listJobCode = "chg" ;
				}else if( scanListBox.equals("RCP") ){//rcp
					listJobCode = "rcp" ;
				}else if(scanListBox.equals("TRP")){//trp
					listJobCode = "trp" ;
				}

		   // Exceptions are logged here, leaving welldone false.
		   welldone = startScanBoxNo(listJobCode,selectBox) ;
  		} catch (Exception ex){ex.printStackTrace();}
	}
	

	/**
	 * Returns false when no yearly file exists from the current year down to 0000. It returns true
	 * otherwise, even if no record matches the box.
	 */
	public boolean startScanBoxNo(String listJobCode, String selectBox ) throws Exception {
	    //initial box file

	      String yearFile   = null ;
	      yearFile = DateInfo.sysDate().substring(0, 4);
          boolean found = CFile.isFileExist(listJobCode + yearFile +"@warehouse") ;

          // For example, with current year 0003 and only a 0001 file, the loop checks 0002, then
          // 0001, and stops. A year that is not numeric makes parseInt throw.
          while(!found && Integer.parseInt(yearFile.trim()) > 0){
           	yearFile = M.setlen(M.subnum(yearFile, "1"), 4);
          	found = CFile.isFileExist(listJobCode + yearFile +"@warehouse") ;
          	System.out.println(" found :" + found + "- " + yearFile) ;
          }
          if(!found)
          	return false ;
          
		// Each older year after the newest existing one is scanned until the first missing file,
		// so a gap in the years ends the walk.
		while(found){//walk back through the yearly files
			Mrecord rcpF = CFile.opens(listJobCode + yearFile +"@warehouse") ;


			//check Key for  boxNo
			rcpF.start(1);
  			boolean st    = rcpF.equal(selectBox);
			System.out.println(" st :"  + st);


			if(st){
				String sFileName = "scan" + listJobCode +  selectBox ;
				System.out.println(" sFileName :"  + sFileName);
            	CFile.openbuild(sFileName + "@warehouse");
        		Mrecord scbF = CFile.opens(sFileName + "@warehouse");
				System.out.println(" scbF.l..." + scbF.lastError());
				System.out.println("=> "+selectBox+" "+rcpF.get("curBox"));
				//start for  CurBox
				while(st && selectBox.equals(rcpF.get("curBox"))  ){
			    	openMaster(listJobCode,scbF, rcpF );
					st=rcpF.next();
				}
		  	}
			yearFile = M.setlen(M.subnum(yearFile, "1"), 4);
			found = CFile.isFileExist(listJobCode + yearFile +"@warehouse") ;
		}
		return true ;
	}


	//open master detail
	public void openMaster(String jobCode, Mrecord scbF, Mrecord rcpF) throws Exception{
		// Masters are tried in order U, O, I, W, and the first hit wins. If none hits,
		// no row is inserted.
		String typeOfpolicy = "";
        //open Universal Life
        String policyNo = rcpF.get("policyNo") ;
        System.out.println(" --- >> openMaster :" +policyNo);
        typeOfpolicy = "U" ;
        msF = CFile.opens("universallife@universal");
        if ( msF.equal(policyNo) ){
        	typeOfpolicy = "U" ;
		}else{
			msF = CFile.opens("ordmast@mstpolicy");
			if( msF.equal(policyNo) ){
        		typeOfpolicy = "O" ;
			}else{
				msF = CFile.opens("indmast@mstpolicy");
	 			if(msF.equal(policyNo) ){
	 				typeOfpolicy = "I" ;
		  		}else{
					msF = CFile.opens("whlmast@mstpolicy");
					if(msF.equal(policyNo) ){
			  			typeOfpolicy = "W" ;
	           		}else{
	           			System.out.println("Policy not found... " + policyNo) ;
	           			return ;
	           		}
	        	}
			}
    	}
        System.out.println(" policyNo :" +msF.get("policyNo"));
    	scbF.set("policyNo"      , msF.get("policyNo") ) ;

   		System.out.println(" ----- >>> 1 jobcode :" +jobCode);
    	scbF.set("typeOfpolicy"  , typeOfpolicy ) ;
   		System.out.println(" ----- >>> dd " );
   		System.out.println(" --- >>. 1 " );
   		
		scbF.set("policyStatus"  ,  msF.get("policyStatus1")  ) ;
   		System.out.println(" --- >>. 2 " );
   		scbF.set("policyStatusDate"  ,  msF.get("policyStatusDate1")  ) ;
   		System.out.println(" --- >>. 3 " );
		// The status fields come from the matched master, but transactionDate is today's date.
		// That date is what RteCheckFileExit.checkFileExit returns.
		scbF.set("transactionDate"  ,  DateInfo.sysDate() ) ;		
		System.out.println(" --- >>. 4 " );
    	if( !scbF.insert() )
   			System.out.println("Insert Fail... " + msF.get("policyNo") + " " +scbF.lastError()) ;
	}

	/**
	 * args[0] is the list code and args[1] the box.
	 */
	public static void main(String[] args  ) throws Exception {
		new ScanBox(args[0],args[1]) ;
	}
}
