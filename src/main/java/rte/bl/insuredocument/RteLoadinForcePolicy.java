/*
 * Builds a report temp table of in-force policies within a policy-number range and hands it to a
 * report stream. makeReport reads the remote flag, app server, stream name and the start and end
 * policy numbers, then creates the temp file with createTemp. It scans forcepolicy once per
 * policy, using openApp to switch to the yearly app warehouse file when the search year changes,
 * and records whether the application matches branch 1230 on the same date. The stream status is 1
 * with rows, 2 when empty, 8 on a wrong parameter count and 9 on any exception, and the temp file
 * is purged and removed whenever it was created.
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
import utility.rteutility.PublicRte;

public class RteLoadinForcePolicy implements InterfaceRpt {
  TempMasic tempMas = null;
  String tempName = "";
  String appserv = "";
  String streamName = "";
  Mrecord tempFile = null;
  /**
   * forceFile is the source scan; appFile is the current year's app file, replaced by openApp.
   */
  Mrecord forceFile,appFile;
  /**
   * Year of the open appFile; empty until the first openApp call.
   */
  String year = "";
  CalculateChgEndownment pol = new CalculateChgEndownment();
  public RteLoadinForcePolicy() {
  }

  public void makeReport(String[] strParm) throws Exception {
    try
    {
      PublicRte.setRemote(strParm[0].compareTo("true") == 0);
      appserv  = strParm[1];
      streamName = strParm[2];
      System.out.println("length =====>" + strParm.length);
      System.out.println("------RteLoadinForcePolicy------");
      // Exactly five parameters are needed; otherwise status 8 is recorded and nothing is built.
      if (strParm.length != 5) {
        RteRpt.insertReportStatus(appserv, streamName, 8);
        return;
      }

      System.out.println("RptUlStatement -> args = ");
      for (int i=0;i < strParm.length; i++)
        System.out.print ( "i = " + i + " -> " + strParm[i] + " ");
      System.out.println();

      // DEFINE PARAMETER
      String strStart, strEnd;

      strStart = strParm[3];
      strEnd = strParm[4];
      tempMas = createTemp();
      tempFile = tempMas.file();
      tempName = tempMas.name();
      System.out.println("first tempMas size : " + tempMas.fileSize());
      forceFile = CFile.opens("forcepolicy@insuredocument");
      System.out.println("start.................search  "+strStart+"  "+strEnd);
      String lastPolicyNo="";
      String tmp="";
      int i=0;
      boolean ok= forceFile.equalGreat(strStart);
      System.out.println("tempName = " + tempName);
      System.out.println("RptPayc tempFile.fileSize = " +  tempFile.fileSize());
      while(ok){
        System.out.println("policyNo : "+forceFile.get("policyNo"));
        // Only the first record of each run of equal policy numbers is used; later records in the
        // same run are skipped.
        if(!forceFile.get("policyNo").equals(lastPolicyNo)){
          lastPolicyNo=forceFile.get("policyNo");
          // The scan stops at the first new policy number that M.cmps ranks after strEnd, so
          // strEnd itself is still included.
          if(M.cmps(lastPolicyNo,strEnd)>0)
            break;
          // The first four characters of searchDate choose the app file; a missing file throws and
          // ends with status 9.
          openApp(forceFile.get("searchDate").substring(0,4));
          i++;
                // Every 5000 distinct policies the thread pauses for 50 ms.
                if(i % 5000==0){
            System.out.println("i am sleeping");
            Thread.sleep(50);
          }
          if(appFile.equal(lastPolicyNo)){
            // his is "1" and curBox comes from the application only when the app record exists,
            // its branch is "1230" and its sysDate equals the search date. Otherwise his is "0"
            // and curBox is seven zeros, the width of that field.
            if(appFile.get("branch").equals("1230")&&appFile.get("sysDate").equals(forceFile.get("searchDate"))){
              tempMas.set("his","1");
              tempMas.set("curBox",appFile.get("curBox"));
            }else{
              tempMas.set("his","0");
              tempMas.set("curBox","0000000");
            }
          }else{
            tempMas.set("his","0");
            tempMas.set("curBox","0000000");
          }
          tempMas.set("policyNo",forceFile.get("policyNo"));
          tempMas.set("policyType",forceFile.get("policyType"));
          tempMas.set("life",forceFile.get("life"));
          tempMas.set("date",forceFile.get("searchDate"));
          tempMas.insert();
        }
        ok=forceFile.next();
      }
      System.out.println("tempMas size : " + tempMas.fileSize());
      System.out.println("end.................search");
      if (tempFile.fileSize() > 0) {
        System.out.println("streamName = " + streamName + ", appserv = " +appserv);
        System.out.println("tempFile name = " + tempFile.name());
        RteRpt.recToTemp(tempFile, streamName);
        System.out.println("write record ----complete");
        RteRpt.insertReportStatus(appserv, streamName, 1);
        System.out.println("write status report ----complete");
      } else
        RteRpt.insertReportStatus(appserv, streamName, 2);
      return;
    } catch (Exception xx) {
      RteRpt.insertReportStatus(appserv, streamName, 9);
      return;
    } finally {
      // tempFile is null only when the failure came before the temp file was set up, so there is
      // nothing to remove.
      if (tempFile != null) {
        Masic.purge(tempName);
        Masic.remove(tempName);
      }
    }
  }

  /**
   * Defines six text fields (policyNo 8, policyType 1, life 3, his 1, curBox 7 and date 8
   * characters) with policyNo as the single key, and builds the temp under "rptservice".
   */
  public TempMasic createTemp() {
    TempMasic temp = null;
    Object ob1 = null, ob2 = null, ob3 = null, ob4 = null;
    String[] stName = {"policyNo", "policyType", "life","his","curBox","date"};
    int[] size = {8,1,3,1,7,8};
    String[] keyName = {"policyNo"};
    char[] type = {'T', 'T', 'T','T','T','T'};
    temp = new TempMasic(stName, type, size);
    temp.setNoOfKey(1);
    temp.setKey(0, keyName);
    temp.buildTemp("rptservice");
    System.out.println("CREATE TEMP COMPLETE !!!");
    return temp;
  }
   void openApp(String y) throws Exception {
    if (year.equals(y))
      return;
    year = y;
    System.out.println("Bigin to open file app"+year+"@warehouse");
    if (CFile.isFileExist("app"+year+"@warehouse"))
      appFile=CFile.opens("app"+year+"@warehouse");
    else
      throw new Exception("cant open app"+year+"@warehouse !!!");
    appFile.start(4);
  }





}
