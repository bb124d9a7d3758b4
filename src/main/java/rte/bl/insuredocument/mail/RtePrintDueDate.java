/*
 * Prints every due date in warn_warnopol255611@receipt for each policy number in mailpolicy to
 * standard output and writes nothing back; main runs it standalone.
 */
package rte.bl.insuredocument.mail;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RtePrintDueDate implements Task {
	public Result execute(Object param) {
		try {
			Mrecord warn = CFile.opens("warn_warnopol255611@receipt");
			Mrecord mail = CFile.opens("mailpolicy@insuredocument");
			warn.start(1);
			boolean next;
			for(next=mail.first();next;next=mail.next()){
				String polno = mail.get("policyNo");
				String dueDate;
				// The inner loop stops at the first row whose policyNo differs; it reuses next,
				// but the outer update reassigns next from mail.next() before the outer test, so
				// the outer scan is unaffected.
				for(next = warn.great(polno);next && warn.get("policyNo").equals(polno);next = warn.next()){
					dueDate = warn.get("dueDate");
					System.out.println("policyNo : " + polno + ", dueDate : " + dueDate);
				}
			}
			return new Result("", 0);
		} catch(Exception e){
			e.printStackTrace(System.out);
			System.out.println("rte err : " + e.getMessage());
			return new Result(e.getMessage(),-1);
		}
	}
	
	public static void main(String args[]){
		new RtePrintDueDate().execute("");
	}
}
