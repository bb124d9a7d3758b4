/*
 * Inserts, replaces or deletes one record in a receipt history file chosen by typePol: a value
 * starting with 'I' opens oldindrp, anything else opens oldordrp. oldbuf and newbuf are whole
 * record images. A one-byte oldbuf inserts newbuf; otherwise the record equal to oldbuf is deleted
 * and, unless newbuf is one byte, replaced by newbuf. The result is code 0, or 1 with the
 * exception message, and the file is closed in finally.
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteUpdateOldReceipt implements Task 
{
	Mrecord old;

	public RteUpdateOldReceipt ()
	{

	}
	public  Result execute (Object obj)
	{
        Object data [];
		if(!(obj instanceof Object[])) 
		return new Result ("Invalid Parameter  : String  [] {typePol byte [] oldbuf  byte[] newbuf}",-1);

        data = (Object[]) obj;
          
        String typePol =(String) data[0];
        byte []oldbuf   = (byte[]) data[1];
        byte []newbuf   = (byte[]) data[2];

		try 
		{
			if(typePol.charAt(0) == 'I')
	
				old = CFile.opens("oldindrp@insuredocument");
			
			else old = CFile.opens("oldordrp@insuredocument");

			if (oldbuf.length == 1)
			{
				System.out.println(".........newbuf.............."+new String(newbuf));
				old.putBytes(newbuf);
				old.insert();
			}
			else
			{
				Record r = old.copy();
				r.putBytes(oldbuf);
				String oldstr = new String(oldbuf);
				System.out.println("oldstr..........................."+oldstr);
				// Index 2 is walked from oldbuf's branch plus rpNo and only while that key stays
				// equal. Among those records, only one whose full bytes equal oldbuf is touched,
				// which tells apart records sharing the key.
				old.start(2);
				
				for(boolean has=	old.equalGreat(r.get("branch")+r.get("rpNo"));
								has && (r.get("branch")+r.get("rpNo")).compareTo(old.get("branch")+old.get("rpNo")) == 0;
								has = old.next())
				{
					// If no record matches oldbuf, nothing is changed and the task still returns
					// code 0.
					if(oldstr.compareTo(new String(old.getBytes())) == 0)
					{
						old.delete();
						if(newbuf.length == 1) break; 
						old.putBytes(newbuf);
						old.insert();
						break;
					}
				}
			}
		}
		catch (Exception e) 
		{
			return new Result(e.getMessage(),1);
		}
		finally
		{
			CFile.close(old);
		}
		return new Result("",0);
	}
}
