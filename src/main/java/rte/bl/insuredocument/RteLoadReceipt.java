/*
 * Builds the working data for one branch and month from that period's check file, paired with
 * receipt control records. execute opens the period-specific check file and the three control
 * files into fields, then calls loadData. loadData walks every check row and keeps only statuses
 * starting with C or Z. It uses the policy type to look up the matching control file by rpNo,
 * collecting each hit's record bytes and type/date pair into per-type vectors. The caller gets all
 * six vectors plus four C/Z counters packed into one Object array.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 *
 *  เตรียมข้อมูลการรับคืนแบบรับเงิน
 */

public class RteLoadReceipt implements Task{
	
	/**
	 * Cursors opened by execute and read by loadData; loadData assumes all four are already open.
	 */
	Mrecord fcheckcrp,fo,fi,fw ;
	String branch,yyyymm;
	String rpNo;
	String typeOfPol;
	String cancelDate;
	/**
	 * Instance counter incremented once per check row, whether the row is kept or skipped.
	 */
	int count;
	String status;
	Object ob ;
	
	public RteLoadReceipt(){}
	
	/**
	 * Expects Object[]{branch, yyyymm}. A non-array returns -1, and any failure while opening
	 * files or loading returns code 2 with the exception message.
	 */
	public Result execute(Object o){
		   
		   System.out.println(" =========LoadReceipt ========");
		   if (!(o instanceof Object [])){
		   	return new Result("Invalid Parameter  : Object [] {branch,yyyymm}",-1);
		   }
		   System.out.println(" =========After return new Result ========");
		   Object []par = (Object[])o;
		   branch = (String)par[0];
		   yyyymm = (String)par[1];
		   System.out.println(" =========BeforeTry ========");
		   try{
		   	  	System.out.println(" ======== Branch+yyyymm========"+branch+yyyymm);
		   	  	// The check file name is "checkcrp" plus branch plus yyyymm, so each branch and
		   	  	// period reads its own file.
		   	  	fcheckcrp = CFile.opens("checkcrp"+branch+yyyymm+"@insuredocument");
		   	  	fo = CFile.opens("orctrl@receipt");
		   	  	fi = CFile.opens("irctrl@receipt");
		   	  	fw = CFile.opens("wrctrl@receipt");		 
		   	  	return loadData();
		   }catch(Exception e){
		   	  	return new Result(e.getMessage(),2);
		   }	
	}
	
	public Result loadData() throws Exception{
	  
	  Vector oBytes = new Vector();	
	  Vector iBytes = new Vector();	
	  Vector wBytes = new Vector();	
	  Vector vdo= new Vector();	
	  Vector vdi= new Vector();	
	  Vector vdw= new Vector();	
	  
	  
	  int cOr = 0,zOr = 0,cIr = 0,zIr = 0;
	  
	  boolean ok;
	  for(ok= fcheckcrp.first();ok;ok= fcheckcrp.next()){
	  	  
	  	System.out.println(" ##################################################  count = "+count);
	  	// Only rows whose status begins with C or Z go on. An empty status would throw from charAt
	  	// and surface as code 2.
	  	if ("CZ".indexOf(fcheckcrp.get("currentStatus").charAt(0)) < 0){
		  	count++;
		  	continue;
		}
	  	// A fresh pair of policy type and cancel date per row, so the vectors never share an
	  	// array.
	  	String []str = new String[2];
		str[0] = fcheckcrp.get("typeOfPol");
		str[1] = fcheckcrp.get("cancelDate");
		
		
		System.out.println(" ************str[0]*******"+str[0]);
  	   	System.out.println(" ************str[1]*******"+str[1]);
		
		switch(fcheckcrp.get("typeOfPol").trim().charAt(0)){
			case 'O':
					if (fo.equal(fcheckcrp.get("rpNo"))){
						  // copy() snapshots the located record before its bytes are stored, so
						  // the next lookup on the same cursor does not alter it.
						  oBytes.addElement(fo.copy().getBytes());
					System.out.println(" *******OOOOOOOO*****str[0]*******"+str[0]);
					vdo.addElement(str);
					System.out.println(" *******OOOOOOOO*****str[0]*******"+str[0]);
					}
					// The counters are bumped even when no control record matches rpNo, so they
					// can exceed the collected vector sizes.
					if (fcheckcrp.get("currentStatus").compareTo("C")== 0){
						 cOr +=1;
					}else{
						 zOr+=1;
					}
					break; 
			case 'I':
					if (fi.equal(fcheckcrp.get("rpNo"))){
						  iBytes.addElement(fi.copy().getBytes());
						  
						  System.out.println(" *******IIIIIIIII*****str[0]*******"+str[0]);
						  vdi.addElement(str);
						  System.out.println(" *******IIIIIIIII***** m [0]*******"+str[0]);
					}
					if (fcheckcrp.get("currentStatus").compareTo("C")== 0){
						 cIr +=1;
					}else{
						 zIr+=1;
					}
					break; 			  
			case 'W':
					if (fw.equal(fcheckcrp.get("rpNo"))){
						  wBytes.addElement(fw.copy().getBytes());
						  
						  System.out.println(" ****WWWWWWWWW********str[0]*******"+str[0]);
						    vdw.addElement(str);
						  System.out.println(" ****WWWWWWWWW********str[0]*******"+str[0]);
					}
					if (fcheckcrp.get("currentStatus").compareTo("C")== 0){
						 cOr +=1;
					}else{
						 zOr+=1;
					}
					break; 			  
		}
		
		   
		count++;
	  }
	  
	  System.out.println(" ======== COUNTCo========"+M.itoc(cOr));
	  System.out.println(" ======== COUNTZo========"+M.itoc(zOr));
	  System.out.println(" ======== COUNTCi========"+M.itoc(cIr));
	  System.out.println(" ======== COUNTZi========"+M.itoc(zIr));
	  

	  System.out.println(" ======== Finish========"+vdo.size()+"**"+vdi.size()+"**"+vdw.size()+"***"+oBytes.size()+"***"+iBytes.size()+"***"+wBytes.size()+"***"+M.itoc(cOr)+"***"+M.itoc(zOr)+"***"+M.itoc(cIr)+"***"+M.itoc(zIr));
	  System.out.println(" -------------------------------------- ");
	  if (vdo.size() > 0) System.out.println(" vdo elementAt(0) = "+((String [])vdo.elementAt(0))[0]);
	  
	  if (vdi.size() > 0) System.out.println(" vdi elementAt(0) = "+((String [])vdi.elementAt(0))[0]);
	  System.out.println(" -------------------------------------- ");
	  
	  
	  ob = new Object[]{vdo,vdi,vdw,oBytes,iBytes,wBytes,M.itoc(cOr),M.itoc(zOr),M.itoc(cIr),M.itoc(zIr)};
	  return new Result(ob,0);
	}
	
}
