/*
 * Lists the in-force policies that forcepolicy@insuredocument recorded for one search date, and
 * hands them to RteRpt under the caller's stream name. makeReport builds the temp table with
 * createTemp and walks forcepolicy on key 1 from mode followed by date. For rows whose
 * policyStatus is "I", it copies policyNo, name, status and life into the temp. Unlike
 * RtePolicyScan2, the temp has no his column.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.warehouse.chg.CalculateChgEndownment;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class RtePolicySelectDateScan implements InterfaceRpt{

	TempMasic tempMas = null;
    String tempName = "";

    String appserv = "";
    String streamName = "";
    Mrecord nameFile,//name@mstperson
    		forceFile;//forcepolicy@insuredocument

    CalculateChgEndownment pol = new CalculateChgEndownment();

    /**
     * Expects seven args: remote flag, appserv, streamName, policyType, date, end policyNo and
     * mode. Any other count writes status 8, and any exception writes status 9.
     */
    public void makeReport(String args[]) throws Exception{

        try{
            PublicRte.setRemote(args[0].compareTo("true") ==0 ? true : false);
            appserv = args[1];
            streamName = args[2];

            System.out.println("length =====>" + args.length);
            System.out.println("------RtePolicySelectDateScan------");

            if (args.length != 7){
                RteRpt.insertReportStatus(appserv,streamName,8);
            }
            else{
            	System.out.println("RptUlStatement -> args = ");
                for (int i = 0 ; i < args.length ;i++){
                    System.out.print("i = " + i + " -> " + args[i] + " ");
                }
                System.out.println();

            String policyType = args[3];
            String date = args[4];
            String end = args[5];
            String mode = args[6];
            
			tempMas = createTemp();
			tempFile = tempMas.file();
			tempName = tempMas.name();
			System.out.println("first tempMas size : " + tempMas.fileSize());
            int i = 0;
            
            // Key 1 is selected before the scan, so equalGreat and next both follow that index.
            forceFile = CFile.opens("forcepolicy@insuredocument");
            forceFile.start(1);
            System.out.println("start.................search  " + date + "  " + end);
            System.out.println("tempName = " + tempName);
            System.out.println("RptPayc tempFile.fileSize = " + tempFile.fileSize());
                // The start key is mode + date; the scan stops at the first row of another date or
                // with a policyNo above end.
                for (boolean more = forceFile.equalGreat(mode + date) ; more && forceFile.get("searchDate").startsWith(date) && M.cmps(forceFile.get("policyNo"), end) <= 0 ;more = forceFile.next()) {
                    System.out.println("policyNo : " + forceFile.get("policyNo"));
                        // Rows whose status is not "I" are skipped without ending the scan. Only
                        // copied rows are counted, and every 5000th one pauses the thread for 50
                        // ms.
                        if (forceFile.get("policyStatus").equals("I")) {
                        i++;
                        if (i % 5000 == 0) {
                            System.out.println("i am sleeping");
                            Thread.sleep(50);
                        }
						tempMas.set("policyNo",forceFile.get("policyNo"));
	                	tempMas.set("name",forceFile.get("name"));
						tempMas.set("policyStatus",forceFile.get("policyStatus"));		              		
						tempMas.set("life",forceFile.get("life"));					
						tempMas.insert();                        
                    }
                }           
            System.out.println("tempMas size : " + tempMas.fileSize());
            System.out.println("end.................search");
            // A non-empty temp table is copied to the stream with status 1; an empty one writes
            // status 2.
            if (tempFile.fileSize() > 0){
                System.out.println("streamName = " + streamName + ", appserv = " + appserv);
                System.out.println("tempFile name = " + tempFile.name());
                RteRpt.recToTemp(tempFile,streamName);
                System.out.println("write record ----complete");
                RteRpt.insertReportStatus(appserv,streamName,1);
                System.out.println("write status report ----complete");
            }
            else
                RteRpt.insertReportStatus(appserv,streamName,2);
            }//length
        }
        catch(Exception e){
            RteRpt.insertReportStatus(appserv,streamName,9);
        }
        finally{
            // The finally block runs on every path, and the temp is purged and removed only if
            // createTemp has set tempFile.
            if (tempFile !=  null){
                Masic.purge(tempName);
                Masic.remove(tempName);
            }
        }
    }

	/**
	 * Four text columns with widths 8, 100, 1 and 3 and one key on policyNo, built under
	 * "rptservice".
	 */
	public TempMasic createTemp(){
		String f2[] = {"policyNo","name", "policyStatus","life"};
        int f3[] = {8,100,1,3};
        String k1[] = {"policyNo"};
        char t[] = {'T','T','T','T'};
        
        TempMasic tempData = new TempMasic(f2,t,f3);
        tempData.setNoOfKey(1);
        tempData.setKey(0 , k1);
        tempData.buildTemp("rptservice");
        
        System.out.println("CREATE TEMP COMPLETE !!!");
        return tempData;
   	}
    
    /**
     * Non-null once makeReport has built the temp; the finally block relies on this.
     */
    Mrecord tempFile = null;
	public String getName(String runner){
        String threeName="";
        if (nameFile.equal(runner)){
            threeName = Prename.getAbb(nameFile.get("preName")) + nameFile.get("firstName") + "  " +
                    nameFile.get("lastName");
        }else{
            threeName = " ";
        }
        return threeName;
    }
}
