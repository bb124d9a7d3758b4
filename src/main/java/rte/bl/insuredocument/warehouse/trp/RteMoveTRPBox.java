/*
 * Moves receipt records into a new warehouse box for one user and reports whether every update
 * succeeded. execute unpacks year, boxNo, a Vector of {policyNo, tempRpNo} string pairs and
 * userID. saveProcess then looks up each tempRpNo in that year's file and rewrites the matching
 * records.
 */
package rte.bl.insuredocument.warehouse.trp;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteMoveTRPBox implements Task {
	
	public RteMoveTRPBox() {}
	
	public Result execute(Object d){
	   if(! (d instanceof Object [])) 
		   return new Result("Invalid Parameter  :  Object []", -1);
	   
       try{
    	   System.out.println("  ============= /c/rte/bl/insuredocument/warehouse/trp/RteMoveTRPBox  =============== ");
    	   boolean ret = true;
    	   Object[] params = (Object[])d;
    	   String year = (String)params[0];
    	   System.out.println(" year = " + year);
    	   String boxNo = (String)params[1];
    	   System.out.println(" boxNo = " + boxNo);
    	   Vector vCrp = (Vector)params[2];
    	   System.out.println(" vCRP.size() = " + vCrp.size());
    	   String userID = (String)params[3];
    	   System.out.println(" userID = " + userID);
 	    
    	   ret = saveProcess(year, boxNo, vCrp, userID);
    	   // The Boolean from saveProcess is returned with code 0; exceptions return their message
    	   // with code 2.
    	   return new Result(new Boolean(ret), 0);
       }
       catch(Exception e){
    	   return new Result(e.getMessage(), 2); 
      }
	}
   
   /**
    * False when any update fails, and true when nothing was updated.
    */
   public boolean saveProcess(String year, String boxNo, Vector vCrp, String userID) throws Exception{
	   boolean ret = true;
	   Mrecord trp = CFile.opens("trp"+year+"@warehouse");
	   
	   String[] vItem;
	   String policyNo;
	   String tempRpNo;	   
	   
	   // Index 6 is keyed by tempRpNo, so each pair walks only the records with that number;
	   // policyNo appears only in the log line.
	   trp.start(6);
	   for(int i = 0; i < vCrp.size(); i++){
		   vItem = (String[])vCrp.elementAt(i);
		   policyNo = vItem[0];
		   tempRpNo = vItem[1];
   		   boolean found = trp.equal(tempRpNo);
		   System.out.println(" -- >> found : " + found);
		   while(found && tempRpNo.compareTo(trp.get("tempRpNo")) == 0){
		        
		        // Records owned by another userID are left in place; for matching ones the
		        // previous box is kept in oldBox before curBox is overwritten.
		        if(userID.compareTo(trp.get("userID")) == 0){
		        	trp.set("oldBox", trp.get("curBox"));
		        	trp.set("curBox", boxNo);
		        	trp.set("putOnDate", DateInfo.sysDate());
		        	// update() is evaluated before the && so that every matching record is still
		        	// written after an earlier failure.
		        	ret = trp.update() && ret;
		        	System.out.println(" --- >> policyNo. :" + policyNo + " tempRpNo. : " + tempRpNo + " isOk : " +ret);
		        }
		      
		   	    found = trp.next();
		   }
	   }
	   
	   return ret;
   }
}
