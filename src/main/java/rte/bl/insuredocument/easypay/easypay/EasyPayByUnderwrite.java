/*
 * Reissues a smart card for one policy. Every existing hissmrtcard@newservice entry of the policy
 * that is not already cancelled gets actionCode "C", and then a new entry is inserted with the
 * next sequence number and a fresh six-character QR id, which is returned. It takes the same
 * 11-element String[] as EasyPayByUnderWrite and derives ref1, the area and the dates the same
 * way; only the cancel pass and the computed seqNo differ. The cancel pass scans key 1 from the
 * policy number for as long as policyNo still matches.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.security.SecureRandom;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.support.DateInfo;

public class EasyPayByUnderwrite implements Task {

    /**
     * This date is fixed at construction, while the cancel pass reads DateInfo.sysDate() afresh,
     * so the two can differ if the instance outlives a day.
     */
    String sysDate = DateInfo.sysDate();

    public Result execute(Object parameter) {
        String[] args;
        String tp,md,pno,pName,midName,lName,add1,add2,zipCode,qrid,ref1,ref2,userPrintCard,paperDate,cardDate,stype,dsysDate,action,area,seqNo,gRunning;
        boolean crt;
        try{
            // A parameter of the wrong type, or an array with fewer than 11 elements, ends in
            // status -1.
            args = (String[])parameter;

            tp = args[0];
            md = args[1];
            pno = args[2];
            pName = args[3];
            midName = args[4];
            lName = args[5];
            add1 = args[6];
            add2 = args[7];
            zipCode = args[8];
            area = args[9];
            userPrintCard = args[10];
            // seqNo stays "00" when the policy has no entry. The new entry gets M.inc of it.
            seqNo = "00";
            gRunning = "000000";

            qrid = find_QR_Code();

            // For example, area "012" with policy "12345678" gives "012" + "1" + "50" (the code of
            // '2') + "345678".
            ref1 = area+pno.substring(0,1)+(int)pno.charAt(1)+pno.substring(2,8);
            ref2 = "9999.amt.000";
            cardDate = sysDate;
            paperDate = sysDate;
            dsysDate = sysDate;
            stype = "L";
            action = "F";

            Mrecord hissbook = Masic.opens("hissmrtcard@newservice");
            hissbook.start(1);
            // cancel the policy's active entries and keep the last sequence number
            crt = hissbook.great(pno);
            while (crt && hissbook.get("policyNo").equals(pno))
            {
                // Every entry of the policy updates seqNo, so the last entry in key order sets it.
                seqNo =  hissbook.get("seqNo");
                // Entries that are already cancelled keep their original action date.
                if (!hissbook.get("actionCode").equals("C"))
                {
                    hissbook.set("actionCode","C");
                    hissbook.set("actionDate",DateInfo.sysDate());
                    hissbook.update();
                }
                crt = hissbook.next();
            }
            // These sets reuse the record object the scan moved through, so each field written
            // below replaces whatever the last scanned entry left there.
            hissbook.set("sysDate",sysDate);
            hissbook.set("typeOfPolicy",tp);
            hissbook.set("area",isMetroZone(zipCode));
            hissbook.set("mode",md);
            hissbook.set("policyNo",pno);
            // With existing entries "01" and "02" the loop leaves "02", and the new entry gets
            // M.inc of it; when the policy has no entries it gets M.inc of "00".
            hissbook.set("seqNo",M.inc(seqNo));
            hissbook.set("grunning",gRunning);
            hissbook.set("preName",pName);
            hissbook.set("firstName",midName);
            hissbook.set("lastName",lName);
            hissbook.set("qrid",qrid);
            hissbook.set("ref1",ref1);
            hissbook.set("ref2",ref2);
            hissbook.set("printCardDate",cardDate);
            hissbook.set("usrIDPrintCard",userPrintCard);
            hissbook.set("address1",add1);
            hissbook.set("address2",add2);
            hissbook.set("zipCode",zipCode);
            hissbook.set("printPaperDate",paperDate);
            hissbook.set("usrIDPrintPaper",userPrintCard);
            hissbook.set("checkDate","00000000");
            hissbook.set("usrIDCheck","");
            hissbook.set("sendType",stype);
            hissbook.set("returnCode","");
            hissbook.set("returnDate","00000000");
            hissbook.set("usrIDReturn","");
            hissbook.set("actionCode",action);
            hissbook.set("requestDate",dsysDate);
            hissbook.set("actionBranch","000");
            hissbook.set("actionDate",dsysDate);
            hissbook.set("actionReferenceBook","");
            if (!hissbook.insert())
            {
                // A failed insert stops with the file's last error, and the cancellations already
                // written stay in place.
                throw new Exception(M.stou("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00bb\u00c3\u00d0\u00c7\u00d1\u00b5\u00d4\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 error = ")+hissbook.lastError());
            }

            return new Result(qrid,0);
        }
        catch(Exception e)
        {
             return new Result (e.getMessage(), -1);
        }

    }
//---------------------------------------------------------------------------//
    private String find_QR_Code()
    {
        int qrc;

        try
        {
            // nextInt(999999) yields 0 to 999998; M.setlen then sizes the text to six characters.
            qrc = new SecureRandom().nextInt(999999);

            return M.setlen(qrc+"",6);
        }catch(Exception e)
        {
            return "000000";
        }
    }
//---------------------------------------------------------------------------//
    // zip codes starting 10..12 count as metro area "1", all others as "2"
    private String isMetroZone(String zCode)
    {
        if(zCode.length() < 2)
            return "2";
        else if(zCode.trim().length() == 0)
            return "2";
        else
        {
            // Any numeric prefix up to 12 gives "1": "10200" gives "1" and "40130" gives "2".
            if(!M.numeric(zCode.substring(0,2)))
                return "2";
            else if(M.ctoi(zCode.substring(0,2)) <= 12)
                return "1";
            else
                return "2";
        }
    }
}
