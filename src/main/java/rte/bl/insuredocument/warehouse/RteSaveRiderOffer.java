/*
 * Inserts one warehouse change record per rider offer entry, without checking for an existing
 * record first. The parameter and the entry layout (hcode, periodic, policy number, bind, current
 * box) match the clearing task, and so do the result codes: -1 for a bad parameter, 1 on an
 * exception, 0 with the success flag. The change file is picked by the first four characters of
 * the period.
 */
package rte.bl.insuredocument.warehouse;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveRiderOffer implements Task{
	boolean fsuccess;
	public RteSaveRiderOffer(){
		fsuccess =true;
	}

	public Result execute(Object param){
		if (!(param instanceof Object []))
			return new Result("Invalid Parameter  : Object [] ",-1);
		try{
			System.out.println(" --- RteSaveClearRiderOffer ()  --- ");
			Object [] obj = (Object []) param;
			String period = (String) obj[0];
			Vector vinfo = (Vector) obj[1];
			System.out.println(" --- >> vinfo.size() = "+vinfo.size());
			// For period 255301 this opens chg2553@warehouse; a period shorter than four
			// characters throws and is returned as code 1.
			Mrecord chgCard = CFile.opens("chg"+period.substring(0,4)+"@warehouse");
			for(int i=0;i < vinfo.size() ; i++){
				System.out.println(" -- > 0 ");
				String []sinfo = (String []) vinfo.elementAt(i);
				System.out.println(" -- > 1 ");
					chgCard.set("from","2242");
					chgCard.set("branch","000");
					chgCard.set("printDate","00000000");
					chgCard.set("bookNo","");
					//Rider
					System.out.println(" -- > 2 ");
					chgCard.set("hcode",   sinfo[0]);
					chgCard.set("bookNo","");
					chgCard.set("bookDate","00000000");
					//period
					System.out.println(" -- > 3 ");
					chgCard.set("periodic",  sinfo[1]);
					//BasicID
					System.out.println(" -- > 4 ");
					chgCard.set("policyNo",   sinfo[2]);
					chgCard.set("oldBox","0000000");
					//Box status  Active
					System.out.println(" -- > 5 ");
					chgCard.set("curBox",   sinfo[4]);
					chgCard.set("putOnDate",  DateInfo.sysDate() );
					chgCard.set("status","");
					chgCard.set("statusDate",  DateInfo.sysDate() );
					//Bind
					System.out.println(" -- > 6 ");
					chgCard.set("bind",   sinfo[3]);
					// A failed insert clears the flag but the loop still processes the remaining
					// entries.
					if (!chgCard.insert())
						fsuccess = false;

			}
			System.out.println(" --- RteSaveClearRiderOffer End () ---- ");
		}catch(Exception e){
			return new Result(e.getMessage(),1);
		}
		// The flag is only ever set true in the constructor, so a failure on this instance
		// persists into later calls.
		return new Result(new Boolean(fsuccess),0);
	}
}
