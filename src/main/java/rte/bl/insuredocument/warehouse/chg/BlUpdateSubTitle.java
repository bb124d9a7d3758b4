/*
 * Inserts a subtitle row into the warehouse subtitle file for each entry of DocsInfo.doc_string,
 * with hcode "A" plus the entry's first element.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.insuredocument.DocsInfo;

public class BlUpdateSubTitle implements Task
{

	public BlUpdateSubTitle()
	{
	}

	public Result execute(Object data)
	{
		try
		{
			System.out.println("-------------------" + (String)data);
			Mrecord subtitle = CFile.opens("subtitle@warehouse");
			for(int i = 0; i < DocsInfo.doc_string.length; i++)
			{
				String hcode = "A" + DocsInfo.doc_string[i][0];
				String description = DocsInfo.doc_string[i][1];
				subtitle.set("hcode", hcode);
				subtitle.set("description", description);
				// The first failed insert throws, and the catch turns it into a Result with code
				// 1; rows inserted before it remain.
				if(!subtitle.insert())
					throw new Exception("can't insert hcode : " + hcode);
			}

		}
		catch(Exception e)
		{
			return new Result(e.getMessage(), 1);
		}
		return new Result("Insert Success", 0);
	}
}
