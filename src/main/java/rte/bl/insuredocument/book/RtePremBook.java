/*
 * Dispatches a book request on the first character of cargo[0]; case '1' gets a new running book
 * number from RteCtrlBook for the given id card and passport and returns it in a one-element
 * array.
 */
package rte.bl.insuredocument.book;

import rte.CheckParam;
import rte.Mrte;

public class RtePremBook extends Mrte {
    public RtePremBook() {
    }

    public boolean paramOK(Object cargo) {
        return CheckParam.checkObjectArray(cargo,0);
    }

    public Object result(Object cargo) throws Exception {
    	 System.out.println("  --->> Start RtePremBook... ");
    	 Object[] retObject=doPremBook((Object[])cargo);
         System.out.println("  --->> Exit RtePremBook... ");
        return retObject;
    }
    public Object[] doPremBook(Object[] cargo) throws Exception{
    	String doCase=cargo[0].toString();
    	String idCard=cargo[1].toString();
    	String passport=cargo[2].toString();
    	String bookType=cargo[3].toString();
    	// cargo[4] must be a non-null Boolean; any doCase other than '1' returns null, and an
    	// empty doCase throws.
    	boolean checkPremAtWeb=(Boolean)cargo[4];
    	Object[] retObj=null;
    	switch(doCase.charAt(0)){
    		case '1':
    			 String bookNo=RteCtrlBook.getRunning(idCard,passport,checkPremAtWeb);
    			 retObj=new Object[]{bookNo};
    			break;
    	}
    	return retObj;
    }
}
