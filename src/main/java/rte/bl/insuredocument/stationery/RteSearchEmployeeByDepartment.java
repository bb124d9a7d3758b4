/*
 * Lists the employees of one organisation unit: execute passes data[0] as the unit ID and returns
 * the resulting MyVector inside the Result.
 */
package rte.bl.insuredocument.stationery;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.MyVector;

public class RteSearchEmployeeByDepartment implements Task{
  public Result execute(Object obj){
    try{
      MyVector empname = this.getDataByDepartment((String)((Object[])obj)[0]);     
      return new Result(empname,0);          
    }catch(Exception e){
      return new Result(e.getMessage(),-1);
    }    
  }
  public MyVector getDataByDepartment(String deptid) throws Exception {
     
     Mrecord tlorganize = CFile.opens("tlorganize@srvpayroll");
     Mrecord employee= CFile.opens("employee@srvpayroll");
     Mrecord name = CFile.opens("name@srvpayroll");

     tlorganize.start(1);
     employee.start(3);
     
     MyVector empname = new MyVector();
     if( tlorganize.equal(deptid)){
       // The unit's group, department, division and work codes, joined, form the department value
       // sought in employee index 3; an unknown unit ID returns an empty vector.
       String key = tlorganize.get("group")+tlorganize.get("department")
                   +tlorganize.get("division")+tlorganize.get("work");
       System.out.println("key----------------"+key);       
       boolean found = employee.equalGreat(key);
       
       while(found){
         // The scan stops at the first employee whose department differs, so index 3 must keep one
         // unit's employees together; each entry is {employeeID, abbreviated prefix, first name
         // and last name}.
         if(!(key.compareTo(employee.get("department")) == 0)) break;
         System.out.println(employee.get("nameID")+"  "+employee.get("employeeID"));    
         // Employees with no name record are left out.
         if(name.equal(employee.get("nameID"))){         
            empname.addElement(
              new String[]{
                employee.get("employeeID")
                ,Prename.getAbb(name.get("preNameCode"))+name.get("firstName")+" "+name.get("lastName")
              });  
         }
         found = employee.next();
       }
     }
     return empname;
  }
}
