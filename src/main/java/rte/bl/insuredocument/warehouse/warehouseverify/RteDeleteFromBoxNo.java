/*
 * Exports the warehouse entries of one box to a text file, one colon-separated line per entry, and
 * prints how many lines were written. main takes the data path, branch, box and output base name,
 * truncates the output file and then calls delFromBoxNo. delFromBoxNo writes through the shared
 * static rFile, so rFile must be opened before the scan and is closed only after it returns.
 */
package rte.bl.insuredocument.warehouse.warehouseverify;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteDeleteFromBoxNo {
	
	/**
	 * Shared by main and delFromBoxNo; if it is still null when a matching record is found, the
	 * write throws a NullPointerException.
	 */
	public static RandomAccessFile rFile   = null;
	
	public RteDeleteFromBoxNo(){
	    
	}
	
	public static void main(String args[])throws Exception{
		RteDeleteFromBoxNo rte = new RteDeleteFromBoxNo();
		
		// Mode "rw" creates the file if it is missing and writes from offset 0; any old content
		// is cleared first.
		rFile = new RandomAccessFile(new StringBuffer().append(args[3]).append(".txt").toString(),"rw");
		rFile.setLength(0);
		rte.delFromBoxNo(args[0],args[1],args[2]);
		rFile.close();
	}
	
	public static void delFromBoxNo(String dataPath,String branch,String fromBox)throws Exception{
		String rec = "";
		int recno =0;
		// The path is plain concatenation with no separator, so dataPath "/data/" and branch "01"
		// open "/data/01@warehouse".
		Mrecord warehouse = CFile.opens(new StringBuffer().append(dataPath).append(branch).append("@warehouse").toString());
		warehouse.start(1);
		boolean status = warehouse.equalGreat(fromBox);
		// The loop stops at the first record whose curBox differs from fromBox, so only the run of
		// matching records that starts at the position found above is written.
		while(status){
			if(fromBox.equals(warehouse.get("curBox"))){
				// Nineteen fields, untrimmed, are joined by ':' and the line ends with CRLF.
				rec = new StringBuffer().append(warehouse.get("periodic")).append(":")
		                    .append(warehouse.get("regionCode")).append(":")
		                    .append(warehouse.get("branch")).append(":")
		                    .append(warehouse.get("tempRpNo")).append(":")
		                    .append(warehouse.get("policyNo")).append(":")
		                    .append(warehouse.get("typeOfPolicy")).append(":")
		                    .append(warehouse.get("statusRp")).append(":")
		                    .append(warehouse.get("statusRpDate")).append(":")
		                    .append(warehouse.get("feeRpNo")).append(":")
		                    .append(warehouse.get("bookToInsured")).append(":")
		                    .append(warehouse.get("requestPosition")).append(":")
		                    .append(warehouse.get("sysDate")).append(":")
		                    .append(warehouse.get("oldBox")).append(":")
		                    .append(warehouse.get("curBox")).append(":")
		                    .append(warehouse.get("putOnDate")).append(":")
		                    .append(warehouse.get("status")).append(":")
		                    .append(warehouse.get("statusDate")).append(":")
		                    .append(warehouse.get("userID")).append(":")
		                    .append(warehouse.get("form")).append("\r\n").toString();
				rFile.write(M.utos(rec));
				// recno counts the written lines and is printed once the scan ends.
				recno++;
			}else{
				break;
			}
			
			status=warehouse.next();
		}
		warehouse.close();
		System.out.println(new StringBuffer().append(" record = ").append(recno).append("").toString());
	}
	
}
