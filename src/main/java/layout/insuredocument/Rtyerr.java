package layout.insuredocument;

/** A record of the type-setting errors found in printed documents, typesettingerror@insuredocument. */
public class Rtyerr extends manit.Record {
	public Rtyerr() {
		super("typesettingerror@insuredocument");
	}
}
