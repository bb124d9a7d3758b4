/*
 * Archives and removes one stationery item: execute takes the user ID from data[0] and the item
 * code from data[1], and deleteData copies the item's six fields into hisstationery with that user
 * and today's date before deleting it.
 */
package rte.bl.insuredocument.stationery;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteDeleteDataStationery implements Task{
   public Result execute(Object obj){
     try{
       Object[] data = (Object[])obj;
       String code = "";
       String userID = (String)data[0];
       code = (String)data[1];
       this.deleteData(userID,code);
       return new Result("",0);
     }
     catch(Exception e){
       return new Result(e.getMessage(),-1);
     }
   }


  public void deleteData(String usrid,String code) throws Exception {
    
    String[] fields = {"type","code","detail","minimum","toBuy","balance"};
    Mrecord stationery= CFile.opens("stationery@insuredocument");   
    Mrecord hisstationery= CFile.opens("hisstationery@insuredocument");
        
    String today = DateInfo.sysDate();    

    // An unknown code changes nothing, and execute still returns code 0.
    if(stationery.equal(code)){
      for(int k = 0;k<fields.length;k++){
        hisstationery.set(fields[k],stationery.get(fields[k]));
      }
      hisstationery.set("userID",usrid);
      hisstationery.set("modifyDate",today);
      hisstationery.insert();
      stationery.delete();
    }
  }  
 
}
