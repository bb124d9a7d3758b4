/*
 * Reads every record of a fixed yearly warehouse change file and, for each book number whose
 * trimmed length is not six, writes a log line with the old value, the zero-padded value, from,
 * periodic and sysDate. Records in the master file are only read, never changed. execute returns
 * "Complete", or status 1 with the exception message.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.io.RandomAccessFile;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class RteUpdateBookNo implements Task
{
	String bookNo ;
	
	public Result execute ( Object argu )
	{		
		
		try
			{
				System.out.println("  ============= RteUpdateBookNo =============== ");

				doCheck();
			
				return new Result("Complete", 0);
			}
			catch ( Exception e )
			{ 
				return new Result (e.getMessage(), 1 ) ; 
			}
	
	}
	
	public void doCheck ( ) throws Exception
	{
		Mrecord docsMast = Masic.opens("docschg2556@warehouse");
		
			
		String def = "";
		RandomAccessFile r1 = new RandomAccessFile("/c/insuredocument/warehouse/chg/UpdateBookNo.txt","rw");				
		try {
		// Truncates the log, so each run keeps only that run's lines.
		r1.setLength(0);
		for ( boolean d = docsMast.first() ; d ; d = docsMast.next() )
		{
			bookNo = docsMast.get("bookNo");
			
			// Book numbers longer than six also get logged, but setString leaves them unchanged.
			if ( bookNo.trim().length() != 6 ){
				
				bookNo = setString(bookNo);
				
				System.out.println(" bookNo "+docsMast.get("bookNo")+" >> "+bookNo);

				// Each entry ends with "\n" followed by "\r".
				r1.write(M.utos(docsMast.get("bookNo")+":"+bookNo+":"+docsMast.get("from")+":"+docsMast.get("periodic")+":"+docsMast.get("sysDate")+"\n"+"\r"));
				
			}
			
		}
		} finally {
			r1.close();
		}
		
		
	}
	
	/**
	 * Pads on the left with zeros up to six characters, so " 123" becomes "000123"; a longer value
	 * is only trimmed.
	 */
	String setString ( String brn )
	{
		String tmp = brn.trim() ;
		for ( int i = tmp.length() ; i < 6 ; i++ )
		{
			tmp = "0"+tmp ;
		}
		return tmp ;
		
	}
	
}
