// Stand-in for the manit platform: the RTE application server. It listens on the settings' port
// on this machine and, for each connection, reads a task class name and a parameter object, runs
// the task and writes back its Result. One server answers for every server name that the code uses.
package manit.rte;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import manit.Masic;

public class RteServer {

	/**
	 * Creates the task by its class name and runs it; a task that cannot be made, or that throws,
	 * answers -1, in the caller's JVM as on the server.
	 */
	public static Result run(String taskClass, Object param) {
		Task task;
		try {
			task = (Task) Class.forName(taskClass).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException | ClassCastException e) {
			return new Result("cannot run task " + taskClass + " : " + e, -1);
		}
		try {
			return task.execute(param);
		}
		catch (RuntimeException e) {
			e.printStackTrace();
			return new Result(String.valueOf(e), -1);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : Masic.setting("rte.port"));
		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(Masic.setting("rte.host")))) {
			System.out.println("RTE server listening on " + server.getLocalSocketAddress());
			while (true) {
				Socket s = server.accept();
				new Thread(() -> serve(s)).start();
			}
		}
	}

	private static void serve(Socket s) {
		try (s; ObjectInputStream in = new ObjectInputStream(s.getInputStream())) {
			String taskClass = (String) in.readObject();
			Object param = in.readObject();
			Result r = run(taskClass, param);
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			out.writeObject(r);
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
