package utility.insuredocument.rpttemp;

import manit.Layout;

/** The temp file of the application box reports: the fields of an application record, in the order of its main key. */
public class TmpRptApp extends Layout {

	public TmpRptApp() {
		super(new String[] {"hq", "periodic", "regionCode", "branch", "policyType", "printDate", "sysDate",
				"policyNo", "oldBox", "curBox", "putOnDate", "status", "statusDate"},
				new int[] {1, 6, 3, 4, 1, 8, 8, 8, 7, 7, 8, 1, 8});
		addKey(false, new String[] {"regionCode", "periodic", "policyType", "policyNo"});
	}
}
