/*
 * Builds a temporary table that compares, for each branch and document code, receipt counts from
 * one remote task with form usage from another. execute creates the temp file, opens brafile and
 * departstat, then chooses the document codes and branch types by comparing byDate with a cutoff
 * string. Each brafile record is tried against each chosen code. Only codes with a departstat
 * entry call the two blbranch tasks in turn and insert one row. The temp file name comes back with
 * status 0; any exception comes back as its message with status 2.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class RteSearchDiffUseFormAndReceipt implements Task{
	TempMasicFile temp;
	Mrecord brafile;
	Mrecord departstat;
	boolean remote = false;
	
	public Result execute(Object obj) {
		
		if(!(obj instanceof Object[])) return new Result("Invalid Parameter  : Object [] {appserver,byDate}" ,-1);
		Object params[] = (Object[]) obj;
		String appserver = (String)params[0];
		String byDate    = (String)params[1];

		try {
			// field and fieldlength pair by position, so branch is 4 wide and branchName 100; both
			// arrays must keep the same length and order.
			String field[]		= {"branch","branchName","docCode","form","receipt","cform","rform","diff"};
			int fieldlength[] 	= {4,100,2,5,5,5,5,5};
			temp				= new TempMasicFile(appserver,field,fieldlength);
			temp.keyField(false,false,new String[]{"branch","docCode"});
			temp.buildTemp();
			
			brafile				= CFile.opens("brafile@commontable");
			departstat			= CFile.opens("departstatistic@insuredocument");
			String docCode[]	= null;
			String branchType[]	= null;
			// from 25521203 on a single document code is used for all branches
			if (byDate.compareTo("25521203")>=0) {
				docCode			= new String[] {"22"};
				branchType		= new String[] {"B"};
			} else {
				// docCode and branchType are parallel arrays read with the same index, so before
				// the cutoff "01" goes with "I" and "02" with "O".
				docCode			= new String[] {"01","02"};
				branchType		= new String[] {"I","O"};
			}
			
			int countBr			= 0;
			for(boolean b = brafile.first(); b; b = brafile.next()) {
				countBr++;
				String branch = brafile.get("branch");
				// A trimmed three-character branch code gets a trailing space before being joined
				// to the document code as the departstat lookup key.
				if (branch.trim().length()==3) {
					branch += " ";
				}
				for (int i=0; i<docCode.length ;i++ ) {
					if (departstat.equal(branch+docCode[i])) {
						temp.set("branch",		brafile.get("branch"));
						temp.set("branchName",	brafile.get("branchName"));
						temp.set("docCode",		docCode[i]);
System.out.println("------start search------------- "+branch+"   "+docCode[i]+"-------------------------------------------");
						PublicRte.setRemote(remote);
						Result result = PublicRte.getResult("blbranch","rte.bl.branch.receipt.RteCountPrintReceipt",new String[]{branch.trim(),byDate,branchType[i]});
System.out.println("result from RteCountPrintReceipt........"+result.status());
						// A nonzero status aborts the whole search; the catch in execute returns
						// the task's message with status 2.
						if(result.status() != 0)
							throw new Exception((String)result.value());
						String[] receipt	= (String[]) result.value();
						String rcvform	= "0";
						for(int j=0;j<receipt.length;j++) {
							rcvform = M.addnum(rcvform,receipt[j]);
						}
						temp.set("receipt",rcvform);
						result = PublicRte.getResult("blbranch","rte.bl.branch.receipt.RteUseRpAndCancelRp",new String[]{branch.trim(),byDate,branchType[i]});
System.out.println("result from RteUseRpAndCancelRp........"+result.status());
						if(result.status() != 0)
							throw new Exception((String)result.value());
						Vector usedRp		= (Vector) result.value();
						String form			= "0";
						String rform		= "0";
						String cform		= "0";
						for(int j=0;j<usedRp.size();j++) {
							String[] usedForm = (String[])usedRp.elementAt(j);
							// Each row's size is taken from element 2 minus element 1, then passed
							// through M.setlen to length 4 and M.inc.
							String amount = M.subnum(usedForm[2],usedForm[1]);
							amount = M.setlen(amount,4);
							amount = M.inc(amount);
							// "C".indexOf also returns 0 for an empty type string, so an empty
							// type is counted as cform, and any type other than C or R goes to
							// form.
							if ("C".indexOf(usedForm[0])>=0) {
								cform  = M.addnum(cform,amount);
							} else if("R".indexOf(usedForm[0])>=0) {
								rform  = M.addnum(rform,amount);
							} else {
								form  = M.addnum(form,amount);
							}
						}
						temp.set("form",	form);
						temp.set("cform",	cform);
						temp.set("rform",	rform);
						
						String totalRp = M.addnum(rcvform,cform);
						totalRp	= M.addnum(totalRp,rform);
						// diff is form minus the combined receipt, cform and rform totals.
						String diff	= M.subnum(form, totalRp);
						temp.set("diff",diff);
						
						temp.insert();
					}
				}
			}
			
			return new Result(temp.name(),0);
		}catch (Exception ex) {
			return new Result(ex.getMessage(),2);
		} finally {
			CFile.close(brafile, departstat);
		}
	}

}
