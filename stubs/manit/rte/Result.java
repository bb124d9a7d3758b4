// Stand-in for the manit platform: what a task answers, a value and a status (0 = done).
package manit.rte;

public class Result implements java.io.Serializable {

	private final Object value;
	private final int status;

	public Result(Object value, int status) {
		this.value = value;
		this.status = status;
	}

	public Object value() {
		return value;
	}

	public int status() {
		return status;
	}
}
