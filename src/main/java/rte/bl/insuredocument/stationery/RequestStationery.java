/*
 * Runs stationery request actions: execute reads a letter from data[0] and passes the Vector in
 * data[1] to save, approve, cancel or receive. save adds requests to askstationerytemp; approve
 * stamps them and deducts the quantity from the item's balance; receive and cancel copy them into
 * a yearly askstationery file and delete the temp row. Rows are found by joining two line values
 * around the code padded by checkCode.
 */
package rte.bl.insuredocument.stationery;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RequestStationery implements Task{
  String userID;
  String toAskDate;
  /**
   * Captured once at construction and used as today's date for approval, receive and cancel
   * stamps.
   */
  String sysDate = DateInfo.sysDate();
  Mrecord asktemp;
  /**
   * Any exception becomes a Result with its message and code -1; an unknown action letter does
   * nothing and still returns code 0.
   */
  public Result execute(Object obj){
    try{
      Object[] data = (Object[])obj;
      System.out.println("data [ ] ============"+data[0]);
      switch(((String)data[0]).charAt(0)){
        case 'S':{
          this.save((Vector)data[1]);
          break;
        }
        case 'A':{
          this.approve((Vector)data[1]);
          break;
        }
        case 'C':{
          this.cancel((Vector)data[1]);
          break;
        }
        case 'R':{
          this.receive((Vector)data[1]);
          break;   
        }
      }
      return new Result("process..ok",0);    
    }catch(Exception e){
      return new Result(e.getMessage(),-1);    
    }
  }
  /**
   * data holds the user ID at index 0, the request date at index 1, then one String[] per item
   * with code at [0] and quantity at [2]; a failed insert closes the file and throws, leaving
   * earlier items already inserted.
   */
  void save(Vector data) throws Exception{
    //open file
    this.userID = (String)data.get(0);  
    this.toAskDate = (String)data.get(1);
    String[] line;
    int length = data.size();
    this.asktemp = CFile.opens("askstationerytemp@insuredocument");
    for(int i = 2; i < length; i++){
      line = (String[])data.get(i);
      asktemp.set("code",line[0]);
      asktemp.set("toAsk",line[2]);
      asktemp.set("userID",this.userID);
      asktemp.set("toAskDate",this.toAskDate);
      asktemp.set("approveDate","00000000");
      asktemp.set("approveUserID","0000000");
      if(!asktemp.insert()){
        Exception ex = new Exception("insert askstationerytemp error : "+asktemp.lastError());
        this.asktemp.close();
        throw ex;
      }
    }
    this.asktemp.close();
  }
  void approve(Vector data) throws Exception{
    //open file
    this.asktemp = CFile.opens("askstationerytemp@insuredocument");
    this.asktemp.start(1);
    Mrecord stationery = CFile.opens("stationery@insuredocument");
    String[] line;
    int length = data.size();
    for(int i = 0; i < length; i++){
      line = (String[])data.get(i);
      String code = this.checkCode(line[0]);
      // Rows with no matching key are skipped without error.
      if(asktemp.equal(line[1]+code+line[2])){
        // check approve date
        if(!(asktemp.get("approveDate").equals("00000000"))){
          this.asktemp.close();
          stationery.close();
          throw new Exception(M.stou("\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3 "+line[0]+"\u00c1\u00d5\u00a1\u00d2\u00c3\u00b7\u00d3\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e1\u00c5\u00e9\u00c7"));       
        }
        asktemp.set("approveDate",this.sysDate);
        asktemp.set("approveUserID",line[4]);
        if(stationery.equal(code)){
          // line[3] is the approved quantity; if M.cmps reports it greater than the balance, this
          // row is not written and the call throws.
          if(M.cmps(line[3],stationery.get("balance")) > 0){
            this.asktemp.close();
            stationery.close();
            throw new Exception(M.stou("\u00c2\u00cd\u00b4\u00a4\u00a7\u00e0\u00cb\u00c5\u00d7\u00cd\u00e4\u00c1\u00e8\u00be\u00cd\u00a1\u00d1\u00ba \u00c2\u00cd\u00b4\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e0\u00ba\u00d4\u00a1"));
          }
          // The balance is reduced only after the request row update succeeds.
          if(asktemp.update()){
            stationery.set("balance",M.subnum(stationery.get("balance"),line[3]));
            if(!stationery.update()){
              throw new Exception("update stationery error : "+stationery.lastError());
            }
          }else{
            throw new Exception("update askstationerytemp error : "+asktemp.lastError());
          }
        }
      }
    }
    this.asktemp.close();
    stationery.close();
  }
  // pad the code with spaces to the 30-character key width
  String checkCode(String code) throws Exception{
    // For example "A1" gets 28 spaces; a code of 30 or more characters comes back unchanged.
    for(int i = code.length(); i < 30; i++){
      code += " ";
    }
    return code;
  }
  void receive(Vector data) throws Exception{
    //open file
    this.asktemp = CFile.opens("askstationerytemp@insuredocument");
    Mrecord asktobuy = null;
    this.asktemp.start(1);
    String[] line;
    int length = data.size();
    for(int i = 0; i < length; i++){
      line = (String[])data.get(i);
      String code = this.checkCode(line[0]);
      if(asktemp.equal(line[1]+code+line[2])){
        System.out.println("found");
        if(asktobuy != null){
          asktobuy.close();
        }
        // The file is chosen by each request's own toAskDate year, so the previous one is closed
        // and a file reopened for every matched row.
        asktobuy = CFile.openbuild("askstationery"+asktemp.get("toAskDate").substring(0,4)+"@insuredocument");
        asktobuy.set("code",asktemp.get("code"));
        asktobuy.set("toAsk",asktemp.get("toAsk"));
        asktobuy.set("userID",asktemp.get("userID"));
        asktobuy.set("toAskDate",asktemp.get("toAskDate"));
        asktobuy.set("approveDate",asktemp.get("approveDate"));
        asktobuy.set("approveUserID",asktemp.get("approveUserID"));
        asktobuy.set("receiveDate",this.sysDate);
        asktobuy.set("receiveUserID",line[1]);
        if(asktobuy.insert()){
          // The temp row is deleted only after its copy is inserted; a failed insert throws with
          // the temp row kept.
          asktemp.delete();
        }else{
          throw new Exception("insert askstationery"+this.sysDate.substring(0,4)+" error : "+asktobuy.lastError());
        }
      }
    }
    this.asktemp.close();
    if(asktobuy != null){
      asktobuy.close();
    }
  }
  void cancel(Vector data) throws Exception{
    //open file
    this.asktemp = CFile.opens("askstationerytemp@insuredocument");
    // Unlike receive, cancel always writes into the current year's file.
    Mrecord asktobuy = CFile.opens("askstationery"+this.sysDate.substring(0,4)+"@insuredocument");
    this.asktemp.start(1);
    String[] line;
    int length = data.size();
    for(int i = 0; i < length; i++){
      line = (String[])data.get(i);
      String code = this.checkCode(line[0]);
      System.out.println("key = "+line[1]+code+line[2]);
      if(asktemp.equal(line[1]+code+line[2])){
        System.out.println("found");
        asktobuy.set("code",asktemp.get("code"));
        asktobuy.set("toAsk",asktemp.get("toAsk"));
        asktobuy.set("userID",asktemp.get("userID"));
        asktobuy.set("toAskDate",asktemp.get("toAskDate"));
        asktobuy.set("approveDate",this.sysDate);
        asktobuy.set("approveUserID",line[1]);
        // These X-filled receive fields mark the request as cancelled, and the ask report skips
        // them.
        asktobuy.set("receiveDate","XXXXXXXX");
        asktobuy.set("receiveUserID","XXXXXXX");
        if(asktobuy.insert()){
          asktemp.delete();
        }else{
          Exception ex = new Exception("insert askstationery"+this.sysDate.substring(0,4)+" error : "+asktobuy.lastError());
          this.asktemp.close();
          asktobuy.close();
          throw ex;
        }
      }
    }   
    this.asktemp.close();
    asktobuy.close();
  }
}
