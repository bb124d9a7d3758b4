package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

/**
 * Report of the transfer rates of an agent for one area and province.
 */
public class GetAgentRateByFile implements InterfaceRpt {
	String agentCode = "";
	String areaCode = "";
	String provinceCode = "";
public GetAgentRateByFile() {
	super();
}
 /**-----
 Make the report file

 args[0] --> local or remote  (false, true)
 args[1] --> appServer (servername or 127.0.0.1(local))
 args[2] --> clientFileName
 other   --> parameter..
 args[3] = agentCode
 args[4] = areaCode
 args[5] = provinceCode
 */
public void makeReport( String[] args)throws Exception{
	System.out.println(" ========== GetAgentRateByFile  ================ ");
		//----- get necessary parameter ----//	
      String token;
	  // Only the exact string "false" selects local mode; anything else, including "False" or an
	  // empty string, runs remote.
	  token = args[0];	  
	  if(token.compareTo("false") ==0) PublicRte.setRemote(false);
	  else PublicRte.setRemote(true);
	  //---- appServer ----//
	  String appServer;
	  appServer = args[1];
	  System.out.println( " appserv = "+ args[1]);
	  //---- fileName ----//
	  String outputFileName;
      outputFileName = args[2];
      System.out.println( " filename = "+ args[2]);
	  System.out.println( " args = "+args.length);
	 //----  get parameter agentCode ---  
       agentCode = args[3];
	   System.out.println(" ................. >>> param : "+agentCode );
	  //----  get parameter areaCode --- 
       areaCode = args[4];
	   System.out.println(" ................. >>> param : "+areaCode );
	  //----  get parameter provinceCode --- 
       provinceCode = args[5];
	   System.out.println(" ................. >>> param : "+provinceCode );
	  
	//------------- Start search Process -----------// 
       TempMasicFile tempMasic;
       tempMasic =  startSearch();
      System.out.println( "End startSearch process! " );
	//---------- write file ----------//
	  RteRpt.recToTemp(tempMasic,outputFileName);
	  System.out.println("write temp --> complete");	  
      // The status row is written only after the temp file has been copied to the output file.
      RteRpt.insertReportStatus(appServer,outputFileName,1);
      
}
/**
 * Builds the rate rows for one area and province. The file is returned empty when the agent or the
 * area link is missing or has status "C".
 */
public TempMasicFile startSearch()throws Exception{
		 String []fieldname = {"agentCode","areaCode","provinceCode","rateCode","sizeCode","maximumweight","price"};
		 // Widths pair with fieldname by position, so both arrays must keep the same length and
		 // order.
		 int[]  fieldformat = {   4,         2,          2,              1,        2,        11,               11};
		 TempMasicFile file = new   TempMasicFile( "insureapp", fieldname, fieldformat);
		 file.keyField(true,true,new String[]{"agentCode"});
		 file.buildTemp();
		 System.out.println(" Can bulid TempMasicFile Success !!");
		
		//-- search transfer agent, area and rate --//
		Mrecord fagent = CFile.opens("transferagent@insuredocument");
		Mrecord farea = CFile.opens("areatransfer@insuredocument");
		Mrecord frate = CFile.opens("ratetransfer@insuredocument");
		if(!fagent.equal(agentCode) || fagent.get("status").trim().compareTo("C")==0){ return    file ; }
	 
		// The key is the three codes joined with no separator, so each must already have its full
		// field width (4, 2 and 2 here).
		if(!farea.equal(agentCode+areaCode+provinceCode)||farea.get("status").compareTo("C")==0){ return file; }
		else {
			frate.start(1);
			boolean   ok = frate.equal(areaCode+provinceCode);  
			// The scan ends at the first row of another area. Rows of other provinces in the same
			// area are passed over by the inner check.
			while(ok && areaCode.compareTo(frate.get("areaCode"))==0){
				if( provinceCode.compareTo(frate.get("provinceCode"))==0) {
					// agentCode comes from the rate row, not from the argument.
					file.set("agentCode",frate.get("agentCode"));
					file.set("areaCode",frate.get("areaCode"));
					file.set("provinceCode",frate.get("provinceCode"));
					file.set("rateCode",frate.get("rateCode"));
					file.set("sizeCode",frate.get("sizeCode"));
					file.set("maximumweight",frate.get("maximumweight"));
					file.set("price",frate.get("price"));
					file.insert();
			} //end if
			ok = frate.next();
			}//end while
		}//end else
		return    file ;

	}

}
