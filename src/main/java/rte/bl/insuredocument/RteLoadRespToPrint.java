/*
 * Produces a report stream listing up to a requested number of entries from a per-suffix running
 * file, starting after a given position. makeReport opens the running, name and rider files for
 * that suffix, then calls findData. findData fills a keyed temp file with each entry's policy,
 * name and rider totals. makeReport copies the filled temp file into the stream, records a status
 * of 1 for data, 2 for empty or 9 for error, and deletes the temp file on both paths.
 */
package rte.bl.insuredocument;

import java.sql.Connection;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class RteLoadRespToPrint implements InterfaceRpt {

  TempMasic tmpFile;
  Mrecord w_running = null;
  Mrecord w_name = null;
  Mrecord w_rideroffer = null;

  Connection con;

  public RteLoadRespToPrint() { }

  //---------------------- makeReport --------------------------
  public void makeReport(String par[])throws Exception{

	  System.out.println("-------- RteLoadRespToPrint make report --------");
    // Parameter layout: 0 is the remote flag ("true" enables it), 1 the status flag, 2 the stream
    // name, 3 the file suffix, 4 the locationFlag, 5 the starting running value and 6 the maximum
    // row count.
    PublicRte.setRemote(par[0].compareTo("true")==0);
    String flag = par[1];
    String streamName = par[2];

    try {

      //---- open file ----
      w_running = Masic.opens("warn_factoryrunning"+par[3]+"@newwarn");
      w_name = Masic.opens("warn_nameord"+par[3]+"@receipt");
      w_rideroffer = Masic.opens("warn_rideroffer"+par[3]+"@receipt");

		// Switches the running file to its second key before findData's great() search, which
		// positions by locationFlag plus running.
		w_running.start(1);
      //---- find data ----
      findData(
          par[4], // locationFlag
          par[5], // running
          Integer.parseInt(par[6]) //number of report
          );
      System.out.println(">>>>>>>>>>>>>>>--------------------end Find data  " + tmpFile.
              fileSize());

      // Status 1 means the stream has rows and status 2 means nothing matched; both paths then
      // drop the temp file.
      if (tmpFile.fileSize() > 0) {
        RteRpt.recToTemp(tmpFile.file(),streamName);
        RteRpt.insertReportStatus(flag,streamName,1);
        System.out.println("tmpFile.file = "+tmpFile.file() + ",streamName="+streamName);
      }
      else {
        System.out.println("insert status 2 ");
        RteRpt.insertReportStatus(flag,streamName,2);
      }

      // The temp file is dropped here on success and in the catch block on failure.
      Masic.purge(tmpFile.name());
      Masic.remove(tmpFile.name());
      System.out.println("=====end RteLoadRespToPrint=====");
    }
    catch (Exception e) {
      System.out.println("Error : " + e.toString());
      RteRpt.insertReportStatus(flag,streamName,9);
      // tmpFile stays unset if the failure happened before findData built it, so cleanup is
      // skipped then.
      if (tmpFile != null) {
        Masic.purge(tmpFile.name());
        Masic.remove(tmpFile.name());
      }
    }
  }

  /**
   * Reads at most number entries for one locationFlag, each becoming one temp row keyed by
   * running.
   */
  public void findData(String locationFlag,String running,int number) throws Exception {
    try{
      System.out.println("flag = "+locationFlag+" running = "+running);
      String sizeF[] = {"running","policyNo","preName","firstName","lastName","sum","premium"};
      int size[] = {6,8,20,30,30,9,8};
      int indexOrder[] = {0};
      String nameKey[] = {"running"};
      char ps[] = {'T','T','T','T','T','T','T'};
      System.out.println("start build temp masic file ---------------->> ");
      // Seven text fields keyed on running; buildTemp must run before any set or insert.
      tmpFile = new TempMasic(sizeF,ps,size);
      tmpFile.setNoOfKey(indexOrder.length);
      tmpFile.setKey(0, nameKey);
      tmpFile.buildTemp("rptservice");
      int count = 0;
   	  System.out.println("---------------------------------------->> build end");
		// great() begins strictly after the given locationFlag+running position, so the starting
		// entry itself is excluded.
		boolean y = w_running.great(locationFlag+running);
      while (y
    		  && w_running.get("locationFlag").equals(locationFlag)
        	  && count < number ) {
         // Counting happens before the insert, so number caps the rows written; zero writes none.
         count++;
         tmpFile.set("running",w_running.get("running"));
         tmpFile.set("policyNo",w_running.get("policyNo"));
         // A policy with no name record gets blank name fields instead of values left over from
         // the previous row.
         if (w_name.equal(w_running.get("policyNo"))) {
           tmpFile.set("preName",w_name.get("preName"));
           tmpFile.set("firstName",w_name.get("firstName"));
           tmpFile.set("lastName",w_name.get("lastName"));
         }
         else {
           tmpFile.set("preName","");
           tmpFile.set("firstName","");
           tmpFile.set("lastName","");
         }

         String str1 = "";
         String str2="0";
         // Walks every rider row for the policy. sum keeps the last rider's riderSum, premium is
         // the riderPremium values added with M.addnum from "0", and a policy with no riders keeps
         // "" and "0".
         if (w_rideroffer.equalGreat(w_running.get("policyNo"))) {
           for (boolean more = true; more && w_rideroffer.get("policyNo").equals(w_running.get("policyNo"));
                 more = w_rideroffer.next()) {
             str1 = w_rideroffer.get("riderSum");
             str2 = M.addnum(str2,w_rideroffer.get("riderPremium"));
           }
         }
         tmpFile.set("sum",str1);
         tmpFile.set("premium",str2);
         tmpFile.insert();
       y = w_running.next();

      }
    }catch(Exception e)    {
      System.out.println("Error : " + e.toString());
      // Rethrown with a prefix so makeReport's catch records status 9.
      throw new Exception("===========findData error =========== "
                              + e.
                              getMessage());
    }
  }


}
