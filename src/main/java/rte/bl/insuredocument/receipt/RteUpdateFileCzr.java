/*
 * Reads a fixed-width file of checked receipts, copies each line's alreadyCheck onto the matching
 * czrtrp record by trimmed rpNo, and returns the name of a temp file. That file holds czrtrp
 * records whose alreadyCheck is still blank, and it is filled only when the last matching update
 * succeeded. With three arguments (fileName, branch, date), the file is branch-specific. With two
 * arguments (fileName, date), each input line starts with a three-character branch and the file
 * name has no branch.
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

public class RteUpdateFileCzr implements Task{
	Mrecord tmp ;
	TempMasicFile temp ;
	Mrecord czr ;
	
	int [] len = new int [] {12,8,1,8,9,10,10,20,12,1,1};
	String [] field = new String [] {"rpNo","policyNo","currentStatus","statusDate","premium","requestID","requestPosition"
    ,"bookToInsured","feeRp","alreadyCheck","reserved"}; 
	/**
	 * Same fields as field and len, with a leading three-character branch.
	 */
	int [] len1 = new int [] {3,12,8,1,8,9,10,10,20,12,1,1};
	String [] field1 = new String [] {"branch","rpNo","policyNo","currentStatus","statusDate","premium","requestID"
    ,"requestPosition","bookToInsured","feeRp","alreadyCheck","reserved"};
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
			// The first two characters of the date are dropped: "12345678" with branch "010" opens
			// czrtrp345678010@insuredocument.
			czr = CFile.opens("czrtrp"+yyyymmdd.substring(2)+branch+"@insuredocument");
			// Without a branch, lookups by rpNo run on index 1.
			if(branch.trim().length() == 0){czr.start(1);}
			boolean fcrp = updateData(tmp); 
			temp = new TempMasicFile("insureapp",czr.layout());
			temp.keyField(false,false,new String[]{"rpNo"});
			temp.buildTemp();
			// Index 0 is selected again before load walks the file.
			czr.start(0);
			if(fcrp == true) load(temp);
		}catch(Exception er){
			return new Result(er.getMessage(),2);
		}
		return new Result(temp.name() , 0);
	}
	
	private boolean updateData(Mrecord temp)throws Exception{
		boolean res = false ;
		for(boolean first = temp.first() ;first ; first = temp.next()){
			if(czr.equal(temp.get("rpNo").trim())){
				czr.set("alreadyCheck",temp.get("alreadyCheck"));
				res = czr.update();
			}
		}
		return res ;
	}
	private void load(Mrecord temp) throws Exception{
		for(boolean first = czr.first();first ; first = czr.next()){
				// Only records whose alreadyCheck starts with a space go into the temp file.
				if(czr.get("alreadyCheck").charAt(0) ==  ' '){
					temp.putBytes(czr.getBytes());	
					temp.insert();
				  }
			}
	}
}
