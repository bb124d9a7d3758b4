/*
 * Builds a report of rider responses submitted between two months, enriched with endowment years
 * and document-box history. makeReport opens a database connection, switches to the campaign
 * database and hands it to findData through a field. findData queries two consecutive yearly
 * response tables and writes each row to a keyed temp file. makeReport then copies that temp file
 * into the report stream and records a completion status. The connection is closed in a finally
 * block, and the temp file is removed on success and on failure.
 */
package rte.bl.insuredocument;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import manit.M;
import manit.Masic;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.warehouse.chg.CalculateChgEndownment;
import rte.bl.insuredocument.warehouse.chg.GetCHG;

import service.service.MasterInfo;

import utility.cfile.TempMasic;
import utility.mis.MisDBFnc;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RteLoadResponse implements InterfaceRpt {

  TempMasic tmpFile;
  Connection con;

  public RteLoadResponse() { }

  //---------------------- makeReport --------------------------
  public void makeReport(String par[])throws Exception{
    // Parameter layout: 0 is the remote flag, 1 the status flag and 2 the stream name; 3 to 7 pass
    // straight to findData as yyyymm1, yyyymm2, yyyymm9, status and receiveStatus.
    System.out.println(" RteLoadResponse .makeReport ");
    PublicRte.setRemote(par[0].compareTo("true")==0);
    String flag = par[1];
    String streamName = par[2];
    tmpFile = null;

    try {
      con = MisDBFnc.getConnMIS();
      // A missing connection is turned into an exception, so the catch records status 9.
      if (con == null) {
        throw new Exception(M.stou("ไม่สามารถติดต่อ server ได้"));
      }
      Statement useStmt = con.createStatement();
      // Selects the database so that findData's unqualified riderresponse table names resolve
      // there.
      useStmt.execute("use campaign;");
      useStmt.close();
      //---- find data ----
      findData(
          par[3],par[4],
          par[5],
          par[6],
          par[7]
          );
      System.out.println("-----"+
                         " >> tmpFile.fileSize() : " +
                         tmpFile.fileSize());

      // Status 1 when rows were written, 2 when the date range matched nothing.
      if (tmpFile.fileSize() > 0) {
        RteRpt.recToTemp(tmpFile.file(), streamName);
        RteRpt.insertReportStatus(flag, streamName, 1);
      }
      else {
        RteRpt.insertReportStatus(flag, streamName, 2);
      }

      Masic.purge(tmpFile.name());
      Masic.remove(tmpFile.name());
    }
    catch (Exception e) {
      System.out.println("Error : " + e.toString());
      RteRpt.insertReportStatus(flag, streamName, 9);
      if (tmpFile != null) {
        Masic.purge(tmpFile.name());
        Masic.remove(tmpFile.name());
      }
    }
    finally {
      // Runs on every path; a failing close is only printed and does not replace the report status
      // already recorded.
      if (con != null) {
        try {
          con.close();
        }
        catch (Exception e) {
          System.out.println("Error : " + e.toString());
        }
      }
    }
  }

  /**
   * yyyymm1 picks the first yearly table, yyyymm2 and yyyymm9 bound the submit dates, and status
   * and receiveStatus pass through to the box-history lookup.
   */
  public void findData(String yyyymm1,String yyyymm2,String yyyymm9, String status,String receiveStatus)throws Exception {
      try{
      String sizeF[] = {"keyTime","policyNo","preName","firstName","lastName","submitDate","blife","curBox","putOnDate","his"};
      int size[] = {14,8,20,30,30,8,2,7,8,1};
      int indexOrder[] = {0};
      String nameKey[] = {"keyTime"};
      char ps[] = {'T','T','T','T','T','T','T','T','T','T'};

      tmpFile = new TempMasic(sizeF, ps, size);
      tmpFile.setNoOfKey(indexOrder.length);
      tmpFile.setKey(0, nameKey);
      // Temp rows are keyed on keyTime, the full submitDate value of each response.
      tmpFile.buildTemp("rptaccount");

      //---- old to new ----
      String str = "";
      if (M.cmps(M.dec(yyyymm1.substring(0, 4)) +
                 yyyymm1.substring(4), "255511") <
        0) {
        str = "255511";
      }

      //---- select ----
      String cond = "";

      CalculateChgEndownment chg = new CalculateChgEndownment();
      GetCHG getCHG = new GetCHG();
      String year = M.dec(yyyymm1.substring(0, 4));
      System.out.println(" start search year : "+year);
      String count = "0";
      // Runs exactly twice: the first pass reads the table for the year derived from yyyymm1 with
      // M.dec, the second the table for M.inc of that year.
      for (int i = 2; i > 0; i--) {
        String lastNO = "";
        
        PreparedStatement query = con.prepareStatement("select * from riderresponse" + year
            + " where submitDate between ? and ?");
        // The lower bound appends "000000" and the upper "999999" to the month strings, so the
        // text range covers every 14-character timestamp from the start of yyyymm2 through the end
        // of yyyymm9.
        query.setString(1, yyyymm2 + "000000");
        query.setString(2, yyyymm9 + "999999");
        ResultSet rs = query.executeQuery();
        while (rs.next()) {

          System.out.println("policyNo insert : "+rs.getString("policyNo"));
        	// The policy type found here is passed to findRecord2 to pick the history record.
        	String tt = MasterInfo.findPolicyType(rs.getString("policyNo")); 
          String putDate = rs.getString("submitDate").substring(0, 8);
          if(rs.getString("policyNo").equals("25215819")) System.out.println("25215819 accDate =====>"+putDate);
          tmpFile.set("keyTime", rs.getString("submitDate"));
          tmpFile.set("policyNo", rs.getString("policyNo"));
          tmpFile.set("preName", rs.getString("preName"));
          tmpFile.set("firstName", rs.getString("firstName"));
          tmpFile.set("lastName", rs.getString("lastName"));
          tmpFile.set("submitDate", rs.getString("submitDate").substring(0, 8));
          // Endowment year is computed against today's system date, not the submit date.
          tmpFile.set("blife",chg.getEndowYear(rs.getString("policyNo"),DateInfo.sysDate()));
          // findRecord2 searches with the policy, the submit day, the type, the fixed code "A6"
          // and the caller's status filters; his records whether it found a record.
          if (getCHG.findRecord2(rs.getString("policyNo"), putDate,tt,"A6",status,receiveStatus)) {
             // When the found record's status is "-", that dash is shown in curBox instead of the
             // box value.
             if(getCHG.chgRec.get("status").equals("-")) tmpFile.set("curBox", getCHG.chgRec.get("status")) ;
             else tmpFile.set("curBox", getCHG.chgRec.get("curBox")) ;
             tmpFile.set("putOnDate", getCHG.chgRec.get("putOnDate"));
             tmpFile.set("his","1" ) ; 
          } else {
            // No history found: zero-filled box and date of widths 7 and 8, matching the temp
            // field sizes, and his set to "0".
            tmpFile.set("curBox", M.setlen("0",7)) ;
            tmpFile.set("putOnDate", M.setlen("0",8) );
            tmpFile.set("his", "0") ;
          }

          tmpFile.insert();

          // Running total of inserted rows across both yearly passes, kept as a numeric string.
          count = M.addnum(count,"1");

        }
        rs.close();
        query.close();
        // Advances to the next yearly table for the second pass.
        year = M.inc(year);
      }
      System.out.println("count : "+count);
    }catch(Exception e)    {
      System.out.println("Error : " + e.toString());
      throw new Exception("===========findData error =========== "
                              + e.getMessage());
    }

  }

  /**
   * Returns the year from M.dec plus "12" when the month part is "01"; any other month passes the
   * whole string to M.dec.
   */
  public String decMonth(String yyymm){
    if (yyymm.substring(4).equals("01")) return M.dec(yyymm.substring(0, 4)) + "12";
    else return M.dec(yyymm);
  }
}
