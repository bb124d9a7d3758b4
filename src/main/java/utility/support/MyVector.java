package utility.support;

import java.util.Vector;

/**
 * The list that tasks and their callers hand each other: rows of String or String[] (a user and a
 * date first, then one String[] a line; the employees of a department; barcodes of a page).
 */
public class MyVector extends Vector<Object> {

	private static final long serialVersionUID = 1L;
}
