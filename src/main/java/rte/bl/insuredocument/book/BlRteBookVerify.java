/*
 * Locks and unlocks one book-control record for a user. result dispatches on the first element of
 * the parameter array: 1 claims the record, 2 releases it, and any other code returns null. Both
 * operations take a year, a record key and a user ID, open that year's control file and find the
 * key on index 1. A userID of "0000000" marks a record that no one holds.
 */
package rte.bl.insuredocument.book;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class BlRteBookVerify extends Mrte {
	public BlRteBookVerify() {
	}

	public boolean paramOK(Object p) {
		return CheckParam.checkObjectArray(p, 0);
	}

	public Object result(Object p) throws Exception {
		Object[] pp = (Object[]) p;
		Object[] obj = null;
		// pp[0] must be an Integer, or the cast throws before any file is opened.
		switch (((Integer) pp[0]).intValue()) {
		case 1:
			obj = isOtherUserAndLock(pp[1].toString(),pp[2].toString(),pp[3].toString());
			break;
		case 2:
			obj  =  clearLockUserID(pp[1].toString(),pp[2].toString(),pp[3].toString());
			break;
		default:
			break;
		}
		return obj;
	}

	/**
	 * Returns {success, holder}. If the record is free, it is set to status "G" with this user,
	 * and success is the update result. If anyone already holds it, even the same user, the result
	 * is false with the current holder. A missing key gives false and "0000000".
	 */
	Object[] isOtherUserAndLock(String bookYear,String bookKey,String userID)throws Exception {
		System.out.println(" "+" ------ >>>> isOtherUserAndLock  :"+bookKey+":"+userID);
		Mrecord ftbookctrl = CFile.opens("bookctrl"+bookYear+"@insuredocument");
		ftbookctrl.start(1);
		if(ftbookctrl.equal(bookKey)){
			System.out.println(" con :"+ftbookctrl.get("userID").equals(userID)+" userID :"+ftbookctrl.get("userID"));
			if(ftbookctrl.get("userID").equals("0000000")){
				ftbookctrl.set("recordStatus","G");
				ftbookctrl.set("userID",userID);
				boolean fUpdate = ftbookctrl.update();
				System.out.println(" fUpdate :"+fUpdate);
				
				return new Object[] { new Boolean(fUpdate),ftbookctrl.get("userID")};
				
				
			}else{
				return new Object[] { new Boolean(false),ftbookctrl.get("userID") };
			}
		}else{
			return new Object[] { new Boolean(false),"0000000"};
		}
	}
	/**
	 * The lock is cleared, back to seven zeros and status "N", only when the caller is the holder.
	 * The result is {true, "0000000"} in every case, found or not.
	 */
	Object[] clearLockUserID(String bookYear,String bookKey,String userID)throws Exception {
		String year = bookYear;
		Mrecord ftbookctrl = CFile.opens("bookctrl"+year+"@insuredocument");

		String keyStart = bookKey;
		ftbookctrl.start(1);
		System.out.println(" keyStart :"+keyStart);
		if(ftbookctrl.equal(bookKey)){
			if(ftbookctrl.get("userID").equals(userID)) {
				ftbookctrl.set("userID",M.setlen("0", 7));
				ftbookctrl.set("recordStatus","N");
				ftbookctrl.update();
			}
		}

		return new Object[] { new Boolean(true),"0000000"};
	}
	public static void main(String args[]) throws Exception {
	}
}
