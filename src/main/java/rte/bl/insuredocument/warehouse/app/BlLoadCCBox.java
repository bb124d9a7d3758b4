/*
 * Builds a temporary report file of app warehouse records with their box and box-owner user.
 * makeReport reads the program, the app server, the output file name and a flag in args[3]. Flag
 * "1" calls loadPolicyCCBox and any other value calls loadCCBox. The temp file is copied to
 * fileName, a status of 1 is recorded, and the temp file is closed. Both loaders build the same
 * twelve-field temp layout keyed on policyNo plus periodic. They fill one row per app record, get
 * pEndownYear from RtePolicyInfoV2, and get the user from getUserID.
 */
package rte.bl.insuredocument.warehouse.app;

import branch.bucket.TempMasicFile;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;

public class BlLoadCCBox implements InterfaceRpt{
	
	/**
	 * Holds the loaded temp file from loading until it is closed at the end of makeReport.
	 */
	TempMasicFile tmpFile;
	
   public  BlLoadCCBox() throws Exception {
   	System.out.println (" ------------------ B l L o a d C C B o x -------------- ");
   }
   
  	public void makeReport(String []args) throws Exception{
		System.out.println("args === "+args.length);
		String program	 = args[0];
		String appServer = args[1];
		System.out.println("appesrv = "+appServer);
		String fileName = args[2];
		System.out.println("filename = "+fileName);
		
		for(int i=3 ;i<args.length ;i++) System.out.println(" args["+i+"] = "+args[i]);
		
		// args must hold at least four entries; each loader reads further positions of its own.
		if (args[3].equals("1")) {
			tmpFile = loadPolicyCCBox( args );		// report by policy number range
		}else {	
			tmpFile = loadCCBox( args );			// report from APP FILE
		}
		System.out.println ("End startSearch process!  "+tmpFile.fileSize());
		// The report status is written only after the copy succeeds, because any exception here
		// skips the rest of the method.
		RteRpt.recToTemp( tmpFile , fileName  );
		System.out.println ("write temp --> complete");		
		RteRpt.insertReportStatus(appServer,fileName,1);
		System.out.println ("write status report --> complete");		
		tmpFile.close();
	}
	
  TempMasicFile  loadCCBox(String[] args) throws Exception {
  	System.out.println(" - - - - - - S T A R T   L O A D - - - - -");
  	// Each size in fSize matches the field at the same position, e.g. policyNo 8, curBox 7, userID
  	// 7, which fits getUserID's "0000000" default.
  	String[] 	fName 	= {"jobCode","policyNo","pEndownYear","sysDate","status","statusDate","putOnDate","periodic","regionCode","curBox","branch","userID"};
  	int[] 	fSize 		= {3,8,3,8,1,8,8,6,3,7,4,7};
	   TempMasicFile tp 	= new TempMasicFile("insureapp",fName,fSize);
	   tp.keyField(true,true , new String[]{"policyNo","periodic"} );
	   tp.buildTemp();
	   System.out.println(" - - - - - - - - - - - - - - - - - - - - - -");
    // Argument positions for this mode are: [4] periodic, [5] policyType, [6] regionCode, [7] and
    // [8] the policy range.
    String flag						= args[3];
	String  periodic 			= args[4];
	String  policyType		= args[5];
	String  regionCode 		= args[6];
	String  startPolicyNo = args[7];
	String  endPolicyNo = args[8];
	System.out.println(" - - - - - - - - - - - - - - - - - - - - - -");
	String key 					= regionCode+periodic+policyType;
	// The first four characters of periodic choose the app file year.
	String year 					= periodic.substring(0,4);
	Mrecord appFile 	= CFile.opens("app"+year+"@warehouse");
	RtePolicyInfoV2 rpi = new RtePolicyInfoV2();
	// Scans the default index from regionCode+periodic+policyType and stops at the first record
	// outside that group. The policy range is a filter inside the loop, so the whole group is
	// read.
	for(boolean nx 	= appFile.equalGreat( key );
			 nx 	&& key.equals(appFile.get("regionCode")+appFile.get("periodic")+appFile.get("policyType"));
			 nx 	= appFile.next() ) {		
		if ( ( M.cmps(appFile.get("policyNo"),startPolicyNo) >=0 && M.cmps(appFile.get("policyNo"),endPolicyNo) <=0 )) {
			tp.set("jobCode","APP");
			tp.set("policyNo",appFile	.get("policyNo"));
			String endowYear = rpi.getEndowYear(appFile.get("policyType"),appFile.get("policyNo"),appFile.get("sysDate"));
			// A "*" from getEndowYear is stored as "0".
			if (endowYear.equals("*"))	tp.set("pEndownYear","0");
			else tp.set("pEndownYear",endowYear);
			tp.set("sysDate",appFile.get("sysDate"));
			tp.set("status",appFile.get("status"));
			tp.set("statusDate",appFile.get("statusDate"));
			tp.set("periodic",appFile.get("periodic"));
			tp.set("regionCode",appFile.get("regionCode"));
			tp.set("curBox",appFile.get("curBox"));
			tp.set("putOnDate",appFile.get("putOnDate"));			
			tp.set("branch",appFile.get("branch"));
			tp.set("userID",getUserID(appFile.get("curBox")));
			tp.insert();
		}
	}
	System.out.println(" ----- ... tp.fileSize() = "+tp.fileSize());
  	return tp;
  }
  
  TempMasicFile loadPolicyCCBox(String[] args) throws Exception{
  	System.out.println(" - - - - - - S T A R T   L O A D  CCBOX - - - - -");
  	String[] 	fName 	= {"jobCode","policyNo","pEndownYear","sysDate","status","statusDate","putOnDate","periodic","regionCode","curBox","branch","userID"};
  	int[] 	fSize 		= {3,8,3,8,1,8,8,6,3,7,4,7};
  	
	TempMasicFile tp 	= new TempMasicFile("insureapp",fName,fSize);
	tp.keyField(true,true , new String[]{"policyNo","periodic"} );
	tp.buildTemp();
	System.out.println(" - - - - - - - - - - - - - - - - - - - - - -");
	String flag						= args[3];
	// Argument positions for this mode are: [4] start policy, [5] end policy, [6] periodic.
	String startPolicyNo			= args[4];
	String endPolicyNo				= args[5];
	String periodic 			= args[6];
	String year 					= periodic.substring(0,4);
	Mrecord appFile = null;
	String startKey = startPolicyNo;
	RtePolicyInfoV2 rpi = new RtePolicyInfoV2();
	// If the current year's file is missing, this pass is skipped without error and only the
	// earlier year is searched.
	if ( CFile.isFileExist( "app"+year+"@warehouse" ) ) {

		appFile = CFile.opens("app"+year+"@warehouse");
		appFile.start(4);
		// Walks index 4 by policyNo from startPolicyNo and stops after endPolicyNo. Records with
		// another periodic are skipped, but they do not end the scan.
		for(boolean nx 	= appFile.equalGreat( startPolicyNo );
				nx 	&& ( M.cmps(appFile.get("policyNo"),endPolicyNo) <=0 );
				nx 	= appFile.next() ) {		
			if (periodic.equals(appFile.get("periodic"))) {
				tp.set("jobCode","APP");
				tp.set("policyNo",appFile.get("policyNo"));
				String endowYear = rpi.getEndowYear(appFile.get("policyType"),appFile.get("policyNo"),appFile.get("sysDate"));
				if (endowYear.equals("*"))	tp.set("pEndownYear","0");
				else tp.set("pEndownYear",endowYear);
				tp.set("sysDate",appFile.get("sysDate"));
				tp.set("status",appFile.get("status"));
				tp.set("statusDate",appFile.get("statusDate"));
				tp.set("periodic",appFile.get("periodic"));
				tp.set("regionCode",appFile.get("regionCode"));
										
				tp.set("curBox",appFile.get("curBox"));
				tp.set("putOnDate",appFile.get("putOnDate"));			
				tp.set("branch",appFile.get("branch"));
				tp.set("userID",getUserID(appFile.get("curBox")));
				tp.insert();
			}
		}
			
	}
	
  	System.out.println(" ----- ... tp.fileSize() = "+tp.fileSize());

	// M.subnum takes one from the year string, so rows with the same periodic in the prior year's
	// app file are added to the same temp file.
	String yearBefore = M.subnum(year,"1");
	if ( CFile.isFileExist( "app"+yearBefore+"@warehouse" ) ) {
		System.out.println(" year : "+  yearBefore);
		appFile = CFile.opens("app"+yearBefore+"@warehouse");
		appFile.start(4);
		for(boolean nx 	= appFile.equalGreat( startPolicyNo );
				nx 	&& ( M.cmps(appFile.get("policyNo"),endPolicyNo) <=0 );
				nx 	= appFile.next() ) {
			if (periodic.equals(appFile.get("periodic"))) {		
				tp.set("jobCode","APP");
				tp.set("policyNo",appFile.get("policyNo"));
				String endowYear = rpi.getEndowYear(appFile.get("policyType"),appFile.get("policyNo"),appFile.get("sysDate"));
				if (endowYear.equals("*"))	tp.set("pEndownYear","0");
				else tp.set("pEndownYear",endowYear);
				tp.set("sysDate",appFile.get("sysDate"));
				tp.set("status",appFile.get("status"));
				tp.set("statusDate",appFile.get("statusDate"));
				tp.set("periodic",appFile.get("periodic"));
				tp.set("regionCode",appFile.get("regionCode"));
				tp.set("curBox",appFile.get("curBox"));
				tp.set("putOnDate",appFile.get("putOnDate"));			
				tp.set("branch",appFile.get("branch"));
				tp.set("userID",getUserID(appFile.get("curBox")));
				tp.insert();
			}
		}
	}
  	return tp;
  }
  
  
  /**
   * Opens linkbox on each call and returns the userID linked to curBox, or "0000000" when no link
   * exists.
   */
  public  String getUserID(String curBox ) throws Exception {
  	Mrecord linkBox = CFile.opens(  "linkbox@warehouse" );
  	if ( linkBox.equal( curBox ) )
  		 return linkBox.get( "userID" );
  	else
  		return "0000000";
	 }
  	
}
