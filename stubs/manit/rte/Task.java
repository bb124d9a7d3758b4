// Stand-in for the manit platform: a task that the RTE application server runs by class name.
package manit.rte;

public interface Task {

	Result execute(Object param);
}
