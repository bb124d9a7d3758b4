/*
 * Builds a temporary keyed file of document number ranges that can meet a department's requested
 * amount for each document code, and returns its rows as byte arrays. execute stores the
 * department code in deptCode and creates tmp before anything else, because checkInReservedStock
 * and startSearch both write into tmp and read deptCode. For each requested code, reserved stock
 * is tried first and tagged "r". Whatever is still needed comes from stockdocument records with
 * status R that the department does not already hold, tagged "s". loadIntoVector then reads tmp
 * back in key order.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * Holds state for one request: result receives the loaded rows, tmp is the working file, and
 * deptCode is overwritten by each execute call.
 */
public class  RteGetStockDocument implements Task{
	Vector result;
	TempMasicFile tmp;
	String deptCode = "0000"; 
   
	
	/**
	 * Expects an Object[] of {department code, Vector of String[] {docCode, amount}}. A non-array
	 * parameter returns code -1, any exception returns its message with code 1, and success
	 * returns the Vector of row bytes with code 0.
	 */
	public Result execute(Object obj){ 
		if(!(obj instanceof Object[]))
		    return new Result("Invalid Parameter  : Object [] ",-1);
		try{
			System.out.println(" ========= RteLoadStockDocumentByFile ========");
			Object[] data = (Object[])obj;
			 deptCode = (String)data[0];
			 Vector list  = (Vector)data[1];
			
			tmp = this.buildStockFile();
			
			startSearch(  list );
			result = loadIntoVector();
			
		}catch(Exception ex ){
		    return new Result(ex.getMessage(),1);
		}	   
		return new Result(result,0); 
		
	}
	/**
	 * Field widths follow fname position by position, so docCode is 2 characters and the number
	 * fields are 12. Rows are keyed on docCode plus reciveDate, which sets the order
	 * loadIntoVector returns them in.
	 */
	public  TempMasicFile buildStockFile() throws Exception{
		String[] fname = { "docCode", "reciveDate", "startNo", "lastNo",
				           "currentNo", "file", "orderDate", "typeOfdoc", "originstartNo"};
		int[] flen = { 2,   8, 12, 12, 12, 1,  8,1,12 };

		TempMasicFile tmp  = new TempMasicFile("insureapp",fname, flen);
		tmp.keyField(true, true, new String[] {"docCode", "reciveDate" });
		tmp.buildTemp();  
		return tmp; 
	}
	/**
	 * Pads the department code with spaces to 4 characters so the concatenated key lines up with
	 * docCode. It returns "0" when no departstatistic record matches.
	 */
	public String getLotAmount(String deptCode,String docCode)throws Exception{
		String lotAmount = "0"; 
		
		Mrecord masicUnitPrice = CFile.opens("departstatistic@insuredocument");
		while( deptCode.length()<4) deptCode = deptCode+" ";
		if( masicUnitPrice.equal(deptCode+docCode )) lotAmount = masicUnitPrice.get("lotAmount"); 
		System.out.println( " .....exit getLotAmount deptCode : "+deptCode+" lotAmount = "+lotAmount );
		return lotAmount;		
	}
	
	/**
	 * Scans reserved ranges for docCode and returns how much of allAmount they cover. A range is
	 * taken only when the department does not already hold it and its size equals the whole
	 * allAmount. Partial matches are skipped, so the result is either "0" or allAmount.
	 */
	public String checkInReservedStock(String deptCode,String docCode,String allAmount)throws Exception{
		System.out.println( " ....start checkInReservedStock ");
		String partOfAmount = "0";
		String remainAmount = allAmount;
		Mrecord document = CFile.opens("document@insuredocument");
		document.equal(docCode);
		
		Mrecord reservedstock = CFile.opens("reservedstock@insuredocument");
		// equalGreat positions at the first key at or after docCode, and the loop stops at the
		// first record with a different docCode.
		boolean  found =  reservedstock.equalGreat(docCode)   ;
		while ( found &&
				 docCode.compareTo( reservedstock.get("docCode"))==0){
		  
			  if ( !checkNumberDup( deptCode,
					 docCode,
					 reservedstock.get("startNo"),
					 reservedstock.get("lastNo"))
					 	 ){
				  // Range size counts both ends: startNo 1001 and lastNo 1050 give 1050-1001+1 =
				  // 50.
				  String amount  = M.subnum( reservedstock.get("lastNo"), 
						  reservedstock.get("startNo"));
				  amount = M.addnum( amount , "1");
				 
				  if ( M.cmps(amount,allAmount )== 0){
					  partOfAmount = M.addnum( partOfAmount , amount);
					  
					  tmp.set("docCode", docCode);
					  tmp.set("typeOfdoc",document.get("typeOfdoc"));
					  tmp.set("reciveDate",reservedstock.get("reservedDate"));
					  tmp.set("startNo",reservedstock.get("startNo"));
					  tmp.set("lastNo",reservedstock.get("lastNo"));
					  // An all-zero currentNo marks the range as not yet used.
					  tmp.set("currentNo","000000000000");	
					  tmp.set("orderDate",reservedstock.get("reservedDate"));	
					  
					  tmp.set("file", "r");	
					  tmp.insert();
					    
					  remainAmount =  M.subnum( allAmount , amount);
				  } 
				  // remainAmount changes only after an exact match, so the scan ends once the
				  // reserved range has been taken.
				  if ( M.cmps(remainAmount,"0" )== 0 ) break ;
			  } 
		 	 found = reservedstock.next();
		  }
		System.out.println( " amount "+remainAmount );
		return partOfAmount ;
	}
	/**
	 * Returns true when stockdepart already holds a range for this department and docCode that
	 * contains startNo..lastNo. Containment is decided by string comparison, which follows numeric
	 * order only when the numbers have equal width.
	 */
	public boolean checkNumberDup(String deptCode,
			                      String docCode,
			                      String startNo,
			                      String lastNo
	                            )throws Exception{
		  System.out.println(" .... inner checkNumberDup deptCode : "+deptCode);
	      boolean ok = false;
		  Mrecord stockdepart = CFile.opens("stockdepart@insuredocument");
		   // Each character becomes a key prefix, so the lookup runs twice: once under "R"+dept
		   // and once under "S"+dept.
		   String sub = "RS";
		   for ( int i=0;i< sub.length();i++){
			   String toS = sub.charAt(i)+"";
			   String initDept = toS+deptCode.trim();
			   System.out.println(" key0 = : "+initDept);
			   boolean found0 = stockdepart.equalGreat( initDept );
			   while (found0 &&
					   deptCode.compareTo(stockdepart.get("deptCode").trim())==0
			   	 ){
				   if( docCode.compareTo(stockdepart.get("docCode") )==0 &&
					   startNo.compareTo(stockdepart.get("startNo"))>= 0){
					       if (lastNo.compareTo(stockdepart.get("lastNo"))<=0){
								ok = true;
							}
							// This break leaves only the inner loop. Once ok is true it stays
							// true, so the second prefix cannot reset it.
							if(ok) break ;
				   } 
					 found0= stockdepart.next();
			    }
		   }
	   return ok ;
    }
	
	/**
	 * For each {docCode, amount} entry, the amount covered by reserved stock is subtracted first.
	 * The remainder is then filled from stockdocument records with status R, in key order,
	 * skipping ranges the department already holds. The chosen pieces are collected in stockArr
	 * and inserted into tmp with file "s".
	 */
	public void startSearch(Vector list)throws Exception{
		String lotAmount   = "0";
	    
		Mrecord document = CFile.opens("document@insuredocument");
		Mrecord stockdocument = CFile.opens("stockdocument@insuredocument");
		for ( int i=0;i< list.size();i++){
			System.out.println( " ======================= i = "+i);
			String[] data = (String[])list.elementAt(i);
			String docCode = data[0];
			lotAmount = data[1];
			System.out.println( " ---- docCode : "+ docCode+" lotAmont = "+lotAmount+" ---- ");
			
			 
			    String 	reservedAmount = checkInReservedStock(deptCode,docCode,lotAmount);
			    if ( M.cmps(reservedAmount, "0") > 0 )
			    	lotAmount = M.subnum(lotAmount, reservedAmount);
			    
			    if ( M.cmps(lotAmount,"0" )!= 0){
			    	System.out.println( " ----- >>>> stup 1  = "+lotAmount);
			    	Vector stockArr = new Vector();
                    // The stockdocument scan starts at the key "R"+docCode and continues while
                    // docCode matches. The status check inside still filters records that are not
                    // R.
                    boolean found = stockdocument.equalGreat("R"+docCode);
					document.equal(docCode);
                    String typeOfDoc = document.get("typeOfdoc").trim();
                    while (     found &&
							    docCode.compareTo(stockdocument.get("docCode"))==0 	   ){
						
						    if ( "R".compareTo( stockdocument.get("status").trim() )==0 ){
								  boolean isDup =  checkNumberDup(deptCode,
								                  stockdocument.get("docCode"),
								                  stockdocument.get("startNo"),
								                  stockdocument.get("lastNo"))    ;
								  System.out.println(" isDub = "+isDup);
								  
								   if ( !isDup  ){
									   System.out.println( " ======================== ");
									   System.out.println( " startNo : "+stockdocument.get("startNo"));
									   System.out.println( " lastNo  : "+stockdocument.get("lastNo"));
									   System.out.println( " current : "+stockdocument.get("currentNo"));
									   System.out.println( " ======================== ");
						   			   String stockAmount      = "0";  
						   			   String _startNo      = "000000000000";
										
									  // For types R and T, available stock is counted from
									  // numbers. An untouched range (currentNo all zeros) runs
									  // from startNo, giving lastNo-startNo+1. Otherwise it runs
									  // from currentNo+1, so startNo 1001, lastNo 1100, currentNo
									  // 1040 give _startNo 1041 and 60 available. Other types
									  // store the available count directly in currentNo, and
									  // _startNo stays zeros.
									  if (	M.cmps(typeOfDoc,"R") ==0 
										  	|| M.cmps(typeOfDoc,"T") ==0
										  )
									   {	
										   if ( stockdocument.get("currentNo").compareTo("000000000000") == 0 ){  
											   	_startNo  = stockdocument.get("startNo");
											   	stockAmount = M.addnum( M.subnum( stockdocument.get("lastNo" ),
											   		                    stockdocument.get("startNo")), "1");
										   }else{
									   		       _startNo   = M.addnum(stockdocument.get("currentNo"), "1");
									   		       stockAmount = M.subnum( stockdocument.get("lastNo" ),
									   		    		                   stockdocument.get("currentNo"));
										   }
									  System.out.println( " startNo = "+_startNo );
									   System.out.println( " --------- >> get stockdocument balance = "+stockAmount );
									  }else stockAmount      = stockdocument.get("currentNo");
									  
									  if (M.cmps(stockAmount,"0") != 0 	){
				    				       // Slot layout is reciveDate, startNo, lastNo,
				    				       // currentNo, orderDate, original startNo, matching the
				    				       // tmp.set calls below.
				    				       String stocArr[] = new String[6];  
									       System.out.println( " --------- >>  condition * "+M.cmps(stockAmount, lotAmount));
										   // When a record has no more than the remaining need,
										   // all of it is taken and the need shrinks; the loop
										   // then moves on to the next record.
										   if ( M.cmps(stockAmount, lotAmount) <= 0){
										       stocArr[0] = stockdocument.get("reciveDate");
											   stocArr[1] = M.setlen(_startNo,12 );
											   stocArr[2] = stockdocument.get("lastNo");
											   stocArr[3] = stockdocument.get("currentNo");
											   stocArr[4] = stockdocument.get("orderDate");
											   stocArr[5] = stockdocument.get("startNo");//origin
											    
											   stockArr.addElement(stocArr);
                                               
											   lotAmount = M.subnum(lotAmount,stockAmount);
											   System.out.println("lotAmount = "+lotAmount );
										   } else if ( M.cmps(stockAmount, lotAmount) > 0 ){
											   // Types W and G are counted rather than numbered, so
											   // the needed quantity goes in the currentNo slot and
											   // both range numbers stay zero.
											   if ( M.cmps( typeOfDoc , "W" ) == 0 
													 || M.cmps( typeOfDoc , "G" ) == 0 	 
											      ){
												    	stocArr[0] = stockdocument.get("reciveDate");
														stocArr[1] = "000000000000";
								   					    stocArr[2] = "000000000000";
														stocArr[3] = M.setlen(lotAmount, 12);
														stocArr[4] = stockdocument.get("orderDate");
														stocArr[5] = stockdocument.get("startNo");
														
														stockArr.addElement(stocArr);
												 }
											   else {  
												    System.out.println( " startNo : "+_startNo );
													// The cut range ends at _startNo+need-1: _startNo
													// 1041 with 20 needed gives lastNo 1060.
													String lastNo =  M.subnum(M.addnum( _startNo,  lotAmount), "1");
													System.out.println(  " inelse lastNo : "+lastNo);
													 	stocArr[0] = stockdocument.get("reciveDate");
														stocArr[1] = M.setlen(_startNo,12 );
														stocArr[2] = M.setlen(lastNo, 12);
														stocArr[3] = "000000000000";
														stocArr[4] = stockdocument.get("orderDate");
														stocArr[5] = stockdocument.get("startNo");
														System.out.println(" stocArr[ startNo ] = "+stocArr[1]);
														System.out.println(" stocArr[ lastNo  ] = "+stocArr[2]);
														System.out.println(" stocArr[ current ] = "+stocArr[3]);
                                            			stockArr.addElement(stocArr);
											   }
												// The record covered the rest of the need, so the
												// need drops to zero and the break below ends the
												// scan.
												lotAmount = "0";
												System.out.println("lotAmount = "+lotAmount );
										   }
										  
										  if ( M.cmps(lotAmount,"0" )== 0 ) break ;
										}
							   	}
								   
							}
						  found = stockdocument.next();	 
					}
					System.out.println( " VVVVVVVVStock.size() = "+stockArr.size());
					for ( int j=0;j< stockArr.size();j++){
						 
							String[] s = (String[])stockArr.elementAt(j);
							System.out.println( " j = "+j+" docCode : "+docCode+" = "+s[1]+" - "+s[2]);
							tmp.set("docCode", docCode);
							tmp.set("typeOfdoc",typeOfDoc);
							tmp.set("reciveDate",s[0]);
							tmp.set("startNo",s[1]);
							tmp.set("lastNo",s[2]);
							tmp.set("currentNo",s[3]);
							tmp.set("orderDate",s[4]);
							tmp.set("originstartNo",s[5]);
							
							tmp.set("file", "s");	
							 
							tmp.insert();
							 	      
					}	
					System.out.println( " -----------.>>> finished tmp.fileSize() = "+tmp.fileSize());
			    }//if
		}//for
		 
    }
	
	
	
	/**
	 * Walks tmp from its first key to its last, copying each record's bytes so later cursor moves
	 * do not change the rows already collected.
	 */
	public Vector  loadIntoVector() throws Exception{
		Vector entry = new Vector();
		boolean found = tmp.first();
		while ( found){
			System.out.println( " range : "+tmp.get("docCode")+" - "+
			                            tmp.get("startNo")+" - "+
			                            tmp.get("lastNo"));
			entry.addElement(tmp.copy().getBytes());
			found = tmp.next();
		}
		return entry ;
		
	}
	
}
