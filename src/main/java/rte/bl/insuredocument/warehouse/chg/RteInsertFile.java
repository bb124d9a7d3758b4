/*
 * Inserts one record of document type "06" into docschg<year>@warehouse for each policy row in
 * objs[4]. The source, book number, year and periodic values passed in are shared by all rows. A
 * wrong parameter type returns -1, any exception returns 1, and success returns Boolean true with
 * code 0.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertFile implements Task {

	public RteInsertFile (){
		
	}
	
	public Result execute (Object param){
		if ( !(param instanceof Object [] ) ) 
            return new Result ("Invalid Parameter  : String [] ",-1);
        try {
            System.out.println (" --- RteInsertFile ()  ---- "); 
            Object [] objs = (Object [])param;
            
            String from = (String ) objs[0];
            String bookNo = (String ) objs[1];
            String year = (String ) objs[2];            
            String periodic = (String ) objs[3];
           
            Vector vPolicy = (Vector) objs[4];
            
            String [] tmp = null;
            for(int i = 0;i < vPolicy.size();i++){
                tmp = (String [])vPolicy.elementAt(i);
                // Each row gives the policy number at index 0 and the document string at index 1.
                this.inserDocsChg(from,bookNo,year,periodic,tmp);
            }
        }catch(Exception e){
            return new Result(e.getMessage(),1);
        }
        return new Result (new Boolean (true),0);
	}
	
    public void inserDocsChg (String from,String bookNo,String year, String periodic,String [] info) throws Exception{
        // The store is opened again for every row, since each call to inserDocsChg is
        // self-contained.
        Mrecord rdocIn = CFile.openbuild("docschg"+year+"@warehouse");

        rdocIn.set("from",from);
        // The periodic value must be at least six characters long; "25560715" would store "5607"
        // here while the full value goes into printDate and bookDate.
        rdocIn.set("periodic",periodic.substring(2,6));
        rdocIn.set("sysDate",DateInfo.sysDate());
        rdocIn.set("docType","06");
        rdocIn.set("docsStr",info[1]);
        rdocIn.set("printDate",periodic);
        rdocIn.set("bookNo",bookNo);
        rdocIn.set("bookDate",periodic);
        rdocIn.set("policyNo",info[0]);
        rdocIn.set("userId",M.setlen("0",7));
        rdocIn.set("docsName","");
        rdocIn.set("remark","");
        // A rejected insert stops the loop and is reported as a failure.
        if (!rdocIn.insert())
            throw new Exception("Cannot insert docschg"+year+" policyNo : "+info[0]);
    }          
}
