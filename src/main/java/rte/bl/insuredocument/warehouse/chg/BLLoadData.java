/*
 * Collects alteration records for a range of branches into one temporary file and returns that
 * file's name. result opens the branch table and picks one of three loaders by the option in the
 * parameter array. It builds that loader's empty temp layout, then walks the branch codes from the
 * start branch to the end branch. For each code found in the branch table, it asks the loader for
 * a per-branch file and appends that file's records. The temp lives in the shared field tmp, so a
 * temp must be built before insertTempIND or insertTempOW run.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class BLLoadData extends Mrte {

	/**
	 * Option codes read from element 0 of the parameter array; each one selects a loader class in
	 * result.
	 */
	final int ALTERATE_LOAD_IND = 0;
	final int ALTERATE_LOAD_ORD = 1;
	final int ALTERATE_LOAD_WHL = 2;
	/**
	 * Branch table opened by result; it is used only to test whether a branch code exists before
	 * loading that branch.
	 */
	Mrecord braFile;
	/**
	 * Shared temp file: built by a loader or by buildTempIOW, filled by the insert methods, and
	 * its name returned by result.
	 */
	TempMasicFile tmp = null;

	/**
	 * All three recognised options require the same six-element array; any other option value is
	 * rejected.
	 */
	public boolean paramOK(Object param) {
		System.out.println(" ============ BLLoadData ============ ");
		Object[] objs = (Object[]) param;
		int option = ((Integer) objs[0]).intValue();
		System.out.println("Option : " + option);
		switch (option) {
			case ALTERATE_LOAD_IND:
				return CheckParam.checkObjectArray(param, 6);
			case ALTERATE_LOAD_ORD:
				return CheckParam.checkObjectArray(param, 6);
			case ALTERATE_LOAD_WHL:
				return CheckParam.checkObjectArray(param, 6);
		}
		return false;
	}

	/**
	 * Expects {option, accDate, polType, type, fromBranch, toBranch}; accDate, polType and type
	 * are passed unchanged to the loader for every branch.
	 */
	public Object result(Object param) throws Exception {
		String fileName;
		try {
			System.out.println(" Start Rte ");
			Object[] objs = (Object[]) param;
			int option = ((Integer) objs[0]).intValue();
			System.out.println("option : " + option);
			String accDate = (String) objs[1];
			String polType = (String) objs[2];
			String type = (String) objs[3];
			
			String frombranch = (String)objs[4];
			String tobranch = (String)objs[5];
			String branch = frombranch;

			braFile = CFile.opens("brafile@commontable");
			switch (option) {
				case ALTERATE_LOAD_IND:
					RteLoadFileNameBranchAlterate2 altind = new RteLoadFileNameBranchAlterate2();
					tmp = altind.buildTempIND(); // build tmp Type to return
					// Advances branch with M.inc while M.cmps shows it has not passed tobranch, so
					// both end codes are included; codes absent from brafile are skipped without
					// calling the loader.
					while(M.cmps(branch,tobranch)<=0){
						System.out.println("branch : "+branch);
						if(braFile.equal(branch)){
							fileName = (String)altind.execute(new Object[]{accDate, polType, type, branch}).value();
							// The loader returns a file name whose records are copied into tmp,
							// which accumulates rows across all branches.
							tmp = insertTempIND(fileName); // insert in tmp
						}
						branch = M.inc(branch);
					}
					break;
				case ALTERATE_LOAD_ORD:
					RteLoadFileNameBranchOrd2Alterate2 altord = new RteLoadFileNameBranchOrd2Alterate2();
					tmp = altord.buildTempORD();
					while(M.cmps(branch,tobranch)<=0){
						System.out.println("branch : "+branch);
						if(braFile.equal(branch)){
							fileName = (String)altord.execute(new Object[]{accDate, polType, type, branch}).value();
							// ORD and WHL share insertTempOW because both copy records through
							// tmp's layout in the same way.
							tmp = insertTempOW(fileName);
						}
						branch = M.inc(branch);
					}
					break;
				case ALTERATE_LOAD_WHL:
					RteLoadFileNameBranchWhlAlterate2 altwhl = new RteLoadFileNameBranchWhlAlterate2();
					tmp = altwhl.buildTempWHL();
					while(M.cmps(branch,tobranch) <=0){
						System.out.println("branch : "+branch);
						if(braFile.equal(branch)){
							fileName = (String)altwhl.execute(new Object[]{accDate, polType, type, branch}).value();
							tmp = insertTempOW(fileName);
						}
						branch = M.inc(branch);
					}
					break;
			}

			System.out.println("RTE fileName return : "+tmp.name());
			System.out.println("RTE tmp fileSize return : "+tmp.fileSize());
			
			return tmp.name();

		} catch (Exception ex) {
			// Any failure reaches the caller as a plain Exception holding only the original
			// message.
			throw new Exception(ex.getMessage());
		}
	}

	public TempMasicFile insertTempIND(String fileName) throws Exception {
		System.out.println("temp IND size : "+tmp.fileSize());
		// Opens the loader's file with tmp's own layout so copied records line up field for field
		// with the temp; tmp must already be built.
		Mrecord fileStart = Masic.opent(fileName, tmp.layout());
		try {
			boolean flag = fileStart.first();
			while (flag) {
				tmp.insert(fileStart.copy());
				System.out.println("putOnDate" + fileStart.get("putOnDate") + " his "  + fileStart.get("his") );
				flag = fileStart.next();
			}
		} finally {
			// Closing in finally releases the source file even when an insert fails partway
			// through.
			fileStart.close();
		}
		System.out.println("temp IND size after insert : "+tmp.fileSize());
		return tmp;
	}

	public TempMasicFile insertTempOW(String fileName) throws Exception {
		System.out.println("temp O&W size : "+tmp.fileSize());
		Mrecord fileStart = Masic.opent(fileName, tmp.layout());
		try {
			boolean flag = fileStart.first();
			while (flag) {
				System.out.println("registerNo. " + fileStart.get("registerNo") + "  policyNo. " +fileStart.get("policyNo"));
				tmp.insert(fileStart.copy());
				flag = fileStart.next();
			}
		} finally {
			fileStart.close();
		}
		System.out.println("temp O&W size after insert : "+tmp.fileSize());
		return tmp;
	}

	/**
	 * Rebuilds tmp with a layout chosen by exact, case-sensitive polType; an unmatched value only
	 * logs and leaves tmp as it was.
	 */
	public void buildTempIOW(String polType) throws Exception {

		if (polType.equals("I") || polType.equals("OW")) {
			String[] fieldOfTmp = { "policyNo", "printDate", "registerNo", "effectiveDate","birthDate",
					"lifPremium", "effPrem", "sex", "incPremium", "blife", "status", "curBox", "bind","submitBranch" };
			int[] len = { 8, 8, 6, 1, 1, 1, 1, 1, 1, 2, 1, 7, 2, 4 };

			tmp = new TempMasicFile("insureapp", fieldOfTmp, len);
			tmp.keyField(true, false, new String[] {"submitBranch","policyNo" });
			tmp.buildTemp();

			System.out.println("" + polType + " ---- >> build TempFile success ");
		} else if (polType.equals("O")) {
			String[] fieldOfTmp = { "policyNo", "printDate", "registerNo", "effectiveDate", "mode", "birthDate",	"lifPremium",
									"occupationType", "cancel", "decrease", "increase", "status", "curBox", "blife", "bind",
									"submitBranch" };
			int[] len = { 8, 8, 6, 1, 1, 1, 1, 1, 1, 1, 1, 1, 7, 2, 2, 4 };

			tmp = new TempMasicFile("insureapp", fieldOfTmp, len);
			tmp.keyField(true, false, new String[] { "submitBranch", "policyNo" });
			tmp.buildTemp();

			System.out.println("" + polType + " ---- >> RTE build TempFile success ");
		} else if (polType.equals("W")) {
			String[] fieldOfTmp = { "policyNo", "printDate", "registerNo", "effectiveDate", "mode", "birthDate","lifPremium",
									"occupationType", "cancel", "decrease", "increase", "status", "curBox", "blife", "bind",
									"submitBranch" };
			int[] len = { 8, 8, 6, 1, 1, 1, 1, 1, 1, 1, 1, 1, 7, 2, 2, 4 };
			tmp = new TempMasicFile("insureapp", fieldOfTmp, len);
			// The O and W layouts are identical except for this key, where W adds printDate after
			// submitBranch and policyNo.
			tmp.keyField(true, false, new String[] { "submitBranch", "policyNo", "printDate" });
			tmp.buildTemp();

			System.out.println("" + polType + " ---- >> RTE build TempFile success ");
		} else {
			System.out.println(" RTE : policy type to build temp is wrong : polType = " + polType);
		}

	}
	
}
