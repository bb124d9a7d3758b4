/*
 * Reads and maintains complaint data kept in four record files opened by the constructor: main
 * complaints, pre-complaints (beforecomplain), attachments and process steps. Query methods copy
 * matching complaint rows into a temporary file keyed by branch, policyNo, complainDate and
 * payPeriod, or return attachment and process rows as Vectors of String arrays. Insert and update
 * write one main record, then one process row with code "01", then one attachment row per Vector
 * entry, all linked by policyNo and complainDate. The four Mrecord fields are shared cursors, so
 * every lookup moves them, and methods that switch the complain key with start() call start(0)
 * before returning.
 */
package rte.bl.insuredocument.confirm;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ComplainData
{
	Mrecord complain;
	Mrecord complainatt;
	Mrecord process;
	Mrecord beforecomplain;
	
	public ComplainData() throws Exception{
		complain = CFile.opens("complain@insuredocument");
		complainatt = CFile.opens("complainattachment@insuredocument");
		process = CFile.opens("complainprocess@insuredocument");
		beforecomplain = CFile.opens("beforecomplain@insuredocument");
	}
	/**
	 * Reads complain when type starts with 'R' and beforecomplain for any other first character;
	 * an empty type throws StringIndexOutOfBoundsException from charAt. Copying stops at the first
	 * record whose status does not begin with '1', so rows after it are never copied, even
	 * matching ones.
	 */
	public TempMasicFile getAllDataComplain(String type) throws Exception{
		TempMasicFile t = new TempMasicFile("rptinsure",complain.layout());
		t.keyField(false,false,new String[] {"branch","policyNo","complainDate","payPeriod"});
		t.buildTemp();
		Mrecord file = null;
		if(type.charAt(0) == 'R') file = complain;
		else file = beforecomplain;
		for(boolean b=file.first();b;b=file.next()){
			if(file.get("status").charAt(0) != '1') break;
			t.putBytes(file.getBytes());
			t.insert();
		}
		return t;
	}
	/**
	 * idx 0 delegates to the one-argument overload, with s taken as the file type. idx 1 and 2
	 * copy rows whose policyNo or name begins with s. idx 3 and 4 pack a range into s and split it
	 * before the search.
	 */
	public TempMasicFile getAllDataComplain(String s,int idx) throws Exception{
		if(idx == 0) return getAllDataComplain(s);
		TempMasicFile t = new TempMasicFile("rptinsure",complain.layout());
		t.keyField(false,false,new String[] {"branch","policyNo","complainDate","payPeriod"});
		t.buildTemp();
		String field = "policyNo";
		String tmp = "";
		complain.start(idx);
		if(idx == 2) field = "name";
		else if(idx == 3){
			field = "complainDate";
			// s holds two 8-character dates: for a 16-character s, the first 8 become the start
			// key and the last 8 the inclusive upper bound in tmp.
			tmp = s.substring(8);
			s = s.substring(0,8);
		}
		else if(idx == 4){
			// key holds start branch, end branch and year; the end branch is split out
			field = "branch";
			// For example "001009" followed by four characters gives tmp "009" and s "001" plus
			// those four; the loop stops once branch passes "009" and skips rows whose
			// complainDate does not start with the four characters.
			tmp = s.substring(3,6);
			s = s.substring(0,3)+s.substring(6);
		}
		for (boolean b=complain.equalGreat(s); b; b=complain.next()) {
			if(idx < 3 && s.compareTo(complain.get(field).substring(0,s.length())) != 0) break;
			if(idx == 0 && tmp.compareTo(complain.get(field)) < 0) break;
			if(idx == 4){
				if(tmp.compareTo(complain.get(field)) < 0) break;
				if(s.substring(3).compareTo(complain.get("complainDate").substring(0,4)) != 0) continue;
			}
			if(idx == 3){
				if(tmp.compareTo(complain.get("complainDate")) < 0) break;
			}
			t.putBytes(complain.getBytes());
			t.insert();
		}
		complain.start(0);
		return t;
	}
	public Vector loadAttachment(String s,String s1){
		Vector v = new Vector();
		// Keys are built from policyNo padded to 8 plus complainDate, so the stop test pads the
		// stored policyNo the same way; an empty Vector comes back when the first row reached does
		// not match.
		s = padblank(s,8);
		for (boolean b=complainatt.equalGreat(s+s1); b; b=complainatt.next()) {
			if((s+s1).compareTo(padblank(complainatt.get("policyNo"),8)+complainatt.get("complainDate")) != 0) break;
			v.addElement(new String[] {complainatt.get("doc"),complainatt.get("noOfDoc")});
		}
		return v;
	}
	public Vector loadProcess(String s,String s1){
		Vector v = new Vector();
		s = padblank(s,8);
		for (boolean b=process.equalGreat(s+s1); b; b=process.next()) {
			if((s+s1).compareTo(padblank(process.get("policyNo"),8)+process.get("complainDate")) != 0) break;
			v.addElement(new String[] {process.get("process"),process.get("processDate"),process.get("remark")});
		}
		return v;
	}
	/**
	 * The attachment record buffer holds policyNo and complainDate copied from the record just
	 * inserted; the process row and every attachment row read or keep those values. When aa starts
	 * with neither 'R' nor 'B', no main record is written and whatever complainatt already holds
	 * is used.
	 */
	public void insertComplainData(byte[] b,Vector v,String aa) throws Exception{
		if(aa.charAt(0) == 'R'){
			complain.putBytes(b);
			complain.insert();
			complainatt.set("policyNo",complain.get("policyNo"));
			complainatt.set("complainDate",complain.get("complainDate"));
		}
		else if(aa.charAt(0) == 'B'){
			beforecomplain.putBytes(b);
			beforecomplain.insert();
			complainatt.set("policyNo",beforecomplain.get("policyNo"));
			complainatt.set("complainDate",beforecomplain.get("complainDate"));
		}
		process.set(' ');
		process.set("policyNo",complainatt.get("policyNo"));
		process.set("complainDate",complainatt.get("complainDate"));
		process.set("processDate",DateInfo.sysDate());
		process.set("process","01");
		process.set("receiveDate","00000000");
		process.insert();
		for (int i=0; i < v.size(); i++){
			String[] k = (String[])v.elementAt(i);
			complainatt.set("doc",k[0]);
			complainatt.set("noOfDoc",k[1]);
			complainatt.insert();
		}	
	}
	/**
	 * Differs from insertComplainData only by first removing the existing record, its process rows
	 * and its attachments through deleteComplain.
	 */
	public void updateComplainData(byte[] b,Vector v,String aa) throws Exception{
		deleteComplain(b,aa);
		if(aa.charAt(0) == 'R'){
			complain.putBytes(b);
			complain.insert();
			complainatt.set("policyNo",complain.get("policyNo"));
			complainatt.set("complainDate",complain.get("complainDate"));
		}
		else if(aa.charAt(0) == 'B'){
			beforecomplain.putBytes(b);
			beforecomplain.insert();
			complainatt.set("policyNo",beforecomplain.get("policyNo"));
			complainatt.set("complainDate",beforecomplain.get("complainDate"));
		}
		process.set(' ');
		process.set("policyNo",complainatt.get("policyNo"));
		process.set("complainDate",complainatt.get("complainDate"));
		process.set("processDate",DateInfo.sysDate());
		process.set("process","01");
		process.set("receiveDate","00000000");
		process.insert();
		for (int i=0; i < v.size(); i++){
			String[] k = (String[])v.elementAt(i);
			complainatt.set("doc",k[0]);
			complainatt.set("noOfDoc",k[1]);
			complainatt.insert();
		}	
	}
	public void moveToComplain(byte[] b) throws Exception {
		complain.putBytes(b);
		complain.insert();
		Record rc = complain.copy();
		String key	= rc.get("complainDate")+padblank(rc.get("policyNo"),8)+rc.get("payPeriod");
		// The three-field comparison makes sure only the pre-complaint record with the same
		// policyNo, complainDate and payPeriod as the moved record is deleted, not one that merely
		// follows the searched key.
		if(beforecomplain.equalGreat(key)) {
			System.out.println(" equal key........."+key);
			if(rc.get("policyNo").compareTo(beforecomplain.get("policyNo")) == 0 && rc.get("complainDate").compareTo(beforecomplain.get("complainDate")) == 0 &&
				rc.get("payPeriod").compareTo(beforecomplain.get("payPeriod")) == 0)	beforecomplain.delete();
		}
	}
	public void deleteComplain(byte[] b,String aa) throws Exception{
		Mrecord file = null;
		if(aa.charAt(0) == 'R') file = complain;
		else file = beforecomplain;
		// A copy of the file's record layout decodes the raw bytes b into fields without changing
		// the file's own record buffer.
		Record rc = file.copy();
		rc.putBytes(b);
		String key = "";
		// The two files take their key fields in different orders, so the search key is built per
		// file.
		if(aa.charAt(0) == 'R')
			key	= 1+padblank(rc.get("policyNo"),8)+rc.get("complainDate")+rc.get("payPeriod");
		else key	= rc.get("complainDate")+padblank(rc.get("policyNo"),8)+rc.get("payPeriod");
		System.out.println("key................"+key+"  "+aa);
		if(file.equalGreat(key)) {
			System.out.println(" equal key........."+key);
			if(rc.get("policyNo").compareTo(file.get("policyNo")) == 0 && 
			   rc.get("complainDate").compareTo(file.get("complainDate")) == 0 &&
			   rc.get("payPeriod").compareTo(file.get("payPeriod")) == 0){
				// Child process and attachment rows are removed first, while the cursor still sits
				// on the matched main record whose policyNo and complainDate they are read from.
				deleteProcess(file.get("policyNo"),file.get("complainDate"));
				deleteAttachment(file.get("policyNo"),file.get("complainDate"));
				file.delete();
			}	
		}
	}
	private void deleteProcess(String s,String s1) throws Exception{
		s = padblank(s,8);
		boolean b;
		for (b=process.equalGreat(s+s1); b; b=process.next()) {
			if((s+s1).compareTo(padblank(process.get("policyNo"),8)+process.get("complainDate")) != 0) break;
			process.delete();
		}
	}
	private void deleteAttachment(String s,String s1) throws Exception{
		s = padblank(s,8);
		for (boolean b=complainatt.equalGreat(s+s1); b; b=complainatt.next()) {
			if((s+s1).compareTo(padblank(complainatt.get("policyNo"),8)+complainatt.get("complainDate")) != 0) break;
			complainatt.delete();
		}
	}
	/**
	 * Each entry holds policyNo, complainDate, process code, remark and a fifth value padded to 15
	 * characters into the complain lookup key.
	 */
	public void insertProcess(Vector v) throws Exception{
		for(int i=0; i < v.size(); i++){
			String[] a = (String[])v.elementAt(i);
			process.set("policyNo",a[0]);
			process.set("complainDate",a[1]);
			process.set("processDate",DateInfo.sysDate());
			process.set("process",a[2]);
			process.set("remark",a[3]);
			process.set("receiveDate","00000000");
			process.insert();
			System.out.println("process.................."+a[2]);
			if(a[2].compareTo("09") == 0 ||a[2].compareTo("05") == 0 ||a[2].compareTo("04") == 0){
				complain.start(1);
				// On an exact match, status is set to "9" and the record is stored by deleting it
				// and inserting a copy of its bytes; later scans by getAllDataComplain(type) stop
				// when they reach it.
				if(complain.equal(padblank(a[0],8)+padblank(a[4],15)+a[1])) {
					complain.set("status","9");
					byte[] b = complain.copy().getBytes();
					complain.delete();
					complain.putBytes(b);
					complain.insert();
				}	
				complain.start(0);
			}		
		}	
	}
	/**
	 * Strings of length n or more come back unchanged; shorter ones get n minus length characters
	 * from M.clears appended, so a 5-character policyNo with n of 8 gains 3.
	 */
	public String padblank(String s,int n){
		if(s.length() >= n) return s;
		return s+M.clears(' ',n-s.length());
	}
}
