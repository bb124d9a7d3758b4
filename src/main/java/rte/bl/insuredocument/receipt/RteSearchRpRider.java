/*
 * Looks up a receipt's rider text or its premium figures by trying a series of files in turn and
 * stopping at the first hit. The series is the current rider file picked by the policy type
 * letter, then yearly rider files for 'O' policies, then the type's receipt control file, then its
 * yearly control files. The answer is always five strings {rpNo, riderText, premium, extraPrem,
 * source file name}, and all are empty when nothing matches. The Result code is 0 on success, 1
 * when a lookup throws and -1 for input that is not a String array.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 input 	String [] {typePol,policyNo,payPeriod,rpNo,sysDate}
*/
public class RteSearchRpRider implements Task
{
public Result execute(Object obj)
{
	// At least five elements are expected, because indexes 0 to 4 are read below before the try
	// block starts.
	if(!(obj instanceof String [])) return new Result("Invalid Parameter  : String  [] {typeOfPol,policyNo,payPeriod,rpNo,sysDate}",-1);
	String [] args=(String []) obj;
	System.out.println("args = "+args[0]);
	System.out.println("args = "+args[1]); 
	System.out.println("args = "+args[2]); 
	System.out.println("args = "+args[3]);
	System.out.println("args = "+args[4]);
	String []  arr={"","","","",""};
	
	try {
		// Any exception from the lookups, including an empty typePol at charAt(0), becomes Result
		// code 1 carrying the message.
		arr=searchData(args[0],args[1],args[2],args[3],args[4]);
		System.out.println("arr0 = ***"+arr[0]+"***           :     length = "+arr[0].length());	
		System.out.println("arr1 = ***"+arr[1]+"***           :     length = "+arr[1].length());	
		System.out.println("arr2 = ***"+arr[2]+"***           :     length = "+arr[2].length());	
		System.out.println("arr3 = ***"+arr[3]+"***           :     length = "+arr[3].length());		
		System.out.println("arr4 = ***"+arr[4]+"***           :     length = "+arr[4].length());
	}
	catch (Exception e){return new Result(e.getMessage(), 1); }
	return new Result(arr, 0);
}

// Looks up rider text first, then falls back to the receipt control files
private String [] searchData(String typePol,String policyNo,String payPeriod,String rpNo,String sysDate)throws Exception
{	
	String str="",year;
	// The rider files are searched by rpNo alone; this combined key is only logged here and
	// rebuilt for the control file below.
	String key=policyNo+payPeriod+rpNo;
	System.out.println("key = "+key);	
	Mrecord rider;
	// Only 'O' and 'I' have rider files, and any other first letter returns five empty strings
	// without trying the control files.
	if(typePol.charAt(0)=='O')rider=CFile.opens("rprider@receipt");
	else if(typePol.charAt(0)=='I')rider=CFile.opens("irprider@receipt");
	else return new String [] {"","","","",""};
	// equalGreat stops at the first key at or above rpNo, so the loop must still check for an
	// exact rpNo match.
	boolean found=rider.equalGreat(rpNo);
	// Rider text can span several records with the same rpNo, so they are joined in read order:
	// the first holds 123 characters, each following one 108.
	while(found&&rider.get("rpNo").compareTo(rpNo)==0)
	{
		str+=rider.get("riderText").substring(0,str.length()==0?123:108);
		System.out.println("rpNO = "+rider.get("rpNo"));	
		System.out.println("seqNo = "+rider.get("seqNo"));	
		System.out.println("riderText = "+rider.get("riderText"));	
		found=rider.next();
	}
	System.out.println("riderText = "+str);	
	// The last element carries the name of the file that matched, so the caller can tell which
	// source answered.
	if(str.length()!=0) return new String [] {rpNo,str,"","",rider.name()};
	rider.close();
	// yearly rider files, newest first
	if(typePol.charAt(0)=='O')
	{
	// The year is the first four characters of the system date, and M.dec counts it down; years
	// with no file are skipped, and the loop ends once the year string sorts below "2551".
	year=DateInfo.sysDate().substring(0,4);
	while(year.compareTo("2551")>=0)
		{
			if(CFile.isFileExist("rprider"+year+"@receipt"))  
			{ 
			rider=CFile.opens("rprider"+year+"@receipt");
				 
			 found=rider.equalGreat(rpNo);
			
			while(found&&rider.get("rpNo").compareTo(rpNo)==0)
			{
				 str+=rider.get("riderText").substring(0,str.length()==0?123:108);
				 found=rider.next();
			}
			if(str.length()!=0) return new String [] {rpNo,str,"","",rider.name()};
			 
			rider.close();
			
			}
			year=M.dec(year);		
		}
	}

	// The lowercased type letter prefixes the name, so typePol "O" opens "orctrl@receipt".
	Mrecord rcfile=CFile.opens(typePol.toLowerCase()+"rctrl@receipt");
	System.out.println("to search rcFile = "+rcfile.name());	
	key=policyNo+payPeriod+rpNo;
		System.out.println("key = "+key);	
		// Key 1 must be started before equal, and a failure aborts the search as Result code 1.
		if(!rcfile.start(1))throw new Exception("rcFile.start key1 failed error="+rcfile.lastError());
		   // An exact match on policyNo+payPeriod+rpNo returns the premium fields, with an empty
		   // rider text in the second slot.
		   if(rcfile.equal(policyNo+payPeriod+rpNo))
		   {
		   System.out.println("00000000000000000000000000000000000");
		   System.out.println(rcfile.get("rpNo"));
		   System.out.println(rcfile.get("premium"));
		   System.out.println(rcfile.get("extraPrem"));
		   System.out.println("00000000000000000000000000000000000");
		   return new String [] {rcfile.get("rpNo"),"",rcfile.get("premium"),rcfile.get("extraPrem"),rcfile.name()};
		   }
	System.out.println("1111111111111111111111111111111111");
	rcfile.close();
	// Unlike the rider years, this loop stops at the first year whose file is missing.
	year=DateInfo.sysDate().substring(0,4);
	boolean equal=false;
	// yearly receipt control files, newest first
	while(CFile.isFileExist(typePol.toLowerCase()+"rctrl"+year+"@receipt"))
	{
		 rcfile=CFile.opens(typePol.toLowerCase()+"rctrl"+year+"@receipt");
		 System.out.println("File = "+rcfile.name());
			 
		if(!rcfile.start(1))throw new Exception("rcFile.start key1 failed error="+rcfile.lastError());
		System.out.println("yyyy key : policyNo = "+policyNo+": payPeriod = "+payPeriod+": rpNo = "+rpNo);	
		   // The lookup uses policyNo alone, then reads forward through that policy's records,
		   // testing rpNo and payPeriod on each one.
		   equal=rcfile.equal(policyNo);
		   if(equal)
		   {
		   
		   while(rcfile.get("policyNo").compareTo(policyNo)==0 && equal)
				
			   {
				   if(rcfile.get("rpNo").compareTo(rpNo)==0&&rcfile.get("payPeriod").compareTo(payPeriod)==0)
				   {
				   System.out.println(rcfile.get("policyNo"));
				   System.out.println(rcfile.get("rpNo"));
				   System.out.println(rcfile.get("premium"));
				   System.out.println(rcfile.get("extraPrem"));
				return new String [] {rcfile.get("rpNo"),"",rcfile.get("premium"),rcfile.get("extraPrem"),rcfile.name()};
				   
				  } 
				equal=rcfile.next();
			   }
		   }
		   rcfile.close();
		year=M.dec(year);
	}	
	
	// Nothing matched in any file.
	return       	new 		String [] {"","","","",""};
	
	
}
}
