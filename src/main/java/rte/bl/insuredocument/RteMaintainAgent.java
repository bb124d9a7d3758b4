/*
 * Inserts, deletes or updates one row of the agentPrintery file for a remote caller. execute reads
 * a Vector of command string, agent code, name and status, then calls startMaintain. It returns a
 * Vector whose first element is the Boolean outcome and whose second is the record bytes on
 * success or strMsg on failure.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

// Maintain Agent
// Save, Delete, Update
public class RteMaintainAgent implements Task {
	Mrecord agentRec;
	/**
	 * Failure message set by startMaintain. A write that returns false leaves it unchanged, so it
	 * keeps its earlier value, which is empty on a new instance.
	 */
	String strMsg = "";
	Vector	vec;
	public RteMaintainAgent() {
	}
	public Result execute(Object obj) {
		System.out.println(" ========= MainTaiAgent ========");
		if ( !(obj instanceof Object) ) return new Result("Invalid Parameter  : Object [] ", -1);
		Vector reSave = (Vector)obj;
		char c = ((String)reSave.elementAt(0)).charAt(0);
		String[] strPar = new String[3];
		strPar[0] = (String)reSave.elementAt(1);
		strPar[1] = (String)reSave.elementAt(2);
		strPar[2] = (String)reSave.elementAt(3);
		try {
			agentRec = CFile.opens("agentPrintery@insuredocument");
			boolean ok = true;
			System.out.println("rte c = "+c);
			vec = new Vector();
			ok = startMaintain(c,strPar);
			vec.addElement(new Boolean(ok));
			if (ok) vec.addElement(agentRec.copy().getBytes()); //------ sent Rec back to transient Rec
			else vec.addElement(strMsg);
		} catch (Exception ex) {
			return new Result(ex.getMessage(), 1);
		}
		System.out.println("============  Finished ==============");
		return new Result(vec, 0);
	}
	/**
	 * 'S' inserts only when the code is absent; 'D' deletes and 'U' rewrites name and status only
	 * when the code is present. A failed lookup puts a fixed message in strMsg, and any other
	 * command returns false.
	 */
	public boolean startMaintain(char c,String[] strPar) throws Exception{
		System.out.println("key in startMaintain = "+strPar[0]);
		boolean lastTime = false;
		switch (c) {
			case 'S' :
				if (!agentRec.equal(strPar[0])) {
					agentRec.set("agentCode",strPar[0]);
					agentRec.set("agentName",strPar[1]);
					agentRec.set("agentStatus",strPar[2]);
					 lastTime = agentRec.insert();
				}
				else {
					strMsg = M.stou("\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d5\u00e9\u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7");
				}
				break;
			case 'D' :
				if (agentRec.equal(strPar[0])) {
					lastTime = agentRec.delete();
				}
				else {
					strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Delete");
				}
				break;
			case 'U' :
				if (agentRec.equal(strPar[0])) {
					agentRec.set("agentName",strPar[1]);
					agentRec.set("agentStatus",strPar[2]);
					 lastTime = agentRec.update();
				}
				else {
					strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Update");
				}
				break;
		}
		System.out.println("result lasttime = "+lastTime);
		return lastTime;
	}

}
