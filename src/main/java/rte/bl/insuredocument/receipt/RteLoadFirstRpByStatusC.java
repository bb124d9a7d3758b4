/*
 * Builds or reuses a check file of cancelled first-payment receipts for one month and main branch,
 * and returns its unchecked rows in a temporary file together with counts. execute decides by the
 * confirm flag. 'Y' or a missing file rebuilds the file, through buildNewDirectFile for main
 * branch 801 or buildNewFile otherwise, while 'C' with an existing file returns at once. The
 * builders open the source files into shared fields and insert rows with alreadyCheck "0".
 * loadDataToCheck then reopens the check file and copies every row still marked 0.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class RteLoadFirstRpByStatusC implements Task
{
  Mrecord receiptdet,receiptusage,cancelrp,creceipt;
  String month,confirm,region,fname;
  TempMasicFile temp;
  
  /**
   * obj[0] is the month, obj[1] the region and obj[2] the confirm flag, and the region's main
   * branch names the check file. Code 1 with an empty message means the file exists and was left
   * untouched. Code 0 carries the Vector from loadDataToCheck, and code 2 the exception message.
   */
  public Result execute(Object p)
  {
    String mainBranch;
    if(!(p instanceof Object[]))
    {
      return new Result("Invalid Parameter  : Object [] {yyyymm,branch}",-1);
    }
    Object [] obj = (Object[]) p;
    month = (String)obj[0];
    region = (String)obj[1];
    confirm = (String)obj[2];
    mainBranch = UNW.getMainBranch(region);
   
    
    try
    {
        fname = "checkfirstrp"+month+mainBranch+"@insuredocument";
        if((confirm.charAt(0) == 'Y') || !CFile.isFileExist(fname)){
          if (mainBranch.compareTo("801")==0)
                buildNewDirectFile();
           else
                buildNewFile();  
        }else if(confirm.charAt(0) == 'C' &&  CFile.isFileExist(fname)){ 
            return new Result("",1);
        }
        // Reached after a rebuild, or when the file exists and the flag is neither Y nor C.
        Vector vec = loadDataToCheck();
        return new Result(vec,0);
          
      
    }
    catch(Exception e)
    {
      String prob = e.getMessage();
      return new Result(prob,2);
    }
  }
  /**
   * Returns the temp file name followed by two counts as strings: rows whose policyNo starts with
   * 8 and all other rows. Only rows with alreadyCheck 0 are copied.
   */
  private Vector loadDataToCheck() throws Exception
  {
     Vector vec = new Vector();
     receiptdet = CFile.opens(fname);
     // The temp file takes the check file's own layout, so whole records can be copied with
     // getBytes and putBytes.
     temp = new TempMasicFile("insureapp",receiptdet.layout());
     // Both keys, receiptNo alone and policyNo with receiptNo, are declared before buildTemp.
     temp.keyField(false,false,new String[] {"receiptNo"});
     temp.keyField(false,false,new String[] {"policyNo","receiptNo"});
     temp.buildTemp();
     int k8=0,koth=0;
     for(boolean b = receiptdet.first();b;b = receiptdet.next()){
        if(receiptdet.get("alreadyCheck").charAt(0) == '0'){
            if(receiptdet.get("policyNo").charAt(0) == '8'){
                    k8++;
            }else{
                    koth++;
            }
            temp.putBytes(receiptdet.getBytes());
            temp.insert();
        }
      
     }
     vec.addElement(temp.name());
     vec.addElement(M.itoc(k8));
     vec.addElement(M.itoc(koth));
     return vec;
  }
  private void buildNewDirectFile() throws Exception{
      CFile.build(fname);
      receiptdet = CFile.opens(fname); 
      receiptusage = CFile.opens("nbmarketreceipt@cunderwrite");
      cancelrp     = CFile.opens("cnbmarketreceipt@cunderwrite");
      // Direct cases cover the whole calendar month; "31" serves as the upper bound because dates
      // compare as text.
      String sdate = month+"01";
      String ldate = month+"31";
      getDataDirect(sdate,ldate);
  }
  /**
   * Scans every cancel record and keeps those with a cancelDate inside the range. For each one,
   * receiptusage on index 1 is positioned at oldReceipt, and the rows sharing that rpNo are walked
   * until one has the same policyNo. At most one check row is written per cancel record, with
   * status C and 801 in both branch fields.
   */
  private void getDataDirect(String sdate,String ldate ) throws Exception{
      boolean B,b;
      // search cancel first 
      receiptusage.start(1);
      b = cancelrp.first();
      while(b){
            if( (sdate.compareTo(cancelrp.get("cancelDate")) <= 0) && ldate.compareTo(cancelrp.get("cancelDate")) >=0  )
             {
                B = receiptusage.equal(cancelrp.get("oldReceipt"));  
                while(B && cancelrp.get("oldReceipt").compareTo(receiptusage.get("rpNo")) == 0){
                   if ( cancelrp.get("policyNo").compareTo(receiptusage.get("policyNo")) == 0){
                       receiptdet.set("receiptNo"    ,M.setlen(receiptusage.get("rpNo"),12));
                       receiptdet.set("policyNo"    ,receiptusage.get("policyNo"));
                       receiptdet.set("name"        ,receiptusage.get("insuredName"));
                       receiptdet.set("ownerCaseBranch", "801"); 
                       receiptdet.set("ownerBranch","801");
                       receiptdet.set("status"      ,"C");
                       receiptdet.set("statusDate"  ,cancelrp.get("cancelDate"));
                       receiptdet.set("payDate"     ,receiptusage.get("useDate"));
                       receiptdet.set("premium"     ,M.setlen(receiptusage.get("totalPremium"),9));
                       receiptdet.set("alreadyCheck","0");
                       receiptdet.insert();
                       break;
                   }
                   B = receiptusage.next(); 
                }
            }
            b = cancelrp.next();
      }
  }
  /**
   * Both passes write into the same check file, and their counts are discarded. The region, not
   * the main branch, becomes the key prefix in getDataByDate and the ownerBranch value.
   */
  private void buildNewFile() throws Exception{
      CFile.build(fname);
      receiptdet = CFile.opens(fname);
      receiptusage = CFile.opens("receiptusage@cunderwrite");
      cancelrp     = CFile.opens("cancelrp@cunderwrite");
      creceipt     = CFile.opens("creceipt@cunderwrite");
      // load creceipt
       getData("O",month,region,creceipt);
       //load cancelrp
       getData("P",month,region,cancelrp);
  }

  /**
   * Covers days 11 to 31 of the given month, then days 01 to 10 of the next month. The first loop
   * ends when M.nextdate passes the month's last day and yields a date in the next month, which
   * sorts above cmonth+"31".
   */
  private int getData(String status,String yyyymm,String branch,Mrecord rec) throws Exception
  {
    String sdate, ldate, cmonth;
    
    
    cmonth = yyyymm;
    sdate = cmonth + "11";
    ldate = cmonth + "31";
    int ret = 0;    
    while(sdate.compareTo(ldate) <= 0)
    {
      System.out.println("sdate-------------new------"+sdate);
      
      ret += getDataByDate(status,sdate,branch,rec); 
      sdate = M.nextdate(sdate,1);
    }

    // days 1 to 10 of the next month
    cmonth = DateInfo.nextMonth(yyyymm+"01");
    // Keeps only the yyyymm part of the returned date.
    cmonth = cmonth.substring(0,6);
    sdate = cmonth + "01";
    ldate = cmonth + "10";
       
    while(sdate.compareTo(ldate) <= 0)
    {
      System.out.println("sdate----------new---------"+sdate);
      
      ret += getDataByDate(status,sdate,branch,rec); 
      sdate = M.nextdate(sdate,1);
    }
    return ret;
  }
  
  /**
   * Reads rec on its current index, starting at branch+date and continuing while regionCode plus
   * cancelDate equal that key. For each cancel row, receiptusage on index 2 is positioned at
   * oldReceipt and walked over the rows with that receiptNo until the policyNo matches. The match
   * gives one check row carrying rec's cancelStatus and cancelDate, and ret counts the rows
   * written.
   */
  private int getDataByDate(String status,String date,String branch,Mrecord rec) throws Exception 
  {
    String key;
    boolean b;
    
    int ret = 0;
    key = branch + date;
    receiptusage.start(2);
    b = rec.equalGreat(key);
    while(b && key.compareTo(rec.get("regionCode")+rec.get("cancelDate")) == 0)
    { 
      boolean B = receiptusage.equal(rec.get("oldReceipt"));  
      while(B && rec.get("oldReceipt").compareTo(receiptusage.get("receiptNo")) == 0){
         if ( rec.get("policyNo").compareTo(receiptusage.get("policyNo")) == 0){
              receiptdet.set("receiptNo"    ,receiptusage.get("receiptNo"));
              receiptdet.set("policyNo"    ,receiptusage.get("policyNo"));
              receiptdet.set("name"        ,receiptusage.get("insuredName"));
              receiptdet.set("ownerCaseBranch", receiptusage.get("branch")); 
              receiptdet.set("ownerBranch",branch);
              receiptdet.set("status"      ,rec.get("cancelStatus"));
              receiptdet.set("statusDate"  ,rec.get("cancelDate"));
              receiptdet.set("payDate"     ,receiptusage.get("useDate"));
              receiptdet.set("premium"     ,M.setlen(receiptusage.get("totalPrem"),9));
              receiptdet.set("alreadyCheck","0");
              receiptdet.insert();
              ret ++;
              // Stops at the first matching receipt row, so a cancel row never yields two check
              // rows.
              break;
          }
          B = receiptusage.next(); 
        }
       b = rec.next();
     }
    return ret;
  }
}
