/*
 * Builds a report of in-force policies (status "I") whose policy numbers fall between a start and
 * an end key, and hands the rows to RteRpt under the caller's stream name. makeReport first scans
 * imagepolicy@insuredocument. Only if that finds no in-force row does it scan the policy master
 * chosen by policyType, copying each hit back into imagepolicy. Each hit gets its endowment year
 * from CalculateChgEndownment and is also logged in forcepolicy@insuredocument with today's date.
 * createTemp must run before the scans, and the finally block drops the temp table and closes the
 * files.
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
import utility.support.DateInfo;

public class RtePolicyScan2 implements InterfaceRpt{

	/**
	 * Temp table of report rows, rebuilt by createTemp at the start of each run that has the right
	 * number of args.
	 */
	TempMasic tempMas = null;
    String tempName = "";

    String appserv = "";
    String streamName = "";
    /**
     * nameFile is read only by getName in the fallback scan; forceFile is looked up on key 1 and
     * gets one new row for every hit.
     */
    Mrecord nameFile,//name@mstperson
    		forceFile;//forcepolicy@insuredocument

    CalculateChgEndownment pol = new CalculateChgEndownment();

    /**
     * Expects six args: remote flag, appserv, streamName, policyType, start policyNo and end
     * policyNo. Any other count writes status 8 and nothing more. An exception anywhere writes
     * status 9, including an empty policyType, where charAt(0) throws.
     */
    public void makeReport(String args[]) throws Exception{

        Mrecord ptype = null, policyFile = null;
        try{
            PublicRte.setRemote(args[0].compareTo("true") ==0 ? true : false);
            appserv = args[1];
            streamName = args[2];

            System.out.println("length =====>" + args.length);

            if (args.length != 6){
                RteRpt.insertReportStatus(appserv,streamName,8);
            }
            else{
            	System.out.println("RptUlStatement -> args = ");
                for (int i = 0 ; i < args.length ;i++){
                    System.out.print("i = " + i + " -> " + args[i] + " ");
                }
                System.out.println();

            String policyType = args[3];
            String start = args[4];
            String end = args[5];
            
			// tempFile must be set here before any scan, because the finally block takes a
			// non-null tempFile as the sign that the temp table exists.
			tempMas = createTemp();
			tempFile = tempMas.file();
			tempName = tempMas.name();
			System.out.println("first tempMas size : " + tempMas.fileSize());
            String action = "indmast@mstpolicy";
            int i = 0;
            // Only the first character of policyType picks the master file: 'O' gives ordmast, 'W'
            // gives whlmast, and anything else keeps indmast.
            if (policyType.charAt(0) == 'O'){
                action = "ordmast@mstpolicy";
            }
            else if (policyType.charAt(0) == 'W'){
                action = "whlmast@mstpolicy";
            }
            
            nameFile = CFile.opens("name@mstperson");
            forceFile = CFile.openbuild("forcepolicy@insuredocument");
            forceFile.start(1);
            ptype = CFile.opens("imagepolicy@insuredocument");
            policyFile = CFile.opens(action);
            String runDate = DateInfo.sysDate();
            System.out.println("start.................search  " + start + "  " + end);
            System.out.println("tempName = " + tempName);
            System.out.println("RptPayc tempFile.fileSize = " + tempFile.fileSize());
            // equalGreat positions on the first key not below start, and the loop stops at the
            // first row whose policyNo compares above end. The range is therefore inclusive at
            // both ends.
            for (boolean more = ptype.equalGreat(start) ; more && M.cmps(ptype.get("policyNo"),end) <= 0;more = ptype.next()) {
                if (ptype.get("policyStatus1").equals("I")) {
                    i++;
                    // Every 5000th counted row pauses the thread for 50 ms.
                    if (i % 5000 == 0) {
                        System.out.println("i am sleeping");
                        Thread.sleep(50);
                    }
                    
                    String life = pol.getEndowYear(ptype.get("policyNo"), DateInfo.sysDate());
                    System.out.println("policyNo : " + ptype.get("policyNo") + "get life : " + life);
                    System.out.println(" 1 check file " + DateInfo.sysDate() + ptype.get("policyNo"));
                    System.out.println(" 1 BOOLEAN : " + forceFile.equal(DateInfo.sysDate() + ptype.get("policyNo")));
                    
					// his becomes "1" when forcepolicy already holds a row keyed by today's date
					// followed by this policyNo, so a policy found earlier the same day is
					// flagged.
					if (forceFile.equal(DateInfo.sysDate() + ptype.get("policyNo"))){
						tempMas.set("his","1");
					}
					else{
						tempMas.set("his","0");
					}
					
					tempMas.set("policyNo",ptype.get("policyNo"));
					tempMas.set("name",ptype.get("name"));
					tempMas.set("policyStatus",ptype.get("policyStatus1"));
					tempMas.set("life",life);
					tempMas.insert();
					
					// Each hit is logged with today's date as searchDate. This row is what later
					// his checks look up, and what RtePolicySelectDateScan scans by date.
					forceFile.set("policyNo" , ptype.get("policyNo"));
					forceFile.set("name" , ptype.get("name"));
					forceFile.set("policyStatus" , ptype.get("policyStatus1"));
					forceFile.set("policyType" , policyType);
					forceFile.set("life" ,life ); 
					forceFile.set("searchDate" , DateInfo.sysDate());
					forceFile.insert();
					
                    System.out.println("tempMas size : " + tempMas.fileSize());                    
                }
            }
            
            // The master file is read only when the imagepolicy scan counted no in-force row in
            // the range, so i also serves as the switch for the fallback.
            if (i == 0) {
                for (boolean more = policyFile.equalGreat(start) ; more && M.cmps(policyFile.get("policyNo"), end) <= 0 ;more = policyFile.next()) {
                    if (policyFile.get("policyStatus1").equals("I")) {
                        i++;
                        if (i % 5000 == 0) {
                            System.out.println("i am sleeping");
                            Thread.sleep(50);
                        }
                        
			 			if ("DSXMZG".indexOf(policyFile.get("policyStatus1")) < 0){
			            
			                String life = pol.getEndowYear(policyFile.get("policyNo"), DateInfo.sysDate());
			                System.out.println(" 2 check file " + DateInfo.sysDate() + policyFile.get("policyNo"));
			                System.out.println(" 2 BOOLEAN : " + forceFile.equal(DateInfo.sysDate() + policyFile.get("policyNo")));
						    		//check forcepolicy 
			                
								if (forceFile.equal(DateInfo.sysDate() + policyFile.get("policyNo"))){
									tempMas.set("his","1");
								}
								else{
									tempMas.set("his","0");
								}	
								
								tempMas.set("policyNo",policyFile.get("policyNo"));
								// The master row carries a nameID instead of a name, so getName
								// builds the name from name@mstperson.
								tempMas.set("name",getName(policyFile.get("nameID")));
								tempMas.set("policyStatus",policyFile.get("policyStatus1"));		              		
								tempMas.set("life",life);					
								tempMas.insert();
								System.out.println("bingo........insert..........temp");
								
								// The imagepolicy scan has finished, so ptype's buffer is reused
								// to add this policy there, with the runDate taken before the
								// scans. A later run over the same range then takes the first
								// loop.
								ptype.set("policyNo",policyFile.get("policyNo"));
								ptype.set("name",tempMas.get("name"));
								ptype.set("policyStatus1",policyFile.get("policyStatus1"));
								ptype.set("runDate",runDate);
								ptype.insert();
								System.out.println("bingo........insert..........image..pol");	              
								
			                forceFile.set("policyNo" , policyFile.get("policyNo"));
							forceFile.set("name" , getName(policyFile.get("nameID")));
							forceFile.set("policyStatus" , policyFile.get("policyStatus1"));
							forceFile.set("policyType" , policyType);
							forceFile.set("life" ,life ); 
							forceFile.set("searchDate" , DateInfo.sysDate());
							forceFile.insert();							                
		                	
			 		}
                    }
                }
            }


            System.out.println("end.................search");
            
            // A non-empty temp table is copied to the stream and status 1 is written; an empty one
            // writes status 2.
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
            // The finally block runs on every path, and the temp table is purged and removed only
            // once createTemp has set tempFile.
            if (tempFile !=  null){
                Masic.purge(tempName);
                Masic.remove(tempName);
            }
            CFile.close(policyFile, ptype, forceFile, nameFile);
        }
    }

	/**
	 * Defines five text columns with widths 8, 100, 1, 3 and 1 and a single key on policyNo, then
	 * builds the table under "rptservice".
	 */
	public TempMasic createTemp(){
		String f2[] = {"policyNo","name", "policyStatus","life","his"};
        int f3[] = {8,100,1,3,1};
        String k1[] = {"policyNo"};
        char t[] = {'T','T','T','T','T'};
        
        TempMasic tempData = new TempMasic(f2,t,f3);
        tempData.setNoOfKey(1);
        tempData.setKey(0 , k1);
        tempData.buildTemp("rptservice");
        
        System.out.println("CREATE TEMP COMPLETE !!!");
        return tempData;
   	}
    
    Mrecord tempFile = null;
	/**
	 * Looks up runner in name@mstperson and joins the Prename abbreviation, the first name, two
	 * spaces and the last name. A missing record yields a single space instead.
	 */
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
