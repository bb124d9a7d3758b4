/*
 * Resolves a search for insured people into rows of {policy type letter, policy number,
 * abbreviated prename, first name, last name}. execute takes a String[] whose first element picks
 * the mode: "1" looks up one policy number across four master files, and "2" scans the name file
 * by first-name and last-name prefix, then finds a policy for each match. openFile runs first
 * because it resets the result vector and opens the name file that both searches read. Any other
 * mode returns an empty vector with status 0; exceptions return status -1 with their message.
 */
package rte.bl.insuredocument.mail;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteSearchFirstDetail implements Task{

	Vector data;
	Mrecord nameFile,mstFile;
	/**
	 * Written by each master-file lookup and read right after it to build the result row.
	 */
	String type = "", nameID = "";
	
	public RteSearchFirstDetail() {}
 
	public Result execute(Object arg0) {
		
		try{
			String[] st = (String[])arg0;
			
			openFile();
			
			if(st[0].equals("1"))
				searchPol(st[1]);
			else if(st[0].equals("2"))
				searchName(st[1],st[2]);
			
			return new Result(  data, 0 );	
		}
		catch(Exception e){
			System.out.println("Error Exception RteSearchFirstDetail : "+e.getMessage());
			e.printStackTrace(System.out);
			return new Result(  e.getMessage(), -1 );	
		}
	}
	
	void openFile()throws Exception{
		data = new Vector();
		nameFile = CFile.opens("name@mstperson");
	}
	
	/**
	 * Tries ordmast, indmast, whlmast and then universallife, tagging a hit as "o", "i", "w" or
	 * "u"; the first file that holds polNo wins. If no file holds it, or its nameID has no name
	 * record, an exception ends the search with no row added.
	 */
	void searchPol(String polNo)throws Exception{
		
		mstFile = CFile.opens("ordmast@mstpolicy");
		
		if(mstFile.equal(polNo)){
			type = "o";
			nameID = mstFile.get("nameID");
		}
		else{
			mstFile = CFile.opens("indmast@mstpolicy");
			if(mstFile.equal(polNo)){
				type = "i";
				nameID = mstFile.get("nameID");
			}
			else{
				mstFile = CFile.opens("whlmast@mstpolicy");
				if(mstFile.equal(polNo)){
					type = "w";
					nameID = mstFile.get("nameID");
				}
				else{
					mstFile = CFile.opens("universallife@universal");
					if(mstFile.equal(polNo)){
						type = "u";
						nameID = mstFile.get("nameID");
					}
					else{
						throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b7\u00d5\u00e8\u00a4\u00e9\u00b9\u00cb\u00d2"));
					}
				}
			}
		}
		if(nameFile.equal(nameID)){
			data.addElement(new String[]{type,polNo,Prename.getAbb(nameFile.get("preName").trim()),nameFile.get("firstName"),nameFile.get("lastName")});
		}
		else{
			throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00e0\u00a8\u00e9\u00d2\u00a2\u00cd\u00a7\u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec");
		}
	}
	
	/**
	 * Reads forward from where equalGreat(firstName) lands, after start(2), and stops at the first
	 * name not beginning with firstName. Last names are also matched by prefix, so an empty
	 * lastName accepts every last name under that first-name prefix.
	 */
	void searchName(String firstName,String lastName)throws Exception{
		nameFile.start(2);
		System.out.println("rte search by name "+firstName+" , "+lastName);
		boolean got = nameFile.equalGreat(firstName);
		while(got && nameFile.get("firstName").startsWith(firstName)){
			if(nameFile.get("lastName").startsWith(lastName)){
				 System.out.println(" Rte name ID : "+nameFile.get("nameID"));
				 String[] st = new String[2];
				 String[] pol  = getPol(nameFile.get("nameID"));
				 System.out.println("pol[] : "+pol.length);
				 data.addElement(new String[]{pol[0],pol[1],Prename.getAbb(nameFile.get("preName").trim()),nameFile.get("firstName"),nameFile.get("lastName")});	
			}
			got = nameFile.next();
		}
	}
	
	/**
	 * Uses the same four-file order as searchPol, but after start(1) each file is looked up by
	 * nameId. Only the first policy found is returned; if no file matches, polNo comes back empty.
	 */
	String[] getPol(String nameId) throws Exception{
		
		System.out.println("----------------------------------------1");
		String polNo = "";
		
		mstFile = CFile.opens("ordmast@mstpolicy");
		mstFile.start(1);
		if(mstFile.equal(nameId)){
			type = "o";
			polNo = mstFile.get("policyNo");
		}
		else{
			mstFile = CFile.opens("indmast@mstpolicy");
			mstFile.start(1);
			if(mstFile.equal(nameId)){
				type = "i";
				polNo = mstFile.get("policyNo");
			}
			else{
				mstFile = CFile.opens("whlmast@mstpolicy");
				mstFile.start(1);
				if(mstFile.equal(nameId)){
					type = "w";
					polNo = mstFile.get("policyNo");
				}
				else{
					mstFile = CFile.opens("universallife@universal");
					mstFile.start(1);
					if(mstFile.equal(nameId)){
						type = "u";
						polNo = mstFile.get("policyNo");
					}
					else{
						System.out.println("name ID don't have policyNo : "+nameId);
					}
				}
			}
		}	
		System.out.println("rte === type : "+type);
 		System.out.println("rte === polNo : "+polNo);
		return new String[]{type,polNo};
	}


}
