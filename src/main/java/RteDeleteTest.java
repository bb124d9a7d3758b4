/*
 * Visits every agentchangeletter record with first() and next() and calls delete() on each; only
 * an exception is reported, with its message.
 */
import manit.Mrecord;

import utility.cfile.CFile;

public class RteDeleteTest {

	public RteDeleteTest() {
		try {
			Mrecord letter = CFile.opens("agentchangeletter@insuredocument");
			for (boolean b = letter.first(); b; b = letter.next()) {
				letter.delete();
			}
		}
		catch (Exception ex) {
			System.out.println("ERROR : "+ex.getMessage());
		}
	}

	public static void main(String[] args) {
		new RteDeleteTest();
	}
}
