/*
 * Builds a temporary report file of sales-structure positions for a month range. execute reads a
 * start month, an end month and a selector whose first character 'N' or 'L' picks getBySai or
 * getByFai. It then returns the temp file's field names, widths and name. Each row pairs a
 * structure id with its own name and position and its parent's name and position, plus a percent.
 * The helpers pick the current structure file or an older one from sameYear and endMonth.
 * positionName sets the shared metro field as a side effect, which the row loops read right after
 * calling it. everUnclear searches the monthly uc files and then olducrp for a sales id inside the
 * range.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class RteKhathatongPrize implements Task {
	Object result = null;
	String startMonth = "";
	String endMonth = "";
	String BY = "";
	/**
	 * This is true when the first four characters of endMonth equal the current system year; then
	 * struct@sales is read. Otherwise characters 2-5 name an older file, so endMonth "255312"
	 * gives "str5312@sales".
	 */
	boolean sameYear;
	
	public Result execute(Object o){
		
		if(!(o instanceof Object[])){
			return new Result("Invalid Parameter  : Object [] ", -1);
		}
		
		try{
			Object[] objs = (Object[])o;
			startMonth = (String)objs[0];
			endMonth = (String)objs[1];
			BY = (String)objs[2];
			sameYear = endMonth.substring(0,4).compareTo(DateInfo.sysDate().substring(0,4)) == 0;
			
			// Months are six-character yyyymm strings compared as text, so any start month earlier
			// than "255201" is rejected.
			if(startMonth.compareTo("255201") < 0){
				throw new Exception(M.stou("\u00e0\u00b4\u00d7\u00cd\u00b9\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
			}
			
			person = CFile.opens("person@sales");
			sname = CFile.opens("name@sales");
			operson = CFile.opens("oldperson@sales");
			osname = CFile.opens("oldname@sales");
			
			Vector rtnVec = new Vector();
			
			// A selector starting with any other character builds no temp file in this call.
			if(BY.charAt(0) == 'N'){
				getBySai();
			}else if(BY.charAt(0) == 'L'){
				getByFai();
			}
			
			// The caller gets field names, widths and the temp file name in that order. field and
			// len are parallel, so nname pairs with width 80.
			rtnVec.addElement(field);
			rtnVec.addElement(len);
			rtnVec.addElement(temp.name());
			return new Result(rtnVec, 0);			
		}catch(Exception e){
			return new Result(e.getMessage(), 1);
		}
	}
	
	TempMasicFile temp;
	Mrecord person,sname, operson, osname;
	String[] field = {"metro","nsaleID","nstrid","nname","nposition","oname","oposition","percent"};
	int[] len = {1,10,10,80,50,80,50,6};
	
	private void getBySai() throws Exception{
		temp = new TempMasicFile("rptinsure",field, len);
		// The key is metro then nstrid, so rows group by the metro flag that positionName derives
		// from each id.
		temp.keyField(false,false, new String[] {"metro","nstrid"});
		temp.buildTemp();
		Mrecord str = null;
		if(sameYear)
			str = CFile.opens("struct@sales");
		else 
			str = CFile.opens("str"+endMonth.substring(2,6)+"@sales");
		
		// The scan starts at the first key after "N" and stops at the first strid not beginning
		// with 'N', so it relies on the file's strid order. Ids with 'C' at index 4 are skipped.
		boolean ok = str.great("N");
		while(ok && str.get("strid").charAt(0) == 'N'){
			if(str.get("strid").charAt(4) != 'C'){
				temp.set("nsaleID",str.get("salesID")); 
				temp.set("nstrid",str.get("strid"));
				temp.set("nname",getSaleName(temp.get("nstrid")));
				temp.set("nposition",positionName(temp.get("nstrid")));
				// metro is copied here right after positionName(nstrid) has set it, because the
				// positionName call for the parent two lines later overwrites it.
				temp.set("metro",metro);
				temp.set("oname",getSaleName(str.get("parentStrid")));
				temp.set("oposition",positionName(str.get("parentStrid")));
			    temp.set("percent",getPercent(temp.get("nstrid")));
			    // When getSaleName finds no person it returns the strid itself, and a strid
			    // starting with 'N' that has 'Y' at index 4 then passes this test. The row then
			    // takes the parent's name with a suffix.
			    if((temp.get("nname").trim()).charAt(0) == 'N' && (temp.get("nname").trim()).charAt(4) == 'Y'){
			    	temp.set("nname", (temp.get("oname"))+M.stou("(\u00c3\u00d1\u00a1\u00c9\u00d2\u00a1\u00d2\u00c3)"));
			    }
			    temp.insert();
			}
			
			ok = str.next();
		}
	}
	
	
	private void getByFai() throws Exception{
		temp = new TempMasicFile("rptinsure",field, len);
		temp.keyField(false,false, new String[] {"metro","nstrid"});
		temp.buildTemp();
		Mrecord str = null;
		
		if(sameYear)
			str = CFile.opens("struct@sales");
		else 
			str = CFile.opens("str"+endMonth.substring(2,6)+"@sales");
		
		boolean ok = str.great("L");
		while(ok && str.get("strid").charAt(0) == 'L'){
			if(str.get("strid").charAt(4) != 'C'){
				temp.set("nsaleID",str.get("salesID"));
				temp.set("nstrid",str.get("strid"));
				temp.set("nname",getSaleName(temp.get("nstrid")));
				temp.set("nposition",positionName(temp.get("nstrid")));
				temp.set("metro",metro);
				temp.set("oname",getSaleName(str.get("parentStrid")));
				temp.set("oposition",positionName(str.get("parentStrid")));
			    // 'L' rows get a percent from their own sales id via getPercentFai, while 'N' rows
			    // get one from their children through getPercent.
			    temp.set("percent",getPercentFai(str.get("salesID")));
			    if((temp.get("nname").trim()).charAt(0) == 'L' && (temp.get("nname").trim()).charAt(4) == 'Y'){
			    	temp.set("nname", (temp.get("oname"))+M.stou("(\u00c3\u00a1.)"));
			    }
				temp.insert();
			}
			
			ok = str.next();
			
		}
	}
	
	public String getPercentFai(String ssaleId) throws Exception{
		if(everUnclear(ssaleId)){
			return "<100";
		}else
			return "100";
	}
	
	/**
	 * Index 2 is positioned at strid, and the loop continues while parentStrid equals strid, so it
	 * visits each child of strid. Every child counts in totalperson, and those that everUnclear
	 * reports also count in totalclear. With no children, totalperson stays "00000" and an empty
	 * percent is returned before the division.
	 */
	public String getPercent(String strid) throws Exception{
		Mrecord str = null;
		
		if(sameYear)
			str = CFile.opens("struct@sales");
		else 
			str = CFile.opens("str"+endMonth.substring(2,6)+"@sales");
		
		str.start(2);
		
		String totalperson = "00000";
		String totalclear = "00000";
		boolean ok = str.equal(strid);
		
		while(ok && strid.compareTo(str.get("parentStrid")) == 0){
			totalperson = M.inc(totalperson);
			
			if(everUnclear(str.get("salesID")))
				totalclear = M.inc(totalclear);
			
			ok = str.next();
		}
		
		if(totalperson.equals("00000"))
			return "";
		String result = M.subnum(totalperson, totalclear);
		return M.divide(result+"00",totalperson,2);
	}
	
	/**
	 * The first pass walks each month from startMonth to endMonth. It checks only months from
	 * "255204" onward whose uc file has fileStatus of at least 2, and it needs an exact
	 * departSalesID match after equalGreat. Every branch advances mon, so the loop ends. The
	 * second pass returns true for any olducrp row of this id whose month lies inside the range,
	 * both ends included.
	 */
	private boolean everUnclear(String ssaleId) throws Exception{
		String mon = startMonth;
		//Search in All branch
		while(mon.compareTo(endMonth) <= 0){
			if(mon.compareTo("255204") >= 0 && Masic.fileStatus("uc"+mon+"@cbranch") >= 2){
				Mrecord uc = CFile.opens("uc"+mon+"@cbranch");
				uc.start(1);
				
				if(uc.equalGreat(ssaleId) && ssaleId.compareTo((uc.get("departSalesID"))) == 0){
					System.out.println(ssaleId+"      "+mon);
					return true;					
				}
				mon = DateInfo.nextMonth(mon);
			}else
				mon = DateInfo.nextMonth(mon);
		}
		
		//Search in olducrp
		Mrecord oducrp = CFile.opens("olducrp@insuredocument");
		oducrp.start(3);
		boolean ok = oducrp.equalGreat(ssaleId);
		while(ok && ssaleId.compareTo((oducrp.get("departSalesID")))==0){
			if(startMonth.compareTo(oducrp.get("month")) <= 0 && endMonth.compareTo(oducrp.get("month")) >= 0){
				System.out.println(ssaleId+"      "+oducrp.get("month")+"   "+oducrp.get("strID"));
				return true;
			}
			
			ok = oducrp.next();
		}
		
		return false;		
	}
	
	private String metro;
	/**
	 * The first character chooses the prefix. For 'N' and 'O' ids, character 1 equal to '2' sets
	 * metro "1" and anything else sets "2", and characters 2-3 go to M.subnum with "10". For all
	 * other ids, M.ctoi of characters 1-3 is compared with 500 to set metro and the suffix.
	 */
	private String positionName(String strid){
		String position = "";
		
		if(strid.charAt(0) == 'N')
			position = M.stou("\u00bc\u00a8\u00a1.\u00ca\u00d2\u00c2\u00cf ");
		else if(strid.charAt(0) == 'O')
			position = M.stou("\u00bc\u00cd.\u00bd\u00e8\u00d2\u00c2\u00cf ");
		else if(strid.charAt(0) == 'L')
			position = M.stou("\u00bc\u00a8\u00a1.\u00bd\u00e8\u00d2\u00c2\u00cf ");
		
		if("NO".indexOf(strid.charAt(0)) >= 0){
			if(strid.charAt(1) == '2'){
				position += (M.stou("\u00b9\u00a4\u00c3\u00cb\u00c5\u00c7\u00a7 "));
				metro = "1"; 
			}else{ 
				position += (M.stou("\u00c0\u00d9\u00c1\u00d4\u00c0\u00d2\u00a4 "));
				metro = "2";
			}
			
			position += M.subnum(strid.substring(2, 4), "10");
		}else{
			if(M.ctoi(strid.substring(1, 4)) >= 500){
				metro = "1";
				position += (M.stou("\u00b9\u00a4\u00c3\u00cb\u00c5\u00c7\u00a7 "));
				position += M.subnum(strid.substring(1, 4), "500");
			}else{
				metro = "2";
				position += (M.stou("\u00c0\u00d9\u00c1\u00d4\u00c0\u00d2\u00a4 "));
				position += M.edits(strid.substring(1, 4));
			}
		}	
		
		return position;	
	}
	
	/**
	 * The strid is resolved to a salesID through the structure file; if it is absent, the strid
	 * itself serves as the id. The current person file is tried first, then the old one. If
	 * neither holds the id, or the name row is missing, the strid is returned as the name. The
	 * suffix for 'N' ids with 'Y' at index 4 is added only when a person row was found.
	 */
	private String getSaleName(String strid) throws Exception{
		String name = strid;
		boolean isolder = false;
		
		if(strid.charAt(0) == 'N' && strid.charAt(4) == 'Y')	
			isolder = true;
		
		String sid = strid;
		Mrecord str = null;
		
		if(sameYear)
			str = CFile.opens("struct@sales");
		else 
			str = CFile.opens("str"+endMonth.substring(2,6)+"@sales");
		
		if(str.equal(strid)){
			sid = str.get("salesID");
		}
		
		person.start(0);	operson.start(0);
		if(person.equal (sid)){
			if(sname.equal(person.get("nameID"))){
				name = Prename.getAbb(sname.get("preName"))+sname.get("firstName")+" "+sname.get("lastName");
			}
			if(isolder){
				name += (M.stou(" (\u00c3\u00a1.)"));
			}
		}else if(operson.equal(sid)){
			if(osname.equal(operson.get("nameID"))){
				name = Prename.getAbb(osname.get("preName"))+osname.get("firstName")+" "+osname.get("lastName");
			}
			if(isolder){
				name += (M.stou(" (\u00c3\u00a1.)"));
			}
		}
		
		return name;		
	}
}
