/*
 * Sets the record status of listed books to a value the caller supplies. saveBookBranch takes a
 * branch and a Vector of String arrays, logs each array and passes it to updateBookBranch.
 * updateBookBranch opens the book-control file chosen by the first four characters of the book
 * number, looks the record up on key 0 by postfix alone, and writes the status and sysDate.
 */
package rte.bl.insuredocument.book;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class RteSaveBookBranch  extends  Mrte {
    public RteSaveBookBranch() {
    }

    public boolean paramOK(Object cargo) {
        return CheckParam.checkObjectArray(cargo,0);
    }

    public Object result(Object cargo) throws Exception {
    	  System.out.println("  --->> Start RteSaveBookBranch ... ");
          Object retObject=saveBookBranch((Object[])cargo);
          System.out.println("  --->> Exit RteSaveBookBranch... ");
        return retObject;
    }
    public Object[] saveBookBranch(Object cargo[]) throws Exception {
    	Object strMsg[] = { new Boolean(false) };
    	String ptBranch=(String)cargo[0];
        Vector vKey =(Vector)cargo[1];
        boolean fAns=false;
       for(int pos=0;pos<vKey.size();pos++){
       String strArgs[]=(String[])vKey.elementAt(pos);
       display(strArgs);
       // Array slots map to pportID, postFix, idImage, bookNo, idIns, so index 3 is the book
       // number and index 4 the new status; fAns keeps only the last result and stays false for an
       // empty Vector.
       fAns=updateBookBranch(ptBranch,strArgs[0],strArgs[1],strArgs[2],strArgs[3]);
       }
        System.out.println(new StringBuffer().append(" fAns :").append(fAns).toString());
        strMsg[0]=new Boolean(fAns);
        return strMsg;
    }
	boolean updateBookBranch(String pportID, String postFix, String idImage,
			String bookNo, String idIns) throws Exception{
	      String year=bookNo.substring(0, 4);
	      System.out.println(new StringBuffer().append(" year :").append(year).toString());
	      Mrecord bookFile = CFile.openbuild(new StringBuffer().append("bookctrl").append(year).append("@insuredocument").toString());
	      bookFile.start(0);
	      if (bookFile.equal(postFix)) {
	          bookFile.set("recordStatus",idIns);
	          bookFile.set("sysDate",DateInfo.sysDate());
	          if (!bookFile.update()) {
	              throw new AppException(new StringBuffer().append("RteSaveBookBranch:").append(BranchMsg.UpdateFail).append(":bookctrl").append(year).append("@insuredocument :").append(bookFile.lastError()).toString());
	          }
	      }
		// True is returned whether or not the postfix was found.
		return true;
	}
    public void display(String strArgs[])throws Exception{
        
        for(int i=0;i<strArgs.length;i++){
            System.out.println(new StringBuffer().append(" strArgs[").append(i).append("]=").append(" ").append(strArgs[i]).toString());
        }
        
       }
}
