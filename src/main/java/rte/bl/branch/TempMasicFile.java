package rte.bl.branch;

import manit.Layout;

/** The temp file of rte.bl.insuredocument, under this package's name. */
public class TempMasicFile extends rte.bl.insuredocument.TempMasicFile {

	public TempMasicFile(String db, String[] fields, int[] lengths) {
		super(db, fields, lengths);
	}

	public TempMasicFile(String db, Layout from) {
		super(db, from);
	}
}
