/*
 * Builds one branch's monthly list of receipt status records and returns a temp file holding them.
 * When strBuild starts with 'Y', it creates checkcrp+branch+yyyymm@insuredocument and fills it
 * from irctrl, orctrl, wrctrl and ulrctrl for statuses C, Z, Y and G, tagging rows I, O, W or U.
 * Otherwise the existing checkcrp file is reopened without loading. Either way, rows with a blank
 * flagForBook are copied into a new temp file keyed by rpNo and typeOfPol, and its name is
 * returned with code 0; exceptions give code 2.
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadFileCrp  implements Task {
    TempMasicFile tmp;
    Mrecord orc,irc,wrc,ulrc,checkcrp;
    String yyyymm,branch,strBuild;
    public Result execute(Object obj) {
       if (!(obj instanceof Object[]))
          return new Result("Invalid Parameter  : Object [] {branch}",-1);

        Object[] para = (Object[]) obj;
        strBuild = (String) para[0];
        yyyymm = (String) para[1];
        branch =  (String) para[2];
        try {
        	// An empty strBuild throws here and comes back as code 2.
        	if(strBuild.charAt(0)=='Y'){
        		System.out.println("Y***"+strBuild);
        	CFile.build("checkcrp"+branch+yyyymm+"@insuredocument");
        	}
        	// checkcrp is opened in both modes because loadFile writes into it and the temp file
        	// copies its layout.
        	checkcrp = CFile.opens("checkcrp"+branch+yyyymm+"@insuredocument");
        	System.out.println("size check"+checkcrp.fileSize());
          irc = CFile.opens("irctrl@receipt");
          orc = CFile.opens("orctrl@receipt");
          wrc = CFile.opens("wrctrl@receipt");
          ulrc = CFile.opens("ulrctrl@universal");

         if(strBuild.charAt(0)=='Y'){
          loadFile(irc,"C",branch,"I",yyyymm);
          loadFile(irc,"Z",branch,"I",yyyymm);
          loadFile(irc,"Y",branch,"I",yyyymm);
          loadFile(irc,"G",branch,"I",yyyymm);
          loadFile(orc,"C",branch,"O",yyyymm);
          loadFile(orc,"Z",branch,"O",yyyymm);
          loadFile(orc,"Y",branch,"O",yyyymm);
          loadFile(orc,"G",branch,"O",yyyymm);
          loadFile(wrc,"C",branch,"W",yyyymm);
          loadFile(wrc,"Z",branch,"W",yyyymm);
          loadFile(wrc,"Y",branch,"W",yyyymm);
          loadFile(wrc,"G",branch,"W",yyyymm);
          // The sizes printed before and after the ulrctrl passes bracket the rows that file
          // added.
          System.out.println(" --- >> Before Universal checkcrp.fileSize() = " + checkcrp.fileSize());
          loadFile(ulrc,"C",branch,"U",yyyymm);          
          loadFile(ulrc,"Z",branch,"U",yyyymm);          
          loadFile(ulrc,"Y",branch,"U",yyyymm);          
          loadFile(ulrc,"G",branch,"U",yyyymm);          
          System.out.println(" --- >> After Universal checkcrp.fileSize() = " + checkcrp.fileSize());
         }
          
          System.out.println("size check***"+checkcrp.fileSize());
          // The temp file shares checkcrp's layout, which lets loadFileToTemp move whole rows with
          // getBytes and putBytes.
          tmp = new TempMasicFile("insureapp", checkcrp.layout());
          tmp.keyField(false, false, new String[]{"rpNo","typeOfPol"});
          tmp.buildTemp();
          loadFileToTemp();
          System.out.println("tmpName"+tmp.name());
          return new Result(tmp.name(), 0);
        } catch (Exception e) {
          return new Result(e.getMessage(),2);
        }
    }

    private void loadFileToTemp() throws Exception {
      // Rows loaded in this call always pass, since loadFile sets flagForBook to a blank. In
      // reopen mode, rows whose flagForBook holds anything else are left out.
      for(boolean b=checkcrp.first();b;b=checkcrp.next()){
      	if(checkcrp.get("flagForBook").trim().length()==0) {
      		tmp.putBytes(checkcrp.getBytes());
      		tmp.insert();
      	}
      }
    }
    
    /**
     * Scans one status+branch group of a control file on key 3 and appends to checkcrp each row
     * whose sysDate month equals yyyymm.
     */
    private void loadFile(Mrecord mrecord,String status,String branch,String typeOfPol,String yyyymm) throws Exception {
     String checkMonth;
     mrecord.start(3);
      // key 3 is ordered by status+branch; stop at the first record outside that group
      for(boolean b=mrecord.great(status+branch);b;b=mrecord.next()){
      	// Numbers beginning with A, B or C are skipped before the group test, so they never end
      	// the scan. An empty rpNo would throw here.
      	if("ABC".indexOf(mrecord.get("rpNo").charAt(0)) >= 0) continue;
      	// The first row with a different status or submitBranch ends the scan. This relies on key
      	// 3 keeping each group contiguous.
      	if(mrecord.get("currentStatus").compareTo(status)==0 && mrecord.get("submitBranch").compareTo(branch)==0){
      	checkMonth=mrecord.get("sysDate").substring(0,6);
      	// Rows from other months are skipped but do not stop the loop; only the group test breaks
      	// it.
      	if(checkMonth.compareTo(yyyymm)==0){
        checkcrp.set("rpNo",mrecord.get("rpNo"));
        checkcrp.set("policyNo",mrecord.get("policyNo"));
        checkcrp.set("typeOfPol",typeOfPol);
        checkcrp.set("currentStatus",mrecord.get("currentStatus"));
        // cancelDate keeps the full sysDate, while statusDate gets only its first six characters,
        // the month.
        checkcrp.set("cancelDate",mrecord.get("sysDate"));
        checkcrp.set("originalStatus",mrecord.get("originalStatus"));
        checkcrp.set("premium",mrecord.get("premium"));
        checkcrp.set("payPeriod",mrecord.get("payPeriod"));
        checkcrp.set("statusDate",mrecord.get("sysDate").substring(0,6));
        checkcrp.set("flagForBook"," ");
        checkcrp.insert();
        }
      	}else break;
      	
      }
    }
}
