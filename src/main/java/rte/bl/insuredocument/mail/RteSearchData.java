/*
 * Looks up one policy's reference ID, birth date, plan code and beneficiary names and returns them
 * in a Vector. execute passes the policy type letter to openFile, which picks the matching master
 * file, and then to searchData. searchData follows the master's nameID to the name record and its
 * personID to the person record. It then reads the beneficiary file by type and policy number.
 */
package rte.bl.insuredocument.mail;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteSearchData implements Task {
	
	Mrecord mstFile;
	Mrecord bnfFile;
	Mrecord nameFile;
	Mrecord perFile;
	
	Vector rData;
	
	public Result execute(Object o){
		try{
			String [] in = (String [])o;
			
			System.out.println(" rte policyType : "+in[0]);
			System.out.println(" rte policyNo : "+in[1]);
			
			openFile(in[0]);
			
			searchData(in[0],in[1]);
		
			return new Result(rData,0);
		}catch(Exception e){
			System.out.println("Error Exception RteSearchData : "+e.getMessage());
			e.printStackTrace(System.out);
			return new Result(e.getMessage(),-1);
		}
	}
	
	/**
	 * Only the first character matters, in either case: i, o, w or u. Any other letter leaves
	 * mstFile unset, so on a new instance searchData fails on the null field and execute returns
	 * status -1.
	 */
	void openFile(String type) throws Exception{
		
		switch(type.charAt(0)){
			case 'i' :
			case 'I' : mstFile = CFile.opens("indmast@mstpolicy");
					   break;
			case 'o' :
			case 'O' : mstFile = CFile.opens("ordmast@mstpolicy");
					   break;
			case 'w' :
			case 'W' : mstFile = CFile.opens("whlmast@mstpolicy");
					   break;
			case 'u' :
			case 'U' : mstFile = CFile.opens("universallife@universal");
					   break;		   		   		   		   
			}
		
		bnfFile = CFile.opens("beneficiary@mstperson");
		nameFile = CFile.opens("name@mstperson");
		perFile = CFile.opens("person@mstperson");
	}
	
	// rData holds {referenceID, birthDate, planCode, beneficiary names}
	
	void searchData(String type,String policyNo) throws Exception{

		rData = new Vector();
		
		String planCode = "";
		String referenceID = "";
		String name = "";
		// The beneficiary key and the policyType check both use this uppercased letter, so "o" and
		// "O" search alike.
		type = type.toUpperCase();
		
		Vector bene = new Vector();
		
		boolean mst = mstFile.equal(policyNo); 
		// rData gets its single element only when the master, name and person records all exist.
		// Otherwise it is returned empty with status 0.
		if(mst){
			planCode = mstFile.get("planCode");

			boolean name1 = nameFile.equal(mstFile.get("nameID"));
			if(name1){
				boolean per = perFile.equal(nameFile.get("personID"));
				if(per){
					referenceID = perFile.get("referenceID");
					
					String birthDate = perFile.get("birthDate");
					
					// Scanning starts at type+policyNo and stops at the first beneficiary of
					// another type or policy. Each name is wrapped in a one-element String array.
					boolean bnf = bnfFile.great(type+policyNo);
					while(bnf){
System.out.println("--------------- get beneficiary");						
						if(!bnfFile.get("policyType").equals(type)||!bnfFile.get("policyNo").equals(policyNo)) break;
	
						String bpreName = bnfFile.get("preName");
						String bname = Prename.getAbb(bpreName)+bnfFile.get("firstName")+" "+bnfFile.get("lastName");					
						
						String [] bnfData = new String[]{bname};
						bene.addElement(bnfData);
						
						bnf = bnfFile.next();
					}
					
					System.out.println("beneficiary size : "+bene.size());
					
					rData.addElement(new Object[]{referenceID,birthDate,planCode,bene});
				}
			}
		}
	}
}
