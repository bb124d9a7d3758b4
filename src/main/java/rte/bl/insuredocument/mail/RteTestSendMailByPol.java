/*
 * Mails due warning letters as PDF attachments and records each attempt, then marks today's
 * records for addresses that bounced. execute sets dueDate to seven days after the system date;
 * getMail uses it to build one String[] per matching warning record, and sendMail sends each one.
 * For each send, insertMailSend copies the PDF into the store and adds a row to the yearly
 * mailsend file, with a running number from runmail. After sending, getResultSendMail reads the
 * mailbox into unrMail through printMessage, and updateMailSend sets today's rows for those
 * addresses to "N". dueDate, send, run and unrMail are shared fields, so this call order matters.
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
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.mail.PostBox;
import utility.mail.PostMan;
import utility.mail.TLMail;
import utility.prename.Prename;
import utility.support.DateInfo;

/**
 * for manage send dues warning letter by mail
 */

public class RteTestSendMailByPol implements Task{	 
	/**
	 * Set by execute and read by getMail and getPayBank; those calls need it set first.
	 */
	String dueDate;
	private String popServer=manit.Masic.setting("mail.host");
	private String sender="document@insurer.example";
	private String popPass=manit.Masic.setting("mail.password");
	private String subject=M.stou("\u00e3\u00ba\u00e1\u00a8\u00e9\u00a7\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00b6\u00d6\u00a7\u00a1\u00d3\u00cb\u00b9\u00b4\u00aa\u00d3\u00c3\u00d0");
	private String content=M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c0\u00d2\u00c2\u00e3\u00b9\u00e0\u00c7\u00c5\u00d2\u00b7\u00d5\u00e8\u00a1\u00d3\u00cb\u00b9\u00b4 \u00e0\u00be\u00d7\u00e8\u00cd\u00c3\u00d1\u00a1\u00c9\u00d2\u00ca\u00d4\u00b7\u00b8\u00d4\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00b5\u00d2\u00c1\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec");
	/**
	 * Opened by sendMail; insertMailSend and updateMailSend use it, so they only work after
	 * sendMail has started.
	 */
	private Mrecord send;
	private Mrecord run;
	/**
	 * Filled by printMessage and replaced with a new Vector by getResultSendMail on each call.
	 */
	Vector unrMail;
	/////////////////////////////////////////////////////////////////////////////////////////////
	public static void main(String[] arg) throws Exception{// for test only
		RteTestSendMailByPol obj=new RteTestSendMailByPol();
		Result r=obj.execute(new Object[]{""});
		// A nonzero status marks failure, and value then holds the exception message.
		if(r.status()!=0)System.out.println("Error : "+(String)r.value());
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * sends the due warning letters to the customers' email accounts
	 * as pdf files
	 */
	public Result execute(Object obj){
		try{
			dueDate=DateInfo.nextDay(DateInfo.sysDate(),7);//plus 7 days 
			System.out.println("dueDate : "+dueDate);
			sendMail(getMail());
			return new Result("",0);
		}catch(Exception e){
			e.printStackTrace(System.out);// write error message to standard output
			return new Result(e.getMessage(),-1);
		}
	}
	
	public void sendMail(Vector mail) throws Exception{
		// The first four characters of the system date choose the mailsend file, so rows go to a
		// separate file for each such prefix.
		send=CFile.openbuild("mailsend"+DateInfo.sysDate().substring(0,4)+"@insuredocument");
		run=CFile.openbuild("runmail@insuredocument");
		
		System.out.println("vector size to send mail : "+mail.size());
		for(int i=0;i<mail.size();i++){// send each mail
			// The layout is {e-mail, local pdf path, policyNo, payPeriod, premium, zipCode}, as
			// built in getMail.
			String[] s=(String[])mail.elementAt(i);
			Vector mailTo=new Vector();
			System.out.println("receiver : "+s[0]);
			mailTo.add(s[0]);
			TLMail msg;
			try{
				msg=new TLMail(sender,
							   subject,
							   mailTo);
				msg.setContent(content);
				System.out.println("pdfpath : "+s[1]);
				msg.attachFile(s[1]);
				new PostMan().sendMail(msg);
			}catch(Exception e){
				e.printStackTrace(System.out);// write error message to standard output
				System.out.println("error !! : "+e.getMessage());
				insertMailSend(s[2],s[3],s[0],s[4],s[5],s[1],"N");
				continue;
			}
			System.out.println("------------------1 : "+s[0]);
			System.out.println("------------------2 : "+s[1]);
			System.out.println("------------------3 : "+s[2]);
			System.out.println("------------------4 : "+s[3]);
			System.out.println("------------------5 : "+s[4]);
			System.out.println("------------------6 : "+s[5]);
			insertMailSend(s[2],s[3],s[0],s[4],s[5],s[1],"Y");
		}
		System.out.println("===========In SimpleReceiver===========");	
		// This must run before updateMailSend, because it creates unrMail.
		getResultSendMail();
		System.out.println("Vector of unreceive mail size : "+unrMail.size());
		for(int i=0;i<unrMail.size();i++) 
			System.out.println("-------------> "+(String)unrMail.elementAt(i));
		Thread.sleep(600);
		updateMailSend();
	}
	
	void updateMailSend() throws Exception{
		// Returns at once when no bounce was found.
		if(unrMail.size()<=0) return;
		send.start(1);
		for(int i=0;i<unrMail.size();i++){
			String email=(String)unrMail.elementAt(i);
			// Walks the rows keyed by this address on index 1, stopping at the first row whose
			// trimmed e-mail differs.
			for(boolean b=send.equal(email);b && send.get("e-mail").trim().equals(email);b=send.next()){
				// Only rows sent today are changed, so earlier days' rows keep their status.
				if(send.get("sendDate").equals(DateInfo.sysDate())){
					send.set("sendStatus","N");
					if(!send.update()) throw new Exception("update sendstatus error !!!");
				}
			}
		}
	}
	
	void insertMailSend(String policyNo,String payPeriod,String email,String premium,String zipCode,String pdfname,String status) throws Exception{
		// Characters 2-3 of the system date prefix the running number; with no runmail record the
		// base is that prefix plus "000000", and otherwise the prefix replaces the first two
		// characters of the last stored number.
		String run1=DateInfo.sysDate().substring(2,4)+"000000";
		if(run.last())run1=DateInfo.sysDate().substring(2,4)+run.get("running").substring(2);
		String run2=M.addnum(run1,"00000001");
		System.out.println("running --------- : "+run2);
		// The stored PDF name combines the policy number and the new running number, so each
		// attempt gets its own copy.
		String pdf="smlw"+policyNo+run2+
				   ".pdf@insuredocument";
		System.out.println("pdf file : "+pdf);
		MasicOutputStream mo=new MasicOutputStream(pdf);
		FileInputStream fi=new FileInputStream (pdfname);
		byte[] b=new byte[fi.available()];
	  	fi.read(b);fi.close();
	 	mo.write(b);
	 	mo.close();
	 			
		send.set("policyNo",policyNo);
		send.set("payPeriod",payPeriod);
		send.set("e-mail",email);
		send.set("sendStatus",status);
		send.set("sendDate",DateInfo.sysDate());
		send.set("page","");
		send.set("userID","9009999");
		send.set("premium",premium);
		// An empty zip gives an empty region, but any other length than five makes getRegion
		// throw, after the PDF copy is already written.
		send.set("regionCode",getRegion(zipCode));
		send.set("pdfname",pdf);
		send.set("remark","");
		if(!send.insert())throw new Exception("Can't Insert in SendMail file");
		// The running number is only saved after the mailsend insert succeeds; runmail holds a
		// single record, which is updated if present and inserted otherwise.
		if(run.last()){
			run.set("running",run2);
			if(!run.update())throw new Exception("Can't update running number");
		}else{
			run.set("running",run2);
			if(!run.insert())throw new Exception("Can't insert running number");	
		}
	}
		
	Vector getMail() throws Exception{
		Mrecord m=CFile.opens("mailpolicy@insuredocument");
		Mrecord w1=CFile.opens("warn_warnopol"+dueDate.substring(0,6)+"@receipt");
		Mrecord w2=CFile.opens("warn_nameord"+dueDate.substring(0,6)+"@receipt");
		Mrecord w3=CFile.opens("warn_address"+dueDate.substring(0,6)+"@receipt");
		// m is searched on index 2 by e-mail; w2 and w3 are looked up by policy number.
		w1.start(1);m.start(2);
		Vector v=new Vector();
		// The address is fixed, so only policies filed under this one e-mail address are
		// processed.
		String s="tester@insurer.example";
		for(boolean found=m.great(s);
			found && s.equals(m.get("e-mail").trim());
			found=m.next()){
			String pol=m.get("policyNo");
			// Only policies flagged useMail "Y" are used; for each, every w1 warning record of the
			// policy whose dueDate equals dueDate yields one entry.
			if(m.get("useMail").equals("Y")){
				System.out.println("policyNo+dueDtae : "+m.get("policyNo")+dueDate);
				
				for(boolean b=w1.great(pol);
					b & w1.get("policyNo").equals(pol);
					b=w1.next()){
					if(w1.get("dueDate").equals(dueDate)){
						Record r=null; 
						String name="";
						// The name stays empty when w2 has no record for the policy.
						if(w2.equal(m.get("policyNo")))
							name=Prename.getAbb(w2.get("preName"))+w2.get("firstName")+" "+w2.get("lastName");
						String[] address=new String[2];
						String zip="";
						// Without a w3 record the address stays as two null lines and the zip
						// stays empty.
						if(w3.equal(pol)){
							address=AddressFnc.format2LineAddress(w3.get("address"),w3.get("tumbon"),w3.get("zipCode"));
							zip=w3.get("zipCode");
						}
						System.out.println("true condition !!! ");
						r=w1.copy();
						String[] pay=getPayBank(r.get("policyNo"));
						// The PDF is generated here, and its file name becomes the attachment
						// path.
						GenWarnPrintingPDF g=new GenWarnPrintingPDF(r,name,address,pay);
						String pdfname=g.getFileName();
						String date=w1.get("payPeriod");
						String fee=w1.get("premium");
						System.out.println("pdfname : "+pdfname);
						v.addElement(new String[]{m.get("e-mail"),pdfname,pol,date,fee,zip});
			}}}
		}
		System.out.println("e-mail size : "+v.size());
		return v;
	}
	
	private String[] getPayBank(String policyNo) throws Exception{
		// Slots are bank code, bank name and a due date, and all three default to empty.
		String[] s=new String[3];
		s[0]="";
		s[1]="";
		s[2]="";
		Mrecord m1=CFile.opens("paybanktype@fnapaybank");
		Mrecord m2=CFile.opens("bankpolicy@fnapaybank");
		Mrecord m3=CFile.opens("bankinfo@fnapaybank");
		Mrecord m4=CFile.opens("creditpolicy@fnapaybank");
		// A policy keyed with "Y" takes its bank code and name only when both bankpolicy and
		// bankinfo match; otherwise a policy keyed with "A" that has a creditpolicy record gets
		// dueDate in slot 2.
		if(m1.equal(policyNo+"Y")){
			if(m2.equal(policyNo) && m3.equal(m2.get("bankCode"))){
				s[0]=m2.get("bankCode");
				s[1]=m3.get("bankName");
			}
		}else if(m1.equal(policyNo+"A")){
			if(m4.equal(policyNo))s[2]=dueDate;
		}
		return s;
	}
	
	String getRegion(String zip) throws Exception{
		if(zip.trim().length()==0) return "";// no address record, region unknown
		if(zip.trim().length()!=5)throw new Exception("zipcode error");
		// Returns "1" or "2" depending on the first two characters of the zip compared with "12".
		if(M.cmps(zip.substring(0,2),"12")<=0) return "1";// if bangkok 
		return "2";// if up-country
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	// Postmaster
	//////////////////////////////////////////////////////////////////////////////////////////
	void getResultSendMail() throws Exception{
		// Every message that PostBox returns is scanned with printMessage.
		Message[] message=new PostBox(popServer,"document",popPass).receiveAllMessage();
		int count = message.length;
		System.out.println("Inbox mail count ="+count);
		System.out.println("-----------------------------------------------------------------------------\n");
		unrMail=new Vector();
		for(int i=0;i<count;i++){
			System.out.println("["+(i+1)+"]");
			printMessage(message[i]);
			System.out.println("-----------------------------------------------------------------------------\n");
		}
	}
	
	public void printMessage(Message m) throws Exception {
		// Works the same way as the scanner in RteTestGetResultEmail: the first inline String part
		// is searched for an '@' address inside angle brackets, and only a found address is added
		// to unrMail.
		Object obj=m.getContent();
		if(obj instanceof Multipart){// check for Multipart object
			System.out.println("==== [Multipart Message] ====");
			Multipart mp = (Multipart)obj;
			System.out.println("========== multipart get count =========== : "+mp.getCount());
			String ret="";
			if(mp.getCount()>0){
				Part p=mp.getBodyPart(0);
				if(p.getDisposition()==null && p.getContent() instanceof String s){
					int idx=s.indexOf("<")+1;
					boolean found=false;
					// take the text between '<' and '>' that contains '@'
					for(int t=0;t<s.length();t++){
						if(s.substring(t,t+1).equals("<")) ret="";
						else if(s.substring(t,t+1).equals(">") && ret.indexOf("@")>0){
							found=true;
							break;
						}else ret=ret+s.substring(t,t+1);
					}
					System.out.println(" mail unreceive : "+ret);
					if(found) unrMail.add(ret);
					return;
				}
			}
		}else {
			String contentType=m.getContentType();
			System.out.println(">>>CONTENT TYPE: "+contentType);
			// Other non-multipart types are logged by content type only.
			if((contentType.startsWith("text/plain"))|| 
				(contentType.startsWith("text/html"))){
				InputStream is=m.getInputStream();
			  	BufferedReader reader=new BufferedReader(new InputStreamReader(is));
			  	try{
			  	String thisLine=reader.readLine();
			  	while(thisLine!=null){ 	
			  	  	System.out.println(">>"+thisLine);
			  	  	thisLine=reader.readLine();
			  	}
			  	}finally{
			  		reader.close();
			  	}}
		}
	}
	void save(Part p,String filename) throws Exception{
		System.out.println(" ====== save ??? ======");
		FileOutputStream fos = new FileOutputStream(filename); 
		byte[] buf = new byte[p.getInputStream().available()];
		System.out.println("..".concat((new String(buf))));
		fos.write(buf);
		fos.close();
		System.out.println("..................");
	}
}
