/*
 * Builds temporary report files from one year's confirmation records, which are read from the
 * nconfirm_oconfirm and nconfirm_iconfirm files. The constructor opens these files for the given
 * year. Each report method then builds a fresh TempMasicFile into the shared temps field (and
 * tempa for the summary). Next it runs a helper over both confirmation files, and the helper
 * writes matching rows into whichever temps is current. Receipt, sales and book files are opened
 * while the report runs. Detail reports whose range spans two years reopen the per-year files for
 * the end year, and those stay open on the instance for later calls.
 */
package rte.bl.insuredocument.confirm;

import manit.M;
import manit.Mrecord;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class ConfirmReportData {
		/**
		 * The four per-year files. The constructor opens them, the two-year detail reports reopen
		 * them, and every report method reads from them.
		 */
		Mrecord oconfirm,iconfirm,repname,tabian;
		/**
		 * Column names and widths of the answer summary file, matched by position. Date is 6 wide
		 * because it holds only the first six characters of ansDate.
		 */
		String afield[] = {"date","type","policy","totans","totret","totlose","premium","reserve"};
		int alen[] = {6,1,8,2,2,2,9,1};
		/**
		 * Columns of the sent summary. totrp is 2 wide and holds the receipt count worked out in
		 * getDataToPrint.
		 */
		String sfield[] = {"date","type","totrp","reserve"};
		int slen[] = {6,1,2,1};				
		/**
		 * tempa is built only by dataSumary. temps is replaced by each report method, so a helper
		 * must only run after its caller has built a temps with the fields the helper sets.
		 */
		TempMasicFile tempa,temps;
		/**
		 * The receipt control files are opened on each getDataDetailNotAns call. bookforlose,
		 * sname and oldname are opened once, on the first getFromBook call.
		 */
		Mrecord orctrl,irctrl,wrctrl,corctrl,circtrl, bookforlose, sname, oldname;

		/**
		 * The year is appended to each file name, so every report reads only that year's data
		 * unless a two-year range reopens the files.
		 */
		public ConfirmReportData (String year) throws Exception
		{
				oconfirm = CFile.opens	("nconfirm_oconfirm" + year + "@insuredocument"); 
				iconfirm = CFile.opens	("nconfirm_iconfirm" + year + "@insuredocument"); 	
			 	repname = CFile.opens	("confirm_repname" + year + "@insuredocument");
			 	tabian = CFile.opens ("confirm_tabianletter"+ year+ "@insuredocument");

		}

		/**
		 * Both temp files must be built before getDataToPrint runs, because it writes to both. The
		 * array holds the answer file first and the sent file second.
		 */
		public TempMasicFile [] dataSumary (char status) throws Exception
		{	
			tempa = new TempMasicFile ("rptinsure",afield,alen);
			tempa.keyField(true,false, new String[]{"date"});
			tempa.buildTemp();
			
			temps = new TempMasicFile ("rptinsure",sfield,slen);
			temps.keyField(true,true,new String[]{"date"});
			temps.buildTemp();
			
			// Both confirmation files feed the same two temp files, so their rows are combined in
			// one report.
			getDataToPrint(status, oconfirm);
			getDataToPrint(status, iconfirm);
			
			return new TempMasicFile [] {tempa,temps};
		}
		
		/**
		 * sdate and edate are compared as strings with each record's sdate, so they must share its
		 * format; their first four characters are taken as the year. A bcode of "000" selects
		 * every branch.
		 */
		public TempMasicFile dataConfirmNotAns (char status, String sdate, String edate, String bcode) throws Exception
		{				
			String 	sfi[]= {"branch", "policy", "name","payperiod", "rpno", "premium",
			 						 "senddate", "branchBook", "address1", "address2", "salename", "reserve"};
			int slen[] = {3, 8,50,15,15,9,8,20,100,100,50,3}; 						

			temps = new TempMasicFile ("rptinsure",sfi,slen);
			temps.keyField(false, false, new String[]{"branch", "policy","payperiod", "rpno"});
			temps.buildTemp();
			
			getDataDetailNotAns(oconfirm, status, sdate, edate, bcode);			
			getDataDetailNotAns(iconfirm, status, sdate, edate, bcode);
			
			// the period spans two years: read the end year's files from January 1st
			if(sdate.substring(0,4).compareTo(edate.substring(0,4)) !=0)
			{					
					// Only the start and end years are read, so a range spanning more than one
					// year boundary skips the years in between.
					String year = edate.substring(0,4);
					oconfirm = CFile.opens	("nconfirm_oconfirm" + year + "@insuredocument"); 
					iconfirm = CFile.opens	("nconfirm_iconfirm" + year + "@insuredocument"); 	
				 	repname = CFile.opens	("confirm_repname" + year + "@insuredocument");
				 	tabian = CFile.opens ("confirm_tabianletter"+ year+ "@insuredocument");
					
					// Starting at the first day of the end year makes the second pass cover the
					// end year's file up to edate.
					sdate = year + "0101";
					getDataDetailNotAns(oconfirm, status, sdate, edate, bcode);
					getDataDetailNotAns(iconfirm, status, sdate, edate, bcode);
			}
		
			return temps;	
		}	
		
		/**
		 * Unlike the not-answered report, this one filters on ansDate, and its rows are keyed by
		 * branchBook.
		 */
		public TempMasicFile dataConfirmDet (char status, String sdate, String edate) throws Exception
		{			
		String 	sfi[]= {"branchBook", "policy", "name","payperiod", "rpno", "premium",
													"salename", "date"};
						int slen[] = {20, 8,50,15,15,9,50,8};

			temps = new TempMasicFile ("rptinsure",sfi,slen);
			temps.keyField(true,true, new String[]{"branchBook"});
			temps.buildTemp();
			
			getDataDetail(oconfirm, status, sdate, edate);			
			getDataDetail(iconfirm, status, sdate, edate);
			
			// This is the same end-year pass as in dataConfirmNotAns, using the same reopening and
			// the same January 1st start.
			if(sdate.substring(0,4).compareTo(edate.substring(0,4)) !=0)
			{					
					String year = edate.substring(0,4);
					oconfirm = CFile.opens	("nconfirm_oconfirm" + year + "@insuredocument"); 
					iconfirm = CFile.opens	("nconfirm_iconfirm" + year + "@insuredocument"); 	
				 	repname = CFile.opens	("confirm_repname" + year + "@insuredocument");
				 	tabian = CFile.opens ("confirm_tabianletter"+ year+ "@insuredocument");
					
					sdate = year + "0101";				
					getDataDetail(oconfirm, status, sdate, edate);
					getDataDetail(iconfirm, status, sdate, edate);
			}
		
			return temps;		
	}			
	
	/**
	 * Writes a row for each record of the given status whose ansType is 'N', whose sdate lies
	 * within sdate..edate inclusive, and whose branch matches bcode. Only records with a non-blank
	 * policy number are written.
	 */
	public void getDataDetailNotAns(Mrecord data, char status, String sdate, String edate,
	String bcode) throws Exception
	{
			String rprem = "000";
			
			// These files are reopened on every call, so a two-year report opens them four times.
			orctrl = CFile.opens("orctrl@receipt");
			wrctrl = CFile.opens("wrctrl@receipt");
			irctrl = CFile.opens("irctrl@receipt");
			
			corctrl = CFile.opens("corctrl@receipt");
			circtrl = CFile.opens("circtrl@receipt");
			
			for (boolean r = data.first(); r; r = data.next())
			{
					// The branch test needs bookNo2 to be at least three characters before taking
					// its prefix, unless bcode is "000".
					if((bcode.compareTo("000") == 0 ||
							data.get("bookNo2").trim().length() >= 3) &&  
							(bcode.compareTo("000")== 0 || 
							bcode.compareTo(data.get("bookNo2").substring(0,3)) == 0)
							&& 	sdate.compareTo(data.get("sdate")) <= 0 && edate.compareTo(data.get("sdate")) >=0
							&& status == data.get("status").charAt(0)
							&& data.get("ansType").charAt(0) == 'N')
					{
						// The row is first filled with spaces. The blank-salename test below
						// depends on nothing carrying over from the previous row.
						temps.set((char)32);
						if(data.get("policyNo").trim().length() != 0)
						{						
								temps.set("branch", data.get("bookNo2").substring(0,3));
								temps.set("branchBook", data.get("bookNo2"));
								temps.set("policy", data.get("policyNo"));
								temps.set("rpno", data.get("rpNo"));
								temps.set("payperiod",data.get("payPeriod")); 
								temps.set("name", data.get("name").trim());
								temps.set("address1", data.get("address1") );
								temps.set("address2", data.get("address2") );
									
								temps.set("senddate", data.get("sdate"));
								
								// The sales name is looked up in repname by bookNo1. When it is
								// missing or blank, getFromBook supplies a name from the
								// book-for-lose file.
								if(repname.equal(data.get("bookNo1")))
								{
									temps.set("salename", repname.get("name"));
								}
								if(temps.get("salename").trim().length() == 0)
										temps.set("salename", this.getFromBook(temps.get("rpno"), temps.get("policy")));													
								// Type 'O' tries orctrl, then wrctrl if the result compares to
								// zero. Types 'W' and 'I' use their own control file, and every
								// lookup falls back to the matching c-file.
								if(data.get("typeOfpolicy").charAt(0) == 'O')
								{
									rprem = this.getPremium( data.get("rpNo") ,orctrl, corctrl);
									if (M.cmps(rprem, "0") == 0)
										rprem = this.getPremium( data.get("rpNo") , wrctrl, corctrl);	
								}
								else if (data.get("typeOfpolicy").charAt(0) == 'W')								
									rprem = this.getPremium( data.get("rpNo") ,wrctrl, corctrl);										
								else if (data.get("typeOfpolicy").charAt(0) == 'I')									
									rprem = this.getPremium( data.get("rpNo") ,irctrl, circtrl);
								
								// When every receipt lookup yields zero, the premium stored on the
								// confirmation record is used.
								if(M.cmps(rprem , "0") == 0)	
									rprem = data.get("premium");
									
								temps.set("premium", rprem);
								temps.insert();	
					}
				}
			}
	}

	/**
	 * Receipt keys are at most 12 characters, so a longer number is cut to its first 12 before the
	 * lookup. "00000000" is returned when neither file holds the key.
	 */
	private String getPremium(String rpNo, Mrecord wr, Mrecord cor)
	{
		if(rpNo.trim().length() > 12)
			rpNo = rpNo.substring(0,12);
		if(wr.equal(rpNo))
			return wr.get("premium");
		
		if(cor.equal(rpNo))
			return cor.get("premium");
		
		return "00000000";
	}
	
	/**
	 * Returns the requester's name with a position label, or "" when no book entry matches both
	 * the receipt number and the policy.
	 */
	private String getFromBook(String rpno, String policy) throws Exception
	{
		// bookforlose being null marks the first call. The three files are opened once and reused
		// after that.
		if( bookforlose == null)
		{
			bookforlose = CFile.opens("confirm_bookforloserp@insuredocument");	
			sname = CFile.opens("name@sales");
			oldname = CFile.opens("oldname@sales");
			sname.start(1);
			oldname.start(1);
		}
		
		System.out.println("rpno........................."+rpno + "    " + policy);
		// The range suffix is dropped, so "12345678-15" becomes "12345678". A dash at position 0
		// is left in place.
		int pos = rpno.indexOf("-");
		if(pos > 0) 
			rpno = rpno.substring(0,pos);
		
		// equalGreat moves to the first key at or after rpno. The exact rpNo and policyNo checks
		// reject a near match.
		if(bookforlose.equalGreat(rpno) && 
				rpno.compareTo(bookforlose.get("rpNo"))==0 &&
				policy.compareTo(bookforlose.get("policyNo")) == 0)
		{
			String fromBook="";
			if (sname.equal(bookforlose.get("requestID")))
			{
				fromBook= sname.get("firstName") + " " + sname.get("lastName"); 
			}		
			else if (oldname.equal(bookforlose.get("requestID")))
				fromBook= oldname.get("firstName") + " " + oldname.get("lastName");			
			// Each known position letter appends a fixed label. Any other letter adds nothing.
			if (bookforlose.get("requestPosition").trim().length()>0)
			{			
				if (bookforlose.get("requestPosition").charAt(0) == 'L')
					fromBook+= M.stou(" (\u00bd\u00e8\u00d2\u00c2)");
				else if (bookforlose.get("requestPosition").charAt(0) == 'G')
					fromBook+= M.stou(" (\u00c0\u00d2\u00a4)");
				else if (bookforlose.get("requestPosition").charAt(0) == 'D')
					fromBook+= M.stou(" (\u00c8\u00d9\u00b9\u00c2\u00ec)");
				else if (bookforlose.get("requestPosition").charAt(0) == 'B')
					fromBook+= M.stou(" (\u00cb\u00b9\u00e8\u00c7\u00c2)");
				else if (bookforlose.get("requestPosition").charAt(0) == 'A')
					fromBook+= M.stou(" (\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9)");
			}
			// 50 is the width of the salename column that receives this value.
			if (fromBook.length()>50)
				fromBook = fromBook.substring(0,50);
			return fromBook;
		}
		else return "";
	}
	
	/**
	 * Writes a row for each record of the given status whose ansType and lose are both 'Y' and
	 * whose ansDate lies within sdate..edate.
	 */
	public void getDataDetail(Mrecord data, char status, String sdate, String edate)
	{
			String fromBook = "000";
			for (boolean r = data.first(); r; r = data.next())
			{
					if(sdate.compareTo(data.get("ansDate")) <= 0 && edate.compareTo(data.get("ansDate")) >=0
						&& status == data.get("status").charAt(0) 
						&& data.get("lose").charAt(0) == 'Y'	&& data.get("ansType").charAt(0) == 'Y')
					{													
								temps.set("branchBook", data.get("bookNo2"));
								temps.set("policy", data.get("policyNo"));
								temps.set("rpno", data.get("rpNo"));
								temps.set("payperiod",data.get("payPeriod")); 
								temps.set("name",data.get("name"));
								// temps is not cleared between rows, so these two fields are reset
								// in case repname has no entry.
								temps.set("salename", "");
								temps.set("date", "");
								if(repname.equal(data.get("bookNo1")))
								{
									temps.set("salename", repname.get("name"));
									temps.set("date", repname.get("sdate"));
								}								
								String p = data.get("premium");
								
								String nrp = getRpNoCount( data.get("rpNo")) ;
								
								// The premium and the receipt count go to M.multiply with 0 as the
								// third argument. The result is fitted to 9 characters, the width
								// of the premium column.
								p = M.setlen(M.multiply( p, nrp, 0), 9) ;
									
								temps.set("premium", p);
								temps.insert();								
					}
			}
	}
	
	// number of receipts covered by a receipt range such as "...-NN"
	private String getRpNoCount(String rpno)
	{
			String s = "01",s1="";
			// In the short form the dash is at index 8. For "12345678-15" (length 11), "15" and
			// "78" are passed to subnum and the result is incremented. In the length-10 form, one
			// digit after the dash is paired with the digit at index 7. Length 12, or no dash,
			// leaves "01".
			if(rpno.length() < 12)
			{
				if(rpno.length() > 8 && rpno.charAt(8) == '-')
				{						
						if(rpno.length() == 10)	
								s1 = M.subnum(rpno.substring(9),rpno.substring(7,8));
						else
								s1 = M.subnum(rpno.substring(9),rpno.substring(6,8));
							
						s  = M.inc(s1);
				}
			}
			else if(rpno.length() > 12 && rpno.charAt(12) == '-')
			{
				if(rpno.length() == 14)	
					s1 = M.subnum(rpno.substring(13),rpno.substring(11,12));
				else
					s1 = M.subnum(rpno.substring(13),rpno.substring(10,12));
				
				s = M.inc(s1);
			}	
		return s;
	}
		
	/**
	 * For each record of the given status, adds a sent row (month of sdate, type, receipt count)
	 * to temps. Answered or returned records also get a row in tempa.
	 */
	public void getDataToPrint(char status, Mrecord data) throws Exception
	{
			String s="00000000",ss="00",s2="0000000";
			for (boolean r = data.first(); r; r = data.next())
			{				
				if(data.get("status").charAt(0) == status)	
				{
							temps.set("date", data.get("sdate").substring(0,6));
							temps.set("type", data.get("typeOfpolicy"));
							
							String rp = data.get("rpNo");
							String s1 = "";
							// The count follows the same rules as getRpNoCount. Lengths with no
							// dash in the expected place count as "01".
							if(rp.length() < 12)
							{
								if(rp.length() > 8 && rp.charAt(8) == '-')
								{								
										if(rp.length() == 10)	
												s = M.subnum(rp.substring(9),rp.substring(7,8));
										else
												s = M.subnum(rp.substring(9),rp.substring(6,8));
											
										s1  = M.inc(s);
								}
								else
									s1= "01";
							}
							else if(rp.length() > 12 && rp.charAt(12) == '-')
							{								
									if(rp.length() == 14)	
										s = M.subnum(rp.substring(13),rp.substring(11,12));
									else
										s = M.subnum(rp.substring(13),rp.substring(10,12));
									
									s1 = M.inc(s);
							}
							else
								s1= "01";
								
							temps.set("totrp", M.setlen(s1, 2));
								temps.insert();
							
								// Only ansType 'Y' or 'B' adds to the answer summary, and that row
								// is dated by the month of ansDate rather than sdate.
								if("YB".indexOf(data.get("ansType")) >= 0)
								{	
											// The row is first filled with '0', so the counters
											// this record does not set stay zero.
											tempa.set('0');
											tempa.set("date",data.get("ansDate").substring(0,6));								
											tempa.set("type",data.get("typeOfpolicy"));
											tempa.set("policy",data.get("policyNo"));														
											// 'Y' counts as answered, and as lost with premium ×
											// count when lose is 'Y'. 'B' counts as returned.
											if(data.get("ansType").charAt(0) == 'Y')
											{
													tempa.set("totans",M.setlen(s1, 2));																																						
													if(data.get("lose").charAt(0) == 'Y')
													{
														tempa.set("totlose", M.setlen(s1, 2));																					
														String p = data.get("premium");												
														tempa.set("premium", M.setlen(M.multiply( p, s1,0), 9));
													}													
											}
											else																						
												tempa.set("totret", M.setlen(s1, 2));								
											
											tempa.insert();													
							}
				}
			}
	}
	
	/**
	 * The tabian parameter is a single code whose first character is matched. Names are key fields
	 * of the result, so the result is keyed by name.
	 */
	public TempMasicFile searchToTabianLetter(String period, String tabian, String prem) throws Exception
	{						
		temps = new TempMasicFile("rptinsure",					
								new String[]{"name", "address1", "address2"},
								new int[] {80, 100, 100});
		temps.keyField(true, true, new String[]{"name"});
		temps.buildTemp();

		// Only the oconfirm file is searched.
		tabianLetter(this.oconfirm, period, tabian, prem);
		return temps;
	}
	
	private void tabianLetter(Mrecord file,	String date, String tabian, String p)
	{	
		file.start(1);
		// Walks the tabian file from the first entry at or after date, and stops as soon as an
		// entry's sdate differs from date.
		for (boolean r= this.tabian.equalGreat(date); r && date.compareTo(this.tabian.get("sdate")) == 0; r = this.tabian.next())
		{
			if (tabian.charAt(0) == this.tabian.get("tabian").charAt(0))
					{
							// The confirmation record is looked up by the entry's bookNo1. It is
							// kept only if its premium compares at least equal to p.
							if (file.equal(this.tabian.get("bookNo1")) &&
							M.cmps(file.get("premium"),p) >= 0)
							{
										this.temps.set("name", file.get("name"));
										this.temps.set("address1", file.get("address1"));
										this.temps.set("address2", file.get("address2"));
										this.temps.insert();
							}
					}
		}
	}
	
}
