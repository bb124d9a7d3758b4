/*
 * Looks up policy mail records together with one year's send records, searching by policy number,
 * name, send date, e-mail prefix or unsent status, and returns the matches as 17-field rows.
 * execute reads a String[]: the search code at 0, the year at 1 and the search values at 2 and 3.
 * It builds a temporary file, opens mailpolicy and that year's mailsend file, and runs one search
 * method. Each search positions both files on a matching pair and calls insertRecord to copy it
 * into the temporary file. execute then reads the temporary file from first to last into the
 * result Vector; both source files are closed in finally.
 */
package rte.bl.insuredocument.mail;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteGetSearchData implements Task{
	TempMasicFile tmp;
	Mrecord mailF,sendF;
	/**
	 * field and len are parallel arrays: position i gives a column name and its width. The row
	 * built in execute follows the same order, so all three must change together.
	 */
	String field[] =	{"policyNo","prename","firstName","lastName","period","mail","status","saveDate","sendDate","sendStatus","cause","mobile","userID","page","premium","regionCode","pdfname"};
	int len[]	= 		{8,30,50,50,4,100,1,8,8,1,200,10,7,1,9,1,40};
	Vector data;
	String year;
	
	public Result execute(Object param){
		try{
			System.out.println(" >> RteGetSearchData -- >>> ");
			
			String str[] = (String[])param;
			year = str[1];
			
			System.out.println("parameter in RteGetSearchData length : "+str.length);
			for(int i=0;i<str.length;i++)System.out.println(" str["+i+"] : "+str[i]);
			
			tmp = new TempMasicFile("insureapp",field,len);
			// Keying on sendDate then policyNo sets the order of the returned rows.
			tmp.keyField(true,true, new String[]{"sendDate","policyNo"});
			tmp.buildTemp();
			
			openFile();
			data = new Vector();
			
			// Only the first character of the code is used. An unknown code returns an empty
			// Vector with status 0, and an empty code throws and returns -1.
			switch(str[0].charAt(0)){
				case '1'://search by polno
					searchPol(str[2]);
					break;
				case '2'://search by name
					searchName(str[2],str[3]);
					break;
				case '3'://search by date
					searchDate(str[2],str[3]);
					break;
				case '4'://search by email
					searchMail(str[2]);
					break;
				case '5'://search where sendstatus='N'
					searchSend();
					break;
				default:
					break;
			}
			
			// This local array shadows the field, which is why the Vector is reached as this.data.
			String data[];
			boolean ret = tmp.first();
			while(ret){
				data = new String[]{
						tmp.get("policyNo"),
						tmp.get("prename"),
						tmp.get("firstName"),
						tmp.get("lastName"),
						tmp.get("period"),
						tmp.get("mail"),
						tmp.get("status"),
						tmp.get("saveDate"),
						tmp.get("sendDate"),
						tmp.get("sendStatus"),
						tmp.get("cause"),
						tmp.get("mobile"),
						tmp.get("userID"),
						tmp.get("page"),
						tmp.get("premium"),
						tmp.get("regionCode"),
						tmp.get("pdfname")
				};
				this.data.add(data);
				ret	= tmp.next();
			}
			System.out.println("data vector size : "+this.data.size());
			return new Result(this.data,0);
		}catch(Exception e){
			e.printStackTrace(System.out);
			System.out.println("RteGetSearchData error : "+e.getMessage());
			return new Result(e.getMessage(),-1);
		}finally{
			CFile.close(mailF, sendF);
		}
	}
	
	void openFile() throws Exception{
		if(!CFile.isFileExist("mailpolicy@insuredocument"))
			throw new Exception("can not open file mailpolicy@insuredocument");
		if(!CFile.isFileExist("mailsend"+year+"@insuredocument"))
			throw new Exception("can not open file mailsend"+year+"@insuredocument");
		
		mailF	= CFile.opens("mailpolicy@insuredocument");
		sendF	= CFile.opens("mailsend"+year+"@insuredocument");
	}
	
	/**
	 * Copies the current sendF and mailF records into one temporary row, so callers must position
	 * both files on the matching pair first. Several columns are renamed: payPeriod becomes
	 * period, e-mail becomes mail, mailStatus becomes status and remark becomes cause.
	 */
	void insertRecord() throws Exception{
		tmp.set("policyNo"		,   sendF.get("policyNo")); 	  		//policyno
		tmp.set("prename" 		,   mailF.get("preName"));	   			//prename
		tmp.set("firstName"	  	,   mailF.get("firstName")); 			//firstname
		tmp.set("lastName" 		,   mailF.get("lastName"));				//lastname
		tmp.set("period"   		,	sendF.get("payPeriod"));			//period
		tmp.set("mail"			,   sendF.get("e-mail"));		 		//e-mail
		tmp.set("status"	 	,   mailF.get("mailStatus")); 			//mailstatus
		tmp.set("saveDate" 		,	mailF.get("saveDate"));				//mailsavedate
		tmp.set("sendDate"      ,   sendF.get("sendDate"));     		//senddate
		tmp.set("sendStatus"    ,   sendF.get("sendStatus"));   		//sendstatus
		tmp.set("cause"    		,   sendF.get("remark"));			  	//note
		tmp.set("mobile"		,   mailF.get("mobile"));			  	//mobile
		tmp.set("userID"		,	mailF.get("userID"));				//insurecode
		tmp.set("page"	   		,   sendF.get("page"));             	//page
		tmp.set("premium"   	,   sendF.get("premium"));   			//premium
		tmp.set("regionCode"   	,   sendF.get("regionCode"));   		//regioncode		
		tmp.set("pdfname"    	,   sendF.get("pdfname"));  			//pdf file name
		tmp.insert();
	}
	
	/**
	 * Each send record with this policy number supplies an e-mail. The policy file, on key 2, is
	 * then scanned through that e-mail group, and only the record with the same policy number is
	 * copied.
	 */
	void searchPol(String pol) throws Exception{		
		mailF.start(2);
		String s;
		
		boolean ret,rt;
		
		ret	= sendF.equal(pol);
		while(ret&&sendF.get("policyNo").equals(pol)){
			s	= sendF.get("e-mail");
			System.out.println("e-mail at search : "+s);
			rt	= mailF.great(s);
			while(rt&&mailF.get("e-mail").equals(s)){
				if(mailF.get("policyNo").equals(pol))
					insertRecord();
				rt	= mailF.next();
			}
			ret = sendF.next();
		}
		System.out.println("size in tmp : "+tmp.fileSize());
	}
	
	/**
	 * Names are matched by prefix. The scan stops at the first record that fails the first-name
	 * prefix and skips records that fail the last-name prefix.
	 */
	void searchName(String name,String lastName) throws Exception{
		// Key 1 is used with equalGreat on the first name, and the loop relies on that key keeping
		// first-name prefixes together.
		mailF.start(1);
		
		boolean ret,rt;
		ret	= mailF.equalGreat(name);
		while(ret&&mailF.get("firstName").startsWith(name)){
			// The last-name test runs before sendF is positioned, so records failing it skip the
			// send lookup. An empty lastName matches every record.
			rt	= mailF.get("lastName").startsWith(lastName)&&sendF.equal( mailF.get("policyNo") );
			while(rt&&sendF.get("policyNo").equals( mailF.get("policyNo") )){
				insertRecord();
				rt	= sendF.next();
			}
			ret = mailF.next();
		}
		System.out.println("size in tmp : "+tmp.fileSize());
	}
	
	void searchDate(String startDate,String endDate) throws Exception{
		sendF.start(2);
		mailF.start(2);
		
		String s,policy;
		boolean ret,rt;
		ret = sendF.equalGreat(startDate);
		// endDate is an inclusive upper bound, compared as text with sendDate in key-2 order.
		while(ret&&M.cmps(endDate,sendF.get("sendDate"))>=0){
			s = sendF.get("e-mail");
			policy = sendF.get("policyNo");
			System.out.println("e-mail at search : "+s);
			rt = mailF.great(s);
			while(rt&&mailF.get("e-mail").equals(s)){
				if(mailF.get("policyNo").equals(policy)) insertRecord();
				rt = mailF.next();
			}
			ret = sendF.next();
		}
		System.out.println("size in tmp : "+tmp.fileSize());
	}
	
	void searchMail(String mail) throws Exception{
		String s,m;
		boolean ret,rt;
		
		// Key 1 lets equalGreat find the first e-mail at or after the given text. The loop then
		// keeps only prefix matches and pairs each one with the policy record of the same number
		// and e-mail.
		sendF.start(1);
		System.out.println("mail search : "+mail);
		ret	= sendF.equalGreat(mail);
		while(ret&&sendF.get("e-mail").startsWith(mail)){
			s	= sendF.get("policyNo");
			m	= sendF.get("e-mail");
			System.out.println("pol, mail : "+s+" , "+m);
			rt	= mailF.equal(s);
			while(rt&&mailF.get("policyNo").equals(s)){
				if(mailF.get("e-mail").equals(m)) insertRecord();
				rt	= mailF.next();
			}
			ret	= sendF.next();
		}
		System.out.println("size in tmp : "+tmp.fileSize());
	}
	
	void searchSend() throws Exception{
		boolean ret,rt;
		String s,m;
		
		// Reads every send record of the year in the file's current order. Only status "N" records
		// trigger a lookup of the policy file by policy number.
		ret	= sendF.first();
		while(ret){
			if(sendF.get("sendStatus").equals("N")){
				s	= sendF.get("e-mail");
				m	= sendF.get("policyNo");
				System.out.println("e-mail at search : "+s);
				rt	= mailF.equal(m);
				while(rt&&mailF.get("policyNo").equals(m)){
					if(mailF.get("e-mail").equals(s)) insertRecord();
					rt	= mailF.next();
				}
			}
			ret = sendF.next();
		}
		System.out.println("size in tmp : "+tmp.fileSize());
	}
}
