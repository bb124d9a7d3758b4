/*
 * Finds sales persons by a first-name prefix and, optionally, a last-name prefix, writing matches
 * into a temp file keyed by firstName. startSearch walks name under key 2 from the given first
 * name and checks each entry's first and last name. Each match is then linked by salesID to person
 * or, if that lookup fails, to oldperson. Only when this pass inserts nothing does searchOldSales
 * repeat the walk over oldname and oldperson, and its new temp file replaces the empty one.
 * makeReport reads its arguments as the other reports do and takes a last name only when exactly
 * five arguments are given.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.sales.StridPos;

public class SearchSaleNameByFile implements InterfaceRpt
{	
	public void makeReport(String args[]) throws Exception
	{   
	  System.out.println(" ========== SearchSaleNameByFile  ================ ");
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
	   		 	
	   
	   int[] fieldSize = {8,30,50,100,3,10,100,5};	   
	   TempMasicFile tempFile = new TempMasicFile("insureapp",fieldDesc,fieldSize);
       tempFile.keyField(true,true,new String[] {"firstName"});
	   tempFile.buildTemp();
	   
	   return 	tempFile;   
	}


	public TempMasicFile startSearch(String first) throws Exception
	{  
	  return startSearch(first,"");	
	}
	public TempMasicFile startSearch(String first,String last) throws Exception
	{   	
	  TempMasicFile tmp = buildTempMasicFile();
	  System.out.println(" canbuild buildTempFile ");
	  Mrecord name = CFile.opens("name@sales");
	  Mrecord person = CFile.opens("person@sales");
	  Mrecord oldperson = CFile.opens("oldperson@sales");
	  Mrecord oldname = CFile.opens("oldname@sales");
	  person.start(0);
	  name.start(2);
      boolean ok ;
      int i = 0;
      int lname = first.length();
      int llast = last.length();
      // A search text longer than two characters uses equal, e.g. "Anna", while one or two
      // characters, e.g. "An", use equalGreat to start the walk.
      if (first.length()>2)
        ok = name.equal(first);
      else
        ok = name.equalGreat(first);
       
      // The walk goes on while the search text sorts at or before the trimmed stored first name,
      // and advances name after every pass, including each continue.
      for (; ok && first.compareTo(name.get("firstName").trim())<=0; ok = name.next())
      {     
    	  // When the stored first name is at least as long as the search text, its first lname
    	  // characters must match the search text under M.cmps or the walk ends; e.g. "An" matches
    	  // "Anna". When the stored name is shorter, the entry is skipped if its lastName is
    	  // longer than the searched last name.
    	  if (name.get("firstName").length()>=lname)
    	  { if (M.cmps(first,name.get("firstName").substring(0,lname))!=0)
           	   break;
    	  }
    	  else
          { if (name.get("lastName").length()>llast)
               continue;
    	  }
          System.out.println(" firstName : "+name.get("firstName").trim());          	  
          // Entries are kept only if M.match accepts the first llast characters of last against
          // lastName from position 0.
          if (! M.match(llast,last,0,name.get("lastName"),0))
             continue;
          // oldperson is checked only when no current person has this salesID, so each name entry
          // gives at most one row.
          if (person.equal(name.get("salesID")))
          { tmp.set("personID",person.get("personID"));
            tmp.set("branch",person.get("branchCode"));
            tmp.set("salesID",person.get("salesID"));          
            tmp.set("positionName",getPositionAtSaleID(person.get("highStrid").trim()));             	               	                          
   				  
            tmp.set("preName",Prename.getAbb(name.get("preName")));
            tmp.set("firstName", name.get("firstName").trim());
            tmp.set("lastName",name.get("lastName").trim());
           	tmp.set("depositNo",person.get("depositNo"));           	               	                          
            tmp.insert();
          }
          else if (oldperson.equal(name.get("salesID")) )
          {  tmp.set("personID",oldperson.get("personID"));
             tmp.set("branch",oldperson.get("branchCode"));
             tmp.set("salesID",oldperson.get("salesID"));          
   		     tmp.set("positionName",getPositionAtSaleID(oldperson.get("highStrid").trim()));             	               	                          
   			  
             tmp.set("preName",Prename.getAbb(name.get("preName")));
             tmp.set("firstName", name.get("firstName").trim());
             tmp.set("lastName",name.get("lastName").trim());
             tmp.set("depositNo",oldperson.get("depositNo"));           	               	                          
             tmp.insert();
          }	 
       }
          
       // The old files are searched only when the current pass inserted nothing; otherwise their
       // matches never appear.
       if (tmp.fileSize()==0L)
         tmp = searchOldSales(first,last);
         	
       System.out.println(" tmp.fileSize() : "+tmp.fileSize());
       return tmp;
    }

	/**
	 * Callers pass the trimmed highStrid value; StridPos.getDetail turns it into the positionName
	 * text.
	 */
	public String getPositionAtSaleID(String salesID) throws Exception
	{  System.out.println(" salesID : "+salesID);
	   return StridPos.getDetail(salesID);
	}
	
	/**
	 * Builds its own temp file and walks oldname with the same seek, prefix and last-name rules as
	 * startSearch, linking each entry only to oldperson through salesID.
	 */
	public TempMasicFile searchOldSales(String first,String last) throws Exception
    {  
	  TempMasicFile tmp = buildTempMasicFile();
	  System.out.println(" canbuild buildTempFile ");
	  Mrecord oldname = CFile.opens("oldname@sales");
	  Mrecord oldperson = CFile.opens("oldperson@sales");
	  oldperson.start(0);
	  oldname.start(2);
      boolean ok ;
      int i = 0;
      int llast = last.length();
      int lfirst = first.length();
      
      if (first.length()>2)
        ok = oldname.equal(first);
      else
        ok = oldname.equalGreat(first);
       
      // Same stopping rule as the current walk: it ends once the search text sorts after the
      // stored first name or a same-length prefix stops matching.
      for (; ok && first.compareTo(oldname.get("firstName").trim())<=0; ok = oldname.next())
      {     
        if (oldname.get("firstName").length()>=lfirst)
    	{
    	  if (M.cmps(first,oldname.get("firstName").substring(0,lfirst))!=0)
    	     break;
    	}
    	else
        { if (oldname.get("lastName").length()>llast)
             continue;
    	}
          System.out.println(" firstName : "+oldname.get("firstName").trim());          	  
          if (! M.match(llast,last,0,oldname.get("lastName"),0))
             continue;
          if (oldperson.equal(oldname.get("salesID")) )
          {  System.out.println(" brancode : "+oldperson.get("branchCode"));  
             tmp.set("personID",oldperson.get("personID"));
             tmp.set("branch",oldperson.get("branchCode"));
             tmp.set("salesID",oldperson.get("salesID"));          
   		     tmp.set("positionName",getPositionAtSaleID(oldperson.get("highStrid").trim()));             	               	                          
   			 String preN = Prename.getAbb(oldname.get("preName"));  
             System.out.println(" preName : "+preN);
             tmp.set("preName",preN);
             tmp.set("firstName", oldname.get("firstName").trim());
             tmp.set("lastName",oldname.get("lastName").trim());
             tmp.set("depositNo",oldperson.get("depositNo"));           	               	                          
             tmp.insert();
          }	 
       }
       return tmp;
    }
		
}
