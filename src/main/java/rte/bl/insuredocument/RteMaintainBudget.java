/*
 * Keeps one budget row per year in the budget@insuredocument file as a Task. execute reads a
 * command string and a year from an Object[] parameter and dispatches on the command's first
 * character. 'S' saves the amount and user for that year with the current system date, and 'F'
 * reads the row back. Both reply with a Boolean followed by the row's yyyy, budgetAmount, userID
 * and sysDate values.
 */
package rte.bl.insuredocument;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteMaintainBudget implements Task
{
  public Result execute( Object param )
  {
    System.out.println(" ========= RteMaintainBudget ========");
    // A non-array parameter falls through to the reply with status -1. Inside the try, a bad cast,
    // a short array or an empty command string throws, and the exception's message is returned
    // with status 1.
    if( param instanceof Object[]) {
      Object result[] = new Object[2]; 
      try {
        Object[] arglist = (Object [])param;
        String command =(String) arglist[0];
        String yyyy   = (String) arglist[1];  
        char ch = command.charAt(0);
        System.out.println(" ch = "+ch);
        // A command other than S or F leaves result as its initial two nulls, which are still sent
        // back with status 0.
        switch(ch)
          { case 'S' :
                result = saveProcess(yyyy,(String)arglist[2], (String)arglist[3]);
                break;
            
             case 'F' :
                result = findProcess(yyyy);
                break;
          } 
        return new Result(result, 0);
      } catch(Exception ex) {
        return new Result(ex.getMessage(), 1);
    }
   }
       
  return new Result("Invalid Parameter  : Object [] ", -1);
  } 
  public Object[] saveProcess( String yyyy,String budget, String userID) throws Exception
  {
      System.out.println(" ...........saveProcess  yyyy   : " +yyyy);
      System.out.println(" ...........saveProcess  budget : " +budget);
      
      Mrecord budgetInfo = (Mrecord) CFile.openbuild("budget@insuredocument");
      boolean saved;
      // equal positions the record on the row keyed by the year. When that row is found, only the
      // amount, user and date change; otherwise the year is set as well and a new row is inserted.
      if(budgetInfo.equal(yyyy)) {
        budgetInfo.set("budgetAmount" ,  budget);
        budgetInfo.set("userID"       ,  userID);
        budgetInfo.set("sysDate"      ,  DateInfo.sysDate());
        saved = budgetInfo.update();
      } else {
      budgetInfo.set("yyyy"           ,  yyyy);
      budgetInfo.set("budgetAmount"   ,  budget);
      budgetInfo.set("userID"         ,  userID);
      budgetInfo.set("sysDate"        ,  DateInfo.sysDate());
      saved = budgetInfo.insert();
     }   
      // The values are read back from the record buffer after the write, and saved reports whether
      // the update or the insert succeeded.
      return new Object[] { new Boolean(saved) ,
                            budgetInfo.get("yyyy"),
                            budgetInfo.get("budgetAmount"),
                            budgetInfo.get("userID"),
                            budgetInfo.get("sysDate")
                          };
    
         }          
  public Object[] findProcess(String yyyy) throws  Exception
   {
   
   Mrecord budgetInfo = (Mrecord) CFile.openbuild("budget@insuredocument");
   if(budgetInfo.equal(yyyy)) {
          return new Object[] { new Boolean(true) ,
                                budgetInfo.get("yyyy"),
                                budgetInfo.get("budgetAmount"),
                                budgetInfo.get("userID"),
                                budgetInfo.get("sysDate")
                              };
   }        
     // A missing year yields a one-element array, so callers must check the Boolean before reading
     // any further entries.
     return new Object[] { new Boolean(false) } ;   
  }          
}
