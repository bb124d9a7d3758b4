/*
 * Inserts, updates or deletes a department's document settings in the departstatistic file.
 * execute reads a Vector holding the department code, a mode letter and the documents' byte
 * records, and loads those records into a temp file keyed by docCode. startMaintain then picks the
 * action from the first letter of the mode. Each action walks the temp file and keys
 * departstatistic by the padded department code plus docCode. deptCode, mode and docTemp are
 * shared fields set in execute before the chosen action runs.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.cfile.TempFile;

public class RteDepartstatistic implements Task {

		Mrecord stdRec ;
		Mrecord docRec ;
		

		String deptCode = "";
		String mode = "";
		TempFile docTemp;
		String strMsg = "";

		public Result execute(Object data) {
				System.out.println(" ======== RteDepartstatistic ========")	;
				// This check fails only for null. A non-Vector argument throws on the cast below,
				// which is outside the try.
				if (!(data instanceof Object))
					return new Result("Invalid Parameter  : Object ",-1);
					System.out.println("---------> stup 1");
				Vector lgData;
				lgData = (Vector)data;		
				System.out.println("---------> stup 2");
				deptCode = (String) lgData.elementAt(0);
				while (deptCode.length() < 4) deptCode += " ";
				System.out.println("---------> stup 3 deptCode = " + deptCode);
				mode = (String) lgData.elementAt(1);
				System.out.println("---------> stup 4 mode = " + mode);
				
				try 
				{
					docRec = CFile.opens("document@insuredocument");
					stdRec = CFile.opens("departstatistic@insuredocument");
					
					insertToTemp(lgData);
					
					boolean ok = startMaintain();
					System.out.println(" ======== Finished  ========")	;
					return new Result(new Boolean(ok) ,0) ;
				
				}
				catch ( Exception e ) {
					return new Result(e.getMessage(),1);
				}
			
			}

		public void insertToTemp(Vector lgData) throws Exception{
			// Widths match the five field names by index, giving 73 bytes per record. Each
			// incoming byte array is laid over this layout.
			int[] lenFormat = {2,50,10,10,1}; 
			docTemp = new TempFile(new String[] {	"docCode","docName","minimumAmount","lotAmount","docStatus" },lenFormat);
			String keyField[] = {"docCode"};
			docTemp.setNoOfKey(1);
			docTemp.setKey(0,keyField);
			Record data = docTemp.tempRecord();
			// elements from index 2 on are the document records
			for (int i=2;i<lgData.size();i++){
				data.putBytes((byte[])lgData.elementAt(i));
				docTemp.copyRecord(data);
				docTemp.add();

			}
			System.out.println(" rte - insertToTemp size = "+ docTemp.fileSize());
		}

		public boolean startMaintain() throws Exception
		{
			boolean ok = false;
			// An empty mode throws here and is returned by execute as code 1. A letter other than
			// N, U or D leaves ok false.
			char c = mode.charAt(0);
			System.out.println(" rte - statmaintai c = "+c);
			
			switch(c)
			{
				case 'N':  ok = insertProcess();
					break;
				case 'U':  ok = updateProcess();
					break;
				case 'D':  ok = deleteProcess();  break;
			}

			System.out.println(" mode " + mode + " result = " + ok);
			return ok;
		}

		/**
		 * Inserts one departstatistic row per temp record, using trimmed values. f is the result
		 * of the last insert.
		 */
		public boolean insertProcess() throws Exception 
		{
			boolean f = false;
			
			boolean ok = docTemp.first();

			while(ok)
			{
				stdRec.set("deptCode",deptCode);   
				
				stdRec.set("docCode",docTemp.get("docCode").trim()); 
				stdRec.set("minimumAmount",docTemp.get("minimumAmount").trim());  
				stdRec.set("lotAmount",docTemp.get("lotAmount").trim());            
        stdRec.set("status",docTemp.get("docStatus").trim());     

				 f = stdRec.insert(); 	
				
				 ok = docTemp.next();
			}
			System.out.println(" f = "+f );
			return f;
		}
		public boolean updateProcess() throws Exception 
		{
			boolean f = false;
			boolean ok = docTemp.first();
			while(ok)
			{		
				// docCode is not trimmed here, so its full two-character width follows the
				// four-character department code in the key. Temp records with no matching row are
				// skipped.
				boolean found = stdRec.equal(deptCode+docTemp.get("docCode"));
				if ( found )
				{
					stdRec.set("minimumAmount",docTemp.get("minimumAmount").trim());			         
					stdRec.set("lotAmount",docTemp.get("lotAmount").trim());   
          stdRec.set("status",docTemp.get("docStatus").trim());                	          
					f = stdRec.update();    	  
				}

				 ok = docTemp.next();
				 System.out.println(" f = "+f );
			}
			return f;
		}
		/**
		 * Deletes the row for each temp docCode when found. f stays false when none is found and
		 * otherwise reflects the last delete.
		 */
		public boolean deleteProcess() throws Exception 
		{
			boolean f = false;
			boolean ok = docTemp.first();
			while(ok)
			{
				boolean found = stdRec.equal(deptCode+docTemp.get("docCode") );
				if (found)
					f = stdRec.delete();
				ok = docTemp.next();
				System.out.println(" f = " + f);
			}

			return f;
		}
	}
