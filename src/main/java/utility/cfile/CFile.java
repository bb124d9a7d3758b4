package utility.cfile;

import java.io.Closeable;
import java.io.IOException;

import manit.Layout;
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

	/** Inserts a record of the file's layout; a refused one throws, naming the file and the error. */
	public static void insert(Mrecord file, Record rec) throws Exception {
		file.putBytes(rec.getBytes());
		insert(file);
	}

	/** Builds an empty temp file of the report layout under a new name in db and opens it; null when it cannot be written. */
	public static Mrecord createTemp(String db, Layout layout) {
		return Masic.create(Masic.tempName(db), layout);
	}

	/** Closes each file given; one that was never opened (null) is passed over. */
	public static void close(Mrecord... files) {
		for (Mrecord m : files)
			if (m != null)
				m.close();
	}

	/** Closes each plain file given; one that was never opened (null) is passed over, and a failed close is printed. */
	public static void close(Closeable... files) {
		for (Closeable f : files)
			if (f != null)
				try {
					f.close();
				}
				catch (IOException e) {
					System.out.println(e.getMessage());
				}
	}

	/** Inserts the record in the buffer; a refused one throws, naming the file and the error. */
	public static void insert(Mrecord m) throws Exception {
		if (!m.insert())
			throw new Exception("file can't insert : " + m.name() + " : " + m.lastError());
	}
}
