/*
 * Copies every record from olddocschg2556@warehouse into docschg2556@warehouse field by field,
 * trimming docsName and remark, and prints both file sizes. Any exception prints its message and
 * exits the JVM with status 2; main only constructs the object.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.Mrecord;

import utility.cfile.CFile;

class ReformatCHG{
	ReformatCHG(){
		System.out.println(" ---------- START Reformat docschg2556@warehouse -------- ");
		try {
			Mrecord of = CFile.opens("olddocschg2556@warehouse");
			Mrecord nf = CFile.opens("docschg2556@warehouse");

			System.out.println(" of.size() = "+of.fileSize());
			for(boolean st=of.first();st;st=of.next()){
				nf.set("from",of.get("from"));
				nf.set("periodic",of.get("periodic"));
				nf.set("sysDate",of.get("sysDate"));
				nf.set("docType",of.get("docType"));
				nf.set("docsStr",of.get("docsStr"));
				nf.set("printDate",of.get("printDate"));
				// cert is not copied; each new record gets an empty cert.
				nf.set("cert","");
				nf.set("bookNo",of.get("bookNo"));
				nf.set("bookDate",of.get("bookDate"));
				nf.set("policyNo",of.get("policyNo"));
				nf.set("userId",of.get("userId"));
				nf.set("docsName",of.get("docsName").trim());
				nf.set("remark",of.get("remark").trim());
				nf.insert();
			}

			System.out.println(" nf.fileSize() = "+nf.fileSize());

		}catch(Exception doc){
			System.out.println(" Error : "+doc.getMessage());
			java.lang.System.exit(2);
		}
		System.out.println(" ------------------------ finished -------------------------- ");
	}
	public static void main(String[] args)throws Exception{
		new ReformatCHG();
	}
}
