/*
 * Reserves, looks up and closes numbered running ranges kept per document code in an "rprunning"
 * file, which is picked by the first four characters of a policy or order number. execute takes
 * {functionCode, prec, docCode, Vector} and dispatches on the first character of functionCode to
 * findRp ('F'), getRpRunning ('G') or updateRpRunning ('S'). Each of these returns an Object[]
 * holding one Vector; findRp and getRpRunning fill it with five-element String arrays built by
 * insertArray. Ranges move from status "P" to "N" through updateRpRunning, and getRpRunning reads
 * both statuses to decide where the next range starts.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

	public class RteMaintainRunningRp implements Task 
	{
		
		public Result execute(Object arg) 
		{
			System.out.println(" ========= RteMaintainRunningRp  ========");
	 		 
			// Anything but an Object[] is rejected with code -1 before any cast is tried.
			if(!(arg instanceof Object[]))
				return new Result("Invalid Parameter  : Object [] ", -1);
	 	
			Object [] param = null;
			Object [] result = new Object[2];
			int flow =1;
			
			String functionCode = "" ;
			String prec = "";
			String docCode =  "";
			Vector vRp =new Vector();
			
			try{
				param = (Object[])arg;
				// Expected layout: [0] function code, [1] prec, [2] docCode, [3] a Vector whose
				// element 0 is the order number and element 1 the lot amount. A wrong type, a
				// short array or an empty function code throws, and the catch below turns that
				// into a Result with code 1.
				functionCode  = (String )param[0];
				prec  = (String )param[1];
				docCode = (String)param[2];
				vRp  =(Vector)param[3];
			
				char functionChar = functionCode.charAt(0);
				System.out.println( " ch = "+ functionChar);
			 
				// A character other than F, G or S matches no case, so the Result carries the
				// initial two-element array of nulls.
				switch (functionChar)
				{
					case 'F' :
						 result = findRp(prec,docCode,vRp) ;
						 break ;	
						 
					case 'G' :
						 result = getRpRunning(prec,docCode,vRp) ; 	 
						 break;				    
							    
					case 'S' :
						 result = updateRpRunning(prec,docCode,vRp) ; 	
						 break;
	 		       	
				}
			 }
			catch(Exception e){return (new Result (e.getMessage(),1));}
			 
			return (new Result(result,0));
		}
		
//------------ start cmethod ------------------------------------------------------------------------------------------------------------------------------------------------------		
		public String [] insertArray (Record rRpRunning )throws Exception
		{
			//lotAmount(),alpha(),startNo(),lastNo(),status()
			String[] array =new String[5];
			// Fields go in the order lotAmount, alpha, startNo, lastNo, status. Only startNo and
			// lastNo are padded to 12 characters with M.setlen, so callers get fixed-width
			// numbers.
			array[0] = rRpRunning.get("lotAmount");
			array[1] = rRpRunning.get("alpha") ;
			array[2] = M.setlen(rRpRunning.get("startNo"),12);
		 	array[3] = M.setlen(rRpRunning.get("lastNo"),12);
			array[4] = rRpRunning.get("status");
					 
			return array;
		}	
		
		/** Reserves a running range for the given order and lot amount.
		 *  A "C" record with a matching lot amount is returned as is; otherwise
		 *  a new "P" record is inserted, continuing from the last pending record
		 *  when one exists, or starting from 1.
		 */
		public Object [] getRpRunning(String prec , String docCode, Vector vRp)throws Exception
		{
			System.out.println(" getRpRunning : docCode = "+docCode);
		 
			Vector vRpRunning = new Vector();
                  
			boolean nextrecord = false;
			boolean okFind 		= false;
		
			// Only the first four characters of prec select the file, so a prec shorter than four
			// characters throws.
			String policyNo = prec.substring(0,4);
			
			//vRp
			String orderNo       = (String)vRp.elementAt(0);
			System.out.println(" orderNo : " + orderNo);
			
			String lotAmountTmp  =  (String)vRp.elementAt(1);
			System.out.println(" lotAmount : " + lotAmountTmp);
			
			// The lot amount goes through M.multiply by "1" with scale 0 before it is compared and
			// stored, so the normalised value is used rather than the caller's string.
			String lotAmount     = M.multiply(lotAmountTmp,"1", 0);
		
			Mrecord rRpRunning = CFile.openbuild("rprunning" + policyNo +"@insuredocument" );
			// Index 1 is searched with docCode followed by a status letter. Index 0, used further
			// down, is searched with docCode followed by an order number.
			rRpRunning.start(1);
					
			okFind = rRpRunning.equal(docCode + "C");
			
			System.out.println(" okFind : " + okFind);
			if ( okFind)
			{
			 			System.out.println(" lotAmount        : "+lotAmount);
			 			System.out.println(" rpRec(lotAmount) : "+rRpRunning.get("lotAmount"));
			 			System.out.println(" rpRec(lotAmount) : "+M.addnum (rRpRunning.get("lotAmount"),"0.00"));
			 			// The stored amount gets "0.00" added before the M.cmps comparison. When
			 			// the amounts differ, the returned vector stays empty and no record is
			 			// written.
			 			if( M.cmps (lotAmount,M.addnum (rRpRunning.get("lotAmount"),"0.00" ))==0 )
			 			{
			 				System.out.println(" ---- inner if ");
			 				vRpRunning.addElement(insertArray(rRpRunning));
			 				docCode ="0";
							nextrecord = false;
			 			}
			}
			else if ( !okFind || M.cmps(lotAmount,"0") > 0 )
			{
			 					String alpha2status = "";
								// Records whether a closed ("N") record exists for this docCode.
								// This only decides the starting point when no pending record is
								// found below.
								nextrecord = rRpRunning.equal( docCode + "N" );
								 
								// A second handle on the same file walks the pending records, so
								// rRpRunning keeps its own position while the walk runs.
								Mrecord tempRp = CFile.openbuild("rprunning" + policyNo + "@insuredocument" );
								tempRp.start(1);
								
								// walk the pending records of this docCode and position on the last one
			 					okFind = tempRp.equal(docCode + "P");
								if (okFind)
								{
				 					while( okFind ) 
				 					{
										alpha2status = tempRp.get("orderNo");
										// The walk stops at end of file, or at the first record
										// whose status is not "P" or whose docCode differs.
										// alpha2status is left holding the order number of the
										// last pending record.
										okFind = tempRp.next()&& tempRp.get("status").compareTo("P") ==0 && docCode.compareTo ( tempRp.get("docCode") )==0;
										
										if (! okFind )
										{
											// Switches to index 0 and positions rRpRunning on that
											// last pending record by docCode plus order number, so
											// the new range continues from its lastNo.
											rRpRunning.start(0);
											nextrecord = rRpRunning.equal(docCode + alpha2status);
											break;
										}
									 }
								}
								 
								 // True when a previous range was found: either the last pending
								 // one or, when there are no pending records, a closed one.
								 if(nextrecord)
								 {
								 	String[] newArray  =  new String [5];
									newArray[0] = lotAmount;
									newArray[1] = rRpRunning.get("alpha").trim();
									// Worked example: lastNo 000000000500 and a lot amount of 100
									// give startNo 000000000501 and lastNo 000000000600.
									newArray[2] = M.setlen( M.addnum( rRpRunning.get("lastNo") ,"1"),12);
									newArray[3] = M.setlen( M.addnum( rRpRunning.get("lastNo"),lotAmount),12);
									newArray[4] = "P";
									vRpRunning.addElement(newArray);
									 
									// The insert reuses the buffer of the record it continues
									// from, so any field not set here keeps that record's value.
									rRpRunning.set("docCode",docCode);
									rRpRunning.set("orderNo",orderNo);
									rRpRunning.set("lotAmount",lotAmount);
									rRpRunning.set("alpha",rRpRunning.get("alpha").trim());
									rRpRunning.set("startNo",M.addnum( rRpRunning.get("lastNo"),"1"));
									rRpRunning.set("lastNo",M.addnum( rRpRunning.get("lastNo"),lotAmount));
									// Every new range starts with currentNo at zero, padded to 12
									// characters.
									rRpRunning.set("currentNo", M.setlen("0",12));
									rRpRunning.set("statusDate", DateInfo.sysDate());
									rRpRunning.set("status","P");
									rRpRunning.insert();
								 }
			 					else
			 					{
									String[] newArray1  =  new String [5];
									newArray1[0] = lotAmount;
									newArray1[1] = rRpRunning.get("alpha").trim();
									
									
									// Without a previous range, numbering starts at 1: a lot
									// amount of 250 gives 000000000001 to 000000000250.
									newArray1[2] = M.setlen( M.addnum( "000000000000" ,"1"),12);
									
									newArray1[3] = M.setlen(  M.addnum( "000000000000" , lotAmount),12);
									
									newArray1[4] = "P";
									vRpRunning.addElement(newArray1);
									
									  
									rRpRunning.set("docCode",docCode);
									rRpRunning.set("orderNo",orderNo);
									rRpRunning.set("lotAmount",lotAmount);
									// alpha comes from the document code: "05" gives "A", "04"
									// gives "B", and any other code gives an empty string.
									if ( M.cmps( docCode,"05") ==0 )
									{
										rRpRunning.set("alpha","A");  // ค.
									}
									else if ( M.cmps( docCode,"04") ==0 )
									{
										rRpRunning.set("alpha","B");  // ร.
									}
									else
										rRpRunning.set("alpha","");
									rRpRunning.set("startNo",M.setlen( M.addnum("000000000000","1"),12));
									rRpRunning.set("lastNo", M.setlen(M.addnum( "000000000000",lotAmount),12));
									 
									rRpRunning.set("currentNo", M.setlen("0",12));
									rRpRunning.set("statusDate", DateInfo.sysDate());
									rRpRunning.set("status","P");
									rRpRunning.insert();
			 					}		
			}
			 	// The vector holds at most one String[5], in insertArray order.
			 	return new Object[]{vRpRunning};
		}
		
		/** Changes the pending ("P") record of the given order to status "N".
		*/
		public Object [] updateRpRunning(String prec , String docCode, Vector vRp)throws Exception
		{
			boolean myDe =false; 
					
			String policyNo = prec.substring(0,4);
			Mrecord rRpRunning = CFile.openbuild("rprunning" + policyNo +"@insuredocument" );
			rRpRunning.start(1);
		 
			String orderNo = "";
			System.out.println( " vRp.size : " + vRp.size() );
			
			//vRp
			orderNo       = (String)vRp.elementAt(0);
			System.out.println(" orderNo : " + orderNo);
			
			String lotAmount1  =  (String)vRp.elementAt(1);
			 
			// Only the first pending record of this docCode on index 1 is checked. If its orderNo
			// differs from the one given, nothing is changed.
			boolean okFind = rRpRunning.equal(docCode + "P");
			
			if (okFind && orderNo.compareTo(rRpRunning.get("orderNo"))==0 )
			{
				System.out.println(" ... okFind : " + okFind);
				rRpRunning.set("statusDate"       , DateInfo.sysDate());
				rRpRunning.set("status"            ,"N" );
				myDe= rRpRunning.update();
				System.out.println(" .............uppdate success ");
			}
			
			// The Boolean is false when no record matched or when the update returned false.
			Vector vStatus = new Vector();
			vStatus.addElement(new Boolean(myDe));
			 
		 	return new Object[]{vStatus};
		}
		
	/** Looks up the running record of the given docCode and orderNo.
	*/
	public  Object [] findRp(String prec , String docCode, Vector vRp)throws Exception
	{	
		Vector vRpRunning = new Vector();
	 
		String orderNo = (String)vRp.elementAt(0);
		
		// Unlike the other two methods, the file is chosen from the first four characters of the
		// order number, not from prec.
		String policyNo = orderNo.substring(0,4);
		Mrecord rRpRunning = CFile.openbuild("rprunning" + policyNo +"@insuredocument" );
	
		// Index 0 is keyed by docCode followed by the order number. When no record matches, the
		// returned vector is empty.
		rRpRunning.start(0);
		System.out.println(" docCode : " + docCode);
		System.out.println(" orderNo : " + orderNo);
		if (rRpRunning.equal(docCode +orderNo))
		{
			System.out.println(" ...........inner findRp can equal ");
			vRpRunning.addElement(insertArray(rRpRunning));
		}
		
		 System.out.println(" vRpRunning .fileSize() : " + vRpRunning.size());
		
		return new Object[]{vRpRunning};
	}
//------------ end cmethod ------------------------------------------------------------------------------------------------------------------------------------------------------		
	}
