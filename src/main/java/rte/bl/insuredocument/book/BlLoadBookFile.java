/*
 * Fills a report temp file with book-control records in one of three ways, chosen by args[3]. Mode
 * 0 selects by form section, or ALL, from a given transaction date. Mode 1 selects by book number
 * within a form section, and mode 2 by user ID across book statuses. The loaders share the tmp
 * field built by buildTempMasicFile and read yearly or branch bookctrl files. After loading,
 * makeReport copies the temp to the named report file and records status 1; any other mode
 * produces an empty report.
 */
package rte.bl.insuredocument.book;

import layout.insuredocument.book.Rbookctrl;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.insuredocument.BookInfo;
import utility.support.DateInfo;

public class BlLoadBookFile implements InterfaceRpt{
	TempMasicFile tmp ;
	
	public BlLoadBookFile()throws Exception{
		System.out.println(" ------------------ BlLoadBookFile -------------- ");		
	}
	public void makeReport(String args[])throws Exception{
		String rptProgram = args[0];// Class
		String keyReport = args[1];//Key
		String tmpName = args[2]; // temp name
		
		for(int i = 0; i < args.length; i++)
			System.out.println(" args["+i+"] = "+args[i]);
		
		buildTempMasicFile();
		if (args[3].trim().compareTo("0") == 0) {
			loadBook(args[4],args[5],args[6]);
		} else if (args[3].trim().compareTo("1") == 0){
			loadByBookNo(args[4].toString(),args[5].toString());
		}else if (args[3].trim().compareTo("2") == 0){
			loadByUserID(args[4].toString(),args[5]);
		}
		System.out.println("End startSearch process!  "+tmp.fileSize());
		RteRpt.recToTemp(tmp,tmpName); // write to temp
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(keyReport,tmpName,1);
		System.out.println("write status report --> complete");
		tmp.close();
	}
	public void buildTempMasicFile()throws Exception{// temp file
		tmp = new TempMasicFile("insureapp",new Rbookctrl().layout());
		// Two keys are built: the main one on form section, date and book number, and a second on
		// status, section and date.
		tmp.keyField(false,false,new String[]{"formSection","transactionDate","bookNo"});
		tmp.keyField(true,true,new String[]{"recordStatus","formSection","transactionDate"});
		tmp.buildTemp();
	}
	public void loadBook(String formSection,String transactionDate,String userID )throws Exception{
		System.out.println (".... inner loadBook formSection :"+formSection+" transactionDate :"+ transactionDate  );

		// The file year is the first four characters of transactionDate, so a shorter string
		// throws here.
		if (CFile.isFileExist("bookctrl"+transactionDate.substring(0,4)+"@insuredocument")){
			Mrecord ctrlB = CFile.opens("bookctrl"+transactionDate.substring(0,4)+"@insuredocument");
			if (formSection.equals("ALL")){
				System.out.println(" -- ALL -- ");

				ctrlB.start(2);
				// ALL reads index 2 from the first key at or after 1 to the end of the file. It
				// keeps records whose transactionDate M.cmps ranks at or after the requested one;
				// section and userID are not checked.
				boolean found = ctrlB.equalGreat("1");
				while(found){
					System.out.println("con :"+M.cmps(transactionDate,ctrlB.get("transactionDate"))+" "+ctrlB.get("userID"));
					System.out.println(" -- >> bookNo :"+ ctrlB.get("bookNo"));
					if (M.cmps(ctrlB.get("transactionDate"),transactionDate)>=0) {
						insertTempBook(ctrlB);
					}
					System.out.println(" --- >>. tmp.fileSize() = "+tmp.fileSize());
					found = ctrlB.next(); 	
				}// while
			
			}else {
				ctrlB.start(1);
				boolean found = ctrlB.equalGreat(formSection);
				// Otherwise index 1 is scanned only within the requested section, and a record
				// needs the same userID and a date M.cmps ranks not before the requested one.
				while(found && formSection.equals(ctrlB.get("formSection"))){
					if (M.cmps(ctrlB.get("userID"),userID)==0 && 
						M.cmps(transactionDate,ctrlB.get("transactionDate"))<=0 )
						tmp.insert(ctrlB.copy());
					found = ctrlB.next();
				}// while	
			}// if
			ctrlB.close();
		}
	System.out.println(" Exit loadBook tmp.fileSize() = "+tmp.fileSize());
  }
  
  void loadByBookNo(String formSection,String bookNo) throws Exception {
		// Always reads the current system year's file, and compares bookNo without trimming.
		String transactionDate = DateInfo.sysDate();
		if (!CFile.isFileExist("bookctrl"+transactionDate.substring(0,4)+"@insuredocument")){
			return ;
		}
		Mrecord ctrlB = CFile.opens("bookctrl"+transactionDate.substring(0,4)+"@insuredocument");
			
		ctrlB.start(1);
		boolean found = ctrlB.equalGreat(formSection);
		while(found && formSection.equals(ctrlB.get("formSection"))){
			if (bookNo.equals(ctrlB.get("bookNo"))){
				tmp.insert(ctrlB.copy());
			}
			found = ctrlB.next();
		}
		ctrlB.close();
  }
  
  void loadByUserID(String userID,String branchCode) throws Exception{
	if (!CFile.isFileExist("bookctrl"+branchCode+"@insuredocument")){
		return ;
	}
	Mrecord ctrlB = CFile.opens("bookctrl"+branchCode+"@insuredocument");
			
	boolean startkey = ctrlB.start(2);
	System.out.println(" startkey :"+startkey);
	// For each status row of BookInfo.BOOK_STATUS, in array order, seeks the row's code followed
	// by the userID and copies records until the userID changes.
	for (int i=0; i<BookInfo.BOOK_STATUS.length; i++ ) {
		String key = BookInfo.BOOK_STATUS[i][0]+userID ;
		boolean found = ctrlB.equalGreat(key);
		System.out.println(" found :"+found + " key :"+ key);
	if (found) System.out.println(" ctrlB.get(userID) :"+ctrlB.get("userID"));
		while(found && userID.equals(ctrlB.get("userID"))){
		System.out.println( " iiii :");
			tmp.insert(ctrlB.copy());
			found = ctrlB.next();
		}// while	
	}// for
	ctrlB.close();
  }
	void insertTempBook (Mrecord ctrlB) throws Exception {
		// Copies every field named by the temp layout from the source into the temp's own buffer
		// and inserts that, rather than inserting a copy of the source record.
		String[] fieldName = tmp.layout().fieldName();
		for(int i=0;i<fieldName.length;i++)
			tmp.set(fieldName[i],ctrlB.get(fieldName[i]));
		tmp.insert();
		System.out.println(" ---d---d-d-d-d-d tmp.fileSize() ="+tmp.fileSize());
	}
}
