/*
 * Checks which documents of given policies are filed in a given box under a given admin number and
 * writes them to a report file. makeReport reads the year, box, admin number and a slash-separated
 * policy list, then calls verifyDocChg. It writes the resulting temp to the output file, records
 * the report status under the key, and closes the temp. verifyDocChg finds each policy's type in
 * the policy masters and copies the matching chg<year> records into a temp keyed by policy number,
 * period, hcode and from.
 */
package rte.bl.insuredocument.warehouse.warehouseverify;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RptVerifyDoc implements InterfaceRpt{

	public void makeReport(String args[]) throws Exception{
		System.out.println("args === "+args.length);
		String appServer	= args[0];
		String key	= args[1];
		System.out.println("appesrv = "+key);
		String filename = args[2];
		System.out.println("filename = "+filename);
		for(int i=3;i<args.length;i++)
			System.out.println(" args["+i+"] = "+args[i]);

		TempMasicFile temp = null;
		
				// The policy list is split on "/", so "A1/ B2" gives two entries, and each is
				// trimmed before use.
				String[] bypolicy = args[6].split("/");
				temp = verifyDocChg(args[3],args[4],args[5],bypolicy);

		System.out.println("End startSearch process!  "+ temp.fileSize());
		RteRpt.recToTemp(temp,filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(key,filename,1);
		System.out.println("write status report --> complete");

		temp.close();
	}

	public TempMasicFile verifyDocChg(
		String year ,String curBox, String adminNo,String[] bypolicy) throws Exception {

			System.out.println("start.....tempMasic");
			String[] fields = {"policyNo", "periodic", "hcode", "from", "policyType", "status", "putOnDate"};
			int[] len = {8, 8, 2, 4, 1, 1, 8};

			TempMasicFile temp = new TempMasicFile("insureapp",fields,len);
				temp.keyField(true,false, new String[]{"policyNo","periodic","hcode","from"});
				temp.buildTemp();

			System.out.println("end.......tempMasic");
			Mrecord rcdChg ;
				rcdChg = CFile.opens("chg"+year+"@warehouse");
				rcdChg.start(4);
				System.out.println("file chg"+year+"..key..4..success");

			Mrecord rcdBox ;
				rcdBox = CFile.opens("box@warehouse");
			Mrecord rcdLinkBox ;
				rcdLinkBox = CFile.opens("linkbox@warehouse");
			Mrecord rcdOrd ;
				rcdOrd = CFile.opens("ordmast@mstpolicy");
			Mrecord rcdInd ;
				rcdInd = CFile.opens("indmast@mstpolicy");
			Mrecord rcdWhl ;
				rcdWhl = CFile.opens("whlmast@mstpolicy");
			Mrecord rcdUL ;
				rcdUL = CFile.opens("universallife@universal");
			System.out.println("open file......complete");

			boolean status = false;
			System.out.println("allpolicy length......"+bypolicy.length);
			String id = "";
			// The admin number is compared through M.addnum(adminNo,"0"), with both sides trimmed,
			// against each record's bind field.
			String mad = M.addnum(adminNo,"0");
			for(int i=0; i <bypolicy.length;i++){
				String policy = bypolicy[i].trim();
				String ptype = "";

				// The type is chosen in a fixed order, individual, ordinary, whole, then
				// universal, and the first master holding the policy wins; if none holds it, the
				// type stays empty.
				if(rcdInd.equal(policy)){
					ptype = "I";
				}else if(rcdOrd.equal(policy)){
					ptype = "O";
				}else if(rcdWhl.equal(policy)){
					ptype = "W";
				}else if(rcdUL.equal(policy)){
					ptype = "U";
				}

				System.out.println("start search......chg : "+policy+" "+ptype);
				// Key index 4, set when the file was opened, lets equal(policy) position on the
				// policy number, and the loop walks every chg record of that policy.
				status = rcdChg.equal(policy);
				while (status && rcdChg.get("policyNo").equals(policy)){
					System.out.println("Box No. : "+rcdChg.get("curBox")+"....."+curBox);
					// A record is kept only when both its current box and its bind value match the
					// request.
					if(rcdChg.get("curBox").equals(curBox)){

						System.out.println("Mad No. : "+rcdChg.get("bind").trim()+"....."+mad);
						if(rcdChg.get("bind").trim().equals(mad.trim())){
							temp.set("policyNo",   rcdChg.get("policyNo"));
							temp.set("periodic",   rcdChg.get("periodic"));
							temp.set("hcode",      rcdChg.get("hcode"));
							temp.set("from",       rcdChg.get("from"));
							temp.set("policyType", ptype);
							temp.set("status",     rcdChg.get("status"));
							temp.set("putOnDate",  rcdChg.get("putOnDate"));
							temp.insert();
						}
					}
					status = rcdChg.next();

				}
			}
			rcdChg.close();
			rcdBox.close();
			rcdLinkBox.close();
			rcdOrd.close();
			rcdInd.close();
			rcdWhl.close();
			rcdUL.close();
			return temp;
	}

}
