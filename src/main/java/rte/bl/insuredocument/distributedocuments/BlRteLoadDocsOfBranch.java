/*
 * Lists the documents set up for one department, with each document's name and type. makeReport
 * reads args the same way as the distribution history report and calls startSearch with args[3] as
 * the department code. startSearch reads departstatistic rows from the first key at or after that
 * code while the trimmed deptCode still matches, and looks up each docCode in the document file.
 * The keyed temp file is then copied to the output file and status 1 is recorded.
 */
package rte.bl.insuredocument.distributedocuments;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BlRteLoadDocsOfBranch implements InterfaceRpt {

	
	@Override
	public void makeReport(String[] args) throws Exception {
		System.out.println(" ========== Start BlRteLoadDocsOfBranch ================ ");
	    if(args[0].compareTo("false") == 0){
	      PublicRte.setRemote(false);
	    }else{
	      PublicRte.setRemote(true);
	    }
	    String serv = args[1];
	    System.out.println(" appserv = "+args[1]);
	    String filename = args[2];
	    System.out.println(" filename = "+args[2]);
	    System.out.println(" args = "+args.length);
	    for(int k=0 ; k < args.length ; k++)
	      System.out.println(" --->>> args["+k+"]= "+args[k]);
		   
	      TempMasicFile tmp = startSearch(args[3]);//temp file Area

	          System.out.println("End startSearch process!  tmp.fileSize () "+ tmp.fileSize());
	          RteRpt.recToTemp(tmp,filename);
	          System.out.println("write temp --> complete");
	          RteRpt.insertReportStatus(serv,filename,1); 
		
	}
	
		public TempMasicFile startSearch(String deptCode) throws Exception{
		
		String field[] 			    = {"docCode","docName","typeOfdoc","minimumAmount","lotAmount","status"};  
		int width[] 				= {2,50,1,10,10,1};

		TempMasicFile tmpTH 		= new TempMasicFile ("insureapp",field, width);
		// Rows are keyed on docCode, so the output is ordered by document code.
		tmpTH.keyField(true, false, new String[]{"docCode"});
		tmpTH.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");
		
		Mrecord fDepartStatistic = CFile.opens("departstatistic@insuredocument");

		// The loop stops at the first row belonging to another department, so it relies on the
		// rows being grouped by deptCode. If no row has this code, the result is empty.
		boolean more = fDepartStatistic.equalGreat(deptCode);

		while(more &&   deptCode.compareTo( fDepartStatistic.get("deptCode").trim() ) == 0){

			tmpTH.set("docCode", fDepartStatistic.get("docCode"));
			tmpTH.set("docName", getDocName(fDepartStatistic.get("docCode").trim()));
			tmpTH.set("typeOfdoc", getTypeOfdoc(fDepartStatistic.get("docCode").trim()));
			tmpTH.set("minimumAmount", fDepartStatistic.get("minimumAmount").trim());
			tmpTH.set("lotAmount", fDepartStatistic.get("lotAmount").trim());
			tmpTH.set("status", fDepartStatistic.get("status").trim());
			tmpTH.insert();
			
			more = fDepartStatistic.next();
		}

		
		return tmpTH ;
   }
	
	/**
	 * Opens the document file on every call and returns "" when docCode has no record, so an
	 * unknown code gives a blank name.
	 */
	private String getDocName(String docCode) throws Exception{
		
		Mrecord fDocument = CFile.opens("document@insuredocument");
		
		if(fDocument.equal(docCode))
			return fDocument.get("docName").trim();
		else
			return "";
		
	}
	
	/**
	 * Works the same way as getDocName but reads typeOfdoc, returning "" for an unknown code.
	 */
	private String getTypeOfdoc(String docCode) throws Exception{
		
		Mrecord fDocument = CFile.opens("document@insuredocument");
		
		if(fDocument.equal(docCode))
			return fDocument.get("typeOfdoc").trim();
		else
			return "";
		
		
	}
	
	

}
