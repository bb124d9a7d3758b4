/*
 * Collects every change record filed in one box across the yearly chg files into a temporary file
 * and returns that file's name. execute builds the temp file and opens the subtitle file that
 * getSubThai reads for each hcode. For each year it positions on the box number and copies records
 * while curBox still matches, adding the computed endowment year, the subtitle text and the year
 * suffix. A missing yearly file or an unknown hcode ends the run with status -1, and the finally
 * block closes the open files.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetDataByBoxNo implements Task{
	Mrecord chgF,subF;
	TempMasicFile tmp; 
	String boxNo;
	CalculateChgEndownment cp = new CalculateChgEndownment(); 
	@Override
	public Result execute(Object input) {
		try{
			this.boxNo = (String)input;
			System.out.println("boxNO : "+boxNo);
			// Each suffix is appended to "chg25", so "52" opens "chg2552@warehouse" and "56" opens
			// "chg2556@warehouse".
			String[] year = {"52","53","54","55","56"};
			buildTemp();
			subF = CFile.opens("subtitle@warehouse");
			for(int i=0;i<year.length;i++)
			{
				String file = "chg25"+year[i]+"@warehouse";
				System.out.println("OPEN  : "+file);
				// A missing year aborts the whole run instead of being skipped. Rows already
				// inserted stay in the temp file, but its name is not returned.
				if(!CFile.isFileExist(file)){
					throw new Exception("dont have file to open");
				}
				chgF = CFile.opens(file);
				chgF.start(1);
				boolean have = chgF.equal(boxNo);
				// equal positions on the box number under index 1, and next walks forward until a
				// record's curBox differs, so only that box's records are copied.
				while(have && chgF.get("curBox").equals(boxNo) )
				{
					String bl = cp.getEndowYear(chgF.get("policyNo"),DateInfo.sysDate());
					tmp.set("from",chgF.get("from"));
					tmp.set("branch",chgF.get("branch"));
					tmp.set("printDate",chgF.get("printDate"));
					tmp.set("hcode",chgF.get("hcode"));
					tmp.set("bookNo",chgF.get("bookNo"));
					tmp.set("bookDate",chgF.get("bookDate"));
					tmp.set("periodic",chgF.get("periodic"));
					tmp.set("policyNo",chgF.get("policyNo"));
					tmp.set("oldBox",chgF.get("oldBox"));
					tmp.set("curBox",chgF.get("curBox"));
					tmp.set("putOnDate",chgF.get("putOnDate"));
					tmp.set("status",chgF.get("status"));
					tmp.set("statusDate",chgF.get("statusDate"));
					tmp.set("bind",chgF.get("bind"));
					tmp.set("blife",bl);
					tmp.set("subthai",getSubThai(chgF.get("hcode")));
					tmp.set("year",year[i]);
					tmp.insert();
					have = chgF.next();
				}
				// chgF is cleared after it is closed, so the finally block is not handed a file
				// that this loop already closed.
				chgF.close();
				chgF = null;
			}
			System.out.println("bl tmp size ----------- > "+tmp.fileSize());
	
			return new Result(tmp.name(),0);
		}
		catch (Exception e) {
			return new Result(e.getMessage(),-1);
		}
		finally {
			CFile.close(chgF, subF);
		}
	}
	String getSubThai(String k)throws Exception
	{
		// An hcode with no subtitle record throws, which ends the task with status -1.
		if(subF.equal(k))
			return subF.get("description");
		else 
			 throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00cb\u00d1\u00c7\u00a2\u00e9\u00cd\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3"));
	}
	void buildTemp()throws Exception
	{
		String[] fieldName  = { "from","branch","printDate","hcode","bookNo","bookDate",
				"periodic","policyNo","oldBox","curBox","putOnDate","status", "blife",
				"statusDate","bind","subthai","year"};
		// Lengths pair with fieldName by position: "from" is 4, "policyNo" is 8, "subthai" is 200,
		// and "year" is 2 to hold the two-digit suffix.
		int[] fieldlen ={4,3,8,2,6,8,8,8,7,7,8,1,2,8,2,200,2};
		tmp = new TempMasicFile("insureapp",fieldName,fieldlen);
		tmp.keyField(false,false,new String[]{"from","printDate","hcode","policyNo"});
		tmp.buildTemp();
		System.out.println(" BL buildTemp Success");
	}
}
