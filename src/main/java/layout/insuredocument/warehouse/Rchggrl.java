package layout.insuredocument.warehouse;

/** A record of chggrl@warehouse: the change documents of group-life certificates and their boxes. */
public class Rchggrl extends manit.Record {

	public Rchggrl() {
		super("chggrl@warehouse");
	}
}
