/*
 * Scans all of agentchangeletter@insuredocument and keeps the rows whose branch and sendDate equal
 * param[0] and param[1]. For each it returns {policyNo, policyName, cause}, with "( C )" appended
 * to policyNo when sendType is "C". It returns code 1 when nothing matched and 0 otherwise, and
 * any error is rethrown as a RuntimeException.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteReportDetailLetter implements Task {
	public Result execute(Object args){
		Vector result = new Vector();

		String[] param = (String[])args; //branch,date

		try{
			Mrecord file = CFile.opens("agentchangeletter@insuredocument");
			file.start(1);
			for (boolean go=file.first(); go; go=file.next()){
				if (file.get("branch").compareTo(param[0])==0&&file.get("sendDate").compareTo(param[1])==0){
					String policyNo = file.get("policyNo");

					if (file.get("sendType").equals("C"))policyNo += "( C )";
					result.add(new String[]{policyNo,file.get("policyName"),file.get("cause")});

				}
			}//for

		}catch(Exception e){
			throw new RuntimeException(e);
		}
		if (result.size()==0)return new Result(result,1);
		return new Result(result,0);
	}

}
