/*
 * Answers lookup and next-code requests for the insuredocument files as a Task. execute dispatches
 * on a job number through startJob: jobs 1, 2, 3 and 7 return Vectors of String arrays, while jobs
 * 0, 5 and 6 return the next document, agent or order code. Every job except 4 first opens the
 * document and depart files into the shared docRec and deptRec fields. documentAll, departmentAll
 * and genDocCode read those fields, so they work only on that path. Errors come back as the
 * exception message with code 1.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.DateInfo;

public class RteInsureDocument implements Task { 
   /**
    * These are reopened on each non-4 call to execute and then shared with the methods that
    * startJob reaches; they are not opened when execute takes the job 4 path.
    */
   Mrecord docRec, deptRec;
   /**
    * This holds the last "not found" message that departmentAll, branchAll or agentList built, and
    * that message is also the second element of the Vector they return.
    */
   String strMsg = "";      
   String agentCode = "";    
    	
   public Result execute(Object o) {
  	  System.out.println(" ========= RteInDoc ========");
    	
       if(!(o instanceof Object[])){
         return new Result("Invalid Parameter  : Object [] ", -1);
      }

      Object[] objs = (Object[])o;
      int job = (int)((Integer)objs[0]).intValue();
	  System.out.println(" job = "+job); 

      try{   
        // Job 4 stores the agent code and calls startJob(4), which has no matching case, so it
        // returns the plain new Object; any job number outside 0 to 7 gets the same result.
        if(job == 4){//Agent Printer Code
                agentCode = (String)objs[1];
                Object k = startJob(job);                
				return new Result(k, 0);  
        }else{  
				docRec   = CFile.opens("document@insuredocument");
				deptRec  = CFile.opens("depart@insuredocument");							
							
				Object ret = startJob(job);
				return new Result(ret, 0);   
		}        
      }catch(Exception e){
          return new Result(e.getMessage(), 1); 
      }
        
    } 
 
    public Object startJob(int j) throws Exception{    	
    	Object con = new Object();
       	switch(j){						
			case 0:
				    String lastCode = genDocCode();
					System.out.println(" lastCode = "+lastCode);
			        		con = lastCode;
			        break;
			case 1:
		    		    con = documentAll();
				    break;
			case 2:
 				    con = departmentAll();		
				    break;
			case 3:		    	
    		    	con = agentList();
    		    	break;
    		case 5:
				    String genCode = genAgentCode();
			        con = genCode;	    	
				    break;
			case 6:
				    String PONO = genPOCode();
				    System.out.println(" PONO = "+PONO);
			        con = PONO;
				    break;	
			case 7:
				 con = branchAll();
				 break;
   		}        		
        return con;
    }
    
    /**
     * Each element is a six-String array in the order docCode, docName, minimumAmount, docStatus,
     * typeOfdoc, lotAmount, with every value trimmed. The row whose docCode is "00" is skipped.
     * Unlike the other list methods, an empty result throws AppException instead of returning a
     * marker Vector.
     */
    public Vector documentAll() throws Exception{  
           System.out.println(" -------------->>. documentAll () ");
           Vector vec = new Vector();
           String s[];
           
           boolean ok = docRec.first();   
           while(ok){         	   
           	    if("00".compareTo(docRec.get("docCode").trim()) != 0){
           	   	  s = new String[]{docRec.get("docCode").trim(), docRec.get("docName").trim(), 
           	   			docRec.get("minimumAmount").trim(), docRec.get("docStatus").trim(),
           	   			docRec.get("typeOfdoc").trim(), docRec.get("lotAmount").trim()};
           	       vec.addElement(s);
           	     }
     	         
     	       ok = docRec.next();
            }
            
            System.out.println(" ----- >>>. vec.size() "+vec.size());            
            
            if(vec.size() == 0){              
              throw new AppException(M.stou("Search not found document at : document@insuredocument"));
            }
    	    return vec;      
    }
    
    /**
     * Rows with deptCode "0000" are left out. When nothing remains, the Vector becomes [null,
     * message] rather than an error, so a caller must test the first element for null before
     * treating entries as String arrays.
     */
    public Vector departmentAll() throws Exception
    { 
           Vector vec = new Vector();
           String s[];
           
           boolean ok = deptRec.first();  
            
           while(ok)
           { 
                if(deptRec.get("deptCode").trim().compareTo("0000") != 0)
           	    { 
                     s = new String[]{deptRec.get("deptCode").trim(), deptRec.get("deptName").trim(), deptRec.get("deptStatus").trim()};
                     vec.addElement(s);
                }
           	     ok = deptRec.next();
            }           
            System.out.println(" ========================================= > rte departmentAll () "+vec.size());
           
            if(vec.size() == 0)
            { 
              System.out.println("*======> in method depttAll is vec.size == 0 ");
              vec.addElement(null);
              strMsg = M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00b7\u00d3\u00a1\u00d2\u00c3 Load \u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 File depart@insuredocument \u00e4\u00b4\u00e9!");
              vec.addElement(strMsg);
            }
    	    
    	    return vec;      
    }
    
    /**
     * This opens branchaddress itself on every call, because execute opens only the document and
     * depart files. It returns [code, name] pairs, skips code "0000", and uses the same [null,
     * message] result when no rows remain.
     */
    public Vector branchAll() throws Exception{
    	System.out.println(" --- branchAll --- ");
    	Vector vec = new Vector();
    	String s[];
    	Mrecord br= CFile.opens("branchaddress@insuredocument");
           
    	boolean ok = br.first(); 

    	while(ok){
    		if(br.get("branchCode").trim().compareTo("0000") != 0)
    		{ 
    			s = new String[]{br.get("branchCode").trim(), br.get("branchName").trim()};
    			vec.addElement(s);
    		}
    		ok = br.next();
    	}           
    	System.out.println(" ========================================= > rte departmentAll () "+vec.size());

    	if(vec.size() == 0)
    	{ 
    		System.out.println("*======> in method depttAll is vec.size == 0 ");
    		vec.addElement(null);
    		strMsg = M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00b7\u00d3\u00a1\u00d2\u00c3 Load \u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 File depart@insuredocument \u00e4\u00b4\u00e9!");
    		vec.addElement(strMsg);
    	}

    	return vec;      
    }

     
    /**
     * Unlike the other list methods, no row is excluded here. The file is closed once the scan
     * ends, and an empty file yields the [null, message] pair.
     */
    public Vector agentList() throws Exception
    { 
        Vector vec = new Vector();
        String s[];
        Mrecord printRec = CFile.opens("agentpublisher@insuredocument");
         
        System.out.println("CanOpentfile success !!!!!!");  
        
        boolean ok = printRec.first();  
         
        while(ok)
        {  
               s = new String[]{printRec.get("agentCode").trim(), printRec.get("agentName").trim(), 
            		   printRec.get("agentStatus").trim()};
  	           vec.addElement(s);

  	           ok = printRec.next();
        }
        printRec.close();
        
        if(vec.size() == 0)
        { 
           System.out.println("*======> in method depttAll is vec.size == 0 ");
           vec.addElement(null);
           strMsg = M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00b7\u00d3\u00a1\u00d2\u00c3 Load \u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 File agentPrintery@insuredocument \u00e4\u00b4\u00e9!");
           vec.addElement(strMsg);
        }
        return vec;
	}	 
     
    /**
     * This depends on docRec having been opened by execute. The code handed to M.inc is the
     * docCode of the record that last() lands on, or "00" when last() finds nothing.
     */
    public String genDocCode() throws Exception{          

      String si = "00";
      
      if(docRec.last()){
         si = docRec.get("docCode").trim();
      }
      
      return M.inc(si);
    }

    public String genAgentCode() throws Exception{
  
      String si = "00";

      // This opens agentpublisher directly, so it works without the fields that execute sets.
      Mrecord agentRec = CFile.opens("agentpublisher@insuredocument");

      if(agentRec.last()){
         si = agentRec.get("agentCode").trim();
      }

      return M.inc(si);
    }

    /**
     * The first four characters of DateInfo.sysDate() choose a per-year order file and also prefix
     * the returned code. The M.inc input is the orderNo of that file's last record, or "00000"
     * when last() finds nothing.
     */
    public String genPOCode() throws Exception{
      String si = "00000";      
      String yyyy = DateInfo.sysDate().substring(0, 4);
      System.out.println(" yyyy ="+yyyy);
      
      Mrecord poRec = CFile.openbuild("orderdocument"+yyyy+"@insuredocument");
      System.out.println(" ----------->>> 6.1");
      if(poRec.last())si = poRec.get("orderNo");
      System.out.println(" ----------->>> 6.2 = "+si);
    
      return yyyy+M.inc(si);
    }       
}
