package utility.branch.sales;

import utility.cfile.CFile;

import manit.Mrecord;

/** A salesperson of the branches: the person (person@sales) and the name (name@sales) records. */
public class BraSales {

	private Mrecord person, name;

	/** Reads the salesperson; throws when the sales ID is not on file. */
	public void getBySalesID(String salesID) throws Exception {
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales");
		if (!person.equal(salesID))
			throw new Exception("salesID not found : " + salesID);
		if (!name.equal(salesID))
			name.set(' ');
	}

	/** A field of the salesperson's record: the name record's fields, else the person record's. */
	public String getSnRec(String field) {
		try {
			return name.get(field);
		}
		catch (IllegalArgumentException notName) {
			return person.get(field);
		}
	}
}
