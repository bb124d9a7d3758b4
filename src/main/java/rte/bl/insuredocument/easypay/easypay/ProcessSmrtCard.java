/*
 * Counts smart-card source records and reports three totals as strings. search walks the new-card
 * file and then the temporary card file from first to last. It counts a record as pending when
 * loadedCardDate is "00000000" and as started otherwise, which includes excluded "99999999"
 * records. execute wraps the array with code 0, or returns the exception message with code 1.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class ProcessSmrtCard implements Task {

	public Result execute(Object obj) {

		String[] psd = null;

		try {

			System.out.println("  ============= ProcessSmrtCard =============== ");

			psd = search();

			System.out.println("size" + psd.length);

			return new Result(psd, 0);

		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}

	}

	public String[] search() throws Exception {

		long countStart = 0;
		long countUnload = 0;
		Mrecord smart = Masic.opens("smrtcardtmp@newservice");
		Mrecord smartpro = Masic.opens("newsmrtcard@newservice");
		Mrecord letter = Masic.opens("submitletter@newwarn");

		boolean found = smartpro.first();
		while (found) {

			System.out.println("dosearch in new");

			if (smartpro.get("loadedCardDate").equals("00000000")) {

				countUnload++;

			} else {

				countStart++;

			}

			found = smartpro.next();
		}

		boolean found2 = smart.first();
		while (found2) {

			System.out.println("dosearch in tmp");

			if (smart.get("loadedCardDate").equals("00000000")) {

				countUnload++;

			} else {

				countStart++;

			}

			found2 = smart.next();
		}

		long l = letter.fileSize();

		// Index 0 holds the started count across both source files, 1 the letter file's fileSize,
		// and 2 the pending count across both source files.
		String[] rslt = new String[3];
		rslt[0] = countStart + "";
		rslt[1] = l + "";
		rslt[2] = countUnload + "";

		return rslt;

	}

}
