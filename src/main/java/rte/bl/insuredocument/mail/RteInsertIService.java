/*
 * Registers a person for the service and records their paperless policies. execute reads an
 * Object[]: id, prename, first name, last name, e-mail, phone and a reward value at indexes 0 to
 * 6, and a Vector of policy rows at index 8. The registration date is today's system date.
 * insertData updates or creates the person's iservicewarn record. insertPaperLess then writes one
 * mailpolicy record and one iservicedetail record per policy row. A failed insert or update
 * throws, and execute returns the message with status -1.
 */
package rte.bl.insuredocument.mail;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertIService implements Task {
	String idNo,pName,fName,lName,regisD,mailAdr,phoneNo,right;
	Mrecord mailF,iserW,iserD;
	
	public Result execute(Object a){
		try{
			Object b[]	= (Object[])a;
			
			idNo		= (String)b[0];
			pName		= (String)b[1];
			fName		= (String)b[2];
			lName		= (String)b[3];
			mailAdr		= (String)b[4];
			phoneNo		= (String)b[5];
			right		= (String)b[6];
			regisD		= DateInfo.sysDate();
			
			// The Vector must be present; an empty one skips the policy records entirely.
			Vector data	= (Vector)b[8];
		
			insertData();
			
			if(data.size()!=0) insertPaperLess(data);
			
			return new Result("Success!!! ",0);
		}catch(Exception e){
			e.printStackTrace(System.out);
			return new Result("RTE : "+e.getMessage(),-1);
		}
	}
	
	void insertData() throws Exception{		
		iserW	= CFile.opens("iservicewarn@insuredocument");
		// For a known id, only the reward, phone and e-mail change, and right is added to the
		// stored reward with M.addnum (for example "2" plus "1" gives "3"). A new id starts at "1"
		// whatever right holds.
		if(iserW.equal(idNo)){
			String r	= M.addnum(iserW.get("rightReward"),right);
			iserW.set("rightReward",r);
			iserW.set("phone",phoneNo);
			iserW.set("email",mailAdr);
			if(!iserW.update()) throw new Exception("can't update right reward !!!");
		}else{
			iserW.set("idNo",idNo);
			iserW.set("preName",pName);
			iserW.set("firstName",fName);
			iserW.set("lastName",lName);
			iserW.set("registerDate",regisD);
			iserW.set("email",mailAdr);
			iserW.set("phone",phoneNo);
			iserW.set("rightReward","1");
			if(!iserW.insert())throw new Exception(M.stou("\u00e0\u00a1\u00d4\u00b4\u00a2\u00e9\u00cd\u00bc\u00d4\u00b4\u00be\u00c5\u00d2\u00b4\u00c3\u00d0\u00cb\u00c7\u00e8\u00d2\u00a7\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00c5\u00a7\u00e1\u00bf\u00e9\u00c1 iservicewarn"));
		}
	}
	
	void insertPaperLess(Vector data) throws Exception{
		mailF	= CFile.opens("mailpolicy@insuredocument");
		iserD	= CFile.opens("iservicedetail@insuredocument");
		String a[],p,s;
		// Each element is a String[] with the policy number at 0 and its status at 1. Every policy
		// gets the same person data, mailStatus "3", useMail "Y" and a fixed userID.
		for(int i=0;i<data.size();i++){
			a		= (String[])data.elementAt(i);
			p		= a[0];//policyno
			s		= a[1];//status
			//policy
			mailF.set("policyNo",p);
			mailF.set("preName",pName);
			mailF.set("firstName",fName);
			mailF.set("lastName",lName);
			mailF.set("e-mail",mailAdr);
			mailF.set("mailStatus","3");
			mailF.set("useMail","Y");
			mailF.set("mobile",phoneNo);
			mailF.set("saveDate",regisD);
			mailF.set("userID","9009999");
			
			if(!mailF.insert())throw new Exception(M.stou("\u00e0\u00a1\u00d4\u00b4\u00a2\u00e9\u00cd\u00bc\u00d4\u00b4\u00be\u00c5\u00d2\u00b4\u00c3\u00d0\u00cb\u00c7\u00e8\u00d2\u00a7\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00c5\u00a7\u00e1\u00bf\u00e9\u00c1 mailpolicy"));
			//detail
			iserD.set("idNo",idNo);
			iserD.set("policyNo",p);
			iserD.set("policyStatus1",s);
			iserD.set("paperlessDate",regisD);
			iserD.set("cancelPaperlessDate","00000000");
			
			if(!iserD.insert())throw new Exception(M.stou("\u00e0\u00a1\u00d4\u00b4\u00a2\u00e9\u00cd\u00bc\u00d4\u00b4\u00be\u00c5\u00d2\u00b4\u00c3\u00d0\u00cb\u00c7\u00e8\u00d2\u00a7\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00c5\u00a7\u00e1\u00bf\u00e9\u00c1 iservicedetail"));
		}
	}
	
}
