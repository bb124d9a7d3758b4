/*
 * Copies unsent warning records of one month into print staging files, or reports counts for that
 * month. execute reads the month and a mode from an Object array. Mode 'L' opens the source,
 * staging, bank, credit and payer files into the shared Mrecord fields and runs loadToPrint with a
 * record limit. Mode 'D' returns the warning file size and the result of countAlreadyPrint.
 * loadToPrint first seeds per-type running numbers with genOldWarnRec; then, for each record whose
 * flagSendTo is '0', it copies fields into pwarn, classifies payment through bankPolicy, moves
 * name, address and payer rows, writes either pwarn or mastwarn (plus policyerr), and sets
 * flagSendTo to "1".
 */
package rte.bl.insuredocument;

import insure.PlanType;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadWarnULToPrint implements Task {
  /**
   * Record handles shared by the methods below; only warn is opened in both modes, and the rest
   * are opened in the 'L' branch of execute, so loadToPrint and its helpers depend on that branch
   * having run.
   */
  Mrecord warn, address,name,pwarn,mastwarn,policyerr,paybankpol,pname,paddress,ordmast,
  creditpol,paycreditpol,warn_payer,payer,bankpol,policyremark,bankinfo;
  /**
   * Month text from the first parameter; it names the source files, its first four characters pick
   * the mastwarn file, and loadToPrint builds the mastwarn printDate as month+"00".
   */
  String month;
  public RteLoadWarnULToPrint() {
  }

  public Result execute(Object o) {
    // Parameters: [0] month, [1] mode whose first character is 'L' or 'D', [2] record limit, read
    // only in mode 'L'; in mode 'L' and in any other mode the returned array keeps two null
    // entries.
    if (! (o instanceof Object[]))
      return new Result("Invalid Parameter  : Object [] {String rpNo}", -1);
    Object[] op = (Object[]) o;
    month=(String) op[0];
    String str=(String)op[1];
    String[] reulta=new String[2];
    try {
      System.out.println("month-----------------UPOL----------------"+month);
      // The warning file is opened for both modes; a failure here or in any later step returns the
      // exception message with code 2.
      warn=CFile.opens("warn_warnupol"+month+"@receipt");
      if(str.charAt(0)=='L'){

        String lim=(String)op[2];
        ordmast=CFile.opens("universallife@universal");
        address=CFile.opens("warn_address"+month+"@receipt");
        name=CFile.opens("warn_nameord"+month+"@receipt");


        pwarn=CFile.opens("warn_warnpoltemp@newwarn"); //warn temp policy
        paddress=CFile.opens("warn_paddress@newwarn");
        pname=CFile.opens("warn_pnameord@newwarn");
        policyerr=CFile.opens("warn_npolicyerr@newwarn");
        paybankpol=CFile.opens("warn_paybankpolicy@newwarn");
        warn_payer=CFile.opens("warn_payer@newwarn");
        // mastwarn is chosen by the first four characters of month, so month needs at least four
        // characters or substring throws.
        mastwarn=CFile.opens("warn_warnpolmast"+month.substring(0,4)+"@newwarn");
        policyremark=CFile.opens("paybanktype@fnapaybank");
        bankpol=CFile.opens("bankpolicy@fnapaybank");
        bankinfo=CFile.opens("bankinfo@fnapaybank");
        creditpol=CFile.opens("creditpolicy@fnapaybank");
        paycreditpol=CFile.opens("warn_paycreditpolicy@newwarn");
        payer=CFile.opens("payer@mstperson");
        loadToPrint(lim);
      }else{
        if(str.charAt(0)=='D'){
          // Element 0 is the warning file size and element 1 the number of records from key "1"
          // onward.
          reulta[0]=M.ltoc(warn.fileSize());
          reulta[1]=countAlreadyPrint();

        }
      }
    }catch (Exception e) {
      return new Result(e.getMessage(), 2);
    }
    return new Result(reulta, 0);
  }
  /**
   * Returns the relation when the payer record exists and its relation is found in "13",
   * otherwise a single space.
   */
  private String getPayer(String policyNo){
    if(payer.equal(policyNo))
    if("13".indexOf(payer.get("relation"))>=0)
     return payer.get("relation");
     return " ";
  }

  /**
   * Counts the records from the first key at or after "1" to the end of the warning file by
   * stepping with next; when no key reaches "1" the count is 0.
   */
  private String countAlreadyPrint() {
    int n=0;
    boolean ok= warn.equalGreat("1");
    while(ok) {
      n++;
      ok=warn.next();
    }
    return M.itoc(n);
  }

  /**
   * Advances and returns the running number for a policy type: 'f', 'g' and 'h' use counters 1 to
   * 3, and 'e' or any other first character uses counter 0, the same order genOldWarnRec seeds.
   * The counter is replaced by the value from M.inc and M.setlen, so successive calls of one type
   * advance only that series.
   */
  private String getRunning(String typ) {
    int n = 0;
    if (typ.charAt(0) == 'f')
      n = 1;
    else if (typ.charAt(0) == 'g')
      n = 2;
    else if (typ.charAt(0) == 'h')
      n = 3;
    start[n] = M.setlen(M.inc(start[n]), 5);
    return start[n];
  }
  /**
   * Last running number per series: index 0 for 'e', 1 for 'f', 2 for 'g', 3 for 'h'. Each starts
   * as "00000" until genOldWarnRec overwrites it from existing staging records.
   */
  String[] start = {
      "00000", "00000", "00000", "00000"
  };
  /**
   * Field names of the warning layout; copies into pwarn and mastwarn go by these positions, so
   * those files must have the same names at the copied indexes.
   */
  String[] fieldname;
  String sysdate;
  /**
   * Processes unsent warning records up to the limit in lim. It needs the handles opened by
   * execute's 'L' branch, and genOldWarnRec runs first so that new running numbers continue the
   * existing series.
   */
  private void loadToPrint(String lim) throws Exception {
    int max = M.ctoi(lim);
    int chkstatus=0;
    int chkbank=0;
    int chkflag=0;
    System.out.println("RteLoadWarnToPrint befor ............................" +max);
    sysdate = DateInfo.sysDate();
     genOldWarnRec();
    boolean ok;
    int ind;
    // After each record the cursor is sought again from "0" instead of advanced with next; the
    // loop ends when the seek fails or the record found has a flagSendTo other than '0'.
    ok = warn.equalGreat("0");
    while (ok && warn.get("flagSendTo").charAt(0) == '0') {
      // records rejected for a bank policy do not count against the limit
      if(chkbank!=2){
        // chkbank still holds the previous record's result here (0 on the first pass). With the
        // post-decrement and lim 3, the checks see 3, 2 and 1 and pass; the fourth sees 0 and
        // stops.
        if (max--<=0)
          break;
      }
      pwarn.set('0');
      fieldname = warn.layout().fieldName();
      ind = 0;
      // Fields 0 to 7 except 3, and 12 to 20, are copied by position; fields 3 and 8 to 11 are not
      // taken from warn.
      while (ind < 8) {
        if(ind!=3)
        pwarn.set(fieldname[ind], warn.get(fieldname[ind]));
        ind++;
      }
      ind=12;while (ind < 21) {
        pwarn.set(fieldname[ind], warn.get(fieldname[ind]));
        ind++;
      }
      pwarn.set("money",warn.get("intToDate"));
      // bankPolicy gives 2 for the error path, 1 when a bank or credit payment row was written,
      // and 0 otherwise.
      chkbank=bankPolicy(pwarn.get("policyNo"),pwarn.get("dueDate"),M.ctoi(pwarn.get("mode")));
      if(chkbank>0)
      if(chkbank==1){
        if("eg".indexOf(pwarn.get("typeOfPol"))>=0)
          pwarn.set("typeOfPol","g");
        else if("fh".indexOf(pwarn.get("typeOfPol"))>=0)
          pwarn.set("typeOfPol","h");
      }
      pwarn.set("zipCode",sysdate);
      pwarn.set("running",getRunning(pwarn.get("typeOfPol")));
      pwarn.set("printDate","00000000");
      pwarn.set("effectiveDate",warn.get("effectiveDate"));
      // A missing name or address is only logged; the record is still written.
      if(!moveName(pwarn.get("policyNo")))
        System.out.println("Move Name Error-------------"+pwarn.get("policyNo"));

      if(!moveAddress(pwarn.get("policyNo")))
        System.out.println("Move Address Error-------------"+pwarn.get("policyNo"));
       // zipCode ends up as "25" followed by the warning's month field.
       pwarn.set("zipCode","25"+warn.get("month"));
      // chkstatus stays 0 in this method, so chkbank decides: any value but 2 inserts into pwarn
      // with printDate zeros, while 2 writes mastwarn with printDate month+"00" plus a policyerr
      // row. A failed insert throws before the flag update, so that record stays '0'.
      if(chkstatus==0&&chkbank!=2){
        pwarn.set("printDate","00000000");

        if (!pwarn.insert())
          throw new Exception("Write warntemppol Failed  iserror =" + pwarn.lastError());
      }else{
        pwarn.set("printDate",month+"00");
        // Every warning field name except index 1 is copied from pwarn to mastwarn.
        for(int i=0;i<fieldname.length;i++)
         if(i!=1)
        mastwarn.set(fieldname[i],pwarn.get(fieldname[i]));
        if(chkbank==2){
          policyerr.set("printDate",DateInfo.sysDate());
          policyerr.set("branch",pwarn.get("branch"));
          policyerr.set("policyNo",pwarn.get("policyNo"));
          policyerr.set("status","1");
          // polstatusDate comes from the shared field, "00000000" unless chkMaster has changed it.
          policyerr.set("statusDate",polstatusDate);
          if (!policyerr.insert())
            throw new Exception("Write policyerr Failed  iserror =" + policyerr.lastError());
        }
        if (!mastwarn.insert())
          throw new Exception("Write mastwarn Failed  iserror =" + mastwarn.lastError());
      }
      /**
       * payer
       */
      String ss1=getPayer(warn.get("policyNo"));
      // A blank from getPayer means no qualifying payer. Otherwise any row for the same
      // policyNo+dueDate is replaced, and the insert result is not checked.
      if(ss1.trim().length()>0){
        //delete old record if exist
        if(warn_payer.equal(warn.get("policyNo")+warn.get("dueDate")))
          warn_payer.delete();
        warn_payer.set("policyNo",warn.get("policyNo"));
        warn_payer.set("printDate",warn.get("dueDate"));
        warn_payer.set("payer",ss1);
        warn_payer.insert();
      }
        // Setting the flag is what lets the next seek from "0" move on; it happens even when
        // moving the name or address failed.
        warn.set("flagSendTo", "1");
        warn.update();
      ok = warn.equalGreat("0");
    }
  }
  /**
   * Status and date set by chkMaster; polstatusDate is read for policyerr rows.
   */
  String polstatus = " ";
  String polstatusDate = "00000000";
  /**
   * Returns false only when the policy is in ordmast, is not flagged invalid 'Y', and has a
   * policyStatus1 found in "IBF". Invalid policies get status "?" and an empty date. Other
   * policies that are found copy policyStatus1 and its date, and unknown policies keep the blank
   * and zero defaults.
   */
  private boolean chkMaster(String policyNo) {
    polstatus = " ";
    polstatusDate = "00000000";
    if (ordmast.equal(policyNo)) {
      if(ordmast.get("invalid").charAt(0)=='Y'){
        polstatus="?";
        polstatusDate="";
        return true;
      }
      if("IBF".indexOf(ordmast.get("policyStatus1"))>=0)
        return false;
      else {
        polstatus=ordmast.get("policyStatus1");
        polstatusDate=ordmast.get("policyStatusDate1");
      }
    }
    return true;
  }

  /**
   * Replaces the staging name row for polno with prefix, first name, a space and last name (no
   * space after the prefix). Returns false without touching pname when the source has no name; the
   * insert result is not checked.
   */
  public boolean moveName(String polno){
    if(name.equal(polno)){
      if(pname.equal(polno))
      pname.delete();
      pname.set("policyNo",polno);
      pname.set("name",name.get("preName")+name.get("firstName")+" "+name.get("lastName"));
      pname.insert();
      return true;
    }
    return false;
  }
  /**
   * Works like moveName for addresses: AddressFnc.format2LineAddress splits address, tumbon and
   * zip code into two lines stored as address1 and address2.
   */
  public boolean moveAddress(String polno){
    if(address.equal(polno)){
      if(paddress.equal(polno))
      paddress.delete();
      paddress.set("policyNo",polno);
      String[]  ss=AddressFnc.format2LineAddress(false, address.get("address"), address.get("tumbon"), address.get("zipCode"));
      paddress.set("address1",ss[0]);
      paddress.set("address2",ss[1]);
      paddress.insert();
      return true;
    }
    return false;
  }
  /**
   * Maps a type code to a report type. 1, 5 or 7 give "1", or "3" for a credit short-pay plan; 2,
   * 6 or 8 give "2" or "4"; a to d give "5" to "8"; anything else is returned unchanged. Example:
   * typ "6" with a plan that is not short-pay gives "2".
   */
  String getType(String typ,String planCode,String orderID) {
    if("157".indexOf(typ)>=0){
      if(PlanType.isCreditShortPayPlan(planCode))
      return "3";
      return "1";
    }else if("268".indexOf(typ)>=0){
      if(PlanType.isCreditShortPayPlan(planCode))
      return "4";
      return "2";
    }else if ("a".indexOf(typ)>=0)
    return "5";
    else if ("b".indexOf(typ)>=0)
      return "6";
    else if ("c".indexOf(typ)>=0)
      return "7";
    else if ("d".indexOf(typ)>=0)
      return "8";
    else return typ;
  }
  /**
   * Classifies payment for pol due on date. Old paybankpol and paycreditpol rows for pol+date are
   * removed first. With a "Y" remark and a bankpolicy row, mode 1 returns 2 with nothing written;
   * otherwise a known bank code writes a paybankpol row with the bank name and returns 1. With an
   * "A" remark and a creditpolicy row, a paycreditpol row with date as both due and pay date is
   * written and 1 is returned. Every other case returns 0.
   */
  int bankPolicy(String pol,String date,int mode)throws Exception{
    if(paybankpol.equal(pol+date))
      paybankpol.delete();
      if(paycreditpol.equal(pol+date))
      paycreditpol.delete();

      System.out.println("before qual bankpolicy---------"+pol);

       if(policyremark.equal(pol+"Y")){
      if(bankpol.equal(pol)){
        System.out.println("equal bankpolicy---------"+pol);
        if(mode==1)
          return 2;
        if(bankinfo.equal(bankpol.get("bankCode"))){
          if(paybankpol.equal(pol+date))
            paybankpol.delete();
          paybankpol.set("policyNo",pol);
          paybankpol.set("dueDate",date);
          paybankpol.set("bankCode",bankpol.get("bankCode"));
          paybankpol.set("bankName",bankinfo.get("bankName"));
          paybankpol.insert();
          return 1;
        }
      }
    }else if(policyremark.equal(pol+"A")){
      if(creditpol.equal(pol)){
        paycreditpol.set("policyNo",pol);
        paycreditpol.set("dueDate",date);
        paycreditpol.set("payCreditDate",date);
        paycreditpol.insert();
        return 1;
      }
    }
    return 0;
  }
  /**
   * Seeds start[] from pwarn. For each type e, f, g and h it looks up with less on type+"99999";
   * when the record found has that typeOfPol, its running value becomes the counter, so numbering
   * continues from there. Otherwise the counter stays "00000".
   */
  private void genOldWarnRec() {
    String[] ss = {
        "e", "f", "g", "h"};
    // continue the running numbers from the last record of each type
    for (int ln = 0; ln < ss.length; ln++) {
      if (pwarn.less(ss[ln] + "99999") && pwarn.get("typeOfPol").compareTo(ss[ln]) == 0)
        start[ln] = pwarn.get("running");
    }
  }

  /**
   * Command-line entry taking month, mode and limit as the three arguments.
   */
  public static void main(String[] argv) {
    new RteLoadWarnULToPrint().execute(new String[] {argv[0], argv[1],argv[2]});
  }

}
