/*
 * Requests a report from a remote service, then polls the reportstatus record on serviceapp once a
 * second until the returned file name appears, and acts on the first character of its status.
 * Status '1' loads the report into a temporary file keyed on policyNo, prints each row, then
 * purges and removes the report file; '0', '2' and any other status throw. The status record is
 * closed in finally whatever the outcome, and main runs the method with fixed arguments.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Masic;
import manit.MasicInputStream;
import manit.Mrecord;
import manit.Msg;
import manit.rte.Result;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;
import utility.support.Assemble;

public class LoadResponse{
	public LoadResponse(){}
	public static void main(String[] args)throws Exception{
		new LoadResponse().getResponseRideroffer("255602","25560516","25560530");
	}
	public void getResponseRideroffer(String userId,String date1 ,String date2)throws Exception{
		// rte.FileMaker receives the array with userId, date1 and date2 at positions 4 to 6; a
		// nonzero status means the value is a message for Msg.msg, otherwise it is the report file
		// name.
		Result rs=PublicRte.getClientResult("blservice","rte.FileMaker",new String[]{"false","serviceapp","rte.bl.insuredocument.RteLoadResponse","rptservice",userId,date1,date2,null,"N"}) ;
		System.out.println(" --------- >>> rs.status() : "+rs.status());
		if(rs.status()!=0){
			Msg.msg(null,(String)rs.value(),103,0);
			return;
		}
		String fileName=(String)rs.value();
		System.out.println(" fileName :- ----- > "+fileName);
        // i only numbers the polling attempts in the log.
        int i=1;
        Mrecord reportstatus=CFile.opens("reportstatus"+"@"+"serviceapp");
		try {
		// poll the report status until the file is ready
		while(true) {
			if(reportstatus.equal(fileName)) {
				System.out.println("-------------- >>> reportstatus.status : "+reportstatus.get("status"));
				if(reportstatus.get("status").charAt(0)=='0') {
					throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e0\u00be\u00d7\u00e8\u00cd\u00b7\u00d3\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e4\u00b4\u00e9")+fileName);
				} else if(reportstatus.get("status").charAt(0)=='2') {
					throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00b9\u00e1\u00bf\u00e9 \u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5")+fileName);
				} else if(reportstatus.get("status").charAt(0)=='1') {
					System.out.println(" ---- search complete = > "+fileName);

					String[] col={"keyTime","policyNo","preName","firstName","lastName","submitDate","blife","curBox","putOnDate","his"}; 
					// The report's record layout: widths and types match col by position.
					int[] wd={14, 8, 20, 30, 30, 8, 2, 7, 8, 1};
					String[] key={"policyNo"};
					char[]  tp={'T','T','T','T','T','T','T','T','T','T'};
			        // Key setup comes before buildTemp, so the temp file is created with policyNo
			        // as its single key.
			        TempMasic tmp=new TempMasic(col,tp,wd);
			        tmp.setNoOfKey(1);
			        tmp.setKey(0, key);
			        tmp.buildTemp("rptservice");
					// Assemble.getFile copies the report file's records into the freshly built
					// temp file.
					new Assemble().getFile(new MasicInputStream(fileName) , tmp.file());

					System.out.println(" ---- tmp.fileSize() =  "+tmp.file());

					int rN = 1;
					for(boolean st=tmp.first();st;st=tmp.next()){
						System.out.println(rN+"policyNo :"+tmp.get("policyNo")+" "+tmp.get("submitDate"));
						rN++;
					}
					// The report file is deleted only after a successful load; an error status
					// leaves it in place.
					Masic.purge(fileName);
					Masic.remove(fileName);
					
					return;
				} else {
					throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e0\u00be\u00d7\u00e8\u00cd\u00b7\u00d3\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e4\u00b4\u00e9 (")+fileName+") error = "+reportstatus.get("status"));
				}
			} else {
				System.out.println("Ask for Filename "+(i++));
				// There is no retry limit, so while no entry for fileName exists the method keeps
				// waiting one second and trying again.
				Thread.sleep(1000);
			}
		}
		} finally {
			reportstatus.close();
		}
	}
}
