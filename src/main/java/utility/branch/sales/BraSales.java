package utility.branch.sales;

import java.util.Arrays;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;

/**
 * One salesperson of the branch sales structure. getBySalesID finds the person in person@sales
 * (else in oldperson@sales, for those who have left) and the name in the matching name file;
 * getSnRec then reads a field of that name or person record. struct@sales holds each place in the
 * sales structure (strid, the parent's strid, the salesperson in it); the first letter of a strid
 * tells its level: A agent, B unit, D division, G region, L senior region.
 */
public class BraSales {

	static final String LEVELS = "BDGL";

	private Mrecord name, person, struct;
	private String[] heads = new String[LEVELS.length()];

	/** Finds the salesperson; throws when the sales ID is in neither person file or has no name. */
	public void getBySalesID(String salesID) throws Exception {
		close();
		struct = CFile.isFileExist("struct@sales") ? CFile.opens("struct@sales") : null;
		if (struct != null) {
			struct.start(1);
			struct.set("salesID", salesID.trim());
			if (!struct.equal(struct.get("salesID"))) {
				struct.close();
				struct = null;
			}
		}
		if (find("person@sales", "name@sales", salesID) || find("oldperson@sales", "oldname@sales", salesID))
			return;
		name = person = null;
		throw new Exception("sales not found : " + salesID);
	}

	/** Closes the files of the salesperson found last. */
	private void close() {
		CFile.close(name, person, struct);
	}

	private boolean find(String personFile, String nameFile, String salesID) throws Exception {
		Mrecord p = CFile.opens(personFile);
		// The ID is set into the key field, so it is looked up at the file's own width.
		p.set("salesID", salesID.trim());
		if (!p.equal(p.get("salesID"))) {
			p.close();
			return false;
		}
		Mrecord n = CFile.opens(nameFile);
		if (!n.equal(p.get("nameID"))) {
			n.close();
			p.close();
			return false;
		}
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
		if (field.equals("strID"))
			return struct == null ? "" : struct.get("strid").trim();
		if (Arrays.asList(name.layout().fieldName()).contains(field))
			return name.get(field).trim();
		return person.get(field).trim();
	}

	/** Walks up the parents of the salesperson's place and keeps the nearest head of each level. */
	public void getStruct() throws Exception {
		heads = new String[LEVELS.length()];
		if (struct == null)
			return;
		Mrecord up = CFile.opens("struct@sales");
		String parent = struct.get("parentStrid");
		for (int depth = 0; depth < 10 && parent.trim().length() > 0 && up.equal(parent); depth++) {
			int level = LEVELS.indexOf(up.get("strid").charAt(0));
			if (level >= 0 && heads[level] == null)
				heads[level] = up.get("salesID");
			parent = up.get("parentStrid");
		}
		up.close();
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

	/** A field of the head of that level, as getSnRec gives it; "" when there is none. */
	private String head(int level, String field) throws Exception {
		if (heads[level] == null)
			return "";
		BraSales head = new BraSales();
		try {
			head.getBySalesID(heads[level]);
		}
		catch (Exception notOnFile) {
			head.close();
			return "";
		}
		String value = head.getSnRec(field);
		head.close();
		return value;
	}
}
