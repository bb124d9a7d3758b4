/*
 * Counts hissmrtcard@newservice records by print-card date, per day ("D") or per month ("M"),
 * between sDate and eDate. execute takes String[]{flag, sDate, eDate} and opens the file. The
 * chosen scan then appends one String[8] row per date group: {date, numO, numO3, numO6, numO12,
 * numI, mode, type}. The counters, mode and type are instance fields shared by the scan and its
 * row building; they start at "0" only for a new instance. The result is code 0 with the rows,
 * code 2 with a fixed message when no row has a count, and code 1 on any exception. An unknown
 * flag leaves the list empty and so gives code 2.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchDateLength implements Task {
	
	Vector data;
	
	/**
	 * mode and type are overwritten on each record read, so every row carries the values of the
	 * record being handled when the row was added.
	 */
	String flag,sDate,eDate,mode,type;
	/**
	 * Hold the last row logged.
	 */
	String ar0,ar1,ar2,ar3,ar4,ar5,ar6,ar7;
	
	/**
	 * These five counters hold one group's totals. Type "O"/"o" with mode "0", "1", "2" or "4"
	 * updates numO, numO3, numO6 or numO12, and type "I"/"i" updates numI. Any other mode or type
	 * is read but not counted.
	 */
	String numO = "0";
	String numO3 = "0";
	String numO6 = "0";
	String numO12 = "0";
	
	String numI = "0";

	
	Mrecord hisFile;
	
	public Result execute(Object param){
		try{
			System.out.println(" ===================== RteSearchDateLength =====================");
			
			String p[] = (String[])param;
			
			flag = p[0];
			sDate = p[1];
			eDate = p[2];
			
			if(!CFile.isFileExist("hissmrtcard@newservice"))
				throw new Exception("error!!! can't open \"hissmrtcard@newservice\"");
				
			this.hisFile = CFile.opens("hissmrtcard@newservice");
			// After start(2), both scans treat a run of adjacent records with the same
			// printCardDate, or the same month, as one group; a date that shows up again after
			// another date opens a new row.
			hisFile.start(2);
			
			System.out.println("start date : " + sDate);
			System.out.println("end date : " + eDate);
			
			data = new Vector();
			
			if(flag.equals("D")){

				getDaily();
				
			}else if(flag.equals("M")){

				getMonthly();
			}
			
			System.out.println("data size : " + data.size());
			// dataSe keeps "00000", and the task returns code 2, only when every row's five
			// counters are zero.
			String dataSe = "00000";
			for(int i = 0; i < data.size(); i++){
				String ar[] = (String[])data.elementAt(i);
				ar0 = ar[0];ar1=ar[1];ar2=ar[2];ar3=ar[3];ar4=ar[4];ar5=ar[5];ar6=ar[6];ar7=ar[7];
		
				System.out.println(" >>>>>>>>>>> !!! " + ar0 + " " + ar1 + " " + ar2 + " " + ar3 + " " + ar4 + " " + ar5 + " " + ar6 + " " + ar7);
				if(!(ar1+ar2+ar3+ar4+ar5).equals("00000"))
					dataSe = ar1+ar2+ar3+ar4+ar5;
			}
			
			if(dataSe.equals("00000")){
				return new Result(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),2);
			}
			else
				return new Result(data,0);
		}catch(Exception e){
			// Errors, including a missing file, answer code 1 with the message.
			return new Result(e.getMessage(),1);
		}
	}
	
	/**
	 * Builds one row per printCardDate. A record on curDate is counted. A record on another date
	 * closes the current row and is then read again, so it is counted in the new row. Dates d1,
	 * d1, d2 give a d1 row from the first two records and a d2 row from the third; the d2 row is
	 * added after the loop.
	 */
	void getDaily()throws Exception{
		
		String curDate = sDate;  //use for check 
        
 		boolean pass = true;
 		boolean first = true;
 		
 		pass = hisFile.great(sDate); 		
 		while(pass && ( M.cmps(hisFile.get("printCardDate"),eDate)<=0) ){
 			
 			
 			mode = hisFile.get("mode"); 		
 			type = hisFile.get("typeOfPolicy"); 		
 			
 			System.out.println("curDate >> "+curDate+"  printDate >>"+hisFile.get("printCardDate")+"num >>>"+ numO );
 				
	 		if(hisFile.get("printCardDate").equals(curDate)){
	 			
	 		
	 			
	 			if((type.equals("O"))||(type.equals("o"))){
	 				
	 				if(mode.equals("0"))
	 					numO = M.addnum(numO, "1");
	 				else if(mode.equals("1"))
	 					numO3 = M.addnum(numO3, "1");
	 				else if(mode.equals("2"))
	 					numO6 = M.addnum(numO6, "1");  
	 				else if(mode.equals("4"))
	 					numO12 = M.addnum(numO12, "1"); 
	 				
	 			}else if(type.equals("I")||(type.equals("i")))
	 				numI = M.addnum(numI, "1"); 				
	 				
	 				
	 				 				
	 		}
	 		else{
	 			// Only the first record whose date differs from curDate comes here. curDate moves
	 			// to its date and the record is counted on top of the current counters, with no
	 			// row added.
	 			if(first){
			 		mode = hisFile.get("mode"); 		
		 			type = hisFile.get("typeOfPolicy"); 
		 			curDate = hisFile.get("printCardDate");
		 			
		 			if((type.equals("O"))||(type.equals("o"))){
		 				if(mode.equals("0"))
		 					numO = M.addnum(numO, "1");
		 				else if(mode.equals("1"))
		 					numO3 = M.addnum(numO3, "1");
		 				else if(mode.equals("2"))
		 					numO6 = M.addnum(numO6, "1");
		 				else if(mode.equals("4"))
		 					numO12 = M.addnum(numO12, "1"); 
		 			}else if(type.equals("I")||(type.equals("i")))
		 				numI = M.addnum(numI, "1");
		 			first = false;
	 			}else{	
		 			// The row takes the mode and type of the record that opened the next date,
		 			// read at the top of the loop.
		 			data.add(new String[]{curDate,numO,numO3,numO6,numO12,numI,mode,type});
	 				curDate = hisFile.get("printCardDate");		
		 			mode = hisFile.get("mode"); 		
		 			type = hisFile.get("typeOfPolicy"); 	
		 			
		 			
		 			numO = "0";
				    numO3 = "0";
			 		numO6 = "0";
					numO12 = "0";
			 		numI= "0";		
			 		// continue skips next(), so this record is read again; its date now equals
			 		// curDate, and it is counted.
			 		continue;

	 			}
	 		}
	 		pass = hisFile.next();
	 	}
	 	
	 		// The last group is added after the loop, so the list has at least one row even when
	 		// no record is in range.
	 		data.add(new String[]{curDate,numO,numO3,numO6,numO12,numI,mode,type});
	}
	
	/**
	 * Groups by the first six characters of printCardDate, which curDate holds after the first
	 * group change. A printCardDate shorter than six characters throws, and execute answers 1.
	 */
	void getMonthly()throws Exception{
		
		String curDate = sDate;
		System.out.println("curmonth >>> "+ curDate);
		String curMonth = "0";           
		boolean pass = true;
		boolean first = true;
		
		pass = hisFile.equalGreat(sDate); 		
		while(pass && (M.cmps(hisFile.get("printCardDate").substring(0,6),eDate)<=0) ){
			
			mode = hisFile.get("mode"); 		
			type = hisFile.get("typeOfPolicy");
			
				
	 		if((hisFile.get("printCardDate").substring(0,6)).equals(curDate)){
	 			System.out.println("equals curDate" +mode+" "+type);
	 			if((type.equals("O"))||(type.equals("o"))){
	 				
	 				if(mode.equals("0"))
	 					numO = M.addnum(numO, "1");
	 				else if(mode.equals("1"))
	 					numO3 = M.addnum(numO3, "1");
	 				else if(mode.equals("2"))
	 					numO6 = M.addnum(numO6, "1");  
	 				else if(mode.equals("4"))
	 					numO12 = M.addnum(numO12, "1"); 
	 				
	 			}else if(type.equals("I")||(type.equals("i")))
	 				numI = M.addnum(numI, "1"); 
	 		}else{		
	 			System.out.println("!=mode "+ mode +" type "+type);
	 			System.out.println("preAdd");
		 		// curDate starts as sDate. When the first record's month differs from it, a row
		 		// for sDate is added with whatever the counters hold (all "0" for a new instance)
		 		// before that month's group starts.
		 		data.add(new String[]{curDate,numO,numO3,numO6,numO12,numI,mode,type});	
		 		System.out.println("add1");
		 		
	 			curDate = hisFile.get("printCardDate").substring(0,6);
	 			
	 			numO = "0";
			    numO3 = "0";
		 		numO6 = "0";
				numO12 = "0";
		 		numI= "0";		
		 		// As in getDaily, continue makes the loop read this record again, so it is counted
		 		// under its month.
		 		continue;
	 		}	
	 		pass = hisFile.next();
	 	}
	 	// The final month is added even when no record was in range.
	 	data.add(new String[]{curDate,numO,numO3,numO6,numO12,numI,mode,type});
	 	System.out.println("add2");
	}	
}
