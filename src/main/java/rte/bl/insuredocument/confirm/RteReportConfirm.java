/*
 * Builds confirmation reports into temporary files and returns their names, choosing the report by
 * the number of parameters. Three parameters give a pair of summary files for a year; four give a
 * detail list for a key and status. Five give either a not-answered list or, when the flag starts
 * with L, a tabianletter search for a month. Each branch fills a TempMasicFile from
 * ConfirmReportData, copies it to a temp name from RteRpt and closes it before returning the name.
 */
package rte.bl.insuredocument.confirm;

import manit.rte.Result;
import manit.rte.Task;

import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

public class RteReportConfirm implements Task
{

    public Result execute(Object obj)
    {
	if(!(obj instanceof Object[]))
	{ 
	    return new Result("Invalid Parameter  : Object [] ", -1);
	}	
	Object[] os = (Object[])obj;
	try
	{
	  if(os.length == 3)
	  {
	     String company = (String)os[0];
	     String year = (String)os[1];
	     String typePol = (String)os[2];
	     String fileName = RteRpt.getTempName("rptinsure");
	     System.out.println(" fileName="+fileName);
	     // dataSumary yields two files; index 0 goes to the first temp name and index 1 to the
	     // second, and the returned array keeps that order.
	     TempMasicFile[] fils = new ConfirmReportData(year).dataSumary(typePol.charAt(0));
	     String fileName1 = RteRpt.getTempName("rptinsure");
	     System.out.println(" fileName="+fileName1);
	     RteRpt.recToTemp(fils[0], fileName);
	     RteRpt.recToTemp(fils[1], fileName1);
	     fils[0].close();
	     fils[1].close();
	     return new Result(new String[]{fileName,fileName1}, 0);
	  }
	  else if(os.length == 4)
	  {
	     String company = (String)os[0];
	     String typePol = (String)os[1];
	     String key = (String)os[2];
	     String status = (String)os[3];
	     String fileName = RteRpt.getTempName("rptinsure");
	     System.out.println(" fileName="+fileName);
	     // The year given to ConfirmReportData is the first four characters of the key, so the key
	     // needs at least four characters.
	     TempMasicFile fil = new ConfirmReportData(key.substring(0,4)).dataConfirmDet(typePol.charAt(0),key,status);
	     RteRpt.recToTemp(fil, fileName);
	     fil.close();
	     return new Result(fileName, 0);
	  }
	  else if(os.length == 5)
	  { 
	     String flag = (String)os[4];
	     // Only the first character of the flag is tested; any other flag is passed whole to
	     // dataConfirmNotAns.
	     if(flag.charAt(0) != 'L')
	     {
		 String company = (String)os[0];
		 String typePol = (String)os[1];		 
		 String key = (String)os[2];
		 String month = (String)os[3];
		 String fileName = RteRpt.getTempName("rptinsure");
		 System.out.println(" fileName="+fileName);
		 TempMasicFile fil = new ConfirmReportData(key.substring(0,4)).dataConfirmNotAns(typePol.charAt(0),key,month,flag);
		 RteRpt.recToTemp(fil, fileName);
		 fil.close();
		 return new Result(fileName, 0);
	      }
	     else
	     {
		 String company = (String)os[0];
		 String typePol = (String)os[1];		 
		 String key = (String)os[2];
		 String month = (String)os[3];
		 String fileName = RteRpt.getTempName("rptinsure");
		 System.out.println(" fileName="+fileName);
 		 TempMasicFile fil = new ConfirmReportData(key.substring(0,4)).searchToTabianLetter(key,typePol,month);
		 RteRpt.recToTemp(fil, fileName);
		 fil.close();
		 return new Result(fileName, 0);
	     }
	  }
	}
	catch(Exception e)
	{
	    return new Result(e.getMessage(), 1);
	}	
	// Parameter counts other than 3, 4 or 5 fall through to this -1 result.
	return new Result("Invalid Parameter  : Object [3] \u00cb\u00c3\u00d7\u00cd Object[4] ", -1);
    }
}
