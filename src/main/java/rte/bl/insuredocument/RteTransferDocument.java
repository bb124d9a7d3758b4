/*
 * Runs as a Task that moves a department stock row to a new state. execute takes an Object[] whose
 * first element is a Vector of two byte-array record images in RstockDepart layout. startTransfer
 * loads the first image, lets seekFile find its stockdepart row and mark it "T", and only when
 * that update succeeds loads the second image and inserts it through inserFile.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.RstockDepart;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteTransferDocument implements Task{

    String agentCode = "";
    String mode = "";

    /**
     * Result codes: -1 when prms is not an Object[]; 1 with the exception message when anything
     * throws, including a bad cast of the first element; 0 with a Boolean of the transfer outcome.
     */
    public Result execute(Object prms) {
       System.out.println(" =========  RteTransferDocument  ========");
       if( !(prms instanceof Object[]) )
          return new Result("Invalid Parameter  : Object [] ",-1);

       int i = 0;

       boolean okTransfer = true;
       try
       {
		  Vector tmpVect = (Vector)((Object[])prms)[i++];
          okTransfer = startTransfer(tmpVect);
       }
       catch(Exception e){
          return new Result(e.getMessage(),1);
       }

       Result ret = new Result(new Boolean(okTransfer),0);
       return ret;
    }

    public boolean startTransfer(Vector v)throws Exception{
        boolean okT = false;
        RstockDepart wa  = new RstockDepart();
        Record rec1 = wa.copy();
        // Each image is loaded into a fresh copy of the same layout, so both byte arrays in the
        // Vector must be RstockDepart records.
        rec1.putBytes((byte[])v.elementAt(0));
         System.out.println(" ............. startTransfer Before seekFie()" );

        if(seekFile(rec1)){
                rec1 = wa.copy();
                rec1.putBytes((byte[])v.elementAt(1));
                System.out.println(" ............. startTransfer Before inesrtFie()" );
                okT=inserFile(rec1);
                System.out.println(" ... okTransfer : "+okT);
            
        }
        return okT;
    }

    public boolean inserFile(Record rec1)throws Exception{
        String docCode = "";
        String deptCode = "";
        String key = "";
        Mrecord dRec = CFile.opens("stockdepart@insuredocument");
        docCode = rec1.get("docCode");
        deptCode = rec1.get("deptCode");
        // A three-character department code is padded with a space to the four-character stored
        // form, the same padding seekFile applies.
        if(deptCode.length()==3){
            deptCode = deptCode+" ";
        }
        key = rec1.get("statusStock").trim()+deptCode+docCode;
        dRec.start(0);
        dRec.set("deptCode",deptCode);
        dRec.set("docCode",docCode);
        dRec.set("sendDate",rec1.get("sendDate"));
        // The incoming layout names the field reciveDate, and its value is stored under
        // receiveDate.
        dRec.set("receiveDate",rec1.get("reciveDate"));
        dRec.set("startNo",rec1.get("startNo"));
        dRec.set("lastNo",rec1.get("lastNo"));
        dRec.set("currentNo",rec1.get("currentNo"));
        dRec.set("currentDate",rec1.get("currentDate"));
        dRec.set("userID",rec1.get("userID"));
        dRec.set("statusStock",rec1.get("statusStock"));
        return dRec.insert();
    }

    public boolean seekFile(Record rec1)throws Exception{
        String docCode = "";
        String deptCode = "";
        String key = "";
        Mrecord dRec = CFile.opens("stockdepart@insuredocument");
        docCode = rec1.get("docCode");
        deptCode = rec1.get("deptCode");
        if(deptCode.length()==3){
            deptCode = deptCode+" ";
        }
        // The seek key on index 0 is statusStock, deptCode and docCode in that order, and the scan
        // stops at the first row with another docCode.
        key = rec1.get("statusStock").trim()+deptCode+docCode;
        dRec.start(0);
        boolean okt = false;
        boolean ok = dRec.equalGreat(key);
            System.out.println(" key 0 = "+key);
            System.out.println(" ok = "+ok);
        while(ok){
            if(docCode.compareTo(dRec.get("docCode"))==0){
                // A row counts as the one being transferred only when startNo and sendDate also
                // match; the first such row is updated and the scan ends.
                if(rec1.get("startNo").compareTo(dRec.get("startNo"))==0){
                    if(rec1.get("sendDate").compareTo(dRec.get("sendDate"))==0){
                        dRec.set("statusStock","T");
                        dRec.set("currentDate",DateInfo.sysDate());
                        okt=dRec.update();
                        break;
                    }
                }
            }else{
                break;
            }
            ok=dRec.next();
      }
      System.out.println(" okseek = "+okt);
      return okt;
  }

}
