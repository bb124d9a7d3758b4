/*
 * Builds a stock packing report for the department codes given on the command line and writes it
 * to a named output file. makeReport reads the remote flag, app server and output file name from
 * the first three arguments and treats the rest as department codes. It builds one temp file,
 * keeps it in the tmp field, and calls startSearch for each department the temp file does not
 * already hold. startSearch adds one row per W-status stockdepart record of that department,
 * joined with department name, document data and publisher unit counts. The temp file must exist
 * before startSearch runs, because startSearch writes into the field rather than into a file of
 * its own.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class SearchReportPackingByFile implements InterfaceRpt

{   TempMasicFile tmp;

	public void makeReport(String args[]) throws Exception
	{ System.out.println(" ========== SearchReportPackingByFile ================ ");
	  System.out.println(" Date : " + DateInfo.sysDate());
	  System.out.println(" Time : " + DateInfo.sysTime(4));
	  // Only the exact string "false" turns remote mode off; any other value, such as "FALSE",
	  // turns it on.
	  if (args[0].compareTo("false") == 0)
	    PublicRte.setRemote(false);
	  else
	    PublicRte.setRemote(true);	
	  String appserv = args[1];
	  System.out.println(" appserv = " + args[1]);
	  String filename = args[2];
	  System.out.println(" filename = " + args[2]); 	  		  	

	  System.out.println(" args = " + args.length);
	  // Arguments from index 3 onward are department codes. With exactly three arguments the list
	  // stays empty, yet an empty report is still written and its status still recorded.
	  Vector vDept = new Vector();
	  for (int i = 0; i < args.length; i++)
	  { System.out.println(" --->>> args["+i+"]= " + args[i]);
	    if (i >= 3)
	      vDept.add(args[i]);
	  }	  
	  System.out.println(" vDept.size() "+vDept.size());
	  tmp = buildTempMasicFile();		
      for (int i = 0; i < vDept.size(); i++)
       {
         String pId = (String)vDept.elementAt(i);
         // The lookup appends one space, the same padding startSearch gives codes shorter than
         // four characters, so "123" is looked up as "123 ". A repeated argument is therefore
         // found and not searched twice.
         tmp.start(1);
         // skip departments already collected
         if (tmp.equal(pId+" "))
           continue;
	     startSearch(pId);
	   }
	   System.out.println("End startSearch process! ");
       // The output file is written and status 1 recorded for appserv only after every department
       // has been scanned.
       RteRpt.recToTemp(tmp,filename);
       System.out.println("write temp --> complete");
       RteRpt.insertReportStatus(appserv,filename,1);
	}
		
	public TempMasicFile buildTempMasicFile() throws Exception
	{	  
	   // Each fieldSize entry lines up by index with a fieldDesc name, e.g. deptCode 4 characters,
	   // docName 50, status 1, deptName 50.
	   String[] fieldDesc = new String[13];
	   fieldDesc[0] = "deptCode";
	   fieldDesc[1] = "docCode";
	   fieldDesc[2] = "docName";
	   fieldDesc[3] = "typeOfdoc";
	   fieldDesc[4] = "startNo";	   	   
	   fieldDesc[5] = "lastNo";

	   fieldDesc[6] = "sendDate";
	   fieldDesc[7] = "status";
	   fieldDesc[8] = "userID";
	   fieldDesc[9] = "currentNo";
	   fieldDesc[10] = "unitRem";
	   fieldDesc[11] = "unitAmount";
	   fieldDesc[12] = "deptName";
	   
		    	
	   int[] fieldSize = {4,2,50,1,12,12,8,1,7,12,4,4,50};	   
	   TempMasicFile tempFile = new TempMasicFile("insureapp",fieldDesc,fieldSize);
       // Two keys are declared, docCode and then deptCode, with different second flags;
       // makeReport's duplicate check selects key 1 through tmp.start(1) before looking up a
       // department code.
       tempFile.keyField(true,true,new String[] {"docCode"});
       tempFile.keyField(true,false,new String[] {"deptCode"});
  		 
	   tempFile.buildTemp();
	   System.out.println(" .... canbuild TempMasicFile success!! ");
	   return tempFile;
	}

	public TempMasicFile startSearch(String dept) throws Exception
	{     
		// All five files are opened again on every call, so once for each department searched.
		Mrecord depart = CFile.opens("depart@insuredocument");
		Mrecord document = CFile.opens("document@insuredocument");
		Mrecord stock = CFile.opens("stockdepart@insuredocument");
		Mrecord agent = CFile.opens("agentpublisher"
				+"@insuredocument");
		String pubCode = "";
		// The publisher code comes from the first agentpublisher record only; with no such record
		// it stays empty and the publisherdetail lookup uses the docCode alone.
		if (agent.first()) {
			pubCode = agent.get("agentCode");
		}
		Mrecord pubdet = CFile.opens("publisherdetail@insuredocument");
      
		// A code of fewer than four characters after trimming gets one trailing space, so "12"
		// becomes "12 " and the search key becomes "W12 ".
		if (dept.trim().length() < 4)
		  dept = dept+" ";
	    String docCode = "";  
        System.out.println(" ### deptCode : "+dept);		
		boolean ok = stock.equalGreat("W"+dept);
		while (ok)
		{  
		   // The scan ends at the first record whose statusStock is not W, so only the run of W
		   // records that starts at the seek is read.
		   if ( ! ("W".compareTo(stock.get("statusStock"))==0))
             break;
           // Records of other departments inside that run are passed over but do not end the scan.
           if (dept.trim().compareTo(stock.get("deptCode").trim())==0)
           { 
             tmp.set("deptCode",dept);
             if (depart.equal(stock.get("deptCode")))
               tmp.set("deptName",depart.get("deptName"));
              else
               tmp.set("deptName","");
             tmp.set("docCode",stock.get("docCode"));
             if (document.equal(stock.get("docCode")))
	         { tmp.set("typeOfdoc",document.get("typeOfdoc"));
		       tmp.set("docName",document.get("docName").trim());
		       docCode = document.get("typeOfdoc").trim();
	         }
	         else
	         { tmp.set("typeOfdoc","");
		       tmp.set("docName","");
		       docCode = "";
		       
	         }		                    
             tmp.set("sendDate",stock.get("sendDate"));
             tmp.set("startNo",stock.get("startNo"));
             tmp.set("lastNo",stock.get("lastNo"));
		     tmp.set("currentNo",stock.get("currentNo"));
             tmp.set("status",stock.get("statusStock"));
             tmp.set("userID",stock.get("userID"));
			 System.out.println(" docCode : "+stock.get("docCode"));
			 // Unit counts are looked up by publisher code plus docCode; if no row is found both
			 // counts are stored as "0".
			 if (pubdet.equal(pubCode+stock.get("docCode")))
	         { tmp.set("unitRem",pubdet.get("unitRem"));		                    
                tmp.set("unitAmount",pubdet.get("unitAmount"));

	         }
	         else	               
              { tmp.set("unitRem","0");		                    
                tmp.set("unitAmount","0");
              }
             tmp.insert();
           }
		   ok = stock.next();		
	   }
       System.out.println(" .............tmp.fileSize() = "+tmp.fileSize());
       return tmp;
	}
}
