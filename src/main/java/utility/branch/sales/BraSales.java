package utility.branch.sales;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * A sales person and the heads above them. struct@sales holds each place in the sales structure
 * (strid, the parent's strid, the sales person in it, the position); the first letter of a strid
 * tells its level: A agent, B unit, D division, G region, L senior region. Names come from
 * person@sales and name@sales.
 */
public class BraSales {

	static final String LEVELS = "BDGL";

	Mrecord struct;
	String[] heads = new String[LEVELS.length()];

	/** Finds the sales person's place in the structure; throws when they have none. */
	public void getBySalesID(String salesID) throws Exception {
		struct = CFile.opens("struct@sales");
		struct.start(1);
		if (!struct.equal(salesID))
			throw new Exception("no structure for sales " + salesID);
	}

	/** strID and positionName of the person's place; other fields from the person's name. */
	public String getSnRec(String field) throws Exception {
		if (field.equals("strID"))
			return struct.get("strid").trim();
		if (field.equals("positionName"))
			return struct.get("positionName");
		return name(struct.get("salesID"), field);
	}

	/** Walks up the parents and keeps the nearest head of each level. */
	public void getStruct() throws Exception {
		heads = new String[LEVELS.length()];
		Mrecord up = CFile.opens("struct@sales");
		String parent = struct.get("parentStrid");
		for (int depth = 0; depth < 10 && parent.trim().length() > 0 && up.equal(parent); depth++) {
			int level = LEVELS.indexOf(up.get("strid").charAt(0));
			if (level >= 0 && heads[level] == null)
				heads[level] = up.get("salesID");
			parent = up.get("parentStrid");
		}
	}

	public String getSnUnit(String field) throws Exception {
		return head(0, field);
	}

	public String getSnDivision(String field) throws Exception {
		return head(1, field);
	}

	public String getSnRegion(String field) throws Exception {
		return head(2, field);
	}

	public String getSnSeniorRegion(String field) throws Exception {
		return head(3, field);
	}

	String head(int level, String field) throws Exception {
		return heads[level] == null ? "" : name(heads[level], field);
	}

	/** A name field of a sales person; "" when they or their name are not on file. */
	static String name(String salesID, String field) throws Exception {
		Mrecord person = CFile.opens("person@sales");
		Mrecord name = CFile.opens("name@sales");
		if (person.equal(salesID) && name.equal(person.get("nameID")))
			return name.get(field);
		return "";
	}
}
