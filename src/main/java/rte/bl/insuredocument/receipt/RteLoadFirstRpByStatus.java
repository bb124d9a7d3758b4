/*
 * Records the first-payment receipts used in a month for one branch in the firstrp file, and
 * returns a two-element count array. Branch 801 takes its own path over the market receipt files:
 * getDataMarket walks one calendar month and splits its count by policy prefix. Every other branch
 * runs getData twice, with status O against creceipt and status P against cancelrp. Each getData
 * call covers days 11 to the end of the previous month plus days 1 to 10 of the given month, one
 * date at a time through getDataByDate. The Mrecord fields are opened in execute and shared by the
 * helpers.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadFirstRpByStatus implements Task
{
  Mrecord receiptdet,receiptusage,cancelrp,creceipt;
  
  /**
   * obj[0] is yyyymm and obj[1] the branch. The Result carries the int[2] counts with code 0, or
   * the exception message with code 2.
   */
  public Result execute(Object p)
  {
    String yyyymm,branch;
    if(!(p instanceof Object[]))
    {
      return new Result("Invalid Parameter  : Object [] {yyyymm,branch}",-1);
    }
    Object [] obj = (Object[]) p;
    yyyymm = (String)obj[0];
    branch = (String)obj[1];
    int ret[] = {0,0};
    try
    {
      if(branch.compareTo("801"  ) != 0){
          receiptdet   = CFile.opens("firstrp@insuredocument");
          receiptusage = CFile.opens("receiptusage@cunderwrite");
          cancelrp     = CFile.opens("cancelrp@cunderwrite");
          creceipt     = CFile.opens("creceipt@cunderwrite");
          // ret[0] counts receipts not found in creceipt and ret[1] those not found in cancelrp;
          // both passes write into the same firstrp file.
          ret[0] = getData("O",yyyymm,branch,creceipt);
          ret[1] = getData("P",yyyymm,branch,cancelrp);
      }else{
           receiptdet   = CFile.opens("firstrp@insuredocument");
           receiptusage = CFile.opens("nbmarketreceipt@cunderwrite");
           cancelrp     = CFile.opens("cnbmarketreceipt@cunderwrite");
           ret          = getDataMarket(yyyymm,branch);
      }
      return new Result(ret,0);
    }
    catch(Exception e)
    {
      String prob = e.getMessage();
      return new Result(prob,2);
    }
   }

  /**
   * sdate and ldate bound useDate as yyyymmdd strings. Day 31 works as the upper bound for every
   * month because the comparison is textual. Receipts present in the cancel file are neither
   * counted nor written.
   */
  private int [] getDataMarket(String yyyymm,String branch){
      String sdate,ldate,rp;
      boolean b;
      sdate = yyyymm + "01";
      ldate = yyyymm + "31";
      receiptusage.start(2);
      b = receiptusage.equalGreat(sdate);
      int ret[] = {0,0};
      while(b && ldate.compareTo(receiptusage.get("useDate")) >= 0){
        rp = receiptusage.get("rpNo"); 
        if(!cancelrp.equal(rp)){
            System.out.println("rp---------direct------"+rp);
            
            // policies starting with "91" are counted separately
            if("91".compareTo(receiptusage.get("policyNo").substring(0,2)) == 0){
               ret[1]++;
            }else{
               ret[0]++;
            }
            
            // The count is taken before the write, so an existing firstrp row and a new one count
            // the same. rp is padded to 12 characters to match the receiptNo key.
            if (receiptdet.equal(M.setlen(rp,12)))
            {
              System.out.println("Found Rp -------------"+rp);
              receiptdet.set("policyNo",receiptusage.get("policyNo"));
              receiptdet.set("name",receiptusage.get("insuredName"));
              receiptdet.set("ownerCaseBranch", receiptusage.get("branch")); 
              receiptdet.set("ownerBranch",branch);
              receiptdet.set("status","P");
              receiptdet.set("statusDate",receiptusage.get("useDate"));
              receiptdet.set("payDate",receiptusage.get("useDate"));
              receiptdet.set("premium",M.setlen(receiptusage.get("totalPremium"),9));
              // The edited buffer is saved before the delete and put back after it, so the insert
              // writes the new field values in place of the old record.
              byte [] data = receiptdet.getBytes();
              receiptdet.delete();
              receiptdet.putBytes(data);
              receiptdet.insert();
            }
            else
            {
              receiptdet.set("receiptNo",M.setlen(rp,12));
              receiptdet.set("policyNo",receiptusage.get("policyNo"));
              receiptdet.set("name",receiptusage.get("insuredName"));
              receiptdet.set("ownerCaseBranch", receiptusage.get("branch")); 
              receiptdet.set("ownerBranch",branch);
              receiptdet.set("status","P");
              receiptdet.set("statusDate",receiptusage.get("useDate"));
              receiptdet.set("payDate",receiptusage.get("useDate"));
              receiptdet.set("premium",M.setlen(receiptusage.get("totalPremium"),9));
              receiptdet.insert();
            }
        }
        b = receiptusage.next();
      } 
      return ret;
  }  
  /**
   * Walks two day ranges one date at a time: days 01 to 10 of the given month, then days 11 to 31
   * of the month before. Stepping past a month's last day with M.nextdate gives the next month's
   * first date, which sorts above cmonth+"31" and ends the loop.
   */
  private int getData(String status,String yyyymm,String branch,Mrecord rec) throws Exception
  {
    String sdate, ldate, cmonth;
    int ret = 0;
    cmonth = yyyymm;
    sdate = cmonth + "01";
    ldate = cmonth + "10";
    while(sdate.compareTo(ldate) <= 0)
    {
      System.out.println("sdate-------------------"+sdate);
      ret += getDataByDate(status,sdate,branch,rec); 
      sdate = M.nextdate(sdate,1);
    }
    
    // days 11 to end of the previous month
    cmonth = DateInfo.previousMonth(yyyymm+"01");
    // Keeps only the yyyymm part of the returned date.
    cmonth = cmonth.substring(0,6);
    sdate = cmonth + "11";
    ldate = cmonth + "31";

    while(sdate.compareTo(ldate) <= 0)
    {
      System.out.println("sdate-------------------"+sdate);
      ret += getDataByDate(status,sdate,branch,rec); 
      sdate = M.nextdate(sdate,1);
    }
    return ret;
  }
  
  /**
   * The key joins branch, status and date, e.g. branch 101 with status O gives "101O" followed by
   * the date. receiptusage rows are read while regionCode, policyType and useDate join to that
   * same string, so status is matched against policyType.
   */
  private int getDataByDate(String status,String date,String branch,Mrecord rec) throws Exception 
  {
    String rp,key;
    boolean b;
    int ret = 0;
    key = branch + status + date;
    // Selects index 1 of rec for the rec.equal(rp) lookups below; receiptusage is scanned on
    // whatever index it already has.
    rec.start(1);
    b = receiptusage.equalGreat(key);
    while(b && key.compareTo(receiptusage.get("regionCode")+receiptusage.get("policyType")+receiptusage.get("useDate")) == 0)
    {
      rp = receiptusage.get("receiptNo"); 
      // Receipts present in rec are skipped, and only the rest are written and counted in ret.
      if (!rec.equal(rp))
      {
        System.out.println("rp-------------------"+rp);
        if (receiptdet.equal(rp))
        {
          System.out.println("Found Rp -------------"+rp);
          receiptdet.set("policyNo",receiptusage.get("policyNo"));
          receiptdet.set("name",receiptusage.get("insuredName"));
          receiptdet.set("ownerCaseBranch", receiptusage.get("branch")); 
          receiptdet.set("ownerBranch",branch);
          receiptdet.set("status","P");
          receiptdet.set("statusDate",receiptusage.get("useDate"));
          receiptdet.set("payDate",receiptusage.get("useDate"));
          // totalPrem is padded to the 9-character premium column, whereas the market path reads
          // totalPremium instead.
          receiptdet.set("premium",M.setlen(receiptusage.get("totalPrem"),9));
          byte [] data = receiptdet.getBytes();
          receiptdet.delete();
          receiptdet.putBytes(data);
          receiptdet.insert();
        }
        else
        {
          receiptdet.set("receiptNo",receiptusage.get("receiptNo"));
          receiptdet.set("policyNo",receiptusage.get("policyNo"));
          receiptdet.set("name",receiptusage.get("insuredName"));
          receiptdet.set("ownerCaseBranch", receiptusage.get("branch")); 
          receiptdet.set("ownerBranch",branch);
          receiptdet.set("status","P");
          receiptdet.set("statusDate",receiptusage.get("useDate"));
          receiptdet.set("payDate",receiptusage.get("useDate"));
          receiptdet.set("premium",M.setlen(receiptusage.get("totalPrem"),9));
          receiptdet.insert();
        }
        ret ++;
      }
      b = receiptusage.next();
    }
    return ret;
  }
}
