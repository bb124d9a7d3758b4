/*
 * Builds a monthly file of new policies for a region from daily underwriting records, one row per
 * receipt found for each policy in trpctrl or histrpctrl. It then copies the unchecked rows,
 * together with each receipt's current status, into a temp file and returns its name, counts and
 * fixed layout. execute chooses buildNewFileOld or buildNewFileNew from the search date and
 * option; both pick date ranges and call searchAllData, which walks them day by day through
 * searchDataByDate. trp, histrp, ptrp and daily are shared fields. searchDataByDate switches trp
 * and histrp to key 3 and loadToCheck switches them to key 0, so each scan sets its key before
 * reading.
 */
package rte.bl.insuredocument.warehouse.trp;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class RteSearchTRPStatusP implements Task{
	
	String region;
	String status;
	String yyyymm;
	String searchDate ;
	Mrecord ptrp ;
	Mrecord trp;
	Mrecord histrp;
	Mrecord refuse;
	
	String fname;
	/**
	 * Set when more than four parameters are given; it lifts the region filter in searchDataByDate
	 * and enables the P and U counts.
	 */
	boolean newver;
	
	TempMasicFile temp;
	Mrecord daily,appln;
	TempMasicFile tmpCopy ;
	/**
	 * Execute method<br>
	 * @param parameter 
	 *        0 : search date (yyyymmdd) <br>
	 *        1 : region, 000 for NPH <br>
	 *        2 : status, only P is supported <br>
	 *        3 : option Y,N,C (1 character) <br>
	 *        4 : any value, marks the new version <br>
	 * @see Result
	 */

	public Result execute(Object parameter){
		// A non-array parameter returns status -1; a String[] also passes this check.
		if(!(parameter instanceof Object[])) return new Result("Invalid Parameter  : Object [] {status,region,yyyymm}",-1);
		Object[] param = (Object[])parameter;
		this.newver=false;
		if(param.length>4)this.newver=true;		
		this.searchDate=(String)param[0] ;
		
		java.lang.System.out.println("search Date (RTE) : "+this.searchDate);
		
		// The first six characters of searchDate name the month of the file and of the daily file.
		this.yyyymm = this.searchDate.substring(0,6);
		this.region = (String)param[1];
		
		this.status=(String)param[2];		
		String option=(String)param[3];
		

		String withhead = this.region ;

		// Any region other than 999 is replaced by its main branch in the file name.
		if(this.region.compareTo("999")!=0)
		withhead=UNW.getMainBranch(this.region);
			
		try {
			this.trp=CFile.opens("trpctrl@receipt");
			this.histrp=CFile.opens("histrpctrl@receipt");
			
			if(this.status.charAt(0)=='P'){
			
				this.fname="ptrp" + yyyymm+withhead+"@insuredocument";
				// Rebuilds when the option is Y or the file is missing; dates from 25570715 onward
				// (string comparison) use the new half-month build.
				if(option.charAt(0)=='Y' || !CFile.isFileExist(fname)){
					if(M.cmps(this.searchDate, "25570715")>=0)
						this.buildNewFileNew() ;
					else
					{
						this.buildNewFileOld() ;
					}
				}else if(option.charAt(0)=='C'){
					if(CFile.isFileExist(fname)){
						// Option C with an existing file returns status 1 without loading; other
						// options reuse the existing file.
						return new Result("",1);
					}
				}
			}else{
				java.lang.System.out.println("status............."+this.status);
				// Any status but P ends in the catch as status 2.
				throw new Exception("Not for other status EXCEPT P status!!!");
			}
			Vector vt=loadToCheck();

			return new Result(vt,0);
		}catch(Exception e){
			return new Result(e.getMessage(),2);
		}finally{
			CFile.close(this.daily, this.ptrp, this.histrp, this.trp);
		}
		
	}
	
	public void buildNewFileOld() throws Exception
	{
		trp.start(1);
		histrp.start(1);
		CFile.build(fname);
		this.ptrp=CFile.opens(fname);
		// Region 000 scans days 01 to 31 of the month.
		if(region.compareTo("000")==0)
		{
			String fromdate = this.yyyymm + "01" ;
			String todate = this.yyyymm + "31" ;
			searchAllData(this.yyyymm, fromdate, todate) ;
		}
		else
		{
			String fromdate = this.yyyymm + "01" ;
			String todate = this.yyyymm + "10" ;	
			searchAllData(this.yyyymm, fromdate, todate) ;
			
			// Other regions scan days 01 to 10, then days 11 to 31 of the previous month, e.g.
			// 255411 gives 25541101..25541110 then 25541011..25541031. this.yyyymm stays on the
			// previous month afterwards.
			this.yyyymm = DateInfo.previousMonth(this.yyyymm + "01").substring(0, 6) ;
			fromdate = this.yyyymm + "11" ;
			todate = this.yyyymm + "31" ;
				searchAllData(this.yyyymm, fromdate, todate) ;
		}		
	}

	public void buildNewFileNew() throws Exception
	{
		trp.start(1);
		histrp.start(1);		
		CFile.build(fname);
		this.ptrp=CFile.opens(fname);

		String startdate="";
		String enddate ="";
		String check = this.searchDate.substring(6) ;

		if(this.searchDate.equals("25570715"))
		{
			// June days are read from the June daily file; searchAllData opens it from this.yyyymm.
			this.yyyymm = DateInfo.previousMonth(this.yyyymm + "01").substring(0, 6) ;
			this.searchAllData(this.yyyymm, this.yyyymm + "11", this.yyyymm + "31") ;
			// Restores the search month for the July scan and the file's month fields.
			this.yyyymm = this.searchDate.substring(0, 6) ;
			startdate = "25570701";
			enddate = "25570715";
		}
		else if(this.searchDate.substring(6).equals("15"))
		{
			startdate = this.searchDate.substring(0,6)+"01";
			enddate = this.searchDate;
		}
		else
		{
			startdate = this.searchDate.substring(0,6)+"16";
			enddate = this.searchDate.substring(0,6)+DateInfo.daysInMonth(this.searchDate.substring(0,6));
		}		
		java.lang.System.out.println("search date : "+this.searchDate);
		java.lang.System.out.println("start date  : "+startdate);
		java.lang.System.out.println("end date    : "+enddate);
		
		this.searchAllData(this.yyyymm, startdate, enddate) ;
	}
	
	private Vector loadToCheck() throws Exception{
		// The names and lengths must line up by index; the temp layout and the returned vector
		// both use them.
		String fname[]={"regionCode","rpNo","typePol","policyNo","preNameCode","firstName",
				"lastName","premium","policyDate","alreadyCheck","reserved","rpStatus","rpStatusDate"} ;
		int flength[]={3,12,1,8,30,30,30,9,8,1,1,1,8} ;
		int countI=0,countOther=0,count9=0,countP=0,countU=0;
		
		Vector vt=new Vector();
		// Reopened because a fresh build leaves ptrp positioned at its last insert, and when the
		// file was reused ptrp is still null.
		if(this.ptrp!=null) this.ptrp.close();
		this.ptrp=CFile.opens(this.fname);
		this.temp=new TempMasicFile("insureapp",fname,flength);
		// The key adds receipt status and status date to region and receipt number.
		this.temp.keyField(false, false, new String[]{"regionCode","rpNo","rpStatus","rpStatusDate"});
		this.temp.buildTemp();
		
		// Key 0 is the one the equal(rpNo) lookups below use.
		this.trp.start(0) ;
		this.histrp.start(0) ;
		boolean ht=this.ptrp.first();
		
java.lang.System.out.println("start write temp................");
		while(ht){
			if(this.ptrp.get("alreadyCheck").charAt(0)=='0' ||
					this.ptrp.get("alreadyCheck").charAt(0)==' ') {
				if (this.ptrp.get("typePol").charAt(0)=='I'){
					countI++;
				}else if(this.newver && this.ptrp.get("typePol").charAt(0)=='P'){
					countP++;
				}else if(this.newver && this.ptrp.get("typePol").charAt(0)=='U'){
					countU++;
				}else if(this.ptrp.get("rpNo").charAt(4)=='9'){
					count9++;
				}else{
					countOther++;
				}
				
				// trpctrl is preferred over histrpctrl; a row found in neither is counted but not
				// written to the temp file.
				if(this.trp.equal(this.ptrp.get("rpNo")))
				{
					insertTmpCopy(this.ptrp.copy(), this.trp.copy()) ;
				}
				else if(this.histrp.equal(this.ptrp.get("rpNo")))
				{
					insertTmpCopy(this.ptrp.copy(), this.histrp.copy()) ;
				}
			}
			ht=this.ptrp.next();
		}
java.lang.System.out.println("write temp................success");
		vt.addElement(this.temp.name());
		vt.addElement(M.itoc(countI));
		vt.addElement(M.itoc(countOther));
		vt.addElement(M.itoc(count9));
		// Same positional order as the other search: name, three counts, names, lengths, then P
		// and U counts.
		vt.addElement(fname);
		vt.addElement(flength);
		vt.addElement(M.itoc(countP));
		vt.addElement(M.itoc(countU));
		return vt;
	}

	
	public void searchAllData(String yyyymm, String fromdate, String todate) throws Exception
	{
		// A single space gives one pass with a blank attachment code; region 000 gives one pass
		// per character of the string.
		String branch = " " ;

		if (this.region.compareTo("000") == 0)
			branch = "NPH" ;
		
		// The daily file is opened from this.yyyymm, which the build routines set before calling.
		this.daily = CFile.opens("daily"+this.yyyymm+"@cunderwrite");		
		this.daily.start(3) ;

		// Each attachment code is searched day by day over the date range
		for (int i = 0; i < branch.length(); i++) {
			String branch1 = branch.substring(i, i + 1);
			String date = fromdate;
			while (date.compareTo(todate) <= 0) {
				this.searchDataByDate(branch1, date, this.yyyymm);
				// Pauses 500 ms after each day.
				Thread.sleep(500) ;
				date = M.nextdate(date, 1);
			}
		}
		this.daily.close();
		// Cleared so execute's finally block no longer refers to the closed file.
		this.daily = null;
	}
	
	void insertTmpCopy(Record rb, Record rcdstatus)
	{
		this.temp.set(' ') ;
		this.temp.set("regionCode", rb.get("regionCode")) ;
		this.temp.set("rpNo", rb.get("rpNo"));
		this.temp.set("typePol", rb.get("typePol"));
		this.temp.set("policyNo", rb.get("policyNo"));
		this.temp.set("preNameCode", rb.get("preNameCode"));
		this.temp.set("firstName", rb.get("firstName"));
		this.temp.set("lastName", rb.get("lastName"));
		this.temp.set("premium", rb.get("premium"));
		this.temp.set("policyDate", rb.get("policyDate"));
		this.temp.set("alreadyCheck", rb.get("alreadyCheck"));			
		this.temp.set("reserved",rb.get("reserved")) ; 
		this.temp.set("rpStatus",rcdstatus.get("currentStatus"));
		this.temp.set("rpStatusDate", rcdstatus.get("statusDate"));
		this.temp.insert();
	}
	
	public void searchDataByDate(String branch, String date, String yyyymm) throws Exception
	{
java.lang.System.out.println(this.region+"   att----------------------"+branch+"---------------poldate------------------"+date);
		// The daily key is the attachment code followed by the two-digit day; the scan stops at
		// the first record whose pair differs.
		String poldate = date.substring(6);
		boolean ht=daily.equalGreat(branch+poldate);
		while (ht) {
			if(!(branch+poldate).equals(daily.get("attachment")+daily.get("policyDate"))) break;
			java.lang.System.out.println("-----in daily----------  "+ptrp.get("policyNo")+"  -------------------");
			if(!this.newver)
			{
				// In the old version records from other regions are skipped.
				if (!(this.region.compareTo("000") == 0 || this.region.compareTo(this.daily.get("regionCode")) == 0))
				{
					ht=daily.next();
					continue;
				}
			}
			// Policy type R records are skipped.
			if(daily.get("policyType").charAt(0)=='R'){
				ht=daily.next();
				continue;
			}
			this.ptrp.set(' ');
			this.ptrp.set("policyNo", this.daily.get("policyNo"));
			this.ptrp.set("regionCode", this.daily.get("branch")) ;
			this.ptrp.set("typePol", this.daily.get("policyType")) ;
			this.ptrp.set("premium", this.daily.get("totalPremium")) ;
			// The stored policy date is the month prefix plus the daily record's day.
			this.ptrp.set("policyDate", yyyymm+this.daily.get("policyDate")) ;

			// When yymm is not four characters the name fields stay blank, but the receipts are
			// still inserted.
			if(daily.get("yymm").trim().length()!=4){
				java.lang.System.out.println(daily.get("yymm")+"   "+daily.get("policyNo")+"   "+daily.get("applicationNo"));
			}else{

				this.appln = CFile.opens("appln" + daily.get("yymm")+ "@cunderwrite");
				if(this.appln.equal(daily.get("applicationNo"))){
					this.ptrp.set("preNameCode", this.appln.get("preName"));
					this.ptrp.set("firstName", this.appln.get("firstName"));
					this.ptrp.set("lastName", this.appln.get("lastName"));
				}
				this.appln.close();
			}

			this.ptrp.set("alreadyCheck", "0");
			
			java.lang.System.out.println("-----<<<<<<<<----------  "+ptrp.get("policyNo")+"  ------>>>>>>>-------------");
			
			// One row is inserted per receipt on the policy, first from trpctrl and then from
			// histrpctrl; a policy without receipts adds nothing.
			this.trp.start(3) ;
			ht=trp.equal(this.ptrp.get("policyNo")) ;
			
			while (ht && this.ptrp.get("policyNo").compareTo(this.trp.get("policyNo"))==0)
			{ 
				this.ptrp.set("rpNo", this.trp.get("rpNo"));
java.lang.System.out.println("trp............................"+this.trp.get("rpNo"));
				this.ptrp.insert();
				ht=trp.next() ;
			}

			histrp.start(3) ;
			ht=histrp.equal(this.ptrp.get("policyNo")) ;
			while (ht && this.ptrp.get("policyNo").compareTo(this.histrp.get("policyNo"))==0)
			{ 
				this.ptrp.set("rpNo", this.histrp.get("rpNo"));
java.lang.System.out.println("his trp............................"+this.histrp.get("rpNo"));
				this.ptrp.insert();
				ht=histrp.next() ;
			}
			// ht was reused by the receipt loops, so it is reset here from the daily cursor.
			ht=daily.next();
		}
	}

	public static void main(String[] args) {
		RteSearchTRPStatusP self = new RteSearchTRPStatusP() ;
		// Runs the new-version build for month 255411 and region 000 with option Y.
		self.execute(new String[] { "255411", "000", "P", "Y", "true" } );
	}

}
