package rte;

/**
 * A report that rte.FileMaker runs. args: {remote, appserv, stream name, the caller's arguments…};
 * the report writes its records to the stream and its status to reportstatus@appserv.
 */
public interface InterfaceRpt {

	void makeReport(String[] args) throws Exception;
}
