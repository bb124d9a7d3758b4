/*
 * Adds document-change rows to the yearly store docschg<year>@warehouse for two kinds of caller,
 * chosen by the number of parameters. Three parameters are a claim vector, a packed data string
 * and a book date. Any other count is a support vector with source, print date, user and document
 * name. For each policy, the matching doInsert first scans the existing rows of that policy and
 * skips the insert when one with the same source and print date is already there. The instance
 * fields only hold the last values logged and are not read back.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertClaimAndSup implements Task{
	String data;
	String from;
	String bookDate;
	String printDate;
	String userID;
	String policyNo;
	String docstr;
	String docsName;

	public Result execute(Object param){
		try {
			System.out.println("  ============= RteInsertClaimAndSup =============== ");
			if(!(param instanceof Object[]))
				throw new Exception("Invalid Parameter!!");

			Object [] obj = (Object[]) param;
			System.out.println("param length >> "+obj.length);
			// Any length other than three is taken as the support form, which needs at least five
			// elements or the cast of obj[4] throws.
			if(obj.length==3){
				Vector vClaim = (Vector) obj[0];
				
				// This loop only logs; after it, docstr and policyNo hold the last row's values.
				for(int i = 0;i < vClaim.size();i++){
					String [] tmp = (String[]) vClaim.elementAt(i);
					docstr = tmp[0];
					policyNo = tmp[1];
					System.out.println("docstr>>"+docstr+" policyNo>>"+policyNo);
				}
				data = (String)obj[1] ;
				bookDate = (String)obj[2];
				System.out.println("data>> "+data+" bookDate>> "+bookDate );
				this.doInsert(vClaim,data,bookDate);
			}else{
				Vector vSup = (Vector) obj[0];
				
				for(int i = 0;i < vSup.size();i++){
					String [] tmp = (String[])vSup.elementAt(i);
					policyNo = tmp[0];
					System.out.println(" policyNo>>"+policyNo);
				}
				from = (String)obj[1];
				printDate = (String)obj[2];
				userID = (String)obj[3];
				docsName = (String)obj[4];
				System.out.println("from>> "+from+" printDate>> "+printDate+" userID>> "+userID+" docsName>> "+docsName);
				this.doInsert(vSup,from,printDate,userID,docsName);
			}
			return new Result("",0) ;
		}
		catch(Exception e) {
			return new Result (e.getMessage(),1) ;
		}
	}
	
	public void doInsert(Vector vData,String data,String bookDate) throws Exception{
		System.out.println("  ------- InsertForClaim -------  ");
		// The packed data string carries the source in characters 0-3, the book number in 5-10 and
		// the year in 12-15, so it must be at least 16 characters long.
		Mrecord docsC = CFile.openbuild("docschg"+data.substring(12,16)+"@warehouse");
		System.out.println("year>> "+data.substring(12,16) + "from>> "+data.substring(0,4)+" bookNo>> "+data.substring(5,11));
		System.out.println("vClaim.size"+vData.size());
		System.out.println("DateInfo.sysDate() >>>> "+DateInfo.sysDate());
				
		// The scan below stops at the first row with a different policyNo, so it relies on key 1
		// keeping the rows of one policy next to each other.
		docsC.start(1);
		for(int i=0;i<vData.size();i++){
			String [] tmp = (String []) vData.elementAt(i);
			System.out.println("policyNo >>>> "+tmp[1]);
			// set to false when a record from the same source was already printed today
			boolean doInsert = true;
			boolean found = docsC.equalGreat(tmp[1]);
			while(found && docsC.get("policyNo").equals(tmp[1])){
				// For claims, the duplicate test uses today's system date, not a date passed in by
				// the caller.
				if(data.substring(0,4).equals(docsC.get("from")) && DateInfo.sysDate().equals(docsC.get("printDate"))){
					doInsert = false;
				}
				found = docsC.next();
			}
			if(doInsert){
				docsC.set("docsStr",tmp[0]);
				docsC.set("policyNo",tmp[1]);					
				docsC.set("from",data.substring(0,4));
				docsC.set("bookNo",data.substring(5,11));
				docsC.set("bookDate",bookDate);
				docsC.set("periodic","");
				docsC.set("sysDate","");
				docsC.set("docType","");
				docsC.set("printDate","");
				docsC.set("userId","");
				docsC.set("docsName","");					
				docsC.set("remark","");	
			
				// A rejected insert throws, which stops the remaining rows; execute turns the
				// exception into code 1.
				if(!docsC.insert()){
					throw new Exception("Cannot Insert"+ docsC.lastError());
				}
			}else{
				System.out.println(tmp[1]+" \u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9\u00c1\u00d5\u00a1\u00d2\u00c3\u00be\u00d4\u00c1\u00be\u00ec\u00c7\u00d1\u00b9\u00b9\u00d5\u00e9\u00e1\u00c5\u00e9\u00c7");
			}
		}
	}		
	
	public void doInsert(Vector vData,String from,String printDate,String userId,String docsName) throws Exception{
		System.out.println("  ------- InsertForSupport -------  ");
		System.out.println("year >> "+printDate.substring(0, 4));

		// The year of the target store comes from the first four characters of the print date, so
		// a print date starting 2556 writes to docschg2556.
		Mrecord docsC = CFile.openbuild("docschg"+printDate.substring(0, 4)+"@warehouse");
		System.out.println("vData.size"+vData.size());
		
		docsC.start(1);
		for(int i=0;i<vData.size();i++){
			String [] tmp = (String []) vData.elementAt(i);
			System.out.println("PolicyNo ---->"+tmp[0]);
			// set to false when a record from the same source already has this print date
			boolean doInsert = true;
			boolean found = docsC.equalGreat(tmp[0]);
			while(found && docsC.get("policyNo").equals(tmp[0])){
				// For support rows, the caller's print date is compared, so the same policy can be
				// inserted again on a different print date or from a different source.
				if(from.equals(docsC.get("from")) && printDate.equals(docsC.get("printDate"))){
					doInsert = false;
				}
				found = docsC.next();
			}
			if(doInsert){
				docsC.set("policyNo",tmp[0]);					
				docsC.set("from",from);
				docsC.set("printDate",printDate);
				docsC.set("userId",userId);
				docsC.set("docsName",docsName);
				docsC.set("bookNo","");
				docsC.set("docsStr","");
				docsC.set("bookDate","");
				docsC.set("periodic","");
				docsC.set("sysDate","");
				docsC.set("docType","");
				docsC.set("remark","");				
			
				if(!docsC.insert()){
					throw new Exception("Cannot Insert"+ docsC.lastError());
				}
			}else{
				System.out.println(tmp[0]+" \u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9\u00c1\u00d5\u00a1\u00d2\u00c3\u00be\u00d4\u00c1\u00be\u00ec\u00c7\u00d1\u00b9\u00b9\u00d5\u00e9\u00e1\u00c5\u00e9\u00c7");
			}
		}
	}		
	
	/**
	 * The five-element array takes the support branch, and each vector row holds only a policy
	 * number at index 0.
	 */
	public static void main(String [] args){
		RteInsertClaimAndSup c = new RteInsertClaimAndSup();
		Vector v = new Vector();
		for(int i = 0;i < 5;i++){
			String [] s = new String [] {"2179509"+i+""};
			v.add(s);
		}
		c.execute(new Object [] {v,"1120","25560715","9000954","O"});
	}
}
