/*
 * Resets branch balances once per day. execute accepts an Object[] whose first element is a
 * Vector, which is only logged, and calls updateAllBranch. For each olducrp record whose sysDate
 * is not today, that routine zeroes balanceAmount and stamps today's date. It then sets status N
 * on every olductrp record with the same month and saleID. Code 0 is returned when the last update
 * succeeded, otherwise 2.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteClearAllBranchNotUpdate implements Task{
	 Vector result;
	 TempMasicFile tmp;
	 String deptCode = "0000";
public RteClearAllBranchNotUpdate() {
	super();
}
 /**     
 * @return manit.rte.Result
 * @param obj java.lang.Object
 */
public Result execute(Object obj) {
	int    i=0;
	if(!(obj instanceof Object[])) return  new Result("Invalid Parameter  : Object [] ",-1);
   boolean ok;
   try{
	   System.out.println(" ========= "+"RteClearAllBranchNotUpdate ========");
	   Vector  vMaster 	= 	(Vector)	( (Object[])obj)[0];
	   System.out.println(" vMaster.size() : "+vMaster.size());
	   ok = updateAllBranch();
	   System.out.println(" ======= "+"End RteClearAllBranchNotUpdate"+"  ======");
   }catch(Exception e) { return new Result(e.getMessage(),1);}   
	if(ok) return new Result(result,0);
	else   return new Result(result,2);		
}

   /**-----
   Clear balanace amount of ucrp every branch (update status of uctrp all record to "N"
   */
  public boolean updateAllBranch()throws Exception{
	  Mrecord fucrp = CFile.openbuild("olducrp@insuredocument");//**open ucrp
	  Mrecord fuctrp = CFile.openbuild("olductrp@insuredocument");//**open uctrp
      String   docCode; 
      boolean ok,ok2,more;
      ok = ok2 = false;
      fucrp.start(1);
	
	  more	= fucrp.first();  
	  while (more) {      //balanceAmount
	      // Records already stamped today are skipped, so a second run on the same day writes
	      // nothing, returns false, and execute answers code 2.
	      if(DateInfo.sysDate().compareTo(fucrp.get("sysDate"))!=0) {
			 fucrp.set("balanceAmount","000000000");
			 fucrp.set("sysDate",DateInfo.sysDate()); 	      
	    	 ok=fucrp.update();
	    	 System.out.println(" okUpdate : "+ok);
	     /// clear  uctrp --> get(Month,saleID) records
		 docCode = fucrp.get("month")+fucrp.get("saleID");
		 // Positions at the first uctrp key not below month+saleID; the loop stops once the
		 // combined month and saleID differ.
		 ok2 = fuctrp.equalGreat(docCode);
		 while(ok2&& docCode.compareTo((fuctrp.get("month")+fuctrp.get("saleID")))==0)
		   {
			   fuctrp.set("status","N");
			   ok	=fuctrp.update();
		       System.out.println(" ----------->>> uctrp update : "+ok);
			   ok2 = fuctrp.next();
	 		  }
		}
		more = fucrp.next();
	}     
	System.out.println(" ....... exit updateAllBranch : "+ok);
	// ok reflects only the last update made, whether to ucrp or uctrp.
	return ok;	
   }

}
