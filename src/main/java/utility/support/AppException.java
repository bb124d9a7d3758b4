package utility.support;

/** A failure of the program's own rules, with the message for the user. */
public class AppException extends Exception {

	public AppException(String message) {
		super(message);
	}
}
