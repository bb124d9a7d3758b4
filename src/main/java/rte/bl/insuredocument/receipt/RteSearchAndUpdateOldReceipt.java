/*
 * Copies the current status of new receipts back onto matching old-receipt records, for each
 * status letter in a date range. execute chooses the old file and the control files by policy
 * type. For each status letter it calls findData, which counts the old records it updated. The
 * result is a Vector of {status, count} pairs. The control and old files are held in fields that
 * execute opens and findData reads.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchAndUpdateOldReceipt implements Task{
  Mrecord trp,trp1,old;
  /**
   * Each character is searched on its own, so the result always has eight pairs, in this order.
   */
  String status = "PBECRZYG";
  public Result execute(Object inMessage) {
	  	if(!(inMessage instanceof Object[])) return new Result("Invalid Parameter  : Object [] {typePol,startDate,endDate}", -1) ;
	    	Object m[] = (Object[])inMessage;
			String typePol	= (String)m[0]; 
			String startDate= (String)m[1];
			String endDate= (String)m[2];
      try{
        Vector tempVect = new Vector();
        // Type 'I' uses only irctrl; any other type also scans wrctrl. For 'I', trp1 is left as it
        // was, and findData stops after the first scan when it is null.
        if(typePol.charAt(0)=='I'){
        	old = CFile.opens("oldindrp@insuredocument");
        	trp = CFile.opens("irctrl@receipt");
    		}else{
        	old = CFile.opens("oldordrp@insuredocument");
        	trp = CFile.opens("orctrl@receipt");
        	trp1 = CFile.opens("wrctrl@receipt");
        }//end old
    		for(int i=0;i<status.length();i++){
    			String tstr = status.substring(i,i+1);
          System.out.println("tstr======================="+tstr);
    				tempVect.addElement(
    				new String [] {tstr,M.itoc(findData(tstr,startDate,endDate,typePol))});
          // Pauses 100 ms between status letters.
          Thread.sleep(100);
        }//end next
				return new Result(tempVect, 0);
      }catch(Exception e){return new Result(e.getMessage(), 2);}
  }
  /**
   * Returns how many old records were updated for status tstr with sysDate from startDate to
   * endDate, scanning trp and then trp1.
   */
  private int findData(String tstr,String startDate,String endDate,String typePol)throws Exception{
				int count = 0;
				int i=0;
    		// Index 4 is read as currentStatus followed by sysDate, matching the start key and the
    		// end test.
    		trp.start(4);
        for(boolean trmode = trp.equalGreat(tstr+startDate);trmode;trmode = trp.next()){
        	// Stops once currentStatus + sysDate passes tstr + endDate, e.g. status "P" stops at
        	// the first key above "P" + endDate.
        	if((tstr+endDate).compareTo 
        	   (trp.get("currentStatus")+trp.get("sysDate"))<0)break;
        	if(M.numeric(trp.get("rpNo"))){
        	// Only numeric rpNo values with '0' as their fourth character are linked. Their old
        	// receipt number is rpNo from the sixth character onward.
        	if((trp.get("rpNo").charAt(3)!='0'))continue;
        	String oldRpNo = trp.get("rpNo").substring(5);
        	// Walks every old record sharing that number and updates only those whose rpStatus
        	// starts with N or X.
        	boolean newModes = old.equal(oldRpNo);
        	while(newModes&&oldRpNo.compareTo(old.get("rpNo"))==0){
        		if("NX".indexOf(old.get("rpStatus").charAt(0))>=0){
        					// policyNo is set before the branch and is written by either update.
        					old.set("policyNo",trp.get("policyNo"));
        				// Statuses P, B and E also carry accDate from payDate. substring(2) drops
        				// the first two characters of each date.
        				if("PBE".indexOf(trp.get("currentStatus"))>=
        				   							  0){
                   System.out.println(tstr+"..........."+oldRpNo);
                   old.set("book_no",trp.get("payPeriod"));
        				   old.set("accDate",trp.get("payDate").substring(2));
                   old.set("rpStatus",trp.get("currentStatus"));
        				   old.set("statusDate",trp.get("sysDate").substring(2));
                   old.update();
                   count++;
               }else{
                  System.out.println(tstr+"..........."+oldRpNo);
                  old.set("book_no",trp.get("payPeriod"));
        				  old.set("statusDate",trp.get("sysDate").substring(2));
                  old.set("rpStatus",trp.get("currentStatus"));
                  old.update();
        		          count++;
              }}
        		newModes = old.next();
        	}//end while
          i++;
          // Every 1000 linked control records it sleeps one second and logs the count; the trp1
          // scan below has no such pause.
          if((i%1000)==0){
          	Thread.sleep(1000);
          	System.out.println("count ------>"+count+"");
          }//end if
      }}//end trp
      if(trp1 ==null)
        return count;
      
      trp1.start(4);
      // Repeats the same matching and updates on wrctrl, adding to the same count.
      for(boolean trmode = trp1.equalGreat(tstr+startDate);trmode;trmode = trp1.next()){
      	 if((tstr+endDate).compareTo
        	   (trp1.get("currentStatus")+trp1.get("sysDate"))<0)break;
        	 if(M.numeric(trp1.get("rpNo"))){
        	 if((trp1.get("rpNo").charAt(3)!='0'))continue;
        	 String oldRpNo = trp1.get("rpNo").substring(5);
        	 boolean newModes = old.equal(oldRpNo);
        	 while(newModes&&oldRpNo.compareTo(old.get("rpNo"))==0){
      		  if("NX".indexOf(old.get("rpStatus").charAt(0))>=0){
        				  old.set("policyNo",trp1.get("policyNo"));
            		if("PBE".indexOf(trp1.get("currentStatus"))>=0){
            		System.out.println(tstr+"..........."+oldRpNo);
            		old.set("book_no",trp1.get("payPeriod"));
        				old.set("accDate",trp1.get("payDate").substring(2));
            		old.set("rpStatus",trp1.get("currentStatus"));
        				old.set("statusDate",trp1.get("sysDate").substring(2));
            		old.update();
            		count++;
                }else{
                System.out.println(tstr+"..........."+oldRpNo);
        				  old.set("book_no",trp1.get("payPeriod"));
        				  old.set("statusDate",trp1.get("sysDate").substring(2));
                  old.set("rpStatus",trp1.get("currentStatus"));
        				  old.update();
        		      count++;
                }
              }
        	
					newModes = old.next();
			 }
          }
      }
      return count;
  }
}
