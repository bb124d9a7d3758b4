/*
 * Serves two commands on hissmrtcard@newservice, chosen by the first character of the command
 * string in the Object array: 'F' reads a policy's card record and 'S' stores a new one, first
 * marking the existing one as reprinted when its type is 'T'. Both select key 1 before positioning
 * and return raw record bytes.
 */
package rte.bl.insuredocument.easypay.easypay;

import layout.insuredocument.Rhissmrtcard;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.support.DateInfo;

public class RteEasyPay implements Task{
    public Result execute(Object parameter){
        try{
            System.out.println(" ======== RteEasyPay ===========");
            Object[] ary = (Object[])parameter;
            byte[] b = null;
            String param = (String)ary[0];
            System.out.println("parameter ,,,"+param);
            // Any other command letter leaves b null, which is still returned with code 0.
            switch(param.charAt(0)){
                case 'F' : b = search((String)ary[1]); break;
                case 'S' : b = print((byte[])ary[1],(String)ary[2]); break;
            }
            return new Result(b,0); 
        }catch(Exception e){
            return new Result(e.getMessage(),-1);
        }
    }
    private byte[] search(String policyNo) throws Exception{
        System.out.println("search **************");
        Mrecord prt = Masic.opens("hissmrtcard@newservice");
        prt.start(1);
        // Appending "99" to the policy number makes equalLess land on the last record of that
        // policy when its keys extend the number; the equality check then rejects a landing on a
        // different policy.
        if(prt.equalLess(policyNo+"99")){
           if(prt.get("policyNo").equals(policyNo)){
            System.out.println("befor return");
            return prt.record().getBytes();
           }else{
              throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
           }
        }else{
           throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
        }
    }
    private byte[] print(byte[] b,String type) throws Exception{
        Mrecord prt = Masic.opens("hissmrtcard@newservice");
        prt.start(1);
        Rhissmrtcard rData = new Rhissmrtcard();
        // rData wraps the caller's bytes in the Rhissmrtcard layout so fields can be read and set
        // by name.
        rData.setRecord(b);
        // 'T': mark the latest existing card of the policy as reprinted before inserting the new one
        if(type.charAt(0)=='T'){
           if(prt.equalLess(rData.get("policyNo")+"99")){
            System.out.println("T...1:"+prt.get("policyNo")+"..."+rData.get("policyNo")); 
            if(prt.get("policyNo").equals(rData.get("policyNo"))){                
                System.out.println("T...2");
                prt.set("actionCode","R");
                prt.set("actionBranch",rData.get("actionBranch"));
                prt.set("actionDate",DateInfo.sysDate());
                prt.set("actionReferenceBook",rData.get("actionReferenceBook"));
                prt.update();            
                // The action branch and reference book now sit on the old record, so they are
                // blanked on the new one before it is inserted.
                rData.set("actionBranch","");
                rData.set("actionReferenceBook","");
            }else{  
                throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
            }
           }else{
                throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
           }
        }
        // For types other than 'T' the record is inserted as given; the bytes returned are the
        // inserted record as the file now holds it.
        prt.putBytes(rData.getBytes());
        prt.insert();
        return prt.record().getBytes();
    }
}
