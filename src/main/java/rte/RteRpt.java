package rte;

import manit.Masic;
import manit.MasicOutputStream;
import manit.Mrecord;

import utility.cfile.CFile;

/** What reports share: writing their records to the stream and their status to reportstatus. */
public class RteRpt {

	/** Status of a report in reportstatus@appserv: written, no data, failed. */
	public static final int WRITTEN = 1, NO_DATA = 2, FAILED = 9;

	/** Writes every record of the file, in the order of its current key, to the stream. */
	public static void recToTemp(Mrecord file, String streamName) throws Exception {
		try (MasicOutputStream out = new MasicOutputStream(streamName)) {
			for (boolean b = file.first(); b; b = file.next())
				out.write(file.getBytes());
		}
	}

	/** Records the report's status under the stream's name, replacing an earlier one. */
	public static void insertReportStatus(String appserv, String streamName, int status) throws Exception {
		Mrecord rs = CFile.openbuild("reportstatus@" + appserv);
		boolean found = rs.equal(streamName);
		rs.set("fileName", streamName);
		rs.set("status", Integer.toString(status));
		if (!(found ? rs.update() : rs.insert()))
			throw new Exception("reportstatus@" + appserv + " : " + rs.lastError());
	}

	/** A new stream or temp file name in db. */
	public static String getTempName(String db) {
		return Masic.tempName(db);
	}
}
