/*
 * Scans a whole policy master file, chosen by a one-letter type, and writes one text line for each
 * policy whose policyStatus1 is L or O and whose policyStatusDate1 compares after today's sysDate.
 * The constructor picks the file and runs execute itself, so main with a type letter does the
 * whole job. execute returns code 2 when the file does not exist, 1 on an exception and 0
 * otherwise.
 */
package rte.bl.insuredocument.changesale;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetPolicyError implements Task {

	String polFile, type;
	Mrecord mastF;

	public RteGetPolicyError(String type) {
		System.out.println("input type :" + type);
		// Upper-casing lets "i" and "I" pick the same file. Any letter other than I, O, W or U
		// leaves polFile empty.
		this.type = type.toUpperCase();
		this.polFile = this.type.equals("I") ? "indmast@mstpolicy"
				: this.type.equals("O") ? "ordmast@mstpolicy"
						: this.type.equals("W") ? "whlmast@mstpolicy"
								: this.type.equals("U") ? "universallife@universal" : "";

		System.out.println("policy file open : " + polFile);
		execute("");

	}

	public Result execute(Object args) {
		RandomAccessFile arF = null;
		
		try {
			System.out.println("------------------------------------------------------0");
			if (!CFile.isFileExist(polFile))
				return new Result("can't open file !!!", 2);

			System.out.println(" file : " + this.polFile);
			mastF = CFile.opens(this.polFile);
			System.out.println("------------------------------------------------------1");

			// The file goes to the working directory. "rw" writes from offset 0, and the
			// length is reset so no bytes from an earlier run are kept.
			arF = new RandomAccessFile("policyNo_" + type + ".txt", "rw");
			arF.setLength(0);
			String policyNo = "", policyStatus = "", statusDate = "", datePol = "";
			String date = DateInfo.sysDate();
			String policy = "";
			
			System.out.println("------------------------------------------------------2");
			for (boolean find = mastF.first(); find; find = mastF.next()) {
				if("LO".indexOf(mastF.get("policyStatus1")) >= 0 ) {
					if (M.cmps(mastF.get("policyStatusDate1"), date) > 0) {
						System.out.println("------------------------------------------------------3");
						policyStatus = mastF.get("policyStatus1");
						policy = mastF.get("policyNo");
						statusDate = mastF.get("policyStatusDate1");
						// M.utos turns each line into the bytes RandomAccessFile.write takes.
						// Every entry ends with "\n".
						arF.write(M.utos("policyNo : " + policy
								+ ", status : " + policyStatus
								+ ", statusDate : " + statusDate + "\n"));
					}
				}
			}
			arF.close();
		} catch (Exception e) {
			e.printStackTrace(System.out);
			// The close after the loop is skipped on failure, so the output file is closed here
			// instead.
			CFile.close(arF);
			return new Result(e.getMessage(), 1);
		}
		return new Result("", 0);
	}

	public static void main(String[] args) {
		// args[0] is the type letter; with no argument this throws ArrayIndexOutOfBoundsException.
		new RteGetPolicyError(args[0]);
	}
}
