// Stand-in for the manit platform: writes a named stream (name@db) under the data root.
package manit;

import java.io.FileOutputStream;
import java.io.IOException;

public class MasicOutputStream extends FileOutputStream {

	public MasicOutputStream(String name) throws IOException {
		super(Masic.stream(name));
	}
}
