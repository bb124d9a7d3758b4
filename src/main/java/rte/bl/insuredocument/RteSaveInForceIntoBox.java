/*
 * Records the storage box of each given policy in the yearly app file of the warehouse, under
 * branch 1230. execute expects an Object[] whose first element is a Vector of String[] {policyNo,
 * box, sysDate, policyType}. It returns code 0 when every row is saved, code 2 with the error
 * message otherwise, and -1 for a non-array argument.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveInForceIntoBox implements Task{

	Mrecord appFile;
	String year="";

	public RteSaveInForceIntoBox(){
	}

	public Result execute(Object o){
		if (!(o instanceof Object[]))
			return new Result("Invalid Parameter  :  Object []",-1);


		try{
			System.out.println("  ============= RteSaveInForceIntoBox  =============");
			Vector arg =  (Vector)((Object[]) o)[0]; //policyNo,box,sysDate,policyType

			saveIntoAppFile (arg);

			return new Result("SAVE SUCCESS", 0);
		}
		catch(Exception e){
			return new Result(e.getMessage(),2);
		}
	}
	//policyNo,box,sysDate,policyType
	public void saveIntoAppFile(Vector arg)throws Exception{
		for (int i=0; i<arg.size(); i++){
			String[] r = (String[]) arg.elementAt(i);
			String policyNo = r[0];
			String box = r[1];
			String sysDate = r[2];
			String policyType = r[3];

			// The first six characters of sysDate become periodic, and the first four choose which
			// app file is opened.
			String periodic = sysDate.substring(0,6);
			openApp(sysDate.substring(0,4));
			//find
			boolean go;	boolean isChanged=false;
			// Walks every row for this policyNo. Rows with branch 1230 and the same sysDate count
			// as found, and only those with a different curBox are moved, with the previous box
			// kept in oldBox.
			for ( go = appFile.equal(policyNo); go && appFile.get("policyNo").equals(policyNo); go=appFile.next() )
				if ( appFile.get("branch").equals("1230") && appFile.get("sysDate").equals(sysDate) ){
					isChanged=true;
					if (!appFile.get("curBox").equals(box)){
						appFile.set("oldBox",appFile.get("curBox"));
						appFile.set("curBox",box);
						appFile.set("putOnDate",DateInfo.sysDate());
						if (!appFile.update()) throw new Exception(" can't update policyNo : "+policyNo);
					}
				}
			// With no matching row a new one is inserted, with zeros in oldBox and printDate. A
			// failed update or insert throws, which stops the remaining rows of the batch.
			if (!isChanged){
				appFile.set("hq","Y");
				appFile.set("periodic",periodic);
				appFile.set("regionCode","");

				appFile.set("branch","1230");
				appFile.set("policyType", policyType);
				appFile.set("printDate","00000000");

				appFile.set("sysDate", sysDate);
				appFile.set("policyNo", policyNo);
				appFile.set("oldBox", "0000000");
				appFile.set("curBox", box);
				appFile.set("putOnDate", DateInfo.sysDate());
				appFile.set("status","");
				appFile.set("statusDate",DateInfo.sysDate());
				if (!appFile.insert())throw new Exception("can't insert policyNo : "+policyNo);
			}
		}//i
	}
	/**
	 * Reopens only when the year changes, so consecutive rows of the same year share one open
	 * file. A missing file throws before opens is tried.
	 */
	void openApp(String year)throws Exception{
		 	if (this.year.equals(year))return;
		this.year= year;
		System.out.println("Bigin to open file app"+this.year+"@warehouse");
		if(!CFile.isFileExist("app"+this.year+"@warehouse"))
			throw new Exception("cant open app"+this.year+"@warehouse !!!");
		appFile = CFile.opens("app"+this.year+"@warehouse");
		appFile.start(4); //policyNo
	}

}
