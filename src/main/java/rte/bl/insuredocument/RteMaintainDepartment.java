/*
 * Adds, updates or deletes a single row in the depart@insuredocument file as a Task whose
 * parameter is a Vector of a command string, a department code, a name and a status. execute opens
 * the file into the mtDeptRec field, and startMaintain applies the command to the row keyed by the
 * code. The reply Vector holds the Boolean outcome, followed by the record's bytes on success or
 * the strMsg text on failure.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteMaintainDepartment implements Task
{
  Mrecord mtDeptRec; 
  /**
   * Set only when a command's precondition fails, and never reset between calls. On an unknown
   * command the reply carries the previous message, or the empty string on a fresh instance.
   */
  String strMsg="";
  Vector vec;

  public Result execute( Object param ){
    System.out.println(" ========= MainTainDepartment ========");
    if( param instanceof Object){
      Vector vObj =(Vector) param;
      char command = ((String)vObj.elementAt(0)).charAt(0);
      // The three strings are read by position: the code used as the key, then the name, then the
      // status.
      String[] datas =   new String[3];
      datas[0] =(String)vObj.elementAt(1);
      datas[1] =(String)vObj.elementAt(2);    
      datas[2] =(String)vObj.elementAt(3);      
      try {
        mtDeptRec = (Mrecord)CFile.opens("depart@insuredocument");
        System.out.println("rte c = "+command);
        vec = new Vector();
        boolean ok = startMaintain(command, datas);
        vec.addElement(new Boolean(ok)); 
        if(ok)vec.addElement(mtDeptRec.copy().getBytes());
        else vec.addElement(strMsg);
        
        System.out.println("============  Finished ==============");
        return new Result(vec, 0);
      } catch(Exception ex) {
        return new Result(ex.getMessage(), 1);
    }
   }
  return new Result("Invalid Parameter  : Object [] ", -1);
  }
  public boolean startMaintain(char command, String[] ds) throws Exception{
  
    boolean ok =false;
    String key =  ds[0];
    System.out.println("key in startMaintain = "+key);
    switch(command){
        case 'S' : //save
    
            // Save only inserts a new code. An existing code is refused with a message in strMsg
            // and is not overwritten.
            if(! mtDeptRec.equal(key)){
              mtDeptRec.set("deptCode",ds[0]);
              mtDeptRec.set("deptName",ds[1]);
              mtDeptRec.set("deptStatus",ds[2]);
              ok = mtDeptRec.insert();
            }else strMsg = M.stou("\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d5\u00e9\u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7");
               break;
        case 'U': //update
            // Update requires the code to exist and changes only the name and status, never the
            // key.
            if(mtDeptRec.equal(key)){
              mtDeptRec.set("deptName",ds[1]);
              mtDeptRec.set("deptStatus",ds[2]);
              ok = mtDeptRec.update();
            }else strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Update"); 
               break;
        case 'D'://delete
            // Delete removes the row outright, unlike the status-based close in RteMaintainDepart.
            // A missing code leaves ok false and sets a message.
            if(mtDeptRec.equal(key)){
                ok = mtDeptRec.delete();
            }else strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Delete");
               break;
            
    }//switch           
      System.out.println("result lasttime = "+ok);
    return(ok);
  }
}
