/*
 * Collects book-control records from a branch's bookctrl file into a report temp file, then hands
 * it to the report runtime. makeReport reads args[3] as the mode: 1 for status 3 and 4 records, 2
 * for status A, F and K records. It reads args[4] as the form section, args[5] as the branch code
 * and args[6] as a book number or ALL, then calls one of four loaders that all write into the
 * shared tmp field. Loaders may also add the record a linker points to, and they skip records
 * whose linked record checkLinker rejects. Any other mode leaves the temp empty but still writes
 * it and the status.
 */
package rte.bl.insuredocument.book;

import layout.insuredocument.book.Rbookctrl;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class BlLoadBookBranchFile implements InterfaceRpt{
	TempMasicFile tmp ;
	
	public BlLoadBookBranchFile () throws Exception{
		System.out.println(" ------------------ BlLoadBookBranchFile -------------- ");		
	}
	public void makeReport(String args[])throws Exception{
		String rptProgram = args[0];// Class
		String keyReport = args[1];//Key
		String tmpName = args[2]; // temp name
		
		for(int i = 0; i < args.length; i++)
			System.out.println(" args["+i+"] = "+args[i]);
		
		tmp = buildTemp();
		
		// trim lets a padded mode still match; ALL in args[6] picks the loader that ignores the
		// book number.
		if (args[3].trim().compareTo("1") == 0){
			if(args[6].equals("ALL"))
				loadBookALLINBranch(args[4],args[5],args[6]);
			else
				loadBookINBranch(args[4],args[5],args[6]);
		}else if (args[3].trim().compareTo("2") == 0){
			if(args[6].equals("ALL"))
				loadBookAnsBranch(args[4],args[5],args[6]);
			else
				loadBookNoAnsBranch(args[4],args[5],args[6]);
		}
		
		System.out.println("End startSearch process!  "+tmp.fileSize());
		RteRpt.recToTemp(tmp,tmpName); // write to temp
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(keyReport,tmpName,1);
		System.out.println("write status report --> complete");
		tmp.close();
	}
	
  /**
   * Assigns to a local that shadows the field; makeReport stores the returned file in tmp before
   * any loader runs.
   */
  private TempMasicFile buildTemp() throws Exception {
 	TempMasicFile tmp = new TempMasicFile("insureapp",new Rbookctrl().layout());
 	tmp.keyField(false,false,new String[]{"bookNo","transactionDate"});
 	tmp.keyField(true,false,new String[]{"fileName"}); 
	tmp.buildTemp();
	return tmp;
  }
  
  public void loadBookALLINBranch(String formSection,String branchCode,String bookNo)throws Exception{
	System.out.println(" .... loadBookBranch :" + formSection + ":"+branchCode+":"+bookNo);
	
	if (CFile.isFileExist("bookctrl"+branchCode+"@insuredocument")){
		Mrecord ctrlB = CFile.opens("bookctrl"+branchCode+"@insuredocument");
		
		ctrlB.start(2);
		// Index 2 is seeked at status 3 followed by the branch code. The loop stops at the first
		// record whose recordStatus is no longer 3, without checking the branch part.
		boolean found = ctrlB.equalGreat("3"+branchCode);
		while(found && ctrlB.get("recordStatus").equals("3")){
				if(checkLinker(branchCode,ctrlB.get("linker"))&&
				   !"W".equals(ctrlB.get("recordStatus")))
				if(formSection.equals(ctrlB.get("formSection")) || "1230".equals(formSection)) {
					tmp.insert(ctrlB.copy());
					insertTempBookRef(branchCode,ctrlB.get("linker"));
			}
			found = ctrlB.next();
		}// while

		// Status 4 records need an exact section match, with no 1230 wildcard, no linker check and
		// no linked record.
		found = ctrlB.equalGreat("4"+branchCode);
		while(found && ctrlB.get("recordStatus").equals("4")){
				if( ctrlB.get("formSection").equals(formSection))
					tmp.insert(ctrlB.copy());
				found = ctrlB.next();
		}
		ctrlB.close();
	}
	
		System.out.println(" Exit loadBook tmp.fileSize() = "+tmp.fileSize());
  }

  public void loadBookINBranch(String formSection,String branchCode,String bookNo)throws Exception{
	System.out.println(" .... loadBookBranch :" + formSection + ":"+branchCode+":"+bookNo);
	
	if (CFile.isFileExist("bookctrl"+branchCode+"@insuredocument")){
		Mrecord ctrlB = CFile.opens("bookctrl"+branchCode+"@insuredocument");
		
		ctrlB.start(2);
		boolean found = ctrlB.equalGreat("3"+branchCode);
		while(found && ctrlB.get("recordStatus").equals("3")){
				if(checkLinker(branchCode,ctrlB.get("linker"))&&
				   !"W".equals(ctrlB.get("recordStatus")))
				if(bookNo.equals(ctrlB.get("bookNo").trim()) &&
					(formSection.equals(ctrlB.get("formSection")) || "1230".equals(formSection)) ) {
					tmp.insert(ctrlB.copy());
					insertTempBookRef(branchCode,ctrlB.get("linker"));
			}
			found = ctrlB.next();
		}// while

		found = ctrlB.equalGreat("4"+branchCode);
		while(found && ctrlB.get("recordStatus").equals("4")){
				if( bookNo.equals(ctrlB.get("bookNo").trim()) &&
					ctrlB.get("formSection").equals(formSection))
					tmp.insert(ctrlB.copy());
				found = ctrlB.next();
		}
		ctrlB.close();
	}
	
		System.out.println(" Exit loadBook tmp.fileSize() = "+tmp.fileSize());
  }
  
  
  /**
   * Opens a separate handle on the branch file for each call and looks up the linker exactly on
   * index 3; if no record matches, nothing is added.
   */
  public void insertTempBookRef(String branchCode,String linker)throws Exception{
  	 Mrecord ctrlB	= CFile.opens("bookctrl"+branchCode+"@insuredocument");
  	 ctrlB.start(3);
  	if(ctrlB.equal(linker)){
  	 		tmp.insert(ctrlB.copy());
	}
  	ctrlB.close();
  }
  
  /**
   * Returns true when no record matches the linker on index 3, or when the match's recordStatus is
   * not found inside 12AKF. For example, a linked record in status A makes it false. Because
   * indexOf of an empty string is 0, an empty status also gives false.
   */
  private boolean checkLinker(String branchCode,String linker)throws Exception{
  	boolean found = true;
  	Mrecord ctrlB	= CFile.opens("bookctrl"+branchCode+"@insuredocument");
  	ctrlB.start(3);
	if(ctrlB.equal(linker) ){
		if("12AKF".indexOf(ctrlB.get("recordStatus")) >= 0)
			found = false;
			
	}
	ctrlB.close();
	return found;
  }
  
  private void loadBookAnsBranch(String formSection,String branchCode,String bookNo) throws Exception {
		System.out.println(" .... loadBookAnsBranch ::" + branchCode+":"+bookNo);
		if (CFile.isFileExist("bookctrl"+branchCode+"@insuredocument")){
		
			Mrecord ctrlB	= CFile.opens("bookctrl"+branchCode+"@insuredocument");

			ctrlB.start(2);
			// Statuses are read in the order A, F, K, each with its own seek on index 2 to the
			// status followed by the branch code.
			String bStatus = "AFK";
			for (int i = 0;i < bStatus.length();i++){
				String status = bStatus.charAt(i) + "";
				boolean found = ctrlB.equalGreat(status+branchCode);
				while(found && ctrlB.get("recordStatus").equals(status)){
					if(checkLinker(branchCode,ctrlB.get("linker"))&&
						( formSection.equals(ctrlB.get("formSection")) || 
						("1230".equals(formSection) && formSection.equals(ctrlB.get("toSection"))))) {
						tmp.insert(ctrlB.copy());
						insertTempBookRef(branchCode,ctrlB.get("linker"));
					}
					found = ctrlB.next();
				}// while
			}// for
			ctrlB.close();
		}
			
		System.out.println(" Exit loadBookAnsBranch tmp.fileSize() = "+tmp.fileSize());
  }
  
  private void loadBookNoAnsBranch(String formSection,String branchCode,String bookNo) throws Exception {
		System.out.println(" .... loadBookNoAnsBranch ::" + branchCode+":"+bookNo);
		if (CFile.isFileExist("bookctrl"+branchCode+"@insuredocument")){
		
			Mrecord ctrlB	= CFile.opens("bookctrl"+branchCode+"@insuredocument");

			ctrlB.start(2);
			String bStatus = "AFK";
			for (int i = 0;i < bStatus.length();i++){
				String status = bStatus.charAt(i) + "";
				boolean found = ctrlB.equalGreat(status+branchCode);
				while(found && ctrlB.get("recordStatus").equals(status)){
					// Same as loadBookAnsBranch, plus the stored bookNo, trimmed, must equal the
					// requested number.
					if(checkLinker(branchCode,ctrlB.get("linker"))&&
					   bookNo.equals(ctrlB.get("bookNo").trim()) &&
						( formSection.equals(ctrlB.get("formSection")) || 
						("1230".equals(formSection) && formSection.equals(ctrlB.get("toSection"))))) {
						tmp.insert(ctrlB.copy());
						insertTempBookRef(branchCode,ctrlB.get("linker"));
					}
					found = ctrlB.next();
				}// while
			}// for
			ctrlB.close();
		}
			
		System.out.println(" Exit loadBookNoAnsBranch tmp.fileSize() = "+tmp.fileSize());
  }
}
