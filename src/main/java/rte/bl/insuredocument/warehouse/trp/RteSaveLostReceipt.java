/*
 * Saves a batch of lost receipts into a warehouse box. execute unpacks the period, box number,
 * user ID and a Vector of raw record bytes, then opens that year's trp file. createTmp builds a
 * keyed temporary file, and loadData fills it. updateCheckRRp then sets flagForBook on matching
 * checkrrp entries. Last, insertTrp moves existing trp records to the box or inserts new ones. The
 * steps share the tmp, trpF and checkrrp fields, so this call order is required.
 */
package rte.bl.insuredocument.warehouse.trp;

import java.util.Vector;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveLostReceipt implements Task{
   Vector data	;
  TempMasicFile tmp;
  Mrecord trpF;
  Mrecord checkrrp;
  String
  yyyymm,
  boxNo,
  userID;
  
  public Result execute(Object obj){
    try{
    	System.out.println(" ------------ RteSaveLostReceipt ------------ ");
      // para holds, in order, the period as yyyymm, the box number, the user ID and a Vector of
      // byte arrays. A bad cast or a short array ends in a Result with code -1 and the exception
      // message.
      Object para[] = (Object[]) obj;
      yyyymm = (String)para[0];
      boxNo = (String)para[1];
      userID = (String)para[2];
      data = (Vector)para[3];
      
      // The first four characters of the period pick the year file, so 202403 opens trp2024.
      String file = "trp"+yyyymm.substring(0,4);
	  trpF = CFile.opens(file+"@warehouse");
      
      System.out.println("data for save size : " + data.size());
      
      createTmp();
      loadData();
      updateCheckRRp();
      insertTrp();
      return new Result("SUCCESS",0);
    }catch(Exception e){
      return new Result(e.getMessage(),-1);
    }finally{
      CFile.close(checkrrp, trpF);
    }
  }
  
  void loadData()throws Exception{
    for(int k=0; k<data.size(); k++){
    	byte b[] = (byte[])data.elementAt(k);
    	tmp.putBytes(b);
    	// A failed insert stops the whole task before any checkrrp or trp change is made.
    	if(!(tmp.insert())){
    		throw new Exception("can't load to tmp : " +tmp.lastError());
    	}
    }
  }
  
  void updateCheckRRp()throws Exception{
    boolean cursor = tmp.first();
    String branchKey = "";
    String rpNo,
    	   typeOfPol;
    while(cursor){
      // The empty starting branchKey forces an open on the first record. After that, checkrrp is
      // closed and reopened only when the branch changes from the previous record.
      if(!(branchKey.equals(tmp.get("branch")))){
        branchKey = tmp.get("branch");
        if(checkrrp != null)checkrrp.close();
        checkrrp = CFile.opens("checkrrp"+branchKey+yyyymm+"@insuredocument");
      }
      rpNo = tmp.get("rpNo").trim();
      typeOfPol = tmp.get("typeOfPol").trim();
      // The lookup key is the trimmed rpNo followed by typeOfPol. Receipts with no checkrrp entry
      // are skipped silently.
      if(checkrrp.equal(rpNo+typeOfPol)){
    	  checkrrp.set("flagForBook","1");
    	  if(!(checkrrp.update())){
    		  throw new Exception("can't update flag in checkrrp : "+ checkrrp.lastError());
    	  }
      }
      cursor = tmp.next();
    }
  }
  
  void insertTrp()throws Exception{
      boolean curosr = tmp.first();
      String key;
      while(curosr){
        // The trp key is branch, then the period padded to eight characters, then typeOfPol,
        // policyNo and rpNo.
        key =tmp.get("branch")+fill(yyyymm)+tmp.get("typeOfPol")+tmp.get("policyNo")+tmp.get("rpNo");
        System.out.println("key trp : " + key);
        if(trpF.equal(key)){
        	// The box the record was in before is kept in oldBox before curBox is overwritten.
        	trpF.set("oldBox",trpF.get("curBox"));
        	trpF.set("curBox",boxNo);
        	trpF.set("putOnDate",DateInfo.sysDate());
        	trpF.set("statusRpDate",tmp.get("cancelDate"));
        	if(!(trpF.update())){
        		throw new Exception("can't update boxNo : " + trpF.lastError()); 
        	}
        }else{
          insertData(tmp.copy());
        }
        curosr = tmp.next();
      }
    }
  
  void insertData(Record trpRecord)throws Exception{
    	trpF.set(' ');
      trpF.set("periodic",yyyymm);
	    trpF.set("regionCode",trpRecord.get("branch"));
      trpF.set("branch",trpRecord.get("branch"));
      trpF.set("tempRpNo",trpRecord.get("rpNo"));
      trpF.set("policyNo",trpRecord.get("policyNo"));
      trpF.set("typeOfPolicy",trpRecord.get("typeOfPol"));
      trpF.set("statusRp",trpRecord.get("currentStatus"));
      trpF.set("feeRpNo",trpRecord.get("feeRp"));
      trpF.set("bookToInsured",trpRecord.get("bookToInsured"));
      trpF.set("statusRpDate",trpRecord.get("cancelDate"));
      trpF.set("sysDate",DateInfo.sysDate());
      // A new record has no earlier box, so oldBox gets the fixed value 0000000.
      trpF.set("oldBox","0000000");
      trpF.set("curBox",boxNo);
      trpF.set("putOnDate",DateInfo.sysDate());
      trpF.set("statusDate",DateInfo.sysDate());
      trpF.set("userID",userID);
      if(!(trpF.insert())){
    	  throw new Exception("can't insert trp -> " + trpRecord.get("policyNo") + " : "+ trpF.lastError());
      }
  }
 
  // pads the period with spaces to the 8-character key width
  String fill(String str){
	  // For example, 202403 gets two trailing spaces. Strings of eight or more characters come
	  // back unchanged.
	  while(!(str.length() >= 8)){
		  str += " ";
	  }
	  return str;
  }
  
  void createTmp()throws Exception{
      String[] fieldname = new String[]{
          "branch", 
          "rpNo", 
          "policyNo",
          "typeOfPol", 
          "currentStatus", 
          "cancelDate", 
          "originalStatus", 
          "premium", 
          "statusDate", 
          "payPeriod", 
          "flagForBook", 
          "requestID", 
          "requestPosition",
          "bookToInsured",
          "feeRp",
          "name"
        };
      // Each size pairs by position with a field name above, for example branch 3 and rpNo 12.
      int[] fieldsize = new int[]{
          3,
          12,
          8,
          1, 
          1, 
          8, 
          1, 
          9, 
          6, 
          6, 
          1, 
          10, 
          10, 
          20,
          12,
          60
        };
      tmp = new TempMasicFile("insureapp",fieldname,fieldsize);
      // tmp is keyed on branch, rpNo and typeOfPol, which are the same fields updateCheckRRp
      // reads.
      tmp.keyField(false,false,new String[]{"branch","rpNo","typeOfPol"});
      tmp.buildTemp();
      System.out.println("Create tmp success !!!");
    }
}
