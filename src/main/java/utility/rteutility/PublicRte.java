package utility.rteutility;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import manit.Masic;
import manit.rte.Result;

/**
 * Runs a task by class name: in remote mode on the RTE server of the settings (rte.host, rte.port),
 * which answers for every server name; otherwise in this JVM.
 */
public class PublicRte {

	private static boolean remote = true;

	public static void setRemote(boolean isRemote) {
		remote = isRemote;
	}

	public static Result getResult(String server, String taskClass, Object param) {
		if (!remote)
			return LocalTask.exec(taskClass, param);
		try (Socket s = new Socket(Masic.setting("rte.host"), Integer.parseInt(Masic.setting("rte.port")))) {
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			out.writeObject(taskClass);
			out.writeObject(param);
			out.flush();
			return (Result) new ObjectInputStream(s.getInputStream()).readObject();
		}
		catch (Exception e) {
			return new Result("RTE " + server + " : " + e, -1);
		}
	}

	/** The same call made from a client program. */
	public static Result getClientResult(String server, String taskClass, Object param) {
		return getResult(server, taskClass, param);
	}
}
