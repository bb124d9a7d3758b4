/*
 * Copies every card-print history record whose sequence number and print year are at or above the
 * given values into a new temporary file, and returns the file's name with code 0. execute calls
 * buildTemp before scanning, so the temp file and its layout exist before any insert. Any failure,
 * including a missing history file, returns code 1 with the exception message.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSearchPrintingDetail implements Task {
	TempMasicFile tmp;
	Mrecord hisFile;
	/**
	 * Parameter: 0. year <String>
	 *            1. start seqNo <String>
	 *     */
	public Result execute( Object obj ) {
		try {
			//Initial Parameter
			String[] Data = (String[]) obj;
			String year = Data[0];
			String startSeqNo = Data[1];
			
			String date = DateInfo.sysDate();
			String sysYear  = (date.substring( 0 , 4));
			
			
			//Build tmp file
			buildTemp();
			
			if( !CFile.isFileExist( "hissmrtcard@newservice" )) {
				throw new Exception("error!!! can't open \"hissmrtcard@newservice\"");
			}
			hisFile = CFile.opens("hissmrtcard@newservice");

			// Reads the whole history file. Both tests are lower bounds only, so year "2015" with
			// seqNo "05" also keeps a record printed in 2016 with seqNo "07".
			boolean f = hisFile.first();
			while( f ){
				
				// check condition			
				if( 0 <= M.cmps( hisFile.get("seqNo"), startSeqNo ) && 
						0 <= M.cmps(hisFile.get("printCardDate").substring(0,4), year )) {
					
					//Insert condition 
					tmp.set("policyNo", hisFile.get("policyNo") );
					tmp.set("printDate", hisFile.get("printCardDate") );
					tmp.set("seqNo", hisFile.get("seqNo") );
					tmp.set("branch", hisFile.get("actionBranch"));		//Is not branch !!!
					// No space is put between the prefix and the first name.
					tmp.set("name", hisFile.get("preName") + hisFile.get("firstName") + " " + hisFile.get("lastName"));
					tmp.set("address1", hisFile.get("address1") );
					
					tmp.set("address2", hisFile.get("address2") + " " + hisFile.get("zipCode"));
					tmp.set("sendType", hisFile.get("sendType"));
					tmp.set("remark","");

					tmp.insert();
				}

					f = hisFile.next();				
			}
						
			System.out.println("tmp file size : " + tmp.fileSize());
			// On success the result carries the temp file's name, not its rows.
			return new Result( tmp.name() ,0);
			
		} catch( Exception e ) {
			return new Result( e.getMessage(), 1 );
		}
	}
	
	// Build Temporary File
	void buildTemp() throws Exception{
		String[] fld = {	"policyNo",		"printDate",		"seqNo",		
				"branch",			"name",				"address1",	
				"address2",		"sendType",		"remark" };
		// Widths match fld by position, so both arrays must keep the same length and order.
		int[] size =	{	8,					8,						2,
				3,						100,					150,
				150,					1,						100
		};
		
		tmp = new TempMasicFile( "insureapp", fld, size);
		tmp.keyField(true, false, new String[]{"policyNo", "printDate", "seqNo"});
		
		tmp.buildTemp();
		
		System.out.println("bl  --- >> can build Temp ");
	}
}
