/*
 * Holds two maintenance routines over receipt data files, and main picks one of them. With no
 * argument, every record of one fixed policy file gets its flagSendTo field reset to 0. With a
 * month argument, that month's rider-offer market file is dumped as colon-separated lines into a
 * text file under /tmp. The constructor always opens the policy file, even when only the dump
 * runs. The dump shares the month and the open RandomAccessFile through fields, so createTextFile
 * must run before any write.
 */
package rte.bl.insuredocument;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class TestGIO{
	Mrecord mgc;
	Mrecord mmarket;
	String month;
	public TestGIO() throws Exception{
		mgc = CFile.opens("warn_warngcpol256009@receipt");
	}
	public void clearFlagSendTo() throws Exception{
		// Walks the whole file from its first record; a failed update stops the run with an
		// exception, and the records before it stay changed.
		boolean found = mgc.first();
		while(found){
			System.out.println("policyNo : " + mgc.get("policyNo"));
			mgc.set("flagSendTo","0");
			if(!mgc.update()){
				throw new Exception("error");
			}
			System.out.println("after update");
			found = mgc.next();
		}
		System.out.println("finished");
	}
	public void scanData(String month) throws Exception{
		System.out.println("TestGIO ... scanData("+ month+")");
		mmarket = CFile.opens("gio_market_rideroffer"+month+"@receipt");
		this.month = month;
		createTextFile();
		boolean found = mmarket.first();
		int i=0;
		// The header is written at the start of the file, and the readLine below reads from just
		// after it. So a record line is written only when nothing is left to read at the current
		// position, which holds for a new or empty file.
		raf.write(M.utos("ลำดับ:campaignCode:trackingNumber:policyNo:planCode:planName:effectiveDate:mode:dueDate:oldPremium:optionA:additionPremiumA:optionB:additionPremiumB:optionC:additionPremiumC:selectOption:campaignExpire:flag:response\r\n"));
		while(found) {
			// i counts records scanned, starting at 1; it is both the first column of each line
			// and the final count printed.
			i++;
			String rs = raf.readLine();
			if(rs==null){
				System.out.println("**"+i+"**");
				String txt = i+":"+
		            mmarket.get("campaignCode") + ":"+
		            mmarket.get("trackingNumber") + ":"+
		            mmarket.get("policyNo") + ":"+
		            mmarket.get("planCode") + ":"+
		            mmarket.get("planName") + ":"+
		            DateInfo.formatDate(1,mmarket.get("effectiveDate")) + ":"+
		            mmarket.get("mode") + ":"+
		            DateInfo.formatDate(1,mmarket.get("dueDate")) + ":"+
		            mmarket.get("oldPremium") + ":"+
		            mmarket.get("optionA") + ":"+
		            mmarket.get("additionPremiumA") + ":"+
		            mmarket.get("optionB") + ":"+
		            mmarket.get("additionPremiumB") + ":"+
		            mmarket.get("optionC") + ":"+
		            mmarket.get("additionPremiumC") + ":"+
		            mmarket.get("selectOption") + ":"+
		            DateInfo.formatDate(1,mmarket.get("campaignExpire")) + ":"+
		            mmarket.get("flag") + ":"+
		            mmarket.get("response") + ":" + "\r\n"
		            ;
				raf.write(M.utos(txt));
			}
			
			found = mmarket.next();
		}
		raf.close();
		System.out.println("finished !!!, order : "+i);
	}
	RandomAccessFile raf = null;
	private void createTextFile() throws Exception{
		String fn = "/tmp/GIO_MARKET" + month + ".txt";
    	raf = new RandomAccessFile(fn,"rw");
	}
	public static void main(String[] args) throws Exception {
		System.out.println("TestGIO ... main()");
		TestGIO gio = new TestGIO();
		if(args.length==0){
			gio.clearFlagSendTo();
		}else{
			gio.scanData(args[0]);
		}

	}

}
