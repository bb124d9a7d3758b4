// Stand-in for the manit platform: reads a named stream (name@db) under the data root.
package manit;

import java.io.FileInputStream;
import java.io.IOException;

public class MasicInputStream extends FileInputStream {

	public MasicInputStream(String name) throws IOException {
		super(Masic.path(name));
	}
}
