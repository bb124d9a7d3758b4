/*
 * Checks the policy types in each yearly app warehouse file against the policy master files and
 * writes two text reports per year. The constructor opens the four masters, then walks from a
 * fixed start year up to the current system year and skips years with no app file. A record whose
 * type letter does not match its master goes to errornotfoundpolicy<year>.txt if no master has the
 * policy. Otherwise it goes to errortypenotmatch<year>.txt along with the type that was found. The
 * static fields hold the open files used by the helpers, and any exception ends the whole run with
 * one printed message.
 */
package rte.bl.insuredocument.warehouse.app;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class CheckPolicyType {
	
	public static RandomAccessFile 	errorFound 		= null;
	public static RandomAccessFile	errorMatch 		= null;
	public static Mrecord			appFile			= null;
	public static Mrecord			indF			= null;
	public static Mrecord			ordF			= null;
	public static Mrecord			whlF			= null;
	public static Mrecord			uniF			= null;

	public CheckPolicyType() {
		try {
			String year = "2553";
			String currentYear = DateInfo.sysDate().substring(0,4);
			String dtaFile = "";
			String errorTm = "";

			System.out.println("start time : " + DateInfo.sysTime(6));
			//open master
			openPolicy();
			//open warehouse
			while(M.cmps(year, currentYear)<1) {
				if(openFile(year)) {
					appFile = CFile.opens("app" + year + "@warehouse");
					// "rw" mode keeps an existing file, so each is cut to zero length after opening.
					errorFound = new RandomAccessFile("errornotfoundpolicy" + year + ".txt", "rw");
					errorMatch = new RandomAccessFile("errortypenotmatch" + year + ".txt", "rw");
					errorFound.setLength(0);
					errorMatch.setLength(0);
					boolean nx = appFile.first();
					while (nx) {
						//check policy type against the master files
						String policyNo = appFile.get("policyNo");	
						String policyType = appFile.get("policyType");

						if (!checkType(policyNo, policyType)) {
							// Reached only when the stated type's master lacks the policy;
							// checkFile then finds which master holds it.
							String foundPolicyType = checkFile(policyNo);
							// An empty result means none of the four masters has the policy.
							if (foundPolicyType.equals("")) {
								writeFileNotFound(errorFound, policyNo, policyType);
							} else {
								writeFileNotMatch(errorMatch, policyNo, policyType, foundPolicyType);
							}
						}
					nx = appFile.next();
					}
					errorFound.close();
					errorMatch.close();
				}
				year = M.addnum(year,"1");
			}

			System.out.println("end time : " + DateInfo.sysTime(6));
		}catch(Exception e) {
			System.out.println("ERROR !!! " + e.getMessage());
		}
	}

	private String checkFile(String policyNo) throws Exception{
		// Masters are tried in the order I, O, W, U, and the first that holds the policy sets the
		// reported type.
		if (indF.equal(policyNo)) {
			return "I";
		} else if (ordF.equal(policyNo)) {
			return "O";
		} else if (whlF.equal(policyNo)) {
			return "W";
		} else if (uniF.equal(policyNo)) {
			return "U";
		} else {
			return "";
		}
	}

	private boolean checkType(String policyNo,String policyType) throws Exception{
		boolean ok = false;
		// An empty policyType throws here and ends the run. Letters other than I, O, W or U, in
		// either case, leave ok false.
		switch(policyType.charAt(0)) {
			case 'I' : 
			case 'i' :  if( indF.equal(policyNo)) 	ok = true; break;
			case 'O' :
			case 'o' :  if( ordF.equal(policyNo)) 	ok = true; break;
			case 'W' :
			case 'w' :  if( whlF.equal(policyNo)) 	ok = true; break;
			case 'U' :
			case 'u' :  if( uniF.equal(policyNo)) 	ok = true; break;
		}
		return ok;
	}

	private void openPolicy()throws Exception {
		indF = CFile.opens("indmast@mstpolicy");
		ordF = CFile.opens("ordmast@mstpolicy");
		whlF = CFile.opens("whlmast@mstpolicy");
		uniF = CFile.opens("universallife@universal");
	}

	private boolean openFile(String year)throws Exception {
		if(CFile.isFileExist("app"+year+"@warehouse")) {
			return true;
		}
		return false;
	}

	private void writeFileNotFound( RandomAccessFile fw ,String policyNo,String policyType) throws Exception{	
		String line = "";
		// Each line is policyNo:type followed by CRLF, passed through M.utos before it is written.
		line+=policyNo+":"+policyType+"\r\n";
		fw.write(M.utos(line));
	}

	private void writeFileNotMatch( RandomAccessFile fw ,String policyNo,String origin, String found) throws Exception{	
		String line = "";
		line+=policyNo+":"+origin+":"+found+"\r\n";
		fw.write(M.utos(line));
	}

	/**
	 * All the work runs inside the constructor, so creating the object is the whole run.
	 */
	public static void main(String args[]) throws Exception{
		CheckPolicyType checker = new CheckPolicyType();
	}
}
