package layout.insuredocument.warehouse;

/** A row of the policy-close report: the day's closed policies with their change box. */
public class RRClose extends manit.Record {

	public RRClose() {
		super("rrclose@warehouse");
	}
}
