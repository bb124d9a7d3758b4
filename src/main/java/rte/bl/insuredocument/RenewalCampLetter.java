/*
 * Produces the renewal campaign letter report. makeReport reads the campaign type, starting policy
 * number and row limit from args, then calls openFile, prepareData and closeFile in that order,
 * because prepareData reads through the four record handles openFile sets. prepareData copies
 * campaign rows into a temp file, joining the insured's name and contact address through the
 * policy master. The temp file is then written to the client file name and a status of 1 is
 * recorded for it on the app server.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RenewalCampLetter implements InterfaceRpt {
	/**
	 * Record handles set by openFile, read by prepareData and released by closeFile.
	 */
	Mrecord temp_camp,omast,name,address;
	String printType,campaignType,policyNo,fname,addr,tumbon;
	/**
	 * Upper bound on rows copied into the report, taken from args[5].
	 */
	int   num;
public RenewalCampLetter() {
	super();
}

public void makeReport(String[] args) throws Exception {
	System.out.println("args === "+args.length);
	String	isParma	= 	args[0];
	String	appServer	= 	args[1];
	System.out.println("appesrv = "+appServer);
	String	fileName	= 	args[2];
	System.out.println("filename = "+fileName);
	for(int i=3;i<args.length;i++)System.out.println(" args["+i+"] = "+args[i]);
	
	campaignType = args[3];
	policyNo	 = args[4];
	num          = M.ctoi(args[5]);
	
	openFile();
 
	TempMasicFile  tmp =  prepareData();
	closeFile();
	System.out.println("End startSearch process!  "+tmp.fileSize());

	RteRpt.recToTemp(tmp,fileName);
	System.out.println("write temp --> complete");
	 
	RteRpt.insertReportStatus(appServer,fileName,1);
	System.out.println("write status report --> complete");
	 // The temp file is closed only after recToTemp has written it out.
	 tmp.close();
	
}
TempMasicFile	prepareData()throws Exception {
	System.out.println("start.....tempMasic");
	TempMasicFile	tempMasic	=	createTemp();
	  
	// Positions at the first key not below campaignType+policyNo, so policyNo is a starting point
	// within the campaign; the loop ends at the file end, at a different campaignType, or after
	// num rows, so num 0 yields an empty report.
	boolean ok	= temp_camp.equalGreat(campaignType+policyNo);
  	int  i=0; 
	while (    ok  	 
		   &&  temp_camp.get("campaignType").equals(campaignType)
		   &&  i<num
		   ) 
	{
		++i;
		// Reset on every row so a policy with no master, name or address match gets blanks instead
		// of the previous row's values.
		tumbon="" ;
		addr=""; fname="";
		if(omast.equal(temp_camp.get("policyNo"))){ 		  
            // Name is the abbreviated prename directly followed by first name, a space, and last
            // name.
            if(name.equal(omast.get("nameID"))) fname =Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName");
            if(address.equal(omast.get("contactAddressID").trim())) {	addr = address.get("address").trim();tumbon = address.get("tumbon");}
            	  
		}	
    	// Each campaign row read is written, even when the master lookup failed and name and
    	// address are blank.
    	tempMasic.set("running",temp_camp.get("running"));
    	tempMasic.set("campaignType",temp_camp.get("campaignType"));
    	tempMasic.set("policyNo",temp_camp.get("policyNo"));
    	tempMasic.set("name", fname);
    
    	tempMasic.set("ownerBranch",temp_camp.get("ownerBranch"));
    	tempMasic.set("dueDate",temp_camp.get("dueDate"));
    	tempMasic.set("policyStatusDate1",temp_camp.get("policyStatusDate1"));
    	tempMasic.set("calculateDate",temp_camp.get("calculateDate"));
    	tempMasic.set("firstPayPeriod",temp_camp.get("firstPayPeriod"));
    	tempMasic.set("lastPayPeriod",temp_camp.get("lastPayPeriod"));
    	tempMasic.set("totalPremium",temp_camp.get("totalPremium"));
    	tempMasic.set("totalInterest",temp_camp.get("totalInterest"));
    	tempMasic.set("startIntDate",temp_camp.get("startIntDate"));
    	tempMasic.set("toIntDate",temp_camp.get("toIntDate"));
    	tempMasic.set("totalPremChgEff",temp_camp.get("totalPremChgEff"));  
    			
    			tempMasic.set("saDate",temp_camp.get("saDate"));
    			tempMasic.set("eaDate",temp_camp.get("eaDate"));
    			tempMasic.set("seDate",temp_camp.get("seDate"));
    			tempMasic.set("eeDate",temp_camp.get("eeDate"));
    			tempMasic.set("uDate",temp_camp.get("uDate"));
    			tempMasic.set("sPaidDate",temp_camp.get("sPaidDate"));
    			tempMasic.set("ePaidDate",temp_camp.get("ePaidDate"));
    
		tempMasic.set("address",addr);
    	tempMasic.set("tumbon",tumbon);
    	tempMasic.set("zipCode",temp_camp.get("zipCode"));
    	tempMasic.insert();
    	ok	=	temp_camp.next();
	}
	return tempMasic;
}
	TempMasicFile	createTemp()throws Exception {
	String []fieldname ={ "running","campaignType","policyNo","name","ownerBranch","dueDate","policyStatusDate1",
	                      "calculateDate","firstPayPeriod","lastPayPeriod","totalPremium","totalInterest",
	                      "startIntDate","toIntDate","totalPremChgEff",
			        	   "saDate",     "eaDate",     "seDate",    "eeDate",      "uDate",      "sPaidDate",   "ePaidDate",
			        	   "address","tumbon","zipCode"};

	// Widths pair with fieldname by position, 25 each; name holds 100 characters and address 128.
	int[]  fieldformat ={      5,             1,         8,          100,          3,        8,        8,
	                           8,           4,        4,         9,             7,
	                       8  ,         8          ,9 
			          		, 8,    8,    8,     8,   8,   8,
			          		 8,       128,      5  ,   5    };
	TempMasicFile	file	=	new	TempMasicFile(
									"insureapp",
									fieldname,
									fieldformat
								 );
	file.keyField(true,false,new String[]{"campaignType","policyNo"});
	file.buildTemp();
	return  file;
}
/**
 * Must run before prepareData; closeFile releases the same four handles.
 */
void	openFile()throws Exception {
	
	temp_camp	=	CFile.opens("temp_renewalcampaign@insuredocument");
	omast		=	CFile.opens("ordmast@mstpolicy");
	name		=	CFile.opens("name@mstperson");
	address		=	CFile.opens("address@mstpolicy");
}
void	closeFile()throws Exception {
	temp_camp.close();
	omast.close();
	name.close();
 	address.close();
}
}
