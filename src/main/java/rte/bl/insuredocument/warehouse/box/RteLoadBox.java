/*
 * Fills the five-field box temp from box@warehouse for the report runner. When arg[3], trimmed, is
 * "BOX", makeReport loads a single box; otherwise it loads a run of boxes selected by status. The
 * temp is copied into report file arg[2], its status is set to 1 for arg[1], and the temp is then
 * closed.
 */
package rte.bl.insuredocument.warehouse.box;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class  RteLoadBox implements InterfaceRpt {
	
	public RteLoadBox()  throws Exception{
		System.out.println(" ------------------ RteLoadBox -------------- ");
	}

	/**
	 * The status path reads arg[7], so it needs eight arguments. arg[4] is the box key for "BOX"
	 * and the status otherwise.
	 */
	public void makeReport(String[] arg) throws Exception{
		
		System.out.println("args === " +  arg.length  );
		String appname   = arg [0] ;
		String appEsrv   = arg [1] ;
		
		System.out.println("appesrv = " +appEsrv);
		
		String filename  = arg [2] ;
				
		System.out.println("filename = " +filename);		
		
		for(int i=3;i<arg.length;i++)
			System.out.println(" args[" + i + "] = " + arg[i]);
		TempMasicFile selectedTemp =null;
		if(arg[3].trim().compareTo("BOX")==0){//by specbox
			 selectedTemp = loadSpecBox(arg[4])  ;
		}else{//by specStatus
			 selectedTemp = loadSpecStatus(arg[4],arg[7]);
		}
  				
   		System.out.println("End startSearch process!  " + selectedTemp.fileSize());

		RteRpt.recToTemp(selectedTemp,filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appEsrv,filename,1);
		System.out.println("write status report --> complete");

		selectedTemp.close();

	}
	
	TempMasicFile build()throws  Exception{
						
		String[]  tempField = {"jobCode"  ,"boxNo"   ,"life",  "closeDate", "adminBox"} ;
		int[ ] tempLength   = {3          ,7          ,2     , 8,          7  } ;
		TempMasicFile newTempFile = new TempMasicFile("insureapp",tempField,tempLength);
		newTempFile.keyField(false,false,new String[]{"jobCode"  , "boxNo"});
		newTempFile.buildTemp();
		return newTempFile;	
		
	}

	/**
	 * Reads at most one record: a single equal() on the given key with the file's current index,
	 * and no next().
	 */
	TempMasicFile  loadSpecBox(String jobCode)throws  Exception{
		
		TempMasicFile  newTempBox = build() ;

		Mrecord boxf = CFile.opens("box@warehouse");

		boolean found = boxf.equal(jobCode);			  		
		
		if( found  ){				
			newTempBox.set("jobCode" , boxf.get("jobCode")  ) ;
			newTempBox.set("boxNo"   , boxf.get("runNo")  ) ;					  
			String diffLife = "00" ;					  		
			// Both branches assign the same value, so life is always elife fitted to two
			// characters.
			if ( M.cmps(boxf.get("elife"),boxf.get("slife") ) == 0 )//same life
				diffLife = M.setlen(boxf.get("elife"),2) ;
			else// diff life
				diffLife = M.setlen(boxf.get("elife"),2) ;
			
			newTempBox.set("life"    , diffLife ) ;					  		
			newTempBox.set("closeDate" ,boxf.get("closeDate")  ) ;
			newTempBox.set("adminBox"  ,boxf.get("adminNo")  ) ;				  
			newTempBox.insert() ;				  				
		}

		return newTempBox ;

	}

	//iteration on file
	TempMasicFile loadSpecStatus(String status,String jobCode)  throws  Exception {
				
		// Seeks key 1 at jobCode followed by status, then reads while both fields still match, so
		// the result is one contiguous run for that pair.
		TempMasicFile newTempBox = build() ;

		Mrecord boxf = CFile.opens("box@warehouse");

		boxf.start(1);//start by JOB_CODE
		boolean	 found = boxf.equal(jobCode + status);
		
	 	System.out.println(" jobCode >>>>>>>>>>>>> " +jobCode  ) ;
	 					
		while(found && jobCode.equals( boxf.get("jobCode") ) && 
			status.equals( boxf.get("status") )			){						
			//check new BOX after X
			if( !status.equals("X") || (boxf.get("adminNo").trim().length()==0 ) ){
				newTempBox.set("jobCode" , boxf.get("jobCode")  ) ;
				newTempBox.set("boxNo"   , boxf.get("runNo")  ) ;					  
				String diffLife = "00" ;					  		
				System.out.println("elife >>" + boxf.get("elife") + ",slife >>" + boxf.get("slife")  ) ;
				if ( M.cmps(boxf.get("elife"),boxf.get("slife") ) == 0 )//same life
					diffLife = M.setlen(boxf.get("elife"),2) ;
				else// diff life
					diffLife = M.setlen(boxf.get("elife"),2) ;
				newTempBox.set("life"    , diffLife ) ;					  		
				System.out.println("life >>>>>>>" + newTempBox.get("life") ) ;
				newTempBox.set("closeDate" ,boxf.get("closeDate")  ) ;
				newTempBox.set("adminBox"  ,boxf.get("adminNo")  ) ;				  
				newTempBox.insert() ;
			}				  
			found = boxf.next() ;
		}

		return newTempBox ;
	}
	
}
