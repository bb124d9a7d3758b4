/*
 * Builds a temporary list of deposit-condition policies for a period over a branch range and
 * records where each policy's document sits. execute takes an Object array of period, type,
 * "from-to" branch range and code. Type "000" processes only branch "000". For each branch code
 * found in brafile, RteReportEndorse_1 supplies rows, and setData looks each policy up in that
 * year's chg file and adds the endowment year. The temp file name is returned with status 0,
 * errors give status 2, and the finally block closes both files.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;
import rte.bl.service.benefit.depositcondpay.RteReportEndorse_1;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetDepositPaycmast implements Task {
	
	TempMasicFile tmp;
	Mrecord braFile,chgFile;
	String period;
	String[] fieldName  = { "refNo","policyNo","name","inputDate","department","blife","curBox","putOnDate","his"};
	int[] fieldlen ={9,8,80,8,4,2,7,8,1};
	CalculateChgEndownment pol = new CalculateChgEndownment();
	GetCHG getRec = new GetCHG();
	
	@Override
	public Result execute(Object obj) 
	{
		try{
			Object[] arg = (Object[]) obj;
			period = (String) arg[0];
			String type = (String)arg[1]; // ทั้งประเทศ  เลือกสาขา
			String branchFromTo = (String) arg[2]; 
			String code = ((String)arg[3]).toUpperCase(); 
			buildTemp();
			braFile = CFile.opens("brafile@commontable");
			// The chg file is chosen by the first four characters of the period, so a period
			// starting "2556" opens "chg2556@warehouse". A period shorter than four characters
			// throws.
			chgFile = CFile.opens("chg"+period.substring(0,4)+"@warehouse");

			RteReportEndorse_1 depo = new RteReportEndorse_1(); 
			Result rsl = null; 
			Vector rslVt = null; 
			String bra = null;
			String from = "",to = "";
			if( type.equals("000") ){
				from = "000";
				to = "000";
			}
			else{
				// A range without "-" makes tmpBra[1] throw, and the task returns status 2.
				String[] tmpBra = branchFromTo.split("-"); 
				from = tmpBra[0];
				to = tmpBra[1];
			}
			
			// Branch codes are stepped with M.inc while M.cmps reports them not past "to". A
			// "from" greater than "to" processes no branch, and codes missing from brafile are
			// skipped by checkBra.
			for(bra = from; M.cmps(bra,to) <= 0 ; bra = M.inc(bra) ) {
				if( checkBra(bra) ){
					System.out.println("branch in loop : "+bra);
					rsl = depo.execute(new String[]{"N",period,bra,code}); 
					// A non-zero status from the report aborts the whole run with that report's
					// message, discarding the remaining branches.
					if(rsl.status() != 0 ){
						throw new Exception((String)rsl.value());
					}
					rslVt = (Vector)rsl.value();
					System.out.println("branch : "+bra+" , data size : "+rslVt.size());
					setData(rslVt,bra,code,type);
				}
			}
			System.out.println("final size : "+tmp.fileSize());
			return new Result(tmp.name(),0);
		}
		catch(Exception e){
			e.printStackTrace(System.out);
			return new Result(e.getMessage(),2);
		}
		finally{
			CFile.close(braFile, chgFile);
		}
	}
	
	public boolean checkBra(String bra){
		if( braFile.equal(bra) ){
			return true;
		}
		return false;
	}

	public void setData(Vector rslVt,String bra,String code,String typ) throws Exception
	{
		String tabian,inputDate,name,refNo,status; 
		status = "";
		
		System.out.println("-------before insert tmp size : "+tmp.fileSize());
		for(int i=0;i<rslVt.size();i++){
			String[] data = (String[])rslVt.elementAt(i); 
			tabian = data[0]; 
			inputDate = data[1];
			name = data[2];
			refNo = data[3];
			
			String ref = "";
			// The chg key is a prefix ("000 " for the nationwide type, four spaces otherwise),
			// then the period, "A9" and the policy number. For period "25560131" and policy
			// "12345678" the nationwide key is "000 25560131A912345678".
			if( typ.equals("000") )
				ref =  "000 "+period+"A9"+tabian;
			else
				ref = "    "+period+"A9"+tabian;
			System.out.println("key   : "+ref);
			System.out.println("check : "+chgFile.equal(ref));
			if( chgFile.equal(ref)){
				// For a record whose status is "-", that "-" is stored in curBox in place of a box
				// number.
				if( chgFile.get("status").equals("-") ){
					tmp.set("curBox",chgFile.get("status"));
				}
				else{
					tmp.set("curBox",chgFile.get("curBox"));
				}
				tmp.set("putOnDate",chgFile.get("putOnDate"));
				tmp.set("his","1");
			}
			else{
				// Without a chg record, the box and date are zero-filled to 7 and 8 characters and
				// his is "0", so the row is kept but marked as having no history.
				tmp.set("curBox",M.setlen("0",7));
				tmp.set("putOnDate",M.setlen("0",8));
				tmp.set("his","0");
			}

			// Unlike RteFindAge and RteGetFromBOD, this stores the endowment year exactly as
			// returned, including "*".
			String endownment = pol.getEndowYear(tabian,DateInfo.sysDate());
			tmp.set("blife",endownment);
			
			tmp.set("refNo",refNo);
			tmp.set("policyNo",tabian);
			tmp.set("name",name);
			tmp.set("inputDate",inputDate);
			tmp.set("department",bra);
			
			tmp.insert();
		}
		System.out.println("-------after insert tmp size : "+tmp.fileSize());
	}
	
	/**
	 * main forwards four command-line values, which execute reads in order as period, type, branch
	 * range and code.
	 */
	static public void main(String[] arg)
	{
		RteGetDepositPaycmast  a = new RteGetDepositPaycmast();
		a.execute(new String[]{arg[0],arg[1],arg[2],arg[3]}); 
	}
	
	void buildTemp()throws Exception
	{
		tmp = 	new TempMasicFile("insureapp",fieldName,fieldlen);
		// Two keys are declared: one on policyNo alone, and one on blife then policyNo for
		// ordering by endowment year.
		tmp.keyField(true,false,new String[]{"policyNo"});
		tmp.keyField(true,false,new String[]{"blife","policyNo"});
		tmp.buildTemp();
		System.out.println("buildTmp in RteGetDepositPaycmast success!!!");
	}
	
}
