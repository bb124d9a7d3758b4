/*
 * Read-only lookups on the insuredocument files that return fields of a keyed record, or a fixed
 * default when no record matches. The short lookups use one exact key. The stockdepart and packing
 * lookups position on a compound key, step forward with next() while the leading key part still
 * matches, and stop at the first record that meets every criterion. Most methods open their file
 * again on each call. isInBranchOfPart only scans an array, and the W and S cases return before
 * any file is opened.
 */
package rte.bl.insuredocument.distributedocuments;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class StockInfo {

	public static boolean remote = false;

	String strRemote = "false";

	public static String getRemDoucument( String branch , String unit  ) throws Exception
	{
		String remark   = "";

		Mrecord cfile = CFile.opens("publisherdetail@insuredocument");

		if ( cfile.equal(branch+unit)){

			remark = cfile.get("unitRem");
		}


		return remark;
	}

	/**
	 * Static here, so it needs no instance. It returns the trimmed docName, or "" when docCode is
	 * not a key.
	 */
	public static String getDocumentName( String  docCode ) throws Exception
	{
		String doccName = "";
		Mrecord  doc = CFile.opens("document@insuredocument");

		if (doc.equal(docCode))
		{
			doccName =  doc.get("docName").trim();
		}

		return doccName;
	}


	public static String getTypeOfDoc( String  docCode ) throws Exception
	{
		String typeOfDoc = "";

		Mrecord  doc = CFile.opens("document@insuredocument");


		if (doc.equal(docCode)){
			typeOfDoc =  doc.get("typeOfdoc").trim();
		}

		return typeOfDoc;
	}



	public static String getStatusStockDepart( String deptCode,String  docCode, String startNo ) throws Exception // StockDepart
	{
		String statusStock = "";


		Mrecord  stock = CFile.opens("stockdepart@insuredocument");


		stock.start(2);

		// The scan starts from the record equalGreat finds for docCode+deptCode and ends at the
		// first record with another docCode, so a match must lie inside that run.
		boolean okfind = stock.equalGreat(docCode+deptCode);
		System.out.println(" ----->>.getStatusStockDepart okfind : "+okfind);

		while (okfind && docCode.compareTo(stock.get("docCode")) ==0 )
		{

			// The first record with the same trimmed deptCode and a startNo for which M.cmps
			// returns 0 supplies the trimmed statusStock; otherwise "" is returned.
			if (deptCode.compareTo(stock.get("deptCode").trim()) ==0  && M.cmps(startNo, stock.get("startNo")) ==0)
			{
				statusStock = stock.get("statusStock").trim();

				break;
			}
			okfind = stock.next();

		} // end while(okfind)

		System.out.println(" --- >>> getStatusStock Depart = "+statusStock);
		return statusStock;
	}//end func getStatusStock Depart


	public static String getDistributeDate( String  branch, String deptCode, String docCode, String startNo, String lastNo  ) throws Exception
	{
		String distributeDate = "";

		Mrecord  pack = CFile.opens("packing@insuredocument");


		// An exact hit on branch+deptCode is needed to start. Without it the result is "", even if
		// later records of the branch would match.
		boolean okfind =pack.equal(branch+deptCode);

		boolean loop = true;
		// Scanning continues with next() until deptCode, docCode, startNo and lastNo all match or
		// the branch's records end.
		while (okfind && branch.trim().compareTo(pack.get("branchCode").trim()) ==0 && loop )
		{


			// The loop test trims both sides of the branch comparison, and deptCode and docCode
			// are trimmed here too, while startNo and lastNo go through M.cmps.
			if (deptCode.trim().compareTo(pack.get("deptCode").trim()) ==0 && docCode.compareTo(pack.get("docCode").trim())==0 && M.cmps(startNo, pack.get("startNo")) ==0 && M.cmps(lastNo, pack.get("lastNo")) ==0 )
			{
				distributeDate = pack.get("distributeDate");
				loop = false;
			}

			okfind = pack.next();
		}

		return distributeDate;
	}

	public static boolean isInBranchOfPart(String[][] part , String branch ) throws Exception
	{
		for ( int i=0;i<part.length;i++)
		{
			// Only the first column of each row is checked; an empty array gives false.
			if ( M.cmps(part[i][0], branch) ==0)  return true;


		} // end for( ...

		return false;
	}


	public static String getDepartRecivedDate( String typeOfDoc,String deptCode, String docCode , String statNo) throws Exception // StockDepart
	{


		String depRecDate = "00000000";

		// Types W and S return eight zeros without opening stockdepart.
		if ( "W".compareTo(typeOfDoc) == 0  ||
				"S".compareTo(typeOfDoc) == 0  ) return depRecDate;

		Mrecord  stock = CFile.opens("stockdepart@insuredocument");



		stock.start(2);

		boolean okfind = stock.equalGreat(docCode+deptCode);
		System.out.println(" -------------- >>>.. okfind : "+okfind);

		while (okfind && docCode.compareTo(stock.get("docCode")) ==0 )
		{

			if (deptCode.compareTo(stock.get("deptCode").trim()) ==0  && statNo.compareTo(stock.get("statNo")) ==0)
			{
				depRecDate = stock.get("receiveDate");

				break;
			}
			okfind = stock.next();

		} // end while(okfind)


		return depRecDate;
	}

	/**
	 * Returns {receiveDate, userID, currentNo} from the first stockdepart record with this trimmed
	 * deptCode and an exactly equal statNo. Types W or S, or no match, yield zero-filled defaults
	 * of eight, seven and twelve characters.
	 */
	public static String[] getDepartRecivedDateBy( String typeOfDoc,String deptCode, String docCode , String statNo) throws Exception // StockDepart
	{

		System.out.println(" ..... >>> innser getDepartRecivedDeateBy : ");
		String depRecDate = "00000000";
		String userID = "0000000";
		String currentNo = "000000000000";

		if ( "W".compareTo(typeOfDoc) == 0  ||
				"S".compareTo(typeOfDoc) == 0  ) return new String[]{depRecDate,userID, currentNo};

		Mrecord  stock = CFile.opens("stockdepart@insuredocument");


		stock.start(2);

		boolean okfind = stock.equalGreat(docCode+deptCode);
		System.out.println(" -------------- >>>.. okfind : "+okfind);

		while (okfind && docCode.compareTo(stock.get("docCode")) ==0 )
		{

			if (deptCode.compareTo(stock.get("deptCode").trim()) ==0  && statNo.compareTo(stock.get("statNo")) ==0)
			{
				depRecDate = stock.get("receiveDate");
				userID     = stock.get("userID");
				currentNo  = stock.get("currentNo");

				break;
			}
			okfind = stock.next();

		} // end while(okfind)


		return new String[]{depRecDate,userID, currentNo};
	}

}
