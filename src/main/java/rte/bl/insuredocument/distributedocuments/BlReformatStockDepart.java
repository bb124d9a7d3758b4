/*
 * Records one stock range for a branch from the command line. It reads a branch code and a start
 * and last number, then finds one stockdocument record by a fixed key. When that record's startNo
 * matches the fixed stock number, it moves the record's currentNo and date forward. A stockdepart
 * row with status "S" and the given range is inserted for the branch only when that update reports
 * success.
 */
package rte.bl.insuredocument.distributedocuments;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlReformatStockDepart
{
   public static void main(String[] arg ) throws Exception
   {
    // Exactly these three arguments are read by position, and fewer of them makes main throw.
    String branchCode = arg[0];
        System.out.println("  branchCode : "+branchCode);
    String startT = arg[1];
        System.out.println(" startT : "+startT);
    String lastT = arg[2];
        System.out.println(" lastT : "+lastT);

    String stockNo = "000010680001";
    String stockDate = "25521012";
    int tempT = 0;
    boolean fdisStock = false;

    Mrecord newmast = CFile.opens("stockdocument@insuredocument");
    Mrecord mastlog = CFile.opens("stockdepart@insuredocument");

    boolean okfind = newmast.equal("N02" + stockNo + stockDate);
    System.out.println(" --------- >>> YAHO !!!  key : N02" + stockNo + stockDate);
    System.out.println(" --------- >>> YAHO !!!  ok "  + okfind);
    if ( okfind == true){

      System.out.println(" --------- >>> YAHO !!! ");
      System.out.println(" startT    : "  + startT);
      System.out.println(" startNo   : "  + newmast.get("startNo"));
      System.out.println(" lastNo    : "  + newmast.get("lastNo"));
      System.out.println(" currentNo : "  + newmast.get("currentNo"));

      // This literal is the same value as stockNo, so the update runs only for the record whose
      // range begins at that number.
      if ("000010680001".compareTo(newmast.get("startNo")) == 0 ){
        newmast.set("currentNo", M.setlen(M.inc(lastT),12));
        newmast.set("currentDate",DateInfo.sysDate());
	      newmast.set("userID","1234567");
        fdisStock = newmast.update();
        System.out.println(" ------------ >> fdisStock : " + fdisStock);
      }

      System.out.println(" ------------ >> AF fdisStock : " + fdisStock);

      // fdisStock stays false when the record is missing, when its startNo differs or when update
      // fails, and in each of those cases no stockdepart row is written.
      if (fdisStock == true ){
        mastlog.set("deptCode",branchCode);
        mastlog.set("docCode","02");
        mastlog.set("sendDate",DateInfo.sysDate());
        mastlog.set("receiveDate","00000000");
        mastlog.set("startNo",startT);
        mastlog.set("lastNo",lastT);
				// The new row's currentNo starts at startT, the first number of the range it
				// records.
				mastlog.set("currentNo",startT);

        mastlog.set("currentDate",DateInfo.sysDate());
	      mastlog.set("userID","0000000");
	      mastlog.set("statusStock","S");

        boolean add = mastlog.insert();

        System.out.println(" ------------ >> isOk : " + add);

      }


    }

  }
}
