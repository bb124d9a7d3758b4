package utility.cfile;

import manit.Masic;
import manit.Mrecord;
import manit.Record;

/**
 * Opens the program's Masic files by name ("name@db"), building them from the layout dictionary
 * where asked.
 */
public class CFile {

	/** Opens an existing file; a missing one throws, naming the file. */
	public static Mrecord opens(String fullName) throws Exception {
		Mrecord m = Masic.opens(fullName);
		if (m == null)
			throw new Exception("file can't open : " + fullName);
		return m;
	}

	public static Mrecord opens(String db, String name) throws Exception {
		return opens(name + "@" + db);
	}

	/** Opens the file, building it empty first when it does not exist. */
	public static Mrecord openbuild(String fullName) throws Exception {
		return isFileExist(fullName) ? opens(fullName) : build(fullName);
	}

	public static boolean isFileExist(String fullName) {
		return Masic.fileStatus(fullName) >= 2;
	}

	/** Builds the file empty from its dictionary layout. */
	public static Mrecord build(String fullName) throws Exception {
		Mrecord m = Masic.build(fullName);
		if (m == null)
			throw new Exception("file can't build : " + fullName);
		return m;
	}

	/** Inserts the file's buffer as a new record. */
	public static boolean insert(Mrecord file) {
		return file.insert();
	}

	/** Inserts a record of the file's layout. */
	public static boolean insert(Mrecord file, Record rec) {
		return file.insert(rec);
	}

	/** Builds an empty temp file with the layout and keys of the record, under a new name in db; null when it can't be written. */
	public static Mrecord createTemp(String db, Record layoutOf) {
		return Masic.create(Masic.tempName(db), layoutOf.layout());
	}
}
