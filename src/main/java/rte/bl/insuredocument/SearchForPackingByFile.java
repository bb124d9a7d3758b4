/*
 * Builds a report of department stock records waiting with status W and writes it to a shared file
 * for an app server. makeReport reads the arguments, picks the all-department or the
 * one-department search, passes the filled TempMasicFile to RteRpt.recToTemp and then records
 * status 1 with RteRpt.insertReportStatus. Both searches walk stockdepart from its W key block and
 * add names looked up in depart and document. The all-department search drops rows already found
 * in packing; the one-department search adds unit counts from publisherdetail.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchForPackingByFile implements InterfaceRpt {
	public SearchForPackingByFile(){
	}
	/**
	Searches the waiting department stock and writes the result to the shared temp file
	 */
	public void makeReport(String[] args) throws Exception{
		System.out.println(" ========== SearchForPackingByFile ================ ");
		// 0 - RemoteUSed 
		// 1 - App server 
		// 2 - File Shared 
		// 3 - deptCode, "00" for all departments
		if(args[0].compareTo("false")==0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);
		String appServ = args[1];
		System.out.println(" appserv = "+args[1]);		
		String fileShared = args[2];
		System.out.println(" filename = "+args[2]);
		
		System.out.println(" args = "+args.length);
		for(int i=0;i<args.length;i++){
			System.out.println(" --->>> args["+i+"]= "+args[i]);
		}	
		TempMasicFile tmp = null;
		// The test is an exact string match, so only the literal "00" selects every department;
		// any other value is passed on as a department code.
		if(args[3].compareTo("00")==0){
			 tmp = startSearch();
		}else{ // from deptCode
			tmp =startSearch(args[3]);
		}
		System.out.println("End startSearch process! ");
		// The status is inserted only after the temp has been written; if either search or the
		// write throws, insertReportStatus is never reached.
		RteRpt.recToTemp(tmp,fileShared);
		System.out.println("write temp --> complete");	
		RteRpt.insertReportStatus(appServ,fileShared,1);
	}
	/**
	Lists the waiting stock records of all departments that are not found in packing,
	with deptName and typeOfdoc
	Return Temp
	 */
	public TempMasicFile startSearch()throws Exception{
		
		// Field names and widths pair by position, so deptCode gets 4 characters, docCode 2,
		// deptName 100, sendDate 8 and typeOfdoc 1.
		String key[] = {"deptCode","docCode","deptName","sendDate","typeOfdoc"};
		int 	len[] = {4,2,100,8,1};				
		TempMasicFile tmpFile = new TempMasicFile("insureapp",key,len);
    	// Rows are keyed on deptCode then sendDate, so each department's waiting stock is grouped
    	// by send date.
    	String[] 	format 		= {"deptCode","sendDate"};	
    	tmpFile.keyField(true,true,format);
    	tmpFile.buildTemp();
     	System.out.println(" Can bulid TempMasicFile Success !!");
		
		Mrecord 	dep 	= 	CFile.opens("depart@insuredocument");
		Mrecord 	doc 	= 	CFile.opens("document@insuredocument");
		Mrecord 	dStk 	= 	CFile.opens("stockdepart@insuredocument");
		Mrecord		pack	=	CFile.opens("packing@insuredocument");
		pack.start(1);
		// equalGreat positions on the first stock record at or after "W"; the loop stops at the
		// first record whose statusStock is not W, so only the W block is read, and nothing is
		// inserted when it is empty.
		boolean ok = dStk.equalGreat("W");
		while(ok && "W".compareTo(dStk.get("statusStock"))==0){
			//---- check record with packing 
			//---- check only deptCode
			boolean okPack = false;
			String   deptCode = dStk.get("deptCode").trim();
				// Only one space is added: "123" becomes "123 ", matching the four-character
				// deptCode in the packing key, while "12" becomes "12 ".
				if(deptCode.length()<4) deptCode = deptCode+" ";
				String 	ckDep 	= dStk.get("sendDate")+deptCode; // packing key: sendDate + deptCode
			System.out.println(" kp = "+ckDep);	
			// An exact match is needed to enter the walk below; if the key is absent, flag stays
			// false and the row is reported as not packed.
			okPack = pack.equal(ckDep);
			System.out.println(" yes yes yes : "+okPack);		
			boolean flag = false;
			// Walks packing from the exact match and stops at the first record of another
			// department or send date. A matching docCode marks the stock row as already packed.
			while(okPack && pack.get("sendDate").compareTo(dStk.get("sendDate"))==0){
				if(deptCode.trim().compareTo(pack.get("deptCode").trim())==0){                                                                                                                                                                                                                                                                                                                           
					System.out.println(" -------- >>> docCode : "+pack.get("docCode"));
					if(pack.get("docCode").compareTo(dStk.get("docCode"))==0){
						flag = true;
						break;					
					}
				}else{ // end loop
					break;
				}	
				okPack = pack.next();
			}			
			System.out.println(" -------------- >> flag : "+flag);
			// Rows left unmarked are inserted; a deptCode missing from depart or a docCode missing
			// from document leaves deptName or typeOfdoc blank instead of skipping the row.
			if(!flag){
			//----- get deptName -----
				tmpFile.set("deptCode",dStk.get("deptCode"));
				if(dep.equal(dStk.get("deptCode"))){
					tmpFile.set("deptName",dep.get("deptName"));
				}else{
					tmpFile.set("deptName","");
				}
			//----- get docCode -----				
				tmpFile.set("docCode",dStk.get("docCode"));
			//----- get typeOfdoc ----
				if(doc.equal(dStk.get("docCode"))){
					tmpFile.set("typeOfdoc",doc.get("typeOfdoc"));
				}else{
					tmpFile.set("typeOfdoc","");
				}	
			//----- get sendDate ---------		
				tmpFile.set("sendDate",dStk.get("sendDate"));							
				tmpFile.insert();
			}	
			ok = dStk.next();	
		}		
		System.out.println(" ---->> tmpFile.fileSize() = "+tmpFile.fileSize());
		return tmpFile;	
	}
	/** 
	Lists the waiting stock records of one department with docName, typeOfdoc
	and the unit remaining from the publisher detail
	Return Temp
	 */
	public TempMasicFile startSearch(String deptCode)throws Exception{
		// Widths pair by position with the names; this temp is keyed on docCode alone, unlike the
		// all-department search.
		String key[] = {"deptCode","docCode","docName","typeOfdoc","startNo","lastNo","sendDate","status","userID","currentNo","unitRem","unitAmount","deptName"};
		int 	len[] = {4,2,50,1,12,12,8,1,7,12,4,4,50};		
		TempMasicFile tmpFile = new TempMasicFile("insureapp",key,len);
    	String[] 	format 		= {"docCode"};	
    	tmpFile.keyField(true,true,format);
    	tmpFile.buildTemp();
		System.out.println(" .... canbuild TempMasicFile success!! ");
		Mrecord 	dep 	= 	CFile.opens("depart@insuredocument");		
		Mrecord 	doc 	= 	CFile.opens("document@insuredocument");
		Mrecord 	dStk 	= 	CFile.opens("stockdepart@insuredocument");
		Mrecord		agPu	=	CFile.opens("agentpublisher@insuredocument");

		String		agentCode = "";
		// agentCode comes from the first agentpublisher record; with an empty file it stays "",
		// and the publisherdetail lookup below then uses the docCode alone.
		if(agPu.first() ){
			agentCode = agPu.get("agentCode");
		}	
		Mrecord 	pub 	= CFile.opens("publisherdetail@insuredocument");
		if(deptCode.trim().length()<4){
			deptCode = deptCode+" ";
		}
		String	unitRem = "";
		System.out.println(" ### deptCode : "+deptCode);
		
		// The start key skips W records of lower department codes, but the loop runs to the end of
		// the W block, so the deptCode test below filters out the departments that follow.
		boolean ok = dStk.equalGreat("W"+deptCode);
		while(ok && "W".compareTo(dStk.get("statusStock"))==0){
			if(deptCode.trim().compareTo(dStk.get("deptCode").trim())==0){
			//----- deptCode	
				tmpFile.set("deptCode",deptCode); // want deptCode 4 byte [after,before] 					
				if(dep.equal(dStk.get("deptCode"))){
					tmpFile.set("deptName",dep.get("deptName"));
				}else{
					tmpFile.set("deptName","");
				}				
			//----- docCode -----				
				tmpFile.set("docCode",dStk.get("docCode"));
				if(doc.equal(dStk.get("docCode"))){
					tmpFile.set("typeOfdoc",doc.get("typeOfdoc"));			//--	typeOfdoc
					tmpFile.set("docName" ,doc.get("docName").trim()); 		//--	docName	
					unitRem = doc.get("typeOfdoc").trim();
				}else{
					tmpFile.set("typeOfdoc","");
					tmpFile.set("docName" ,"");
					unitRem = "";
				}
				tmpFile.set("sendDate",dStk.get("sendDate"));
				tmpFile.set("startNo",dStk.get("startNo"));
				tmpFile.set("lastNo",dStk.get("lastNo"));
				tmpFile.set("currentNo",dStk.get("currentNo"));			
				tmpFile.set("status",dStk.get("statusStock"));
				tmpFile.set("userID",dStk.get("userID"));
				System.out.println(" docCode : "+dStk.get("docCode"));
  				// publisherdetail is looked up by agentCode plus docCode; with no match both unit
  				// counts are written as "0".
  				if(pub.equal(agentCode+dStk.get("docCode"))){
					tmpFile.set("unitRem",pub.get("unitRem"));
					tmpFile.set("unitAmount",pub.get("unitAmount"));
				}else{
					tmpFile.set("unitRem","0");
					tmpFile.set("unitAmount","0");
				}				
			
				tmpFile.insert();		
			}
			ok = dStk.next();
		}		
		System.out.println(" .............tmp.fileSize() = "+tmpFile.fileSize());
		return tmpFile;
	}
}
