package utility.support;

import java.util.Vector;

/** A vector of the values of a print view or a result: strings, string arrays and buffers. */
public class MyVector extends Vector<Object> {
}
