/*
 * Runs as a Task that stamps rows in the yearly distributedoc file and then writes follow-up stock
 * or packing records. execute reads an Integer selector from element 0 of the parameter array and
 * passes the whole array to one of two batch methods. Each batch method reads a period, a user ID
 * and a Vector of serialized records from the later elements. Each batch opens distributedoc for
 * the period's first four characters, finds rows on key 3 by docCode plus startNo, and marks them
 * S in updateBucketOfHOF or W in transportationFreeCharge. The S path then writes stockdepart rows
 * for every bucket, and the W path inserts a packinglot row for each successfully updated match.
 */
package rte.bl.insuredocument.packing;

import java.util.Vector;

import layout.insuredocument.RBucketDocs;
import layout.insuredocument.RPackingInfo;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteUpdateDistDocsBucket implements Task
{
	public RteUpdateDistDocsBucket()
	{
	}

	/**
	 * Returns code -1 when param is not an Object[], code 1 with the exception message when a
	 * batch throws, and otherwise code 0 carrying the Boolean; a selector other than 1 or 2 gives
	 * code 0 with false.
	 */
	public Result execute(Object param)
	{
		System.out.println(" ========= RteUpdateDistDocsBucket ========");
		boolean ok = false;		
		if( !( param instanceof Object [] ) )
			return new Result("Invalid Parameter  : Object [] ", -1);
		try
		{
			Object o [] = (Object []) param;
			System.out.println(" --------- >>>> 1 param.length = "+o.length);
			Object o2 [] = (Object []) o;
			System.out.println(" --------- >>>> 2 o.length = "+o2.length);
			// The selector sits in element 0 and the full array is passed on, so the batch methods
			// read their own arguments from index 1 onward.
			switch( ((Integer)o[0]).intValue() )
			{
				case 1 : // updateBucketOfHOF( Object []) 
					ok = updateBucketOfHOF(o2);
					break;
				case 2 : // transportationFreeCharge( Object []) 
					ok = transportationFreeCharge(o2);
					break;
				default : break;
			}	
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(), 1);
		}
		return new Result( new Boolean(ok), 0);
	}
	
	// --- updated bucket of branch --
	public boolean updateBucketOfHOF(Object o []) throws Exception
	{
		System.out.println("  --- updateBucketOfHOF o.length : "+o.length);
		boolean ok = true;
		// Expects o[1] to be a period whose first four characters name the yearly file, o[3] the
		// user stamped on the matched row, and o[4] a Vector of byte arrays, each holding one
		// RBucketDocs record.
		String docPeriod = o[1].toString();
		String branch = o[2].toString();
		String userID = o[3].toString();
		Vector v = (Vector) o[4];
		Mrecord dff = null;
		String specSheet = "0";

		dff = CFile.opens("distributedoc"+docPeriod.substring(0,4)+"@insuredocument");
		// Key 3 is the key searched below with docCode and startNo concatenated.
		dff.start(3);
		for(int j=0; j<v.size(); j++)
		{
			// -- 1. get docCode, startNo  of bucket
			// -- 2. if distributedoc is found update
			//		 setup status = 'S'
			
			Record recDocs = (Record) new RBucketDocs().copy();
			recDocs.putBytes((byte [])v.elementAt(j));
			specSheet = "0";
			// A bucket with no matching distributedoc row is still written to stockdepart; only
			// the stamping is skipped.
			if( dff.equal( recDocs.get("docCode") + recDocs.get("startNo") ) )
			{
				// -- update and set 'S'
				dff.set("packingDate", DateInfo.sysDate());
				dff.set("puserID", userID);
				dff.set("lotNo", "000000000000");
				dff.set("sendDate", DateInfo.sysDate());
				dff.set("status", "S");
				dff.set("sysDate", DateInfo.sysDate());
				// specSheet is reset per bucket. When no distributedoc row matches, "0" is used
				// for the split below.
				specSheet = dff.get("specSheet");
				dff.update();
			}
			System.out.println(" --- >>> dff specSheet : "+specSheet);
			// docCode here comes from the bucket.
			String unitRem = BlPackingInfo.getUnitRem(recDocs.get("docCode"));
			// -- document type R or T
			if( recDocs.get("typeOfDoc").compareTo("R") == 0 || recDocs.get("typeOfDoc").compareTo("T") == 0 )
			{
				// -- insert to stockdepart split bunds for insert new record
				ok = insertStockDepart( BlPackingInfo.splitBundsRem(unitRem, specSheet, recDocs.get("startNo"), recDocs.get("lastNo")), 
										recDocs.get("branchCode"), 
										recDocs.get("docCode"), 
										recDocs.get("puserID") );
			}
			else
			{
				// -- insert running number to stockdepart
				ok = insertNoRunningDepart( 
											  recDocs.get("currentNo")
											, recDocs.get("branchCode")
											, recDocs.get("docCode")
											, recDocs.get("puserID")
										   );
			}
		}
		// ok holds only the last bucket's insert result, so earlier failures are overwritten, and
		// an empty Vector returns true.
		return ok;
	}

	/**
	 * Expects o[1] the period, o[2] the user ID and o[3] a Vector of byte arrays, each an
	 * RPackingInfo record; the result is the last item's outcome, false when that item had no
	 * match or a failed update or insert, and true for an empty Vector.
	 */
	public boolean transportationFreeCharge(Object o []) throws Exception
	{
		System.out.println(" ----->>> transportationFreeCharge o.length : "+o.length);
		boolean ok = true;
		String docPeriod = o[1].toString();
		String userID = o[2].toString();
		Vector v = (Vector) o[3];
		Mrecord dff = null;			// distributedoc
		Mrecord pkf = null;			// packinglot
		String specSheet = "0";

		dff = CFile.opens("distributedoc"+docPeriod.substring(0,4)+"@insuredocument");
		dff.start(3);
		for(int j=0; j<v.size(); j++)
		{
			// -- 1. get docCode, startNo  of bucket
			// -- 2. if distributedoc is found update
			//		 setup status = 'W'
			Record recPkf = (Record) new RPackingInfo().copy();
			recPkf.putBytes((byte [])v.elementAt(j));
			ok = false;
			if( dff.equal( recPkf.get("docCode") + recPkf.get("startNo") ) )
			{
				// -- update and set 'W'
				dff.set("packingDate", DateInfo.sysDate());
				dff.set("puserID", userID);
				dff.set("lotNo", "000000000000");
				// Unlike the S path, sendDate is cleared to zeros and status becomes W; the
				// packinglot row later takes its lotNo from the packing record rather than these
				// zeros.
				dff.set("sendDate", "00000000");
				dff.set("status", "W");
				dff.set("sysDate", DateInfo.sysDate());
				specSheet = dff.get("specSheet");
				ok = dff.update();
			}
			System.out.println(" --- >>> dff specSheet : "+specSheet);
			// ok is reset per item, so the packinglot insert runs only when a distributedoc row
			// matched and was updated, and distributeDate comes from that record.
			if( ok )
			{
				// -- insert to packing
				if ( !CFile.isFileExist("packinglot"+docPeriod.substring(0,4)+"@insuredocument") )
				{
					pkf = CFile.openbuild("packinglot"+docPeriod.substring(0,4)+"@insuredocument");
				}
				else
				{
					pkf = CFile.opens("packinglot"+docPeriod.substring(0,4)+"@insuredocument");
				}
				pkf.set("packingDate", DateInfo.sysDate());
				// distributeDate comes from the distributedoc row just updated, and chargeLinker
				// starts as twelve zeros.
				pkf.set("distributeDate", dff.get("distributeDate"));
				pkf.set("part", recPkf.get("part"));
				pkf.set("branchCode", recPkf.get("branchCode"));
				pkf.set("docCode", recPkf.get("docCode"));
				pkf.set("startNo", recPkf.get("startNo"));
				pkf.set("unitRem", recPkf.get("unitRem"));
				pkf.set("status", recPkf.get("status"));
				pkf.set("trans", recPkf.get("trans"));
				pkf.set("ftrans", recPkf.get("ftrans"));
				pkf.set("sysDate", DateInfo.sysDate());
				pkf.set("lotNo", recPkf.get("lotNo"));
				pkf.set("chargeLinker", "000000000000");
				ok = pkf.insert();
			}
			System.out.println(" --- >>>> okSuccess : "+ok);
		}
		return ok;
	}

	// ---- stockdepart procedure ----
	public boolean insertStockDepart(Vector pdfRun, String branch, String docCode, String userID)
		throws Exception
	{
		// Writes one stockdepart row per String [] in pdfRun, with datas[0] as both startNo and
		// currentNo and datas[1] as lastNo; the result is the last insert's, and an empty Vector
		// inserts nothing and returns true.
		boolean ok = true;
		Mrecord sdf = CFile.opens("stockdepart@insuredocument");
		for (int k = 0; k < pdfRun.size(); k++)
		{
			String [] datas = (String [])pdfRun.elementAt(k);	
			sdf.set("deptCode", branch);
			sdf.set("docCode", docCode);
			sdf.set("sendDate", DateInfo.sysDate());
			sdf.set("receiveDate", "00000000");
			sdf.set("startNo", datas[0]);
			sdf.set("lastNo", datas[1]);
			sdf.set("currentNo", datas[0]);
			sdf.set("currentDate", DateInfo.sysDate());	
			sdf.set("userID", userID);
			sdf.set("statusStock", "S");
			ok = sdf.insert();
		}
		return ok;
	}

	/**
	 * Writes one stockdepart row whose startNo and lastNo are "0" passed through M.setlen to 12
	 * and whose currentNo is the given number passed through M.setlen to 12; receiveDate stays
	 * 00000000 here as in insertStockDepart.
	 */
	public boolean insertNoRunningDepart(String currentNo, String branch, String docCode, String userID) throws Exception
	{
		boolean ok = false;
		System.out.println(" --------->>> insertNoRunningDepart : "+currentNo);
		Mrecord sdf = CFile.opens("stockdepart@insuredocument");
		int k = 1;
		sdf.set("deptCode", branch);
		sdf.set("docCode", docCode);
		sdf.set("sendDate", DateInfo.sysDate());
		sdf.set("receiveDate", "00000000");
		sdf.set("startNo", M.setlen("0",12));
		sdf.set("lastNo", M.setlen("0",12));
		sdf.set("currentNo", M.setlen(currentNo,12));
		sdf.set("currentDate", DateInfo.sysDate());	
		sdf.set("userID", userID);
		sdf.set("statusStock", "S");
		ok = sdf.insert();
		return ok;
	}
}
