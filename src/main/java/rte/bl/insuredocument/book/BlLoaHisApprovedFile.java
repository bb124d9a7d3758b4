/*
 * Builds a report temp file of book-control records whose formSection is 1230 and whose
 * recordStatus is S or R. They are read from the yearly bookctrl file named by args[3], and
 * possibly one more year. makeReport creates the keyed temp file first and fills it through
 * loadHisApprove. It then copies the temp to the named report temp and records status 1 for the
 * report key before closing.
 */
package rte.bl.insuredocument.book;

import layout.insuredocument.book.Rbookctrl;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlLoaHisApprovedFile implements InterfaceRpt{
	TempMasicFile tmp ;
	
	public BlLoaHisApprovedFile()throws Exception{
		System.out.println(" ------------------ BlLoaHisApprovedFile -------------- ");		
	}
	public void makeReport(String args[])throws Exception{
		String rptProgram = args[0];// Class
		String keyReport = args[1];//Key
		String tmpName = args[2]; // temp name
		
		for(int i = 0; i < args.length; i++)
		  System.out.println(" args["+i+"] = "+args[i]);
		  
		buildTempMasicFile();
		String pyear = args[3];
		loadHisApprove(pyear);
		System.out.println("End startSearch process!  "+tmp.fileSize());
		RteRpt.recToTemp(tmp,tmpName); // write to temp
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(keyReport,tmpName,1);
		System.out.println("write status report --> complete");
		tmp.close();	
	}
	public void buildTempMasicFile()throws Exception{// temp file
		tmp = new TempMasicFile("insureapp",new Rbookctrl().layout());
		tmp.keyField(false,false,new String[]{"bookNo","transactionDate"});
		tmp.buildTemp();
	}
	
	public void loadHisApprove(String pyear )throws Exception{
		String pcurrent =  pyear;
		// The loop reads at most two files. pnext depends only on the system date, so on the
		// second pass pcurrent already equals it and the loop breaks. If the first file is
		// missing, no year is read at all.
		while(CFile.isFileExist("bookctrl"+pcurrent+"@insuredocument")){
			
			Mrecord ctrlB	= CFile.opens("bookctrl"+pcurrent+"@insuredocument");
			
			ctrlB.start(1);
			boolean found = ctrlB.equalGreat("1230");
			// Index 1 is seeked at 1230, and the scan ends at the first record with another
			// formSection.
			while(found && ctrlB.get("formSection").equals("1230")){
				
				if( ctrlB.get("recordStatus").equals("S") ||
					ctrlB.get("recordStatus").equals("R")){
					tmp.insert(ctrlB.copy());
				}
				found = ctrlB.next();
			}
			ctrlB.close();
			// go on with the year before the current system year, once
			String pnext = M.dec(DateInfo.sysDate().substring(0,4));
			if (pnext.equals(pcurrent))
				break;
			pcurrent = pnext;
			
		}// while
		System.out.println(" Exit loadBook tmp.fileSize() = "+tmp.fileSize());
	}
	

}
