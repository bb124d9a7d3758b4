/*
 * Copies every row of chg<yyyymm>@warehouse as raw bytes into a new temp file with the same layout
 * and returns the temp file's name with code 0. When the first parameter starts with 'Y',
 * CFile.build is called on the warehouse file before it is opened. mchg is closed in the finally
 * block on every path.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadClearRiderOffer implements Task
{
	Mrecord mchg = null;
	TempMasicFile tmp;

	public Result execute(Object param)
	{
		try
		{
			if (!(param instanceof Object[]))
				return new Result("Invalid Parameter  : Object [] { yyyymm }",-1);
	
			String yyyymm , clearAll;
			Object [] obj = (Object[]) param;
			
			// clearAll comes before yyyymm in the array. An empty clearAll makes charAt throw, and
			// the call returns code 2.
			clearAll = (String) obj[0];
			yyyymm = (String) obj[1];

			if (clearAll.charAt(0) == 'Y')
				 CFile.build("chg"+yyyymm+"@warehouse");
			System.out.println(" yyyymm : "+ yyyymm);
			mchg = CFile.openbuild("chg"+yyyymm+"@warehouse");
			
			tmp = new TempMasicFile("insureapp",mchg.layout());
			tmp.keyField(false, false, new String[] {"policyNo"});
			tmp.keyField(false, false, new String[] {"bind","from","policyNo"});
			tmp.buildTemp();

			loadFileToTemp();
			
			System.out.println("tmpName"+tmp.name()+":"+tmp.fileSize());
			return new Result(tmp.name(),0);
		}
		catch (Exception e)
		{
			return new Result(e.getMessage(),2);
		}
		finally
		{
			CFile.close(mchg);
		}
	}
	
	private void loadFileToTemp() throws Exception
	{
		// Rows are copied in file order from first() until next() returns false.
		boolean ok = mchg.first();
		while (ok)
		{
			tmp.putBytes(mchg.getBytes());
			tmp.insert();
			ok = mchg.next();
		}
		
	}

}
