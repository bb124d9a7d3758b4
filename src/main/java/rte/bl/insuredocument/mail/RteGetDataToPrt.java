/*
 * Builds report rows from the yearly mailsend files for a send-date range: either monthly totals
 * or one row per matching policy. execute reads a String[] with a type code at index 0 and the
 * start and end dates at 1 and 2, then fills the shared data Vector through getMonthly or
 * getSending. Both methods walk the years from the start year to the end year. For each year,
 * openSF replaces sendF with that year's file, and the method scans it from startDate while
 * sendDate stays at or below endDate. The Result carries data with status 0, or the exception
 * message with status -1.
 */
package rte.bl.insuredocument.mail;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetDataToPrt implements Task {
	/**
	 * Rows handed back by execute, replaced on every call: String[15] monthly totals for type 1,
	 * String[7] policy rows for types 2 and 3.
	 */
	Vector data;
	Mrecord mailF,sendF;
	
	public Result execute(Object param){
		try{
			System.out.println("---------------in RteGetDataToPrt-------------------");
			String str[]	= (String[])param;
			String startDate= str[1];
			String endDate	= str[2];
			
			// For monthly runs the dates come as yyyymm and get day bounds added. For example,
			// "201501" and "201503" become "20150100" and "20150331", so text comparison against
			// sendDate takes in every day of both end months.
			if(str[0].equals("1")){
				startDate	= startDate+"00";
				endDate		= endDate+"31";
			}
			
			System.out.println("type ;1=monthly;2=sending : "+str[0]);
			System.out.println("start date ======> : "+startDate);
			System.out.println("end date ========> : "+endDate);
			
			data	= new Vector();

			// Any other type code leaves data empty and still returns status 0.
			if(str[0].equals("1")) getMonthly(startDate,endDate);									//1=monthly;2=sending;3=not send;
			else if(str[0].equals("2")) getSending("Y",startDate,endDate);//emailed
			else if(str[0].equals("3")) getSending("N",startDate,endDate);//not e-mailed
			return new Result(data,0);
		}catch(Exception e){
			e.printStackTrace(System.out);
			System.out.println("rte err : "+e.getMessage());
			return new Result(e.getMessage(),-1);
		}
	}
	
	/**
	 * The file name is built from the four-character year. Key 2 is selected so the callers can
	 * seek it with a date through equalGreat.
	 */
	void openSF(String yearSend) throws Exception{
		if(!CFile.isFileExist("mailsend"+yearSend+"@insuredocument"))
			throw new Exception("can not open file mailsend"+yearSend+"@insuredocument");
		
		sendF	= CFile.opens("mailsend"+yearSend+"@insuredocument");
		sendF.start(2);
	}
	
	void getMonthly(String startDate,String endDate) throws Exception{
		String premium[];
		boolean fst;
		// Years are the first four characters of each date and are stepped as text by M.inc. For
		// example, "20141200" to "20150231" runs the year loop twice, for "2014" and then "2015",
		// with the same date bounds in both files.
		String yearStart	= startDate.substring(0,4);
		String yearEnd		= endDate.substring(0,4);
		
		while(M.cmps(yearStart,yearEnd)<=0){
			openSF(yearStart);															//open sfile year =====>startDate.substr(0,4)
			
			// fst means no record of this year has been read yet, so the placeholder month
			// "000000" is overwritten instead of being emitted as an empty row.
			fst 		= true;
			premium 	= new String[]{"000000","0","0","0","0","0","0","0","0","0","0","0","0","0","0"};
			
			/*premium index
			 * 	0 current month
			 * 	1 region 1 send success count
			 * 	2 region 1 send success premium
			 * 	3 region 1 not send count
			 * 	4 region 1 not send premium
			 * 
			 * 	5 other regions send success count
			 * 	6 other regions send success premium
			 * 	7 other regions not send count
			 * 	8 other regions not send premium
			 * 
			 * 	9 total send success count
			 * 	10 total send success premium
			 * 	11 total not send count
			 * 	12 total not send premium
			 * 
			 * 	13 total count
			 * 	14 total premium
			 */ 
			
			boolean ret = sendF.equalGreat(startDate);
			// Records arrive in key order of send date, so a change in the yyyymm prefix means the
			// current month's row is complete.
			while(ret&M.cmps(sendF.get("sendDate"),endDate)<=0){
				System.out.println("current month : "+premium[0]);
				if(!premium[0].equals(sendF.get("sendDate").substring(0,6))){				//check is last month ด้วยวันส่งเมล์
					if(fst){
						fst 		= false;
						premium[0]= sendF.get("sendDate").substring(0,6);						//ถ้ายังไม่ได้เงื่อนไข = ให้นำ year+month ส่งเมล์ ยัดใส่ prm[0] แล้วเอาไปเข้า data
					}else{
						// The finished month is stored and a zeroed row is started. Months without
						// any records produce no row.
						data.add(premium);
						premium		= new String[]{"000000","0","0","0","0","0","0","0","0","0","0","0","0","0","0"};
						premium[0]= sendF.get("sendDate").substring(0,6);
					}
				}
				System.out.println("current month 2 : "+premium[0]);
				// Each record adds 1 to a count and its premium to the matching sum three times:
				// for its region group, for its status total and for the grand total. So [9]+[11]
				// always equals [13]. For example, status "Y", region "2", premium "500" adds to
				// slots 5, 6, 9, 10, 13 and 14.
				if(sendF.get("sendStatus").equals("Y")){																//check ส่งเมล์ = Y ==>
					if(sendF.get("regionCode").equals("1")){															//regionCod == 1 สธ.
						premium[1]	= M.addnum(premium[1],"1");
						premium[2]	= M.addnum(premium[2],sendF.get("premium"));
					}else{
						premium[5]	= M.addnum(premium[5],"1");
						premium[6]	= M.addnum(premium[6],sendF.get("premium"));
					}
					premium[9]	= M.addnum(premium[9],"1");
					premium[10]	= M.addnum(premium[10],sendF.get("premium"));
				}else{																								//ไม่ได้ส่งเมล์
					if(sendF.get("regionCode").equals("1")){
						premium[3]	= M.addnum(premium[3],"1");
						premium[4]	= M.addnum(premium[4],sendF.get("premium"));
					}else{
						premium[7]	= M.addnum(premium[7],"1");
						premium[8]	= M.addnum(premium[8],sendF.get("premium"));
					}
					premium[11]	= M.addnum(premium[11],"1");
					premium[12]	= M.addnum(premium[12],sendF.get("premium"));
				}
				premium[13]	= M.addnum(premium[13],"1");
				premium[14]	= M.addnum(premium[14],sendF.get("premium"));
				ret = sendF.next();
			}
			
			// The last month is stored here because the inner loop only stores a row when the
			// month changes. A year with no records in range adds nothing.
			if(!fst)data.add(premium);
			yearStart = M.inc(yearStart);
		}
		System.out.println("getMonthly data size : "+data.size());
	}
	
	
	/**
	 * For each send record in range whose sendStatus equals emailed, looks up mailpolicy rows with
	 * the same e-mail and emits a row for the one with the same policy number.
	 */
	void getSending(String emailed,String startDate,String endDate) throws Exception{
		Mrecord polF;
		String sf[];
		boolean ret;
		String yearStart	= startDate.substring(0,4);
		String yearEnd		= endDate.substring(0,4);

		// The policy file is opened once for all years. Key 2 lets equalGreat position it by
		// e-mail.
		polF	= CFile.opens("mailpolicy@insuredocument");
		polF.start(2);
		
		System.out.println(" start : "+startDate+" , end : "+endDate);
		
		while(M.cmps(yearStart,yearEnd)<=0){
			System.out.println(" year : "+yearStart);
			openSF(yearStart);
			
			ret		= sendF.equalGreat(startDate);
			while(ret&(M.cmps(sendF.get("sendDate"),endDate))<=0){
				if(sendF.get("sendStatus").equals(emailed)){ 											//check ส่งเมล์						
					// ret is reused for the policy scan. It is set again by sendF.next() before
					// the outer loop tests it, so the send-file scan is not cut short.
					ret	= polF.equalGreat(sendF.get("e-mail"));																//mail 
					// Several policies can share one address, so the scan stays inside the e-mail
					// group and checks policyNo for each record.
					while(ret&&polF.get("e-mail").equals(sendF.get("e-mail"))){
						if(polF.get("policyNo").equals(sendF.get("policyNo"))){
							sf = new String[]{
									sendF.get("policyNo"),
									polF.get("preName"),
									polF.get("firstName")+" "+polF.get("lastName"),
									polF.get("mobile"),
									sendF.get("e-mail"),
									sendF.get("sendDate"),
									sendF.get("remark")
							};
							data.add(sf);
						}
						ret = polF.next();
					}
				}
				ret = sendF.next();
			}
			yearStart = M.inc(yearStart);
		}
		System.out.println(" data at getSending size : "+data.size());
	}
	
}
