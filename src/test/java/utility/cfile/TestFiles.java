/*
 * Test data helpers. freshRoot points the data root at a new temporary folder, file builds a file
 * and inserts rows written as "field=value;field=value", and out captures what an action prints on
 * System.out.
 */
package utility.cfile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import manit.Mrecord;

/** Test data: a fresh data root, and files made from rows "field=value;field=value". */
public class TestFiles {

	/**
	 * Masic.setting reads the system property before insuredocument.properties, so every file path
	 * resolves under this new folder.
	 */
	public static void freshRoot() throws Exception {
		System.setProperty("masic.root", Files.createTempDirectory("masic").toString());
	}

	public static Mrecord file(String fullName, String... rows) throws Exception {
		Mrecord f = CFile.build(fullName);
		for (String row : rows) {
			f.set(' ');
			for (String pair : row.split(";"))
				f.set(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			// A refused insert stops the test with the file, the row and lastError.
			if (!f.insert())
				throw new IllegalStateException(fullName + " : " + row + " : " + f.lastError());
		}
		return f;
	}

	/** What the action prints on System.out. */
	public static String out(ThrowingRunnable action) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try {
			action.run();
		}
		finally {
			// Restored in finally, so System.out comes back even when the action throws.
			System.setOut(old);
		}
		return b.toString();
	}

	public interface ThrowingRunnable {
		void run() throws Exception;
	}
}
