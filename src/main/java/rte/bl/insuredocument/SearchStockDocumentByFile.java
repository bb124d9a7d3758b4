/*
 * Builds a stock report for insurance documents into a temporary file, then writes that file under
 * a given name and records a report status for an application server. makeReport reads the
 * arguments and picks one of three startSearch overloads. The two-argument overload copies
 * stock-document records for one document code. The three-argument overload works on one document
 * code, and the no-argument overload works on every open document whose balance has fallen to its
 * minimum. Both of these add one summary row from initDocFile, then one row per pending order from
 * the yearly order files, into the layout from buildTempMasicForCheckStock.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class SearchStockDocumentByFile implements InterfaceRpt{

  /**
   * Expects at least five arguments. args[0] is the remote flag, args[1] the application server,
   * args[2] the output file name, and the rest select the search. The temp returned by the chosen
   * search is written out before the status row is inserted, so the status is recorded only after
   * the write succeeds.
   */
  public void makeReport(String [] args)throws Exception{
    
    System.out.println(" ========== Start SearchStockDocumentByFile ================ ");
    // Only the exact string "false" turns remote mode off; any other value, including "False",
    // turns it on.
    if(args[0].compareTo("false")==0)
      PublicRte.setRemote(false);
    else
      PublicRte.setRemote(true);
    String ip   = args[1];
    System.out.println(" appserv = "+args[1]); 
    
    String filename = args[2];
    System.out.println(" filename = "+args[2]); 
    
    System.out.println(" args = "+args.length);
    for(int i=0;i<args.length;i++)
      System.out.println(" --->>> args["+i+"]= "+args[i]); 
    
    TempMasicFile tmp = null;
    // With five arguments, args[3] is the document code and args[4] the status filter. With six or
    // more, the three-argument overload receives args[3], args[4] and args[5] as status, docCode
    // and ctrl. The full scan of all documents runs instead only when args[3] trimmed is "00" and
    // args[5] is exactly "0".
    if(args.length<6)
       tmp = startSearch(args[3],args[4]);        //args[3] = docCode , args[4] = ctrl
    else{
      if("00".compareTo(args[3].trim())==0 && args[5].compareTo("0")==0)   
        tmp = startSearch();
      else
        tmp = startSearch(args[3],args[4],args[5]);    //args[4] = docCode
    }
    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(tmp,filename);
    System.out.println("write temp --> complete");
    RteRpt.insertReportStatus(ip,filename,1);
    
  }

 
  /**
   * Copies every stockdocument record for docCode into an 11-field temp keyed on docCode plus
   * reciveDate. A ctrl of "0" keeps every record. Any other ctrl keeps only records whose trimmed
   * status equals it; for example, ctrl "R" drops all records except those with status "R".
   */
  public TempMasicFile startSearch(String docCode,String ctrl)throws Exception{
    
    String [] fd = {"docCode","agentcode","orderDate","reciveDate","startNo","lastNo","currentNo","currentDate","status","flag","userID"};
    // Each length pairs by position with the field name above it, so both arrays must keep the
    // same order and size.
    int [] ln =    {    3   ,    2       ,    8     ,   8       ,    12    ,  12     ,     12    ,  8         , 1       ,1   ,   7    };
    
    TempMasicFile tmp = new TempMasicFile("insureapp",fd,ln);
    tmp.keyField(true, true, new String[]{"docCode","reciveDate"});
    tmp.buildTemp();
    System.out.println(" Can bulid TempMasicFile Success !!");

    Mrecord dbx = CFile.opens("stockdocument@insuredocument");
    // The scan positions at the first key at or after docCode and stops at the first record whose
    // docCode differs. This relies on key 1 ordering records by docCode first.
    dbx.start(1); //start key
    for( boolean ok = dbx.equalGreat(docCode); 
         ok && docCode.compareTo(dbx.get("docCode"))==0;
         ok = dbx.next() ){

         System.out.println(" ---------- >> A");
      if(ctrl.compareTo("0")!=0){
         if(ctrl.compareTo(dbx.get("status").trim())!=0)   
            continue;
      }
         System.out.println(" ---------- >> B");
      tmp.set("docCode",    dbx.get("docCode"));
      tmp.set("agentcode",  dbx.get("agentcode"));
      tmp.set("orderDate",  dbx.get("orderDate"));
      tmp.set("reciveDate", dbx.get("reciveDate"));
      tmp.set("startNo",    dbx.get("startNo"));
      tmp.set("lastNo",     dbx.get("lastNo"));
      tmp.set("userID",     dbx.get("userID"));
      tmp.set("currentNo",  dbx.get("currentNo"));
      tmp.set("currentDate",dbx.get("currentDate"));
      tmp.set("status",     dbx.get("status"));
      // Rows built here always carry flag "0".
      tmp.set("flag","0");
      tmp.insert();
    }
    System.out.println(" ---->> tmpFile.fileSize() = "+tmp.fileSize());
    
    return tmp;
    
  }

 
  
  /**
   * Defines the layout shared by both stock checks, holding the summary rows from initDocFile and
   * the per-order rows. It is indexed by docCode alone and by docCode plus statusLastPONO. The
   * lengths pair by position with the names, and the zero-filled placeholders in initDocFile are
   * sized to them.
   */
  public TempMasicFile buildTempMasicForCheckStock()throws Exception{
    
     String [] fd = {"docCode","docName","remain","reciveDate","lastPONO","byUserID","agentCode","agentName","lotAmount","unitRem","unitAmount","lotAgentAmount","statusAgent","price","statusLastPONO","orderDate","vat","totalPay","weigth","dueDate","flag" };
     int []    ln = {     2    ,     50  , 10   ,     8    ,    9     ,     7    ,     2     ,     100   ,    10     ,  4      ,    4       ,     10        ,      1      ,  13   ,      2        ,   8      ,2     ,  14     ,  15                           ,    8    ,  1 };
   
     TempMasicFile tmp = new TempMasicFile("insureapp",fd,ln);
     tmp.keyField(true, false, new String[]{"docCode"});
     tmp.keyField(true, true,  new String[]{"docCode","statusLastPONO"});
     tmp.buildTemp();
     
     return tmp;
  }
  
  
  /**
   * Counts the numbers still unused in a range, inclusive of both ends, using the string
   * arithmetic of M. When currentNo is twelve zeros, the count runs from startNo; otherwise it
   * runs from currentNo itself. For example, startNo 100 and lastNo 149 give 149-100+1 = 50; with
   * currentNo 120 they give 149-120+1 = 30.
   */
  public String calRemain(String startNo,String lastNo,String currentNo)throws Exception{
     String remain = "0";
     if(currentNo.compareTo("000000000000")==0)
        remain = M.addnum(M.subnum(lastNo,startNo),"1");
     else
        remain = M.addnum(M.subnum(lastNo,currentNo),"1");
     return remain;
  }
  
  
  
  /**
   * Exact lookup in the document file; "0" is returned when docCode has no record.
   */
  public String getMinimumAmount(String docCode)throws Exception{
    String minAmount = "0";
    Mrecord dbx = CFile.opens("document@insuredocument");
    if(dbx.equal(docCode))
      minAmount = dbx.get("minimumAmount").trim();
    return minAmount;
  }
  
  
  
  /**
   * Sums calRemain over stock records, treating each character of status as one status letter. For
   * example, status "RU" runs two passes, keyed "R"+docCode and "U"+docCode, and adds both totals.
   * Nothing is read, and "0" is returned, unless ctrl is "0" and status is not "0".
   */
  public String  checkStockDocument(String ctrl,String status,String docCode)throws Exception{
      
      
      
      String totalAmount = "0";
      if(ctrl.compareTo("0")==0 && status.compareTo("0")!=0){
         Mrecord dbx = CFile.opens("stockdocument@insuredocument");
         String key="";
         for(int i=0;i<status.length();i++){
            String ch = status.charAt(i)+"";
            System.out.println(" ch = "+ch);
            key = ch+docCode;
            System.out.println(" key0 = "+key);
            String strAmount;
            // The scan stops at the first record whose status differs from ch or whose docCode
            // differs. Each status letter is summed on its own pass.
            for( boolean ok = dbx.equalGreat(key); 
                ok && ch.compareTo(dbx.get("status").trim())==0
                   && docCode.compareTo(dbx.get("docCode").trim())==0;
                ok = dbx.next() ){
               strAmount = calRemain(dbx.get("startNo"),dbx.get("lastNo"),dbx.get("currentNo"));
               System.out.println(" strAmount = "+strAmount);
               totalAmount = M.addnum(totalAmount,strAmount) ;       
            }
         }
      }
      System.out.println(" ---- >>.totalAmount = "+totalAmount);
      
      return totalAmount; 
   }

  
  /**
   * Positions at the first key at or after "R"+docCode and returns that record's orderDate.
   * "000000000" is returned only when positioning finds no record at all.
   */
  public String   getLastRecivedPoNo(String docCode)throws Exception{
      String lastPoNo = "000000000";
      Mrecord dbx =CFile.opens("stockdocument@insuredocument");
      if(dbx.equalGreat("R"+docCode)){
         lastPoNo = dbx.get("orderDate");
      }
      return lastPoNo;
  }
  

  /**
   * Walks agents in file order and returns the first one that meets two conditions. Its
   * agentStatus must be "N", and it must have a publisher-detail record for agentCode+docCode
   * whose status is also "N". "00" is returned when no agent qualifies.
   */
  public String getAgentCode(String docCode)throws Exception{
      String agentCode = "00";
      
      Mrecord dbA = CFile.opens("agentpublisher@insuredocument");
      Mrecord dbp = CFile.opens("publisherdetail@insuredocument");
      for( boolean ok = dbA.first();
           ok;
           ok = dbA.next() ){
            if(dbA.get("agentStatus").trim().compareTo("N")!=0)
               continue;
            ok = dbp.equal(dbA.get("agentCode")+docCode);
            if(ok && dbp.get("status").trim().compareTo("N")==0 ){
               agentCode = dbA.get("agentCode");
               break;
            }
      }
      
      return agentCode;
      
  }
  
  
  /**
   * Each year has its own order file, whose name is built by appending the year string to
   * "orderdocument".
   */
  public Mrecord openOrderPOFile(String year)throws Exception{
      return CFile.opens("orderdocument"+year+"@insuredocument");
  }
  
  
   /**
    * Produces one summary row for docCode from initDocFile. It then adds one row per order in
    * status P or T from each yearly order file in range. Every row carries the same balanceAmount
    * as its remain.
    */
   public TempMasicFile startSearch(String status,String docCode,String ctrl)throws Exception{
   
    System.out.println(" ..............innser SearchBy Doc "); 
      //####################################
      System.out.println(" status  = "+status);
      System.out.println(" docCode = "+docCode);
      System.out.println(" ctrl	 = "+ctrl);
      TempMasicFile tmp = buildTempMasicForCheckStock();
      RteStockRpMIS rtm = new RteStockRpMIS();
      String balanceAmount = rtm.getBalanceStock(docCode);
      System.out.println(" balanceAmount = "+balanceAmount);
      String minimumAmount = getMinimumAmount(docCode);
      System.out.println(" minimumAmount = "+minimumAmount);

      // The summary row is inserted before any order row, with a blank flag.
      initDocFile(balanceAmount,docCode,tmp);
      
      Mrecord dbA = CFile.opens("agentpublisher@insuredocument");
      Mrecord dbp = CFile.opens("publisherdetail@insuredocument");
      
      //from last year in Jan-Feb, otherwise this year, up to the current year
      String yyyy = DateInfo.sysDate().substring(0,4);
      if(M.cmps(DateInfo.sysDate().substring(4,6),"02")<=0)
         yyyy = M.dec(yyyy);
      String nextYear  = yyyy;
      System.out.println("..start yeart "+yyyy);
      // nextYear runs up to and including the current year. In January or February that means two
      // order files, last year's and this year's; from March on it means only this year's.
      for( ; M.cmps(nextYear,DateInfo.sysDate().substring(0,4))<=0; ){
         Mrecord dbOrder    = openOrderPOFile(nextYear);
         // Key 1 is selected before positioning on the status letter plus docCode. The inner loop
         // ends when docCode changes, so records of the next status letter are reached only by the
         // next positioning.
         dbOrder.start(1);
         String allStatus="PT";
         for(int i=0;i<allStatus.length();i++){
             String ch = allStatus.charAt(i)+"";
             boolean okPO = dbOrder.equalGreat(ch+docCode);
             System.out.println(" okPO = "+okPO);
             // Reopened for each status letter. okDoc is read from the field after the call and
             // decides whether the document name and lot amount are copied or defaulted.
             rtm.openDocumentFile(docCode); 
             boolean okDoc = rtm.okDoc;
       
             for( ; okPO  && docCode.compareTo(dbOrder.get("docCode").trim())==0;
                    okPO = dbOrder.next() ){
                    // Closed orders are skipped. So is any record whose trimmed status differs
                    // from the letter being scanned, so each order is counted only under its own
                    // status.
                    if("C".compareTo(dbOrder.get("status").trim())==0 ||   //ถ้าเป็น Close ไม่ต้อง SHow
                        ch.compareTo(dbOrder.get("status").trim())!=0)
                         continue;
                    
                    System.out.println(" -------------------- >>> stup 1");
                    tmp.set("docCode"    ,dbOrder.get("docCode"));
                    if(okDoc){
                      tmp.set("docName"    ,rtm.getDocName());
                      tmp.set("lotAmount"  ,rtm.getLotAmount());               
                    }else{
                      tmp.set("docName"    ,"");
                      tmp.set("lotAmount"  ,"0");                                   
                    }
                    tmp.set("remain"       ,balanceAmount); 
                    tmp.set("reciveDate"  ,  dbOrder.get("reciveDate")); 
                    // Prefixing the year keeps order numbers from different yearly files distinct
                    // within the 9-character lastPONO field.
                    tmp.set("lastPONO"    ,  nextYear+dbOrder.get("orderNo"));
                    tmp.set("byUserID"    ,  dbOrder.get("userID"));
                    tmp.set("agentCode"   ,  dbOrder.get("agentCode"));
                    
                    tmp.set("statusLastPONO",  dbOrder.get("status").trim());
                    tmp.set("orderDate"  , dbOrder.get("orderDate").trim());
                    
                    tmp.set("vat"    ,  dbOrder.get("vat"));  
                    tmp.set("totalPay"     ,dbOrder.get("totalPay"));   
                    tmp.set("weigth"  ,  dbOrder.get("weigth")); 
                    tmp.set("dueDate"  ,   dbOrder.get("dueDate"));   
                                
                                
                    // Exact lookup by the order's agent; agent name and status are left blank when
                    // the agent is missing.
                    if(dbA.equal(dbOrder.get("agentCode"))){
                      tmp.set("agentName"  ,   dbA.get("agentName").trim());   
                      tmp.set("statusAgent",   dbA.get("agentStatus").trim());
                    }else{
                      tmp.set("agentName"  ,   "");   
                      tmp.set("statusAgent",   "");
                    }
                    
                    // Publisher detail is keyed by agentCode+docCode. When no match is found,
                    // these four fields are set to zero.
                    if( dbp.equal(dbOrder.get("agentCode")+dbOrder.get("docCode")) ){
                              tmp.set("lotAgentAmount" , dbp.get("lotAmount"));
                              tmp.set("unitRem",  dbp.get("unitRem"));
                              tmp.set("unitAmount",  dbp.get("unitAmount"));
                              tmp.set("price" ,  dbp.get("price"));               
                     }else{
                              tmp.set("lotAgentAmount" , "0");
                              tmp.set("unitRem",  "0");
                              tmp.set("unitAmount",  "0");
                              tmp.set("price" ,  "0");
                     }
                    // Flag "1" marks rows that come from an order, as opposed to the blank-flagged
                    // summary row.
                    tmp.set("flag",   "1");
                    tmp.insert();
               
                    System.out.println(" ----------------- >>> stup 2 inserted "+tmp.fileSize());
             }  
         }
         // M.inc advances the four-digit year string. The loop ends once it passes the current
         // year read from the system date.
         nextYear = M.inc(nextYear);
         System.out.println(" yyyy = "+ nextYear);
      }
      

      System.out.println(" .............INNer Search by doc New Logic tmp.fileSize() = "+tmp.fileSize());
      display(tmp);
      
      return tmp ;
      
   }//end function

  
  
  /**
   * Repeats the three-argument search for each document in the document file. Documents whose
   * docStatus is "C" are skipped, and so are those whose balance is above their minimumAmount.
   * Every surviving document adds its own summary row and order rows to one shared temp.
   */
  public TempMasicFile startSearch()throws Exception{
      System.out.println(" ----- Innner Search Stock All ------ ");

      //####################################
      TempMasicFile tmp = buildTempMasicForCheckStock();
      
      RteStockRpMIS rtm = new RteStockRpMIS();
      
      Mrecord dbd = CFile.opens("document@insuredocument");
      Mrecord dbA = CFile.opens("agentpublisher@insuredocument");
      Mrecord dbp = CFile.opens("publisherdetail@insuredocument");
      for( boolean ok = dbd.first();
           ok;
           ok = dbd.next() ){
         if("C".compareTo(dbd.get("docStatus").trim())==0)  //ปิดเล่มไปแล้ว ไม่ต้องนำมาคิด
            continue;
         String docCode = dbd.get("docCode")  ;
         String strAmount = "0";            
         String balanceAmount = rtm.getBalanceStock(docCode);
         System.out.println(" docCode = "+docCode+" balanceAmount = "+balanceAmount);
         System.out.println(" --------->> 0 "+(M.cmps(balanceAmount,dbd.get("minimumAmount"))>0));
         // M.cmps returning zero keeps the document, so a balance equal to the minimum is
         // included.
         if(M.cmps(balanceAmount,dbd.get("minimumAmount"))>0 ) //skip when balance is above the minimum stock
            continue;

         initDocFile(balanceAmount,docCode,tmp);
         System.out.println(" inininini RecordFile = "+tmp.fileSize()); 
         //from last year in Jan-Feb, otherwise this year, up to the current year
         String yyyy = DateInfo.sysDate().substring(0,4);
         if(M.cmps(DateInfo.sysDate().substring(4,6),"02")<=0)
            yyyy = M.dec(yyyy);
         String nextYear  = yyyy;
         System.out.println("..start yeart "+yyyy);
         for( ;     M.cmps(nextYear,     DateInfo.sysDate().substring(0,4))<=0; ){

            Mrecord dbOrder    = openOrderPOFile(nextYear);
            dbOrder.start(1);
            String allStatus="PT";
            // The agent and publisher-detail files are reopened for each year, replacing the
            // handles opened before the document loop.
            dbA = CFile.opens("agentpublisher@insuredocument");
            dbp = CFile.opens("publisherdetail@insuredocument");
            for(int i=0;i<allStatus.length();i++){
                String ch = allStatus.charAt(i)+"";
                
                // The key is the status letter followed by docCode, as in the three-argument
                // search.
                boolean okPO = dbOrder.equalGreat(allStatus.charAt(i)+docCode);
        		System.out.println(" ----------------dfdfdfd key 1 = "+allStatus.charAt(i)+docCode);
                System.out.println(" okPO = "+okPO);
                rtm.openDocumentFile(docCode); 
                boolean okDoc = rtm.okDoc;
          
                for(  ; 
                     okPO  && docCode.compareTo(dbOrder.get("docCode").trim())==0;
                     okPO = dbOrder.next() ){
                     if("C".compareTo(dbOrder.get("status").trim())==0 ||   //ถ้าเป็น Close ไม่ต้อง SHow
                          ch.compareTo(dbOrder.get("status").trim())!=0)
                              continue;
                        
                    System.out.println(" -------------------- >>> stup 1");
                    tmp.set("docCode"    ,dbOrder.get("docCode"));
                    if(okDoc){
                       tmp.set("docName"    ,rtm.getDocName());
                       tmp.set("lotAmount"  ,rtm.getLotAmount());               
                    }else{
                       tmp.set("docName"    ,"");
                       tmp.set("lotAmount"  ,"0");                                   
                    }
                    tmp.set("remain"       ,balanceAmount); 
                    	tmp.set("reciveDate"  ,  dbOrder.get("reciveDate")); 
                     tmp.set("lastPONO"    ,  nextYear+dbOrder.get("orderNo"));
                     tmp.set("byUserID"    ,  dbOrder.get("userID"));
                     tmp.set("agentCode"   ,  dbOrder.get("agentCode"));
                     tmp.set("statusLastPONO",dbOrder.get("status").trim());
                     tmp.set("orderDate"  ,   dbOrder.get("orderDate").trim());

                     tmp.set("vat"    ,  dbOrder.get("vat"));  
                     tmp.set("totalPay"     ,dbOrder.get("totalPay"));   
                     tmp.set("weigth"  ,  dbOrder.get("weigth")); 
                     tmp.set("dueDate"  ,   dbOrder.get("dueDate"));   
                                
                                
                     if(dbA.equal(dbOrder.get("agentCode"))){
                          tmp.set("agentName"  ,   dbA.get("agentName").trim());   
                          tmp.set("statusAgent",   dbA.get("agentStatus").trim());
                     }else{
                        tmp.set("agentName"  ,   "");   
                        tmp.set("statusAgent",   "");
                     }
                    
                     if( dbp.equal(dbOrder.get("agentCode")+dbOrder.get("docCode") )){
                        tmp.set("lotAgentAmount" , dbp.get("lotAmount"));
                        tmp.set("unitRem",  dbp.get("unitRem"));
                        tmp.set("unitAmount",  dbp.get("unitAmount"));
                        tmp.set("price" ,  dbp.get("price"));                 
                     }else{
                        tmp.set("lotAgentAmount" , "0");
                        tmp.set("unitRem",  "0");
                        tmp.set("unitAmount",  "0");
                        tmp.set("price" ,  "0");
                     }
                     System.out.println(" before insert = "+dbOrder.get("docCode")+dbOrder.get("status"));
                     // Same flag as the order rows of the three-argument search.
                     tmp.set("flag",   "1");
                     tmp.insert();
                  }
                  System.out.println(" -------------------- >>> stup 2 inserted "+tmp.fileSize());
            }
            nextYear = M.inc(nextYear);
            System.out.println(" yyyy = "+ nextYear);
          }
         System.out.println(" .............INNer Search by doc New Logic tmp.fileSize() = "+tmp.fileSize());
      }
      display(tmp);
      return tmp ;
      
   }//end function

  /**
   * Prints every temp row from first to last, showing docCode, PO number, order date and PO
   * status.
   */
  public void display(TempMasicFile tmp){
    System.out.println(" display ");
    for( boolean OK = tmp.first();
              OK;
              OK = tmp.next() ){
      System.out.println("docCode = "+tmp.get("docCode")+"  poNO = "+ tmp.get("lastPONO")+" | "+" orderDate "+tmp.get("orderDate")+" |  statusPO = "+tmp.get("statusLastPONO"));
    }
  }
  
  
   /**
    * Inserts one summary row for docCode. The last purchase order is looked up in the current
    * year's file, and in the previous year's file when that returns blank. The order's details
    * fill the row when the order loads, and zero-filled placeholders fill it otherwise. The agent
    * name and publisher detail are then taken for that order's agent, or for agent "01" when no
    * order loads.
    */
   public void initDocFile(String balanceAmount,String docCode,TempMasicFile tmp)throws Exception{
      System.out.println(" .................inner initDocfile "); 
    
      RteStockRpMIS rtm = new RteStockRpMIS();
      String tmpDate = DateInfo.sysDate();
      String yyyy = tmpDate.substring(0,4);
      String lastPoNo = rtm.checkHaveLastPo(yyyy,docCode);
      // A blank or all-space result counts as "no order this year", which triggers the lookup in
      // the previous year.
      if(lastPoNo.trim().length()==0){
          lastPoNo = rtm.checkHaveLastPo(M.dec(yyyy),docCode) ;
      }
      Mrecord dbA = CFile.opens("agentpublisher@insuredocument");
      Mrecord dbp = CFile.opens("publisherdetail@insuredocument");
      rtm.openDocumentFile(docCode); 
      boolean okDoc = rtm.okDoc;
      System.out.println("AAAAAAAAAAAAAAA  okdoc : "+okDoc);
      tmp.set("docCode"    ,      docCode);
      if(okDoc){
         tmp.set("docName"    ,rtm.getDocName());
         tmp.set("lotAmount"  ,rtm.getLotAmount());               
      }else{
         tmp.set("docName"    ,"");
         tmp.set("lotAmount"  ,"0");                                   
      }
      
      System.out.println(" ------- MMM lastPoNO = "+lastPoNo);
      System.out.println(" ------- NNN balanceAmount = "+balanceAmount);
      
      tmp.set("remain",  balanceAmount);

      // Used only when loadPo fails; otherwise it is replaced by the loaded order's agent.
      String agentCode = "01";
      boolean oklastPO = rtm.loadPo(lastPoNo);
      System.out.println(" oklastPO = "+oklastPO);
      if(oklastPO){
            agentCode = rtm.getAgentCode();
            tmp.set("reciveDate"    ,   rtm.getReciveDate());
            tmp.set("lastPONO"      ,   lastPoNo);
            tmp.set("statusLastPONO",   rtm.getLastSatusPO());
            tmp.set("byUserID"      ,   rtm.getUserMakeLastPO());
            tmp.set("dueDate"        ,  rtm.getDueDate());
            tmp.set("orderDate"       , rtm.getOrderDate());
            tmp.set("vat"     ,     rtm.getVat());
            tmp.set("totalPay"   ,  rtm.getTotalPay()); 
            tmp.set("weigth"   ,    rtm.getWeigth());
      }else{
            // The placeholders fill each field's full width: 8 for dates, 9 for lastPONO, 7 for
            // byUserID and 2 for vat.
            tmp.set("reciveDate"     ,  "00000000");
            tmp.set("lastPONO"       ,  "000000000");
            tmp.set("byUserID"       ,  "0000000");
            tmp.set("dueDate"        ,  "00000000");
            tmp.set("statusLastPONO",   "");
            tmp.set("orderDate"       , "00000000");
            tmp.set("vat"            , "00");
            tmp.set("totalPay"       , "0");
            tmp.set("weigth"         , "0") ;
      }        
      tmp.set("agentCode",     agentCode);
      if(dbA.equal(agentCode)){
         tmp.set("agentName"  ,   dbA.get("agentName").trim());   
         tmp.set("statusAgent",   dbA.get("agentStatus").trim());
      }else{
            tmp.set("agentName"  ,   "");   
            tmp.set("statusAgent",   "");
      }
                    
      // The publisher-detail key is agentCode followed by docCode. When it is missing, the four
      // amount fields are set to "0".
      if( dbp.equal(agentCode+docCode)){
              tmp.set("lotAgentAmount" , dbp.get("lotAmount"));
              tmp.set("unitRem",  dbp.get("unitRem"));
              tmp.set("unitAmount",  dbp.get("unitAmount"));
              tmp.set("price" ,  dbp.get("price"));               
      }else{
              tmp.set("lotAgentAmount" , "0");
              tmp.set("unitRem",  "0");
              tmp.set("unitAmount",  "0");
              tmp.set("price" ,  "0");
      }
                    
      // A blank flag sets the summary row apart from order rows, which carry "1" in the same temp.
      tmp.set("flag",   "");
      tmp.insert();
      
      System.out.println(" .................Exit inner initDocfile "); 
      
   }
}
