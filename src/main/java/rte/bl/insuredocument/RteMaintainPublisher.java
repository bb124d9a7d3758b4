/*
 * Keeps publisher agents and their per-document price rows. execute runs one action chosen by the
 * mode letter, and each action leaves an agent code in the instance field agentCode. findProcess
 * then always runs on that code and returns the agent record plus all of its publisherdetail rows.
 * Because agentCode lives on the instance, the answer depends on what the action, or an earlier
 * call, left there.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.Ragentpublisher;
import layout.insuredocument.RpublisherFile;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.cfile.TempFile;

public class RteMaintainPublisher implements Task {
	/**
	 * Shared between the action and findProcess; an unmatched mode letter reuses whatever value an
	 * earlier call left here.
	 */
	String agentCode = "";
	String mode  	= "";
	public Result execute(Object param) {
		System.out.println(" ========= RteMaintainPublisher ========");
		if (!(param instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] ",-1);
		Object[] ret;
		try {
			Object[] xx = (Object[]) param;
			mode = (String) xx[0];
			Vector pubV = (Vector) xx[1];
			// The param needs at least three slots: a mode string, a Vector of agent records as
			// bytes, and a Vector of RpublisherFile records as bytes.
			Vector docV = (Vector) xx[2];			
			char ch = mode.charAt(0);
			System.out.println(" ch = "+ch);		
			switch(ch) {
			case 'L' : getLastCode(); break;
			// The detail insert runs second, so the last detail row's trimmed agentCode overwrites
			// the code set by the agent insert.
			case 'S' 		 : insertAgentPublisher(pubV);insertPublisherdetail(docV); break;
			case 'D' 		 : deletePublisher  		(pubV);      	break;
			case 'F'   		 : agentCode		=  getPublisherCode			(ch,pubV);  break;
			}
			ret = findProcess(ch);
		} catch (Exception e) { return new Result(e.getMessage(),1); }

		return new Result(ret,0);
	} 
	/**
	 * Sets agentCode to the code of the last agent record, so 'L' returns that agent. If the table
	 * is empty, agentCode keeps its previous value.
	 */
	public void getLastCode() throws Exception {
		Mrecord ap = CFile.opens("agentpublisher@insuredocument");
		System.out.println(" inner rte getLastCode () ");
		boolean ok = ap.last();
		if (ok) agentCode = ap.get("agentCode").trim();
		System.out.println(" ok = "+ok+" agenCode = \t"+agentCode);
	}


	public String getPublisherCode(char ch,Vector v) throws Exception {
		String newCode = "";
		Record rec = new Ragentpublisher().copy();
		// Only the first element of v is decoded; its agentCode is returned untrimmed.
		rec.putBytes((byte[])v.elementAt(0));
		System.out.println(" ------ag = "+rec.get("agentCode"));
		return rec.get("agentCode");
	}

	public boolean insertAgentPublisher(Vector v) throws Exception {
		System.out.println(" in insertAgentPublisher ()");
		boolean ok = false;
		// An empty Vector opens nothing and returns false.
		if (v.size() > 0 ) {
			Mrecord ap = CFile.opens("agentpublisher@insuredocument");
			System.out.println(" canopen ");
			Record rec = new Ragentpublisher().copy();
			rec.putBytes((byte[])v.elementAt(0));
			System.out.println(" ------ agentCode = "+rec.get("agentCode"));
			agentCode = rec.get("agentCode");

			// Upsert keyed by agentCode: insert a new agent, or overwrite name, address and status
			// of the existing one.
			if (!ap.equal(agentCode)) {
				ap.set("agentCode",rec.get("agentCode"));
				ap.set("agentName",rec.get("agentName"));
				ap.set("agentAddress",rec.get("agentAddress"));
				ap.set("agentStatus",rec.get("agentStatus"));
				ok = ap.insert();
			} else {
				ap.set("agentCode",rec.get("agentCode"));
				ap.set("agentName",rec.get("agentName"));
				ap.set("agentAddress",rec.get("agentAddress"));
				ap.set("agentStatus",rec.get("agentStatus"));
				ok = ap.update();
			}
		}
		System.out.println(" ok = "+ok);

		return ok;
	}
	public void insertPublisherdetail(Vector v) throws Exception {
		Mrecord pubDetail = CFile.openbuild("publisherdetail@insuredocument");
		for(int i = 0 ; i< v.size() ;i++) {
			Record rec = new RpublisherFile().copy();
			rec.putBytes((byte[])v.elementAt(i));
			agentCode = rec.get("agentCode").trim();
			System.out.println(" agentCode = "+agentCode);
			// The detail key is the trimmed agentCode followed by the trimmed docCode. The results
			// of update and insert are not checked.
			if (pubDetail.equal(rec.get("agentCode").trim()+rec.get("docCode").trim())) {
				pubDetail.set("agentCode"    	, rec.get("agentCode").trim());
				pubDetail.set("docCode"    	, rec.get("docCode").trim());
				pubDetail.set("price"    	, rec.get("price").trim());
				pubDetail.set("unitRem"    	, rec.get("unitRem").trim());
				pubDetail.set("unitAmount"  , rec.get("unitAmount"));
				pubDetail.set("lotAmount"	, rec.get("lotAmount"));
				pubDetail.set("status"    	, rec.get("status"));
				pubDetail.update();
			} else {
				pubDetail.set("agentCode"    	, rec.get("agentCode").trim());
				pubDetail.set("docCode"    	, rec.get("docCode").trim());
				pubDetail.set("price"    	, rec.get("price").trim());
				pubDetail.set("unitRem"    	, rec.get("unitRem").trim());
				pubDetail.set("unitAmount"  , rec.get("unitAmount"));
				pubDetail.set("lotAmount"	, rec.get("lotAmount"));
				pubDetail.set("status"    	, rec.get("status"));
				pubDetail.insert();				
			}
		}
	}


	public boolean deletePublisher(Vector v) throws Exception {
		System.out.println(" in deleteagentv() ");
		boolean ok = false;
		if (v.size() > 0 ) {
			Mrecord ap = CFile.opens("agentpublisher@insuredocument");
			System.out.println(" canopen ");
			Record rec = new Ragentpublisher().copy();
			rec.putBytes((byte[])v.elementAt(0));
			System.out.println(" ------ag = "+rec.get("agentCode"));
			agentCode = rec.get("agentCode");
			// Deletion is a status change to "C"; the row stays in the table, and an unknown code
			// leaves ok false.
			if (ap.equal(agentCode)) {
				ap.set("agentStatus","C");
				ok = ap.update();
			} 
		}
		System.out.println(" ok = "+ok);		
		return ok;
	}

	/**
	 * Builds a scratch file in the RpublisherFile layout with one key made of agentCode and
	 * docCode.
	 */
	public TempFile buildTemp() throws Exception {
		TempFile v    = new TempFile(new RpublisherFile());
		v.setNoOfKey(1);
		String[][] key = {
			{"agentCode","docCode"}
			};
		v.setKey(0,key[0]);		
		return v;
	}

	public Object[] findProcess(char ch) throws  Exception		{      
		System.out.println(" inner findProcess  = "+agentCode);
		Vector pubV = new Vector();
		Vector documentV = new Vector();
		Mrecord ap 	 = CFile.opens("agentpublisher@insuredocument");

		// When the agent is missing, both Vectors come back empty with the flag false.
		boolean ok = ap.equal(agentCode);

		if (ok) {
			pubV.addElement(ap.copy().getBytes());
			Mrecord pubDetail = CFile.opens("publisherdetail@insuredocument");
			Mrecord document = CFile.opens("document@insuredocument");

			TempFile tmp = buildTemp();
			// The scan starts at the first key at or after agentCode and goes on while the trimmed
			// codes match.
			boolean more = pubDetail.equalGreat(agentCode);
			while(more && agentCode.trim().compareTo(pubDetail.get("agentCode").trim()) == 0) {			
				System.out.println(" inner findProcess = "+pubDetail.get("agentCode")+pubDetail.get("docCode").trim()+" "+
				" status = "+pubDetail.get("status").trim());
				tmp.set("agentCode"    , pubDetail.get("agentCode").trim());
				tmp.set("docCode"    	, pubDetail.get("docCode").trim());
				// docName is empty when the document code is not in the document table.
				if (document.equal(pubDetail.get("docCode").trim())) tmp.set("docName"    	, document.get("docName"));
				else tmp.set("docName"    	, "");
				tmp.set("price"    	, pubDetail.get("price").trim());
				tmp.set("unitRem"    	, pubDetail.get("unitRem").trim());
				tmp.set("unitAmount"  , pubDetail.get("unitAmount").trim());
				tmp.set("lotAmount"	, pubDetail.get("lotAmount").trim());
				tmp.set("status"    	, pubDetail.get("status").trim());
				tmp.add();
				more = pubDetail.next();
			}
			System.out.println(" ddddd tmp.fileSize() = "+tmp.fileSize());
			// The collected rows are read back from the scratch file from first() onward and
			// returned as bytes.
			more = tmp.first();
			while(more) {
				Record rec = tmp.tempRecord();			
				System.out.println(" rec.get(ddddddd)  = "+rec.get("agentCode"));
				documentV.addElement(rec.getBytes());
				more = tmp.next();
			} 
		}

		System.out.println(" ok\t\t\t = "+ok);
		System.out.println(" pubMV\t = "+pubV.size());
		System.out.println(" pubDocumentV\t = "+documentV.size()); 

		// Returns {agent found, Vector with zero or one agent record, Vector of detail records}.
		return new Object[] {new Boolean(ok)
		,pubV,documentV};
	}

}
