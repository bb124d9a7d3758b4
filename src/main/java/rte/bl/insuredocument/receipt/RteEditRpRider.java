/*
 * Updates the premium and extra premium on one receipt record and, when rider text is given,
 * rewrites that receipt's rider text records. execute unpacks a String array and calls editRp,
 * which edits the record in the current receipt control file or, failing that, in the yearly
 * files. editRpRider runs only when riderText is non-empty and editRp returned its fixed
 * after-update message. It deletes every rider record of the receipt number and inserts the new
 * text cut into numbered pieces. Each file is opened and closed inside the method that uses it, so
 * no state is kept between calls.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteEditRpRider implements Task{
	public RteEditRpRider(){}
	/**
	 * Result codes: -1 when obj is not a String array, 1 with the exception message when any step
	 * throws (an array shorter than nine elements included), 0 with the message of the last step
	 * run otherwise. Index 5 names the rider file, 6 is premium, 7 extraPrem, 8 riderText.
	 */
	public Result execute(Object obj){
		if(!(obj instanceof String[])) 
			return new Result("Invalid Parameter  : String  [] {typeOfPol,policyNo,payPeriod,rpNo,sysDate,fileName,premium,extraPrem,riderText}",-1);
		String[] parameter = (String[])obj;
		String result = "";
		try{
			System.out.print("premium = ***"+parameter[6]+"***     length = "+parameter[6].length());
			System.out.print("riderText = ***"+parameter[8]+"***     length = "+parameter[8].length());
			result = editRp(parameter[0],parameter[1],parameter[2],parameter[3],parameter[4],parameter[5],parameter[6],parameter[7]);
			// The comparison is against the same fixed message editRp returns after update()
			// succeeds. The message for a record that was not found differs, so no rider text is
			// written for such a receipt.
			if(parameter[8].length()!=0 && result.equals(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7")))
			result = editRpRider(parameter[0],parameter[1],parameter[2],parameter[3],parameter[4],parameter[5],parameter[8]);
		}catch(Exception e ){		
			return new Result(e.getMessage(),1);
		}
		return new Result(result,0);
	}
	private String editRp(String typeOfPol,String policyNo,String payPeriod,String rpNo,String sysDate,String fileName,String premium,String extraPrem)
	throws Exception{
		Mrecord rcFile = CFile.opens("orctrl@receipt");
		if(!rcFile.start(1)){
			throw new Exception("rcFile.start key1 failed error="+rcFile.lastError());
		}
		// In the current file key 1 takes policyNo, payPeriod and rpNo concatenated, so one equal
		// call finds the record; the yearly files below are searched by policyNo alone.
		if(rcFile.equal(policyNo+payPeriod+rpNo)){
			rcFile.set("premium",premium);
			rcFile.set("extraPrem",extraPrem);
			if(!rcFile.update()){
				throw new Exception("RteEditRpRider.Update "+rcFile.name()+" error="+rcFile.lastError());
			}
			rcFile.close();
			return M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7");
		}
		rcFile.close();
		// not in the current file: search the yearly files, going back one year at a time
		String yyyy = DateInfo.sysDate().substring(0,4);
		// The search starts from the first four characters of DateInfo.sysDate() and ends at the
		// first yearly file that does not exist, so a gap in the files stops it; after each file
		// yyyy is replaced by M.dec(yyyy).
		while(true){
			if(!CFile.isFileExist("orctrl"+yyyy+"@receipt")){
				break;
			}
			rcFile =CFile.opens("orctrl"+yyyy+"@receipt");
			if(!rcFile.start(1)){
				throw new Exception("rcFile.start key1 failed error="+rcFile.lastError());
			}
			// Records are read forward from the first policyNo match while policyNo stays the same
			// and next() succeeds; only a record whose rpNo and payPeriod both match is updated.
			boolean brn = rcFile.equal(policyNo);
			while(rcFile.get("policyNo").compareTo(policyNo)==0&&brn){
				if(rcFile.get("rpNo").compareTo(rpNo)==0 && rcFile.get("payPeriod").compareTo(payPeriod)==0){
					rcFile.set("premium",premium);
					rcFile.set("extraPrem",extraPrem);
					if(!rcFile.update()){
						throw new Exception("RteEditRpRider.Update "+rcFile.name()+" error="+rcFile.lastError());
					}
					rcFile.close();
					return M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7");
				}
				brn=rcFile.next();
			}
			rcFile.close();
			yyyy=M.dec(yyyy);
		}
		// Reached after every existing yearly file was scanned without a match; execute returns
		// this message with code 0 and skips the rider step.
		return M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1");
	}
	private String editRpRider(String typeOfPol,String policyNo,String payPeriod,String rpNo,String sysDate,String fileName,String riderText)
	throws Exception{
		System.out.println("riderText = "+riderText);
		System.out.println("fileName = "+fileName);
		System.out.println("fileName = "+fileName);
		Mrecord ridFile = CFile.opens(fileName);
		System.out.println("rpNo = "+rpNo);
		// After each delete, rpNo is looked up again with equalGreat, and the loop stops once the
		// record found has another rpNo. All old rider records of the receipt are therefore
		// removed before the new text goes in.
		boolean found = ridFile.equalGreat(rpNo);
	 	while(found &&ridFile.get("rpNo").compareTo(rpNo)==0){
			if(!ridFile.delete()){
				throw new Exception("RteEditRpRider.delete "+ridFile.name()+" error="+ridFile.lastError());
			}
		 	found = ridFile.equalGreat(rpNo);
		}
		String flag = "1";		
		System.out.println("riderText  = ***"+riderText+"*** : riderText.length() = "+riderText.length());
		// Text of up to 123 characters fits in a single record with seqNo "1".
		if(riderText.length()<=123){
			ridFile.set("rpNo",rpNo);
			ridFile.set("seqNo",flag);
			ridFile.set("riderText",riderText);
			if(!ridFile.insert()){
				throw new Exception("RteEditRpRider.Insert "+ridFile.name()+" error="+ridFile.lastError());
			}
			System.out.println("ridFile riderText = "+ridFile.get("riderText")); 
 			ridFile.close();
			return M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7");
		}	
		// split the text: the first record holds 123 characters, each following one 108
		while((flag.compareTo("1")==0&&riderText.length()>=123)||(flag.compareTo("1")!=0&&riderText.length()>=108)){
			System.out.println("rpNo = ***"+rpNo+"***  : seqNo = ***"+flag+"***");
			System.out.print("flag = ");
			ridFile.set("rpNo",rpNo);
			ridFile.set("seqNo",flag);
			if(flag.compareTo("1")==0){
				ridFile.set("riderText",riderText.substring(0,123));
			}else{
				ridFile.set("riderText",riderText.substring(0,108));
			}	
			System.out.println("rpNo = ***"+ridFile.get("rpNo")+"***"); 
			System.out.println("seqNo = ***"+ridFile.get("seqNo")+"***"); 
			System.out.println("riderText = ***"+ridFile.get("riderText")+"***"); 
				
			if(!ridFile.insert()){
				throw new Exception("RteEditRpRider.Insert "+ridFile.name()+" error="+ridFile.lastError());
			}	
			System.out.print("insert Sucess rpNo = "+ridFile.get("rpNo")+": seqNo = "+ridFile.get("seqNo")+" : riderText = "+ridFile.get("riderText"));
			if(flag.compareTo("1")==0){
				riderText = riderText.substring(123);
			}else{
				riderText = riderText.substring(108);
			}	
			System.out.println("ridexText = ***"+riderText+"***"); 
			// Each piece gets its seqNo from M.inc(flag), and the loop condition cuts 108
			// characters for any seqNo other than "1".
			flag = M.inc(flag);
		}
		// The remainder, shorter than 108 characters, is stored under the seqNo after the last
		// full piece.
		if(riderText.length()>0){
			System.out.println("rpNo = ***"+rpNo+"***  : seqNo = ***"+flag+"***");
			ridFile.set("rpNo",rpNo);
			ridFile.set("seqNo",flag);
			ridFile.set("riderText",riderText);
			System.out.println("rpNo = ***"+ridFile.get("rpNo")+"***"); 
			System.out.println("seqNo = ***"+ridFile.get("seqNo")+"***"); 
			System.out.println("riderText = ***"+ridFile.get("riderText")+"***"); 
			if(!ridFile.insert()){
				throw new Exception("RteEditRpRider.Insert "+ridFile.name()+" error="+ridFile.lastError());
			}
			System.out.print("insert Sucess rpNo = "+ridFile.get("rpNo")+": seqNo = "+ridFile.get("seqNo")+" : riderText = "+ridFile.get("riderText"));
		}
		
		ridFile.close();
		return M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7");		
		
	}
}
