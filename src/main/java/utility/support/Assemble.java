package utility.support;

import java.io.InputStream;

import manit.Mrecord;

/** Puts the records of a report's stream back into a file of the same record layout. */
public class Assemble {

	public void getFile(InputStream in, Mrecord file) throws Exception {
		try (in) {
			int size = file.getBytes().length;
			for (byte[] rec = in.readNBytes(size); rec.length == size; rec = in.readNBytes(size)) {
				file.putBytes(rec);
				if (!file.insert())
					throw new Exception(file.name() + " : " + file.lastError());
			}
		}
	}
}
