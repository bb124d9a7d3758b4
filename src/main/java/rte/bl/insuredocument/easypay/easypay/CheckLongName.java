/*
 * Scans every smart-card entry in smrtcard@newservice, finds its policy in a master file chosen by
 * the policy-type letter, and then finds the owner's name record. Entries whose assembled name
 * measures over 25 are moved into smrtcardtmp@newservice. execute is the Task entry point and main
 * is the command-line one, and both hand the letter to check, which does all the file work. Each
 * moved entry is first inserted into the temp file and then deleted from the card file, so one
 * pass changes both files.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class CheckLongName implements Task {
String type;
String mode;
String nam;
    public CheckLongName() {
    }

 /**
   * Method implemented from Task interface
   *
   * @param parameter Requested parameters. In this service, we need one parameter
   *                  which is "typeOfPolicy".
   * @return result structure in "Result" class that consists of
   * value, which will be the result from operation
   * status, which contains operation status, if 0 means
   * operation is completed successfully, if 1 means operation
   * generated an error.
   * @see Result
   */

    public Result execute(Object parameter) {
        try {
            System.out.println("  ============= CheckLongName =============== ");

            // Anything other than a String, null included, is rejected here, and the message comes
            // back in the Result with status 1.
            if (!(parameter instanceof String) )
                throw new Exception("Invalid Parameter!!");

            type = (String) parameter;

// An empty string fails inside check at charAt(0), and like any failure there it becomes status 1
// through the catch below.
check(type);

      return new Result("",0);
     }
     catch (Exception err) {
       return new Result(err.getMessage(), 1 );
     }
    }

//---------------------------------------------------------------------------//
public static void main(String args[]) {

  try
   {
    // args[0] is the policy-type letter; when no argument is given, the index error is only
    // printed.
    new CheckLongName().check(args[0]);
   }
   catch (Exception err)
   {
     err.printStackTrace(System.out);
   }
}
//---------------------------------------------------------------------------//
    public void check(String type) throws Exception{
      Mrecord option,smrtcard,smrtcardtemp,mName;
      String i="0";

      option = null;
      System.out.println("CHECK ************** "+type);
      // Only the first character selects the master file: I, W and O each pick their own file,
      // while M and any other letter fall through to universallife@universal.
      switch (type.charAt(0)) {
           case 'I':  option = CFile.opens("indmast@mstpolicy");
                  break;
           case 'W':  option = CFile.opens("whlmast@mstpolicy");
                  break;
           case 'O':  option = CFile.opens("ordmast@mstpolicy");
                  break;
           case 'M':
           default: option = CFile.opens("universallife@universal");
                  break;
      }

      smrtcard = CFile.opens("smrtcard@newservice");
      smrtcardtemp = CFile.opens("smrtcardtmp@newservice");
      mName = CFile.opens("name@mstperson");
      System.out.println("lekker");
      boolean rt = smrtcard.first();
      while(rt)
      {
        System.out.println("for");
        // i only counts the visited entries for the progress output.
        i = M.addnum(i,"1");
        System.out.println("i >>> " + i);
        // An entry is left in place when its policy is absent from the master file or its nameID
        // has no name record.
        if (option.equal(smrtcard.get("policyNo")))
        {
          if(mName.equal(option.get("nameID")))
          {
            // The name joins the prename abbreviation, the trimmed first name, two spaces and the
            // trimmed last name; for example, a 3-character abbreviation with a 7-character first
            // name and a 6-character last name joins to 18 characters before M.ntype3 measures it.
            nam = Prename.getAbb(mName.get("preName"))+mName.get("firstName").trim()+"  "+mName.get("lastName").trim();
            int n = M.ntype3(nam);
            // names too long for the card are moved to the temp file
            if (n > 25)
            {
              System.out.println("n >>> " + n);
              // Eight fields of the card entry are carried over to the temp entry.
              smrtcardtemp.set("sysDate", smrtcard.get("sysDate"));
              System.out.println("1");
              smrtcardtemp.set("typeOfPolicy", smrtcard.get("typeOfPolicy"));
              System.out.println("2");
              smrtcardtemp.set("area", smrtcard.get("area"));
              System.out.println("3");
              smrtcardtemp.set("mode", smrtcard.get("mode"));
              System.out.println("4");
              smrtcardtemp.set("policyNo", smrtcard.get("policyNo"));
              System.out.println("5");
              smrtcardtemp.set("status", smrtcard.get("status"));
              System.out.println("6");
              smrtcardtemp.set("loadedCardDate", smrtcard.get("loadedCardDate"));
              System.out.println("7");
              smrtcardtemp.set("loadedPaperDate", smrtcard.get("loadedPaperDate"));
              System.out.println("8");
              // The insert runs before the delete, so a failed insert throws while the card entry
              // still exists and nothing is lost; a failed delete throws after the copy exists,
              // which leaves the entry in both files.
              if (!smrtcardtemp.insert())
              {
                throw new Exception("Error :"+smrtcardtemp.lastError());
              }
              if (!smrtcard.delete())
              {
                throw new Exception("Error :"+smrtcard.lastError());
              }
            }
          }
        }
        // Moves on to the next card entry, whether or not the current one was moved.
        rt = smrtcard.next();
      }
    }
}
