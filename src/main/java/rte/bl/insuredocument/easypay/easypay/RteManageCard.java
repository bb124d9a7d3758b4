/*
 * Lists hissmrtcard history rows that carry a return date, with the search chosen by flag. "date1"
 * lists rows with actionCode "R" in a return-date range, "date2" and "pol" list the other rows by
 * date range or by policy number, and any other flag lists all such rows. Each result is an
 * eight-string array of return date, policyNo, preName, name, two address lines, return code and
 * "". The name gets a "*" when isTakaful matches an Islamic plan. searchData shares the fields
 * policy, seqNo and status with checkSearch, which decides whether each row is kept.
 */
package rte.bl.insuredocument.easypay.easypay;

import insure.PlanType;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class RteManageCard implements Task
{
	String param,flag,startDate,lastDate,status,seqNo,returnDate;
	String policyNo,preName,name,address1,address2,returnCode,policy;
	Vector vResult,vData;
	/**
	 * These four cursors are opened when the instance is built, and every isTakaful call reuses
	 * them.
	 */
	Mrecord ord = Masic.opens("ordmast@mstpolicy");
	Mrecord ind = Masic.opens("indmast@mstpolicy");
	Mrecord whl = Masic.opens("whlmast@mstpolicy");
	Mrecord universal = Masic.opens("universallife@universal");
	/**
	 * param holds "start:end" for the date flags and a policy number for "pol". When "date2",
	 * "pol" or the default search finds nothing, execute returns code 2 with a fixed message,
	 * while "date1" returns an empty vector with code 0. Any exception, including a date param
	 * without ":", returns code 1.
	 */
	public Result execute(Object scr)
	{
		try {
			System.out.println("  ============= RteManageCard =============== ");

			if(!(scr instanceof String[]))
				return new Result("Invalid Parameter  : String[] ",-1);

			String data[] = (String[])scr;
			param = data[0];
			flag = data[1];
			if(flag.equals("date1")){
				String date[] = param.split(":");
				startDate = date[0];
				lastDate = date[1];
				vResult = searchBack();

			}else if(flag.equals("date2")){
				String date[] = param.split(":");
				startDate = date[0];
				lastDate = date[1];
				vResult = searchData();
				if(vResult.size()==0)return new Result(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),2);
			}else if(flag.equals("pol")){
				policyNo = param;
				vResult = searchData();
				if(vResult.size()==0)return new Result(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),2);
			}else{
				vResult = searchData();
				if(vResult.size()==0)return new Result(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),2);
			}
			System.out.println("vResult.size ="+vResult.size());
			return new Result(vResult,0);
		}
		catch(Exception e) {
			return new Result(e.getMessage(), 1);
		}
		finally {

		}
	}

	/**
	 * Sets status for the row named by the fields policy and seqNo, so the caller must set those
	 * fields first. It opens a fresh cursor on index 1 and searches it with policy followed by
	 * seqNo. For example, with rows P1 and P2 followed by policy Q, seqNo 1 lands on P2, the same
	 * policy with another seqNo, so status is "N", while seqNo 2 lands on Q, so status is "Y".
	 * When no row follows, status keeps the result of the last-row check, and it stays "" if
	 * neither check matches.
	 */
	public void checkSearch()throws Exception{
		System.out.println("checkData");
		Mrecord hissmrtcard = Masic.opens("hissmrtcard@newservice");
		hissmrtcard.start(1);
		status = "";
		if(hissmrtcard.last()){
			if(hissmrtcard.get("policyNo").equals(policy)){
				status = "Y";
			}else if(hissmrtcard.get("seqNo").equals(seqNo)){
				status = "N";
			}
		}
		boolean isRecord = hissmrtcard.great(policy+seqNo);
		if(isRecord){
			if(!hissmrtcard.get("policyNo").equals(policy)){
				status = "Y";
			}else if(!hissmrtcard.get("seqNo").equals(seqNo)){
				status = "N";
			}
		}
	}

	public Vector searchData()throws Exception{
		System.out.println("=======searchData========== "+flag);
		vData = new Vector();
		Mrecord hissmrtcard = Masic.opens("hissmrtcard@newservice");
		// The "pol" branch keeps only rows with status "Y", while the date and default branches
		// also keep status "".
		if(flag.equals("pol")){
			System.out.println("pollll >>"+policyNo);
			hissmrtcard.start(1);
			// The cursor starts just after the bare policy number on index 1 and stops at the
			// first row with another policyNo. Inside the loop policyNo is overwritten with an
			// equal value, so the stop test does not change.
			boolean loop = hissmrtcard.great(policyNo);
			while(loop && hissmrtcard.get("policyNo").equals(policyNo)){
				// Every branch of searchData skips rows with actionCode "R" or a returnDate of
				// "00000000".
				if(!(hissmrtcard.get("actionCode").equals("R"))&&!(hissmrtcard.get("returnDate").equals("00000000"))){

					policy = hissmrtcard.get("policyNo");
					seqNo = hissmrtcard.get("seqNo");
					checkSearch();
					System.out.println("status >>"+status);

					if(status.equals("Y")){
						returnDate = hissmrtcard.get("returnDate");
						policyNo = hissmrtcard.get("policyNo");
						preName = hissmrtcard.get("preName");
						if(isTakaful(policyNo,hissmrtcard.get("typeOfPolicy"))){
							name =  hissmrtcard.get("firstName")+"  "+ hissmrtcard.get("lastName")+"*";
						}else{
							name =  hissmrtcard.get("firstName")+"  "+ hissmrtcard.get("lastName");
						}
						address1 = hissmrtcard.get("address1");
						address2 = hissmrtcard.get("address2")+" "+hissmrtcard.get("zipCode");
						returnCode = hissmrtcard.get("returnCode");

						vData.addElement(new String[]{returnDate,policyNo,preName,name,address1,address2,returnCode,""});
					}
				}
				loop = hissmrtcard.next();
			}
		}else if(flag.equals("date1")||flag.equals("date2")){
			System.out.println("searchcData Date");
			// Index 3 is walked from the first row at or after startDate, and the walk ends once
			// comparing returnDate with lastDate gives a value above zero.
			hissmrtcard.start(3);
			boolean loop = hissmrtcard.equalGreat(startDate);
			while(loop && M.cmps(hissmrtcard.get("returnDate"),lastDate)<=0){
				System.out.println("loop "+hissmrtcard.get("actionCode"));
				if(!(hissmrtcard.get("actionCode").equals("R"))&&!(hissmrtcard.get("returnDate").equals("00000000"))){
					policy = hissmrtcard.get("policyNo");
					seqNo = hissmrtcard.get("seqNo");
					System.out.println("before checkSearch");
					checkSearch();
					System.out.println("status >>"+status);
					if(status.equals("Y")||status.equals("")){
						returnDate = hissmrtcard.get("returnDate");
						policyNo = hissmrtcard.get("policyNo");
						preName = hissmrtcard.get("preName");
						if(isTakaful(policyNo,hissmrtcard.get("typeOfPolicy"))){
							name =  hissmrtcard.get("firstName")+"  "+ hissmrtcard.get("lastName")+"*";
						}else{
							name =  hissmrtcard.get("firstName")+"  "+ hissmrtcard.get("lastName");
						}
						address1 = hissmrtcard.get("address1");
						address2 = hissmrtcard.get("address2")+" "+hissmrtcard.get("zipCode");
						returnCode = hissmrtcard.get("returnCode");

						vData.addElement(new String[]{returnDate,policyNo,preName,name,address1,address2,returnCode,""});
					}
				}
				loop = hissmrtcard.next();
			}
		}else{
			System.out.println("alll");
			boolean loop = hissmrtcard.first();
			while(loop){
				if(!(hissmrtcard.get("actionCode").equals("R"))&&!(hissmrtcard.get("returnDate").equals("00000000"))){
					policy = hissmrtcard.get("policyNo");
					seqNo = hissmrtcard.get("seqNo");
					checkSearch();
					if(status.equals("Y")||status.equals("")){
						returnDate = hissmrtcard.get("returnDate");
						policyNo = hissmrtcard.get("policyNo");
						preName = hissmrtcard.get("preName");
						if(isTakaful(policyNo,hissmrtcard.get("typeOfPolicy"))){
							name =  hissmrtcard.get("firstName")+"  "+ hissmrtcard.get("lastName")+"*";
						}else{
							name =  hissmrtcard.get("firstName")+"  "+ hissmrtcard.get("lastName");
						}
						address1 = hissmrtcard.get("address1");
						address2 = hissmrtcard.get("address2")+" "+hissmrtcard.get("zipCode");
						returnCode = hissmrtcard.get("returnCode");

						vData.addElement(new String[]{returnDate,policyNo,preName,name,address1,address2,returnCode,""});
					}
				}
				loop = hissmrtcard.next();
			}
			System.out.println("after loop hissmrtcard@newservice *all");
		}
		return vData;
	}

	/**
	 * Needs vData filled by an earlier searchData call and overwrites the policyNo field. For each
	 * row in the date range, it adds that row once for every vData entry whose policy differs from
	 * it, so one row can appear several times. The name has a single space and no "*".
	 */
	public Vector search()throws Exception{
		System.out.println(" ============= search **********");

		Vector vD = new Vector();
		Mrecord hissmrtcard = Masic.opens("hissmrtcard@newservice");
		hissmrtcard.start(3);
		boolean loop = hissmrtcard.great(startDate);
		while(loop && M.cmps(hissmrtcard.get("returnDate"),lastDate)<=0 && M.cmps(hissmrtcard.get("returnDate"),lastDate)<=0){
			for(int i =0 ;i<vData.size();i++){
				String data[] = (String[])vData.elementAt(i);
				policyNo = data[1];
				System.out.println("policyNo >>>"+policyNo+" *** "+hissmrtcard.get("policyNo"));
				if(!hissmrtcard.get("policyNo").equals(policyNo)){
					vD.addElement(new String[]{hissmrtcard.get("returnDate"),hissmrtcard.get("policyNo"),hissmrtcard.get("preName"),hissmrtcard.get("firstName")+" "+hissmrtcard.get("lastName"),hissmrtcard.get("address1"),hissmrtcard.get("address2")+" "+hissmrtcard.get("zipCode"),hissmrtcard.get("returnCode"),""});
					System.out.println("addElement");
				}
			}

			loop = hissmrtcard.next();
		}
		return vD;
	}

	/**
	 * Keeps only rows with actionCode "R" and a set returnDate, the reverse of searchData's
	 * filter. The rows run from just after startDate up to the lastDate limit on index 3. Name
	 * parts are joined with one space, not the two that searchData uses.
	 */
	public Vector searchBack()throws Exception{
		System.out.println(" ============= searchBack **********");

		String policy = "";
		String returnDate = "";
		Vector vD = new Vector();
		Mrecord hissmrtcard = Masic.opens("hissmrtcard@newservice");
		hissmrtcard.start(3);
		boolean loop = hissmrtcard.great(startDate);
		while(loop && M.cmps(hissmrtcard.get("returnDate"),lastDate)<=0 && M.cmps(hissmrtcard.get("returnDate"),lastDate)<=0){
			boolean chk = true;
			if(hissmrtcard.get("returnDate").equals("00000000")){
				chk = false;
			}else if(!hissmrtcard.get("actionCode").equals("R")){
				chk = false;
			}
			if(chk){
				if(isTakaful(hissmrtcard.get("policyNo"),hissmrtcard.get("typeOfPolicy"))){
					vD.addElement(new String[]{hissmrtcard.get("returnDate"),hissmrtcard.get("policyNo"),hissmrtcard.get("preName"),hissmrtcard.get("firstName")+" "+hissmrtcard.get("lastName")+"*",hissmrtcard.get("address1"),hissmrtcard.get("address2")+" "+hissmrtcard.get("zipCode"),hissmrtcard.get("returnCode"),""});
				}else{
					vD.addElement(new String[]{hissmrtcard.get("returnDate"),hissmrtcard.get("policyNo"),hissmrtcard.get("preName"),hissmrtcard.get("firstName")+" "+hissmrtcard.get("lastName"),hissmrtcard.get("address1"),hissmrtcard.get("address2")+" "+hissmrtcard.get("zipCode"),hissmrtcard.get("returnCode"),""});
				}
				System.out.println("addElement");
			}
			loop = hissmrtcard.next();
		}
		return vD;
	}

	/**
	 * Type "I", "O", "W" or "U" picks the ind, ord, whl or universal master. The result is true
	 * only when that master has a row equal to pol and PlanType.isIslamPlan accepts its planCode,
	 * and any other type gives false.
	 */
	public boolean isTakaful(String pol,String type)throws Exception{
		System.out.println("===== isTakaful =====");

		String res = "";
		boolean taka = false;
		if(type.equals("I")){
			if(ind.equal(pol)){
				if(PlanType.isIslamPlan(ind.get("planCode")))taka = true;
			}
		}else if(type.equals("O")){
			if(ord.equal(pol)){
				if(PlanType.isIslamPlan(ord.get("planCode")))
					taka = true;
			}
		}else if(type.equals("W")){
			if(whl.equal(pol)){
				if(PlanType.isIslamPlan(whl.get("planCode")))
					taka = true;
			}
		}else if(type.equals("U")){
			if(universal.equal(pol)){
				if(PlanType.isIslamPlan(universal.get("planCode")))
					taka = true;
			}
		}

		System.out.println("** isTakaful = " + taka);
		return taka;
	}

}
