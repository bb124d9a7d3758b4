/*
 * Counts the letters in agentchangeletter@insuredocument for one branch and sendDate, skipping
 * sendType "C", into seven counters chosen by cause. The result Vector holds that int array with
 * code 0. Any exception, including a cause whose index falls outside 0 to 6, returns code 1 with
 * an empty Vector.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteReportSumChangeLetter implements Task{
	public Result execute(Object args){
		Vector result = new Vector();

		String[] param = (String[])args; //branch,date
		int[] counter = new int[7];

		try{
			Mrecord file = CFile.opens("agentchangeletter@insuredocument");
			file.start(1);
			for (boolean go=file.first(); go; go=file.next()){
				if (file.get("sendType").equals("C"))continue;
				if (file.get("branch").compareTo(param[0])==0&&file.get("sendDate").compareTo(param[1])==0){
					counter[M.ctoi(M.subnum(file.get("cause"),"1"))]++;
				}
			}//for

		}catch(Exception e){
			return new Result(result,1);
		}

		result.add(counter);
		if (result.size()==0)return new Result(result,1);
		return new Result(result,0);
	}
}
