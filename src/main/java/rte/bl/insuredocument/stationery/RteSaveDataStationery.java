/*
 * Saves a stationery item as a replacement: data[0] is a String[] holding the six values in the
 * order of fields, and data[1] is the user ID. If the code in code[1] already exists, the old row
 * is copied to hisstationery with that user and today's date and then deleted, and the new values
 * are inserted.
 */
package rte.bl.insuredocument.stationery;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveDataStationery implements Task{
   public Result execute(Object obj){
     try{
       Object[] data = (Object[])obj;
       String[] code = null;
       String userID = (String)data[1];
       code = (String[])data[0];
       this.saveData(userID,code);
       return new Result("",0);
     }
     catch(Exception e){
       return new Result(e.getMessage(),-1);
     }
   }


  public void saveData(String usrid,String[] code) throws Exception {
    
    String[] fields = {"type","code","detail","minimum","toBuy","balance"};
    Mrecord stationery= CFile.opens("stationery@insuredocument");
    Mrecord hisstationery= CFile.opens("hisstationery@insuredocument");
        
    String today = DateInfo.sysDate();    

    if(stationery.equal(code[1])){
      for(int k = 0;k<fields.length;k++){
        hisstationery.set(fields[k],stationery.get(fields[k]));
      }
      hisstationery.set("userID",usrid);
      hisstationery.set("modifyDate",today);
      hisstationery.insert();
      stationery.delete();
    }

    for(int k = 0;k<fields.length;k++){
      stationery.set(fields[k],code[k]);
    }
    
    // A failed insert throws with the lastError number converted by M.itoc, which execute turns
    // into code -1.
    if(!stationery.insert()){
      throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6 insert stationery iserror=")+M.itoc(stationery.lastError()));
    }
  }  
 
}
