/*
 * Stamps the system date as printSubmitDate on the submitcard record keyed by the two argument
 * strings joined together. A missing record still returns success with code 0, while a failed
 * update or bad argument returns the error with code -1.
 */
package rte.bl.insuredocument.easypay.easypay;

public class RteUpdatePrintSubmit implements manit.rte.Task {
    public manit.rte.Result execute(Object prm){
	try{
	    System.out.println("---------- RteUpdatePrintSubmit ----------");
	    manit.Mrecord mrSubmitCard = utility.cfile.CFile.opens("submitcard@newservice");
	    String keys[] = (String[])(String[])prm;
	    if(mrSubmitCard.equal(keys[0]+keys[1])){
		mrSubmitCard.set("printSubmitDate",utility.support.DateInfo.sysDate());
		if(!mrSubmitCard.update()) throw
		new Exception("can't update submitDate : "+keys[0]+","+keys[1]+"-->"+mrSubmitCard.lastError());
	    }
	    return new manit.rte.Result("update success!!!",0);
	}catch(Exception e){
	    return new manit.rte.Result(e.getMessage(),-1);
	}
    }
}
