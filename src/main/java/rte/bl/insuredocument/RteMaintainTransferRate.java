/*
 * Saves a transfer agent together with its area and rate tables in the "@insuredocument" files.
 * execute takes {agentPrec, String[] agent, Vector of area byte arrays, Vector of rate Records}.
 * It first upserts the agent through insertAgent and, only when that write returns true, upserts
 * the areas and then the rates. Each of the three methods updates an existing record found by its
 * key, or inserts a new one when none is found. The Result carries only the agent outcome as a
 * Boolean; the area and rate outcomes are printed but not returned.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.Rareatransfer;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteMaintainTransferRate implements Task
{
	 Object result = null;
	
	 public Result execute(Object arg) 
	 {
	 	System.out.println(" ========= RteMaintainTransferRate  ========");
	 	
	 	if(!(arg instanceof Object[]))
	 		return new Result("Invalid Parameter  : Object [] ", -1);
	 	
	 	//agentPrec, agentNew,vAreaCode,vRate
	 	Object [] param = null;
	 	int flow =1;
	 	String  agentPrec ="";
	 	String[] agentNew = null;
	 	Vector vAreaCode = null;
	 	Vector vRate     = null;
	 	
	 	boolean okAgent = false;
		
	 	try{
	 		
		 	param = (Object[])arg;
		 	agentPrec  = (String )param[0];
			// agentNew must hold code, name, address and status at indices 0 to 3. A shorter array
			// throws inside insertAgent, and the catch returns code 1.
			agentNew  = (String[])param[1];
			vAreaCode = (Vector)param[2];
			vRate     = (Vector)param[3];
		
			// Areas and rates are written only after the agent write succeeds, so they are never
			// stored for an agent that failed to save.
			okAgent = insertAgent(agentNew);
			if(okAgent)	
			{
			     //*** 2.ข้อมูลอำเภอ-------------------------------------
			     boolean okAreaCode = insertAreaTransfer(vAreaCode);
			     System.out.println(" ....stup 2 result okAreaCode : "+okAreaCode);
				
				 //*** 3.ข้อมูลอัตรา---------------------------------
				 boolean okRate = insertTransferRate(vRate);
				 System.out.println(" ....stup 3 result okRate : "+okRate);	 	
			}
		
		
		 	System.out.println(" ========= Exit RteMaintainTransferRate  ========");
		
	 	}
		catch(Exception e){return (new Result (e.getMessage(),1));}
	 	// false covers both a failed agent write and an agent write that returned false; area and
	 	// rate results do not affect it.
	 	return (new Result(new Boolean(okAgent),0));
	 }	//execute
	 
///------------------------  computing method --------------------------------------------------------------------------------------------------------------------------------
	 public boolean insertAgent(String[] agentNew)throws Exception
	 {
	 	System.out.println(" .... insertAgetn ");
	 	int flow =0;
	 	String agentCode 	 =agentNew[0];
        String agentName	 =agentNew[1];
        String address 		 =agentNew[2];
        String status 		 =agentNew[3];
        
	 	 Mrecord rTransferAgent = CFile.openbuild("transferagent" +"@insuredocument" );
		 boolean okAgent = false;

		 // The agent file is keyed by agent code alone. An existing agent gets its name, address
		 // and status overwritten; otherwise a new record is inserted with all four fields.
		 if(rTransferAgent.equal(agentCode))
		 {
		 			rTransferAgent.set("agentName",agentName);
		 			rTransferAgent.set("address",address);
		 			rTransferAgent.set("status",status);
		 			okAgent =rTransferAgent.update();
		 }
		 else 
		 {
		 			rTransferAgent.set("agentCode",agentCode);
		 			rTransferAgent.set("agentName",agentName);
		 			rTransferAgent.set("address",address);
		 			rTransferAgent.set("status",status);
		 			okAgent =rTransferAgent.insert();
		 }
		 System.out.println(" befor exit flag = "+okAgent);
		 return okAgent;
	 }
	 
		/** Updates or inserts each area record (given as bytes) in table areatransfer.
	 	*/
	public boolean insertAreaTransfer(Vector vAreaCode)throws Exception
	{	
		System.out.println(" ....2 insertAreaTransfer vAreaCode.size() = "+vAreaCode.size());
		
		  boolean okAreaCode = false;
		  		  
		  Mrecord rTransferArea = CFile.openbuild("areatransfer" + "@insuredocument" );
		
		  Record rAreaTransfer; 
		  for (int i=0 ; i<vAreaCode.size(); i++)
		  {
					// Each element gets a fresh Rareatransfer copy to receive its raw bytes, so
					// its fields can then be read by name.
					Rareatransfer obj = new Rareatransfer();
					System.out.println(" ........................ >> 2.1 ");
					rAreaTransfer = obj.copy();
					System.out.println(" ........................ >> 2.1 ");
					rAreaTransfer.putBytes((byte[])vAreaCode.elementAt(i) )	;	
					System.out.println(" ........................ >> 2.1 ");
					String agentCode = rAreaTransfer.get("agentCode");
					String areaCode  = rAreaTransfer.get("areaCode");
					String provinceCode  = rAreaTransfer.get("provinceCode");
				 
					// The key is agentCode, areaCode and provinceCode concatenated. On a match,
					// only provinceName and the trimmed status are overwritten.
					if(rTransferArea.equal(agentCode+areaCode+provinceCode))
					{
								rTransferArea.set("provinceName",rAreaTransfer.get("provinceName"));
					 			rTransferArea.set("status",rAreaTransfer.get("status").trim());
					 			okAreaCode = rTransferArea.update();
					}
					else
					{
								rTransferArea.set("agentCode"	 , rAreaTransfer.get("agentCode"));
								rTransferArea.set("areaCode"   , rAreaTransfer.get("areaCode"));
								rTransferArea.set("provinceCode", rAreaTransfer.get("provinceCode"));
								System.out.println(" ........................ >> 2.4 ");
					 			rTransferArea.set("provinceName", rAreaTransfer.get("provinceName"));
					 			System.out.println(" ........................ >> 2.5 ");
					 			rTransferArea.set("status",rAreaTransfer.get("status").trim());
					 			System.out.println(" ........................ >> 2.6 ");
					 			okAreaCode = rTransferArea.insert();
					}
		  }
		  System.out.println(" .......2 exit insertAreaTransfer ");
		  // Only the outcome of the last element is returned, so earlier elements do not affect
		  // it. An empty vector returns false.
		  return okAreaCode;
	}
	
	/**
	 * Upserts each Record in vRate into "ratetransfer", keyed by agentCode, rateCode, areaCode,
	 * provinceCode and sizeCode concatenated in that order.
	 */
	public boolean insertTransferRate(Vector vRate)throws Exception
	{
		boolean okRate = false;
		Record rRate;
		
		Mrecord rTransferRate = CFile.openbuild("ratetransfer" + "@insuredocument" );
		System.out.println(" .........insertTransferRate 1");
		
		for(int i=0; i<vRate.size(); i++)
		{
			rRate = (Record)vRate.elementAt(i);
			System.out.println(" --------------------- i = "+i);
			
			String agentCode  = rRate.get("agentCode");
			String rateCode   = rRate.get("rateCode");
			String areaCode  = rRate.get("areaCode");
			String provinceCode = rRate.get("provinceCode");
			String sizeCode    = rRate.get("sizeCode");
			 		
			System.out.println (rRate.get("rateCode")  +"  "+
					            rRate.get("areaCode")  +"   provinceCode "+
					            rRate.get("provinceCode") +"\tsizeCode "+
					            rRate.get("sizeCode")  +"    price : "  +
					            rRate.get("price"));
			 			
			if (rTransferRate.equal(agentCode+rateCode+areaCode+provinceCode+sizeCode))
			 			{	
			 				System.out.println(" --------------------- i.1 = "+i+".1");
			 				// On a match, maximumweight, price, status and sizeCode are
			 				// overwritten. sizeCode is part of the key, so it is rewritten with
			 				// the same value.
			 				rTransferRate.set("maximumweight", rRate.get("maximumweight"));
			 				rTransferRate.set("price", rRate.get("price"))			;
			 				rTransferRate.set("status",rRate.get("status"));
			 				rTransferRate.set("sizeCode",rRate.get("sizeCode"));
			 				okRate = rTransferRate.update();
			 			}
			 			else
			 			{
			 				System.out.println(" --------------------- i.2 = "+i+".2");
			 				rTransferRate.set("rateCode",rateCode);
			 				rTransferRate.set("agentCode",agentCode);
			 				rTransferRate.set("areaCode",areaCode);
			 				rTransferRate.set("provinceCode",provinceCode);
			 				rTransferRate.set("maximumweight", rRate.get("maximumweight"));
			 				rTransferRate.set("price", rRate.get("price"));
			 				rTransferRate.set("status",rRate.get("status"));
			 				rTransferRate.set("sizeCode",rRate.get("sizeCode"));
			 				okRate = rTransferRate.insert();
			 			}
		 }	
		 System.out.println(" ...befor exit flag = "+okRate);
		 // As with areas, the returned flag reflects only the last element and is false for an
		 // empty vector.
		 return okRate;
	}
}
