/*
 * Runs as a Task that stores incoming bucket documents in a distributedoc file and then updates
 * stockdocument rows for each of them. execute unpacks the parameter array, saves branch and
 * userID in instance fields, and for operation 1 hands the document vector to
 * insertBucketDocsFile. That method inserts one record per element, then calls reduceStock for
 * types W and G or decreaseStock for the rest. Both walk the stockdocument rows with status R for
 * the document code, setting currentNo, status, date and userID until the quantity left reaches
 * zero. The stock updates write the userID set by execute, so execute has to run before them on
 * the same instance.
 */
package rte.bl.insuredocument.distributedocuments;

import java.util.Vector;

import layout.insuredocument.RBucketDocs;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/*
 *  RteInsertBucketDocs
 *
 *  Description :  Insert To distributedoc from Bucket
 */
public class RteInsertBucketDocs implements Task{


	String branch = "000";

	/**
	 * Set by execute on every call and written into each stockdocument row that reduceStock or
	 * decreaseStock updates.
	 */
	String userID = "";



	/**
	 * Expects Object[]{Integer operation, String branch, String userID, Object[] data}, with
	 * data[0] a Vector of byte arrays. Result code -1 means param was not an array, and 2 carries
	 * the message of any exception, including a bad cast or a short array. Code 0 returns the
	 * operation's value.
	 */
	public Result execute( Object param ){
		if ( !( param instanceof Object[] ))
			return new Result( "Invalid Parameter  : Object []", -1 );
		try{
			System.out.println("  ============= RteInsertBucketDocs =============== ");
			Object[] klass = (Object[])param;
			int operate = (Integer)klass[0];


			branch = (String)klass[1];
			userID = (String)klass[2];

			Object[] data = (Object[]) klass[3];

			Object result = null;

			// Only operation 1 is handled; any other value leaves result null and still returns
			// code 0.
			switch(operate){
			case 1: result = insertBucketDocsFile((Vector) data[0] );  break;


			} // end switch..


			System.out.println(" =============== End of RteInsertBucketDocs ============== ");

			return new Result( result, 0 );
		}catch(Exception e){
			return new Result( e.getMessage(), 2 );
		}
	} // end exec


	// .................. get lotRunning เพื่อให้ได้ lotNo ใหม่ ..............

	private String getlotRunning(String branch) throws Exception{

		String  lotNo = DateInfo.sysDate().substring(2, 4)+branch+"00000000";
		Mrecord runningFile = CFile.openbuild( "lotRunning@insuredocument");

		if (runningFile.less(lotNo)){

			if ( runningFile.get("lotNo").substring(2, 4).compareTo(branch) == 0
					&& DateInfo.sysDate().substring(0, 2).compareTo(runningFile.get("lotNo").substring(0, 2)) ==0  )     {


				lotNo = M.inc(runningFile.get("lotNo"));



				System.out.println(" ----- >>  result lotNo : "+lotNo);

			}


			else
				lotNo = DateInfo.sysDate().substring(2, 4)+branch+"00000001";

		}

		return lotNo;
	}




	// ...................... ( 2 )  inset bucket for real & stock distributeDoc ......................

	private Object insertBucketDocsFile(Vector docs )
	throws Exception {
		boolean okCut = false;

		// The target file name ends in the first four characters of DateInfo.sysDate(), so each
		// run writes to the file for the run date rather than one chosen by the caller.
		Mrecord distOfyear = CFile.openbuild( "distributedoc"+ DateInfo.sysDate().substring(0, 4)+"@insuredocument" );
		for ( int i=0; i< docs.size();i++){
			// A fresh copy of the RBucketDocs layout is filled from each element's bytes. Every
			// element must therefore be a byte[] laid out as that record; any other type throws
			// ClassCastException.
			Record insCoOfTem = new RBucketDocs().copy();

			insCoOfTem.putBytes((byte[])docs.elementAt(i));

			// A failed insert throws and ends the loop, so later elements are neither inserted nor
			// applied to stock.
			if ( !distOfyear.insert(insCoOfTem)){
				throw new Exception( M.stou( " \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00c5\u00a7\u00e3\u00b9\u00b6\u00d1\u00a7\u00e0\u00a1\u00e7\u00ba\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00b7\u00d5\u00e8\u00e1\u00a8\u00a1\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8" ) );
			} // end if

			System.out.println(" Nara_insert okSuccessful : "+insCoOfTem.get("typeOfDoc"));



			// W and G go to reduceStock, which compares the quantity with a row's currentNo
			// directly. Every other type goes to decreaseStock, which first looks for a row whose
			// currentNo to lastNo range holds the document's startNo.
			if ( insCoOfTem.get("typeOfDoc").compareTo("W") == 0 || insCoOfTem.get("typeOfDoc").compareTo("G") == 0)
			{
				okCut = reduceStock(insCoOfTem);
			}
			else okCut = decreaseStock(insCoOfTem);

			System.out.println("  cutStock is : "+okCut);

		} // end for


		// okCut is overwritten for each element, so the result reflects only the last document's
		// stock update; an empty vector returns false.
		return new Boolean(okCut);
	}


	private boolean reduceStock(Record cout ) throws Exception{
		System.out.println(" Nara_redueStock ");
		boolean okCut = false;

		String specSheet = cout.get("specSheet");
		System.out.println(" ..... reduceStock specSheet = "+specSheet);

		Mrecord  stockDocFile = CFile.opens("stockdocument@insuredocument");
		// Reading starts at the key "R"+docCode and stops at the first row whose status is not R
		// or whose docCode differs, so only this document's open rows are touched.
		boolean okFind = stockDocFile.equalGreat("R"+cout.get("docCode") );
		while (okFind &&  "R".compareTo(stockDocFile.get("status")) == 0  && cout.get("docCode").compareTo(stockDocFile.get("docCode")) == 0 ){


			String bSheet  =  stockDocFile.get("currentNo");

			System.out.println(" M.cmps(specSheet, bSheet) = "+M.cmps(specSheet, bSheet));

			// When specSheet equals the row's currentNo, the row is zeroed and closed, and nothing
			// remains to take.
			if ( M.cmps(specSheet, bSheet) == 0 )                  // ให้ Close
			{
				stockDocFile.set("currentNo", "000000000000" );
				stockDocFile.set("currentDate",DateInfo.sysDate());
				stockDocFile.set("status","C");
				stockDocFile.set("userID",userID);

				okCut = stockDocFile.update();
				specSheet = M.setlen("0", 12);
			}// จบที่หน้าเลย
			else if ( M.cmps(specSheet, bSheet) < 0 )   // จบอยู่กลาง ๆ ,ให้ currentNo  M.subnum(bSheet,specSheet)
			{
				// When specSheet is the smaller, the row stays open with currentNo set to
				// M.subnum(bSheet, specSheet) padded to 12 characters. specSheet is then zeroed so
				// the loop stops.
				stockDocFile.set("currentNo", M.setlen(M.subnum(bSheet,specSheet), 12) );
				stockDocFile.set("currentDate",DateInfo.sysDate());
				stockDocFile.set("userID",userID);

				okCut = stockDocFile.update();
				specSheet = M.setlen("0", 12);

			}
			else                                       // specSheet  > bSheet
			{
				stockDocFile.set("currentNo", "000000000000" );
				stockDocFile.set("currentDate",DateInfo.sysDate());
				stockDocFile.set("status","C");
				stockDocFile.set("userID",userID);

				okCut = stockDocFile.update();
				// The row is closed, and specSheet becomes M.subnum(specSheet, bSheet) for the
				// next matching row.
				specSheet = M.subnum(specSheet,  bSheet) ;
			}


			// Leaving once the quantity reaches zero keeps later open rows unchanged. If the rows
			// run out first, the remaining specSheet is not returned, and okCut holds only the
			// last update's result.
			if (  M.cmps(specSheet, "0") == 0 ) break;

			okFind = stockDocFile.next();
		} // end while ( okFind ...


		return okCut;
	}  // end reduceStock

	private boolean decreaseStock(Record cout ) throws Exception{
		boolean okCut = false;

		String specSheet = cout.get("specSheet");
		System.out.println(" ..... decreaseStock specSheet = "+specSheet);

		Mrecord  stockDocFile = CFile.opens("stockdocument@insuredocument");
		stockDocFile.start(0);

		boolean okFind = stockDocFile.equalGreat("R"+cout.get("docCode") );
		System.out.println(" .... okfind : "+okFind);
		while (okFind && cout.get("docCode").compareTo(stockDocFile.get("docCode")) == 0   && "R".compareTo(stockDocFile.get("status")) == 0   ){
			String qtySheet  = null;


			// only stock rows whose range holds startNo
			if (  M.cmps( cout.get("startNo"),stockDocFile.get("currentNo") ) >= 0 &&
					M.cmps( cout.get("startNo"),stockDocFile.get("lastNo")    ) <= 0  )
			{
				// Sheets left in the row, counting both ends: currentNo 101 and lastNo 200 give
				// 100. A startNo equal to lastNo falls inside the range above.
				qtySheet  =  M.addnum( M.subnum(stockDocFile.get("lastNo") , stockDocFile.get("currentNo")) , "1");


				// Exact fit: the quantity equals the sheets left and the document starts at
				// currentNo, so the row is closed with currentNo moved to lastNo.
				if ( M.cmps(specSheet, qtySheet) == 0  && M.cmps( cout.get("startNo"),stockDocFile.get("currentNo") ) ==0 )                  // ให้ Close
				{
					stockDocFile.set("currentNo", stockDocFile.get("lastNo") );
					stockDocFile.set("currentDate",DateInfo.sysDate());
					stockDocFile.set("userID",userID);
					stockDocFile.set( "status","C");

					okCut = stockDocFile.update();
					specSheet = M.setlen("0", 12);
				}// จบที่หน้าเลย
				else if ( M.cmps(specSheet, qtySheet) < 0) {  // ต้อง update เอา current มาทัน

					// With fewer sheets taken than remain, the row stays open and currentNo
					// becomes M.addnum of the document's lastNo and 1, padded to 12 characters.
					stockDocFile.set("currentNo", M.setlen(M.addnum(cout.get("lastNo"),"1") , 12));
					stockDocFile.set("currentDate",DateInfo.sysDate());
					stockDocFile.set("userID",userID);

					okCut = stockDocFile.update();
					specSheet = M.setlen("0", 12);
				}

				else if (M.cmps(specSheet, qtySheet) > 0 && M.cmps( cout.get("startNo"),stockDocFile.get("currentNo") ) ==0 ) // จบ lastNo
				{

					// A quantity larger than the row that starts at currentNo closes the row and
					// carries M.subnum(specSheet, qtySheet) to the next row that passes the range
					// test.
					stockDocFile.set("currentNo", stockDocFile.get("lastNo") );
					stockDocFile.set("currentDate",DateInfo.sysDate());
					stockDocFile.set( "status","C"  );
					stockDocFile.set("userID",userID);
					okCut = stockDocFile.update();
					specSheet = M.setlen(M.subnum(specSheet,  qtySheet), 12) ;
				}


				if (  M.cmps(specSheet, "0") == 0 ) break;

			}// end if..

			// Rows outside the range, and rows in range that fit none of the three cases, are
			// passed over unchanged. An example of the latter is a larger quantity whose startNo
			// is not the row's currentNo; specSheet stays as it was for them.
			okFind = stockDocFile.next();
		} // end while ( okFind ...


		return okCut;
	}  // end decre..



}
