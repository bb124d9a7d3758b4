/*
 * Looks up the publishers that stock a given document code and returns their rows as raw record
 * bytes to a remote task caller. execute reads a selector and the document code from the parameter
 * array and stores the code in a field. searchPublisherInBase then reads the code from that field
 * while walking the agent file and its detail file. Matching rows are merged into a keyed temp
 * file built by buildTempPublisher. They are then read back in file order into a Vector of byte
 * arrays.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.cfile.TempFile;

public class RteLoadPublisherByDocCode implements Task{
  
	/**
	 * Set by execute before either search runs; searchPublisherInBase compares each detail row's
	 * trimmed docCode against it exactly.
	 */
	String code = "";
	
	public RteLoadPublisherByDocCode(){}
	
	/**
	 * Expects Object[]{selector, docCode}, both Strings. A non-array gives code -1, and any
	 * exception, including a cast or index failure, gives code 1 with its message. Success returns
	 * code 0 with the Vector.
	 */
	public Result execute(Object o){
		Vector v;

		System.out.println(" ========= RteLoadPublisherByDocCode ========");
		if (!(o instanceof Object [])){
			return new Result("Invalid Parameter  : String ",-1);
		}
		Object par[] = (Object [])o;
		try{
			String r = (String)par[0];
			code = (String)par[1];
			// Only the exact selector "1" runs the agent-file search; any other value takes
			// searchPublisherAllDocument.
			if (r.compareTo("1")==0){
			  v = searchPublisherInBase();
			} else{
				v =searchPublisherAllDocument();				
			} 
		}catch(Exception e){
			return new Result(e.getMessage(),1);
		}
		return new Result(v,0);
	} 

	TempFile buildTempPublisher()throws Exception{
		String fname [] = {"agentCode","agentName","agentAddress","agentstatus","price","unitRem","unitAmount","lotAmount","status"};
		int fsize [] = {2,100,200,1,13,4,4,10,1};
		TempFile tmp =  new  TempFile(fname,fsize);
		// Two keys, the first on agentCode and the second on agentName, so the temp file can be
		// read in either order.
		tmp.setNoOfKey(2);
 		tmp.setKey(0,new String[]{"agentCode"});
		tmp.setKey(1,new String[]{"agentName"});
		return tmp;		
	}

  public Vector searchPublisherInBase()throws Exception{
			Vector v;
		  Mrecord pub  = CFile.opens("agentpublisher@insuredocument");


			Mrecord pb = CFile.opens("publisherdetail@insuredocument");
			boolean b;
			TempFile tmp =  buildTempPublisher();
			for(b = pub.first();b;b = pub.next()){
				// Agents whose trimmed status is "C" are skipped entirely, so none of their detail
				// rows are returned.
				if (pub.get("agentStatus").trim().compareTo("C")!=0){				
							boolean bb;
							// equalGreat places the cursor on the first detail row at or after the
							// agent code, and the loop stops at the first row with a different
							// code. Only that agent's contiguous rows are scanned.
							for(bb = pb.equalGreat(pub.get("agentCode").trim());bb && pb.get("agentCode").trim().compareTo(pub.get("agentCode").trim())== 0;bb = pb.next()){
								   if (code.compareTo(pb.get("docCode").trim())==0){									  
											tmp.newRecord();
											tmp.set("agentCode",pub.get("agentCode").trim());
											tmp.set("agentName",pub.get("agentName").trim());
											tmp.set("agentAddress",pub.get("agentAddress").trim());
											tmp.set("agentstatus",pub.get("agentStatus").trim());
											tmp.set("price",pb.get("price").trim());
											tmp.set("unitRem",pb.get("unitRem").trim());
											tmp.set("unitAmount",pb.get("unitAmount").trim());
											tmp.set("lotAmount",pb.get("lotAmount").trim());
											tmp.set("status",pb.get("status"));
											
											tmp.add();
										}
									}
							  
				  
					}
			}
		
	    
			System.out.println(" tmp.fileSize() = "+tmp.fileSize());
			v = new Vector();			
			boolean ok;
			Record rec;
			    // Each temp row is returned as its raw bytes, so the caller must rebuild records
			    // with the same nine-field layout.
			    for(ok = tmp.first();ok;ok = tmp.next()){
						rec = tmp.tempRecord();
						System.out.println(" rec.get(ddddddd)  = "+rec.get("agentCode"));
						v.addElement(rec.getBytes());		
					} 
			System.out.println(" v.size() = "+v.size());
			return v;
	}

	 public Vector searchPublisherAllDocument()throws Exception{
	 Vector v = new Vector();
     return v;	
	 }
	 
	
}
