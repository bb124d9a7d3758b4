/*
 * Runs one of two monthly jobs chosen by the status argument. For 'P' it builds, or reuses, a ptrp
 * file listing each non-R policy from the daily underwriting file together with every receipt
 * number found for it in trpctrl and histrpctrl. It then copies the unchecked rows into a temp
 * file and returns that file with counts and the layout. For any other status it walks the month's
 * refuse records by cancel date, marks matching receipt details J or V, and logs each receipt as a
 * cancel case. The helpers share the open files and the region, yyyymm and newver fields, so
 * execute must set them and open trp and histrp first.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.UNW;

/*
   input 	args=new Object [] {yyyymm,region,status,option[,newver]};
   status P  : build/load the ptrp file of the month
   otherwise : update receipt status V / J from refused cases
*/

public class RteSearchTRPByStatus implements Task
{
	String region,status,yyyymm;
	Mrecord ptrp,trp,histrp,refuse;
	String fname;
	/**
	 * This flag is true whenever a fifth argument is given, whatever its value.
	 */
	boolean  newver;
	TempMasicFile temp;
	Mrecord receiptdet,cancel,daily,appln;
	public Result execute(Object obj)
	{
		 Object [] args0;
		
		 if(!(obj instanceof Object [])) return new Result("Invalid Parameter  : Object [] {status,region,yyyymm}",-1);
		args0=(Object [])obj;
		newver=false;
		if(args0.length>4) newver=true;
		yyyymm=(String)args0[0];
		region=(String)args0[1];
		status=(String)args0[2];
		String option=(String)args0[3];
		String region1=region;
		// Region "999" is kept as given; any other region is replaced by its main branch, but only
		// in the ptrp file name.
		if(region.compareTo("999")!=0)region1=UNW.getMainBranch(region);
		 try {
		 	trp=CFile.opens("trpctrl@receipt");	//	rpNo 
			histrp=CFile.opens("histrpctrl@receipt"); 
		 	if(status.charAt(0)=='P') 
					{
						 String fn=(String)"ptrp"+yyyymm+region1+
						 "@insuredocument";
						fname=fn;
						// Option Y forces a rebuild, and a missing file is built whatever the
						// option is; any other option with an existing file reuses it.
						if(option.charAt(0)=='Y'||(!CFile.isFileExist(fn)))
							buildNewFile();
						else if(option.charAt(0)=='C')
						{							
							
								// This line is reached only when the file exists, so option C
								// always returns code 1 with an empty message here.
								if(CFile.isFileExist(fn))  return new Result("",1);
								
						}
							
						Vector vv=loadToCheck();
					return new Result(vv, 0);
			
					}
			else{		System.out.println("status............."+status);	
						// The Result carries {J updates, V updates}.
						int [] cc=searchToStatusVJ();
						return new Result(cc, 0);
			}
			
			
		 	}
		 catch (Exception e){return new Result(e.getMessage(), 2); }
		 finally { CFile.close(trp,histrp,ptrp,receiptdet,cancel,refuse,daily); }
	}
	//                                             <<<<<<<<<<<<< buildNewFile>>>>>>>>>>>>>>>>>>>>>>>>>>          
	public void buildNewFile() throws Exception  
	{
		// searchDataByDate restarts both files on key 3 before each policy lookup.
		trp.start(1);	//	rpNo 
		histrp.start(1);
		
		 CFile.build(fname);
		 ptrp=CFile.opens(fname);	
		 String frdd,todd;
		 
		 // Region "000" covers days 01 to 31 of the requested month.
		 if(region.compareTo("000")==0)
		 {
			 frdd=yyyymm+"01";		 
			 todd=yyyymm+"31";
			 searchAllData(yyyymm,frdd,todd);  
		 }	
		 else
		 {				 
			// Other regions take days 01 to 10 of the month, then days 11 to 31 of the previous
			// month; for "255411" the ranges are 25541101 to 25541110 and then 25541011 to
			// 25541031.
			frdd=yyyymm+"01";				todd=yyyymm+"10";
			searchAllData(yyyymm,frdd,todd);
			// This overwrites the yyyymm field, so the second searchAllData call opens the
			// previous month's daily file.
			yyyymm=DateInfo.previousMonth(yyyymm+"01").substring(0,6);
			frdd=yyyymm+"11";		todd=yyyymm+"31";
			searchAllData(yyyymm,frdd,todd);
		 }
		 
	}
	
	
private Vector loadToCheck() throws Exception
{  
 
 
	Vector v=new Vector();
	                
		if(ptrp!=null)ptrp.close();
		ptrp=CFile.opens(fname);
		// The temp file copies the ptrp layout and is keyed on rpNo.
		temp=new TempMasicFile("insureapp",ptrp.layout());	
		temp.keyField(false,false,new String []{"rpNo"});
		temp.buildTemp();
		int countI=0,countOther=0,nine=0,countP=0,countU=0;
		System.out.println("start write temp................");
		
		for(boolean found=ptrp.first();found;found=ptrp.next())
				{
						
					// Rows whose alreadyCheck is '0' or blank are copied; any other flag is
					// skipped.
					if(ptrp.get("alreadyCheck").charAt(0)=='0'||ptrp.get("alreadyCheck").charAt(0)==' ')
					{
						
						
						if(ptrp.get("typePol").charAt(0)=='I')countI++;
						else if(	newver&&ptrp.get("typePol").charAt(0)=='P') 
							countP++;
						else if(	newver&&ptrp.get("typePol").charAt(0)=='U') 
							countU++;
						else  if(ptrp.get("rpNo").charAt(4)=='9')nine++;
						else countOther++;
						
						temp.putBytes(ptrp.getBytes());
						temp.insert();
					}	
				}	
				System.out.println("write temp................success");	
				// The Vector holds [0] the temp name, [1] countI, [2] countOther, [3] nine, [4]
				// the field names, [5] the field lengths, [6] countP and [7] countU, with the
				// counts as strings.
				v.addElement(temp.name());		
				v.addElement(M.itoc(countI));
				v.addElement(M.itoc(countOther));
				v.addElement(M.itoc(nine));
				//--data layout
				Layout lay=ptrp.layout();
				String [] fName=lay.fieldName();
				int [] fLen=new int[fName.length];
				for(int n=0;n<fName.length;n++)
					fLen[n]=lay.length(fName[n]);
				v.addElement(fName);
				v.addElement(fLen);
				v.addElement(M.itoc(countP));	
				v.addElement(M.itoc(countU));	
				return v;		
}


public int [] searchToStatusVJ()throws Exception
{
	// Key 3 lets updateReceiptDetail look up trp by policyNo.
	trp.start(3);	
	histrp.start(3);	
	// Days are walked with M.nextdate until they pass day 31; in a 30-day month the day after the
	// 30th is the next month's 01, which already sorts above it.
	String start=yyyymm+"01";		String end=yyyymm+"31";
	receiptdet=CFile.opens("receiptdetail@insuredocument");	 
	cancel=CFile.opens("trpcancelcase@insuredocument");	 
	refuse=CFile.opens("refuse@cunderwrite");	
	// Key 2 positions refuse by cancelDate.
	refuse.start(2);	
	int [] count={0,0};
	// walk every cancel date of the month: flag 1 -> J, flag 2 -> V
	while(start.compareTo(end)<=0)
	{
		boolean found=refuse.equalGreat(start);
		while(found&&start.compareTo(refuse.get("cancelDate"))==0)
		{
			
			 if(refuse.get("flag").charAt(0)=='1')
			 {			 
				if("ABCFZ".indexOf(refuse.get("status"))>=0)
				{
					// Flag 1 rows need status A, B, C, F or Z and a non-blank tempPolicyNo; flag 2
					// rows use referenceNo with no status test.
					if(refuse.get("tempPolicyNo").trim().length()!=0)
					{
					count[0]+=
					updateReceiptDetail(refuse.get("tempPolicyNo"),"J",refuse.get("cancelDate"));
					
					System.out.println("count J ==========="+count[0]);
					}
				}
			}
			else if(refuse.get("flag").charAt(0)=='2')
				{			
									 count[1]+=
				 updateReceiptDetail(refuse.get("referenceNo"),"V",refuse.get("cancelDate"));
		 		System.out.println("count V ==========="+count[1]);				 
				}
			// Every refuse record sharing this cancel date is processed before the day advances.
			found=refuse.next();
		}
		start=M.nextdate(start,1);
	}
	return count;
}
//-----------------------------------------   <<<<<<<<<<<  update ReceiptDetail  >>>>>>>>>>>>>>> -----------
public int  updateReceiptDetail(String policyNo,String status,String cancelDate)
{
	int count=0;
		// The trp file is on key 3 here, so this finds the policy's first receipt, and the loop
		// covers all of its receipts.
		boolean found=trp.equalGreat(policyNo);
		while(found&&policyNo.compareTo(trp.get("policyNo"))==0)
			{
				// When a receipt has no detail record, only a cancel case is logged, and it still
				// adds one to the count.
				if(!receiptdet.equal(trp.get("rpNo")))
				{
				// An earlier row with the same cancelDate+rpNo+policyNo is deleted first, so a
				// rerun replaces it instead of adding a second one.
				if(cancel.equal(cancelDate+trp.get("rpNo")+trp.get("policyNo")))cancel.delete();
				cancel.set("receiptNo",trp.get("rpNo"));
				cancel.set("cancelDate",cancelDate);
				cancel.set("policyNo",trp.get("policyNo"));
				// cancelBook is bookNo, a slash, then the cancel date as DD.MM.YYYY, so "12" and
				// "25541105" give "12/05.11.2554"; refuse must still be on the calling record.
				cancel.set("cancelBook",refuse.get("bookNo")+"/"+refuse.get("cancelDate").substring(6)+"."+refuse.get("cancelDate").substring(4,6)+"."+refuse.get("cancelDate").substring(0,4));
				cancel.insert();
				count++;
				}
				else
				{
				
					boolean found2=receiptdet.equal(trp.get("rpNo"));
					while(found2&&trp.get("rpNo").compareTo(receiptdet.get("receiptNo"))==0)
						{
							
							
							System.out.println("trp................"+policyNo);
							if(receiptdet.get("policyNo").compareTo(policyNo)==0)
							{
									// Details with status C or R keep that status but are still
									// counted.
									if("CR".indexOf(receiptdet.get("receiptStatus"))<0)
									{
										receiptdet.set("receiptStatus",status);
										receiptdet.set("statusDate",cancelDate);
										receiptdet.update();
									}									
									count++;
							}
							// The cancel row is rewritten once for each detail record of this
							// receipt, whatever that record's policy is.
							if(cancel.equal(cancelDate+trp.get("rpNo")+trp.get("policyNo")))
								cancel.delete();
							cancel.set("receiptNo",trp.get("rpNo"));
							cancel.set("cancelDate",cancelDate);
							cancel.set("policyNo",trp.get("policyNo"));
							cancel.set("cancelBook",refuse.get("bookNo")+"/"+refuse.get("cancelDate").substring(6)+"."+refuse.get("cancelDate").substring(4,6)+"."+refuse.get("cancelDate").substring(0,4));
							cancel.insert();
							
						found2=receiptdet.next();
						}
				}
				
			found=trp.next();
		}
		System.out.println("count ============"+count);
	return count;
}
	//******************************  searchAllData   *****************************

public void searchAllData(String yymm,String frdd,String todd)	
									throws Exception
{

		// Region "000" scans attachments N, P and H in turn, and other regions scan a single blank
		// attachment.
		String att=" ";
		if(region.compareTo("000")==0)att="NPH";
		if(daily!=null)daily.close();
		// The name uses the yyyymm field, not yymm, and the daily file is reopened on every call.
		daily=CFile.opens("daily"+yyyymm+"@cunderwrite");	
		daily.start(3);
	String fromD=frdd;
	for(int i=0;i<att.length();i++)
	{
			String at=att.substring(i,i+1);
			frdd=fromD;				
			while(frdd.compareTo(todd)<=0)
			{
				searchDataByDate(at, frdd, yymm);
				frdd=M.nextdate(frdd,1);
				// Each day processed adds a 500 ms pause.
				Thread.sleep(500);
				
			}
	}
}

 public void searchDataByDate(String at,String polDate,String yymm)throws Exception 
{
		
		System.out.println(region+"   att----------------------"+at+"---------------poldate------------------"+polDate);
	//daily	attachment policyDate
	//			   N       01
		String key=polDate.substring(6);	//01
		boolean found=daily.equalGreat(at+key);
		while(found&&(at+key).compareTo(daily.get("attachment")+daily.get("policyDate"))==0)
		{
			System.out.println("-----in daily----------  "+ptrp.get("policyNo")+"  -------------------"); 
		// Without newver, records of other regions are skipped.
		if(!newver&&region.compareTo("000")!=0
				&&region.compareTo(daily.get("regionCode"))!=0)
		{
			found=daily.next();
			continue;
		}
		 	if(daily.get("policyType").charAt(0)!='R')
		 	{
				// Blanking the whole record keeps fields from the previous policy from carrying
				// over.
				ptrp.set(' ');
				ptrp.set("policyNo",daily.get("policyNo"));
				ptrp.set("regionCode",daily.get("branch"));
				ptrp.set("typePol",daily.get("policyType"));
				ptrp.set("premium",daily.get("totalPremium"));
				ptrp.set("policyDate",yymm+daily.get("policyDate"));	
				// The appln file name needs a four-character yymm; otherwise the name fields stay
				// blank.
				if(daily.get("yymm").trim().length()!=4)
				{
					System.out.println(daily.get("yymm")+"   "+daily.get("policyNo")+"   "+daily.get("applicationNo"));
				
				}else{
				appln=CFile.opens("appln"+daily.get("yymm")+"@cunderwrite");
				if(appln.equal(daily.get("applicationNo")))
				{
					ptrp.set("preNameCode",appln.get("preName"));
					ptrp.set("firstName",appln.get("firstName"));
					ptrp.set("lastName",appln.get("lastName"));
				}
				appln.close();}
				ptrp.set("alreadyCheck","0");
				System.out.println("-----<<<<<<<<----------  "+ptrp.get("policyNo")+"  ------>>>>>>>-------------");
	//***********************		trp	   ******		
					trp.start(3);
					// One ptrp row is inserted per receipt number, from trp and then histrp, and a
					// policy with no receipts adds no row.
					boolean match=trp.equal(ptrp.get("policyNo"));
					while(match&&ptrp.get("policyNo").compareTo(trp.get("policyNo"))==0)
					{	
						//*****--add new trpNo
						ptrp.set("rpNo",trp.get("rpNo"));
						System.out.println("trp............................"+trp.get("rpNo"));
						ptrp.insert();
						match=trp.next();
					}
			//***********************		histrp	   ******		
					histrp.start(3);
					boolean match2=histrp.equal(ptrp.get("policyNo"));
					while(match2&&ptrp.get("policyNo").compareTo(histrp.get("policyNo"))==0)
					{	
						//*****--add new trpNo
						ptrp.set("rpNo",histrp.get("rpNo"));
						System.out.println("his trp............................"+histrp.get("rpNo"));
						ptrp.insert();
						match2=histrp.next();
					}
			}//typePol !=R
		found=daily.next();
		}//found
	}



public static void main(String arg[])
{
	// A String[] passes the Object[] check through array covariance, and having five elements sets
	// newver.
	new RteSearchTRPByStatus().execute(new 
		String [] {"255411","000","P","Y","true"});
}

}
