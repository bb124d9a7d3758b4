package utility.branch.sales;

import manit.Mrecord;
import utility.cfile.CFile;
import utility.prename.Prename;

/** A sales person of the branches, found by sales ID in the name file, or in the old one for those who left. */
public class BraSales {

	private Mrecord sn;

	/** Reads the sales person's name record; false when neither name file holds the ID. */
	public boolean getBySalesID(String salesID) throws Exception {
		sn = CFile.opens("name@sales");
		if (sn.equal(salesID))
			return true;
		sn = CFile.opens("oldname@sales");
		if (sn.equal(salesID))
			return true;
		sn.set(' ');
		return false;
	}

	/** A field of the name record, trimmed; preName gives the title's abbreviation. */
	public String getSnRec(String field) {
		String v = sn.get(field).trim();
		return field.equals("preName") ? Prename.getAbb(v) : v;
	}
}
