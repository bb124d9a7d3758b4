/*
 * Connects to the IMAP mailbox named by the mail.host, mail.user, mail.password and mail.imap.port
 * settings and scans the unread INBOX messages for bounce notices. execute opens the store and
 * folder and resets unrMail, then passes each unseen message to printMessage. printMessage adds an
 * address to unrMail when the first inline text part holds one in angle brackets, and otherwise
 * logs text/plain or text/html bodies line by line. Any failure becomes a Result with the
 * exception message and status -1; success returns status 0.
 */
package rte.bl.insuredocument.mail;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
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
 * get PostMaster result of sent mail
 */

public class RteTestGetResultEmail implements Task{	 
	/**
	 * Addresses taken from bounce notices; execute sets a new Vector on each run, and printMessage
	 * needs it set first or adding a found address would throw.
	 */
	Vector unrMail;
	String popServer="pop.insurer.example";
	String sender="testuser";
	String popPass="TEST_PASSWORD";
	/////////////////////////////////////////////////////////////////////////////////////////////
	public static void main(String[] arg){// for test only
		RteTestGetResultEmail obj=new RteTestGetResultEmail();
		obj.execute("");
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public Result execute(Object obj){
		String host,username,password;
		Store store=null;
		Folder folder=null;
		try{	
			host=manit.Masic.setting("mail.host");
			username=manit.Masic.setting("mail.user");
			password=manit.Masic.setting("mail.password");
			System.out.println("-------In RteTestGetResultEmail-------");
			Properties prop = new Properties();
			// getStore() with no argument uses this protocol setting, so the store is IMAP.
			prop.setProperty("mail.store.protocol", "imap");
			Session sess = Session.getInstance(prop, null);
			store = sess.getStore ();
			
			System.out.println("-------------------B4 connect------------------");
			store.connect(host,Integer.parseInt(manit.Masic.setting("mail.imap.port")),username,password);
			System.out.println("-------------conected-----------------");
						
			// Open Inbox Folder
			folder = store.getFolder("INBOX");
			// Opening read-only leaves server flags unchanged, so reading bodies does not mark
			// messages as seen and the same messages match the search again on the next run.
			folder.open(Folder.READ_ONLY);
			
			// Get unseen mails
			Flags seen = new Flags(Flags.Flag.SEEN);// message has been read
			// false selects messages that lack the SEEN flag, that is, unread ones.
			FlagTerm unseenFlagTerm = new FlagTerm(seen,false);
			  
			Message[] message = folder.search(unseenFlagTerm);
			int count = message.length;
			System.out.println("Inbox mail count ="+count);
			System.out.println("-----------------------------------------------------------------------------\n");
			unrMail=new Vector();
			
			for(int i=0;i<count;i++){
				System.out.println("["+i+"]");
				printMessage(message[i]);
				System.out.println("-----------------------------------------------------------------------------\n");
			}
			return new Result("",0);
		}catch(Exception e){
			e.printStackTrace(System.out);// write error message to standard output
			return new Result(e.getMessage(),-1);
		}finally{
			// Errors while closing are swallowed so they cannot replace the Result being returned;
			// close(false) does not expunge.
			try{ if(folder!=null && folder.isOpen()) folder.close(false); }catch(Exception e){}
			try{ if(store!=null) store.close(); }catch(Exception e){}
		}
	}
	
	/**
	 * For multipart mail only an inline first part is scanned, and only when its content is text;
	 * other non-multipart types besides text/plain and text/html are only logged.
	 */
	public void printMessage(Message m) throws Exception {
		Object obj=m.getContent();
		if(obj instanceof Multipart){// check for Multipart object
			System.out.println("==== [Multipart Message] ====");
			Multipart mp = (Multipart)obj;
			
			System.out.println("========== multipart get count =========== : "+mp.getCount());
			String ret="";
			if(mp.getCount()>0){
				Part p=mp.getBodyPart(0);
				// Only a first part with no disposition whose content is a String is scanned; any
				// other multipart message logs just its part count and adds nothing.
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
					// Without a match, ret holds the text after the last '<' (or the whole text)
					// and is only logged.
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
}
