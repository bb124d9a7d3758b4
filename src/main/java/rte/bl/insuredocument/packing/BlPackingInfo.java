/*
 * Provides static helpers that the packing loaders call per record. The helpers look up a
 * document's name, look up its unit size in publisherdetail, compute how many units a sheet count
 * makes, and split a number range into bundles. All quantities are numeric strings compared and
 * computed with the M helpers, and each lookup opens its file anew on every call.
 */
package rte.bl.insuredocument.packing;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class BlPackingInfo{


  /**
   * Looks up the publisherdetail key "01" plus docCode and returns "0" when no record matches.
   */
  public static String getUnitRem(String docCode)throws Exception{
    Mrecord pd = CFile.opens("publisherdetail@insuredocument");
    if(pd.equal("01"+docCode)){
      return pd.get("unitRem");
    }
    return "0";
  }

  /**
   * Returns specSheetNo divided by unitRem through M.divide with 0 as the last argument, only when
   * unitRem is above zero and not above specSheetNo, otherwise "0". For example, unitRem "50" and
   * specSheetNo "200" give "4".
   */
  public static String calNumRem(String docCode, String specSheetNo)throws Exception{
    String unitRem = getUnitRem(docCode);
    if(M.cmps(unitRem,"0")>0 && M.cmps(unitRem,specSheetNo)<=0)
      return M.divide(specSheetNo,unitRem,0);
    return "0";
  }

  // splits the number range into bundles of bundRem numbers; the remainder becomes a last range up to currentNo
  public static Vector splitBundsRem(String bundRem, String specSheetNo, String startNo, String currentNo)throws Exception{
    Vector vc = new Vector();
    // A non-positive bundle size, or one not below the sheet count, yields the whole range as a
    // single pair from startNo to currentNo.
    if(M.cmps(bundRem,"0")<=0 || M.cmps(bundRem,specSheetNo)>=0)
      vc.add(new String[]{(startNo),(currentNo)});
    else{
      String stNo = startNo;
      String lastNo = startNo;
      String num;
      // Each pass takes one full bundle and lowers num by bundRem. For example, with bundRem 100,
      // specSheetNo 250 and startNo 1, the passes add 1-100 and 101-200, and num ends at 50.
      for(num = specSheetNo; M.cmps(num,bundRem)>=0; num = M.subnum(num,bundRem)){
        System.out.println(" num = "+num);
        String firstNo;
        if( vc.size()==0 ) firstNo = startNo;
        else{
          firstNo = M.addnum(lastNo,"1");
        }

        // The last number is firstNo + bundRem - 1, so consecutive bundles touch without overlap.
        lastNo = M.subnum(M.addnum(firstNo,bundRem),"1");
        vc.add(new String[]{firstNo,lastNo});

      }

      // The sheets left after the whole bundles make a last range up to currentNo.
      if(M.cmps(num,"0")>0)
        vc.add(new String[]{M.addnum(lastNo,"1"),currentNo});

      for(int i=0;i<vc.size();i++){
       String[] tmpvc = (String[]) vc.elementAt(i);
        System.out.println(" i = "+i+" "+tmpvc[0]+"-"+tmpvc[1]);
      }

    }

    return vc;
  }



  /**
   * Returns the trimmed docName for an exact docCode match, or an empty string when there is no
   * match.
   */
  public static String getdocName(String docCode)throws Exception{
    Mrecord docm = CFile.opens("document@insuredocument");
    if(docm.equal(docCode)){
      return docm.get("docName").trim();
    }
    return "";
  }


}
