package layout.insuredocument.warehouse;

/** A record of tmpbox@warehouse: boxes listed for a report. */
public class RtmpBox extends manit.Record {

	public RtmpBox() {
		super("tmpbox@warehouse");
	}
}
