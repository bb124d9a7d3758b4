/*
 * Ties a record type to the department file's layout by passing its name to manit.Record.
 */
package layout.insuredocument;

/** A department, depart@insuredocument. */
public class Rdepart extends manit.Record {
	public Rdepart() {
		super("depart@insuredocument");
	}
}
