/*
 * Fills a temporary table with the document statistics of one department and hands it to a report
 * stream. makeReport reads the remote flag, app server, stream name and department code from
 * param, then calls startSearch, which builds tmpFile from departstatistic rows and the matching
 * document names. Only after that does makeReport copy tmpFile to the stream and record status 1;
 * exceptions are not caught here, so a failed run writes no status.
 */
package rte.bl.insuredoucment;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchDepartstatistic implements InterfaceRpt{
	
    TempMasicFile tmpFile;
    Mrecord stdDept;
	Mrecord docRec;
    
//===============================================================================================
	public SearchDepartstatistic(){
		
	}
	
   public void makeReport(String param[])throws Exception{
        System.out.println(new StringBuffer().append("args === ").append(param.length).toString());
        // Only the exact text "false" turns remote off; any other value, including "False", turns
        // it on.
        if(param[0].compareTo("false")==0)
                PublicRte.setRemote(false);
        else
                PublicRte.setRemote(true);
        String appserv = param[1];
        String strem   = param[2];                              //-->stream name
		startSearch(param[3]);
        System.out.println("End startSearch process! ");
        RteRpt.recToTemp(tmpFile, strem);
        System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appserv,strem,1);
    }
	
	public void startSearch(String branch)throws Exception{
		// create masicfile temporary 
		stdDept = CFile.opens("departstatistic@insuredocument");
		docRec = CFile.opens("document@insuredocument");
        // Names and widths are parallel arrays, so docCode is 2 characters wide and docName 50; a
        // new field must go into both at the same position.
        String rpField[]     = {"docCode","docName","minimumAmount","lotAmount","docStatus"};		
        int    rpSize[]      = {2,50,10,10,1};
        tmpFile           = new TempMasicFile("rptinsure",rpField,rpSize);	//cfile rptinsure
        tmpFile.keyField(true,true,new String[] {"docCode"});
        tmpFile.buildTemp();
        
        
        int i = 0;

		boolean findBranch = stdDept.equalGreat(branch);

		// Rows are read while the trimmed deptCode equals branch, and the first other row ends the
		// loop; branch itself is not trimmed, so a padded argument matches nothing.
		while(findBranch && stdDept.get("deptCode").trim().compareTo(branch) == 0){
		    System.out.println(new StringBuffer().append(" --------- > ").append(i++).toString());
			tmpFile.set("docCode"			  , stdDept.get("docCode"));
			
		    // docName is left empty when no document has this docCode.
		    if (docRec.equal(stdDept.get("docCode"))){
		    	tmpFile.set("docName", docRec.get("docName").trim());
		    } else {
		    	tmpFile.set("docName", "");
		    }

		    tmpFile.set("minimumAmount"		  , stdDept.get("minimumAmount").trim());
		    tmpFile.set("lotAmount"		  	  , stdDept.get("lotAmount").trim());
		   
		    // The source column is "status", stored under docStatus.
		    tmpFile.set("docStatus"  , stdDept.get("status").trim());
		    tmpFile.insert();	

		    findBranch = stdDept.next();
		}
		System.out.println(new StringBuffer().append(" -------> tempFile.size = ").append(tmpFile.fileSize()).toString());
	
	}
	
}	//end class
