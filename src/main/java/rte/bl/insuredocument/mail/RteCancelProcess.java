/*
 * Serves two requests against the mailpolicy@insuredocument record file, chosen by the first
 * character of param[0]. 'S' collects rows for one policy number or for every record, and 'C'
 * marks matching e-mail records with useMail "C". Both paths store their outcome in the res field,
 * which execute returns. Any exception becomes a Result carrying the message and code -1.
 */
package rte.bl.insuredocument.mail;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteCancelProcess implements Task {

  
  Mrecord mailF;
  Result res;
  Vector data;

  public Result execute(Object parameter) {
    try {
            
  	  System.out.println("--------------------RteCancelProcess----------------------");
      Object[] param = (Object[]) parameter;
      System.out.println("-------------> [0] : " + (String) param[0]);
      mailF = CFile.opens("mailpolicy@insuredocument");
      // Expects param to be an Object[] whose param[1] is a String and, for 'C', whose param[2] is
      // a Vector of String[] pairs; any other first character leaves res as it was after an
      // earlier call, or null on a new instance.
      switch (((String) param[0]).charAt(0)) {
      case 'C':
        cancelProcess((String)param[1], (Vector)param[2]);
        break;
      case 'S':
    	searchProcess((String)param[1]);
        break;
      }
    }catch (Exception e) {
      System.out.println("Error Exception RteSearchData : " + e.getMessage());
      e.printStackTrace(System.out);
      return new Result(e.getMessage(), -1);
    }
    return res;
  }
  
  void searchProcess(String policyNo) throws Exception {
    data = new Vector();
    
    // The literal "ALL" walks every record; each row is a String[] of policy number, a name joined
    // from preName, firstName and lastName, the e-mail and useMail.
    if (policyNo.equals("ALL")) {
    	String policy;
    	String name;
    	String email;
    	String used;
        for (boolean b = mailF.first(); b; b = mailF.next()) {
        	policy = mailF.get("policyNo");
        	name = mailF.get("preName")+mailF.get("firstName")+" "+mailF.get("lastName");
        	email = mailF.get("e-mail");
        	used = mailF.get("useMail");
        	
        	data.add(new String[] { policy, name, email, used });
        }
      }else{
        boolean b = mailF.equal(policyNo);
        // Reads forward from the equal position while the policyNo field still matches, so
        // consecutive records with the same policy number each add a row.
        while (b && mailF.get("policyNo").equals(policyNo)) {
        	String policy = mailF.get("policyNo");
        	String name = mailF.get("preName")+mailF.get("firstName")+" "+mailF.get("lastName");
        	String email = mailF.get("e-mail");
        	String used = mailF.get("useMail");
        	System.out.println("policyNo : "+policy+", name : "+name+", e-mail : "+email+", used : "+used);
        	data.add(new String[] { policy, name, email, used });
        	b = mailF.next();
        }
      }
  	
  	// ----------- return search result
  	System.out.println("data in RteCancelProcess size "+data.size());
  	res = new Result(data, 0);
  }
  
  void cancelProcess(String userId, Vector mailAddress) throws Exception {	  
	  System.out.println("remove data size : "+mailAddress.size());
	  System.out.println(" userID -------> : "+userId);

	  // Each pair holds the policy number in cons[0] and the e-mail in cons[1]; the cursor
	  // position used comes from the second great call, not the one inside the println.
	  mailF.start(2);
	  for (int i = 0; i < mailAddress.size(); i++) {
		  String[] cons = (String[]) mailAddress.elementAt(i);
	      System.out.println("remove data ----> policyNo : "+cons[0]);
	      System.out.println("remove data ----> email    : "+cons[1]);	      
	      System.out.println("boolean check : "+mailF.great(cons[1]));
	      boolean b = mailF.great(cons[1]);
	      // Only records whose e-mail equals cons[1] and whose policyNo equals cons[0] get
	      // saveDate, useMail "C" and userID; a failed update throws, execute turns it into -1,
	      // and later pairs are not processed.
	      while (b && mailF.get("e-mail").equals(cons[1])) {
	        if (mailF.get("policyNo").equals(cons[0])) {
	        	mailF.set("saveDate", DateInfo.sysDate());
	        	mailF.set("useMail", "C");
	        	mailF.set("userID", userId);
             if (!mailF.update())
                throw new Exception("Can't update data : " + cons[0] + " : " + cons[1]);
           }
	        b = mailF.next();
	      }	      
	      
	  }

	  res = new Result("RteCancelProcess Update Success !!!",0);
  }
  
}
