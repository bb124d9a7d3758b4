package rte;

/** A task's failure with the status code that its Result answers. */
public class RteException extends Exception {

	final int code;

	public RteException(String message, int code) {
		super(message);
		this.code = code;
	}
}
