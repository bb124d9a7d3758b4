package rte.bl.grouplife.mortgage;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

/**
 * The status of a mortgage group-life certificate and the name of its insured.
 */
public class RteCheckCertStatus implements Task {

	/**
	 * param Object[] {cert + policyNo, as the certificate file keys them}. Result, status 0: Vector
	 * {certificate status, insured's name}, or an empty Vector when the certificate is not in
	 * cert@mortgage; status 1: Vector {message}.
	 */
	public Result execute(Object param) {
		Vector v = new Vector();
		try {
			String key = (String) ((Object[]) param)[0];
			Mrecord cert = CFile.opens("cert@mortgage");
			if (cert.equal(key)) {
				String insured = "";
				Mrecord name = CFile.opens("name@mstperson");
				if (name.equal(cert.get("nameID")))
					insured = Prename.getAbb(name.get("preName").trim()) + name.get("firstName").trim() + "   "
							+ name.get("lastName").trim();
				v.addElement(cert.get("statCer"));
				v.addElement(insured);
			}
			return new Result(v, 0);
		} catch (Exception e) {
			v.addElement(String.valueOf(e.getMessage()));
			return new Result(v, 1);
		}
	}
}
