/*
 * Marks approved books with record status S. saveApprovedBook walks a Vector of String arrays,
 * logs each one and calls updateStatus with a fixed port id. updateStatus opens the book-control
 * file for the book number's first four characters, finds the record on key 1 by port id, book
 * number and postfix, and rewrites the status and sysDate.
 */
package rte.bl.insuredocument.book;

import java.util.Vector;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class RteSaveApprovedBook  extends  Mrte {
    public RteSaveApprovedBook() {
    }

    public boolean paramOK(Object cargo) {
        return true;
    }

    public Object result(Object cargo) throws Exception {
    	 System.out.println("  --->> Start BlRteSaveBook... ");
         Object retObject=saveApprovedBook((Object[])cargo);
         System.out.println("  --->> Exit BlRteSaveBook... ");
        return retObject;
    }

    public Object[] saveApprovedBook(Object cargo[]) throws Exception {
    	 Object strMsg[] = { new Boolean(false) };
         Vector vKey =(Vector)cargo[0];
         String branch=(String)cargo[1];
        // Each entry is read as bookNo, idImage, postFix, idIns; only the last entry's result is
        // returned, and an empty Vector leaves the initial false.
        for(int pos=0;pos<vKey.size();pos++){
        String strArgs[]=(String[])vKey.elementAt(pos);
        display(strArgs);
        strMsg=updateStatus("1230",strArgs[0],strArgs[1],strArgs[2],strArgs[3]);
        }
    
         return strMsg;
    }

   public Object[] updateStatus(String pportID, String bookNo,
                                String idImage, String postFix, String idIns) throws Exception {
       String year=bookNo.substring(0, 4);
       System.out.println(new StringBuffer().append(" year :").append(year).toString());
       Mrecord bookFile = CFile.openbuild(new StringBuffer().append("bookctrl").append(year).append("@insuredocument").toString());
       bookFile.start(1);
       // A key that matches no record is skipped silently and still yields true; only a failed
       // update throws.
       if (bookFile.equal(new StringBuffer().append(pportID).append(bookNo).append(postFix).toString())) {

           bookFile.set("recordStatus", "S");
           bookFile.set("sysDate",DateInfo.sysDate());
           if (!bookFile.update()) {
               throw new AppException(new StringBuffer().append("BlRteSaveBook:").append(BranchMsg.UpdateFail).append(":bookctrl").append(year).append("@insuredocument :").append(bookFile.lastError()).toString());
           }
       }
        return new Object[]{new Boolean(true)};
    }
    public void display(String strArgs[])throws Exception{
        
        for(int i=0;i<strArgs.length;i++){
            System.out.println(new StringBuffer().append(" strArgs[").append(i).append("]=").append(" ").append(strArgs[i]).toString());
        }
        
       }
}
