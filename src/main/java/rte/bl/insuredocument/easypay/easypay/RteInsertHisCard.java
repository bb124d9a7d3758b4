/*
 * Records a printed card or paper letter for a policy as a new row in the hissmrtcard history
 * file, giving the row a sequence number for that policy. execute copies sixteen positional
 * strings into instance fields, and insert and insertCard then read those fields, so execute must
 * fill them before either method runs. An empty qrid selects insert, which writes the paper print
 * date and user. Any other qrid selects insertCard, which writes the card print date and user and
 * returns the policy's branch as the result text. Both methods look up the branch in the policy
 * master chosen by the policy type, then insert the history row.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class RteInsertHisCard implements Task
{
	String typeOfPolicy,area,mode,policyNo,grunning,qrid ;
	String ref1,ref2,address1,address2,preName,firstName,lastName;
	/**
	 * Only branch starts as "". It keeps that value, or the value from an earlier call on this
	 * instance, when no policy master row matches policyNo.
	 */
	String printPaperDate,usrIDPrintPaper,zipCode,branch="";

	/**
	 * Result codes are -1 when src is not a String array and 0 on success, with "Success" for a
	 * paper letter or the branch for a card. Code 1 carries the exception message when any step
	 * throws, including when the array has fewer than sixteen entries.
	 */
	public Result execute(Object src)
	{
		Mrecord rd = null;
		try {
			System.out.println("  ============= RteInsertHisCard =============== ");
			if(!(src instanceof String[]))
				return new Result("Invalid Parameter  : String [] ",-1);

			// Positions are fixed: 0 type, 1 area, 2 mode, 3 policyNo, 4 grunning, 5 and 6 address
			// lines, 7 zip code, 8 to 10 name parts, 11 and 12 refs, 13 print date, 14 user and 15
			// qrid.
			String data[] = (String[])src;
			typeOfPolicy = data[0];
			area = data[1];
			mode = data[2];
			policyNo = data[3];
			grunning = data[4];
			address1 = data[5];
			address2 = data[6];
			zipCode = data[7];
			preName = data[8];
			firstName = data[9];
			lastName = data[10];
			ref1 = data[11];
			ref2 = data[12];
			printPaperDate = data[13];
			usrIDPrintPaper = data[14];
			qrid = data[15];

			System.out.println("qrID "+qrid);
			// equals is called on qrid, so a null qrid throws here and comes back from the catch
			// as code 1.
			if(qrid.equals("")){
				insert();

			}else{
				String result = insertCard();
				return new Result(result, 0);
			}

			return new Result("Success",0);
		}
		catch(Exception e) {
			return new Result(e.getMessage(), 1);
		}
		finally {

		}
	}

	public String insertCard()throws Exception{
		System.out.println("insertCard()");
		Mrecord smrtcard = Masic.opens("smrtcard@newwarn");
		Mrecord hissmrtcard = Masic.opens("hissmrtcard@newservice");
		// Selects index 1, which both methods search with a key made of policyNo followed by a
		// sequence number. The cursor therefore lands at or after this policy's history rows.
		hissmrtcard.start(1);
		String seqNo = "1";
		Mrecord policyMaster;
		if(typeOfPolicy.equals("O")||typeOfPolicy.equals("o")){
			policyMaster = Masic.opens("ordmast@mstpolicy");
		}else if(typeOfPolicy.equals("I")||typeOfPolicy.equals("i")){
			policyMaster = Masic.opens("indmast@mstpolicy");
		}else{
			policyMaster = Masic.opens("whlmast@mstpolicy");
		}
		// Looks on index 1 for the first key at or after policyNo plus "1", e.g. policyNo
		// "1234567" gives "12345671". If there is no such key, the row is written with seqNo "1".
		boolean isRecord = hissmrtcard.equalGreat(policyNo+seqNo);
		{
			// Scans forward from the first master row for policyNo and takes the branch of the
			// first row whose policyNo field equals it exactly. The scan ends without a branch
			// when next() returns false.
			boolean loop = policyMaster.equal(policyNo);
			while(loop){
				if(policyMaster.get("policyNo").equals(policyNo)){
					branch = policyMaster.get("branch");
					System.out.println("insertCard branch "+branch);
					break;
				}
				loop = policyMaster.next();
			}

			// With no history row at or after the key (an empty file too), the row gets seqNo "1".
			if(!isRecord){
				System.out.println("insertCard fileSize == 0");
				hissmrtcard.set("sysDate",printPaperDate);
				hissmrtcard.set("typeOfPolicy",typeOfPolicy);
				hissmrtcard.set("area",area);
				hissmrtcard.set("mode",mode);
				hissmrtcard.set("policyNo",policyNo);
				hissmrtcard.set("seqNo",seqNo);
				hissmrtcard.set("grunning",grunning);
				hissmrtcard.set("preName",preName);
				hissmrtcard.set("firstName",firstName);
				hissmrtcard.set("lastName",lastName);
				hissmrtcard.set("ref1",ref1);
				hissmrtcard.set("ref2",ref2);
				hissmrtcard.set("address1",address1);
				hissmrtcard.set("address2",address2);
				hissmrtcard.set("printCardDate",printPaperDate);
				hissmrtcard.set("usrIDPrintCard",usrIDPrintPaper);
				hissmrtcard.set("qrid",qrid);

				if(!hissmrtcard.insert()){
					throw new Exception("Error :"+hissmrtcard.lastError());
				}
			}else{
				// If the positioned row belongs to the same policy, the next seqNo after that
				// policy's rows is used. Otherwise the new row is written with seqNo "1".
				if(hissmrtcard.get("policyNo").equals(policyNo)){
					System.out.println("InsertCard seqNo == hisCard");
					// The new sequence number is one past the largest seqNo among consecutive rows
					// of this policy from the cursor, so rows "1", "2" and "3" give "4".
					String seq = nextSeqNo(hissmrtcard);

					hissmrtcard.set("sysDate",printPaperDate);
					hissmrtcard.set("typeOfPolicy",typeOfPolicy);
					hissmrtcard.set("area",area);
					hissmrtcard.set("mode",mode);
					hissmrtcard.set("policyNo",policyNo);
					hissmrtcard.set("seqNo",seq);
					hissmrtcard.set("grunning",grunning);
					hissmrtcard.set("preName",preName);
					hissmrtcard.set("firstName",firstName);
					hissmrtcard.set("lastName",lastName);
					hissmrtcard.set("ref1",ref1);
					hissmrtcard.set("ref2",ref2);
					hissmrtcard.set("address1",address1);
					hissmrtcard.set("address2",address2);
					hissmrtcard.set("printCardDate",printPaperDate);
					hissmrtcard.set("usrIDPrintCard",usrIDPrintPaper);
					hissmrtcard.set("qrid",qrid);

					if(!hissmrtcard.insert()){
						throw new Exception("Error :"+hissmrtcard.lastError());
					}

				}else{
					System.out.println("InsertCard seqNo == 1");
					hissmrtcard.set("sysDate",printPaperDate);
					hissmrtcard.set("typeOfPolicy",typeOfPolicy);
					hissmrtcard.set("area",area);
					hissmrtcard.set("mode",mode);
					hissmrtcard.set("policyNo",policyNo);
					hissmrtcard.set("seqNo",seqNo);
					hissmrtcard.set("grunning",grunning);
					hissmrtcard.set("preName",preName);
					hissmrtcard.set("firstName",firstName);
					hissmrtcard.set("lastName",lastName);
					hissmrtcard.set("ref1",ref1);
					hissmrtcard.set("ref2",ref2);
					hissmrtcard.set("address1",address1);
					hissmrtcard.set("address2",address2);
					hissmrtcard.set("printCardDate",printPaperDate);
					hissmrtcard.set("usrIDPrintCard",usrIDPrintPaper);
					hissmrtcard.set("qrid",qrid);

					if(!hissmrtcard.insert()){
						throw new Exception("Error :"+hissmrtcard.lastError());
					}
				}
			}
		}

		return branch;
	}
	public void insert()throws Exception{
		System.out.println("insert()");
		Mrecord smrtcard = Masic.opens("submitletter@newwarn");
		Mrecord hissmrtcard = Masic.opens("hissmrtcard@newservice");
		hissmrtcard.start(1);
		String seqNo = "1";
		Mrecord policyMaster;
		if(typeOfPolicy.equals("O")){
			policyMaster = Masic.opens("ordmast@mstpolicy");
		}else if(typeOfPolicy.equals("I")){
			policyMaster = Masic.opens("indmast@mstpolicy");
		}else{
			policyMaster = Masic.opens("whlmast@mstpolicy");
		}
		boolean isRecord = hissmrtcard.equalGreat(policyNo+seqNo);
		{
			boolean loop = policyMaster.equal(policyNo);
			while(loop){
				if(policyMaster.get("policyNo").equals(policyNo)){
					branch = policyMaster.get("branch");
					System.out.println("Insert branch "+branch);
					break;
				}
				loop = policyMaster.next();
			}

			if(!isRecord){
				System.out.println("Insert FileSize == 0");
				hissmrtcard.set("sysDate",printPaperDate);
				hissmrtcard.set("typeOfPolicy",typeOfPolicy);
				hissmrtcard.set("area",area);
				hissmrtcard.set("mode",mode);
				hissmrtcard.set("policyNo",policyNo);
				hissmrtcard.set("seqNo",seqNo);
				hissmrtcard.set("grunning",grunning);
				hissmrtcard.set("preName",preName);
				hissmrtcard.set("firstName",firstName);
				hissmrtcard.set("lastName",lastName);
				hissmrtcard.set("ref1",ref1);
				hissmrtcard.set("ref2",ref2);
				hissmrtcard.set("address1",address1);
				hissmrtcard.set("address2",address2);
				hissmrtcard.set("printPaperDate",printPaperDate);
				hissmrtcard.set("usrIDPrintPaper",usrIDPrintPaper);
				hissmrtcard.set("qrid",qrid);

				if(!(hissmrtcard.insert())){
					throw new Exception("Error :"+hissmrtcard.lastError());
				}
			}else{
				// The branches are in the opposite order to insertCard(). A different policy at
				// the cursor gets seqNo "1", and the same policy gets the next seqNo after its rows.
				if(!hissmrtcard.get("policyNo").equals(policyNo)){
					System.out.println("Insert seq == 1");
					hissmrtcard.set("sysDate",printPaperDate);
					hissmrtcard.set("typeOfPolicy",typeOfPolicy);
					hissmrtcard.set("area",area);
					hissmrtcard.set("mode",mode);
					hissmrtcard.set("policyNo",policyNo);
					hissmrtcard.set("seqNo",seqNo);
					hissmrtcard.set("grunning",grunning);
					hissmrtcard.set("preName",preName);
					hissmrtcard.set("firstName",firstName);
					hissmrtcard.set("lastName",lastName);
					hissmrtcard.set("ref1",ref1);
					hissmrtcard.set("ref2",ref2);
					hissmrtcard.set("address1",address1);
					hissmrtcard.set("address2",address2);
					hissmrtcard.set("printPaperDate",printPaperDate);
					hissmrtcard.set("usrIDPrintPaper",usrIDPrintPaper);
					hissmrtcard.set("qrid",qrid);

					if(!hissmrtcard.insert()){
						throw new Exception("Error :"+hissmrtcard.lastError());
					}
				}else{
					System.out.println("seq == hisCard");
					String seq = nextSeqNo(hissmrtcard);

					hissmrtcard.set("sysDate",printPaperDate);
					hissmrtcard.set("typeOfPolicy",typeOfPolicy);
					hissmrtcard.set("area",area);
					hissmrtcard.set("mode",mode);
					hissmrtcard.set("policyNo",policyNo);
					hissmrtcard.set("seqNo",seq);
					hissmrtcard.set("grunning",grunning);
					hissmrtcard.set("preName",preName);
					hissmrtcard.set("firstName",firstName);
					hissmrtcard.set("lastName",lastName);
					hissmrtcard.set("ref1",ref1);
					hissmrtcard.set("ref2",ref2);
					hissmrtcard.set("address1",address1);
					hissmrtcard.set("address2",address2);
					hissmrtcard.set("printPaperDate",printPaperDate);
					hissmrtcard.set("usrIDPrintPaper",usrIDPrintPaper);
					hissmrtcard.set("qrid",qrid);

					if(!(hissmrtcard.insert())){
						throw new Exception("Error :"+hissmrtcard.lastError());
					}

				}
			}
		}
	}

	/**
	 * The scan starts at the current cursor and moves it forward, leaving it on the first row
	 * after the policy's rows or at the end of the file. For example, rows "1", "2" and "5" for
	 * the policy give a max of 5 and return "6", and a cursor already on another policy returns
	 * "1". Each seqNo is trimmed and parsed as an int, so a non-numeric value throws
	 * NumberFormatException, which execute reports as code 1.
	 */
	private String nextSeqNo(Mrecord his) throws Exception{
		int max = 0;
		boolean loop = true;
		// The left operand is tested first, so once next() returns false the row is not read
		// again.
		while(loop && his.get("policyNo").equals(policyNo)){
			max = Math.max(max, Integer.parseInt(his.get("seqNo").trim()));
			loop = his.next();
		}
		return String.valueOf(max+1);
	}

}
