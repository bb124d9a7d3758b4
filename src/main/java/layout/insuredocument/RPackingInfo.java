package layout.insuredocument;

/** A packed lot of a document range, packinglot*@insuredocument. */
public class RPackingInfo extends manit.Record {
	public RPackingInfo() {
		super("packinglot*@insuredocument");
	}
}
