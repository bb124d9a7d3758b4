/*
 * Copies every record of the file named in o[0], read with the RRTrp layout, into the year's trp
 * warehouse file. Before each insert it sets typeOfPolicy from master-file lookups. No duplicate
 * check is made. The Boolean result is the outcome of the last insert, or false when the source
 * file is empty.
 */
package rte.bl.insuredocument.warehouse.trp;

import layout.insuredocument.warehouse.RRTrp;

import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 *  Inserts the records of a TRP file into the yearly trp warehouse file.
 *  PARAM   : [0] file name String
 */
public class RteInsertTrpFile implements Task{
	
	public Result execute(Object p){
		if(!(p instanceof Object[])){
			return new Result("Invalid Parameter  : Object [] {fileName, branch, yyyymmdd}",-1);
		}
		
		try{
			Object[] o = (Object[]) p ;
			String fileName =(String)o[0];
			String branch = "";
			String yyyymmdd = "";
			
			// With three parameters the order is fileName, branch, yyyymmdd. With any other
			// length, o[1] is taken as yyyymmdd.
			if (o.length == 3){
				branch =(String)o[1];
				yyyymmdd =(String)o[2];
			}else{
				yyyymmdd =(String)o[1];				
			}
			boolean isOk = false;
			
			// The target file is built if needed and named from the year, that is, the first four
			// characters of yyyymmdd.
			Mrecord tempFile = CFile.openbuild("trp" + yyyymmdd.substring(0,4)+ "@warehouse");
			Mrecord trp = null;
			try{
			trp = Masic.opent(fileName, new RRTrp().layout());
			boolean found = trp.first();
			
			while(found){				
				// putBytes replaces the whole target record with the source bytes. updateTrp then
				// changes only typeOfPolicy in place before the insert.
				tempFile.putBytes(trp.getBytes());
				updateTrp(tempFile);
				isOk = tempFile.insert();
				System.out.println(" isOk :" +isOk + " tempRpNo. "+tempFile.get("tempRpNo"));
				found = trp.next();
			}				
			return new Result(new Boolean(isOk), 0);
			}finally{
				CFile.close(trp, tempFile);
			}
		
		}catch(Exception e){
			return new Result(e.getMessage(),2);
		}		
	}
	
	/**
	 * Tries ordmast ("0"), indmast ("I"), whlmast ("W") and universallife ("U") in that order and
	 * keeps the first match. No match leaves an empty string.
	 */
	public void updateTrp(Record rp) throws Exception{
		
		
		String typeOfPolicyNo = "";
		/*  NOTE :: 
		 	ordmast 	=  0,
	      	indmast 	=  I,	
	      	whlmast 	=  W,	
	      	universall  =  U	
		 */
		
		Mrecord chkMst = CFile.opens("ordmast@mstpolicy");				
		if(chkMst.equal(rp.get("policyNo"))){
			typeOfPolicyNo = "0";
		}else{
			chkMst.close();
			chkMst = CFile.opens("indmast@mstpolicy");
			if(chkMst.equal(rp.get("policyNo"))){
				typeOfPolicyNo = "I";
			}else{
				chkMst.close();
				chkMst = CFile.opens("whlmast@mstpolicy");
				if(chkMst.equal(rp.get("policyNo"))){
					typeOfPolicyNo = "W";
				}else{
					chkMst.close();
					chkMst = CFile.opens("universallife@universal");
					if(chkMst.equal(rp.get("policyNo"))){
						typeOfPolicyNo = "U";						
					}
				}
			}			
		}
		chkMst.close();
		rp.set("typeOfPolicy",typeOfPolicyNo);
	}
	
}
