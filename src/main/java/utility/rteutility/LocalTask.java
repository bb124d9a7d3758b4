package utility.rteutility;

import manit.rte.Result;
import manit.rte.RteServer;

/** Runs a task by class name in this JVM. */
public class LocalTask {

	public static Result exec(String taskClass, Object param) {
		return RteServer.run(taskClass, param);
	}
}
