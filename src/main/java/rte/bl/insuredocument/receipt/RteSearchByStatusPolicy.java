/*
 * Counts policies by status within policy-number ranges for one policy type. execute picks the
 * master file from the first character of typePol and calls getInd, getWhl or getOrd. Each of
 * these walks every range and returns a Vector with one String[] per range. The ranges come from
 * the spolicy and epolicy fields, which execute sets.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchByStatusPolicy implements Task{
  /**
   * spolicy[j] and epolicy[j] form one inclusive range, so epolicy needs at least as many entries
   * as spolicy.
   */
  String typePol,spolicy[],epolicy[];
  public  Result execute (Object inMessage){

  	if(!(inMessage instanceof Object[])) return new Result ("Invalid Parameter  : Object [] {typePol,spolicy,epolicy}", -1);
      Object m[] = (Object[])inMessage;
 			typePol			= (String)m[0];
 			spolicy			= (String[])m[1];
 			epolicy			= (String[])m[2];
 		try{
      // I, W and O select the individual, whole and ordinary master files. Any other first
      // character returns code 1 with an empty message, and exceptions return code 2.
      if(typePol.charAt(0)=='I')
      		return getInd();
      else if(typePol.charAt(0)=='W')
      		return getWhl();
      else if(typePol.charAt(0)=='O')
      		return getOrd();
     }catch(Exception e){
     		return new Result (e.getMessage(),2);
     }
     return new Result("",1);
  }
  /**
   * For each range, returns {label, count of status I, count of status L, count of other
   * statuses}.
   */
  private Result getInd() throws Exception{
  			Vector vector  = new Vector();
  			String tp[]  	 = null;
  			Mrecord indmast= CFile.opens ("indmast@mstpolicy");
	  		for(int j=0;j<spolicy.length;j++){
					// Counters start as seven-digit "0000000" and are advanced with M.inc.
					tp = new  String[]{"","0000000","0000000","0000000"};
	    		tp[0] = spolicy[j]+" - "+epolicy[j];
	    		System.out.println("p---------"+tp[0]);
	    		int count = 0;
    		// Starts at the first policy at or after the range start and continues while policyNo
    		// is not above the range end.
    		for(boolean tmodes = indmast.equalGreat(spolicy[j]);tmodes
    		&& epolicy[j].compareTo(indmast.get("policyNo"))>=0
    		;tmodes=indmast.next()){
      		count++;
      		if(count%10000==0)
        	System.out.println("count --- >"+count+"   "+indmast.get("policyNo"));
        	// An empty policyStatus1 also passes this test, because "I".indexOf("") is 0.
        	if("I".indexOf(indmast.get("policyStatus1"))>=0){
          	tp[1] = M.inc(tp[1]);
        	}
        	else if("L".indexOf(indmast.get("policyStatus1"))>=0){
          	tp[2] = M.inc(tp[2]);
        	}
        	else if("DXZS".indexOf(indmast.get("policyStatus1")) < 0){
          	tp[3] = M.inc(tp[3]);
 				}//end el if
   			} //end count
    	System.out.println("-----------------------------Total----"+tp[0]+
                         "--------------------------------");
      System.out.println("                                   "+count);
      System.out.println("-------------------------------------------------------------------------------------");
    	vector.addElement(tp);
  		}//end for j<spolicy
  		// Code 0, with one String[] per range in input order.
  		return new Result(vector,0);
  }
  /**
   * Same counting as getInd, run against whlmast@mstpolicy.
   */
  private Result getWhl() throws Exception{

  			Vector vector  = new Vector();
  			String tp[]    = null;
  			Mrecord whlmast= CFile.opens ("whlmast@mstpolicy");
	  		for(int j=0;j<spolicy.length;j++){
					tp = new  String[]{"","0000000","0000000","0000000"};
	    		tp[0] = spolicy[j]+" - "+epolicy[j];
	    		System.out.println("p---------"+tp[0]);
	    		int count = 0;
    		for(boolean tmodes = whlmast.equalGreat(spolicy[j]);tmodes
    		&& epolicy[j].compareTo(whlmast.get("policyNo"))>=0
    		;tmodes=whlmast.next()){
        	count++;
        	if(count%10000==0)
        	System.out.println("count --- >"+count+"   "+whlmast.get("policyNo"));
        	if("I".indexOf(whlmast.get("policyStatus1"))>=0){
          	tp[1] = M.inc(tp[1]);
        	}
        	else if("L".indexOf(whlmast.get("policyStatus1"))>=0){
          	tp[2] = M.inc(tp[2]);
        	}
        	else if("DXZS".indexOf(whlmast.get("policyStatus1")) < 0){
          	tp[3] = M.inc(tp[3]);
 				}//end el if
     		}//end count
     		System.out.println("-----------------------------Total----"+tp[0]+
     		             "--------------------------------");
        System.out.println("                                   "+count);
        System.out.println("-------------------------------------------------------------------------------------");
     		vector.addElement(tp);
  		}//end for j<spolicy
  		return new Result(vector,0);
  }
  private Result getOrd() throws Exception{
  			Vector vector = new Vector();
  			Mrecord ordmast= CFile.opens ("ordmast@mstpolicy");
  			String tp[] = null;
	  		for(int j=0;j<spolicy.length;j++){
					  tp = new  String[]{"","0000000","0000000","0000000","0000000"};
	    		tp[0] = spolicy[j]+" - "+epolicy[j];
	    		System.out.println("p---------"+tp[0]);
	    		int count = 0;
    		for(boolean tmodes = ordmast.equalGreat(spolicy[j]);tmodes
    		&& epolicy[j].compareTo(ordmast.get("policyNo"))>=0
    		;tmodes=ordmast.next()){
    			// Logs every record read in this range, unlike the other two types, which log
    			// every 10000.
    			System.out.println("count --- >"+count+"   "+ordmast.get("policyNo")+" "+ordmast.get("policyStatus1"));
        	count++;
     		if(count%10000==0)
      		System.out.println("count --- >"+count+"   "+ordmast.get("policyNo"));
      		if("I".indexOf(ordmast.get("policyStatus1"))>=0){
      			tp[1] = M.inc(tp[1]);
      		}else if("L".indexOf(ordmast.get("policyStatus1"))>=0){
        		tp[2] = M.inc(tp[2]);
      		}
      		else if("J".indexOf(ordmast.get("policyStatus1"))>=0){
      			 tp[3] = M.inc(tp[3]);
 				}
 				else if("DXZS".indexOf(ordmast.get("policyStatus1")) < 0){
 					tp[4] = M.inc(tp[4]);
 				}//end el if

     		}//end count
     		System.out.println("-----------------------------Total----"+tp[0]+
     		             "--------------------------------");
      	System.out.println("                                   "+count);
      	System.out.println("-------------------------------------------------------------------------------------");
      	vector.addElement(tp);
  		}//end for j<spolicy
  		return new Result(vector,0);
  }
}
