/*
 * Copies the branch and referenceNo of each branchtofax record whose status plus header equals "N"
 * followed by the given header into a newly built temp file, and returns the temp file's name with
 * code 0. The branchtofax file is closed in finally whether or not the scan succeeds. Any
 * exception gives code -1 and its message.
 */
package rte.bl.insuredocument.faxin;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.service.TempMasicFile;

import utility.cfile.CFile;

public class RteSearchInsureDocDepartment implements Task{

	Mrecord faxFile;
	TempMasicFile tempFile = null;

	public RteSearchInsureDocDepartment() {
	}

	private void openFile(String suffix) {
		faxFile = Masic.opens("branchtofax" + suffix + "@insuredocument");
	}

	public Result execute(Object parms) {
		try {
			String[] code = (String[]) parms;
			String suffix   = code[0];
			String header = code[1];
			openFile(suffix);
			String seachCode =  "N" + header;
			System.out.println("seachCode ========= : " + seachCode);

			tempFile = createTemp();

			// Positions at the first key not less than the search code. The loop stops at the
			// first record whose status plus header differs.
			boolean flag = faxFile.equalGreat(seachCode);
			while(flag){
				String key = faxFile.get("status") + faxFile.get("header") ;
				if(key.equals(seachCode)){

					tempFile.set("branch",faxFile.get("branch"));
					tempFile.set("referenceNo", faxFile.get("referenceNo"));
					tempFile.insert();

					flag = faxFile.next();
				}else{
					flag = false;
				}
			}
		}catch(Exception e) {
			return new Result(e.getMessage(), -1);
		}finally {
			CFile.close(faxFile);
		}
		return new Result(tempFile.name(), 0);
	}

	public TempMasicFile createTemp() throws Exception{

		// The temp file has two fields, branch (length 4) and referenceNo (length 30), and uses
		// both as its key.
		String[] fname = {"branch", "referenceNo"};
		int[] flen     = {4, 30};
		String[] kname = {"branch", "referenceNo"};

		TempMasicFile mtempFile = new TempMasicFile("rptservice", fname, flen);
		mtempFile.keyField(false, false, kname);
		mtempFile.buildTemp();

		return mtempFile;
	}
}
