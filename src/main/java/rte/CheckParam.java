package rte;

/** Checks a task's parameter: an array of the kind, with exactly n entries (any number when n is 0). */
public class CheckParam {

	public static boolean checkObjectArray(Object param, int n) {
		return param instanceof Object[] && (n == 0 || ((Object[]) param).length == n);
	}

	public static boolean checkStringArray(Object param, int n) {
		return param instanceof String[] && checkObjectArray(param, n);
	}
}
