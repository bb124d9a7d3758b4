/*
 * Does the same yearly warehouse load as the first loader, but first looks up each policy row by
 * policy number alone through checkDup. A row whose policy number already exists in the yearly
 * file is skipped, and the stored details of that existing record are collected instead.
 * insertIntoFile returns an Object[] holding an insert flag and the Vector of duplicate details;
 * execute wraps it in a Result with code 0. A non-array argument gives code -1, and any exception
 * gives its message with code 2.
 */
package rte.bl.insuredocument.warehouse.app;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadIntoAppFileVersion2 implements Task{

	public RteLoadIntoAppFileVersion2() {
		
	}
	public Result execute(Object obj) {
		
		if (!(obj instanceof Object[])){
			return(new Result("Invalid Parameter  :  Object []",-1));
		}
		
		Object[] objs = null;		
		String periodic = null;
		Vector vPolicy = null;
		Vector vRemark = null;
		
		try{
			
			System.out.println("  ============= RteLoadIntoAppFileVersion2  =============== ");
			
			objs = (Object[]) obj;
			periodic = (String)objs[0];
			vPolicy = (Vector)objs[1];
			vRemark = (Vector)objs[2];
			
			System.out.println(" vPolicy.size() = " + vPolicy.size() + " vRemark.size() =" + vRemark.size());
			
			return (new Result(insertIntoFile(periodic,vPolicy,vRemark)								
							,0));
			
		} catch(Exception e) {
			return(new Result(e.getMessage(),2));
		}
	}
	
	/**
	 * Switches the named file to key index 4 and matches pol, which the caller passes as the
	 * policy number. On a match it appends policyNo, branch, regionCode, sysDate, printDate,
	 * curBox and putOnDate to the caller's vdup and returns true, so vdup grows by one entry per
	 * duplicate.
	 */
	public boolean checkDup(Vector vdup,String pol,String year) throws Exception{
		
		Mrecord appf = CFile.opens(year);
		appf.start(4);	
		
		if(appf.equal(pol)){
			vdup.addElement(new String[]{	
					appf.get("policyNo")
					,appf.get("branch")
					,appf.get("regionCode")
					,appf.get("sysDate")
					,appf.get("printDate")
					,appf.get("curBox")
					,appf.get("putOnDate")
			});
			
			return true;
		}
		
		return false;
	}
	/*
	 * NAI -> HQ[0]
	 * 201105 [1] 
	 * 1031 [2] 
	 * BLN [3]
	 * I [4]
	 * 20110525[5]
	 * 1111[6]
	 * 902441127[7]
	 * 0[8]
	 */
	public Object[] insertIntoFile(String periodic,Vector vPolicy,Vector vRemark) throws Exception{

		// Set only by inserts. It stays false when no row is inserted; otherwise it holds the
		// result of the last insert.
		boolean isInserted = false;
		Vector vdup = new Vector();
		String sYear = "";
		
		sYear = periodic.substring(0,4);
		
		Mrecord appf = CFile.openbuild("app"+sYear+"@warehouse");
		
		System.out.println(" -- >> before insert appf.fileSize() = " + appf.fileSize());
		
		for(int i=0;i<vPolicy.size();i++){
			String[] obj = (String[])vPolicy.elementAt(i); 
			// check duplicate pol num
			if(!checkDup(vdup,obj[7],"app"+sYear+"@warehouse")){ // check dup
				
				boolean found = false;		
				if (obj[2].trim().length() != 3){
					found = appf.equal(obj[2]+" "+obj[1]+obj[4]+obj[7]);
				}else{
					found = appf.equal(obj[2]+obj[1]+obj[4]+obj[7]);	
				}
				
				if (found){
					
					// Field 8 equal to "1" gives status "-"; any other value clears it.
					if(obj[8].equals("1")){		
						appf.set("status","-");
					}else{
						appf.set("status","");
					}
					
		
					appf.set("statusDate",DateInfo.sysDate());
					appf.update();
					
				}else{
					
					appf.set("hq",obj[0]);
					appf.set("periodic",obj[1]);
					appf.set("regionCode",obj[2]);
					appf.set("branch",obj[3]);
					appf.set("policyType",obj[4]);
					appf.set("printDate",obj[5]);
					appf.set("sysDate",DateInfo.sysDate());
					appf.set("policyNo",obj[7]);
					appf.set("oldBox","0000000");
					appf.set("curBox","0000000");
					appf.set("putOnDate","00000000");
					
					if(obj[8].equals("1")){		
						appf.set("status","-");
					}else{
						appf.set("status","");
					}	
					
					appf.set("statusDate",DateInfo.sysDate());				
					// The insert result overwrites isInserted, so an earlier success is lost if a
					// later insert returns false.
					isInserted = appf.insert();
				}
			}
			
		}
		
		System.out.println(" -- >> after insert appf.fileSize() = " + appf.fileSize());
				
		Mrecord unfile = CFile.openbuild("unreceive@warehouse");
		
		for(int j=0;j<vRemark.size();j++){
			String[] obj = (String[])vRemark.elementAt(j); 
			
			System.out.println(": insert record policyNo = " + obj[0] + " - " + obj[1]);
			
			// A remark row is skipped when an "APP" row already exists for that policy in
			// unreceive, regardless of the duplicate check above.
			if(!(unfile.equal(obj[0]+"APP")) ){ 
	    		unfile.set("policyNo",obj[0]);
	    		unfile.set("jobCode","APP");
	    		unfile.set("periodic",periodic);
	    		unfile.set("printDate","00000000");
	    		unfile.set("sysDate",DateInfo.sysDate());
	    		unfile.set("remark",obj[1].trim());
	    		unfile.set("regionCode",obj[2]);
	    		unfile.set("reserve","");
	    		unfile.insert();
			}
		}
		System.out.println(" vdup.size() = " + vdup.size());
		// Index 0 is the Boolean flag and index 1 is the Vector of seven-field duplicate arrays,
		// which is empty when no duplicates were found.
		return (new Object[]{new Boolean(isInserted) , vdup} );
	}
}
