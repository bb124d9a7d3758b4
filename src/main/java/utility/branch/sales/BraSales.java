package utility.branch.sales;

import java.util.Arrays;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;

/**
 * One salesperson of the branch sales structure. getBySalesID finds the person in person@sales
 * (else in oldperson@sales, for those who have left) and the name in the matching name file;
 * getSnRec then reads a field of that name or person record.
 */
public class BraSales {

	private Mrecord name, person;

	/** Finds the salesperson; throws when the sales ID is in neither person file or has no name. */
	public void getBySalesID(String salesID) throws Exception {
		if (find("person@sales", "name@sales", salesID) || find("oldperson@sales", "oldname@sales", salesID))
			return;
		name = person = null;
		throw new Exception("sales not found : " + salesID);
	}

	private boolean find(String personFile, String nameFile, String salesID) throws Exception {
		Mrecord p = CFile.opens(personFile);
		// The ID is set into the key field, so it is looked up at the file's own width.
		p.set("salesID", salesID.trim());
		if (!p.equal(p.get("salesID")))
			return false;
		Mrecord n = CFile.opens(nameFile);
		if (!n.equal(p.get("nameID")))
			return false;
		person = p;
		name = n;
		return true;
	}

	/**
	 * A field of the salesperson found last, trimmed: from the name record when it has it, else the
	 * person record; preName gives the title's abbreviation.
	 */
	public String getSnRec(String field) throws Exception {
		if (name == null)
			throw new Exception("no sales found");
		if (field.equals("preName"))
			return Prename.getAbb(name.get(field));
		if (Arrays.asList(name.layout().fieldName()).contains(field))
			return name.get(field).trim();
		return person.get(field).trim();
	}
}
