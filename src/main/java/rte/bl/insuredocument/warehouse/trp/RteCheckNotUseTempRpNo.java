/*
 * Lists receipt-number stock lots with document code 07 that were sent to branches not marked
 * open. A lot is kept when its status is R or S, it was sent within the fromDate..toDate range,
 * and it is not fully used. It is written to a temp file keyed by branch and receive date only
 * when trpctrl shows the lot's last number still at status N. The rows are then printed, and the
 * temp file name is returned with code 0.
 */
package rte.bl.insuredocument.warehouse.trp;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteCheckNotUseTempRpNo implements Task {

  TempMasicFile tmp;

  public Result execute(Object obj)
  {

    try{
      Mrecord stockDep =  CFile.opens("stockdepart@insuredocument");
      Mrecord braFile = CFile.opens("brafile@commontable");
      Mrecord trpCtrl = CFile.opens("trpctrl@receipt");
      stockDep.start(2);

      // obj must be a String[] of fromDate and toDate, compared with the first six characters of
      // sendDate, both ends inclusive.
      String[] param = (String[])obj;
      String fromDate = param[0];
      String toDate = param[1];
      String yymmdd      = "",  issueNum  ="";

      createTempFile();

      // Key 2 is set above; scanning starts after "07" and ends at the first record with another
      // docCode.
      boolean b = stockDep.great("07");
      while ( b && stockDep.get("docCode").equals("07")){

        // A department not found in brafile is treated like a closed branch and is checked.
        if(braFile.equal(stockDep.get("deptCode").trim()) && braFile.get("opened").charAt(0) == 'Y'){
          // opened branches are skipped
        }
        else{
          System.out.println("------------1");
          if("RS".indexOf(stockDep.get("statusStock")) >= 0){
            yymmdd = stockDep.get("sendDate").substring(0,6);
            System.out.println("------------2 >> "+yymmdd);
            if(M.cmps(yymmdd,fromDate) >= 0 && M.cmps(yymmdd,toDate) <= 0){
              System.out.println("------------3");
              if(M.cmps(stockDep.get("currentNo"),stockDep.get("lastNo") )< 0 ){

                // Example: startNo 1001 and lastNo 1050 give 50 when currentNo is 0; with
                // currentNo 1020 the count becomes 1050-1020+1 = 31.
                issueNum = M.addnum(M.subnum( stockDep.get("lastNo"),stockDep.get("startNo")),"1");
                if(M.cmps(stockDep.get("currentNo"),"0") !=  0){
                  issueNum =  M.addnum(M.subnum(stockDep.get("lastNo"),stockDep.get("currentNo")),"1");
                }
                // A count of zero or less is only printed; the lot can still be written.
                if(M.cmps(issueNum,"0") <= 0){
                  System.out.println("-------->" + stockDep.get("statusStock")+":"+ stockDep.get("deptCode")+stockDep.get("docCode")+":"+ stockDep.get("startNo")+":"+ stockDep.get("sendDate"));
                }
                // The lot is written only when trpctrl has a record for its lastNo with
                // currentStatus N.
                if(trpCtrl.equal(stockDep.get("lastNo").trim()) &&  trpCtrl.get("currentStatus").charAt(0) == 'N'){

                  tmp.set(' ');tmp.set("status",stockDep.get("statusStock"));
                  tmp.set("branch",stockDep.get("deptCode"));
                  tmp.set("receiveDate",stockDep.get("sendDate"));
                  tmp.set("startRpNo",stockDep.get("startNo"));
                  tmp.set("currentNo",stockDep.get("currentNo"));
                  tmp.set("endRpNo",stockDep.get("lastNo"));
                  tmp.set("num",issueNum);
                  // A failed insert aborts the whole scan, and execute returns code -1.
                  if(!tmp.insert()){
                    throw new Exception("can't insert file "+stockDep.get("deptCode")+":"+stockDep.get("sendDate")+tmp.lastError());
                  }

                }
              }
            } // if(M.cmps(yymmdd,fromDate)
          } //  if("RS".indexOf(
        }
        b = stockDep.next();
      } // while
      System.out.println("total file ---> "+tmp.fileSize());

      b = tmp.first();
      while(b){
        System.out.println(tmp.get("status")+":"+tmp.get("branch")+":"+tmp.get("receiveDate")+":"+tmp.get("startRpNo")+":"+tmp.get("endRpNo")+":"+tmp.get("num") );
        b=tmp.next();    
      }
        return new Result(tmp.name(), 0);
    } 
    catch(Exception e){
      e.printStackTrace();
      return  new Result(e.getMessage(), -1);
    }

  } 

  /**
   * The widths match the field names in order, for example branch 4 and num 8.
   */
  void createTempFile() throws Exception {
    String[] field = new String[]{ "status","branch","receiveDate","startRpNo","endRpNo","currentNo","num" };
    int[] size = new int[]{ 1,4,8,12,12,12,8 };
    tmp = new TempMasicFile("insureapp",field,size);
    tmp.keyField(true,true,new String[]{"branch","receiveDate"});    //set key
    tmp.buildTemp();
    System.out.println("---------- create temp SUCCESS !!!");
  }

  /**
   * Runs the task from the command line with fromDate and toDate as the two arguments.
   */
  public static void main(String[] arg)
  {
    new RteCheckNotUseTempRpNo().execute(new String[]{arg[0],arg[1]});
  }

}
