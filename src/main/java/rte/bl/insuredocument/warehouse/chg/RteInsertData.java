/*
 * Copies each row of the vector in obj[0] into docschg<year>@warehouse as one record with document
 * type "00". The year comes from obj[1]. Every row is read first for logging and then again for
 * the insert. A row with fewer than 13 elements therefore fails in the logging loop, before any
 * record is written.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteInsertData implements Task {
	
	String periodic_y;
	
	public RteInsertData() {
		
	}
	public Result execute(Object param) {
		try{
			System.out.println("  ============= RteInsertData =============== ");
			if(!(param instanceof Object[]))
				throw new Exception("Invalid Parameter!!");
			
			Object [] obj = (Object[]) param;
			
			Vector vData = (Vector) obj[0]; 
			for(int i = 0;i < vData.size();i++){
				String [] tmp = (String[]) vData.elementAt(i);
				String bookNo = tmp[0];
				String bookDate = tmp[1];
				String policyNo = tmp[2];
				String orStr = tmp[3];
				String doStr = tmp[4];
				// The logged errorRmk is element 6, which doInsert stores as docsName; the stored
				// remark is element 5.
				String errorRmk = tmp[6];
				String periodic = tmp[7];
				// The trim call throws when element 8 is null, and execute returns that failure as
				// code 1.
				String userID = tmp[8].trim();
				String from = tmp[9];
				String sysDate = tmp[10];
				String printDate = tmp[11];
				String cert = tmp[12];
				
				System.out.println("bookno>>"+bookNo+" bookDate>>"+bookDate+" policyNo>>"+policyNo+" reason>>"+doStr+" periodic>>"+periodic+" userID>>"+userID+" from>>"+from+" sysDate>>"+sysDate+" printDate>>"+printDate+" cert>>"+cert);
			}
				
				periodic_y = (String)obj[1];
				System.out.println("periodic_year >> "+periodic_y);

					this.doInsert(vData,periodic_y);
			return new Result("",0) ;
		}
		catch(Exception e) {
			return new Result (e.getMessage(),1) ;
		}
	}
	
	public void doInsert(Vector vData,String year) throws Exception{
		
		System.out.println("  ------- StartInsert -------  ");

		Mrecord rdocC = CFile.openbuild("docschg"+year+"@warehouse") ;
		String [] tmp = null;
		for(int i=0;i<vData.size();i++) {
			System.out.println("vData.size"+vData.size());
			tmp = (String []) vData.elementAt(i);
			System.out.println("userId length --->"+tmp[8].length());
			rdocC.set("bookNo",tmp[0]);
			rdocC.set("bookDate",tmp[1]);
			rdocC.set("policyNo",tmp[2]);
			// Element 3 is never stored, and element 4 becomes the document string.
			rdocC.set("docsStr",tmp[4]);	
			rdocC.set("docType","00");
			rdocC.set("remark",tmp[5]);
			rdocC.set("docsName",tmp[6]);
			rdocC.set("periodic",tmp[7]);
			rdocC.set("userId",tmp[8]);
			rdocC.set("from",tmp[9]);	
			rdocC.set("sysDate",tmp[10]);
			rdocC.set("printDate",tmp[11]);
			rdocC.set("cert",tmp[12]);
			
			// The first rejected insert stops the loop, so later rows are not written.
			if(!rdocC.insert()){
				throw new Exception("Cannot Insert"+rdocC.lastError());
			}
		}
	}
}
