/*
 * Builds the STATUSJ report of receipt control records in status J, drawn from three control
 * files. searchReport walks orctrl, irctrl and wrctrl in turn from key J on index 3 and keeps
 * records whose sysDate is at or after a fixed cutoff. Each kept record becomes a nine-string row.
 * The seller column comes from findSaleID, which searches monthly ask files by branch and receipt
 * number, passed to findSaleName, which reads name@sales and falls back to oldname@sales. Both
 * helpers swallow their errors and return what they have, so a missing seller gives an empty or
 * partial name rather than a failed report.
 */
package rte.bl.insuredocument.ucrp;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.service.EmployeeInfo;

public class RteReportStatusJ implements Task {

    /**
     * A non-array parameter or a non-String first element raises an exception that is caught below
     * and returned with code 1; any report code other than STATUSJ returns an empty string with
     * code 0.
     */
    public Result execute(Object objPara) {
		String reportCode;

        try {
            reportCode = (String)((Object[])objPara)[0];

            if (reportCode.equals("STATUSJ")) {
                return (new Result(searchReport(), 0));
			}

         } catch (Exception e) {
              return (new Result (e.getMessage(), 1));
        }
        return (new Result("", 0));
    }

    public Vector searchReport() throws Exception {
		Vector rtndt = new Vector();
	
		try {
	        Mrecord orctrl ;
	        Mrecord irctrl ;
	        Mrecord wrctrl ;

	        orctrl = CFile.opens("orctrl@receipt");
	        irctrl = CFile.opens("irctrl@receipt");
	        wrctrl = CFile.opens("wrctrl@receipt");

			orctrl.start(3);
			boolean isFind = orctrl.equalGreat("J");
			// The scan stops at the first record with another status, so index 3 must keep status
			// J records together.
			while(isFind && "J".equals(orctrl.get("currentStatus"))) {
			
				System.out.println("**--------------------------------- O : "+orctrl.get("rpNo"));
	
				// A plain string comparison, which orders correctly only because sysDate and the
				// cutoff share the same fixed eight-character width.
				if(orctrl.get("sysDate").compareTo("25570301") >= 0){
				// Row layout: branch, receipt number, policy, formatted pay period, premium,
				// seller name, request date, user name, system date.
				String[] record = new String[9];
				record[0] = orctrl.get("submitBranch");
				record[1] = orctrl.get("rpNo");
				record[2] = orctrl.get("policyNo");

				String m = orctrl.get("payPeriod");
				// Here payPeriod's first two characters come before the slash, e.g. 0523 becomes
				// 05/23.
				m = m.substring(0,2)+"/"+m.substring(2,4);

				record[3] = m;
				record[4] = orctrl.get("premium");
				record[5] = findSaleName(findSaleID(orctrl.get("requestDate"),orctrl.get("submitBranch"),orctrl.get("rpNo")));
				record[6] = orctrl.get("requestDate");
				record[7] = EmployeeInfo.getUserName(orctrl.get("userID"));
				record[8] = orctrl.get("sysDate");

				rtndt.add(record);
				}

				isFind = orctrl.next();
			} // while find

			irctrl.start(3);
	        isFind = irctrl.equalGreat("J");
	        while (isFind && "J".equals(irctrl.get("currentStatus"))) {
			
				System.out.println("**--------------------------------- I : "+irctrl.get("rpNo"));
	
				if(irctrl.get("sysDate").compareTo("25570301") >= 0){
				String[] record = new String[9];
				record[0] = irctrl.get("submitBranch");
				record[1] = irctrl.get("rpNo");
				record[2] = irctrl.get("policyNo");

				String m = irctrl.get("payPeriod");
				// Unlike the other two files, irctrl's payPeriod is read as six characters with
				// the last two moved first, e.g. 123456 becomes 56/1234.
				m = m.substring(4,6)+"/"+m.substring(0,4);

				record[3] = m;
				record[4] = irctrl.get("premium");
				record[5] = findSaleName(findSaleID(irctrl.get("requestDate"),irctrl.get("submitBranch"),irctrl.get("rpNo")));
				record[6] = irctrl.get("requestDate");
				record[7] = EmployeeInfo.getUserName(irctrl.get("userID"));
				record[8] = irctrl.get("sysDate");

				rtndt.add(record);
				}

				isFind = irctrl.next();
			} // while find


			wrctrl.start(3);
	        isFind = wrctrl.equalGreat("J");
	        while (isFind && "J".equals(wrctrl.get("currentStatus"))) {
			
				System.out.println("**--------------------------------- W : "+wrctrl.get("rpNo"));
	
				if(wrctrl.get("sysDate").compareTo("25570301") >= 0){
				String[] record = new String[9];
				record[0] = wrctrl.get("submitBranch");
				record[1] = wrctrl.get("rpNo");
				record[2] = wrctrl.get("policyNo");

				String m = wrctrl.get("payPeriod");
				m = m.substring(0,2)+"/"+m.substring(2,4);

				record[3] = m;
				record[4] = wrctrl.get("premium");
				record[5] = findSaleName(findSaleID(wrctrl.get("requestDate"),wrctrl.get("submitBranch"),wrctrl.get("rpNo")));
				record[6] = wrctrl.get("requestDate");
				record[7] = EmployeeInfo.getUserName(wrctrl.get("userID"));
				record[8] = wrctrl.get("sysDate");

				rtndt.add(record);
				}

				isFind = wrctrl.next();
			} // while find

	}catch(Exception e){
		System.out.println("**------------- err report >> "+e.getMessage());
		// Rethrows the caught message with a prefix, so execute reports it with code 1.
		throw new Exception(M.stou("** error is : ")+e.getMessage());
	}

	return rtndt;
}


    /**
     * Reads d as year in characters 0-4, month in 4-6 and day in 6-8. Returns the askSaleID of the
     * last record keyed by branch b plus receipt rp whose requestDate equals d, or an empty string
     * when nothing matches or an error occurs.
     */
    public String findSaleID(String d, String b, String rp) {
        String a = "";
        try {
            String day = d.substring(6,8);
            String m1 = d.substring(4,6);
            String m2;
            String y1 = d.substring(0,4);
            String y2;
            boolean t = false;

            // after the 16th, look in the next month's file first
            if (day.compareTo("16") > 0) {
				// For days 17 to 31 the two-digit string compares greater than 16; t records that
				// the month moved, so a miss can fall back to the request's own month.
				t = true;
				// Month 12 rolls to 01 of the following year; any other month is incremented by
				// one.
				if (m1.equals("12")) {
					m1 = "01";
					y1 = M.setlen(M.addnum(y1, "1"), 4);
				}else {
					m1 = M.setlen(M.addnum(m1, "1"), 2);
				}
            }

			System.out.println("**-----------------month1 is : "+m1);
			Mrecord ask = CFile.opens("ask"+y1+m1 +"@cbranch");
			ask.start(2);
			boolean isfind = ask.equal(b+rp);
			// Stops at the first record whose requestDate differs from d; when several match, the
			// last one's seller ID wins.
			while(isfind && d.equals(ask.get("requestDate"))) {
					a = ask.get("askSaleID");
					isfind = ask.next();
			} // while find

			System.out.println("**----------------bool1 is : "+t);
			// Steps back one month from the rolled month, which lands on the request's own month,
			// e.g. month 01 of year Y+1 goes back to month 12 of year Y.
			if (t && a.trim().equals("")) {

				if (m1.equals("01")) {
					m2 = "12";
					y2 = M.setlen(M.subnum(y1, "1"), 4);
				}else {
					m2 = M.setlen(M.subnum(m1, "1"), 2);
					y2 = y1;
				}
                Mrecord ask2 = CFile.opens("ask"+y2+m2 +"@cbranch");
				ask2.start(2);
				isfind = ask2.equal(b+rp);
				while(isfind && d.equals(ask2.get("requestDate"))) {
						a = ask2.get("askSaleID");
						isfind = ask2.next();
				} // while find
			}

		} catch(Exception e) {
			System.out.println("**------------- err sale ID >> "+e.getMessage());
			e.printStackTrace(System.out);
		}
		return a;
	}

    /**
     * Looks up a in name@sales and, when that gives a blank name, in oldname@sales; the name is
     * the prefix abbreviation, first name, a space, then last name.
     */
    public String findSaleName(String a) {

		String m = "";

		try {
			Mrecord sale = CFile.opens("name@sales");

			boolean isfind = sale.equal(a);
			if(isfind){
				String[] record = new String[3];
				record[0] = Prename.getAbb(sale.get("preName"));
				record[1] = sale.get("firstName");
				record[2] = sale.get("lastName");

				m = record[0]+record[1]+" "+record[2];
			}

			// Also reached when the first lookup found the key but every name part was blank.
			if(m.trim().equals("")) {
				sale = CFile.opens("oldname@sales");

				isfind = sale.equal(a);
				if(isfind){
					String[] record = new String[3];
					record[0] = Prename.getAbb(sale.get("preName"));
					record[1] = sale.get("firstName");
					record[2] = sale.get("lastName");

					m = record[0]+record[1]+" "+record[2];
				}
			}

		} catch(Exception e) {
			System.out.println("**------------- err sale Name >> "+e.getMessage());
			e.printStackTrace(System.out);
		}
		return m;
	}

}
