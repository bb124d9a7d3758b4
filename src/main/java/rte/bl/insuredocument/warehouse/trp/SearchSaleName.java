/*
 * Collects the distinct request sales names that start with a given prefix across the monthly
 * losetrp files from month1 to month2. It returns a Vector holding, for each new name, the text
 * before its first colon. A one-field keyed temp file works as a seen-set: a name is added only
 * when temp.equal does not already find it. Exceptions are returned as code 2 with the message.
 */
package rte.bl.insuredocument.warehouse.trp;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.support.DateInfo;

public class SearchSaleName implements Task{
	
	String appserv = "rptinsure";
	String month1,month2,searchName;

	public Result execute(Object bb) {

		try {
			String [] arg = (String []) bb;
			month1 = arg[0];
			month2 = arg[1];
			searchName = arg[2];

			TempMasicFile temp = createTemp();
			Vector v = new Vector();
			String emp;

			while(month1.compareTo(month2) <= 0){
				if(Masic.fileStatus("losetrp"+month1+"@insuredocument") >= 2){
					Mrecord rcdLoseTrp = Masic.opens("losetrp"+month1+"@insuredocument");
					rcdLoseTrp.start(1);
					boolean status = rcdLoseTrp.great(searchName);
					// emp is reset only once per month, so a blank name adds the last non-blank
					// prefix from that month, or "" if there was none.
					emp = "";
					while (status &&
						rcdLoseTrp.get("requestSalesName").startsWith(searchName)){
							if(!temp.equal(rcdLoseTrp.get("requestSalesName"))){
								if(rcdLoseTrp.get("requestSalesName").trim().length() > 0){
									// For "1234:NAME" the split gives "1234" as emp; a name
									// without a colon is kept whole.
									String[] str = rcdLoseTrp.get("requestSalesName").split(":");
									emp = str[0];
								}
								temp.set("requestSalesName",rcdLoseTrp.get("requestSalesName"));
								temp.insert();
								v.addElement(emp);
							}
						status = rcdLoseTrp.next();
					}
					rcdLoseTrp.close();
				}
				month1 = DateInfo.nextMonth(month1,1).substring(0,6);
			}

			return new Result(v, 0);

		}catch(Exception ex){
			return new Result(
				ex.getMessage(),
				2);
		}
	}
	
	private TempMasicFile createTemp() throws Exception{
			String[] fName = {"requestSalesName"};
			int[] 		l     = {80};
			TempMasicFile temp = new TempMasicFile(appserv, fName, l);
			temp.keyField(false,false, new String[]{"requestSalesName"});
			temp.buildTemp();
			return temp;
	}
}
