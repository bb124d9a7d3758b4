/*
 * Copies pending rows of one month's warn file into print staging files, or reports how many warn
 * rows there are and how many are already marked sent. execute opens the month's files by
 * appending the month to their names, then acts on the first character of the second parameter.
 * 'R' opens the staging, master and payment files and runs loadToPrint; 'r' only counts. Each
 * staged row gets a running number from the shared start counters, which genOldWarnRec seeds from
 * rows already in pwarn, plus a new factoryrunning row. Name, address, rider, bank-transfer and
 * payer rows are copied alongside, and each handled source row gets flagSendTo "1".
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

public class RteLoadWarnRDToPrint implements Task
{
  /**
   * Record handles opened in execute: warn, rideroffer and marketrider in every mode, the rest
   * only in the 'R' branch, so loadToPrint and its helpers depend on that branch having opened
   * them.
   */
  Mrecord warn,rideroffer,address,name,pwarn,prider,mastwarn,policyerr,paybankpol,pname;
  Mrecord paddress,ordmast,creditpol,paycreditpol,warn_payer,payer,bankpol,policyremark,bankinfo;
  /**
   * Month text from the first parameter; it is appended to file names, and its first four
   * characters name the mastwarn file.
   */
  String month;
  Mrecord marketrider , factoryrunning ,bttransfer,pbttransfer;
  public RteLoadWarnRDToPrint()
  {
  }

  /**
   * Expects an Object[] of month, mode and, for mode 'R', a row count. A non-array gives code -1,
   * an exception inside the try gives code 2 with its message, and success gives code 0 with vals.
   * Only mode 'r' fills vals, so 'R' returns two nulls.
   */
  public Result execute(Object val)
  {
    if (! (val instanceof Object[]))
    {
      return new Result("Invalid Parameter  : Object [] {String rpNo}", -1);
    }
    Object[] values = (Object[]) val;
    month = (String) values[0];
    String rpType = (String) values[1];
    String[] vals = new String[2];

    try
    {
      System.out.println("month-----------------RDPOL----------------" +
                         month);
      warn = CFile.opens("warn_warnrdpol" +month+"@receipt");
      rideroffer = CFile.opens("warn_rideroffer" +month+"@receipt");
      marketrider = CFile.opens("market_rideroffer" +month+"@receipt");

      // An empty mode makes charAt throw inside the try, which gives code 2.
      if(rpType.charAt(0) == 'R')
      {
        bttransfer = CFile.opens("bttransferperm@srvservice");
        pbttransfer = CFile.openbuild("warn_paycondautotransfer@newwarn");
        String count = (String) values[2];
        ordmast = CFile.opens("ordmast@mstpolicy");
        address = CFile.opens("warn_address" +month+"@receipt");
        name = CFile.opens("warn_nameord" +month+"@receipt");
        pwarn = CFile.opens("warn_warnpoltemp@newwarn");
        paddress = CFile.opens("warn_paddress@newwarn");
        pname = CFile.opens("warn_pnameord@newwarn");
        prider = CFile.opens("warn_rideroffer@newwarn");
        policyerr = CFile.opens("warn_npolicyerr@newwarn");
        paybankpol = CFile.opens("warn_paybankpolicy@newwarn");
        warn_payer = CFile.opens("warn_payer@newwarn");
        mastwarn = CFile.opens("warn_warnpolmast" +month.substring(0,4)+"@newwarn");
        policyremark =   CFile.opens("paybanktype@fnapaybank");
        bankpol =   CFile.opens("bankpolicy@fnapaybank");
        bankinfo =   CFile.opens("bankinfo@fnapaybank");
        creditpol =     CFile.opens("creditpolicy@fnapaybank");
        paycreditpol = CFile.opens("warn_paycreditpolicy@newwarn");
        payer = CFile.opens("payer@mstperson");
        factoryrunning = CFile.openbuild("warn_factoryrunning" +
                                             month + "@newwarn");
        loadToPrint(count);
      }
      else if(rpType.charAt(0) == 'r')
      {
        vals[0] = M.ltoc(warn.fileSize());
        vals[1] = countAlreadyPrint();
      }

    }
    catch (Exception e)
    {
      return new Result(e.getMessage(), 2);
    }

    return new Result(vals, 0);
  }

  /**
   * Returns the relation when it is 1 or 3, and " " otherwise or when there is no payer row.
   * An empty relation also yields "", since indexOf("") is 0.
   */
  private String getPayer(String polNo)
  {
    if (payer.equal(polNo))
    {
      if ("13".indexOf(payer.get("relation")) >= 0)
      {
        return payer.get("relation");
      }
    }
    return " ";
  }


  /**
   * Counts every warn row from the first key at or above "1" through the end of the file, stepping
   * with next() until it fails; an empty range gives "0".
   */
  private String countAlreadyPrint()
  {
    int count = 0;
    for (boolean flags = warn.equalGreat("1"); flags; flags = warn.next())
    {
      count = count + 1;
    }
    return M.itoc(count);
  }
  /**
   * Uses counter 1 or 2 when the type starts with '1' or '2' and counter 0 otherwise, then
   * increments it and fixes it to five characters, e.g. start[1] "00041" becomes "00042". The
   * stored value changes, so each call hands out the next number.
   */
  private String getRunning(String s)
  {
    int i = 0;
    if (s.charAt(0) == '1')
    {
      i = 1;
    }
    else if (s.charAt(0) == '2')
    {
      i = 2;
    }
    start[i] = M.inc(start[i]);
    start[i] = M.setlen(start[i],5);
    return start[i];
  }
  /**
   * Running-number counters shared by getRunning and genOldWarnRec; they persist across passes of
   * loadToPrint.
   */
  String[] start = {"00000","00000","00000","00000"};
  String[] fieldname;
  String sysdate;
  /**
   * Handles at most count rows, e.g. count "3" lets max-- pass at 3, 2 and 1. Each pass seeks
   * again at key "0" instead of calling next(), so it relies on the final update that sets
   * flagSendTo to "1" to move on. It stops when the seek fails, the found row's flagSendTo is not
   * '0', or max runs out. A thrown exception ends the run, and rows already written stay written.
   */
  private void loadToPrint(String count) throws Exception
  {
    int max = M.ctoi(count);
    int loop = 0;
    boolean flags;
    int pass = 0 ;

    System.out.println("RteLoadWarnToPrint befor ............................"+max);

    this.sysdate=DateInfo.sysDate();

    // Must run before the loop so new running numbers continue after those already in pwarn.
    genOldWarnRec();

    for (flags = warn.equalGreat("0");
         (flags && warn.get("flagSendTo").charAt(0) == '0') &&
         (pass == 2 || max-- > 0);
         flags = warn.equalGreat("0"))
    {
      int index = 0;
      // The last layout field is never copied, so it keeps this '0' fill.
      pwarn.set('0');
      fieldname = pwarn.layout().fieldName();

      // Copies warn's fields by name, except that field 1 gets a running number. getRunning reads
      // typeOfPol from pwarn, so it sees warn's value only if typeOfPol is field 0; otherwise it
      // sees the '0' fill and uses counter 0.
      for (int i = 0; i < fieldname.length; i++)
      {
        if (i != fieldname.length - 1 && i != 1)
        {
          pwarn.set(fieldname[i], warn.get(fieldname[i]));
        }
        else
        {
          if (i == 1)
          {
            pwarn.set(fieldname[i], getRunning(pwarn.get("typeOfPol")));
          }
        }
      }

        // A missing name or address row is only logged; the row is still staged.
        if(!moveName(pwarn.get("policyNo")))
        {
          System.out.println("Move Name Error-------------"+pwarn.get("policyNo"));
        }
        if(!moveAddress(pwarn.get("policyNo")))
        {
          System.out.println("Move Address Error-------------"+pwarn.get("policyNo"));
        }

      // indexOf also accepts an empty flag, since indexOf("") is 0.
      if("APD".indexOf(warn.get("flag"))>=0 &&
         (M.cmps(warn.get("tot_money"),"0") > 0 || M.cmps(warn.get("divTot"),"0") > 0))
      {
         inBTTransfer(warn.get("policyNo"),warn.get("dueDate"),warn.get("year"),warn.get("divYear"),warn.get("branch"));
      }
      System.out.println("bingo...................----..");

      // Overwrites the zipCode copied from warn.
      pwarn.set("zipCode", "25"+warn.get("month"));
      if(index == 0 && pass != 2)
      {
        pwarn.set("printDate", "00000000");
        // great() moves to the first rider row after policyNo+payPeriod, and the compare confirms
        // it has the same policy and period. If no rider row matches, the exception ends the whole
        // run.
        boolean flags2 = rideroffer.great(pwarn.get("policyNo") +
                                          pwarn.get("payPeriod")) &&
              (pwarn.get("policyNo") + pwarn.get("payPeriod")).compareTo(
                  rideroffer.get("policyNo") + rideroffer.get("payPeriod")) ==0;
       if(!flags2)
       {
         throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 rideroffer \u00a2\u00cd\u00a7 \u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec ")+
                             pwarn.get("policyNo")+"  "+pwarn.get("payPeriod"));
       }
       String sumPremium = "0";
       // Copies each matching rider row into prider, replacing any row with the same rider type,
       // and sums riderPremium; e.g. 120 and 80 give "200".
       while(flags2 && (pwarn.get("policyNo") + pwarn.get("payPeriod")).compareTo(
           rideroffer.get("policyNo") + rideroffer.get("payPeriod")) == 0)
       {
          if(prider.equal(warn.get("policyNo") + pwarn.get("payPeriod") +
                          rideroffer.get("riderType")))
          {
            prider.delete();
          }
          sumPremium = M.addnum(sumPremium,rideroffer.get("riderPremium"));
          prider.putBytes(rideroffer.getBytes());
          prider.insert();
          flags2 = rideroffer.next();
       }
       if(marketrider.equal(pwarn.get("policyNo")))
       {
         marketrider.set("flag","Y");
         marketrider.set("additionPremium" , sumPremium);
         // The campaign expires 60 days after dueDate, counted by M.nextdate.
         marketrider.set("campaignExpire" , M.nextdate(pwarn.get("dueDate") , 60));
         marketrider.set("oldPremium" , pwarn.get("premium"));
         marketrider.update();
       }
        if (!pwarn.insert())
        {
          throw new Exception("Write warntemppol Failed  iserror =" +
                              pwarn.lastError());
        }

        // The new running is the last row's running plus one, kept to six characters, e.g.
        // "000123" gives "000124"; an empty file starts at "000001". locationFlag is "1" for types
        // 1, 3, 5, 7, a and c, and "2" otherwise.
        if(factoryrunning.last())
        {
          factoryrunning.set("running",M.inc(factoryrunning.get("running")));
          factoryrunning.set("running",M.setlen(factoryrunning.get("running") , 6));
          factoryrunning.set("policyNo",pwarn.get("policyNo"));
          if("1357ac".indexOf(pwarn.get("typeOfPol")) >= 0)
          {
            factoryrunning.set("locationFlag", "1");
          }
          else
          {
            factoryrunning.set("locationFlag", "2");
          }

          if(!factoryrunning.insert())
          {
            throw new Exception("insert  factoryrunning Failed  iserror =" +
                                factoryrunning.lastError());
          }
        }
        else
        {
          factoryrunning.set("running","000001");
          factoryrunning.set("policyNo",pwarn.get("policyNo"));
          if("1357ac".indexOf(pwarn.get("typeOfPol")) >= 0)
          {
            factoryrunning.set("locationFlag", "1");
          }
          else
          {
            factoryrunning.set("locationFlag", "2");
          }
          if(!factoryrunning.insert())
          {
            throw new Exception("insert  factoryrunning Failed  iserror =" +
                                factoryrunning.lastError());
          }
        }
      }
      else
      {
        pwarn.set("printDate", month +"00");
        for (int i = 0; i < fieldname.length; i++)
        {
          if (i != 1)
          {
            mastwarn.set(fieldname[i], pwarn.get(fieldname[i]));
          }
        }
        if(pass == 2)
        {
          this.policyerr.set("printDate" , DateInfo.sysDate());
          this.policyerr.set("branch" , pwarn.get("branch"));
          this.policyerr.set("policyNo" , pwarn.get("policyNo"));
          this.policyerr.set("status" , "1");
          this.policyerr.set("statusDate" , this.polstatusDate);
          policyerr.insert();
        }
        mastwarn.insert();
      }
      // Only relation "1" or "3" is written, and it replaces any existing warn_payer row for the
      // policy and dueDate.
      String payers = this.getPayer(warn.get("policyNo"));
      if(payers.trim().length() > 0)
      {
        if(warn_payer.equal(warn.get("policyNo") + warn.get("dueDate")))
        {
          warn_payer.delete();
        }
        warn_payer.set("policyNo" , warn.get("policyNo"));
        warn_payer.set("printDate" , warn.get("dueDate"));
        warn_payer.set("payer" , payers);
        warn_payer.insert();
      }

      // This update takes the row out of the next equalGreat("0") seek.
      warn.set("flagSendTo", "1");
      warn.update();
    }
  }

  /**
   * Deletes any pbttransfer row for policyNo+dueDate, then writes a new one only when bttransfer
   * has a row keyed "0"+policyNo whose fromSystem is not "U" and not empty. It does nothing when
   * bttransfer is null.
   */
  private void inBTTransfer(String policyNo,String dueDate,String year,
    String divYear,String branch)
  {
    if(bttransfer != null)
    {
      if(this.pbttransfer.equal(policyNo + dueDate))
      {
        this.pbttransfer.delete();
      }

      if(bttransfer.equalGreat("0" + policyNo) &&
         ("0"+policyNo).compareTo(bttransfer.get("operationType")+
         bttransfer.get("policyNo")) ==0 &&
         "U".indexOf(bttransfer.get("fromSystem")) < 0)
      { // have record btTransfer
        // For fromSystem "A" at branches 804, 805, 806 and 799, no row is written, but the old row
        // is already gone.
        if("A".indexOf(bttransfer.get("fromSystem")) >= 0 &&
          (branch.compareTo("804") == 0 || branch.compareTo("805") == 0 ||
           branch.compareTo("806") == 0 || branch.compareTo("799") == 0))
        {
           return;
        }
        pbttransfer.set(' ');
        pbttransfer.set("policyNo" , policyNo);
        pbttransfer.set("dueDate" , dueDate);

        // Maps transferType to typeTransfer: 1 or 4 give T with the bank code and account, 2 gives
        // A or C by fromSystem, 3 gives P and 5 gives D.
        if(this.bttransfer.get("transferType").charAt(0) == '1' ||
           this.bttransfer.get("transferType").charAt(0) == '4')
        {
          pbttransfer.set("typeTransfer" , "T");
          pbttransfer.set("toBankCode" , this.bttransfer.get("bankCode"));
          pbttransfer.set("toAccount" , this.bttransfer.get("bankAccount"));
        }
        else if(this.bttransfer.get("transferType").charAt(0) == '2')
        {
          if("A".indexOf(bttransfer.get("fromSystem")) >= 0)
          {
            pbttransfer.set("typeTransfer" , "A");
          }
          else
          {
            pbttransfer.set("typeTransfer" , "C");
          }
        }
        else if(this.bttransfer.get("transferType").charAt(0) == '3')
        {
          pbttransfer.set("typeTransfer" , "P");
        }
        else if(this.bttransfer.get("transferType").charAt(0) == '5')
        {
          pbttransfer.set("typeTransfer" , "D");
        }
        else
        {
          // Any other transferType writes no row.
          return ;
        }
        pbttransfer.insert();

      }
    }
  }
  /**
   * Set by chkMaster; polstatusDate is also written into policyerr rows.
   */
  String polstatus = " ";
  String polstatusDate = "00000000";

  /**
   * Resets both status fields first. An ordmast row with invalid 'Y' gives status "?", an empty
   * date and true. A policyStatus1 of I, B, F or empty gives false with the fields left reset.
   * Otherwise it copies the status and date and returns true; a missing row returns true with the
   * defaults.
   */
  private boolean chkMaster(String polNo)
  {
    this.polstatus = " ";
    this.polstatusDate = "00000000";
    if(ordmast.equal(polNo))
    {
      if(ordmast.get("invalid").charAt(0) == 'Y')
      {
        this.polstatus = "?";
        this.polstatusDate = "";
        return true;
      }
      else if("IBF".indexOf(ordmast.get("policyStatus1")) >= 0)
        return false;
      else
      {
        this.polstatus = ordmast.get("policyStatus1");
        this.polstatusDate = ordmast.get("policyStatusDate1");
      }
    }
    return true;
  }
  /**
   * Replaces pname's row for polNo with preName, firstName, a space and lastName joined together;
   * if name has no row it returns false and leaves pname untouched.
   */
  public boolean moveName(String polNo)
  {
    if(name.equal(polNo))
    {
      if(pname.equal(polNo))
      {
        pname.delete();
      }
      pname.set("policyNo",polNo);
      pname.set("name" , name.get("preName") + name.get("firstName")+
                " " + name.get("lastName"));
      pname.insert();
      return true;
    }
    return false;
  }
  /**
   * Replaces paddress's row for polNo with the two lines that AddressFnc builds from address,
   * tumbon and zipCode; if address has no row it returns false.
   */
  public boolean moveAddress(String polNo)
  {
    if(address.equal(polNo))
    {
      if(paddress.equal(polNo))
      {
        paddress.delete();
      }
      paddress.set("policyNo" , polNo);

      String[] ads = AddressFnc.format2LineAddress(false,
        address.get("address"),address.get("tumbon"),
        address.get("zipCode"));
      paddress.set("address1",ads[0]);
      paddress.set("address2",ads[1]);
      paddress.insert();
      return true;
    }
    return false;
  }

  /**
   * Types 1, 5, 7 become "3" for a credit short-pay plan and "1" otherwise; 2, 6, 8 become "4" or
   * "2"; a to d become 5 to 8; any other type is returned unchanged. An empty type matches the
   * first case.
   */
  String getType(String type,String bankCode,String bankAccount)
  {
    if("157".indexOf(type) >= 0)
    {
      if(PlanType.isCreditShortPayPlan(bankCode))
        type = "3";
      else
        type = "1";
    }
    else if("268".indexOf(type) >= 0)
    {
      if(PlanType.isCreditShortPayPlan(bankCode))
        type = "4";
      else
        type = "2";
    }
    else if("a".indexOf(type) >= 0)
      type = "5";
    else if("b".indexOf(type) >= 0)
      type = "6";
    else if("c".indexOf(type) >= 0)
      type = "7";
    else if("d".indexOf(type) >= 0)
      type = "8";
    return type;
  }

  /**
   * Deletes both payment rows for polNo+dueDate first. If a paybanktype row polNo+"Y" and a
   * bankpolicy row exist, flag 1 returns 2 with nothing written; otherwise, if bankinfo knows the
   * bank, it writes the bank name and returns 1. If the row is polNo+"A" and a creditpolicy row
   * exists, it writes dueDate as payCreditDate and returns 1. Otherwise it returns 0.
   */
  int bankPolicy(String polNo,String dueDate,int flag) throws
      Exception
  {
    if(paybankpol.equal(polNo + dueDate))
      paybankpol.delete();

    if(paycreditpol.equal(polNo + dueDate))
      paycreditpol.delete();

    System.out.println("before qual bankpolicy---------" + polNo);
    if( policyremark.equal(polNo + "Y"))
    {
      if(bankpol.equal(polNo))
      {
        System.out.println("equal bankpolicy---------" + polNo);
        if( flag == 1 )
          return 2;

        if( bankinfo.equal(bankpol.get("bankCode")))
        {
          if(paybankpol.equal(polNo + dueDate))
          {
            paybankpol.delete();
          }
          paybankpol.set("policyNo" , polNo);
          paybankpol.set("dueDate" , dueDate);
          paybankpol.set("bankCode" , bankpol.get("bankCode"));
          paybankpol.set("bankName" , bankinfo.get("bankName"));
          paybankpol.insert();
          return 1;
        }
      }
    }
    else if(policyremark.equal(polNo + "A"))
    {
      if( creditpol.equal(polNo))
      {
        paycreditpol.set("policyNo" , polNo);
        paycreditpol.set("dueDate" , dueDate);
        paycreditpol.set("payCreditDate" , dueDate);
        paycreditpol.insert();
        return 1;
      }
    }
    return 0 ;
  }

  /**
   * For types "1" and "2", reads the pwarn row just below key type+"99999". If that row has the
   * same typeOfPol, its running seeds start[1] or start[2]; e.g. "00042" makes the next number
   * "00043".
   */
  private void genOldWarnRec()
  {
    String[] types = {"1", "2"};
    for (int i = 0; i < types.length; i++)
    {
      if (pwarn.less(types[i] + "99999") && pwarn.get("typeOfPol").compareTo(types[i]) == 0)
      {
        start[i + 1] = pwarn.get("running");
      }
    }
  }
  /**
   * A String[] passes execute's Object[] check; three arguments are needed even for mode 'r'.
   */
  public static void main(String[] args)
  {
    new RteLoadWarnRDToPrint().execute(new String[]{args[0],args[1],args[2]});

  }
}
