package layout.insuredocument.warehouse;

/** A record of tmpscanbox@warehouse: policies scanned in a box. */
public class RtmpScanBox extends manit.Record {

	public RtmpScanBox() {
		super("tmpscanbox@warehouse");
	}
}
