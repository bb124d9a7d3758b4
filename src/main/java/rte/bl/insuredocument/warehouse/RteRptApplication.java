/*
 * Builds a temporary report file of application rows for one region and policy type over a date
 * range, and returns the file's name. generateReport scans each day's rows, using the fields
 * regionCode, policyType and dd that recordOK compares against, so they must be set before each
 * scan. A second pass then folds policies whose numbers follow on into one row each, adding up
 * count, sum and premium.
 */
package rte.bl.insuredocument.warehouse;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.insuredocument.rpttemp.TmpRptApplication;
import utility.underwrite.AppFnc;

public class RteRptApplication extends Mrte{
	String regionCode;
	String policyType;
	String yyyymm;
	String dd;

	public boolean paramOK(Object param){
		return CheckParam.checkStringArray(param,4);
	}

	public Object result(Object param) throws Exception {
		Mrecord tmp = null;
		String [] s = (String []) param;
		// The four strings are region, policy type, start date and end date; the first six
		// characters of a date pick the month file and the rest pick the day.
		tmp = generateReport((String) s[0],(String) s[1],(String) s[2],(String) s[3]);
		String str = tmp.name();
		tmp.close();
		return str;
	}


	private Mrecord generateReport(String region, String pType, String fromDate, String toDate) throws Exception{
		System.out.println("- RteRptApplication " + region+pType + " "+
							fromDate +" "+toDate);
		regionCode = region;
		policyType = pType;
		Mrecord result = getTempFile();
		System.out.println(" ---- >>. 1 After getTempFile ");
		String date = fromDate;
		// For region 007, type R and date 25530111, a pass opens daily255301 and seeks key 007R11,
		// then M.nextdate moves on by one day.
		while(M.cmps(date,toDate)<=0){
			yyyymm =date.substring(0,6);
			dd = date.substring(6);
			System.out.println(" yyyymm : "+yyyymm);
			Mrecord fd = null;
			try{
				fd =CFile.opens("cunderwrite","daily"+yyyymm);
					String l = regionCode+policyType+dd;
					System.out.println(" key : "+l);
					boolean sf = fd.equalGreat(l);
					// equalGreat lands at or after the key, so recordOK ends the scan at the first
					// row whose region, type or policyDate differs.
					while(sf && recordOK(fd.copy())){
							result.set(' ');
							System.out.println(" --- >> l + fd.get(policyNo) "+fd.get("policyNo"));
							result.set("hq",(AppFnc.hqPolicyNo(fd.get("policyNo")))? "Y":"N");
							result.set("firstPolicy",fd.get("policyNo"));
							result.set("lastPolicy", fd.get("policyNo"));
							result.set("count",   "1");
							result.set("branch",  fd.get("branch"));
							// Type P reports the accident sum and every other type reports the
							// life sum.
							result.set("sum",	(policyType.compareTo("P")==0)?
											fd.get("accidentSum"):
											fd.get("lifeSum"));
							result.set("premium", fd.get("totalPremium"));
							// A row whose rpNo contains C is dropped only when the policy is an HQ
							// policy.
							if (!((fd.get("rpNo").indexOf("C")>=0) && (result.get("hq").compareTo("Y")==0)))
								CFile.insert(result);
							sf = fd.next();
					}
				}catch(Exception e){
					}finally{
						if (fd != null)
							fd.close();
					}
			// The empty catch above means an error on one day, such as a month file that fails to
			// open, just skips that date.
			date=M.nextdate(date,1);
		}
		// With one row or none there is nothing to merge, so the ungrouped file is returned.
		if(result.fileSize()<=1)
			return result;
		Mrecord temp = getTempFile();
		boolean sf = result.first();
		while(sf){
			boolean hq =result.get("hq").equals("Y");
			String policy =result.get("firstPolicy");
			String sum =result.get("sum");
			String premium =result.get("premium");
			System.out.println("POLICY ="+policy);

			if(temp.last()){
				// The row extends the last range when M.inc of its lastPolicy equals this policy;
				// otherwise it starts a new row with count 1.
				if(!M.inc(temp.get("lastPolicy")).equals(policy)){
					CFile.insert(temp, result.copy());
				}else{
						temp.set("lastPolicy",policy);
						temp.set("count",M.inc(temp.get("count")));
						temp.set("sum",M.addnum(temp.get("sum"),sum));
						temp.set("premium",M.addnum(temp.get("premium"),premium));
						temp.update();
				}
			}else{
				CFile.insert(temp, result.copy());
			}

			sf = result.next();
		}
		result.close();
		return temp;
	}

	private boolean recordOK(Record rec){
		return (M.cmps(rec.get("regionCode"),regionCode)==0) &&
			 (M.cmps(rec.get("policyType"),policyType)==0) &&
			 (M.cmps(rec.get("policyDate"),dd)==0);
	}
	private Mrecord getTempFile() throws Exception{
		System.out.println(" --- >>> getTempFile ");
		Mrecord result =CFile.createTemp("insureapp",new TmpRptApplication());
		System.out.println(" ---- >> (-)_getTempFile()");
		return result;
	}

	public static void main(String s[]){
		String param[] = {"007" , "R" ,"25530111","25510210" };
		new RteRptApplication().execute(param);
	}
}
