/*
 * Reassigns a book-control record from one user to another: mode 1 hands the book from its current
 * holder to a target user, and mode 2 hands it back to an owner user. Both paths open the
 * book-control file named after the first four characters of the book number and look up the
 * record on key 1 by port id, book number and postfix. They rewrite userID and sysDate only when
 * the stored userID matches the expected holder. Each returns a one-element array holding true
 * whether or not a record changed, and only a failed update raises an AppException.
 */
package rte.bl.insuredocument.book;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class RteMoveBookNo  extends  Mrte {
    public RteMoveBookNo() {
    }

    public boolean paramOK(Object cargo) {
        return CheckParam.checkObjectArray(cargo,0);
    }

    public Object result(Object cargo) throws Exception {
    	  System.out.println("  --->> Start RteMoveBookNo... ");
    	  Object o[]=(Object[])cargo;
    	  Object[] retObject=null;
    	  // cargo[0] must be an Integer selecting the mode, and cargo[1..6] are passed as strings
    	  // in the order pportID, postFix, bookNo, policyNo, holder, target; any other mode value
    	  // returns null.
    	  if(((Integer)o[0]).intValue()==1) {
    	  retObject=moveBook(o[1].toString(),o[2].toString(),o[3].toString(),o[4].toString(),o[5].toString(),o[6].toString());
    	  } else if(((Integer)o[0]).intValue()==2) {
    	  retObject=returnBook(o[1].toString(),o[2].toString(),o[3].toString(),o[4].toString(),o[5].toString(),o[6].toString());
    	  }
         System.out.println("  --->> Exit RteMoveBookNo ... ");
         return retObject;
    }

    private Object[] moveBook(String pportID, String postFix, String bookNo, String policyNo, String bookUserID, String toUserID) throws Exception {
    	System.out.println(new StringBuffer().append(" moveBook ....  key :").append(pportID).append(bookNo).append(postFix).toString());
        // bookNo needs at least four characters or substring throws; for a bookNo starting "ABCD"
        // the file opened is bookctrlABCD@insuredocument.
        String year=bookNo.substring(0, 4);
        Mrecord bookFile = CFile.openbuild(new StringBuffer().append("bookctrl").append(year).append("@insuredocument").toString());
        bookFile.start(1);
        if (bookFile.equal(new StringBuffer().append(pportID).append(bookNo).append(postFix).toString())) {
        	System.out.println(new StringBuffer().append(" innnser userID :").append(bookFile.get("userID")).append(" : ").append(bookUserID).toString());
        	
        	// Because of the holder check, a book already held by someone else is left as it is
        	// and is still reported as true.
        	if(bookFile.get("userID").equals(bookUserID)) {
                bookFile.set("userID", toUserID);
                bookFile.set("sysDate",DateInfo.sysDate());
                if (!bookFile.update()) {
                    throw new AppException(new StringBuffer().append("BlRteSaveBook:").append(BranchMsg.UpdateFail).append(":bookctrl").append(year).append("@insuredocument :").append(bookFile.lastError()).toString());
                }
        	}
        }
        return new Object[]{new Boolean(true)};
    }
    private Object[] returnBook(String pportID, String postFix, String bookNo, String policyNo, String bookUserID, String ownerUserID) throws Exception {
        String year=bookNo.substring(0, 4);
        Mrecord bookFile = CFile.openbuild(new StringBuffer().append("bookctrl").append(year).append("@insuredocument").toString());
        bookFile.start(1);
        if (bookFile.equal(new StringBuffer().append(pportID).append(bookNo).append(postFix).toString())) {
        	if(bookFile.get("userID").equals(bookUserID)){
                bookFile.set("userID", ownerUserID);
                bookFile.set("sysDate",DateInfo.sysDate());
                if (!bookFile.update()) {
                    throw new AppException(new StringBuffer().append("BlRteSaveBook:").append(BranchMsg.UpdateFail).append(":bookctrl").append(year).append("@insuredocument :").append(bookFile.lastError()).toString());
                }
        	}
        }
        return new Object[]{new Boolean(true)};
    }
}
