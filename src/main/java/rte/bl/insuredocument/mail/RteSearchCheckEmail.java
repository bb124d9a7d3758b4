/*
 * Fills a temporary file with rows of mode, policy number and e-mail drawn from mailpolicy, and
 * returns the temp file's name. execute opens mailpolicy and four policy master files, then builds
 * the temp file. It then either looks up one policy (request mode "2") or scans all of mailpolicy.
 * The files are closed in a finally block even when the search throws. getMode finds each policy
 * in the master files and translates its mode code for the rows.
 */
package rte.bl.insuredocument.mail;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteSearchCheckEmail implements Task {
	
	Mrecord mailFile;
	Mrecord ordFile;
	Mrecord indFile;
	Mrecord whlFile;
	Mrecord uniFile;
	
	TempMasicFile tmp;
	
	/**
	 * Expects {request mode, policyNo}; policyNo is read only for mode "2". On failure the Result
	 * carries the exception message with status -1 instead of the temp file name.
	 */
	public Result execute(Object o){
		try{
			String [] in = (String [])o;
			
			String mode = in[0];
			String policyNo = in[1];
			
			openFile();
			try{
			buildTemp();
			
			if(mode.equals("2")) getOne(policyNo);
			else getAll(mode);
			
			System.out.println("file size : "+tmp.fileSize());
			
			}finally{
			closeFile();
			}
			
			return new Result(tmp.name(),0);
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}
	
	void openFile() throws Exception{
		mailFile = CFile.opens("mailpolicy@insuredocument");
		ordFile = CFile.opens("ordmast@mstpolicy");
		indFile = CFile.opens("indmast@mstpolicy");
		whlFile = CFile.opens("whlmast@mstpolicy");
		uniFile = CFile.opens("universallife@universal");
	}
	
	void closeFile() throws Exception{
		mailFile.close();
		ordFile.close();
		indFile.close();
		whlFile.close();
		uniFile.close();
	}
	
	// mode length 1
	// policyNo length 8
	// mail length 200
	
	void buildTemp() throws Exception{
		String [] flds = new String[]{"mode","policyNo","mail"};
		int [] flen = new int[]{1,8,200};
		
		tmp = new TempMasicFile("insureapp",flds,flen);
		// Rows are keyed by mode, then policyNo.
		tmp.keyField(true,false,new String[]{"mode","policyNo"});
		tmp.buildTemp();
		
		System.out.println("bl  --- >> can build Temp ");
	}
	
	/**
	 * Masters are tried in the order ord, ind, whl, universal, and the first hit decides. An ind
	 * policy has no mode read and counts as "0". Codes map 0 to "1", 1 to "4", 2 to "3", 4 to "2"
	 * and 9 to "5". Any other code gives an empty string rather than an error.
	 */
	String getMode(String policyNo) throws Exception{
		String mode = "";
		if(ordFile.equal(policyNo)) mode = ordFile.get("mode");
		else if(indFile.equal(policyNo)) mode = "0";
		else if(whlFile.equal(policyNo)) mode = whlFile.get("mode");
		else if(uniFile.equal(policyNo)) mode = uniFile.get("mode");
		else throw new Exception("can't search mode of policyNo");
		
		return mode.equals("0")?"1":
			   mode.equals("1")?"4":
			   mode.equals("2")?"3":
			   mode.equals("4")?"2":
			   mode.equals("9")?"5":"";
	}
	
	void getOne(String policyNo) throws Exception{
		// A missing mailpolicy record throws with the fixed message. A policy absent from every
		// master makes getMode throw.
		boolean found = mailFile.equal(policyNo);
		if(found){
			String chkPolicyNo = mailFile.get("policyNo");
			String mail = mailFile.get("e-mail");
			
			String mode = getMode(chkPolicyNo);
			
			tmp.set("mode",mode);
			tmp.set("policyNo",chkPolicyNo);
			tmp.set("mail",mail);
			tmp.insert();
				
		}else throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00a4\u00e9\u00b9\u00cb\u00d2"));
	}
	
	/**
	 * Request mode "3" keeps only records whose mailStatus is "3", and every other request mode
	 * keeps the rest. Policies that getMode cannot find are skipped, so the scan does not fail on
	 * them.
	 */
	void getAll(String mode) throws Exception{
		System.out.println("------------------------ in get data mail ");
		boolean found = mailFile.first();
		while(found){
			String policyNo = mailFile.get("policyNo");
			System.out.println(" policyNo : "+policyNo+" type : "+mode);
			String mail = mailFile.get("e-mail");
			System.out.println("---------------------------> "+mail);
			String modeC = "";
		
			try{
				modeC = getMode(policyNo);
			}catch(Exception ex){
				// next must be called before continue; otherwise the loop would revisit the same
				// record forever.
				found = mailFile.next();
				continue;
			}
			
			System.out.println("---------------------------> "+modeC);
			String mailStatus = mailFile.get("mailStatus");
			System.out.println("---------------------------> "+mailStatus);
			tmp.set(' ');
			tmp.set("mode",modeC);
			tmp.set("policyNo",policyNo);
			tmp.set("mail",mail);
		
			if(mode.equals("3")){
				if(mailFile.get("mailStatus").equals("3")) tmp.insert();
			}else{
				if(!mailFile.get("mailStatus").equals("3")) tmp.insert();
			}
					
			found = mailFile.next();	
	
		}
	}
}
