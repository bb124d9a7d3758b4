/*
 * Gathers lost-TRP request records from monthly losetrp files into a temporary keyed file for a
 * report and returns the temp file's name. execute reads the arguments and, by report type, calls
 * either the branch-range search or the sales-name-prefix search. Both searches build the temp
 * with createTemp, then walk month by month from month1 to month2, advancing the month1 field
 * itself. A month whose file status is below 2 is skipped. Any exception is printed and returned
 * as code 2 with its message.
 */
package rte.bl.insuredocument.warehouse.trp;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.support.DateInfo;

public class SearchLoseTrp implements Task{
	
	TempMasicFile temp;
	String appserv,streamName,tempName,month1,month2,sBranch,eBranch,name,rptType;

	public Result execute(Object bb) {

		try {
			// Argument order: app server, report type, first month, last month, then either the
			// start and end branch (type "1") or a name prefix (any other type).
			String[] arg = (String[]) bb;
			appserv = arg[0];
			rptType = arg[1];
			month1 = arg[2];
			month2 = arg[3];
			// Only the exact string "1" selects the branch search; every other value, including an
			// empty one, is treated as a name search.
			if(rptType.equals("1")){
				sBranch = arg[4];
				eBranch = arg[5];
				temp = prepareByBranch();
			}else{
				name = arg[4];
				temp = prepareByName();
			}
			tempName = temp.name();
			
			return new Result(tempName,0);
		}catch(Exception ex){
			ex.printStackTrace(System.out);
			return new Result(
				ex.getMessage(),
				2);
		}
	}
	
	private TempMasicFile prepareByBranch() throws Exception{
		System.out.println("PrepareByBranch().......");
		TempMasicFile temp = createTemp();
		// Months are compared as strings, so month1 and month2 must have the same width for the
		// order to hold, and month1 ends up past month2 after the loop.
		while(month1.compareTo(month2) <= 0){
			if(Masic.fileStatus("losetrp"+month1+"@insuredocument") >= 2){
				Mrecord rcdLoseTrp = Masic.opens("losetrp"+month1+"@insuredocument");
				boolean status = rcdLoseTrp.great(sBranch);
				// Copies records while the branch lies between sBranch and eBranch inclusive,
				// ending at the first record outside that range.
				while (status &&
					rcdLoseTrp.get("branch").compareTo(sBranch) >= 0 && 
					rcdLoseTrp.get("branch").compareTo(eBranch) <= 0){
						temp.set("branch",   		   rcdLoseTrp.get("branch"));
						temp.set("rpNo",    		 	rcdLoseTrp.get("rpNo"));
						temp.set("policyNo",  			  rcdLoseTrp.get("policyNo"));
						temp.set("name",     			  rcdLoseTrp.get("name"));
						temp.set("address1",   		 	  rcdLoseTrp.get("address1"));
						temp.set("address2",          rcdLoseTrp.get("address2"));
						temp.set("requestSalesName",  rcdLoseTrp.get("requestSalesName"));
						temp.set("requestSalesPosition",     rcdLoseTrp.get("requestSalesPosition"));
						temp.set("reuestSalesStruct",rcdLoseTrp.get("reuestSalesStruct"));
						temp.set("requestDate",     	  rcdLoseTrp.get("requestDate"));
						temp.set("bookForLose",    		  rcdLoseTrp.get("bookForLose"));
						temp.set("sequenceChangeStatus",        rcdLoseTrp.get("sequenceChangeStatus"));
						temp.set("statusBeforeR",    rcdLoseTrp.get("statusBeforeR"));
		
						temp.insert();
		
						status = rcdLoseTrp.next();
				}
				rcdLoseTrp.close();
			} 
			// Only the first six characters of DateInfo.nextMonth's result are kept as the next
			// month key.
			month1 = DateInfo.nextMonth(month1,1).substring(0,6);
		}
		return temp;
	}
	
	private TempMasicFile prepareByName() throws Exception{
		TempMasicFile temp = createTemp();
		while(month1.compareTo(month2) <= 0){
			if(Masic.fileStatus("losetrp"+month1+"@insuredocument") >= 2){
				Mrecord rcdLoseTrp = Masic.opens("losetrp"+month1+"@insuredocument");
				// Switches to key index 1 so great(name) positions by request sales name; the loop
				// then copies records until a name no longer starts with the prefix.
				rcdLoseTrp.start(1);
				boolean status = rcdLoseTrp.great(name);
				while (status &&
					rcdLoseTrp.get("requestSalesName").startsWith(name)){
						temp.set("branch", rcdLoseTrp.get("branch"));
						temp.set("rpNo",    		 	  rcdLoseTrp.get("rpNo"));
						temp.set("policyNo",  				  rcdLoseTrp.get("policyNo"));
						temp.set("name",     	rcdLoseTrp.get("name"));
						temp.set("address1",     				rcdLoseTrp.get("address1"));
						temp.set("address2", rcdLoseTrp.get("address2"));
						temp.set("requestSalesName",  rcdLoseTrp.get("requestSalesName"));
						temp.set("requestSalesPosition",     rcdLoseTrp.get("requestSalesPosition"));
						temp.set("reuestSalesStruct",rcdLoseTrp.get("reuestSalesStruct"));
						temp.set("requestDate",        	rcdLoseTrp.get("requestDate"));
						temp.set("bookForLose",    		  rcdLoseTrp.get("bookForLose"));
						temp.set("sequenceChangeStatus",        rcdLoseTrp.get("sequenceChangeStatus"));
						temp.set("statusBeforeR",    		  rcdLoseTrp.get("statusBeforeR"));
		
						temp.insert();
					status = rcdLoseTrp.next();
				}
				rcdLoseTrp.close();
			}
			month1 = DateInfo.nextMonth(month1,1).substring(0,6);
		}
		return temp;
	}
	
	TempMasicFile createTemp() throws Exception{
		// Widths line up by position with the field names, for example branch 3, rpNo 12, name 80.
		int[] l 		    = { 3,12,8,80,150, 150, 80, 30,   150, 8,  20, 30,  1};
		String[] fields = {
			"branch","rpNo","policyNo","name","address1", "address2", "requestSalesName", 
			"requestSalesPosition", "reuestSalesStruct", "requestDate", "bookForLose", "sequenceChangeStatus", "statusBeforeR"};
		char[] b        = {'T','T','T','T','T','T','T','T','T','T','T','T','T'};
		
		String[] a={"branch","rpNo"};
		
		TempMasicFile temp = new TempMasicFile(appserv,fields,l); 
		temp.setNoOfKey(2);
		// Key 0 orders the temp by branch then rpNo; key 1 orders it by requestSalesName then
		// rpNo, matching the two search modes.
		temp.setKey(0, false,false, new String[]{"branch","rpNo"});
		temp.setKey(1, false,false, new String[]{"requestSalesName","rpNo"});
		temp.buildTemp();
		return temp;
	}
}
