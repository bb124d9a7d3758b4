/*
 * Records a single smart-card issue for one policy straight into hissmrtcard@newservice, always as
 * sequence "01", and returns a newly drawn six-character QR id. execute unpacks the request array,
 * derives ref1 from the area and the policy number, and sets the area field from the zip code
 * through isMetroZone. It then inserts the entry with its card, paper, request and action dates
 * all equal to the date taken when the object was created. main runs it once on sample data and
 * prints either the id or the error.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.security.SecureRandom;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.support.DateInfo;

public class EasyPayByUnderWrite implements Task {

    /**
     * This date is read once at construction, so an instance kept past midnight still writes the
     * earlier date.
     */
    String sysDate = DateInfo.sysDate();

    public Result execute(Object parameter) {
        String[] args;
        String tp,md,pno,pName,midName,lName,add1,add2,zipCode,qrid,ref1,ref2,userPrintCard,paperDate,cardDate,stype,dsysDate,action,area;
        try{
            // Expects a String[] of at least 11 entries in this order: type, mode, policy number,
            // prename, first name, last name, two address lines, zip code, area and user id; a
            // shorter array or any other type ends in status -1.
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

            qrid = find_QR_Code();

            // The second policy character is appended as its character code rather than as itself:
            // area "012" with policy "12345678" gives "012" + "1" + "50" + "345678" =
            // "012150345678". A policy number shorter than 8 characters throws here.
            ref1 = area+pno.substring(0,1)+(int)pno.charAt(1)+pno.substring(2,8);
            ref2 = "9999.amt.000";
            cardDate = sysDate;
            paperDate = sysDate;
            dsysDate = sysDate;
            stype = "L";
            action = "F";

            Mrecord hisCard = Masic.opens("hissmrtcard@newservice");
            hisCard.set("sysDate",dsysDate);
            hisCard.set("typeOfPolicy",tp);
            // The stored area comes from the zip code, while the area argument is used only in
            // ref1.
            hisCard.set("area",isMetroZone(zipCode));
            hisCard.set("mode",md);
            hisCard.set("policyNo",pno);
            // No earlier entries of the policy are read, so the sequence written is always "01".
            hisCard.set("seqNo","01");
            hisCard.set("grunning","000000");
            hisCard.set("preName",pName);
            hisCard.set("firstName",midName);
            hisCard.set("lastName",lName);
            hisCard.set("qrid",qrid);
            hisCard.set("ref1",ref1);
            hisCard.set("ref2",ref2);
            hisCard.set("printCardDate",cardDate);
            hisCard.set("usrIDPrintCard",userPrintCard);
            hisCard.set("address1",add1);
            hisCard.set("address2",add2);
            hisCard.set("zipCode",zipCode);
            hisCard.set("printPaperDate",paperDate);
            hisCard.set("usrIDPrintPaper",userPrintCard);
            hisCard.set("checkDate","00000000");
            hisCard.set("usrIDCheck","");
            hisCard.set("sendType",stype);
            hisCard.set("returnCode","");
            hisCard.set("returnDate","00000000");
            hisCard.set("usrIDReturn","");
            hisCard.set("actionCode",action);
            hisCard.set("requestDate",dsysDate);
            hisCard.set("actionBranch","000");
            hisCard.set("actionDate",dsysDate);
            hisCard.set("actionReferenceBook","");
            if (!hisCard.insert())
            {
                throw new Exception(M.stou("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00bb\u00c3\u00d0\u00c7\u00d1\u00b5\u00d4\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 error = ")+hisCard.lastError());
            }

            return new Result(qrid,0);
        }
        catch(Exception e)
        {
             // Errors return status -1, not the 1 that CheckLongName uses.
             return new Result (e.getMessage(), -1);
        }

    }
//---------------------------------------------------------------------------//
    private String find_QR_Code()
    {
        int qrc;

        try
        {
            // nextInt(999999) yields 0 to 999998, so 999999 is never drawn; M.setlen then brings
            // the text to six characters.
            qrc = new SecureRandom().nextInt(999999);

            return M.setlen(qrc+"",6);
        }catch(Exception e)
        {
            // Any failure yields the fixed id "000000".
            return "000000";
        }
    }
//---------------------------------------------------------------------------//
    // zip codes starting 10..12 count as metro area "1", all others as "2"
    private String isMetroZone(String zCode)
    {
        // A code shorter than two characters cannot supply a two-digit prefix, so it counts as
        // "2".
        if(zCode.length() < 2)
            return "2";
        else if(zCode.trim().length() == 0)
            return "2";
        else
        {
            // By the code, any numeric prefix up to 12, 00 to 09 included, gives "1": "10200"
            // becomes 10 and gives "1", while "40130" becomes 40 and gives "2"; a blank or
            // non-numeric prefix gives "2".
            if(!M.numeric(zCode.substring(0,2)))
                return "2";
            else if(M.ctoi(zCode.substring(0,2)) <= 12)
                return "1";
            else
                return "2";
        }
    }
//---------------------------------------------------------------------------//
    public static void main(String[] args) {
      EasyPayByUnderWrite rr;
      Result result;
      try
      {
            // With this sample request, zip 40130 maps to area "2" and ref1 becomes
            // "012150345678".
            String tp = "O";
            String md = "1";
            String pno = "12345678";
            String pName = M.stou("\u00b9\u00d2\u00c2");
            String midName = M.stou("\u00e2\u00a1\u00ca\u00d4\u00b9\u00b7\u00c3\u00ec");
            String lName = M.stou("\u00e1\u00c7\u00a7\u00ca\u00d9\u00a7\u00e0\u00b9\u00d4\u00b9");
            String add1 = M.stou("123 \u00cb\u00c1\u00d9\u00e8 1");
            String add2 = M.stou("\u00b5.\u00aa\u00d8\u00c1\u00e1\u00be \u00cd.\u00aa\u00d8\u00c1\u00e1\u00be \u00a8.\u00a2\u00cd\u00b9\u00e1\u00a1\u00e8\u00b9");
            String zipCode = "40130";
            String qrid;
            String area = "012";
            String userPrintCard = "9004414";

            String[] args2 = {tp,md,pno,pName,midName,lName,add1,add2,zipCode,area,userPrintCard};

            rr = new EasyPayByUnderWrite();
            result = rr.execute(args2);
            // A non-zero status carries the error message as its value.
            if (result.status() != 0)
               throw new Exception((String)result.value());

            qrid = (String)result.value();


            System.out.println("QR Code = "+qrid);
      }
      catch(Exception e)
      {
         System.out.println(e.getMessage());
      }

    }
}
