package rte.bl.insuredocument.warehouse.warehouseverify;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteDelByStatusAndBox{

	public static RandomAccessFile rFile = null;

	public static void main(String[] args)throws Exception{
			new RteDelByStatusAndBox();
			// The file name is period, status and box joined, e.g. "2560", "A", "6000025" gives
			// "2560A6000025.txt". Mode "rw" keeps an existing file, so it is emptied first; writing
			// starts at offset 0.
			rFile = new RandomAccessFile(args[4]+args[3]+args[2]+".txt", "rw");
			rFile.setLength(0);
			// args[0]	filename
			// args[1]	year
			// args[2]	boxNo
			// args[3]	tag status report
			// args[4]	period report
			delFromBoxNo(args[0],args[1],args[2],args[3],args[4]);
			rFile.close();
	}
	public static void delFromBoxNo(String fName,String fYear,String boxNo,String stat,String period)throws Exception{
			Mrecord rcd = CFile.opens(fName+fYear+"@warehouse");
			int i = 0;
			rcd.start(1);
			// Key 1 is searched from boxNo, and the loop ends once curBox differs.
			boolean status = rcd.equalGreat(boxNo);
			while (status && boxNo.equals(rcd.get("curBox"))) {
				// periodic is trimmed before the comparison; statusRp is compared as read.
				if(stat.equals(rcd.get("statusRp")) && period.equals((rcd.get("periodic")).trim()) ){
					// One colon-separated line per record, ending in CR LF.
					String temp = rcd.get("periodic")+":"
										+rcd.get("regionCode")+":"+rcd.get("branch")+":"+rcd.get("tempRpNo")+":"
										+rcd.get("policyNo")+":"+rcd.get("typeOfPolicy")+":"+rcd.get("statusRp")+":"
										+rcd.get("statusRpDate")+":"+rcd.get("feeRpNo")+":"+rcd.get("bookToInsured")+":"
										+rcd.get("requestPosition")+":"+rcd.get("sysDate")+":"+rcd.get("oldBox")+":"
										+rcd.get("curBox")+":"+rcd.get("putOnDate")+":"+rcd.get("status")+":"
										+rcd.get("statusDate")+":"+rcd.get("userID")+":"+rcd.get("form")+"\r\n";
					rFile.write(M.utos(temp));
					i++;
				}
				status = rcd.next();
			}
			rcd.close();
			System.out.println(" record = "+i+"");
	}
}
