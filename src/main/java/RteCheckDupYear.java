/*
 * Lists the policies present in both app2555 and app2556 within a policyNo range taken from the
 * two arguments. The constructor checks the range, checks that both files exist, opens them,
 * selects key 4 on each and then walks the range. Any exception stops this sequence, and only its
 * message is printed.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteCheckDupYear {
    private String pol1, pol2;
    Mrecord year55;
    Mrecord year56;
    public RteCheckDupYear (String pol1, String pol2) {
        try {
            this.pol1 = pol1;
            this.pol2 = pol2;
            checkPol();
            openFile();
            year55 = CFile.opens("app2555@warehouse");
            year56 = CFile.opens("app2556@warehouse");
            year55.start(4);
            year56.start(4);
            checkData();
        }
        catch (Exception ex) {System.out.println("ERROR======> :"+ex.getMessage());}
    }

    public void checkPol() throws Exception {
        if (M.cmps(pol1,pol2)==1) {throw new Exception("policyNo wrong !!!!");}
    }

    public void checkData () {
        boolean b = true;
        String polNo;
        // The walk on year55 starts with equalGreat(pol1) and stops at the first policyNo for
        // which M.cmps against pol2 is positive; each policyNo that year56.equal also finds is
        // printed with periodic and both curBox values.
        for (b = year55.equalGreat(pol1); b; b = year55.next()) {
            polNo = year55.get("policyNo");
            if (M.cmps(polNo,pol2)>0) break;
            if (year56.equal(polNo)) {
                System.out.println(
                    "policyNo : "+
                    year56.get("policyNo")+
                    ", periodic : "+
                    year56.get("periodic")+
                    ", curBox56 : "+
                    year56.get("curBox")+
                    ", curBox55 : "+
                    year55.get("curBox")
                );
            }
        }
    }

    public void openFile () throws Exception {
        if (!CFile.isFileExist("app2555@warehouse")) throw new Exception ("file can't open at app2555@warehouse");
        if (!CFile.isFileExist("app2556@warehouse")) throw new Exception ("file can't open at app2556@warehouse");
    }

    public static void main(String[] args) {
      new RteCheckDupYear(args[0],args[1]);
    }
}
