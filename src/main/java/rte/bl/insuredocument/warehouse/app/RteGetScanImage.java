/*
 * Lists scanimages@warehouse entries for one period, branch and policy type, filtered by scan
 * state. execute unpacks a String[] of status, branch, period and type into fields and opens the
 * scan file and that year's app file. searchData then scans every scan record, cross-checks it
 * against the app file and collects policyNo, sysDate and scanDate. Any exception, including an
 * argument that is not a String[], returns its message with code -1.
 */
package rte.bl.insuredocument.warehouse.app;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetScanImage implements Task{
	Mrecord imgF;
	Mrecord appF;
	String status;
	String branch;
	String period;
	String type;
	Vector vec;
	
	public Result execute(Object obj){
		try
		{

			String[]	array	= (String[])obj;
			status	= array[0];
			branch	= array[1];
			period 	= array[2];
			type	= array[3];
			
			System.out.println("status : " + status + ", branch : " + branch + ", period : " + period + ", type : " + type);
			String year = period.substring(0,4);
			imgF		= CFile.opens("scanimages@warehouse");
			appF		= CFile.opens("app"+year+"@warehouse");
			appF.start(4);

			searchData();
		
		}
		catch(Exception e)	
		{
			return new Result(e.getMessage(),-1);
		}
		return new Result(vec ,0);
			
	}
	

	void searchData()throws Exception
	{
		vec				= new Vector();
		// Only the first six characters of period take part from here on, so an app record matches
		// only when its periodic equals exactly those six.
		period		= period.substring(0,6);
		
		boolean goOn;
		for(goOn	= imgF.first();goOn;goOn = imgF.next())
		{
			// status S : scanned only, U : not yet scanned only, otherwise all
			if(status.equals("S")?!imgF.get("scanDate").equals("00000000"):status.equals("U")?imgF.get("scanDate").equals("00000000"):true)
			{
				
				String tmp = period;
				if(tmp.equals(imgF.get("periodic")))
				{
					System.out.println("periodic true : " + imgF.get("policyNo"));
					String value	= imgF.get("policyNo");
					boolean ok = appF.equal(value);
					while(ok)
					{
						if(appF.get("policyNo").equals(value))
						{
							if(period.equals(appF.get("periodic")) && branch.equals(appF.get("branch").trim()) && type.equals(appF.get("policyType")))
							{
								vec.add(new String [] {imgF.get("policyNo"), imgF.get("sysDate"), imgF.get("scanDate")});
							}
							ok = appF.next();
						}
						else
						{
							ok = false;
						}
					}
				}
				
			}
			
		}
		
	}
	
	
}
