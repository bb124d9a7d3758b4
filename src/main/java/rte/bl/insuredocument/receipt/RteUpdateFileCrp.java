/*
 * Reads a fixed-width file whose field widths are given in len, copies each line's flagForBook
 * onto the matching record of a branch's monthly checkcrp file, and returns the name of a temp
 * file. That file, keyed by rpNo and typeOfPol, holds checkcrp records whose flag is still blank.
 * Lookups use trimmed rpNo joined with trimmed typeOfPol.
 */
package rte.bl.insuredocument.receipt;

import manit.Layout;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.cfile.Rtemp;

public class RteUpdateFileCrp implements Task {
	Mrecord tmp ;
	TempMasicFile temp ;
	Mrecord checkcrp ;
	
	int [] len = new int [] {12,8,1,1,8,1,9,6,6,1};
	String [] field = new String [] {"rpNo","policyNo","typeOfPol","currentStatus","cancelDate","originalStatus","premium","statusDate"
   	,"payPeriod","flagForBook"}; 
	Layout lay ;
	
	
	String fileName , branch , yyyymm ; 
	public Result execute(Object o){
		if( !(o instanceof Object[]) ) return new Result("Invalid Parameter  : Object [] {fileName,branch,yyyymm}",-1);
		Object[] obj = (Object[])o;
		fileName = (String )obj[0] ;
		branch	 = (String )obj[1];
		yyyymm = (String) obj[2];
		try{
			lay = new Rtemp(field,len).layout();
			tmp = Masic.opent(fileName,lay);
			checkcrp = CFile.opens("checkcrp"+branch+yyyymm+"@insuredocument");
			// updateData returns the result of the last matching update, so the temp file stays
			// empty when no line matched or that last update failed.
			boolean fcrp = updateData(tmp); 
			temp = new TempMasicFile("insureapp",checkcrp.layout());
			temp.keyField(false,false,new String[]{"rpNo","typeOfPol"});
			temp.buildTemp();
			if(fcrp == true) load(temp);
		}catch(Exception er){
			return new Result(er.getMessage(),2);
		}
		return new Result(temp.name(),0);
	}
	private boolean updateData(Mrecord temp)throws Exception{
		boolean res = false ;
		for(boolean first = temp.first() ;first ; first = temp.next()){
			if(checkcrp.equal(temp.get("rpNo").trim()+temp.get("typeOfPol").trim())){
				checkcrp.set("flagForBook",temp.get("flagForBook"));
				res = checkcrp.update();
			}
		}
		return res;
	}
	private void load(Mrecord temp) throws Exception{
		for(boolean first = checkcrp.first();first ; first = checkcrp.next()){
			  // Records whose flagForBook starts with a space are copied byte for byte into the
			  // temp file.
			  if(checkcrp.get("flagForBook").charAt(0) ==  ' '){
				  temp.putBytes(checkcrp.getBytes());	
				  temp.insert();
			  }
		}
	}
}
