/*
 * Reports running numbers of card or letter rows for one policy type and mode in two areas, "1"
 * and "2". doSearch scans each area's rows in key order, taking the last grunning as the total and
 * the first grunning whose print-date column is "00000000" as the start. execute returns the array
 * {sumRegion, startRegion, sumCapital, startCapital} with code 0.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class RteLoadPrem implements Task
{
	String policyType,mode,flag;
	String sumCapital = "000000", sumRegion="000000";
	String startCapital = "000000", startRegion="000000";
	Mrecord smrt;
	public Result execute(Object scr)
	{
		Mrecord rd = null;
		try {
			System.out.println("  ============= RteLoadPrem =============== ");

			if(!(scr instanceof String[]))
				return new Result("Invalid Parameter  : String[]",-1);

			String param[] = (String[])scr;
			policyType = param[0];
			mode = param[1];
			flag = param[2];
			String open[] = doSearch();
			return new Result(open,0);
		}
		catch(Exception e) {

			return new Result(e.getMessage(), 1);
		}
		finally {

		}
	}

	public String[] doSearch()throws Exception{
		String key = "";
		String col = "";
		// Flag "card" reads smrtcard and its printedCardDate column, and any other flag reads
		// submitletter and printedPaperDate.
		if(flag.equals("card")){
			smrt = Masic.opens("smrtcard@newwarn");
			col = "printedCardDate";
		}else{
			smrt = Masic.opens("submitletter@newwarn");
			col = "printedPaperDate";
		}
		boolean loop;
		boolean bC = false,bSR = true,bCR = true;
		boolean setSR = false ;

		key = policyType+""+mode+"1";
		loop = smrt.great(key);
		// The scan stops at the first row whose type, mode or area differs. For example, area "1"
		// rows with grunning 000001 printed, 000002 unprinted and 000003 unprinted give
		// startCapital 000002 and sumCapital 000003.
		while(loop){
			if(smrt.get("typeOfPolicy").equals(policyType)&&smrt.get("mode").equals(mode)&&smrt.get("area").equals("1")){
				bC = true;
				if(bSR){
					if(smrt.get(col).equals("00000000")){
						startCapital = smrt.get("grunning");
						bSR = false;
					}
				}
				sumCapital = smrt.get("grunning");
				loop = smrt.next();
			}else{
				loop = false;
			}
		}
		System.out.println("fC : "+bC+",  SC date : "+startCapital.equals("000000"));
		System.out.println("capital : "+(bC&&startCapital.equals("000000")));
		// If rows exist but all are printed, the start falls back to the last grunning, and with
		// no rows both values stay "000000".
		if(bC&&startCapital.equals("000000")){
			startCapital = sumCapital;
		}

		key = policyType+""+mode+"2";
		loop = smrt.great(key);
		while(loop){
			if(smrt.get("typeOfPolicy").equals(policyType)&&smrt.get("mode").equals(mode)&&smrt.get("area").equals("2")){
				setSR = true ;
				if(bCR){
					if(smrt.get(col).equals("00000000")){
						startRegion = smrt.get("grunning");
						bCR = false;
					}
				}
				sumRegion = smrt.get("grunning");
				loop = smrt.next();
			}else{
				loop = false;
			}
		}
		System.out.println("region : "+(bC&&startRegion.equals("000000")));
		if(setSR && startRegion.equals("000000")){
			startRegion = sumRegion;
		}

		System.out.println("SR : "+sumRegion+"StR : "+startRegion+"SC : "+sumCapital+"StC : "+startCapital);
		return new String[]{sumRegion,startRegion,sumCapital,startCapital};
	}
}
