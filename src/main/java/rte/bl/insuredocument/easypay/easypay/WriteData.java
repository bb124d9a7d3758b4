/*
 * Exports the card master file to five text files under /tmp, each named with today's date.
 * execute walks the card file on key 3 and joins each card's policy number, type and mode with
 * plan name, both statuses and dates, and branch from the policy master. Each card becomes one
 * colon-separated line ending in CRLF. A running count sends the first 40000 lines to file 1, each
 * following 40000 to the next file, and everything past 160000 to file 5.
 */
package rte.bl.insuredocument.easypay.easypay;

import insure.PlanSpec;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class WriteData implements Task{
	
	int count = 1;
	String text = "" , policyNo , planName , type , mode , status1 , statusDate1 , status2 , statusDate2 , branch ;
	
	public Result execute(Object obj){
		
		// Declared before the try so the finally block can close whichever files were opened.
		RandomAccessFile f1 = null, f2 = null, f3 = null, f4 = null, f5 = null;
		
		try {
			
			Mrecord smrtCard = CFile.opens("smrtcard@newservice");
			
			Mrecord ord = CFile.opens("ordmast@mstpolicy");
					
			smrtCard.start(3);
			
			String path = "/tmp/";
			
			f1 = new RandomAccessFile(path+"smartcard1_"+DateInfo.sysDate()+".txt","rw");
			// Truncates any file left by an earlier run on the same date before writing.
			f1.setLength(0);
			f2 = new RandomAccessFile(path+"smartcard2_"+DateInfo.sysDate()+".txt","rw");
			f2.setLength(0);
			f3 = new RandomAccessFile(path+"smartcard3_"+DateInfo.sysDate()+".txt","rw");
			f3.setLength(0);
			f4 = new RandomAccessFile(path+"smartcard4_"+DateInfo.sysDate()+".txt","rw");
			f4.setLength(0);
			f5 = new RandomAccessFile(path+"smartcard5_"+DateInfo.sysDate()+".txt","rw");
			f5.setLength(0);

			// Nine column labels joined by colons, converted with M.stou and written back through
			// M.utos like the data lines.
			String header = M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":"+M.stou("\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9")+":"+M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7")+":"+M.stou("\u00c7\u00d4\u00b8\u00d5\u00aa\u00d3\u00c3\u00d0")+":"+M.stou("\u00ca\u00b6\u00d2\u00b9\u00d01")+":"+
					M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00ca\u00b6\u00d2\u00b9\u00d01")+":"+M.stou("\u00ca\u00b6\u00d2\u00b9\u00d02")+":"+M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00ca\u00b6\u00d2\u00b9\u00d02")+":"+M.stou("\u00ca\u00d2\u00a2\u00d2")+"\r\n";	
					
			f1.write(M.utos(header));
			f2.write(M.utos(header));
			f3.write(M.utos(header));
			f4.write(M.utos(header));
			f5.write(M.utos(header));
			
			for(boolean found = smrtCard.first(); found ; found = smrtCard.next() ){
										
				policyNo = smrtCard.get("policyNo");
				type = smrtCard.get("typeOfPolicy");
				mode = smrtCard.get("mode");
				
				// A card with no policy record still gets a line, with every field after mode
				// empty.
				if(ord.equal(policyNo)){
					planName = PlanSpec.getPlan(ord.get("planCode")).name();
					status1 = ord.get("policyStatus1");
					statusDate1 = ord.get("policyStatusDate1");
					status2 = ord.get("policyStatus2");
					statusDate2 = ord.get("policyStatusDate2");
					branch = ord.get("branch");
				}
				else {
					planName = "";
					status1 = "";
					statusDate1 = "";
					status2 = "";
					statusDate2 = "";
					branch = "";
				}
				
				text = policyNo+":"+planName+":"+type+":"+mode+":"+status1+":"+statusDate1+":"+status2+":"+statusDate2+":"+branch+"\r\n";
				
				// 40000 records per output file
				if(count <= 40000){	
					f1.write(M.utos(text));
				}
				else if(count > 40000 && count <= 80000){
					f2.write(M.utos(text));
				}
				else if(count > 80000 && count <= 120000){
					f3.write(M.utos(text));
				}
				else if(count > 120000 && count <= 160000){
					f4.write(M.utos(text));
				}
				else if(count > 160000){
					f5.write(M.utos(text));
				}
				count++;				
			}
			// count starts at 1, so the printed value is one more than the number of cards
			// written.
			System.out.println("count >>> "+count+"");
		} catch (Exception e) {
			// Errors are only printed; the task still returns code 0, and the finally block closes
			// the files.
			System.out.println(e.getMessage());
		} finally {
			CFile.close(f1, f2, f3, f4, f5);
		}
		return new Result("",0);
	}
	
	public static void main(String[] args) {
		// execute ignores its argument, so any value runs the export.
		new WriteData().execute("");
	}
}
