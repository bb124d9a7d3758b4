/*
 * Writes rider offer entries into the warehouse change file for a period, updating the box of
 * policies already present and inserting full records for the rest. The parameter is an Object
 * array of a period string and a Vector of String arrays holding hcode, periodic, policy number,
 * bind and current box, in that order. The result code is -1 for a bad parameter, 1 with the
 * message on an exception, and 0 with the success flag otherwise.
 */
package rte.bl.insuredocument.warehouse;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveClearRiderOffer implements Task{
	/**
	 * Set true only in the constructor, so once an insert fails, later calls on the same instance
	 * also report false.
	 */
	boolean fsuccess;
	public RteSaveClearRiderOffer(){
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
			Mrecord chgCard = CFile.openbuild("chg"+period+"@warehouse");
			chgCard.start(4);
			for(int i=0;i < vinfo.size() ; i++){
				System.out.println(" -- > 0 ");
				String []sinfo = (String []) vinfo.elementAt(i);
				System.out.println(" -- > 1 ");
				// Lookup uses the policy number after start(4); a match only gets the new box and
				// today's putOnDate.
				if( chgCard.equal(sinfo[2]) ){
							System.out.println(" -- > 5 ");
							chgCard.set("curBox",   sinfo[4]);
							chgCard.set("putOnDate",  DateInfo.sysDate() );
							chgCard.update();
				}else{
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
					// A failed insert clears the flag but the loop carries on with the remaining
					// entries.
					if (!chgCard.insert())
						fsuccess = false;
				}

			}
			System.out.println(" --- RteSaveClearRiderOffer End () ---- ");
		}catch(Exception e){
			return new Result(e.getMessage(),1);
		}
		return new Result(new Boolean(fsuccess),0);
	}
}
