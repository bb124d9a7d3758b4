/*
 * Records a new e-mail address for a policy from a String array of at least fifteen values. When
 * the old address in element 14 is found in mailpolicy, that row is flagged useMail N and a
 * pending row (sendStatus N) is inserted into the mailsend file for the year taken from element
 * 13. Then a new mailpolicy row flagged useMail Y is inserted. Any failure, including a missing
 * yearly file, returns a Result with code -1 and the exception message.
 */
package rte.bl.insuredocument.mail;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertMailData implements Task {
	Mrecord mailF;
	Mrecord sendF;
	
	public Result execute(Object param) {
		try {
			System.out.println("---------------RteInsertMailData------------------");
			
			String[] mail = (String[])param;
			mailF = CFile.openbuild("mailpolicy@insuredocument");
			System.out.println("--------old mail : " + mail[14]);
			mailF.start(2);
			
			
			if (mailF.equal(mail[14])){
				// Element 13 must begin with the four-character year, e.g. a value starting 1234
				// opens mailsend1234@insuredocument; a value shorter than four characters throws
				// and ends in the catch.
				String year = mail[13].substring(0,4);
				System.out.println("RteInsertMailData year : " + year);
				if (!CFile.isFileExist("mailsend" + year + "@insuredocument")){
					throw new Exception("Cant Not Open mailsend" + year + "@insuredocument");
				}
				sendF = CFile.opens("mailsend" + year + "@insuredocument");
				
					mailF.set("useMail","N");
					if (!mailF.update()){
						throw new Exception("Can Not Update !!!");
					}
					sendF.set("policyNo",mail[0]);
					sendF.set("payPeriod",mail[12]);
					sendF.set("e-mail",mail[4]);
					sendF.set("sendStatus","N");
					sendF.set("sendDate",mail[13]);
					sendF.set("page",mail[8]);
					sendF.set("userID",mail[7]);
					sendF.set("premium",mail[9]);
					sendF.set("regionCode",mail[10]);
					sendF.set("pdfname",mail[11]);
					sendF.set("remark",M.stou("e-mail \u00e3\u00cb\u00c1\u00e8"));
					if (!sendF.insert()){
						throw new Exception("insert new data to resendmail");
					}
				
			}
			// Runs whether or not the old address was found, so an address with no earlier row is
			// only inserted and nothing is flagged.
			mailF.set("policyNo",mail[0]);
			mailF.set("preName",mail[1]);
			mailF.set("firstName",mail[2]);
			mailF.set("lastName",mail[3]);
			mailF.set("e-mail",mail[4]);
			mailF.set("mailStatus",mail[5]);
			mailF.set("useMail","Y");
			mailF.set("mobile",mail[6]);
			mailF.set("saveDate",DateInfo.sysDate());
			mailF.set("userID",mail[7]);
			if (!mailF.insert()){
				throw new Exception("Can not insert !!! ");
			}

			return new Result("INSERT SUCCESS", 0);
			
		}catch(Exception ex){
			System.out.println("Error Exception RteSearchData : "+ex.getMessage());
			ex.printStackTrace(System.out);
			return new Result(ex.getMessage(),-1);
		}
	}
}
