package utility.support;

/** Messages that the branch tasks put in their errors. */
public class BranchMsg {

	public static final String InsertFail = "insert fail";
	public static final String UpdateFail = "update fail";
}
