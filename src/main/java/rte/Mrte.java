package rte;

import manit.rte.Result;
import manit.rte.Task;

/**
 * Base of the tasks written as paramOK + result. A parameter that paramOK refuses answers status
 * -1; a result answers status 0 with its value; an RteException answers its own code with its
 * message, and any other exception (also one thrown by paramOK) -1 with its message.
 */
public abstract class Mrte implements Task {

	public abstract boolean paramOK(Object param);

	public abstract Object result(Object param) throws Exception;

	public Result execute(Object param) {
		try {
			if (!paramOK(param))
				return new Result("invalid parameter for " + getClass().getName(), -1);
			return new Result(result(param), 0);
		}
		catch (RteException e) {
			return new Result(e.getMessage(), e.code);
		}
		catch (Exception e) {
			e.printStackTrace();
			return new Result(e.getMessage() == null ? e.toString() : e.getMessage(), -1);
		}
	}
}
