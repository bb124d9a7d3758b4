/*
 * Builds a temporary file describing a list of policies for one date under department "2404".
 * execute reads an Object array holding the date and a Vector of policy numbers, creates the temp
 * file, and opens the chg file for the date's first four characters. checkData then writes one row
 * per policy with the endowment year and, when a matching chg record exists, its box and put-on
 * date. It returns the temp file name with status 0, or status 2 on any error.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetFromBOD implements Task
{
	Mrecord chgF;
	TempMasicFile tmp;
	String[] fieldName  = { "policyNo","inputDate","department","blife","curBox","putOnDate","his"};
	int[] fieldlen ={8,8,4,2,7,8,1};

	@Override
	public Result execute(Object input) 
	{
		try{
			Object[] arg = (Object[])input;
			String selDate = (String) arg[0];
			Vector policyVector = (Vector) arg[1];
			buildTmp();
			String yyyy = selDate.substring(0,4); 
			chgF = CFile.opens("chg"+yyyy+"@warehouse");
			// The inner try/finally closes chgF even when checkData throws, and the outer catch
			// then turns the exception into status 2.
			try{
				checkData(policyVector,selDate);
			}
			finally{
				chgF.close();
			}
			return new Result(tmp.name(),0);
		}
		catch(Exception e){
			e.printStackTrace(System.out);
			return new Result(e.getMessage(),2);
		}
	}
	
	void checkData(Vector policyVector,String selDate)throws Exception{
		CalculateChgEndownment pol = new CalculateChgEndownment();
		GetCHG getRec = new GetCHG();
		String strStatus = "";
		String key = "";
		for(int i=0;i<policyVector.size();i++){
			String policyNo = (String) policyVector.elementAt(i);
			// The key joins "2404", the date, "A8" and the policy number. Date "25560115" with
			// policy "12345678" gives "240425560115A812345678".
			key = "2404"+selDate+"A8"+policyNo;
			System.out.println(key);
			tmp.set("policyNo",policyNo);
			tmp.set("inputDate",selDate);
			tmp.set("department","2404");
			String endownment = pol.getEndowYear(policyNo,DateInfo.sysDate());
			// A "*" endowment year is stored as "0", so blife always holds a value for the
			// blife/policyNo key.
			if( endownment.equals("*") ){
				endownment = "0";
			}
			tmp.set("blife",endownment);
			if( chgF.equal(key) ){
				// A "-" status is copied into curBox in place of a box number.
				if( chgF.get("status").equals("-") ){
					tmp.set("curBox",chgF.get("status"));
				}
				else{
					tmp.set("curBox",chgF.get("curBox"));
				}
				tmp.set("putOnDate",chgF.get("putOnDate"));
				tmp.set("his","1");
			}
			else{
				// With no chg record, the box and date are zero-filled to their field widths and
				// his is "0".
				tmp.set("curBox",M.setlen("0",7));
				tmp.set("putOnDate",M.setlen("0",8));
				tmp.set("his","0");
			}
			
			tmp.insert();
	}
	System.out.println("TempMasicFile at RteGetFromBOD size : "+tmp.fileSize()); 
	}

	void buildTmp()throws  Exception
	{
		tmp = 	new TempMasicFile("insureapp",fieldName,fieldlen);
		
		// Rows are keyed by policyNo and also by blife then policyNo.
		tmp.keyField(true,false,new String[]{"policyNo"});
		tmp.keyField(true,false,new String[]{"blife","policyNo"});
		
		tmp.buildTemp();
		System.out.println("buildTmp in RteGetFromBOD success!!!");
	}

}
