/*
 * Counts every record in smrtcard@newwarn into ten buckets by policy type, mode and area, and
 * returns them as one String array of ten counts inside a Vector. Counts are numeric strings
 * raised with M.addnum. An empty Vector gives code 2 with a fixed message, success gives code 0
 * and any exception code 1.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class RteFaceSheet implements Task{
    /**
     * Counters live on the instance and are never reset, so running execute twice on the same
     * object adds the second scan onto the first; sum1 to sum8 are type "O" in modes 0, 1, 2 and
     * 4, each split into area "1" then other areas, and sum9 and sum10 are the same area split for
     * other types.
     */
    String sum1="0",sum3="0",sum4="0",sum5="0",sum6="0",sum7="0",sum8="0",sum9="0",sum10="0",sum2="0";
    String date,type,mode;
    Vector vResult;
    public Result execute(Object parameter){
        Object ret = null;
        try{
            System.out.println("  ============= RteFaceSheet =============== ");
            vResult = searchData();
            if(vResult.size()==0){
                return new Result(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),2);
            }else{
                 return new Result(vResult,0);
            }
        }catch(Exception e){
            return new Result(e.getMessage(),1);
        }
    }
  public Vector searchData() throws Exception {
        Vector v  = new Vector();
        Mrecord prt = Masic.opens("smrtcard@newwarn");
        prt.start(1);
        boolean flag = prt.first();        
        while(flag){
              // type "O" is counted per mode and area, all other types per area only
              if(prt.get("typeOfPolicy").equals("O")){
                  // A type "O" record whose mode is not 0, 1, 2 or 4 falls through every branch
                  // and is not counted.
                  if(prt.get("mode").equals("0")){
                       if(prt.get("area").equals("1")){
                           sum1 = M.addnum(sum1,"1");
                       }else{
                           sum2 = M.addnum(sum2,"1");                          
                       }
                  }else if(prt.get("mode").equals("1")){ 
                     if(prt.get("area").equals("1")){
                          sum3 = M.addnum(sum3,"1");                        
                     }else{
                         sum4 = M.addnum(sum4,"1");                       
                     }
                  }else if(prt.get("mode").equals("2")){
                     if(prt.get("area").equals("1")){
                          sum5 = M.addnum(sum5,"1");                        
                     }else{
                         sum6 = M.addnum(sum6,"1");                       
                     } 
                  }else if(prt.get("mode").equals("4")){
                     if(prt.get("area").equals("1")){
                          sum7 = M.addnum(sum7,"1");                        
                     }else{
                         sum8 = M.addnum(sum8,"1");                       
                     }   
                  } 
              }else{
                     if(prt.get("area").equals("1")){
                          sum9 = M.addnum(sum9,"1");                        
                     }else{
                         sum10 = M.addnum(sum10,"1");                       
                     }                   
              }
              flag = prt.next();
        }
        // The row is emitted only when type "O" mode 0 has a count; a file holding, say, only mode
        // 1 records yields an empty Vector and so code 2.
        if(!sum1.equals("0")||!sum2.equals("0")){
              String[] aryObj = new String[10];
              aryObj[0]=sum1;
              aryObj[1]=sum2;
              aryObj[2]=sum3;
              aryObj[3]=sum4;
              aryObj[4]=sum5;
              aryObj[5]=sum6;
              aryObj[6]=sum7;
              aryObj[7]=sum8;
              aryObj[8]=sum9;
              aryObj[9]=sum10;
              v.addElement(aryObj);          
        }
            return v;
   }
}
