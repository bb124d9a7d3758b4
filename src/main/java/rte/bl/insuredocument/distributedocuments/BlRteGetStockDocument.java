/*
 * Builds a temporary file of document-number ranges for one document code, branch and requested
 * sheet count, then writes it out as a report. makeReport reads the arguments and calls
 * startSearch, which looks up the document type, gets a Vector of five-element String arrays from
 * getStockDocument and stores each as one temp record. getStockDocument takes from reservedstock
 * records (tagged "R") unless the type is G or W, then from stockdocument records (tagged "D")
 * while the count is still short. checkDupDocsInThisBranch trims each range and flags overlap with
 * this branch's stockdepart records.
 */
package rte.bl.insuredocument.distributedocuments;

import insuredocument.bucket.TempMasicFile;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

/**
 * Holds no fields, so each call depends only on its arguments and the records it opens.
 */
public class BlRteGetStockDocument implements InterfaceRpt {


	public BlRteGetStockDocument() {
	}


	/**
	 * Returns the trimmed typeOfdoc field of the document record matched by the code, or an empty
	 * string when equal finds none; an empty type is neither G nor W nor T nor R, so
	 * getStockDocument then reads reserved stock and takes the else path for stock records.
	 */
	private String getTypeOfDoc(String _docCode) throws Exception
	{
		String typeOfDoc = "";
		Mrecord document = CFile.opens("document@insuredocument");
		if(document.equal(_docCode) )
		{
			typeOfDoc = document.get("typeOfdoc").trim();
		}  
		return typeOfDoc;
	}


	/**
	 * The key is "01" followed by the document code, e.g. code "AB" gives "01AB"; returns the
	 * trimmed unitRem field or an empty string. getStockDocument only prints this value.
	 */
	private String getUnitRem(String _docCode) throws Exception 
	{
		String unitRem = "";
		String sKey1Value = "";
		Mrecord unitRemRec = CFile.opens("publisherdetail@insuredocument");

		sKey1Value = "01";
		sKey1Value += _docCode;
		if( unitRemRec.equal(sKey1Value) )
		{
			unitRem = unitRemRec.get("unitRem").trim();
		}
		return unitRem;
	}


	/**
	 * Picks a case by comparing curNo with both ends: equal to startNo uses lastNo and startNo,
	 * strictly between uses lastNo and curNo, each with "1" added through M.addnum. Equal to
	 * lastNo, before startNo or after lastNo all leave "0", so callers see no remaining sheets for
	 * such a record.
	 */
	private String calSheetStockRecord(String _startNo, String _lastNo, String _curNo) throws Exception
	{
		String balanceSheet = "0";

		if(M.cmps(_curNo, _startNo) == 0) 
		{
			balanceSheet = M.addnum(M.subnum(_lastNo, _startNo), "1");
		}
		else if( (M.cmps(_curNo, _startNo) > 0) && (M.cmps(_curNo, _lastNo) < 0) ) 
		{
			balanceSheet = M.addnum(M.subnum(_lastNo, _curNo), "1");
		}
		else if(M.cmps(_curNo, _lastNo) == 0) 
		{
			balanceSheet = "0";
		}
		return balanceSheet;
	}


	/**
	 * Applies M.addnum with "1" count minus one times to curNo set to length 12, so a count of 1,
	 * 0 or less returns the start unchanged; splitStockRp uses the result as the end of the range
	 * to hand out.
	 */
	private String loopCountSheet(String _curNo, String _numSheet) throws Exception 
	{
		String tempSheet = M.setlen(_curNo, 12);
		int count = M.ctoi(_numSheet);
		for(int i=1 ; i<count ; i++) 
		{
			tempSheet = M.addnum(tempSheet, "1");
		}
		return tempSheet;
	}


	/**
	 * Returns {start, end, current}, chosen by comparing the requested count with the balance from
	 * calSheetStockRecord. When they are equal or the request is larger the end is lastNo; when
	 * the request is smaller the end comes from loopCountSheet. Cases matching no branch, such as
	 * curNo equal to lastNo, leave all three as twelve zeros.
	 */
	private String[] splitStockRp(String _balanceSheet, String _numSheet, String _startNo, String _lastNo, String _curNo) throws Exception
	{
		System.out.println(" _splitStockRp ----------- >>> balanceSheet = " + _balanceSheet);
		System.out.println(" _startNo   : " + _startNo);
		System.out.println(" _lastNo    : " + _lastNo);
		System.out.println(" _currentNo : " + _curNo);

		String temp = "000000000000";
		String[] arRpNo = { temp, temp, temp };

		System.out.println(" --------------------------->> numSheet = " + _numSheet);
		if( M.cmps(_numSheet, _balanceSheet) == 0) 
		{
			System.out.println(" --------------------------->>condition 1 numSheet ==  balanceSheet  ");	
			if(M.cmps(_curNo, _startNo) == 0) 
			{
				arRpNo[0] = _startNo;
				arRpNo[1] = _lastNo;
				arRpNo[2] = _startNo;
			}
			else if(M.cmps(_curNo, _lastNo) == 0)
			{

			}
			else
			{
				arRpNo[0] = _curNo;
				arRpNo[1] = _lastNo;
				arRpNo[2] = _curNo;
			}
		}
		else if( M.cmps(_numSheet, _balanceSheet) < 0 )
		{
			System.out.println(" --------------------------->>condition 3 numSheet < balanceSheet  ");
			if(M.cmps(_curNo, _startNo) == 0) 
			{
				arRpNo[0] = _startNo;
				arRpNo[1] = loopCountSheet(_startNo, _numSheet);
				// curNo equals startNo in this branch, so the third slot matches the first.
				arRpNo[2] = _curNo;
			}
			else if( (M.cmps(_curNo, _startNo) > 0) && (M.cmps(_curNo, _lastNo) < 0) ) 
			{
				arRpNo[0] = _curNo;
				arRpNo[1] = loopCountSheet(_curNo, _numSheet);
				arRpNo[2] = _curNo;
			}
		}
		else if( M.cmps(_numSheet, _balanceSheet) > 0 )
		{
			System.out.println(" --------------------------->>condition 3 numSheet > balanceSheet  ");
			if(M.cmps(_curNo, _startNo) == 0) 
			{
				arRpNo[0] = _startNo;
				arRpNo[1] = _lastNo;
				arRpNo[2] = _curNo;
			}
			else if( (M.cmps(_curNo, _startNo) > 0) && (M.cmps(_curNo, _lastNo) < 0) ) 
			{
				arRpNo[0] = _curNo;
				arRpNo[1] = _lastNo;
				arRpNo[2] = _curNo;
			}
		}

		return arRpNo;
	}



	/**
	 * Returns true when any number from _startNo to _lastNo also lies in _tempStart to _tempLast,
	 * all set to length 12; the first match ends both loops.
	 */
	private boolean loopCheckDup(String _startNo, String _lastNo, String _tempStart, String _tempLast) throws Exception
	{
		System.out.println(" ------------ loopCheckDup ----------- ");
		boolean isDup = false;
		boolean isFound = false;

		String startNo = M.setlen(_startNo, 12);
		System.out.println(" startNo = " + startNo);
		String lastNo = M.setlen(_lastNo, 12);
		System.out.println(" lastNo = " + lastNo);
		String index = M.setlen(_tempStart, 12);
		System.out.println(" index : " + index);
		String theLast = M.setlen(_tempLast, 12);
		System.out.println(" theLast : " + theLast);

		while(M.cmps(startNo, lastNo) <= 0) 
		{
			isFound = false;
			// The index is reset for each candidate so every candidate is checked against the
			// whole second range.
			index = M.setlen(_tempStart, 12);	

			while( M.cmps(index, theLast) <= 0 ) 
			{
				if(M.cmps(startNo, index) == 0) 
				{
					isFound = true;
					break;
				}
				index = M.addnum(index, "1");
				// setlen after addnum keeps the index at length 12, like the other values it is
				// compared with.
				index = M.setlen(index, 12);
			}
			if(isFound)
			{
				isDup = true;
				break;
			}
			else 
			{
				startNo = M.addnum(startNo, "1");
				startNo = M.setlen(startNo, 12);
				System.out.println(" ---- >> startNo : " + startNo);
			}
		}
		System.out.println(" exit loop : isDup = " + isDup);
		return isDup;
	}



	/**
	 * Trims the range through calSheetStockRecord and splitStockRp, then walks this branch's
	 * stockdepart rows for the document and sets the flag to "1" at the first row loopCheckDup
	 * reports as overlapping. The fifth slot repeats rpStart, so rpCurNo never reaches the result.
	 */
	private String[] checkDupDocsInThisBranch(String _docCode, String _branchCode, String _startNo, String _lastNo, String _curNo, String _numSheet, String _at) throws Exception
	{
		// result: start no, end no, at, duplicate flag ("1"/"0"), current no
		String zero = "000000000000";
		String[] arStringReturn = { zero, "0000000000", _at, "", zero };
		String balanceSheet = "0";

		balanceSheet = calSheetStockRecord(_startNo, _lastNo, _curNo);
		System.out.println(" checkDupDocsInThisBranch --------------->>>> 14 :  balanceSheet = " + balanceSheet);
		System.out.println(" checkDupDocsInThisBranch --------------->>>> 14.1 :numSheet     = " + _numSheet);

		String[] arRpNo = splitStockRp(balanceSheet, _numSheet, _startNo, _lastNo, _curNo);
		System.out.println(" ---------------------------------------->>>>> 15 : arRpNo [0] = " + arRpNo[0] + " - arRpNo [1] = " + arRpNo[1]);

		String rpStart = arRpNo[0];
		String rpEnd = arRpNo[1];
		String rpCurNo = arRpNo[2];
		String isDup = "0";
		String sKey = "";
		Mrecord stockdepart = CFile.opens("stockdepart@insuredocument");
		stockdepart.start(2);

		sKey = _docCode;
		sKey += _branchCode;

		boolean isFind = stockdepart.equal(sKey);
		System.out.println(" Roja ____ isfind : " + isFind);

		// The loop ends once a row's docCode or trimmed deptCode differs, so only this branch's
		// rows for this document are checked.
		while(	(isFind) &&
				(_docCode.compareTo(stockdepart.get("docCode")) == 0) && 
				(_branchCode.compareTo(stockdepart.get("deptCode").trim()) == 0) )
		{
			System.out.println(" stockdepart.get(startNo) = " + stockdepart.get("startNo") + "  stockdepart.get(lastNo) = " + stockdepart.get("lastNo") );
			if( loopCheckDup(rpStart, rpEnd, stockdepart.get("startNo"), stockdepart.get("lastNo")) )
			{
				isDup = "1";
				break;
			}
			isFind = stockdepart.next();
		}

		arStringReturn[0] = rpStart;
		arStringReturn[1] = rpEnd;
		arStringReturn[2] = _at;
		arStringReturn[3] = isDup;
		arStringReturn[4] = rpStart;

		return arStringReturn;
	}




	/**
	 * Gathers ranges until the request is met: numGetSheet sums what reserved stock gave,
	 * numGetSheetSub holds what is still needed from stock records. Counts stay strings handled
	 * through M calls.
	 */
	private Vector getStockDocument(String _branchCode, String _docCode, String _numSheet, String _typeOfDoc) throws Exception
	{
		System.out.println("_____getStockDocument ----------------- >>> 3 : branchCode :  " + _branchCode + " docCode : " + _docCode + " numSheet : " + _numSheet);
		String numGetSheet = "0";
		String numSheet = _numSheet; 
		String typeOfDoc = _typeOfDoc;
		Vector vList = new Vector();

		String unitRem = getUnitRem(_docCode);
		System.out.println(" ----------------------------------------->>> 4 unitRem : " + unitRem);
		System.out.println(" ----------------------------------------->>> 5 typeOfDoc : " + typeOfDoc);

		// Types G and W skip reserved stock and are served only from stockdocument.
		if( (typeOfDoc.compareTo("G") != 0) && (typeOfDoc.compareTo("W") != 0) )
		{
			//get new doc
			Mrecord reservedStock = CFile.opens("reservedstock@insuredocument");
			boolean okFind = reservedStock.equalGreat(_docCode);

			while( (okFind) && 
				   (_docCode.compareTo(reservedStock.get("docCode")) == 0) )
			{
				String[] arStockRec = checkDupDocsInThisBranch
					(
						_docCode, 
						_branchCode, 
						reservedStock.get("startNo"), 
						reservedStock.get("lastNo"), 
						reservedStock.get("startNo"),
						M.subnum(numSheet, numGetSheet), 
						"R"
					);
				vList.add(arStockRec);
				//---------------------
				numGetSheet = M.addnum(numGetSheet, M.addnum(M.subnum(arStockRec[1], arStockRec[0]), "1"));
				if( M.cmps(numGetSheet, numSheet) >= 0 )
				{
					break;
				}

				okFind = reservedStock.next();
			}	//while >> reservd stock ยังมี rec เหลือของ docCode อยู่ และ ยอดขอ ยังไม่พอ
		}

		System.out.println(" ----------------------------------------->>> 6 numGetSheet = " + numGetSheet);
		System.out.println(" ----------------------------------------->>> 7 numSheet    = " + numSheet);
		if(M.cmps(numGetSheet, numSheet) < 0)
		{
			String numGetSheetSub = "0";
			// With nothing from reserved stock the whole request is still needed; otherwise only
			// the difference.
			if( M.cmps(numGetSheet, "0") == 0 )
			{
				numGetSheetSub = numSheet;
			}
			else 
			{
				numGetSheetSub = M.subnum(numSheet, numGetSheet);
			}
			System.out.println(" ----------------------------------------->>> 7.1  numGetSheet    = " + numGetSheetSub);

			//get new case >> ไม่เพียงพอ อาจจะไม่เหลือเล่ยก็เป็นไปได้
			Mrecord stockdoc = CFile.opens("stockdocument@insuredocument");
			// Records keyed with "R" are tried first. "N" is tried only when no "R" record of this
			// document is found.
			boolean okFind = stockdoc.equalGreat("R"+_docCode);
			System.out.println(" ----------------------------------------->>> 8.1 okFind = " + okFind);
			// The docCode check also catches equalGreat landing on a record of a following code.
			if( !okFind || (_docCode.compareTo(stockdoc.get("docCode")) != 0) )
			{
				okFind = stockdoc.equalGreat("N"+_docCode);
			}
			System.out.println(" ----------------------------------------->>> 8.2 okFind = " + okFind);

			while( (okFind) && 
					(_docCode.compareTo(stockdoc.get("docCode")) == 0) )
			{
				System.out.println(" ----------------------------------------->>> 9 typeOfDoc : " + typeOfDoc);
				// Only T and R are cut from stock ranges; every other type takes the else branch,
				// which uses currentNo as a single value, not a range.
				if( (typeOfDoc.compareTo("T") == 0) || (typeOfDoc.compareTo("R") == 0) )
				{
					String balanceSheet = calSheetStockRecord(stockdoc.get("startNo"), stockdoc.get("lastNo"), stockdoc.get("currentNo"));
					System.out.println(" ----------------------------------------->>> 10.1 balanceShee = " + balanceSheet);
					System.out.println(" ----------------------------------------->>> 10.2 numGetSheet = " + numGetSheetSub);

					String sheetCutStockDoc = "0";
					// Both branches add the same checkDupDocsInThisBranch result; they differ only
					// in the cut, the whole balance when the need covers it, else the remaining
					// need.
					if (M.cmps(numGetSheetSub, balanceSheet) >= 0)
					{
						vList.add
						(
							checkDupDocsInThisBranch
							(
								_docCode, 
								_branchCode, 
								stockdoc.get("startNo"), 
								stockdoc.get("lastNo"), 
								stockdoc.get("currentNo"), 
								numGetSheetSub, 
								"D"
							)
						);
						sheetCutStockDoc = balanceSheet;
						System.out.println(" condition 1 numGetSheet >=  balanceSheet");						
					}
					else if (M.cmps(numGetSheetSub, balanceSheet) < 0)
					{
						vList.add
						(
							checkDupDocsInThisBranch
							(
								_docCode, 
								_branchCode, 
								stockdoc.get("startNo"), 
								stockdoc.get("lastNo"), 
								stockdoc.get("currentNo"), 
								numGetSheetSub, 
								"D"
							)
						);
						sheetCutStockDoc = numGetSheetSub;
						System.out.println(" condition 2 numGetSheet < balanceSheet");
						System.out.println(" ----------------------------------------->>> 10.3 cutSheet = " + sheetCutStockDoc);
					}

					// The cut is compared with the original request numSheet, not the remaining
					// need, so the loop stops here when one record's cut equals the whole request.
					if(M.cmps(numSheet, sheetCutStockDoc) == 0)
					{
						break;
					}
					numGetSheetSub = M.subnum(numGetSheetSub, sheetCutStockDoc);
					System.out.println(" ----------------------------------------->>> 11 numGetSheet = " + numGetSheetSub);
					System.out.println(" ----------------------------------------->>> 12 vList  = " + vList.size() );
				}
				else
				{
					// These entries put the smaller of currentNo and the remaining need in the
					// start slot with a zero end; the fourth slot holds the type code, which
					// startSearch writes into fdup.
					String curNo = stockdoc.get("currentNo");
						if( M.cmps(numGetSheetSub, curNo) == 0 )
						{
							vList.add
							( 
								new String[] 
								{ 
									M.setlen(curNo, 12), 
									"000000000000", 
									"D", 
									_typeOfDoc, 
									stockdoc.get("currentNo") 
								} 
							);
						}
						else if( M.cmps(curNo, numGetSheetSub) > 0 )
						{
							vList.add
							( 
								new String[] 
								{ 
									M.setlen(numGetSheetSub, 12), 
									"000000000000", 
									"D", 
									_typeOfDoc, 
									stockdoc.get("currentNo") 
								} 
							);
						}
						else if( M.cmps(curNo, numGetSheetSub) < 0 )
						{
							vList.add
							( 
								new String[] 
								{ 
									M.setlen(curNo, 12), 
									"000000000000", 
									"D", 
									_typeOfDoc, 
									stockdoc.get("currentNo") 
								} 
							);
						}
						// The amount taken from this record is subtracted from the count still
						// needed.
						numGetSheetSub = (M.cmps(curNo, numGetSheetSub) < 0) ? M.subnum(numGetSheetSub, curNo) : "0";
				}

				// Stops when nothing more is needed; otherwise the next record is read and the
				// while guard ends the scan at the end of this document code.
				if(M.ctoi(numGetSheetSub) <= 0)
				{
					break;
				}
				okFind = stockdoc.next();
			}	
		}
		System.out.println(" ----------------------------------------->>> 13 exit vList.size() = " + vList.size());
		return vList;
	}






	/**
	 * Creates the keyed temp file and adds one record per vList entry; docCode, typeOfDoc and
	 * specSheet repeat on every row, the other fields come from the entry by position.
	 */
	public TempMasicFile startSearch
	(
			String _branchCode, 
			String _docCode, 
			String _numSheet
	) throws Exception
	{
		String fields[] = 
		{
				"docCode","startNo","lastNo","at","typeOfDoc",
				"fdup","specSheet","currentNo"
		};
		// Widths pair with the field names by position, e.g. startNo, lastNo and currentNo get 12,
		// the width of the numbers built elsewhere.
		int lengths[] = {2,12,12,1,1,1,7,12};
		TempMasicFile tmp = new TempMasicFile("insureapp",fields,lengths);
		tmp.keyField(true,false,new String[]{"startNo"});
		tmp.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");

		String typeOfDoc = getTypeOfDoc(_docCode);
		System.out.println(" -------------------- >>> 1 typeOfDoc : " + typeOfDoc);

		Vector vList = getStockDocument(_branchCode, _docCode, _numSheet, typeOfDoc);
		System.out.println(" -------------------- >>> 2 vList : " + vList.size());

		for(int x=0 ; x<vList.size() ; x++) 
		{
			String ar[] = (String[]) vList.elementAt(x);
			for(int j=0 ; j<ar.length ; j++) 
			{
				System.out.println(" ar[" + j + "] = " + ar[j]);
			}
			tmp.set("docCode", _docCode);
			tmp.set("startNo", ar[0]);
			tmp.set("lastNo", ar[1]);
			tmp.set("at", ar[2]);
			tmp.set("typeOfDoc", typeOfDoc);
			tmp.set("fdup", ar[3]);
			tmp.set("specSheet", _numSheet);
			tmp.set("currentNo", ar[4]);
			tmp.insert(); //--- add record to temporary
		}

		return tmp; 
	}


	/**
	 * Expects at least six arguments: remote flag, app server, output file name, branch code,
	 * document code and sheet count; fewer makes the array access throw. After writing the temp
	 * file to fileName it records status 1 for it.
	 */
	public void makeReport(String[] arg) throws Exception
	{

		System.out.println(" ========== Start BlRteGetStockDocument ================ ");
		// Only the exact string "false" turns remote off; any other value turns it on.
		if( arg[0].compareTo("false") == 0 )
		{
			PublicRte.setRemote(false);
		}
		else
		{
			PublicRte.setRemote(true);
		}

		String appServ = arg[1];
		System.out.println(" appserv = " + arg[1]);
		String fileName = arg[2];	
		System.out.println(" filename = " + arg[2]);

		System.out.println(" args = " + arg.length);

		for(int x=0 ; x<arg.length ; x++) 
		{
			System.out.println(" --->>> args[" + x + "]= " + arg[x]);
		}


		TempMasicFile tmp  ;
		tmp = startSearch(arg[3], arg[4], arg[5]);
		System.out.println("End startSearch process!  tmp.fileSize () "+tmp.fileSize());
		RteRpt.recToTemp(tmp, fileName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appServ, fileName, 1);
	}
}
