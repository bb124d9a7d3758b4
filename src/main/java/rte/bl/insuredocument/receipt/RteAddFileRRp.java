/*
 * Gathers receipts from the I, O and W control files that have current status "R" at the given
 * submit branch and a sysDate in the given month into checkrrp<branch><yyyymm>@insuredocument,
 * enriching them with book and fee confirmation data. It then copies each checkrrp row with a
 * blank flagForBook into a new insureapp temp file, adding the requester's name, and returns the
 * temp file's name with code 0. Failures inside the work return the exception message with code 2,
 * and input that is not an array returns -1.
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteAddFileRRp implements Task {

	TempMasicFile tmp;
	Mrecord orc, irc, wrc, fbook, ffee,checkrrp,fname,fperson;
	String yyyymm,branch,strBuild,name,nameID;
	/**
	 * These are parallel arrays: len[i] is the width of field[i], with fifteen entries each.
	 */
	int len[] = {12,8,1,1,8,1,9,6,6,1,10,10,20,12,60};
	String field[]={"rpNo","policyNo","typeOfPol","currentStatus","cancelDate","originalStatus","premium","statusDate","payPeriod","flagForBook","requestID","requestPosition","bookToInsured","feeRp","name"};
	
	public Result execute(Object _in) {
		
		if (!(_in instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] {branch}",-1);
		
		Object[] data = (Object[])_in;
		// Expected input is Object[] {strBuild, yyyymm, branch}, all Strings.
		strBuild  = (String)data[0]; 
		yyyymm  = (String)data[1];	
		branch	= (String)data[2];
		try{
			checkrrp = CFile.opens("checkrrp"+branch+yyyymm+"@insuredocument");
			System.out.println("size check" + checkrrp.fileSize());
			//	ctrl
			irc = CFile.opens("irctrl@receipt");
			orc = CFile.opens("orctrl@receipt");
			wrc = CFile.opens("wrctrl@receipt");
			//	other
			fbook = CFile.opens("confirm_bookforloserp@insuredocument");
			ffee  = CFile.opens("confirm_feeforloserp@insuredocument");
			fperson  = CFile.opens("person@sales");
			fname  = CFile.opens("name@sales");
			
			// Loading must finish before loadFileToTemp reads checkrrp. Each row loaded here has
			// flagForBook " ", so it passes that method's filter.
			loadFile(irc,"R",branch,"I",yyyymm);
			loadFile(orc,"R",branch,"O",yyyymm);
			loadFile(wrc,"R",branch,"W",yyyymm);
			System.out.println("size check***" + checkrrp.fileSize());
			//tmp file
			tmp = new TempMasicFile("insureapp",field,len);
			System.out.println("--------------L1");
			
			// Temp records are keyed on rpNo plus typeOfPol.
			tmp.keyField(false,false,new String[]{"rpNo","typeOfPol"});
			System.out.println("--------------L2");
			tmp.buildTemp();
			System.out.println("---------------L3");
			loadFileToTemp();
			System.out.println("tmpName" + tmp.name());
			return new Result(tmp.name(),0);
		}catch(Exception e){
			return new Result(e.getMessage(), 2);
		}
	}
	
	private String getSaleName(String saleID){
		// The name comes from name@sales with the prefix abbreviated by Prename.getAbb. An unknown
		// ID is returned unchanged.
		if(fname.equal(saleID))
			return Prename.getAbb(fname.get("preName").trim())+fname.get("firstName").trim()+" "+fname.get("lastName").trim();
		return saleID;
	}
	
	//temp
	private void loadFileToTemp () throws Exception{		
		for(boolean b = checkrrp.first();b;b = checkrrp.next()){
			// Only rows with a blank flagForBook are copied, so rows stored with another flag are
			// left out.
			if(checkrrp.get("flagForBook").charAt(0) == ' '){	
				tmp.set("rpNo",checkrrp.get("rpNo"));
				tmp.set("policyNo",checkrrp.get("policyNo"));
				tmp.set("typeOfPol",checkrrp.get("typeOfPol"));
				tmp.set("currentStatus",checkrrp.get("currentStatus"));
				tmp.set("cancelDate",checkrrp.get("cancelDate"));
				tmp.set("originalStatus",checkrrp.get("originalStatus"));
				tmp.set("premium",checkrrp.get("premium"));
				tmp.set("statusDate",checkrrp.get("statusDate"));
				tmp.set("payPeriod",checkrrp.get("payPeriod"));
				tmp.set("flagForBook",checkrrp.get("flagForBook"));
				tmp.set("requestID",checkrrp.get("requestID"));
				tmp.set("requestPosition",checkrrp.get("requestPosition"));
				tmp.set("bookToInsured",checkrrp.get("bookToInsured"));
				tmp.set("feeRp",checkrrp.get("feeRp"));
				tmp.set("name",getSaleName(checkrrp.get("requestID")));
				
				tmp.insert();
			}
		}
	}
	
	private void loadFile(Mrecord ctrl,String status,String branch,String typeOfPol,String yyyymm) throws Exception{		
		ctrl.start(3);
		
		// Index 3 is positioned from status+branch, and the scan stops once currentStatus or
		// submitBranch changes. The month filter compares the first six characters of sysDate with
		// yyyymm.
		for(boolean b = ctrl.great(status+branch);b && ctrl.get("currentStatus").compareTo(status) == 0
				&& ctrl.get("submitBranch").compareTo(branch) == 0;b = ctrl.next()){
			if(ctrl.get("sysDate").substring(0,6).compareTo(yyyymm) == 0){
				checkrrp.set("rpNo",ctrl.get("rpNo"));
				checkrrp.set("policyNo",ctrl.get("policyNo"));
				checkrrp.set("typeOfPol",typeOfPol);
				checkrrp.set("currentStatus",ctrl.get("currentStatus"));
				// cancelDate takes the control record's sysDate, while statusDate is always
				// "000000".
				checkrrp.set("cancelDate",ctrl.get("sysDate"));
				checkrrp.set("originalStatus",ctrl.get("originalStatus"));
				checkrrp.set("premium",ctrl.get("premium"));
				checkrrp.set("statusDate","000000");
				checkrrp.set("payPeriod",ctrl.get("payPeriod"));
				checkrrp.set("flagForBook"," ");
				// rpNo+policyNo is the lookup key for both confirmation files. A missing entry
				// gets zero or blank defaults whose widths match len.
				String key = checkrrp.get("rpNo") +checkrrp.get("policyNo");
				
				if(fbook.equal(key)){
					checkrrp.set("requestID",fbook.get("requestID"));
					checkrrp.set("requestPosition",fbook.get("requestPosition"));
					checkrrp.set("bookToInsured",fbook.get("bookToInsured"));
				}else{
					checkrrp.set("requestID","0000000000");
					checkrrp.set("requestPosition"," ");
					checkrrp.set("bookToInsured","00000000000000000000");
				}
				
				if(ffee.equal(key)){
					checkrrp.set("feeRp",ffee.get("rpFee"));
				}else{
					checkrrp.set("feeRp","000000000000");
				}
				checkrrp.insert();
			}
		}
	}
}
