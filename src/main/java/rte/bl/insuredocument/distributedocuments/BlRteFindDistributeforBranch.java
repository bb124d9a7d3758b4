/*
 * Builds a per-department summary of document stock for a report. makeReport reads the remote
 * flag, server and file name, takes the department code from the fourth argument and calls
 * startSearch. startSearch walks the department's departstatistic rows and writes one temporary
 * row per document. Each row holds the document's name, status and minimum and lot amounts, the
 * balance summed from stockdepart rows with status "R", the count of rows with status "S" and a
 * break-even flag. The temporary file is then written to the named output, and report status 1 is
 * recorded.
 */
package rte.bl.insuredocument.distributedocuments;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BlRteFindDistributeforBranch implements InterfaceRpt{

    public void makeReport(String[] arg) throws Exception
    {
        System.out.println(" ========== Start BlRteFindDistributeforBranch ================ ");
        if(arg[0].compareTo("false") == 0)
            PublicRte.setRemote(false);
        else PublicRte.setRemote(true);

        String appServ = arg[1];
            System.out.println(" appserv = "+arg[1]);
        String fileName = arg[2];
            System.out.println(" filename = "+arg[2]);
        System.out.println(" args = "+arg.length);
        Vector key = new Vector();
        for(int a=0;a<arg.length;a++)
            System.out.println(" --->>> args["+a+"]= "+arg[a]);

        // The department code must be present as the fourth argument, or this line throws.
        TempMasicFile tmp = startSearch(arg[3]);
        System.out.println("End startSearch process!  tmp.fileSize () "+tmp.fileSize());

        RteRpt.recToTemp(tmp,fileName);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appServ,fileName,1);
    }

    public TempMasicFile startSearch(String deptCode) throws Exception
    {
        String[] tmpcol = {"docCode","docName","status",
                            "mininumAmount","lotAmount","balanceStockAmount","numBeOutStanding", "numBreakEvenDoc"};
        int[]    tmplen = {2,50,1,10,10,10,2,2};
        TempMasicFile tmp = new TempMasicFile("insureapp", tmpcol,tmplen);
        // Putting balanceStockAmount first in the key orders the output by balance, with docCode
        // deciding ties.
        tmp.keyField(true,false,new String[]{"balanceStockAmount","docCode"});
        tmp.buildTemp();
        System.out.println(" Can bulid TempMasicFile Success !!");
        boolean okfind = false;
        Mrecord departstatistic = CFile.opens("departstatistic@insuredocument");
        okfind = departstatistic.equalGreat(deptCode);
        System.out.println(" ..............>>> okfind : "+ okfind);
        // deptCode is compared with the trimmed record value, so a department code passed in with
        // padding finds no rows.
        while (okfind == true && deptCode.compareTo(departstatistic.get("deptCode").trim()) == 0 )
        {
            tmp.set("docCode",departstatistic.get("docCode").trim());
            tmp.set("docName",getDocName(departstatistic.get("docCode").trim()));
            tmp.set("status",departstatistic.get("status").trim());
            // The temporary column keeps the name mininumAmount, while the source field is
            // minimumAmount.
            tmp.set("mininumAmount",departstatistic.get("minimumAmount").trim());
            tmp.set("lotAmount",departstatistic.get("lotAmount").trim());
            // Each of the following columns runs its own search of stockdepart or departstatistic
            // for this document, so one output row costs several file searches.
            tmp.set("balanceStockAmount",getBalanceStockAmount(deptCode, departstatistic.get("docCode")));
            tmp.set("numBeOutStanding",checkNumBeOutStanding(deptCode, departstatistic.get("docCode")));
            if (checkBreakEvenDoc(deptCode, departstatistic.get("docCode")))
            {
                tmp.set("numBreakEvenDoc","1");
            }else{
                tmp.set("numBreakEvenDoc","0");
            }
            tmp.insert();
            okfind = departstatistic.next();
        }
        return tmp;
    }
    
    public String getDocName(String docCode) throws Exception{
        // The document file is opened on every call, and a code with no exact match yields an
        // empty name.
        Mrecord document = CFile.opens("document@insuredocument");
        if (document.equal(docCode))
        {
            return document.get("docName").trim();
        }else{
            return "";
        }
    }
    
    public String getBalanceStockAmount(String deptCode, String docCode) throws Exception{
        System.out.println(" _ getBalanceStockAmount branchCode : " + deptCode + " docCode  : " + docCode);
        // The sum starts from ten zeros, so a department with no matching "R" rows reports
        // "0000000000".
        String balanceStockAmount = "0000000000";
        boolean okfind = false;
        Mrecord stockdepart = CFile.opens("stockdepart@insuredocument");
        // The scan starts at the department's "R" rows but ends only when the department changes,
        // so rows with other statuses or documents are skipped by the check below instead of
        // ending the loop.
        okfind = stockdepart.equalGreat("R" + deptCode);

        while (okfind == true && deptCode.compareTo(stockdepart.get("deptCode").trim()) == 0 )
        {                    
            if ("R".compareTo(stockdepart.get("statusStock").trim()) == 0
             && docCode.compareTo(stockdepart.get("docCode").trim()) == 0)
             
            {                    
                System.out.println(" _docCode    : " +stockdepart.get("docCode"));             
                System.out.println(" _lastNo     : " +stockdepart.get("lastNo"));
                System.out.println(" _currentNO  : " +stockdepart.get("currentNo"));
                String zeroAmount = "0000000000";
                String balance;
                // When M.cmps returns 0 for both startNo and lastNo against "0", currentNo is
                // taken as it stands; otherwise the balance comes from lastNo, currentNo and "1"
                // through M.subnum, M.addnum and M.setlen to ten characters.
                if (M.cmps(stockdepart.get("startNo"), "0") == 0
                    && M.cmps(stockdepart.get("lastNo"), "0") == 0)
                {
                    balance = stockdepart.get("currentNo");//no number range: currentNo holds the amount itself
                }else{
                    balance = M.setlen(M.addnum( 
                                    M.subnum(stockdepart.get("lastNo"), stockdepart.get("currentNo")),
                                            "1"),10);
                }             
                System.out.println(" _balance    : " + balance);
                balanceStockAmount = M.addnum(balanceStockAmount,balance);
                System.out.println(" _balanceStockAmount : " + balanceStockAmount);
                                
            }
            okfind = stockdepart.next(); 
        }
        return balanceStockAmount;
    }
        
    Vector vDocOfBranch = null;

	
	private String getDocAllUsed(String deptCode) throws Exception
	{
		int countDoc = 0;
		vDocOfBranch = new Vector();	
		Mrecord departstatistic = CFile.opens("departstatistic@insuredocument");
		boolean okfind = departstatistic.equalGreat(deptCode);				
		System.out.println(" getUserAllDoc okfind : "+okfind);
		while (okfind == true && deptCode.trim().compareTo(departstatistic.get("deptCode")) == 0)
		{
			System.out.println(" docCode : "+departstatistic.get("docCode") + " status : "+departstatistic.get("status"));
			if (departstatistic.get("status").trim().compareTo("N") == 0)
			{
				countDoc++;
				vDocOfBranch.add(departstatistic.get("docCode").trim());
			} 
			okfind = departstatistic.next();		
		}
		System.out.println(" countDoc : " + countDoc);	
		System.out.println(" vDocOfBranch.size() = " + vDocOfBranch.size());
		return countDoc+"";
	}
	
	private boolean checkDocHaveBeOutStanding(String deptCode, String docCode) throws Exception
	{
		boolean result = false;
        if(deptCode.length() == 3) deptCode = deptCode + " ";
		Mrecord stockdepart = CFile.opens("stockdepart@insuredocument");
		boolean okfind = stockdepart.equalGreat("S" + deptCode + docCode);
		System.out.println("-------------->>> checkDocHaveBeOutStanding  okfind : "+okfind);
		while (okfind == true && deptCode.trim().compareTo(stockdepart.get("deptCode").trim()) == 0)
		{
			if (docCode.compareTo(stockdepart.get("docCode")) == 0)
			{
				result = true;
				break; 
			}
			okfind = stockdepart.next();					
		}
		return result;
	}
	
	private String checkNumBeOutStanding(String deptCode, String docCode) throws Exception
	{
		int count = 0;
		Mrecord stockdepart = CFile.opens("stockdepart@insuredocument");
		// Unlike the balance scan, this loop also stops at the first row whose status is not "S",
		// and deptCode is not padded to four characters here.
		boolean okfind = stockdepart.equalGreat("S" + deptCode);
		System.out.println("_okfind checkNumBeOutStanding : "+okfind);
		while (okfind == true && "S".compareTo(stockdepart.get("statusStock").trim()) == 0
		   && deptCode.trim().compareTo(stockdepart.get("deptCode").trim()) == 0)
		{
			if (docCode.compareTo(stockdepart.get("docCode").trim()) == 0)
			{
				count++;
			}
			okfind = stockdepart.next();					
		}
		// The count is returned as text and is stored in a two-character column.
		return count+"";
	}
	
	private String getMininumAmountOfDoc(String deptCode, String docCode) throws Exception
	{
		Mrecord departstatistic = CFile.opens("departstatistic@insuredocument");
		// A three-character deptCode gets a trailing space so that the docCode appended after it
		// starts at the fifth character of the search key.
		if(deptCode.length() == 3) deptCode = deptCode + " ";
		// The first record at or after the key is used without checking its department or
		// document, and "0000000000" is returned only when no record lies at or after the key.
		if (departstatistic.equalGreat(deptCode + docCode))
		{
			return departstatistic.get("minimumAmount").trim();
		}else{
			return "0000000000";
		} 
	}
	
	/**
	 * Uses the same balance rule as getBalanceStockAmount, but starts at the
	 * department-and-document key and stops when status, department or docCode changes.
	 */
	private String getBalanceAmount(String deptCode, String docCode) throws Exception
	{
		String balanceAmount = "0000000000";
		Mrecord stockdepart = CFile.opens("stockdepart@insuredocument");
        if(deptCode.length() == 3) deptCode = deptCode + " ";
		// With the same padding as getMininumAmountOfDoc, the key is "R", a four-character
		// department and then the docCode.
		boolean okfind = stockdepart.equalGreat("R" + deptCode +  docCode );
		System.out.println(" ....okfind : "+okfind);
		// Because the loop ends instead of skipping, matching rows that come after a differing row
		// are not summed.
		while (okfind == true && "R".compareTo(stockdepart.get("statusStock").trim()) == 0
		&& deptCode.trim().compareTo(stockdepart.get("deptCode").trim()) == 0
		&& docCode.trim().compareTo(stockdepart.get("docCode").trim()) == 0)
		{
			String balance;
            String zeroAmount = "0000000000";

            if (M.cmps(stockdepart.get("startNo"), "0") == 0
                    && M.cmps(stockdepart.get("lastNo"), "0") == 0){
                    balance = stockdepart.get("currentNo");//no number range: currentNo holds the amount itself
                }else{
                    balance = M.setlen(M.addnum( 
					            M.subnum(stockdepart.get("lastNo"), 
					                        stockdepart.get("currentNo")), "1"),10);
			    }
			
            System.out.println(" balance : "+balance);
			balanceAmount = M.addnum(balanceAmount,balance);
			okfind = stockdepart.next();					
		}
		System.out.println(" befor exit getBalanceAmount : "+balanceAmount);
		return balanceAmount;
	}
	
	private boolean checkBreakEvenDoc(String deptCode, String docCode) throws Exception
	{
		boolean result = false;
		System.out.println(" checkBreakEvenDoc------------------------------ >>> docCode : "+docCode);
		
		// Both amounts come from their own searches, and each helper pads deptCode itself.
		String mininumAmountOfDoc = getMininumAmountOfDoc(deptCode, docCode);
		System.out.println(" minimumAmount is : "+mininumAmountOfDoc);
		String balanceAmount = getBalanceAmount(deptCode, docCode);
		System.out.println(" balanceAmount \t\t\t : "+balanceAmount);
		System.out.println(" inner checkBreakEvenDoc :  "+(M.cmps(balanceAmount,mininumAmountOfDoc) <= 0));
		// The flag is set when M.cmps of the balance against the minimum is zero or negative; with
		// no minimum record, the minimum used is "0000000000".
		if (M.cmps(balanceAmount,mininumAmountOfDoc) <= 0)
		{
			result = true;
		}
		
		return result;		
	}

}
