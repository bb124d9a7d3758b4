/*
 * Builds warn-notice PDFs for one policy and emails each one as an attachment, logging every
 * attempt. execute opens the policy master and passes the policy and pay period to getMail.
 * getMail reads that month's warn_ records, where the month comes from dueDate, and builds one PDF
 * per record from the name, address and bank details. sendMail then mails the PDFs one by one, and
 * for each one insertMailSend copies the PDF under a new running number and writes a Y or N row to
 * the yearly mailsend log. dueDate must be set before getMail reads it, and sendMail must open the
 * send and run files before insertMailSend writes to them.
 */
package rte.bl.insuredocument.mail;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;

import manit.M;
import manit.MasicOutputStream;
import manit.Mrecord;
import manit.Msg;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import service.service.MasterInfo;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.mail.PostMan;
import utility.mail.TLMail;
import utility.prename.Prename;
import utility.support.DateInfo;

public class RteRunSendMail implements Task {
	
	/**
	 * An eight-character date string. Its first six characters pick the monthly warn_ files in
	 * getMail, and getPayBank copies the whole value into the credit-card slot.
	 */
	String dueDate ;
	
	private String popServer = "mail.company.example";
	private String sender = "policyservice@company.example";
	private String popPass = "<POP_PASSWORD>"; 

	private String subject = M.stou("\u00e3\u00ba\u00e1\u00a8\u00e9\u00a7\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00b6\u00d6\u00a7\u00a1\u00d3\u00cb\u00b9\u00b4\u00aa\u00d3\u00c3\u00d0");
	
	private String content = 
		   M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c0\u00d2\u00c2\u00e3\u00b9\u00e0\u00c7\u00c5\u00d2\u00b7\u00d5\u00e8\u00a1\u00d3\u00cb\u00b9\u00b4 \u00e0\u00be\u00d7\u00e8\u00cd\u00c3\u00d1\u00a1\u00c9\u00d2\u00ca\u00d4\u00b7\u00b8\u00d4\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00b5\u00d2\u00c1\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\n\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7 \u00cf \u00a2\u00cd\u00cd\u00c0\u00d1\u00c2\u00cb\u00d2\u00a1\u00b7\u00e8\u00d2\u00b9\u00e4\u00b4\u00e9\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00b4\u00d1\u00a7\u00a1\u00c5\u00e8\u00d2\u00c7\u00e1\u00c5\u00e9\u00c7\n\u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8 : \u00cb\u00d2\u00a1\u00b7\u00e8\u00d2\u00b9\u00c1\u00d5\u00a1\u00d2\u00c3\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00e1\u00bb\u00c5\u00a7\u00cd\u00d5\u00e0\u00c1\u00c5 \u00a1\u00c3\u00d8\u00b3\u00d2\u00e1\u00a8\u00e9\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7 \u00cf \u00e0\u00be\u00d7\u00e8\u00cd\u00a1\u00d2\u00c3\u00a8\u00d1\u00b4\u00ca\u00e8\u00a7\u00b7\u00d5\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7\n\u00e2\u00b7\u00c3. 0 2247 0247 \u00b5\u00e8\u00cd 2905");
	
	private Mrecord send; // mailsend + year@insuredocument
	private Mrecord run; // runmail@insuredocument
	private Mrecord master;
	
	Vector	unrMail;
	
	/**
	 * Expects a String array whose first entry is the policy number and second is the pay period.
	 * getMail carries the pay period through as element 0, which sendMail uses as the recipient
	 * address. Success returns an empty string with status 0; any exception is printed and
	 * returned as its message with status -1.
	 */
	public Result execute(Object o) {
		try {
			
			// Must be set before getMail, which builds the monthly file suffix from it: "25571128"
			// gives "255711@receipt".
			dueDate = "25571128";
			System.out.println("dueDate : "+dueDate);
			
			String [] in = (String[]) o; 		
			String policyNo = in[0];
			String payPeriod = in[1];

			master = CFile.opens("ordmast@mstpolicy");

			sendMail(getMail(policyNo,payPeriod));

			return new Result("", 0);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			return new Result(e.getMessage(), -1);
		}
	}

	/**
	 * Each element is the six-string array built by getMail. A failed send only marks that entry
	 * "N" and the loop goes on. An exception from insertMailSend leaves the loop and reaches
	 * execute.
	 */
	public void sendMail(Vector mails) throws Exception{
		
		// The log file name carries the first four characters of the system date, so entries go to
		// that year's mailsend file. Both files are opened here because insertMailSend writes to
		// them.
		send = CFile.openbuild("mailsend"+DateInfo.sysDate().substring(0,4)+"@insuredocument");
		run = CFile.openbuild("runmail@insuredocument");
		
		System.out.println("vector size to send mail : "+mails.size());
		
		for(int i=0;i<mails.size();i++){
			String [] mailVt = (String [])mails.elementAt(i);
						
			// Each message has a single recipient, taken from element 0 of the entry.
			Vector receiver = new Vector();
			
			System.out.println("receiver : "+mailVt[0]);
			receiver.add(mailVt[0]);
			
			String status = "Y";
			try{
				System.out.println("SENDER --- > "+sender);
				TLMail mail = new TLMail(sender,subject,receiver);
				mail.setContent(content);
				System.out.println("pdfpath : "+mailVt[1]);
				// Element 1 is the PDF file name that GenWarnPrintingPDF reported in getMail.
				mail.attachFile(mailVt[1]);
				new PostMan().sendMail(mail);
			}catch(Exception ex){
				Msg.msg(null,"ERROR : "+ex.getMessage(),100,4);	
				status = "N";
			}
			
			System.out.println("------------------1 : "+mailVt[0]);
			System.out.println("------------------2 : "+mailVt[1]);
			System.out.println("------------------3 : "+mailVt[2]);
			System.out.println("------------------4 : "+mailVt[3]);
			System.out.println("------------------5 : "+mailVt[4]);
			System.out.println("------------------6 : "+mailVt[5]);
			
			// Status "N" is written when the send above failed, "Y" otherwise.
			insertMailSend(mailVt[2],mailVt[3],mailVt[0],mailVt[4],mailVt[5],mailVt[1],status);
		}
		
		System.out.println("===========In SimpleReceiver===========");
		
	}
		
	

	
	void updateMailSend() throws Exception{
		
		if(unrMail.size()<=0) return ;
		
		send.start(1);
		
		for(int i=0;i<unrMail.size();i++){
			String pmail = (String)unrMail.elementAt(i);
			boolean have = send.equal(pmail);

			while(have&&send.get("e-mail").equals(pmail)){
				if(send.get("sendDate").equals(DateInfo.sysDate())){
					send.set("sendStatus","N");
					if(!send.update()) throw new Exception("update sendstatus error !!!"); 
				}
				
				have = send.next();
			}
		}
		
	}
		
	/**
	 * The entry fields arrive in a different order from getMail's array: policyNo is element 2,
	 * and planCode is the warn record's payPeriod (element 3), which is stored in the payPeriod
	 * field. access is the PDF path. The PDF is copied first, then the log row is inserted, then
	 * the running number is saved; a throw at any step leaves the later steps undone.
	 */
	void insertMailSend(String policyNo,String planCode,String mail,String premium,String zipCode,String access,String status) throws Exception{
		
		// Running numbers are eight characters, and the first two come from characters 2-3 of the
		// system date. With system date "25571128" and a last stored running of "56001234", lenum
		// becomes "57001234". With an empty run file it stays "57000000".
		String runnum = DateInfo.sysDate().substring(2,4)+"000000";
		String lenum = runnum;
		
		if(run.last())	lenum = DateInfo.sysDate().substring(2,4)+run.get("running").substring(2);
		

		
		// The result of M.addnum with "00000001" becomes this entry's running number, is saved
		// back to the run file and is embedded in the copied PDF's name.
		runnum = M.addnum(lenum,"00000001");
		System.out.println("running --------- : "+runnum);
		
		// Example: policy "12345678" with running "57001235" gives
		// "smlw1234567857001235.pdf@insuredocument".
		String pdfname = "smlw"+policyNo+runnum+".pdf@insuredocument";
		System.out.println("pdf file : "+pdfname);

		MasicOutputStream out = new MasicOutputStream(pdfname);
		FileInputStream in = new FileInputStream(access);
		// The whole source file is read into one buffer sized by available() and written out in
		// one call.
		byte [] b = new byte[in.available()];
		in.read(b);
		in.close();
		out.write(b);
		out.close();
		
		send.set("policyNo",policyNo);
		send.set("payPeriod",planCode);
		send.set("e-mail",mail);
		send.set("sendStatus",status);
		send.set("sendDate",DateInfo.sysDate());
		send.set("page","");
		send.set("userID","9009999");
		send.set("premium",premium);
		// getRegion throws when zipCode is not five characters. That includes "" when getMail
		// found no address. Such entries are logged with an empty regionCode.
		send.set("regionCode",zipCode.trim().length()==5?getRegion(zipCode):"");
		send.set("pdfname",pdfname);
		send.set("remark","");
			
		if(!send.insert()) throw new Exception("Can't Insert in SendMail file");

		// The run file keeps a single running record: it is updated when one exists and inserted
		// on the first run.
		if(run.last()){
			run.set("running",runnum);
			if(!run.update()) throw new Exception("Can't update running number");
		}else{
			run.set("running",runnum);
			if(!run.insert()) throw new Exception("Can't insert running number");
		}

	}
	
	/**
	 * Uses element 2 of the master search result. The name is the abbreviated prename directly
	 * followed by the first name, a space, then the last name.
	 */
	String getName(String policyNo) throws Exception{
			Record [] rec = MasterInfo.searchMasterInfo(MasterInfo.findPolicyType(policyNo),policyNo);
			Record per = rec[2];
			return Prename.getAbb(per.get("preName"))+per.get("firstName")+" "+per.get("lastName");
	}
	
	
	/**
	 * Returns one entry per matching warn record, each {payPeriod argument, PDF file name,
	 * policyNo, record payPeriod, premium, zipCode}. The order matters, because sendMail and
	 * insertMailSend read the entries by index.
	 */
	Vector getMail(String policyNo, String payPeriod) throws Exception{
		CFile.opens("mailpolicy@insuredocument");
		
		String tmpPayperiod = dueDate.substring(0,6) + "@receipt";
		
		System.out.println(">>> " + tmpPayperiod);
		Mrecord warn = CFile.opens("warn_warnopol" + tmpPayperiod) ;
		warn.start(1);
		
		// fall through the warning files until one holds the policy
		if(!warn.great(policyNo) || !warn.get("policyNo").equals(policyNo)){
			warn = CFile.opens("warn_warnbpol" + tmpPayperiod) ;
			warn.start(1);
			if(!warn.great(policyNo) || !warn.get("policyNo").equals(policyNo)){
				warn = CFile.opens("warn_warnppol" + tmpPayperiod) ;
				warn.start(1);
				if(!warn.great(policyNo) || !warn.get("policyNo").equals(policyNo)){
					// If none of the first three files holds the policy, warn_warnupol is used
					// without the check. If it lacks the policy too, the loop below finds no match
					// and an empty vector is returned.
					warn = CFile.opens("warn_warnupol" + tmpPayperiod) ;
					warn.start(1);
				}
			}
		}
		
		
		CFile.opens("warn_nameord" + tmpPayperiod);
		Mrecord address = CFile.opens("warn_address" + tmpPayperiod);
			
		Vector v = new Vector();
		
		System.out.println("--------------------------------------- 1 "+policyNo);
		// The loop continues while the current record's policyNo equals the argument. Several warn
		// records for one policy therefore give several entries, several PDFs and several mails.
		boolean found = warn.great(policyNo);
		while(found && warn.get("policyNo").equals(policyNo)){
			System.out.println("--------------------------------------- 2 ");	
			String ins = "";
			String zipCode = "";

			ins = getName(policyNo);
			
			String[] addrLine = new String[2];
			// Without an address record, addrLine stays two nulls and zipCode stays empty, so
			// insertMailSend later logs an empty regionCode.
			if(address.equal(policyNo)){
				addrLine = AddressFnc.format2LineAddress(address.get("address"),address.get("tumbon"),address.get("zipCode"));
				zipCode = address.get("zipCode");
			}
			
			Record warn_rec = warn.copy();
			// The PDF is produced by constructing GenWarnPrintingPDF. Its bank details come from
			// getPayBank for the record's policy number.
			GenWarnPrintingPDF warnPage = new GenWarnPrintingPDF(warn_rec,ins,addrLine,getPayBank(warn_rec.get("policyNo")));
			
			String pdfname = warnPage.getFileName();
			
			String tmpPayperiod2 = warn.get("payPeriod");
			String premium = warn.get("premium");
			System.out.println("pdfname : "+pdfname);
			
			v.addElement(new String[]{payPeriod,pdfname,policyNo,tmpPayperiod2,premium,zipCode});
			found = warn.next();
		}

		System.out.println("e-mail size : "+v.size());
		return v;
	}
	
	boolean checkDueDate(String policyNo){
		boolean send = true;
		boolean have = master.equal(policyNo);
		
		while(have && master.get("policyNo").equals(policyNo)){
			
			if(M.cmps(master.get("dueDate"),dueDate)>0) send = false;
				
			have = master.next();
		}
		
		return send;
	}

	/**
	 * Returns {bankCode, bankName, dueDate}, left as empty strings unless a rule matches. A
	 * paybanktype key of policyNo+"Y" fills the first two from bankpolicy and bankinfo, and both
	 * records must exist. Otherwise a key of policyNo+"A" with a creditpolicy record fills only
	 * the third slot, with dueDate.
	 */
	private String[] getPayBank(String policyNo) throws Exception{
		
		String [] bank = new String[3];
		bank[0] = "" ;  // bankCode
		bank[1] = "" ;  // bankName
		bank[2] = "" ;  // dueDate
		 
		Mrecord pbkt = CFile.opens("paybanktype@fnapaybank");	
		Mrecord pbkp = CFile.opens("bankpolicy@fnapaybank");	
		Mrecord bnkf = CFile.opens("bankinfo@fnapaybank");
		Mrecord credit = CFile.opens("creditpolicy@fnapaybank");
		
		// paybanktype
		if(pbkt.equal(policyNo+"Y")){
			if(pbkp.equal(policyNo)){
				if(bnkf.equal(pbkp.get("bankCode"))){
					bank[0] = pbkp.get("bankCode") ;
					bank[1] = bnkf.get("bankName") ;
				}
			}
		}else if(pbkt.equal(policyNo+"A")){
			if(credit.equal(policyNo)){
				bank[2] = dueDate ;
				
			}
		}

		return bank;
	}
	
	
	
	/**
	 * Only five-character zip codes are accepted. The first two characters are passed to M.cmps
	 * against "12": a result of zero or less gives "1", and anything else gives "2".
	 */
	String getRegion(String zipCode) throws Exception{
		if(zipCode.trim().length()!=5) throw new Exception("zipcode error"); 
		if(M.cmps(zipCode.substring(0,2),"12")<=0) return "1";
		else return "2";
	}


	void getResultSendMail() throws Exception{
	}
	

   public void printMessage(Message message) throws Exception
	{
		
		Part p = message;
		Object obj = p.getContent();
		
		if(obj instanceof Multipart){
			System.out.println("==== [Multipart Message] ====");
			Multipart mp = (Multipart)obj;
			System.out.println("========== multipart get count =========== : "+mp.getCount());
			String tmail = "";
			
				if(mp.getCount()>0){
				
				Part bodyPart = mp.getBodyPart(0);
				
				if(bodyPart.getDisposition()==null){
					
					String aa = (String)bodyPart.getContent();
					
					int aaIndex = aa.indexOf("<") + 1;
					boolean mcomplete = false;
					
					// take the first <...> token that contains an '@'
					for(int j=0;j<aa.length();j++){
						String aaS = aa.substring(j,j+1);
						if(aaS.equals("<")) tmail = "";
						else if(aaS.equals(">")&&tmail.indexOf("@")>0) {
							mcomplete = true;
							break;
						}else tmail += aa.substring(j,j+1);
						
					}
					System.out.println(" mail unreceive : "+tmail);
					if(mcomplete) unrMail.add(tmail);
					
					return ;
				}
			}
		}else{
			String contentType = message.getContentType();
			System.out.println(">>>CONTENT TYPE: "+contentType);
			
			if(contentType.startsWith("text/plain"))
			{
			  InputStream inputStream = p.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				try{
					String line = bufferedReader.readLine();
					while(line!=null)
					{
						System.out.println(">>" + line);
						line = bufferedReader.readLine();
					}
				}finally{
					bufferedReader.close();
				}
			}else if(contentType.startsWith("text/html")){
				InputStream inputStream = p.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				try{
					String line = bufferedReader.readLine();
					while(line!=null)
					{
						System.out.println(">>" + line);
						line = bufferedReader.readLine();
					}
				}finally{
					bufferedReader.close();
				}
			}
		}
	}
	
	void save(Part p,String file) throws Exception{
		System.out.println(" ====== save ??? ======");
		FileOutputStream out = new FileOutputStream(file);
		try{
			InputStream in = p.getInputStream();
			try{
				byte [] b = new byte[4096];
				int n;
				while((n = in.read(b))!=-1){
					System.out.println(".."+new String(b,0,n));
					out.write(b,0,n);
				}
			}finally{
				in.close();
			}
		}finally{
			out.close();
		}
		System.out.println("..................");
	}
	
	/**
	 * Command-line entry: args[0] is the policy number and args[1] the pay period. Fewer than two
	 * arguments throw before execute runs, and errors are only printed.
	 */
	public static void main(String [] args) throws Exception{
		Result r = new RteRunSendMail().execute(new String[]{args[0],args[1]});
		if(r.status()!=0) System.out.println("Error : "+(String)r.value());
	}
}
