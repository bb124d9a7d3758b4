package utility.mis;

import java.sql.Connection;
import java.sql.DriverManager;

import manit.Masic;

/** The connection to the MIS database server (campaign responses and the like). */
public class MisDBFnc {

	/** A new JDBC connection to the MIS server of the settings (mis.url, mis.user, mis.password). */
	public static Connection getConnMIS() throws Exception {
		return DriverManager.getConnection(Masic.setting("mis.url"), Masic.setting("mis.user"), Masic.setting("mis.password"));
	}
}
