/*
 * Counts hissmrtcard@newservice records per print-card day ("D") or month ("M") from sDate to
 * eDate and returns the rows. When rows exist but none holds a count, it answers code 2 with a
 * fixed message. execute reads String[]{flag, sDate, eDate}, opens the file, and the chosen scan
 * fills data with one String[8] per group: {date, numO, numO3, numO6, numO12, numI, mode, type}.
 * The scans share the counter, mode and type fields with setNum, which resets them at each group
 * change. Code 1 carries the message of any exception, including a missing file.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * Same rows as RteSearchDateLength, but type is upper-cased.
 */
public class RteSearchDateLength2 implements Task {
	
	Vector data;
	
	String flag,sDate,eDate,mode,type;
	String ar0,ar1,ar2,ar3,ar4,ar5,ar6,ar7;
	
	String numO = "0";
	String numO3 = "0";
	String numO6 = "0";
	String numO12 = "0";
	
	/**
	 * A record counts only when its upper-cased type is "O" with mode "0", "1", "2" or "4" (numO,
	 * numO3, numO6, numO12) or "I" (numI); other combinations are read but add nothing.
	 */
	String numI = "0";

	
	Mrecord hisFile;
	
	public Result execute(Object param){
		try{
			System.out.println(" ===================== RteSearchDateLength 2 =====================");
			
			String p[] = (String[])param;
			
			flag = p[0];
			sDate = p[1];
			eDate = p[2];
			
			if(!CFile.isFileExist("hissmrtcard@newservice"))
				throw new Exception("error!!! can't open \"hissmrtcard@newservice\"");
				
			this.hisFile = CFile.opens("hissmrtcard@newservice");
			// After start(2), the scans treat adjacent records with the same printCardDate, or
			// month, as one group; a date that comes back after another date starts another row.
			hisFile.start(2);
			
			System.out.println("start date : " + sDate);
			System.out.println("end date : " + eDate);
			
			data = new Vector();
			
			if(flag.equals("D"))
				getDaily();
			else if(flag.equals("M"))
				getMonthly();
			
			System.out.println("data size : " + data.size());
			// As in RteSearchDateLength, code 2 only when no row has a count; an empty range still
			// answers its empty list.
			String dataSe = data.isEmpty() ? "" : "00000";
			for(int i = 0; i < data.size(); i++){
				String ar[] = (String[])data.elementAt(i);
				ar0 = ar[0];ar1=ar[1];ar2=ar[2];ar3=ar[3];ar4=ar[4];ar5=ar[5];ar6=ar[6];ar7=ar[7];
		
				System.out.println(" >>>>>>>>>>> !!! " + ar0 + " " + ar1 + " " + ar2 + " " + ar3 + " " + ar4 + " " + ar5 + " " + ar6 + " " + ar7);
				if(!(ar1+ar2+ar3+ar4+ar5).equals("00000"))
					dataSe = ar1+ar2+ar3+ar4+ar5;
			}
			
			if(dataSe.equals("00000"))
				return new Result(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),2);
			else
				return new Result(data,0);
		}catch(Exception e){
			return new Result(e.getMessage(),1);
		}
	}
	
	/**
	 * Rows are added when the date changes and once more after the loop. The first flag stops the
	 * change at the first record from adding a row, and stops the final add when no record was
	 * read, so an empty range gives an empty list.
	 */
	void getDaily()throws Exception{
		
		String curDate = "";  //use for check 
 		
 		boolean first = true;
 		
 		boolean pass = hisFile.great(sDate);
 		
 		while(pass && (M.cmps(hisFile.get("printCardDate"),eDate) <=0 )){
 			
 			// Each record is counted under its own mode and type; mode and type keep the values of
 			// the group's first record.
 			if(hisFile.get("printCardDate").equals(curDate)){
 				String recMode = hisFile.get("mode");
 				String recType = hisFile.get("typeOfPolicy").toUpperCase();
 				if(recType.equals("O")){
 					if(recMode.equals("0"))
	 					numO = M.addnum(numO, "1");
	 				else if(recMode.equals("1"))
	 					numO3 = M.addnum(numO3, "1");
	 				else if(recMode.equals("2"))
	 					numO6 = M.addnum(numO6, "1");  
	 				else if(recMode.equals("4"))
	 					numO12 = M.addnum(numO12, "1"); 
 				}else if(recType.equals("I")||recType.equals("i")){
 					numI = M.addnum(numI, "1");
 				}
 			}else{
 				
 				if(first){
 					first = false;	
 				}else{
 					// The closing row uses the mode and type of its own first record, saved at the
 					// previous change.
 					data.add(new String[]{curDate,numO,numO3,numO6,numO12,numI,mode,type});
 				}
 				curDate = hisFile.get("printCardDate");
 				mode = hisFile.get("mode");
 				type = hisFile.get("typeOfPolicy").toUpperCase();

 				// start the new date's counters with the current record
 				setNum("00000");
 				// A record with type "o" and mode "1" opens its date with setNum("01000"): numO3
 				// becomes "1" and the other four "0". A type or mode outside this table leaves all
 				// five at "0".
 				if(type.equals("O")){
 					if(mode.equals("0")){
 						setNum("10000");
 					}else if(mode.equals("1")){
 						setNum("01000");
 					}else if(mode.equals("2")){
 						setNum("00100");
 					}else if(mode.equals("4")){
 						setNum("00010");
 					}
 				}else if(type.equals("I")){
 					setNum("00001");
 				}
 	
 			}
 			// setNum has already counted the record that opens a date, so the scan moves on to the
 			// next record on every pass.
 			pass = hisFile.next();
 		}
 		if(!first)
	 		data.add(new String[]{curDate,numO,numO3,numO6,numO12,numI,mode,type});
	}
	
	/**
	 * Copies the five characters of n, in order, into numO, numO3, numO6, numO12 and numI as
	 * one-character strings; n needs at least five characters or charAt throws.
	 */
	void setNum(String n){
		numO = String.valueOf(n.charAt(0));
		numO3 = String.valueOf(n.charAt(1));
		numO6 = String.valueOf(n.charAt(2));
		numO12 = String.valueOf(n.charAt(3));
		numI = String.valueOf(n.charAt(4));
	}
	
	
	
	/**
	 * Groups like getDaily, keyed on the first six characters of printCardDate. The loop bound
	 * compares that prefix with eDate, and a printCardDate shorter than six characters throws,
	 * giving code 1.
	 */
	void getMonthly()throws Exception{
		String curDate = "";
		String curMonth = "0";           
		boolean pass = true;
		boolean first = true;
		
		// This scan starts with equalGreat(sDate), where getDaily uses great.
		pass = hisFile.equalGreat(sDate); 		
		while(pass && (M.cmps(hisFile.get("printCardDate").substring(0,6),eDate)<=0) ){
			if((hisFile.get("printCardDate").substring(0,6)).equals(curDate)){
				String recMode = hisFile.get("mode");
				String recType = hisFile.get("typeOfPolicy").toUpperCase();
	 			if(recType.equals("O")){
 					if(recMode.equals("0"))
	 					numO = M.addnum(numO, "1");
	 				else if(recMode.equals("1"))
	 					numO3 = M.addnum(numO3, "1");
	 				else if(recMode.equals("2"))
	 					numO6 = M.addnum(numO6, "1");  
	 				else if(recMode.equals("4"))
	 					numO12 = M.addnum(numO12, "1"); 
 				}
 				else if(recType.equals("I"))
 					numI = M.addnum(numI, "1");
	 		}else{
	 			if(first){
	 				first = false;	
	 			}else{
		 			data.add(new String[]{curDate,numO,numO3,numO6,numO12,numI,mode,type});
	 			}
	 			
	 			curDate = hisFile.get("printCardDate").substring(0,6);
	 			mode = hisFile.get("mode"); 		
		 		type = hisFile.get("typeOfPolicy").toUpperCase(); 
		 		setNum("00000");
		 		if(type.equals("O")){
 					if(mode.equals("0")){
 						setNum("10000");
 					}else if(mode.equals("1")){
 						setNum("01000");
 					}else if(mode.equals("2")){
 						setNum("00100");
 					}else if(mode.equals("4")){
 						setNum("00010");
 					}
 				}else if(type.equals("I")){
 					setNum("00001");
 				}	
	 		}		
	 		pass = hisFile.next();
	 	}
	 	// As in getDaily, no row is added when the range held no record.
	 	if(!first)
	 		data.add(new String[]{curDate,numO,numO3,numO6,numO12,numI,mode,type});
	 	System.out.println("add2");
	}	
}
