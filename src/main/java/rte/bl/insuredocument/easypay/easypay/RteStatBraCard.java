/*
 * Counts printed cards month by month over a range of months in one year, split by charge type,
 * for every branch or, with select "B", for one branch. The scan starts just above year plus start
 * month and stops at the first card printed after year plus end month. Each time the month changes
 * it emits a row of month and the N, C and Y counts, and a final row for the last month. mm, sum
 * and vec hold the running state across the scan.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteStatBraCard implements Task {
	Mrecord cardF;
	String select;
	String sMonth;
	String eMonth;
	String branch;
	String year;
	Vector vec = new Vector();
	String mm = "00";
	/**
	 * Counts are in the order N, C, Y, and a charge code outside these three is counted nowhere.
	 */
	String[] sum = {"0", "0", "0"};
	
	public Result execute(Object obj) {
		try {
			System.out.println(" In RteStatBraCard !!! 23/01/58");
			String[] in = (String[]) obj;
			select = in[0];
			sMonth = in[1];
			eMonth = in[2];
			year = in[3];
			branch = in[4];
			cardF = CFile.opens( "insuredcard@newservice" );
			System.out.println("select type : " + select);
			getAllData();
			return new Result( vec , 0 );
			
		} catch (Exception e) { return new Result( e.getMessage() , -1 ); 	}
	}
	
	void insertSum(String charge) {
			if(charge.equals("N")) // ไม่คิดค่าบริการ
				sum[0] = M.addnum(sum[0],"1");
			else if(charge.equals("C")) // มีค่าบริการ
				sum[1] = M.addnum(sum[1],"1");
			else if(charge.equals("Y")) // ชำระเอง
				sum[2] = M.addnum(sum[2],"1");
	}
	
	String setMonth(String month) {
		// Left-pads the month to two digits. For example, "3" with year "2024" gives "202403".
		for(int i=month.length();i<2;i++) {
			month = "0"+month;
		}
		return year+month;
	}
	
	void getAllData() throws Exception {
		cardF.start(1);
		boolean a = false;
		boolean first = true;
		
		String startMonth = setMonth(sMonth);
		String endMonth = setMonth(eMonth);
		
		System.out.println("start month : " + startMonth + ", end month : " + endMonth);
		
		// Positions at the first key above the start month. A key beginning "20240301" already
		// sorts above "202403", so the start month's own cards are included.
		a = cardF.great(startMonth);
		while(a) {
			System.out.println("first printCardDate : " + cardF.get("printCardDate"));
			// A card in the end month itself is still counted, and the first card in a later month
			// stops the scan.
			if(M.cmps(endMonth, cardF.get("printCardDate").substring(0, 6))<0) {
				System.out.println("loop break : " + (M.cmps(endMonth, cardF.get("printCardDate").substring(0, 6))>0));
				break;
			}
			if(select.equals("B")) {
				if(!branch.equals(cardF.get("branch"))) {
					a = cardF.next();
					continue;
				}
			}
			String cardMonth = cardF.get("printCardDate").substring(4,6);
			System.out.println("card Data month :" + cardMonth + ", status : " + cardF.get("charge"));
			// The first card switches mm from "00" without emitting a row. For example, months 03,
			// 03, 04 emit the "03" row when the 04 card arrives.
			if(cardMonth.equals(mm)){ // ยิ่งเดือนเดียว
				insertSum(cardF.get("charge"));
			}
			else {
				if(first)
					first = false;
				else
					vec.add( new String[]{mm,sum[0],sum[1],sum[2]} );
				mm = cardF.get("printCardDate").substring(4,6); // เดือนใหม่
				sum = new String[]{"0","0","0"};
				insertSum(cardF.get("charge"));
			}
			
			a = cardF.next();
		}
		// If mm is still "00", no card matched and vec stays empty.
		if(!mm.equals("00"))
		vec.add( new String[]{mm,sum[0],sum[1],sum[2]} ); // ยิ่งเดือนสุดท้าย
		System.out.println("data size : " + vec.size());
	
	}
}
