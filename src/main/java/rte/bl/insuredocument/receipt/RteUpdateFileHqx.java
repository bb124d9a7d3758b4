/*
 * Reads a fixed-width file of checked receipts, copies each line's alreadyCheck onto the matching
 * hqxtrp record by trimmed rpNo, and returns the name of a temp file. That file holds hqxtrp
 * records whose alreadyCheck is still blank, and it is filled only when the last matching update
 * succeeded. With three arguments the input is fileName, branch and date. With two it is fileName
 * and date, each line starts with a three-character branch, and the file name has no branch. The
 * lines also carry name fields, so the widths differ from the czrtrp version.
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

public class RteUpdateFileHqx implements Task {
	Mrecord tmp ;
	TempMasicFile temp ;
	Mrecord hqx ;
	int [] len = new int [] {12,8,1,8,9,6,30,30,10,10,20,1,1};
	String [] field = new String [] {"rpNo","policyNo","currentStatus","statusDate","premium","preNameCode","firstName","lastName"
    ,"requestID","requestPosition","bookToInsured","alreadyCheck","reserved"}; 
	int [] len1 = new int [] {3,12,8,1,8,9,6,30,30,10,10,20,1,1};
	String [] field1 = new String [] {"branch","rpNo","policyNo","currentStatus","statusDate","premium","preNameCode","firstName","lastName"
    ,"requestID","requestPosition","bookToInsured","alreadyCheck","reserved"};
	Layout lay ;
	
	String fileName , branch , yyyymmdd ; 
	public Result execute(Object o){
		if( !(o instanceof Object[]) ) return new Result("Invalid Parameter  : Object [] {fileName,branch,yyyymm}",-1);
		Object[] obj = (Object[])o;
		Rtemp sor = new Rtemp(field,len);
		if(obj.length == 3) {
			fileName = (String )obj[0] ;	
			branch   = (String )obj[1] ;
			yyyymmdd = (String )obj[2] ;
		}else{
			fileName = (String )obj[0] ;	
			branch = "" ;
		    yyyymmdd = (String )obj[1] ;
			sor = new Rtemp(field1,len1);
		}
	
		try{
			lay = sor.layout();
			tmp = Masic.opent(fileName,lay);
			hqx = CFile.opens("hqxtrp"+yyyymmdd.substring(2)+branch+"@insuredocument");
			// Without a branch, index 1 stays selected for both the lookups and load's walk,
			// because nothing switches it back before load.
			if(branch.trim().length() == 0){hqx.start(1);}
			boolean fcrp = updateData(tmp); 
			temp = new TempMasicFile("insureapp",hqx.layout());
			temp.keyField(false,false,new String[]{"rpNo"});
			temp.buildTemp();
			if(fcrp == true) load(temp);
		}catch(Exception er){
			return new Result(er.getMessage(),2);
		}finally{
			// The input file and hqxtrp are closed whether the run succeeds or fails; the temp
			// file is left open, and only its name is returned.
			CFile.close(tmp, hqx);
		}
		return new Result(temp.name() , 0);
	}
	
	private boolean updateData(Mrecord temp)throws Exception{
		System.out.println("------update-------------------");
		boolean res = false ;
		for(boolean first = temp.first() ;first ; first = temp.next()){
			if(hqx.equal(temp.get("rpNo").trim())){
				hqx.set("alreadyCheck",temp.get("alreadyCheck"));
				res = hqx.update();
			}
		}
		return res ;
	}
	
	private void load(Mrecord temp) throws Exception{
		System.out.println("------load-------------------");
		for(boolean first = hqx.first();first ; first = hqx.next()){
				// Only records whose alreadyCheck starts with a space go into the temp file.
				if(hqx.get("alreadyCheck").charAt(0) ==  ' '){
					temp.putBytes(hqx.getBytes());	
					temp.insert();
				  }
			}
	}
}
