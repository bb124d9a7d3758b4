/*
 * Maintains departments and their per-document statistic rows as a Task. It is driven by an
 * Object[] holding a command string, a Vector of department byte arrays in the Rdepart layout and
 * a Vector of statistic byte arrays in the Rdepartstatistic layout. The command's first character
 * picks a lookup, a save or a close-out, and each of these sets the shared deptCode field from the
 * first department element. findProcess then runs after the command and returns that department
 * with its statistic rows. Saving a statistic row also copies it into lowerdepart when its lot
 * amount matches the publisher's unitRem, or 500 when no publisher row exists.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.Rdepart;
import layout.insuredocument.Rdepartstatistic;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteMaintainDepart implements Task
{
  /**
   * Carries the department code from the command step to findProcess. It persists on the instance,
   * so a command other than F, S or D reports on the code left by an earlier call, which is empty
   * on a fresh instance.
   */
  String deptCode = "";
  
  public Result execute( Object param )
  {
    System.out.println(" ========= RteMaintainDepart ========");
    if( param instanceof Object[]) {
      Object result[] = new Object[2]; 
      try {
        Object[] arglist = (Object [])param;
        String command =(String) arglist[0]; 
        Vector departS = (Vector) arglist[1];
        Vector statisticS = (Vector) arglist[2];
        char ch = command.charAt(0);
        System.out.println(" ch = "+ch);
        switch(ch)
          { 
            case 'F' :
                deptCode = getDeptCode(ch, departS);
                break;
           case 'S' :
              insertDepart(departS);
              insertDepartstatistic(statisticS);
              break;
              
           case 'D' :
           
                deleteDepart(departS);
                break;  
                
          } 
          // Runs after whichever branch was taken, so the reply shows the stored state after the
          // change; the booleans from insertDepart and deleteDepart are not part of it.
          result = findProcess(ch);
        return new Result(result, 0);
      } catch(Exception ex) {
        return new Result(ex.getMessage(), 1);
    }
   }
       
  return new Result("Invalid Parameter  : Object [] ", -1);
  } 
  
  /**
   * Decodes only the first element of departS into the Rdepart layout and returns its deptCode. An
   * empty Vector throws here, and execute turns that into status 1.
   */
  public String getDeptCode(char ch,Vector departS )throws Exception {
       String trek = "";
       Record dp = (Record) new Rdepart().copy();
       dp.putBytes((byte[])departS.elementAt(0));
       System.out.println(" ------dp = "+dp.get("deptCode"));
       String deptCode  = (String)dp.get("deptCode");
       Mrecord deptRc = CFile.opens("depart@insuredocument");
        switch(ch) {  
            case 'F' :
               break;
        }    
          return deptCode;
       }
  
  public boolean insertDepart(Vector departS )throws Exception {
      System.out.println(" in insertDepart()");
      boolean ok = false;
      // With an empty Vector nothing is written and false is returned. Only the first element is
      // used, even if more are passed.
      if(departS.size() > 0){
        Mrecord deptRc = CFile.opens("depart@insuredocument");
        ok = true;
        System.out.println(" canopen ");
        Record dp = (Record) new Rdepart().copy();
        dp.putBytes((byte[])departS.elementAt(0));
        System.out.println(" ------dp = "+dp.get("deptCode"));
        deptCode  = (String)dp.get("deptCode");
        
       // A new code inserts code, name and status. An existing code only gets its status updated,
       // so the stored name is kept.
       if(!deptRc.equal(deptCode)){
					deptRc.set("deptCode",dp.get("deptCode") );
					deptRc.set("deptName",dp.get("deptName") );
					deptRc.set("deptStatus",dp.get("deptStatus") );
          ok = deptRc.insert();
			 } else {
					deptRc.set("deptStatus",dp.get("deptStatus") );
          ok = deptRc.update();
			 }
      }
      System.out.println(" ok = "+ok);
      return(ok);
  }
  public void insertLowerDepart(Record dps)throws Exception{
    System.out.println(" ^^^^^^^^^^^^^^^ inner insretLowerDepart !!!!!!!! ");
    // The lookup key joins the raw deptCode and docCode values, while the fields written below are
    // trimmed, except minimumAmount. Both branches write the same five fields, either over the
    // existing row or into a new one.
    String key = dps.get("deptCode")+dps.get("docCode");
    Mrecord departStaRc = (Mrecord)CFile.openbuild("lowerdepart@insuredocument");
		if(departStaRc.equal(key)){
		  departStaRc.set("deptCode",dps.get("deptCode").trim() );
		  departStaRc.set("docCode",dps.get("docCode").trim() );
		  departStaRc.set("minimumAmount",dps.get("minimumAmount") );
		  departStaRc.set("lotAmount",dps.get("lotAmount").trim() );
		  departStaRc.set("status",dps.get("status").trim() );
      departStaRc.update();
		}else{
		  departStaRc.set("deptCode",dps.get("deptCode").trim() );
		  departStaRc.set("docCode",dps.get("docCode").trim() );
		  departStaRc.set("minimumAmount",dps.get("minimumAmount") );
		  departStaRc.set("lotAmount",dps.get("lotAmount").trim() );
		  departStaRc.set("status",dps.get("status").trim() );
      departStaRc.insert();
		}
  }  
  public void insertDepartstatistic(Vector statisticS )throws Exception{
     Mrecord departStaRc = CFile.opens("departstatistic@insuredocument");
      Mrecord publisherdetailRc = CFile.opens("publisherdetail@insuredocument");
  		// Each element is decoded and written independently, and the publisher check below runs
  		// for each row using that row's own write result.
  		for(int i = 0;i< statisticS.size();i++){
        boolean ok = false,b = false;
        Record dps = (Record) new Rdepartstatistic().copy();
        dps.putBytes((byte[])statisticS.elementAt(i));
        String deptCodeTemp  = dps.get("deptCode").trim();
        // pad short department codes to the 4-character key width
        while(deptCodeTemp.length() < 4){
          deptCodeTemp+= " ";
        }
        // For deptCode "12" and docCode "A01" the key becomes "12  A01", so codes shorter than
        // four characters are padded to the four-character width before the lookup.
        String key = deptCodeTemp+dps.get("docCode").trim();
		if(departStaRc.equal(key)){
		  departStaRc.set("deptCode",dps.get("deptCode").trim() );
		  departStaRc.set("docCode",dps.get("docCode").trim() );
		  departStaRc.set("minimumAmount",dps.get("minimumAmount") );
		  departStaRc.set("lotAmount",dps.get("lotAmount").trim() );
		  departStaRc.set("status",dps.get("status").trim() );
      System.out.println(" inner insertDepartstatistic = "+dps.get("deptCode").trim()+dps.get("docCode").trim()+"   status = "+dps.get("status").trim());
      System.out.println(" status = "+dps.get("status").trim());
      ok = departStaRc.update();
      System.out.println(" update st = "+ok);
		}else{
		  departStaRc.set("deptCode",dps.get("deptCode").trim() );
		  departStaRc.set("docCode",dps.get("docCode").trim() );
		  departStaRc.set("minimumAmount",dps.get("minimumAmount") );
		  departStaRc.set("lotAmount",dps.get("lotAmount").trim() );
		  departStaRc.set("status",dps.get("status").trim() );
      ok = departStaRc.insert();
		}
       
        // The publisher detail key uses the fixed prefix "01" with the untrimmed docCode. When no
        // row matches, amount keeps the default "500".
        String key2 = "01"+dps.get("docCode");
        b = publisherdetailRc.equal(key2);
        
        
      System.out.println(" miniAmount : "+(M.cmps(dps.get("lotAmount"),"500") <= 0));
      
      String amount = "500";
      if(b){
        amount =  (String)publisherdetailRc.get("unitRem");
      }
      
      // The row is copied into lowerdepart only when its own write succeeded and lotAmount
      // compares equal to amount under M.cmps. For example, a lotAmount of "500" qualifies when no
      // publisher row exists.
      if(ok && M.cmps(amount,dps.get("lotAmount")) == 0){
        insertLowerDepart(dps);
      }
    }
     departStaRc.close();
  }
  public boolean deleteDepart(Vector departS )throws Exception {
      System.out.println(" in deleteDepart() ");
      boolean ok = false;
      if(departS.size() > 0){
        Mrecord deptRc = CFile.opens("depart@insuredocument");
        System.out.println(" canopen ");
        Record dp = (Record) new Rdepart().copy();
        dp.putBytes((byte[])departS.elementAt(0));
        System.out.println(" ------dp = "+dp.get("deptCode"));
        deptCode  = (String)dp.get("deptCode");
        
       // Closing sets deptStatus to C instead of deleting the row. If the department is absent, ok
       // stays false and no statistic rows are touched.
       if(deptRc.equal(deptCode)){
					deptRc.set("deptCode",dp.get("deptCode") );
					deptRc.set("deptName",dp.get("deptName") );
					deptRc.set("deptStatus","C" );
          ok = deptRc.update();
			 }
			  if(ok){
			    Mrecord deptstatRc = CFile.opens("departstatistic@insuredocument");
           // equalGreat positions on the first statistic key at or after the code. The loop
           // continues only while the current row's trimmed deptCode equals the code, and stops at
           // the first row that differs.
           boolean more = deptstatRc.equalGreat(deptCode);
          
          while (more && (deptCode.trim().compareTo(deptstatRc.get("deptCode").trim()) == 0))
          { 
            deptstatRc.set("status" , "C" );
            // Each row that is updated is also copied into lowerdepart. ok ends up holding the
            // result of the last update, so the return value reflects only the final row.
            ok = deptstatRc.update();
            if(ok){
              insertLowerDepart(deptstatRc.copy());
            } 
            more = deptstatRc.next();
          } 
			  }
			 
      }
      System.out.println(" ok = "+ok);
      return(ok);
  }
  
  public Object[] findProcess(char ch)throws  Exception{
    System.out.println(" ch = "+ch+" depCode = "+deptCode);
    Vector departV = new Vector();
    Vector documentV = new Vector();
    boolean ok =false;
    
    Mrecord deptRc = CFile.opens("depart@insuredocument");
    // When the department is missing, both Vectors stay empty and the Boolean is false.
    ok = deptRc.equal(deptCode);
    if(ok){
      departV.addElement(deptRc.copy().getBytes());
      Mrecord deptSt = CFile.opens("departstatistic@insuredocument");
      boolean more = deptSt.equalGreat(deptCode);
          while (more && (deptCode.trim().compareTo(deptSt.get("deptCode").trim()) == 0))
          { 
            System.out.println(" inner findProcess = "+deptSt.get("deptCode")+deptSt.get("docCode").trim()+" "+" status = "+deptSt.get("status").trim());
            // Rows are returned as raw byte arrays of the record buffer, for the caller to decode
            // with the same layout.
            documentV.addElement(deptSt.copy().getBytes());
            more = deptSt.next(); 
          } 
    } 
    System.out.println(" ok			 = "+ok);
    System.out.println(" departV	 = "+departV.size());
    System.out.println(" documentV	 = "+documentV.size());
     return new Object[] { new Boolean(ok),
                          departV,
                          documentV
                         };
  }
 
}
