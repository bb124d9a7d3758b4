/*
 * Collects fax-in records received within a date range, filtered by work header and branch, from
 * per-year faxin files, and adds detail from the matching faxinprocess file. execute opens the
 * files for each year from the start year to the end year, or only the current system year when
 * both dates begin with "0000". getDetail picks a filter type from header and branch. addData
 * walks faxinFile and appends one ten-field row per kept record to the shared file Vector. The
 * Vector is returned with code 0, or the exception message with code -1.
 */
package rte.bl.insuredocument.faxin;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.support.DateInfo;

public class RteSearchDetail implements Task {

	Mrecord faxinFile;
	Mrecord processFile;

	/**
	 * Rows build up across every searched year and every execute call on this instance.
	 */
	Vector file = new Vector();

	public RteSearchDetail() {
	}

	/**
	 * Opening replaces both fields, so each pass searches only that year's files.
	 */
	void openFile(String year) throws Exception {
		faxinFile = Masic.opens("faxin" + year + "@insuredocument");
		processFile = Masic.opens("faxinprocess" + year + "@insuredocument");
	}

	/**
	 * Filter type: 0 keeps every record in the date range, 1 requires a matching branch, 2 a
	 * matching forWork, 3 both.
	 */
	void addData(int type, String branch, String header, String startDate, String endDate) {
		boolean flag;
		System.out.println("in addData method======================= type : " + type + "   endDate == " + endDate);
		String receiveDate = "00000000";
		String fileBranch = "";
		String fileHeader = "";
		String receiveStatus = "";
		String userId = "";
		String referenceNo = "";
		String running = "";
		String detail="";

		flag = faxinFile.great(header);
		System.out.println("boolean   " + flag);
		System.out.println(faxinFile.get("receiveDate"));

		// The scan ends at the first record whose receiveDate is later than endDate, even if later
		// records would qualify.
		while(flag && M.cmps(faxinFile.get("receiveDate"), endDate) <= 0){

			// Records received before startDate are skipped, but the scan goes on.
			if(M.cmps(faxinFile.get("receiveDate"), startDate) < 0) {
				flag = faxinFile.next();
				continue;
			}

			if(type == 1 && !faxinFile.get("branch").equals(branch)) {
				flag = faxinFile.next();
				continue;
			} else if(type == 2) {
				System.out.println("get data header : " + faxinFile.get("forWork") + " send header : " + header);
				if(!faxinFile.get("forWork").equals(header)) {
					flag = faxinFile.next();
					continue;
				}
			} else if(type == 3) {
				System.out.println("get data header : " + faxinFile.get("forWork") + " send header : " + header);
				System.out.println("get data branch : " + faxinFile.get("branch") + " send branch : " + fileBranch);
				if(!faxinFile.get("forWork").equals(header) || !faxinFile.get("branch").equals(branch)) {
					flag = faxinFile.next();
					continue;
				}
			}

			receiveDate = faxinFile.get("receiveDate");
			fileBranch = faxinFile.get("branch");
			fileHeader = faxinFile.get("forWork");
			receiveStatus = faxinFile.get("receiveStatus");
			userId = faxinFile.get("userID");
			referenceNo = faxinFile.get("referenceNo");
			running = faxinFile.get("running");


			// Reset so a record with no process rows gets an empty detail instead of the previous
			// record's detail.
			detail = "";
			// Walks the consecutive faxinprocess rows whose running equals this record's running
			// and keeps the detail of the last one.
			boolean flagDetail = processFile.great(running);
			while(flagDetail) {


				if(processFile.get("running").equals(running)) {
					detail = processFile.get("detail");
					flagDetail = processFile.next();
				} else {
					flagDetail = false;
					break;
				}
			}


			String fileName = faxinFile.get("fileName");
			String pageCount = faxinFile.get("pageCount");


			// Row order is: system date, branch, forWork, receiveStatus, receiveDate, userID,
			// detail, fileName, pageCount, referenceNo. The first element is today's date, not the
			// date the fax was received.
			file.addElement(new String[]{DateInfo.sysDate() ,
										 fileBranch,
										 fileHeader,
										 receiveStatus,
										 receiveDate,
										 userId,
										 detail,
										 fileName,
										 pageCount,
										 referenceNo});

			flag = faxinFile.next();
		}
	}


	void getDetail(String header, String branch, String startDate, String endDate) {
		System.out.println("in getDetail method --------------------------------");
		// Example: header "00" with branch "" gives type 0; "00" with "0101" gives 1; "05" with ""
		// gives 2; "05" with "0101" gives 3.
		if(header.equals("00") && branch.equals("")) {
			System.out.println("case 1!!!!");
			addData(0, branch, header, startDate, endDate);
		} else if(header.equals("00")) {
			System.out.println("case 2!!!!");
			addData(1, branch, header, startDate, endDate);
		} else if(branch.equals("")) {
			System.out.println("case 3!!!!");
			addData(2, branch, header, startDate, endDate);
		} else {
			System.out.println("case 4!!!!");
			addData(3, branch, header, startDate, endDate);
		}
	}

	public Result execute(Object parms) {

		try{
			String[] data = (String[])parms;
 			String header   = data[0];
			String branch    = data[1];
			String startDate = data[2];
			String endDate   = data[3];

			// The first four characters are taken as the year; a date shorter than four characters
			// throws and yields code -1.
			String startYear = startDate.substring(0, 4);
			String endYear = endDate.substring(0, 4);

			String sysStartYear = "0000";
			String sysEndYear = "0000";
			System.out.println("start year = " + startYear + "              end year = " + endYear);
			// Years of "0000" for both dates mean today: start and end both become the system
			// date, and only that year's files are searched.
			if(startYear.equals(sysStartYear) && endYear.equals(sysEndYear)) {
				System.out.println("=== in loop if 1 === " );
				String stDate = DateInfo.sysDate();
				String enDate = DateInfo.sysDate();
				System.out.println("sys year === " + stDate);
				openFile(stDate.substring(0,4));
				getDetail(header, branch, stDate, enDate);
			} else {
				System.out.println("=== in loop if 2 === " );

				String startY = startDate;
				String endY   = endDate;
				String tmpDate   = startY.substring(0, 4);
				// Each year's files are searched with the full original range. For 20220501 to
				// 20240110, the files for 2022, 2023 and 2024 are searched.
				while(M.cmps(tmpDate, endY.substring(0, 4)) <= 0) {
					openFile(tmpDate);
					getDetail(header, branch, startY, endY);
					tmpDate = M.addnum(tmpDate, "1");				}
			}

		}catch(Exception e) {
			System.out.println("Error Exception RteFindChequeDetail : " + e.getMessage());
			e.printStackTrace(System.out);
			return new Result(e.getMessage(), -1);
		}
		return new Result(file,0);
	}
}
