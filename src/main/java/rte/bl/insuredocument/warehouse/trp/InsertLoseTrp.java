/*
 * Builds a monthly losetrp record for each receipt in trpctrl whose current status is R and whose
 * status date falls in the given yyyymm. For each receipt it gathers, in this order, the insured's
 * name and address, the requesting salesperson and sales structure, the book-for-lose value from
 * the confirm file, and the status-change history from xrpchg. These helpers leave their results
 * in shared fields, which the insert step then reads. When a lookup returns false, the receipt is
 * logged and skipped. openFile must run first, and execute closes every file afterwards.
 */
package rte.bl.insuredocument.warehouse.trp;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;
import utility.cfile.CFile;

import utility.address.AddressFnc;
import utility.branch.sales.BraSales;
import utility.prename.Prename;
import utility.support.DateInfo;

public class InsertLoseTrp implements Task {

  /**
   * Opened once in openFile and shared by all lookups; askFile is the exception and is reopened
   * for each receipt by findSales.
   */
  Mrecord trpFile;
  Mrecord imast,omast,wmast,nameFile,addrFile,askFile;
  Mrecord nameSale, onameSale, perSale, operSale,strSale,strYYMM;
  Mrecord cpnfirm;
  Mrecord xrpchg,loseTrp,nbApp,nbPers,nbAddr;
  
  /**
   * Per-receipt results written by the find methods and read when the record is inserted; each
   * method clears its own fields on entry, except salesStruct, which only changes inside
   * findSales' try block.
   */
  String name,address1,address2,saleID,saleName,position,bookForLose,unitName,divisionName,regionName,seniorName;
  String sequenceChangeStatus,statusBeforeR,salesStruct;
  BraSales braSales;
  /**
   * True when the receipt has a request date; findXrpChg reads it to record an N status before R
   * as S.
   */
  boolean request;

  /**
   * args must be the yyyymm String; success returns code 0, any exception returns its message with
   * code 2, and the finally block closes the files in both cases.
   */
  public Result execute(Object args)
  {
    try
    {
      String yyyymm = (String)args;
      insertLoseTrp(yyyymm);
      return new Result("",0);
    }
    catch (Exception e)
    {
      return  new Result(e.getMessage(), 2);
    }
    finally
    {
      CFile.close(trpFile,imast,omast,wmast,nameFile,addrFile,askFile,nameSale,onameSale,perSale,operSale,strSale,strYYMM,cpnfirm,xrpchg,loseTrp,nbApp,nbPers,nbAddr);
    }
    
  }

  private void insertLoseTrp(String yyyymm) throws Exception{
    
    openFile(yyyymm);
    System.out.println("Open File Success");
    
    System.out.println("Start insert losetrp.....");
    
    // Key 4 is chosen in openFile; the scan starts after "R"+yyyymm and stops at the first record
    // that is not status R or whose statusDate month differs, so it depends on that key ordering R
    // records by date.
    boolean b = trpFile.great("R"+yyyymm);
    while(b && trpFile.get("currentStatus").equals("R") && trpFile.get("statusDate").substring(0,6).equals(yyyymm)){
      
      if(!findNameAndAddr(trpFile.get("policyNo"))){
        System.out.println("==>findNameAndAddr Error : "+trpFile.get("policyNo"));
      }
      else if(!findSales(trpFile.get("branch"),trpFile.get("rpNo"),trpFile.get("requestDate"))){
        System.out.println("==>findSales Error : "+trpFile.get("policyNo"));
      }
      else if(!findBookForLose(trpFile.get("rpNo"),trpFile.get("policyNo"),trpFile.get("branch"))){
        System.out.println("==>findBookForLose Error : "+trpFile.get("rpNo")+" "+trpFile.get("policyNo"));
      }
      else if(!findXrpChg(trpFile.get("rpNo"))){
        System.out.println("==> findXrpChg Error : "+trpFile.get("rpNo")+" "+trpFile.get("policyNo"));
      }
      else{
          
        loseTrp.set("branch",trpFile.get("branch"));
        loseTrp.set("rpNo",trpFile.get("rpNo"));
        loseTrp.set("policyNo",trpFile.get("policyNo"));
        loseTrp.set("name",name.trim());
        loseTrp.set("address1",address1.trim());
        loseTrp.set("address2",address2.trim());
        loseTrp.set("requestSalesName",saleName.trim());
        loseTrp.set("requestSalesPosition",position.trim());
        
        
        // With all four names empty the structure is written blank, so a salesStruct left from an
        // earlier receipt is not copied into this one.
        if(unitName.trim().length() == 0 && divisionName.trim().length() == 0 && regionName.trim().length() == 0 && seniorName.trim().length() == 0){
          loseTrp.set("reuestSalesStruct","");
        }
        else{
          loseTrp.set("reuestSalesStruct",salesStruct);
        }
        
        loseTrp.set("requestDate",trpFile.get("requestDate"));
        loseTrp.set("bookForLose",bookForLose.trim());
        loseTrp.set("sequenceChangeStatus",sequenceChangeStatus.trim());
        loseTrp.set("statusBeforeR",statusBeforeR.trim());
        loseTrp.insert();
        
        System.out.println("insert losetrp....."+trpFile.get("policyNo"));
        
      }
      b = trpFile.next();
    }
    System.out.println("Finish insert losetrp.....");
  }
  
  /**
   * Fills name, address1 and address2 for the policy; every path returns true, and anything not
   * found stays an empty string.
   */
  private boolean findNameAndAddr(String policyNo){
    String nameID = "";
    String addrID = "";
    address2 = "";
    address1 = "";
    name = "";
    
    if(nbApp.equal(policyNo)){
      // An application whose policyNo passes M.itis with '0' has no issued policy yet, so the
      // person and address come from the new-business files, found with great and accepted only
      // when tempPolicyNo matches exactly.
      if(M.itis(nbApp.get("policyNo"),'0')){  
        if(nbPers.great(policyNo)){
          if(nbPers.get("tempPolicyNo").equals(policyNo)){
            name = Prename.getAbb(nbPers.get("preName"))+nbPers.get("firstName")+" "+nbPers.get("lastName");
          }
        }
        if(nbAddr.great(policyNo)){
          if(nbAddr.get("tempPolicyNo").equals(policyNo)){
            String addrs[] = AddressFnc.format2LineAddress(nbAddr.get("address"),nbAddr.get("tumbon"));
            address1 = addrs[0];
            address2 = addrs[1]+" "+nbAddr.get("zipCode");
          }
        }      
        return true;
      }
      else{
        // An issued application sends the master lookup to its real policy number.
        policyNo = nbApp.get("policyNo");
      }      
    }    
    
    // The masters are tried in the order indmast, ordmast, whlmast; the first hit supplies the
    // name, sales and contact-address ids.
    if(imast.equal(policyNo)){
      nameID = imast.get("nameID");
      saleID = imast.get("salesID");
      addrID = imast.get("contactAddressID");
    }
    else if(omast.equal(policyNo)){
      nameID = omast.get("nameID");
      saleID = omast.get("salesID");
      addrID = omast.get("contactAddressID");
    }
    else if(wmast.equal(policyNo)){
      nameID = wmast.get("nameID");
      saleID = wmast.get("salesID");
      addrID = wmast.get("contactAddressID");
    }
    else{
      address2 = "";
      address1 = "";
      name = "";
      return true;
    }

    if(nameFile.equal(nameID)){
      name = Prename.getAbb(nameFile.get("preName"))+nameFile.get("firstName")+" "+nameFile.get("lastName");
    }
    
    if(addrFile.equal(addrID)){
      String addrs[] = AddressFnc.format2LineAddress(addrFile.get("address"),addrFile.get("tumbon"));
      address1 = addrs[0];
      address2 = addrs[1]+" "+addrFile.get("zipCode");
    }
    
    return true;
    
  }
  
  /**
   * Finds the requesting salesperson's name, position and sales structure; returns false only when
   * the braSales lookup throws, and true with empty fields when there is no request or no ask
   * record.
   */
  private boolean findSales(String branch,String rpno,String requestDate) throws Exception{
    String nameID="";
    String positionID="";
    
    seniorName ="";
    regionName = "";
    divisionName = "";
    unitName = "";
    position = "";
    saleName = "";
    saleID = "";

    if(M.itis(requestDate,'0')){
      request = false;  
      return true;
    }
    else{
      request = true;
    }
    
    
    // Example: request date 25500817 has day 17, which sorts after 16, so the month after 255008
    // is used; day 16 stays in 255008.
    String askYYMM = requestDate.substring(0,6);  

    // requests after the 16th belong to the next month's ask file
    if( requestDate.substring(6,8).compareTo("16")>0 ){  
        askYYMM = DateInfo.nextMonth(askYYMM+"01",1).substring(0,6);
    }    
    // The ask file depends on the month, so the previous one is closed before the next is opened;
    // key 2 is looked up by branch+rpno.
    if (askFile != null) askFile.close();
    askFile = Masic.opens("ask"+askYYMM+"@cbranch");
    askFile.start(2);
    if(askFile.equal(branch+rpno)){
      saleID = askFile.get("askSaleID");
    }
    else{
      return true;
    }
      
   

    // The sales id is tried in the current person file and then the old one, and the name in the
    // current name file and then the old one, formatted as first last:prename.
    if (perSale.equal(saleID))
      nameID = perSale.get("nameID");
    else if ( operSale.equal(saleID)) 
      nameID = operSale.get("nameID");
    else nameID="";
    if (nameSale.equal(nameID)) 
       saleName = nameSale.get("firstName")+" "+ nameSale.get("lastName")+":"+ Prename.getAbb(nameSale.get("preName"));
    else if ( onameSale.equal(nameID))
       saleName = onameSale.get("firstName")+" "+ onameSale.get("lastName")+":"+ Prename.getAbb(onameSale.get("preName"));
    
    
    
    try{
      braSales.getBySalesID(saleID);

      String strID = braSales.getSnRec("strID");
      // An empty strID makes charAt throw; the catch reports it and returns false, so the receipt
      // is skipped.
      char strChr = strID.charAt(0);

      positionID = braSales.getSnRec("positionName");    

      position = positionID.trim();
      
      // Keeps the position to at most 30 characters.
      if(position.length()>30){
        position = position.substring(0,30).trim();
      }
    
      braSales.getStruct();

      unitName = braSales.getSnUnit("firstName").trim();
      divisionName = braSales.getSnDivision("firstName").trim();
      regionName = braSales.getSnRegion("firstName").trim();
      seniorName = braSales.getSnSeniorRegion("firstName").trim();
      salesStruct="";
      
      // The first letter of strID picks the levels: A gives unit/division/region/senior, B drops
      // the unit, D also drops the division, G or L gives senior only, and any other letter leaves
      // it empty.
      if(strChr == 'A'){
        salesStruct = unitName+"/"+divisionName+"/"+regionName+"/"+seniorName;
      }
      else if(strChr == 'B'){
        salesStruct = divisionName+"/"+regionName+"/"+seniorName;
      }
      else if(strChr == 'D'){
        salesStruct = regionName+"/"+seniorName;
      }
      else if(strChr == 'G' || strChr == 'L'){
        salesStruct = seniorName;
      }
      
    }
    catch ( Exception e){
      System.out.println("Error find position saleID = "+saleID);
      return false;
    }

    return true;
    
  }
  
  /**
   * Needs a confirm record keyed by rpno+policyNo+branch; without it the receipt is skipped.
   */
  private boolean findBookForLose(String rpno,String policyNo,String branch) throws Exception
  {


    if(!cpnfirm.equal(rpno+policyNo+branch)){
      return false;
    }

    bookForLose = cpnfirm.get("bookToInsured");
    
    
    return true;
  }

  /**
   * Builds the status history of receipt type T as the first record's oldStatus followed by each
   * newStatus, and takes statusBeforeR from the step into R; returns whether any T record exists
   * for rpno.
   */
  private boolean findXrpChg(String rpno) throws Exception
  {
    sequenceChangeStatus = "";
    statusBeforeR = "";
    boolean b = xrpchg.equal("T"+rpno);
    boolean found = b;
    
    if(b) sequenceChangeStatus = xrpchg.get("oldStatus");

    // A first step from N to R on a requested receipt starts the history with S instead of N.
    if(sequenceChangeStatus.equals("N") && xrpchg.get("newStatus").equals("R")&&  request){
      sequenceChangeStatus = "S";
    }

    while (b && xrpchg.get("typeOfReceipt").equals("T") && xrpchg.get("rpNo").equals(rpno)){ 
      sequenceChangeStatus = sequenceChangeStatus+xrpchg.get("newStatus");
      if(xrpchg.get("newStatus").equals("R")){
        statusBeforeR = xrpchg.get("oldStatus");
        if(statusBeforeR.equals("N")&& request){
          statusBeforeR = "S";
          // Example with a request: steps A to N then N to R give A, AN, ANR; this branch replaces
          // the last two characters, giving ASR with statusBeforeR S. Without a request the result
          // stays ANR with statusBeforeR N.
          sequenceChangeStatus = sequenceChangeStatus.substring(0,sequenceChangeStatus.length()-2)+"SR";
        }
      }
      b = xrpchg.next();
    }
    System.out.println("sequenceChangeStatus = "+sequenceChangeStatus+"   statusBeforeR = "+statusBeforeR);
    return found;
  }

  private void openFile(String yyyymm) throws Exception
  {
 
    trpFile = Masic.opens("trpctrl@receipt");
    // Key 4 of trpctrl is the order scanned in insertLoseTrp; key 1 of xrpchg serves the "T"+rpNo
    // lookups.
    trpFile.start(4);  

    imast = Masic.opens("indmast@mstpolicy");
    omast = Masic.opens("ordmast@mstpolicy");
    wmast = Masic.opens("whlmast@mstpolicy");

    nameFile = Masic.opens("name@mstperson");
    addrFile = Masic.opens("address@mstperson");

    nameSale = Masic.opens("name@sales");
    onameSale = Masic.opens("oldname@sales");
    perSale = Masic.opens( "person@sales");
    operSale = Masic.opens( "oldperson@sales");
    strSale = Masic.opens( "struct@sales");
    cpnfirm = Masic.opens( "confirm_bookforlosetrp@insuredocument");
    xrpchg = Masic.opens( "xrpchg@cbranch");
    xrpchg.start(1);
    
    nbApp = Masic.opens( "nbapplication@cbranch");
    nbPers = Masic.opens( "nbperson@cbranch");
    nbAddr = Masic.opens( "nbaddress@cbranch");
    
    // When fileStatus returns below 2, the month's losetrp file is built and closed, then opened
    // below with the same call used when it already exists.
    if (Masic.fileStatus("losetrp"+yyyymm+"@insuredocument") < 2 ) {  
      loseTrp = Masic.build ("losetrp"+yyyymm+"@insuredocument");  
      loseTrp.close();   
    }

    loseTrp =Masic.opens("losetrp"+yyyymm+"@insuredocument");
    braSales = new BraSales();
    
  }

}
