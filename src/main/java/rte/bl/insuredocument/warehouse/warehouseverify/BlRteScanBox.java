/*
 * Builds a box report for the report runner. makeReport reads the mode, job code and box number.
 * In mode BOX it copies box@warehouse records into a temp keyed by runNo, either for one box or
 * for every box of the job code. Any other mode leaves an empty temp with the same layout. The
 * temp is then written to the output file, the report status is recorded under the request key,
 * and the temp is closed.
 */
package rte.bl.insuredocument.warehouse.warehouseverify;

import layout.insuredocument.warehouse.RtmpBox;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class BlRteScanBox implements InterfaceRpt{
	TempMasicFile tmp;

	public BlRteScanBox() throws Exception{
		System.out.println(" ======= BlRteScanBox ======= ");
	}

	String done = "";
	String jobCode="";
	String boxNo="";

	/**
	 * Argument order: app server, report key, output file name, mode, job code, box number.
	 */
	public void makeReport(String args[]) throws Exception{
		String appServer	=	args[0];
		String key				=	args[1];
		String filename = args[2];

		for(int i=0;i<args.length;i++)
			System.out.println(" args["+i+"] = "+args[i]);

		done	= args[3];
		jobCode	= args[4];
		boxNo	= args[5];

		if(done.equals("BOX")){
			// The box number "0000000" means every box of the job code.
			if(boxNo.equals("0000000")){
				tmp = loadBoxALL(jobCode);
			}else{
				tmp = loadBox(jobCode,boxNo);
			}
		}else if(done.equals("SCAN")){
			scanBoxNo();
		}
		// Every mode except BOX, including SCAN, gets a fresh empty temp here, so tmp is set
		// before fileSize is called.
		if(!done.equals("BOX")){
			tmp = new TempMasicFile("insureapp",new RtmpBox().layout());
			tmp.keyField(false,false, new String[]{"runNo"});
			tmp.buildTemp();
		}
		System.out.println("End startSearch process!  "+ tmp.fileSize());
		RteRpt.recToTemp(tmp,filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(key,filename,1);

		tmp.close();
	}

	public void scanBoxNo()throws Exception{
		// Maps APP, CHG, TRP and RCP to lowercase prefixes; any other code leaves the prefix
		// empty.
		String prefix = "";
		if(jobCode.equals("APP")){
			prefix = "app";
		}else if(jobCode.equals("CHG")){
			prefix = "chg";
		}else if(jobCode.equals("TRP")){
			prefix = "trp";
		}else if(jobCode.equals("RCP")){
			prefix = "rcp";
		}

	}

	public TempMasicFile loadBox(String jobCode ,String boxNo) throws Exception{
		//create Temp

		TempMasicFile temp = new TempMasicFile("insureapp",new RtmpBox().layout());
		temp.keyField(false,false, new String[]{"runNo"});
		temp.buildTemp();
		System.out.println(" === buildBoxTemp === ");

		// The lookup key is the job code joined to the box number, for example "TRP" and "6000025"
		// give "TRP6000025".
		String key = jobCode+boxNo;
		Mrecord rcdBox;

		rcdBox = CFile.opens("box@warehouse");
		boolean status = rcdBox.equal(key);
		// Copies each record whose jobCode plus runNo still equals that key, then stops at the
		// first one that differs.
		while(status && key.equals(rcdBox.get("jobCode")+rcdBox.get("runNo"))){
			temp.set("jobCode"  ,rcdBox.get("jobCode"));
			temp.set("runNo"    ,rcdBox.get("runNo"));
			temp.set("adminNo"  ,rcdBox.get("adminNo"));
			temp.set("boxDate"  ,rcdBox.get("boxDate"));
			temp.set("slife"  ,rcdBox.get("slife"));
			temp.set("elife"  ,rcdBox.get("elife"));
			temp.set("status"  ,rcdBox.get("status"));
			temp.set("statusDate"  ,rcdBox.get("statusDate"));
			temp.set("closeDate"  ,rcdBox.get("closeDate"));
			temp.set("moveDate"  ,rcdBox.get("moveDate"));

			temp.insert();
			status = rcdBox.next();
		}
		return temp;
	}

	public TempMasicFile loadBoxALL(String jobCode ) throws Exception{
		//create Temp

		TempMasicFile temp = new TempMasicFile("insureapp",new RtmpBox().layout());
		temp.keyField(false,false, new String[]{"runNo"});
		temp.buildTemp();
		System.out.println(" === buildBoxTemp === ");

		String key = jobCode;
		Mrecord rcdBox;

		rcdBox = CFile.opens("box@warehouse");
		// equalGreat positions at the first key not below the job code, and the loop copies
		// records until jobCode changes.
		boolean status = rcdBox.equalGreat(key);
		while(status && key.equals(rcdBox.get("jobCode"))){
			temp.set("jobCode"  ,rcdBox.get("jobCode"));
			temp.set("runNo"    ,rcdBox.get("runNo"));
			temp.set("adminNo"  ,rcdBox.get("adminNo"));
			temp.set("boxDate"  ,rcdBox.get("boxDate"));
			temp.set("slife"  ,rcdBox.get("slife"));
			temp.set("elife"  ,rcdBox.get("elife"));
			temp.set("status"  ,rcdBox.get("status"));
			temp.set("statusDate"  ,rcdBox.get("statusDate"));
			temp.set("closeDate"  ,rcdBox.get("closeDate"));
			temp.set("moveDate"  ,rcdBox.get("moveDate"));

			temp.insert();
			status = rcdBox.next();
		}
		return temp;
	}
}
