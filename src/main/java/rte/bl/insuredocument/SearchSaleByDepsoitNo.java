/*
 * Looks up the sales persons of one branch, optionally narrowed to one deposit number, first in
 * the current sales files and then in the old ones. Results go into a single temp file keyed by
 * depositNo. startSearch scans person under key 2 from branch plus deposit number. It joins each
 * person to a name record through nameID for the title abbreviation, first and last name, and
 * turns highStrid into a position text. startSearchOld then runs the same scan over oldperson and
 * oldname and appends to the same temp file. A row is written only when a matching name record
 * exists.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.sales.StridPos;

public class SearchSaleByDepsoitNo implements InterfaceRpt
{	
	public void makeReport(String args[]) throws Exception
	{   
	  System.out.println(" ========== SearchSaleByDepsoitNo ================ ");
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
     TempMasicFile tmp ; 
	 // Exactly five arguments pass args[4] as the deposit number. Any other count, including six
	 // or more, searches the branch alone, and fewer than four arguments throw.
	 if (args.length == 5)	  		  	
       tmp = startSearch(args[3],args[4]);
     else
       tmp = startSearch(args[3]);
	  System.out.println("End startSearch process! ");
      RteRpt.recToTemp(tmp,filename);
      System.out.println("write temp --> complete");
      RteRpt.insertReportStatus(appserv,filename,1);
}

	public TempMasicFile buildTempMasicFile() throws Exception
	{
	   String[] fieldDesc = new String[8];
	   fieldDesc[0] = "personID";
	   fieldDesc[1] = "preName";
	   fieldDesc[2] = "firstName";
	   fieldDesc[3] = "lastName";
	   fieldDesc[4] = "branch";
	   fieldDesc[5] = "salesID";	   	   
	   fieldDesc[6] = "positionName";
	   fieldDesc[7] = "depositNo";
	   		 	
	   
	   // Sizes line up by index with fieldDesc, e.g. personID 8, branch 3, salesID 10, depositNo
	   // 5.
	   int[] fieldSize = {8,30,50,100,3,10,100,5};	   
	   TempMasicFile tempFile = new TempMasicFile("insureapp",fieldDesc,fieldSize);
       tempFile.keyField(true,true,new String[] {"depositNo"});
	   tempFile.buildTemp();
	   
	   return 	tempFile;   
	}


	public TempMasicFile startSearch(String branchCode) throws Exception
	{  
	  // An empty deposit number makes both scans list every person of the branch.
	  return startSearch(branchCode,"");	
	}
	public TempMasicFile startSearch(String branchCode,String depositNo) throws Exception
	{   	
	  TempMasicFile tmp = buildTempMasicFile();
	  System.out.println(" canbuild buildTempFile ");
	  Mrecord name = CFile.opens("name@sales");
	  Mrecord person = CFile.opens("person@sales");
      // person is switched to key 2 for the branch seek, and name to key 0 for the nameID lookups.
      person.start(2);			 
      name.start(0);
      
      System.out.println(" branchCode :"+branchCode);
      
      System.out.println(" depositNo  : "+depositNo);
      int i = 0;
      // The seek key is the branch code followed by the deposit number; with an empty deposit
      // number it is the branch code alone.
      boolean ok = person.equalGreat(branchCode+depositNo);
      
      System.out.println(" okfind : "+ok);
      System.out.println(" dep : "+person.get("depositNo"));
       while(ok)
       {
         // The scan ends at the first record whose branchCode differs from the one requested.
         if (! (branchCode.compareTo(person.get("branchCode"))==0))
           break;
         // With no deposit number, every person in the branch run who has a name record is
         // inserted, and the scan continues to the branch's end.
         if (depositNo.trim().length()==0)
         { if (name.equal(person.get("nameID")))
            { tmp.set("preName",Prename.getAbb(name.get("preName")));
              tmp.set("firstName", name.get("firstName").trim());
              tmp.set("lastName",name.get("lastName").trim());
              tmp.set("personID",person.get("personID"));
              tmp.set("branch",person.get("branchCode"));
              tmp.set("salesID",person.get("salesID"));          
              tmp.set("depositNo",person.get("depositNo"));           	               	                          
              tmp.set("positionName",getPositionAtSaleID(person.get("highStrid").trim()));             	               	                          
              tmp.insert();
            }
         }
         else
         { if (depositNo.compareTo(person.get("depositNo"))==0)
           { if (name.equal(person.get("nameID")))
             { tmp.set("preName",Prename.getAbb(name.get("preName")));
               tmp.set("firstName", name.get("firstName").trim());
               tmp.set("lastName",name.get("lastName").trim());
               tmp.set("personID",person.get("personID"));
               tmp.set("branch",person.get("branchCode"));
               tmp.set("salesID",person.get("salesID"));          
               tmp.set("depositNo",person.get("depositNo"));           	               	                          
               tmp.set("positionName",getPositionAtSaleID(person.get("highStrid").trim()));  
               tmp.insert(); 
             }	
             // The first record with the exact deposit number ends the scan even if its name
             // lookup failed, so this mode adds at most one row from this file.
             break;
           }
         }	
         ok = person.next(); 
       }
       
       System.out.println(" tmp.fileSize() : "+tmp.fileSize());
       // The old files are always searched as well, so a person present in both current and old
       // files is inserted once from each.
       startSearchOld(branchCode,depositNo,tmp); 
       System.out.println(" tmp.fileSize() : "+tmp.fileSize());

	   return tmp;
    }
   
	/**
	 * Repeats the current-file scan over oldperson and oldname with the same seek, branch stop and
	 * deposit rules. It writes into the temp file it is given instead of building a new one.
	 */
	public void startSearchOld(String branchCode,String depositNo,TempMasicFile tmp) throws Exception
	{  
	  System.out.println(" canbuild buildTempFile ");
	  Mrecord oldname = CFile.opens("oldname@sales");
	  Mrecord oldperson = CFile.opens("oldperson@sales");
      oldperson.start(2);			 
      oldname.start(0);
      
      System.out.println(" branchCode :"+branchCode);
      
      System.out.println(" depositNo  : "+depositNo);
      int i = 0;
      // Seeks with the same branch+deposit key as the current-file scan, so both scans cover the
      // same range of records.
      boolean ok = oldperson.equalGreat(branchCode+depositNo);
      
      System.out.println(" okfind : "+ok);
      System.out.println(" dep : "+oldperson.get("depositNo"));
       while(ok)
       {
         if (! (branchCode.compareTo(oldperson.get("branchCode"))==0))
           break;
         if (depositNo.trim().length()==0)
         { if (oldname.equal(oldperson.get("nameID")))
            { tmp.set("preName",Prename.getAbb(oldname.get("preName")));
              tmp.set("firstName", oldname.get("firstName").trim());
              tmp.set("lastName",oldname.get("lastName").trim());
              tmp.set("personID",oldperson.get("personID"));
              tmp.set("branch",oldperson.get("branchCode"));
              tmp.set("salesID",oldperson.get("salesID"));          
              tmp.set("depositNo",oldperson.get("depositNo"));           	               	                          
              tmp.set("positionName",getPositionAtSaleID(oldperson.get("highStrid").trim()));             	               	                          
              tmp.insert();
            }
         }
         else
         { if (depositNo.compareTo(oldperson.get("depositNo"))==0)
           { if (oldname.equal(oldperson.get("nameID")))
             { tmp.set("preName",Prename.getAbb(oldname.get("preName")));
               tmp.set("firstName", oldname.get("firstName").trim());
               tmp.set("lastName",oldname.get("lastName").trim());
               tmp.set("personID",oldperson.get("personID"));
               tmp.set("branch",oldperson.get("branchCode"));
               tmp.set("salesID",oldperson.get("salesID"));          
               tmp.set("depositNo",oldperson.get("depositNo"));           	               	                          
               tmp.set("positionName",getPositionAtSaleID(oldperson.get("highStrid").trim()));  
               tmp.insert(); 
             }	
             // As in the current-file scan, the first exact deposit match ends the loop whether or
             // not a name row was found.
             break;
           }
         }	
         ok = oldperson.next(); 
       }	
       
       System.out.println(" tmp.fileSize() : "+tmp.fileSize());
     }    
	/**
	 * Callers pass the trimmed highStrid value, not a salesID; the text StridPos.getDetail returns
	 * is stored as positionName.
	 */
	public String getPositionAtSaleID(String salesID) throws Exception
	{  System.out.println(" salesID : "+salesID);
	   return StridPos.getDetail(salesID);
	}
												


    }
