/*
 * Runs as a Task over the app25<sysYear> file, taking policy numbers from the first one at or
 * after policyNo01 through policyNo02. It deletes each record with hq Y, region 001, branch 1150
 * and policy type O whose period, sysDate and printDate match the inputs and whose curBox is
 * 0000000. A failed delete or a missing file yields a Result with code -1, otherwise code 0.
 */
package rte.bl.insuredocument.warehouse.app.appErr;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteDeletePolPeriod implements Task{

	public Result execute (Object obj){

		try{

			String[] get = (String[])obj;
			String sysYear = get[0];
			String period = get[1];
			String policyNo01 = get[2];
			String policyNo02 = get[3];
			String sysDate = get[4];
			String printDate = get[5];
			// For example, sysYear "53" opens app2553@warehouse.
			if (CFile.isFileExist("app25"+sysYear+"@warehouse")){
				Mrecord app = CFile.opens("app25"+sysYear+"@warehouse");
				app.start(4);

				boolean flag = app.equalGreat (policyNo01);
				while(flag){
					if (M.cmps (app.get ("policyNo"), policyNo02) < 1){
						System.out.println("22222222222222222");
						if((app.get ("hq").equals("Y")) && (app.get ("periodic").equals(period)) && (app.get ("regionCode").equals("001")) && (app.get ("branch").equals("1150")) && (app.get ("policyType").equals("O")) && (app.get ("sysDate").equals(sysDate)) && (app.get ("printDate").equals(printDate)) && (app.get ("curBox").equals("0000000"))){
							if (app.delete()){
								System.out.println("policy no was delete : "+ app.get ("policyNo"));
							}else {
								throw new Exception("can not delete policyNo "+ app.get ("policyNo"));
							}
						}
					}else {
						break;
					}
					flag = app.next();
				}

			}else{
				throw new Exception(" ---- >>> Error : File Not found ");
			}

		}catch(Exception e){
			return new Result(e.getMessage (), -1);
		}

		return new Result("DELETE SUCCESS !!", 0);

	}
}
