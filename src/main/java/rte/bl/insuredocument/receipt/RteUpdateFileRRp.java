/*
 * Reads a caller-supplied temp file of fifteen fixed fields and copies each row's flagForBook onto
 * the matching record of the checkrrp file for one branch and month. If that step reports success,
 * it builds a new temp file from every checkrrp record whose flagForBook begins with a space. In
 * that file the name field holds a sales name looked up from requestID. execute takes {fileName,
 * branch, yyyymm} and runs updateData before load. It returns the new temp file's name with code
 * 0, or the exception message with code 2, and closes the three opened files in finally.
 */
package rte.bl.insuredocument.receipt;

import manit.Layout;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.prename.Prename;

public class RteUpdateFileRRp implements Task
{
	Mrecord tmp;
	TempMasicFile temp;
	Mrecord checkrrp;
	Mrecord fname;
	/**
	 * len and field are parallel arrays, so each width belongs to the name at the same index. Both
	 * must change together because they define the input layout and the output temp file alike.
	 */
	int [] len = {12,8,1,1,8,1,9,6,6,1,10,10,20,12,60};
	String[] field ={"rpNo","policyNo","typeOfPol","currentStatus","cancelDate","originalStatus",
		"premium","statusDate","payPeriod","flagForBook","requestID","requestPosition",
		"bookToInsured","feeRp","name"};
	Layout lay;
	String fileName,branch,yyyymm;

	public RteUpdateFileRRp ()
	{

	}

	public Result execute (Object obj)
	{
        Object o[];
		if(!(obj instanceof Object[]))
	  	return new Result("Invalid Parameter  : Object [] {fileName,branch,yyyymm}",-1);

		o = (Object[])obj;

        fileName = (String)o[0];
        branch  = (String)o[1];
        yyyymm  = (String)o[2];
		try
		{
			// The caller's file is opened with this layout, so it must carry exactly these fifteen
			// fields in this order and with these widths.
			lay = new Rtemp(field,len).layout();
			tmp = Masic.opent(fileName,lay);
			// The file name is the prefix followed by branch and then yyyymm, so each branch and
			// month pair selects its own checkrrp file.
			checkrrp = CFile.opens("checkrrp"+branch+yyyymm+"@insuredocument");
			fname = CFile.opens("name@sales");
			boolean on = updateData(tmp);

			temp = new TempMasicFile("insureapp",field,len);
			// The key rpNo plus typeOfPol mirrors the concatenated key that updateData uses to
			// find checkrrp records.
			temp.keyField(false,false,new String[] {"rpNo","typeOfPol"});
			temp.buildTemp();

			// on reflects only the last matched update. If no input row matched, the temp file is
			// still built and its name returned, but it stays empty.
			if(on)
			{
				load(temp);
			}

			return new Result( temp.name(), 0 );

		}catch(Exception e)
		{
			return new Result( e.getMessage() , 2);
		}finally
		{
			CFile.close(tmp, checkrrp, fname);
		}
	}

    private String getSaleName(String code)
    {
    	// When fname has a record for the code, the result is the abbreviated prename, then the
    	// first name, a space and the last name, each trimmed. Otherwise the code itself is
    	// returned, so the name field then holds the raw requestID.
    	if(fname.equal(code))
    	{
    		return Prename.getAbb(fname.get("preName").trim()) + fname.get("firstName").trim() +
    		" " + fname.get("lastName").trim();
    	}
    	else return code;
    }

	private boolean updateData(Mrecord tmp) throws Exception
	{
		boolean update = false;
		// Every input row is visited. A row changes checkrrp only when its trimmed rpNo followed
		// by its trimmed typeOfPol is an existing checkrrp key.
		for(boolean has = tmp.first();has;has = tmp.next())
		{
			if(checkrrp.equal(tmp.get("rpNo").trim() + tmp.get("typeOfPol").trim()))
			{
				System.out.println("=temp.rpNo===>" + tmp.get("rpNo"));
				System.out.println("=temp.flag===>" + tmp.get("flagForBook"));
				checkrrp.set("flagForBook",tmp.get("flagForBook"));

				// update is overwritten on each match, so the method returns the result of the
				// last matched record's update, not of all of them.
				update = checkrrp.update();
				System.out.println("==B===>" + update);

				System.out.println("=checkrrp.flag===>" + checkrrp.get("flagForBook"));
			}
		}
		return update;
	}

	private void load(Mrecord f) throws Exception
	{
		// This scans the whole checkrrp file, not only the rows just updated, and keeps those
		// whose flagForBook starts with a space.
		for(boolean has = checkrrp.first();has;has = checkrrp.next())
		{
			if(checkrrp.get("flagForBook").charAt(0) == ' ')
			{
				temp.set("rpNo",checkrrp.get("rpNo"));
				temp.set("policyNo",checkrrp.get("policyNo"));
				temp.set("typeOfPol",checkrrp.get("typeOfPol"));
				temp.set("currentStatus",checkrrp.get("currentStatus"));
				temp.set("cancelDate",checkrrp.get("cancelDate"));
				temp.set("originalStatus",checkrrp.get("originalStatus"));
				temp.set("premium",checkrrp.get("premium"));
				temp.set("statusDate",checkrrp.get("statusDate"));
				temp.set("payPeriod",checkrrp.get("payPeriod"));
				temp.set("flagForBook",checkrrp.get("flagForBook"));
				temp.set("requestID",checkrrp.get("requestID"));
				temp.set("requestPosition",checkrrp.get("requestPosition"));
				temp.set("bookToInsured",checkrrp.get("bookToInsured"));
				temp.set("feeRp",checkrrp.get("feeRp"));
				// Only this field is not a straight copy: it is the sales name built from
				// requestID.
				temp.set("name",getSaleName(checkrrp.get("requestID")));

				temp.insert();
			}
		}
	}
}
