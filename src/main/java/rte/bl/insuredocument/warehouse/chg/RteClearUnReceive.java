package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteClearUnReceive implements Task{

	public Result execute( Object o ){
		if( !( o instanceof Object[] ) ){
			return new Result("Invalid Parameter  : Object[] ", -1);
		}
		try {
			System.out.println(" --- This RteClearUnReceive  --- ");
			boolean success = true;
			Object arr[] = ( Object[] )o;
			Vector records = (Vector)arr[0];
			// Every record is processed; the returned Boolean is false if any record fails to clear.
			for(int i=0; i<records.size(); i++){
				success = clearUnreceive((String[])records.elementAt(i)) && success;
			}
			return new Result(new Boolean(success),0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}

	public boolean clearUnreceive( String rec[] ) throws Exception{
		//rec[2] = PRINT DATE
		//rec[3] = RESERVE
		boolean l=false;
		Mrecord unre=CFile.opens("unreceive@warehouse");
		// The unreceive key is rec[1] plus "CHG". The scan runs while jobCode is CHG and deletes
		// only the first row whose reserve and printDate match.
		boolean st=unre.equal(rec[1]+"CHG");// Find delete unrecive
		while(st && unre.get("jobCode").equals("CHG")){
			if(unre.get("reserve").equals(rec[3])&&unre.get("printDate").equals(rec[2])){//delete
				l=unre.delete();
				break;
			}
			st=unre.next();
		}
		if(l){ // if success delete from unreceive clear from chg
			String yyyy=rec[2].substring(0,4); // need yyyy for find rec at  == chgYYYY@warehouse
			String key0 = rec[0]+rec[2]+rec[3]+rec[1];
			System.out.println(" key0 = "+key0);
			Mrecord chg = CFile.opens("chg"+yyyy+"@warehouse");
			// chg is looked up on index 4 by rec[1] alone; key0 is only printed.
			chg.start(4);
			boolean found=chg.equal(rec[1]);
			System.out.println(" -- L is : "+found);
			if(found)
			{
				// Clears the status and stamps statusDate with today's date.
				chg.set("status", "");
				chg.set("statusDate", DateInfo.sysDate());
				chg.update();
			}
		}
		return l;
	}

}
