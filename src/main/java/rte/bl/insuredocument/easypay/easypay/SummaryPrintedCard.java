/*
 * Counts printed cards per day or per month from the card history file. execute reads a flag, a
 * start value and an end value from a String array, opens the history file on key 2, and calls
 * getDaily for "D" or getMonthly for "M"; any other flag returns an empty vector. Both methods
 * walk the key in order and keep running counters for one group in shared fields. They add a row
 * holding the date or month, five counts, and the last mode and type each time the group changes
 * and once more at the end. The rows are returned as the Result payload.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SummaryPrintedCard implements Task{
	
	Vector data ;
	String flag , sDate , eDate , mode , type , col0 , col1 , col2 , col3 , col4 , col5 , col6 ,col7 ;
	
	/**
	 * Counters held as decimal strings and incremented with M.addnum: numO, numO3, numO6 and
	 * numO12 count type "O" with modes 0, 1, 2 and 4, and numI counts type "I".
	 */
	String numO = "0" ,numO3 = "0" ,numO6 = "0" ,numO12 = "0" ,numI= "0";
	
	Mrecord hisFile;
	
	public Result execute(Object obj){
		
		try {		
			String[] str = (String[])(String[])obj;			
			
			flag = str[0];
			sDate = str[1];
			eDate = str[2];
			
			if(!CFile.isFileExist("hissmrtcard@newservice"))
				throw new Exception("error!!! can't open \"hissmrtcard@newservice\""); 
			
			hisFile = CFile.opens("hissmrtcard@newservice");
			
			// Key 2 is searched with printCardDate values, so the loops below see rows in
			// print-date order.
			hisFile.start(2);
			
			data = new Vector();
			
			if(flag.equals("D")){
				getDaily();
			}
			else if(flag.equals("M")){
				getMonthly();
			}
			
			System.out.println("data size : "+data.size());
			
			// This loop only prints each row; the vector is returned unchanged.
			for(int i=0;i<data.size();i++){
				
				String[] temp = (String[])(String[])data.elementAt(i);
				
				col0 = temp[0]; col1 = temp[1]; col2 = temp[2]; col3 = temp[3];	col4 = temp[4];col5 = temp[5];col6 = temp[6];col7 = temp[7]; 
				
				System.out.println(" >>>>>>>>>>> !!! "+col0+" "+col1+" "+col2+" "+col3+" "+col4+" "+col5+" "+col6+" "+col7);
				
				String key = col1 + col2 + col3 + col4 + col5;
				
			} 
		
			return new Result(data,0);
			
		} catch (Exception e) {
			e.printStackTrace();
			return new Result(e.getMessage(),-1);
		}
	}
	
	void getDaily() throws Exception{
		
		String date = "00000000";

		boolean init = true;
		
		// Starts at the first key after sDate with great() and stops at the first row whose
		// printCardDate compares above eDate, so rows dated eDate are counted.
		for( boolean found1 = hisFile.great(sDate); found1 && M.cmps(hisFile.get("printCardDate"), eDate) <= 0;found1 = hisFile.next()){
			
			// The "00000000" starting value never matches a real row, so the first row always
			// opens a group; later rows with the same date each add one to the counter chosen by
			// type and mode.
			if(hisFile.get("printCardDate").equals(date)){ 	
				
				mode = hisFile.get("mode");
				type = hisFile.get("typeOfPolicy").toUpperCase();
				if(type.equals("O")){
					if(mode.equals("0")){
						numO = M.addnum(numO,"1");
					}
					else if(mode.equals("1")){
						numO3 = M.addnum(numO3,"1");
					}
					else if(mode.equals("2")){
						numO6 = M.addnum(numO6,"1");
					}
					else if(mode.equals("4")){
						numO12 = M.addnum(numO12,"1");
					}
				}
				else if(type.equals("I")||type.equals("i"))
					numI = M.addnum(numI,"1");
				
			}
			else{

				// The first group change has nothing accumulated yet, so no row is emitted for it.
				if(init){
					init = false;
				}
				else{	
					// The mode and type stored here come from the group's last row, because the
					// same-date branch overwrites them on each row.
					data.add(new String[] {date,numO,numO3,numO6,numO12,numI,mode,type});
				}
				date = hisFile.get("printCardDate");
				mode = hisFile.get("mode");
				type = hisFile.get("typeOfPolicy").toUpperCase();
				// Counters restart with the current row counted in its slot; for example, type "O"
				// with mode "2" gives "00100", so numO6 is "1" and the others are "0". Any other
				// mode or type leaves all five at 0.
				this.setNum("00000");
				if(type.equals("O")){
					if(mode.equals("0")){
						this.setNum("10000");
					}
					else if(mode.equals("1")){
						this.setNum("01000");
					}
					else if(mode.equals("2")){
						this.setNum("00100");
					}
					else if(mode.equals("4")){
						this.setNum("00010");
					}
				}
				else if(type.equals("I")){
					this.setNum("00001");
				}
				
			}
		}
		// Emits the last open group; if no row fell in range, init is still true and nothing is
		// added.
		if(init == false){				
			data.add(new String[]{date,numO,numO3,numO6,numO12,numI,mode,type});		
		}
	}
	
	// resets the five counters from a string of five digits
	void setNum(String s){
		// Each character becomes one counter, so the argument needs at least five characters and
		// each counter restarts as a one-digit string.
		numO = String.valueOf(s.charAt(0));
		numO3 = String.valueOf(s.charAt(1));
		numO6 = String.valueOf(s.charAt(2));
		numO12 = String.valueOf(s.charAt(3));
		numI = String.valueOf(s.charAt(4));
	}
	
	void getMonthly() throws Exception{
		
		String month = "000000";
		String tmp ="0";
		boolean init = true;
		
		// The start uses equalGreat, so a key equal to sDate is included; eDate is compared with
		// the first six characters of printCardDate, so it works at month level.
		for( boolean found = hisFile.equalGreat(sDate); found && M.cmps(hisFile.get("printCardDate").substring(0, 6), eDate) <= 0;found = hisFile.next()){
			
			// Grouping follows getDaily but uses the six-character month prefix in place of the
			// full date.
			if(hisFile.get("printCardDate").substring(0, 6).equals(month)){
				
				type = hisFile.get("typeOfPolicy").toUpperCase();
				mode = hisFile.get("mode");
				
				if(type.equals("O")){	 
					if(mode.equals("0")){
						numO = M.addnum(numO,"1");
					}
					else if(mode.equals("1")){
						numO3 = M.addnum(numO3,"1");
					}
					else if(mode.equals("2")){
						numO6 = M.addnum(numO6,"1");
					}
					else if(mode.equals("4")){
						numO12 = M.addnum(numO12,"1");
					}
				}
				else if(type.equals("I")){
				
					numI = M.addnum(numI,"1");
				}
			}
			else{

				if(init){
					init = false;
				}
				else{

					data.add(new String[] {month,numO,numO3,numO6,numO12,numI,mode,type});
				}
				
				month = hisFile.get("printCardDate").substring(0, 6);
				mode = hisFile.get("mode");
				type = hisFile.get("typeOfPolicy").toUpperCase();
				this.setNum("00000");
				if(type.equals("O")){
					if(mode.equals("0")){
						this.setNum("10000");
					}
					else if(mode.equals("1")){
						this.setNum("01000");
					}
					else if(mode.equals("2")){
						this.setNum("00100");
					}
					else if(mode.equals("4")){
						this.setNum("00010");
					}
				}
				else if(type.equals("I")){
					this.setNum("00001");
				}
			}
		}
		if(init == false){
			data.add(new String[]{month,numO,numO3,numO6,numO12,numI,mode,type});
		}
		System.out.println("add2");
	}	
	
}
