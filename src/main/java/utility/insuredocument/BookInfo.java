package utility.insuredocument;

/** What the book control files hold. */
public class BookInfo {

	/**
	 * The statuses of a book control record, {code, meaning}: a book is saved new (N), taken by a
	 * user (G), waits for approval (W) and is approved (S) or rejected (R); the branch side marks it received (3,
	 * 4) and answered (A, F, K, 1, 2).
	 */
	public static final String[][] BOOK_STATUS = {
		{"N", "new"},
		{"G", "in use"},
		{"W", "waiting approval"},
		{"S", "approved"},
		{"R", "rejected"},
		{"1", "answered"},
		{"2", "answered"},
		{"3", "received by branch"},
		{"4", "received by branch"},
		{"A", "answered"},
		{"F", "answered"},
		{"K", "answered"},
	};
}
