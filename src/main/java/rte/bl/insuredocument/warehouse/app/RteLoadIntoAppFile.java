/*
 * Loads a batch of application policy rows into a yearly warehouse file, then records remarks in
 * the unreceive file. execute unpacks an Object[] holding periodic, the policy rows and the remark
 * rows, and passes them to insertIntoFile. For each policy row, insertIntoFile updates the status
 * if the composite key is already present and inserts a full new row if it is not. It then adds
 * the remark rows. The result is returned with code 0; a non-array argument gives code -1, and any
 * exception gives its message with code 2.
 */
package rte.bl.insuredocument.warehouse.app;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadIntoAppFile implements Task{

	public RteLoadIntoAppFile() {
		
	}
	/**
	 * objs[0] must be a String periodic such as "201105", and objs[1] and objs[2] must be Vectors
	 * of String arrays. A wrong element type or a short array throws, and the error is reported
	 * with code 2.
	 */
	public Result execute(Object obj) {
		
		if (!(obj instanceof Object[])){
			return(new Result("Invalid Parameter  :  Object []",-1));
		}
		
		Object[] objs = null;		
		String periodic = null;
		Vector vPolicy = null;
		Vector vRemark = null;
		
		try{
			
			System.out.println("  ============= RteLoadIntoAppFile  =============== ");
			
			objs = (Object[]) obj;
			periodic = (String)objs[0];
			vPolicy = (Vector)objs[1];
			vRemark = (Vector)objs[2];
			
			System.out.println(" vPolicy.size() = " + vPolicy.size() + " vRemark.size() =" + vRemark.size());
			
			return (new Result(
					new Boolean(insertIntoFile(periodic,vPolicy,vRemark))
							,0));
			
		} catch(Exception e) {
			return(new Result(e.getMessage(),2));
		}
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
	public boolean insertIntoFile(String periodic,Vector vPolicy,Vector vRemark) throws Exception{

		
		String sYear = "";
		int policyCheck = 0;
		// periodic needs at least four characters; "201105" selects "app2011@warehouse".
		sYear = periodic.substring(0,4);
		
		Mrecord appf = CFile.openbuild("app"+sYear+"@warehouse");
		
		System.out.println(" -- >> before insert appf.fileSize() = " + appf.fileSize());
		
		// Each row is read as a String array laid out as in the comment above. Only fields 0 to 5,
		// 7 and 8 are read. The lookup key joins region code, periodic, policy type and policy
		// number.
		for(int i=0;i<vPolicy.size();i++){
			String[] obj = (String[])vPolicy.elementAt(i); 
			
			boolean found = false;
			
			// A region code shorter than three characters is padded with one space to keep the key
			// layout. For example, region "103" gives "103201105I90244112", while "10" gives
			// "10 201105I90244112".
			if (obj[2].trim().length() != 3){
				found = appf.equal(obj[2]+" "+obj[1]+obj[4]+obj[7]);
			}else{
				found = appf.equal(obj[2]+obj[1]+obj[4]+obj[7]);	
			}
			
			// A matching row keeps its stored data and gets only status and statusDate refreshed,
			// so loading the same batch twice adds no rows.
			if (found){
				
				// Field 8 equal to "1" gives status "-"; any other value gives an empty status.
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
				// New rows start with no box assigned: old and current box are seven zeros, and
				// put-on date is eight zeros.
				appf.set("oldBox","0000000");
				appf.set("curBox","0000000");
				appf.set("putOnDate","00000000");
				
				if(obj[8].equals("1")){		
					appf.set("status","-");
				}else{
					appf.set("status","");
				}	
				
				appf.set("statusDate",DateInfo.sysDate());				
				appf.insert();
			}
			
		}
		
		System.out.println(" -- >> after insert appf.fileSize() = " + appf.fileSize());
				
		Mrecord unfile = CFile.openbuild("unreceive@warehouse");
		
		for(int j=0;j<vRemark.size();j++){
			// Each remark row supplies the policy number at 0, the remark text at 1 and the region
			// code at 2.
			String[] obj = (String[])vRemark.elementAt(j); 
			
			System.out.println(": insert record policyNo = " + obj[0] + " - " + obj[1]);
			
			// A remark row is written only when no record keyed policyNo + "APP" exists, so
			// repeated loads add nothing.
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
		System.out.println(" ------------ >>> beforeturn true ");
		// Reached only when nothing threw, so the method never returns false.
		return true;
	}
}
