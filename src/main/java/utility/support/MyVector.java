package utility.support;

import java.util.Vector;

/** A Vector of the strings, string rows and buffers that tasks hand to each other and to clients. */
public class MyVector extends Vector<Object> {
}
