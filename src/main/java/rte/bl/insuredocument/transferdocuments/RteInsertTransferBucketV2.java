/*
 * Records a batch of document-number transfers and adjusts the sending branch's stock entries to
 * match. execute unpacks an Object[] of opcode, document code and a Vector of byte arrays. Opcode
 * 1 passes the vector to insertBucketTransfer, which stores each array as an RtransferDoc record
 * in transferdocs@insuredocument and then calls transferDocument for it. transferDocument moves
 * currentNo of the matching stockdepart@insuredocument entry, may insert the remainder as a new
 * entry, and inserts an S entry for the receiving branch. The boolean outcome lands in the field
 * isSuccess, which execute turns into a result code.
 */
package rte.bl.insuredocument.transferdocuments;

import java.util.Vector;

import layout.insuredocument.RtransferDoc;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertTransferBucketV2 implements Task {
	boolean isSuccess = false;
	String docCode = "";
	int op = 0;
	
	/**
	 * Result codes are -1 when input is not an Object[], 2 with the exception message when the try
	 * block throws (bad casts included), 0 when isSuccess is true and 1 otherwise. An opcode other
	 * than 1 does no work and leaves isSuccess as it was.
	 */
	public Result execute(Object input) {
		if (!(input instanceof Object[])) {
			return new Result("Invalid Parameter  : Object []", -1);
		}
		try {
			System.out
					.println("  ============= RteInsertTransferBucketV2 =============== ");
			Object[] obj = (Object[]) input;
			int opCode = (Integer) obj[0];
			docCode = (String) obj[1];
			switch (opCode) {
			case 1: // insert bucket transfer

				Vector vResult = (Vector) obj[2];
				isSuccess = insertBucketTransfer(vResult);

				break;
			default:
				break;
			}

		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
		if (isSuccess)
			return new Result(new Boolean(isSuccess), 0);
		else
			return new Result(new Boolean(isSuccess), 1);
	}

	/**
	 * Each element is stored before it is applied to stock, and a failed store throws and skips
	 * the rest. okSuccess is overwritten per element, so only the last element's result is
	 * returned, and an empty vector returns false.
	 */
	public boolean insertBucketTransfer(Vector vResult) throws Exception {
		System.out
				.println("1.......... Pelo_insertBucketTransfer ...... vResult.size() = "
						+ vResult.size());
		boolean okSuccess = false;
		String filename = "transferdocs@insuredocument";
		Record rec;
		Mrecord recb = CFile.openbuild(filename);
		for (int i = 0; i < vResult.size(); i++) {
			rec = new RtransferDoc().copy();
			rec.putBytes((byte[]) vResult.elementAt(i));
			if (recb.insert(rec) == false) {
				throw new Exception(M
						.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c5\u00a7\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e2\u00cd\u00b9\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
			} else {
				okSuccess = transferDocument(rec);
				System.out.println("2..........................okSuccess : "
						+ okSuccess);
			}

		}// for

		return okSuccess;
	}

	public boolean transferDocument(Record recD) throws Exception {
		System.out.println(".......... Pelo_transferDocument......");
		System.out.println(" .....record : branchCode "
				+ recD.get("branchCode") + " docCode = " + recD.get("docCode")
				+ " oldStartNo = " + recD.get("oldStartNo") + " oldCurrentNo = "
				+ recD.get("oldCurrentNo") + " oldLastNo = "
				+ recD.get("oldLastNo"));

		boolean okSuccess = false;
		boolean okfind = false;
		String filename = "stockdepart@insuredocument";
		Mrecord recCa = CFile.opens(filename);

		// The fields are joined untrimmed behind the status letter, with a single space after
		// branchCode.
		String key = "R" + recD.get("branchCode") + " "
				+ recD.get("docCode") + recD.get("oldStartNo")
				+ recD.get("oldSendDate");
		okfind = recCa.equal(key);
		System.out.println(" ------------- >>.  okfindR = " + okfind);

		// no "R" entry found: look for the same range with status "T"
		if (!okfind) {
			key = "T" + recD.get("branchCode") + " "
					+ recD.get("docCode") + recD.get("oldStartNo")
					+ recD.get("oldSendDate");
			okfind = recCa.equal(key);

		}
		// The walk stops when next() finds no entry, or when the current entry's status is neither
		// R nor T, its trimmed deptCode differs from the trimmed branchCode, or its docCode
		// differs.
		System.out.println(" ------------- >>.  okfindT = " + okfind);

		// walk the stock entries of this branch and document code
		while (okfind
				&& (("R").compareTo(recCa.get("statusStock")) == 0 || ("T")
						.compareTo(recCa.get("statusStock")) == 0)
				&& recD.get("branchCode").trim().compareTo(
						recCa.get("deptCode").trim()) == 0
				&& recD.get("docCode").compareTo(recCa.get("docCode")) == 0) {

			System.out.println(" ........... stkD ==>>> startNo : "
					+ recCa.get("startNo") + " currentNo : "
					+ recCa.get("currentNo") + "  lastNo : "
					+ recCa.get("lastNo"));
			System.out.println(" ........... recD ==>>> startNo : "
					+ recD.get("startNo") + " currentNo : "
					+ recD.get("currentNo") + "  lastNo : "
					+ recD.get("lastNo"));

			System.out
					.println(" condition = "
							+ (M.cmps(recD.get("startNo"), recCa
									.get("currentNo")) >= 0 && M.cmps(
									recD.get("lastNo"), recCa
											.get("lastNo")) <= 0));

			// An entry qualifies when cmps of the transfer's startNo, or else its currentNo,
			// against the entry's currentNo is zero or more, and cmps of the transfer's lastNo
			// against the entry's lastNo is zero or less. The logged condition above covers only
			// the startNo half.
			if ((M.cmps(recD.get("startNo"), recCa.get("currentNo")) >= 0 && M
					.cmps(recD.get("lastNo"), recCa.get("lastNo")) <= 0)
					|| (M.cmps(recD.get("currentNo"), recCa
							.get("currentNo")) >= 0 && M.cmps(recD
							.get("lastNo"), recCa.get("lastNo")) <= 0)) {

				// Saved before the entry is marked T, so the remainder entry keeps the original
				// status.
				String tmpStatusStock = recCa.get("statusStock");
				String tmpSendDate = recCa.get("sendDate");

				// Both branches set currentNo to setlen(addnum(transfer lastNo, "1"), 12) and set
				// status T. Only the else branch also stamps currentDate with DateInfo.sysDate().
				if (M.cmps(recD.get("currentNo"), recCa.get("startNo")) > 0
						&& M.cmps(recD.get("lastNo"), recCa.get("lastNo")) == 0) {
					recCa.set("currentNo", M.setlen(M.addnum(recD
							.get("lastNo"), "1"), 12));
					recCa.set("statusStock", "T");
					okSuccess = recCa.update();
				} else {
					recCa.set("currentNo", M.setlen(M.addnum(recD
							.get("lastNo"), "1"), 12));
					recCa.set("statusStock", "T");
					recCa.set("currentDate", DateInfo.sysDate());
					okSuccess = recCa.update();
				}
				System.out
						.println(" ---- peloBugInsert () = updateOk = "
								+ okSuccess);
				// The transfer ended inside the entry, so the remainder is inserted as its own
				// entry from the currentNo set above, the number after the transfer's lastNo, up to
				// oldLastNo. The walk ends there.
				if (okSuccess
						&& M.cmps(recD.get("lastNo"), recCa.get("lastNo")) < 0) {
					recCa.set("deptCode", recD.get("branchCode"));
					recCa.set("docCode", recD.get("docCode"));
					recCa.set("sendDate", recD.get("oldSendDate"));
					recCa.set("receiveDate", recD.get("oldReceiveDate"));
					recCa.set("startNo", recCa.get("currentNo"));
					recCa.set("lastNo", recD.get("oldLastNo"));
					recCa.set("currentDate", recD.get("sysDate"));
					recCa.set("userID", recD.get("buserID"));
					recCa.set("statusStock", tmpStatusStock);
					// This replaces okSuccess, so the S entry below depends on this insert rather
					// than on the update.
					okSuccess = recCa.insert();
					break;
				}
			}

			// Reached when the entry did not qualify or the transfer ran to its lastNo. Later
			// qualifying entries are updated as well, each replacing okSuccess.
			okfind = recCa.next();
		}// while
		System.out.println(" ------------ >>> updateOk : " + okSuccess);
		// Runs only after a successful last write, adding the receiving branch's entry built from
		// forBranch, transferDate and the transfer's numbers, with status S.
		if (okSuccess) {
			recCa.set("deptCode", recD.get("forBranch"));
			recCa.set("docCode", recD.get("docCode"));
			recCa.set("sendDate", recD.get("transferDate"));
			recCa.set("receiveDate", "00000000");
			recCa.set("startNo", recD.get("startNo"));
			recCa.set("lastNo", recD.get("lastNo"));
			recCa.set("currentNo", recD.get("currentNo"));
			recCa.set("currentDate", recD.get("sysDate"));
			recCa.set("userID", "0000000");
			recCa.set("statusStock", "S");
			okSuccess = recCa.insert();

		}

		return okSuccess;
	}

}
