/*
 * Deletes records from hissmrtcard@newservice that match pairs of policy number and qrid, passed
 * in as a Vector of String arrays, and answers code 0 with a success text, or -1 with the
 * exception message if any step throws.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteDelete implements Task{
    public Result execute(Object parameter){
        try{
            runDelete((Vector)parameter);
            return new Result("delete success!!",0);
        }catch(Exception e){
            return new Result(e.getMessage(),-1);
        }
    }
    void runDelete(Vector v) throws Exception{
     Mrecord prt = CFile.opens("hissmrtcard@newservice");
     prt.start(1);
        for(int i=0;i<v.size();i++){
            String [] str = (String [])v.elementAt(i);
            System.out.println(" rte data : "+str[0]+" , "+str[1]);
            // Each pair walks the records positioned by its policy number while the policy still
            // matches; a failed delete is only printed, so the walk goes on and the task still
            // reports success.
            boolean flag = prt.great(str[0]);
            while(flag&prt.get("policyNo").equals(str[0])){
                if(prt.get("qrid").equals(str[1])){
                    System.out.println("rte delete : "+prt.get("policyNo")+" , "+prt.get("qrid"));
                    if(!prt.delete()){
                        System.out.println("can't delete : "+prt.get("policyNo")+" , "+prt.get("qrid"));
                    }
               } 
               flag = prt.next();
          }
      } 
      
   }
}
