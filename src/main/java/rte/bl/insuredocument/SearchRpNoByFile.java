/*
 * Lists the stock ranges of one document type whose number range contains a given number.
 * makeReport reads the remote flag, app server and output file, then docCode, deptCode and the
 * number from args[3] to args[5]. startSearch builds a new temp file and scans stockdepart under
 * key 2 from doc+dept. It inserts one row for each record whose startNo to lastNo range holds the
 * number and whose status is not T, adding the document name and department name. makeReport then
 * copies the temp file to the output file and records status 1.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchRpNoByFile implements InterfaceRpt
{
	public void makeReport(String args[]) throws Exception
	{   
	  System.out.println(" ========== SearchRpNoByFile  ================ ");
	  if (args[0].compareTo("false") == 0)
	    PublicRte.setRemote(false);
	  else
	    PublicRte.setRemote(true);	
	  String appserv = args[1];
	  System.out.println(" appserv = " + args[1]);
	  String filename = args[2];
	  System.out.println(" filename = " + args[2]); 	  		  	
      System.out.println(" args = " + args.length);
     for (int i = 0; i < args.length; i++)	  		  	
     { System.out.println(" --->>> args["+i+"]= " + args[i]);} 	 

	  // Fewer than six arguments throw ArrayIndexOutOfBoundsException here, before any file is
	  // opened.
	  TempMasicFile tmp = startSearch(args[3],args[4],args[5]);
	  System.out.println("End startSearch process! ");
      RteRpt.recToTemp(tmp,filename);
      System.out.println("write temp --> complete");
      RteRpt.insertReportStatus(appserv,filename,1);
    }
	
	public TempMasicFile buildTempMasicFile() throws Exception
	{
	   String[] fieldDesc = new String[12];
	   fieldDesc[0] = "deptCode";
	   fieldDesc[1] = "docCode";
	   fieldDesc[2] = "deptName";
	   fieldDesc[3] = "docName";
	   	
	   fieldDesc[4] = "sendDate";
	   fieldDesc[5] = "receivedDate";
	   fieldDesc[6] = "startNo";	   	   
	   fieldDesc[7] = "lastNo";
	   fieldDesc[8] = "currentNo";
       fieldDesc[9] = "currentDate";
	   fieldDesc[10] = "statusStock";
	   fieldDesc[11] = "userID";
		   	
	   // Sizes line up by index with fieldDesc: codes 4 and 2, names 50 each, dates 8, numbers 12,
	   // statusStock 1, userID 7.
	   int[] fieldSize = {4,2,50,50,8,8,12,12,12,8,1,7};	   
	   TempMasicFile tempFile = new TempMasicFile("insureapp",fieldDesc,fieldSize);
       // Rows are keyed on docCode plus sendDate.
       tempFile.keyField(true,false,new String[] {"docCode","sendDate"});
      
	   tempFile.buildTemp();
	   return tempFile;
	}
	
	public TempMasicFile startSearch(String doc,String dept,String rpno) throws Exception
	{     
      System.out.println(" ----------- startSearch ---"+"docCode : "+doc+"deptCode : "+dept+" rpNo : "+rpno);	      
      
      TempMasicFile tempMasicFile = buildTempMasicFile();
      RteStockRpMIS mis = new RteStockRpMIS();
      Mrecord stock = CFile.opens("stockdepart@insuredocument");
	  Mrecord department = CFile.opens("depart@insuredocument");	    	  
     
      // Key 2 is selected before the seek, so the doc+dept key below is matched against that key.
      stock.start(2);
      // dept only moves the starting point. The loop ends only when docCode changes, so later
      // records of any department with the same document are also accepted.
      boolean ok = stock.equalGreat(doc+dept);
      System.out.println(" ok = "+ok);
      while(ok)
      { 
       if (! (doc.compareTo(stock.get("docCode"))==0))
         break;   
       System.out.println(" ---------- >> A");   	   
       if (doc.compareTo(stock.get("docCode"))==0) 
	   {
	     System.out.println(" ---------- >> B"+(M.cmps(rpno,stock.get("startNo"))<0));     
	     // Records whose startNo is above rpno, as ordered by M.cmps, are skipped without ending
	     // the scan.
	     if (! (M.cmps(rpno,stock.get("startNo"))>=0))
	      { ok = stock.next();
	        continue;
	      }
	      System.out.println(" ---------- >> C"+(M.cmps(rpno,stock.get("lastNo"))<0));     
	     // Records whose lastNo is below rpno are skipped too, so only ranges with startNo <= rpno
	     // <= lastNo reach the insert.
	     if (! (M.cmps(rpno,stock.get("lastNo"))<=0))
	      { ok = stock.next();
	        continue;
	      }
	     // Records with status T, after trimming, are left out even when their range matches.
	     if ("T".compareTo(stock.get("statusStock").trim())==0) 
	     { ok = stock.next();
	       continue;
	     }	  

  	            
	     tempMasicFile.set("docCode",stock.get("docCode"));                    
	     // The document name is taken only when okDoc reports a successful open; otherwise it is
	     // left blank.
	     mis.openDocumentFile(stock.get("docCode"));
	     if (mis.okDoc)
	       tempMasicFile.set("docName",mis.getDocName());
	     else
	       tempMasicFile.set("docName","");
         tempMasicFile.set("deptCode",stock.get("deptCode"));
	     if (department.equal(stock.get("deptCode")))
	       tempMasicFile.set("deptName",department.get("deptName"));
	     else
	       tempMasicFile.set("deptName","");
	                    
         tempMasicFile.set("sendDate",stock.get("sendDate"));
         // The temp column receivedDate is filled from the stock field named receiveDate.
         tempMasicFile.set("receivedDate",stock.get("receiveDate"));
         tempMasicFile.set("startNo",stock.get("startNo"));
         tempMasicFile.set("lastNo",stock.get("lastNo"));
		 tempMasicFile.set("currentNo",stock.get("currentNo"));
         tempMasicFile.set("currentDate",stock.get("currentDate"));
         tempMasicFile.set("statusStock",stock.get("statusStock"));
		 tempMasicFile.set("userID",stock.get("userID"));
         tempMasicFile.insert();           
         }
	     // Every path through the loop body advances the cursor, either here or before a continue,
	     // so the scan cannot stall on one record.
	     ok = stock.next();
	  }
        System.out.println(" ---------- >> search finished "+tempMasicFile.fileSize());
        return tempMasicFile;
    }           
}
