/*
 * Reads the unread messages of a POP3 inbox and collects addresses found in them into unrMail. The
 * host, user, password and port come from settings. execute runs getResultSendMail and returns
 * status 0 with an empty string, or the exception message with status -1. The collected addresses
 * are read afterwards from the same instance through getUnrMail. The folder is opened read-only
 * and closed with false, so no messages are expunged. main runs the task once.
 */
package rte.bl.insuredocument.mail;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.search.FlagTerm;

import manit.rte.Result;
import manit.rte.Task;

/**
 * 
 * Collects the e-mail addresses of undelivered mails from the unread inbox messages.
 */
public class RteGetResultSendMail implements Task {
	
	/**
	 * Kept as fields so the finally block can close whatever was opened before a failure.
	 */
	Folder	folder 	= null;
    Store 	store 	= null;
    /**
     * These settings are read once, when the object is built, so a later change to them needs a
     * new instance.
     */
    private String	 host = manit.Masic.setting("mail.host");
    private String	 user = manit.Masic.setting("mail.user");
    private String	 pass = manit.Masic.setting("mail.password");
    
    Vector unrMail;
    String dueDate;
	
	public RteGetResultSendMail(){
	}
	
	
	public Result execute(Object param){
		try{
			getResultSendMail();
			return new Result("",0);
		}catch(Exception e){
			e.printStackTrace(System.out);
			return new Result(e.getMessage(),-1);
		}
	}
	
	void getResultSendMail() throws Exception {
		System.out.println("----------------In RteGetresultsendMail----------");
		Message msg[];
		
		Session session = Session.getDefaultInstance(System.getProperties(), null);
		store = session.getStore("pop3");
		try{
		// A missing or non-numeric port setting makes parseInt throw, which execute turns into
		// status -1.
		store.connect(host,Integer.parseInt(manit.Masic.setting("mail.pop3.port")),user,pass);
		System.out.println("-----------connected pop3------------");
		
 		folder = store.getFolder("inbox");
		if (folder == null) throw new Exception("NO POP3 INBOX");
		folder.open(Folder.READ_ONLY);																//open pop3

		/*-----------------*	begin unSeenMail	*-----------------*/
		Flags seen = new Flags(Flags.Flag.SEEN);													//search unread message
		// A FlagTerm built with false matches messages that do not carry the SEEN flag, which here
		// means the unread ones.
		FlagTerm unseenFlagTerm = new FlagTerm(seen, false);

		msg = folder.search(unseenFlagTerm);
		
		int count = msg.length;
		
		System.out.println("Inbox mail count =" + count); 
		System.out.println("-----------------------------------------------------------------------------\n");
		// The list is replaced on each run, so getUnrMail returns only the latest run's addresses,
		// and null before any run.
		unrMail = new Vector();
		for (int i = 0; i < count; i++) {
			System.out.println("[" + i + "]");
			printMessage(msg[i]);
			System.out.println("-----------------------------------------------------------------------------\n");
		}
		
		System.out.println("size of unreive mail : "+unrMail.size());
		
		/*-----------------*	End unSeenMail	*-----------------*/
		}finally{
			if (folder != null && folder.isOpen()) folder.close(false);
			if (store.isConnected()) store.close();
		}
	}
	
	public Vector getUnrMail(){
		return unrMail;
	}

	/**
	 * Only a multipart message adds an address, taken from its first body part when that part has
	 * no disposition. That content is read only when it is a String; other parts add no address. Other messages are only
	 * printed.
	 */
	public void printMessage(Message msgs) throws Exception{
		Message message = msgs;
		Object o;
		
		o = message.getContent();
		if (o instanceof Multipart){
			System.out.println("==== [Multipart Message] ====");
		    Multipart multipart = (Multipart) o;
		    System.out.println("========== multipart get count =========== : "+multipart.getCount());
		    String mail ="";
		    boolean command = false;
		    if(multipart.getCount()>0){
		    	Part part = multipart.getBodyPart(0);
		    	if(part.getDisposition()==null && part.getContent() instanceof String strm){
		    		int start = strm.indexOf("<") + 1;
		    		// take the first <...> text that contains an address
		    		for(int i =0;i<strm.length();i++){
		    			// Each '<' clears the collected text. At a '>', the text is kept only if
		    			// it has '@' after its first character. For example, with "<ab> then
		    			// <c@d>", "ab" has no '@', so '>' and the following characters are
		    			// appended until the next '<' clears them, and "c@d" is the result.
		    			if(strm.substring(i,i+1).equals("<")){
		    				mail="";
		    				continue;
		    			}
		    			if(strm.substring(i,i+1).equals(">")){
		    				if(mail.indexOf("@")>0){
		    					command = true;
		    					break;
		    				}
		    			}
		    			// Text outside the brackets is appended too. If no group qualifies, mail
		    			// keeps trailing text but command stays false, so nothing is added.
		    			mail = mail + strm.substring(i,i+1);
		    		}
		    		
		    		System.out.println(" mail unreceive : "+mail);
		    		if(command)unrMail.add(mail);
		    	}
		    }
		}else{
			String s = message.getContentType();
			System.out.println(">>>CONTENT TYPE: " + s);
		    // Plain-text and HTML messages are echoed line by line with the default charset. Other
		    // types are only reported by their content type.
		    if(s.startsWith("text/plain") || s.startsWith("text/html")){
		    	InputStream is = message.getInputStream();
		    	BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		    	try{
		    	String line = reader.readLine();
		      	while (line != null) {
		      		System.out.println(">>" + line);
		      		line = reader.readLine();
		      	}
		    	}finally{
		    		reader.close();
		    	}
		    }
		}
	}
	
	/**
	 * The empty-string parameter is ignored by execute.
	 */
	public static void main(String a[]) throws Exception {
		Result rt = new RteGetResultSendMail().execute("");
		if(rt.status()!= 0) 
			System.out.println("Error : "+(String)rt.value());
	}

}
