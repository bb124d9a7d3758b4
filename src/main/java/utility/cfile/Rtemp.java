package utility.cfile;

import manit.Layout;
import manit.Record;

/** A record of fields and widths given at run time, e.g. for opening a client's temp file. */
public class Rtemp extends Record {

	public Rtemp(String[] fields, int[] lengths) {
		super(new Layout(fields, lengths));
	}
}
