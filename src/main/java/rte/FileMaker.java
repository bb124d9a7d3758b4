package rte;

import manit.rte.Result;
import manit.rte.Task;

/**
 * The report runner. param: {remote, appserv, report class, temp db, args…}. It answers the name of
 * a new stream in the temp db at once, then runs the report's makeReport with {remote, appserv,
 * stream name, args…}; a report that fails is recorded as status 9 in reportstatus@appserv.
 */
public class FileMaker implements Task {

	public Result execute(Object param) {
		if (!CheckParam.checkObjectArray(param, 0) || ((Object[]) param).length < 4)
			return new Result("FileMaker : {remote, appserv, report class, temp db, args...}", -1);
		Object[] p = (Object[]) param;
		String[] args = new String[p.length - 1];
		args[0] = String.valueOf(p[0]);
		args[1] = String.valueOf(p[1]);
		for (int i = 4; i < p.length; i++)
			args[i - 1] = p[i] == null ? null : p[i].toString();
		InterfaceRpt report;
		try {
			report = (InterfaceRpt) Class.forName(String.valueOf(p[2])).getDeclaredConstructor().newInstance();
			args[2] = RteRpt.getTempName(String.valueOf(p[3]));
			new manit.MasicOutputStream(args[2]).close();
			// The caller opens reportstatus@appserv as soon as it has the stream's name.
			utility.cfile.CFile.openbuild("reportstatus@" + args[1]).close();
		}
		catch (Exception e) {
			return new Result("FileMaker : " + e, -1);
		}
		new Thread(() -> {
			try {
				report.makeReport(args);
			}
			catch (Throwable e) {
				e.printStackTrace();
				try {
					RteRpt.insertReportStatus(args[1], args[2], RteRpt.FAILED);
				}
				catch (Exception statusError) {
					statusError.printStackTrace();
				}
			}
		}).start();
		return new Result(args[2], 0);
	}
}
