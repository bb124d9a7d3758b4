/*
 * Produces packing and shipping reports from the insuredocument packing files. makeReport picks
 * one of three searches by argument count, writes the temp rows to the output file and records
 * status 1. The two-argument search lists the packing expenses of one pack date, filtered to
 * region or non-region departments. The three-argument search joins packing records in a pack-date
 * range with their expenses, agent names and document names. The four-argument search lists sent
 * expenses in a send-date range, and every search decides region membership through
 * PackingInfo.isRegionBranch.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.insuredocument.PackingInfo;
import utility.rteutility.PublicRte;

public class SearchSendListForReport implements InterfaceRpt{

	/**
	 * print report
	 * @param args
	 */
	public void makeReport(String[] args) throws Exception{
		System.out.println(" ========== SearchSendListForReport ================ ");

		// Any value other than exactly "false" enables remote mode.
		if (args[0].compareTo("false") == 0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);

		String appServer = args[1];
		System.out.println(" appserv = " + args[1]);

		String fileName = args[2];
		System.out.println(" filename = " + args[2]);

		System.out.println(" args = " +args.length);

		TempMasicFile tmp = null;

		for (int i=0; i< args.length ; i++){
			System.out.println(" --->>> args[" + i + "]= " + args[i]);
		}

		// Seven or more arguments select the send-date summary, six select the pack-date range
		// detail, and fewer select the single-date listing; every form passes args[3] as deptCode.
		if(args.length > 6){
			tmp = startSearch(args[3], args[4], args[5], args[6]);
		}else if(args.length > 5){
			tmp= startSearch(args[3], args[4], args[5]);
		}else{
			tmp= startSearch(args[3], args[4]);
		}
		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(tmp, fileName);
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(appServer, fileName, 1);
	}

	/**
	 * @param deptCode String
	 * @param packDate String
	 * @return TempMasicFile
	 */
	public TempMasicFile startSearch(String deptCode, String packDate) throws Exception{
		// Names and widths pair by position and must stay the same length; rows are keyed on
		// packDate and then deptCode.
		String[] fieldName = new String[]{"packDate", "deptCode", "numPack", "boxSize", "weight", "price", "totalPrice", "status"};
		int iNo[] = { 8,4,2,1,12,12,12,1};
		TempMasicFile tmp = new TempMasicFile("insureapp",fieldName,iNo);
		tmp.keyField(true, false, new String[]{"packDate", "deptCode"});
		tmp.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");

		Mrecord mPackingExpense = CFile.opens("packingexpense@insuredocument");

		// Index 1 is searched by pack date, and the loop reads consecutive records while their
		// packDate equals the argument exactly.
		mPackingExpense.start(1);

		boolean okFind = mPackingExpense.equal(packDate);

		while(okFind && packDate.compareTo(mPackingExpense.get("packDate")) == 0){
			// Only whether deptCode is "00" matters here: "00" keeps region departments and any
			// other value keeps non-region departments. The code itself is never compared with a
			// record's department.
			if(deptCode.compareTo("00") == 0){
				System.out.println(" 555555555555555 branch " + deptCode);
				if(!PackingInfo.isRegionBranch(mPackingExpense.get("deptCode").trim())){
					// next() must run before continue, or the loop would test the same record
					// again without end.
					okFind = mPackingExpense.next();
					continue;
				}
			}else{
				System.out.println(" --------------- >>> branch " + deptCode);
				if(PackingInfo.isRegionBranch(mPackingExpense.get("deptCode").trim())){
					okFind = mPackingExpense.next();
					continue;
				}
			}
			tmp.set("packDate", mPackingExpense.get("packDate"));
			tmp.set("deptCode", mPackingExpense.get("deptCode"));
			tmp.set("numPack", mPackingExpense.get("numPack"));
			tmp.set("boxSize", mPackingExpense.get("boxSize"));
			tmp.set("weight", mPackingExpense.get("weight"));
			tmp.set("price", mPackingExpense.get("price"));
			tmp.set("totalPrice", mPackingExpense.get("totalPrice"));
			tmp.set("status", mPackingExpense.get("status"));
			tmp.insert();
			okFind = mPackingExpense.next();
		}

		System.out.println(" ---->> tmpFile.fileSize() = " + tmp.fileSize());
		return (tmp);
	}

	/**
	 * @param deptCode String
	 * @param startDate String
	 * @param endDate String
	 * @return TempMasicFile
	 */
	public TempMasicFile startSearch(String deptCode, String startDate, String endDate) throws Exception{
		String[] fieldName = new String[]{"agentCode", "agentName", "deptCode", "docCode", "docName", "typeOfdoc", "numPack", "boxSize", "priceUnit", "specialPrice", "totalPrice", "sendDate", "status"};
		int[] iNo = new int[]{2, 100, 4, 2, 50, 1, 2, 1,12,12,12,8,1};
		TempMasicFile tmp = new TempMasicFile("insureapp",fieldName,iNo);
		tmp.keyField(true, false, new String[]{"sendDate","deptCode"});
		tmp.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");

		Mrecord mPacking = CFile.opens("packing@insuredocument");
		Mrecord mPackingExpense = CFile.opens("packingexpense@insuredocument");
		Mrecord mTransferAgent = CFile.opens("transferagent@insuredocument");
		Mrecord mDocument = CFile.opens("document@insuredocument");

		// Index 2 starts at the first pack date not before startDate. The range test compares
		// strings, so start, end and stored dates need the same fixed-width format for the order
		// to hold.
		mPacking.start(2);

		boolean okFind = mPacking.equalGreat(startDate);

		while(okFind && mPacking.get("packDate").compareTo(endDate) <= 0){
			System.out.println(" ................ packRec.get(packDate) : " + mPacking.get("packDate"));
			// Region departments are left out of this report.
			if(!PackingInfo.isRegionBranch(mPacking.get("deptCode").trim())){
				// Each packing record restarts the expense scan at its own pack date, so the
				// expenses of a date are read once for every packing record of that date.
				mPackingExpense.start(1);
				String key = mPacking.get("packDate");
				System.out.println(" key : " + key);
				System.out.println(" pacRec(deptCode) : " + mPacking.get("deptCode"));
				boolean okFind2 = mPackingExpense.equal(key);

				while(okFind2 && key.compareTo(mPackingExpense.get("packDate")) == 0){
					System.out.println(" ..................... packRec(deptCode): " + mPacking.get("deptCode"));
					System.out.println(" ..................... packEx(deptCode) : " + mPackingExpense.get("deptCode"));
					// Expenses join on both pack date and department; the agent and document
					// lookups fill in blank text when their key is not found.
					if(mPacking.get("deptCode").compareTo(mPackingExpense.get("deptCode")) == 0){
						tmp.set("agentCode", mPackingExpense.get("agentCode"));
						if(mTransferAgent.equal(mPackingExpense.get("agentCode"))){
							tmp.set("agentName", mTransferAgent.get("agentName"));
						}else{
							tmp.set("agentName", "");
						}
						tmp.set("deptCode", mPacking.get("deptCode"));
						tmp.set("docCode", mPacking.get("docCode"));
						if(mDocument.equal(mPacking.get("docCode"))){
							tmp.set("docName", mDocument.get("docName"));
							tmp.set("typeOfdoc", mDocument.get("typeOfdoc"));
						}else{
							tmp.set("docName", "");
							tmp.set("typeOfdoc", "");
						}
						tmp.set("numPack", mPackingExpense.get("numPack"));
						tmp.set("boxSize", mPackingExpense.get("boxSize"));
						tmp.set("priceUnit", mPackingExpense.get("price"));
						tmp.set("specialPrice", mPackingExpense.get("specialPrice"));
						tmp.set("totalPrice", mPackingExpense.get("totalPrice"));
						tmp.set("sendDate", mPackingExpense.get("sendDate"));
						tmp.set("status", mPackingExpense.get("status"));
						// An expense matching several packing records of the same date and
						// department is inserted once for each of them.
						tmp.insert();
					}
					okFind2 = mPackingExpense.next();
				}
			}
			okFind = mPacking.next();
		}
		return (tmp);
	}

	/**
	 * @param deptCode String
	 * @param startDate String
	 * @param endDate String
	 * @param status String
	 * @return TempMasicFile
	 */
	public TempMasicFile startSearch(String deptCode,
									 String startDate,
									 String endDate,
									 String status) throws Exception{
		System.out.println(" ddddddddddddddddddddddddddddddd ");
		String[] fieldName = new String[]{"agentCode", "agentName", "numPack", "boxSize", "weight", "specialPrice", "totalPrice", "sendDate"};
		int[] iNo = new int[]{2, 100, 4, 2, 12, 12, 12, 8};
		TempMasicFile tmp = new TempMasicFile("insureapp",fieldName,iNo);
		tmp.keyField(true, false, new String[]{"sendDate"});
		tmp.buildTemp();

		Mrecord mPackingExpense = CFile.opens("packingexpense@insuredocument");
		Mrecord mTransferAgent = CFile.opens("transferagent@insuredocument");

		// Index 2 starts at the first send date not before startDate, and the scan stops at the
		// first send date after endDate by string comparison.
		mPackingExpense.start(2);

		boolean okFind = mPackingExpense.equalGreat(startDate);
		System.out.println(" okFind : " + okFind);
		System.out.println(" ddddff : " +(mPackingExpense.get("sendDate").compareTo(endDate) <= 0));
		while(okFind && mPackingExpense.get("sendDate").compareTo(endDate) <= 0){
			System.out.println(" .................... deptCode : " + mPackingExpense.get("deptCode"));
			// Only non-region rows whose trimmed status is exactly "S" are listed; neither the
			// status argument nor deptCode is consulted.
			if(!PackingInfo.isRegionBranch(mPackingExpense.get("deptCode").trim())){
				if(mPackingExpense.get("status").trim().compareTo("S") == 0){

					tmp.set("agentCode", mPackingExpense.get("agentCode"));
					if(mTransferAgent.equal(mPackingExpense.get("agentCode"))){
						tmp.set("agentName", mTransferAgent.get("agentName"));
					}else{
						tmp.set("agentName", "");
					}
					tmp.set("numPack", mPackingExpense.get("numPack"));
					tmp.set("boxSize", mPackingExpense.get("boxSize"));
					tmp.set("weight", mPackingExpense.get("weight"));
					tmp.set("specialPrice", mPackingExpense.get("specialPrice"));
					tmp.set("totalPrice", mPackingExpense.get("totalPrice"));
					tmp.set("sendDate", mPackingExpense.get("sendDate"));
					tmp.insert();
				}

			}//if
			// The cursor advances for every record, kept or not, so rows that are filtered out do
			// not stall the loop.
			okFind = mPackingExpense.next();
		}//while
		System.out.println(" tmpFile ....... filesize = " + tmp.fileSize());
		return (tmp);
	}
}
