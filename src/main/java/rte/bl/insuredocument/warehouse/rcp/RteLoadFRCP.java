/*
 * Finds the warehouse record for a receipt number and document code and returns it as a Vector of
 * Rtmpfrcp byte images in a Result with code 0. It first searches the yearly frp files, starting
 * from the current year and moving back one year at a time. Only if that finds nothing does it
 * fall back to the cancel-form ranges and build placeholder rows from them. Input that is not an
 * Object[] gives code -1, and any exception gives code 2 with its message.
 */
package rte.bl.insuredocument.warehouse.rcp;

import java.util.Vector;

import layout.insuredocument.warehouse.Rtmpfrcp;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadFRCP implements Task{

	public Result execute(Object input){
		if( !(input instanceof Object[]) )
			return new Result("Invalid Parameter  :  Object []",-1);
		try {
			System.out.println("  ============= /c/rte/bl/insuredocument/warehouse/rcp/RteLoadFRCP  =============== ");
			Object []arg = (Object [])input;

			String rpNo = (String)arg[0];
			String docCode = (String)arg[1];

			// The cancel-form fallback runs only when no frp year produced a row, so an empty
			// Vector here can still become a non-empty result.
			Vector rp = searchProcess(rpNo,docCode);
			if(rp.size()==0) {
				rp = searchFileCancel(docCode,rpNo);
			}
			return new Result(rp,0);

		} catch( Exception e) {
			return new Result(e.getMessage(),2);
		}
	}


	public Vector searchProcess(String rpNo, String docCode) throws Exception {
		System.out.println(" searchProcess rpNo. : "+rpNo+" docCode :"+docCode);
		Vector frcp = new Vector();

		// The search year is the first four characters of the system date. If that year's frp file
		// is missing, the loop below steps back year by year (say from 2024 to 2023) until a file
		// exists or the year is no longer above "0000".
		String year = DateInfo.sysDate().substring(0,4);
		boolean isFind = CFile.isFileExist("frp"+year+"@warehouse");
		System.out.println(" --- >> fopen :"+isFind);

		while(!isFind && M.cmps(year,"0000") > 0) {
			year = M.subnum(year,"1");
			year = M.setlen(year,4);
			isFind = CFile.isFileExist("frp"+year+"@warehouse");
			System.out.println(" - >>> fopen 2 : "+isFind);
		}

		Mrecord frp = null;
		
		  System.out.println(" --- >>> fopen : 3 "+isFind+"  year : "+year);
		while(isFind) {
			frp = CFile.opens("frp"+year+"@warehouse");
			// Key 4 is positioned on the first record for rpNo. The inner loop then reads every
			// consecutive record with the same rpNo.
			frp.start(4);
			boolean found = frp.equal(rpNo);
			System.out.println(" found : "+found);
			while (found && rpNo.compareTo(frp.get("rpNo"))==0) {
				System.out.println(" -- >> eee docCode :"+docCode);
				if(frp.get("docCode").compareTo(docCode)==0) {
					System.out.println(" -- >>docCode :"+docCode);
					Rtmpfrcp rs = new Rtmpfrcp();
					rs.set("periodic",frp.get("periodic"));
					rs.set("docCode",frp.get("docCode"));
					rs.set("branch",frp.get("branch"));
					rs.set("rpNo",frp.get("rpNo"));
					rs.set("cancelDate",frp.get("cancelDate"));
					rs.set("sysDate",frp.get("sysDate"));
					rs.set("oldBox",frp.get("oldBox"));
					rs.set("curBox",frp.get("curBox"));
					rs.set("putOnDate",frp.get("putOnDate"));
					rs.set("status",frp.get("status"));
					rs.set("statusDate",frp.get("statusDate"));
					rs.set("userID",frp.get("userID"));

					rs.set("adminBox",getAdminBox(frp.get("curBox")));
					frcp.add(rs.getBytes());
					// Clearing isFind stops the search from going on to older years. The inner
					// loop still finishes this rpNo's records, so every record in this year that
					// matches docCode is collected.
					isFind = false;
				}
				found = frp.next();
			}
			if(isFind){
				year = M.subnum(year,"1");
				year = M.setlen(year,4);
				// continue with the previous year only while its file exists
				isFind = CFile.isFileExist("frp"+year+"@warehouse");
			}
			else break;		
		}
		return frcp;
	}

	/**
	 * Looks up the box by exact key and returns its adminNo. When the box is not on file, it
	 * returns M.setlen("0",10) instead.
	 */
	String getAdminBox(String boxNo) throws Exception {
		Mrecord box = CFile.opens("box@warehouse");
		if(box.equal(boxNo)) {
			return box.get("adminNo");
		}
		return M.setlen("0",10);

	}


	/**
	 * Key 2 is positioned at the first cancel form whose key is at or after docCode. Each form
	 * with that exact docCode is then expanded over its startNo..lastNo range.
	 */
	public Vector searchFileCancel(String docCode, String rpNo) throws Exception {
		Vector vinfo = new Vector();
		Mrecord canformNew = CFile.opens("cancelform@insuredocument");
		canformNew.start(2);
		boolean isFind = canformNew.equalGreat(docCode);
		System.out.println(" isfind : key2 = "+isFind+"-"+canformNew.get("docCode")+" start :"+canformNew.get("startNo"));
		while(isFind && docCode.compareTo(canformNew.get("docCode"))==0) {
			String startNo = canformNew.get("startNo");
			String lastNo  = canformNew.get("lastNo");
			String rpRun = startNo;
			System.out.println(" rpNo :"+rpRun);
			// Walks the range one number at a time. For example, with startNo 100, lastNo 105 and
			// rpNo 103, the fourth step matches and adds one row.
			while (M.cmps(rpRun,lastNo) <= 0) { 
				System.out.println(" AHA :"+lastNo+" con :"+(rpRun.compareTo(rpNo)!=0));
				if (rpRun.compareTo(rpNo)==0){
					System.out.println(" SSS :"+lastNo);
					Rtmpfrcp rs = new Rtmpfrcp();
					// The periodic value is the first six characters of the cancelDate.
					rs.set("periodic",canformNew.get("cancelDate").substring(0,6));
					rs.set("docCode",canformNew.get("docCode"));
					// A deptCode whose trimmed length is 4 maps to branch "000". Any other
					// deptCode is copied unchanged.
					if(canformNew.get("deptCode").trim().length()==4)
						rs.set("branch","000");
					else rs.set("branch",canformNew.get("deptCode"));
					rs.set("rpNo",rpRun);
					rs.set("cancelDate",canformNew.get("cancelDate"));
					rs.set("sysDate",DateInfo.sysDate());
					// The box and date fields are filled with zero strings, because a cancelled
					// form has no frp warehouse record to take them from.
					rs.set("oldBox","0000000");
					rs.set("curBox","0000000");
					rs.set("putOnDate","00000000");
					rs.set("status",canformNew.get("status"));
					rs.set("statusDate","00000000");
					rs.set("userID",canformNew.get("userID"));
					rs.set("adminBox","00000000");
					vinfo.add(rs.getBytes());
				} 
				rpRun = M.addnum(rpRun,"1");
			}
			isFind = canformNew.next();
		}
		System.out.println(" ### vinfo.size() = "+vinfo.size());
		return vinfo;
	}
}
