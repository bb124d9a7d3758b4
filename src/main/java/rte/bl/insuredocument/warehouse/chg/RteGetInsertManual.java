/*
 * Gathers one policy's document history from the yearly chg and docschg files into a temporary
 * file. execute takes the certificate and policy number. For each file family it starts at the
 * current year (the first four characters of sysDate) and steps back one year with M.dec while the
 * file exists. Every chg record of the policy is inserted as type "C" with its box. Only docschg
 * records whose cert matches are inserted, as type "D" with box "0000000". The temp file name is
 * returned with status 0, and any failure gives status -1.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetInsertManual implements Task{
	
	String policyNo;
	Mrecord docF,chgF;
	TempMasicFile tmp;

	@Override
	public Result execute(Object input) {
		try{
			System.out.println("-------- RteGetInsertManual --------");
			String[] arg = (String[]) input;
			String cer = arg[0];
			String policy = arg[1];
			System.out.println(" cer -> "+cer+", policyNo -> "+policy);
			
			String sysF = DateInfo.sysDate().substring(0,4);
			String chgFile = sysF;
			createTemp();
			// The backward walk stops at the first missing year, so files older than a gap are
			// never read.
			while( CFile.isFileExist("chg"+chgFile+"@warehouse") ){
				System.out.println("in CHG year "+chgFile);
				chgF = CFile.opens("chg"+chgFile+"@warehouse");
				// Index 4 is positioned on the policy with equal, and records are taken while
				// policyNo still matches.
				chgF.start(4);
				boolean have = chgF.equal(policy);
				while(have && chgF.get("policyNo").equals(policy) ){
					System.out.println(" CHG "+chgFile);
					insertTemp("C",chgF.copy(),chgFile,chgF.get("curBox"));
					have = chgF.next();
				}
				chgF.close();
				chgFile = M.dec(chgFile);
			}
			
			String docFile = sysF;
			while( CFile.isFileExist("docschg"+docFile+"@warehouse") ){
				System.out.println("in DOCSCHG year "+docFile);
				docF = CFile.opens("docschg"+docFile+"@warehouse");
				docF.start(1);
				// docschg is positioned with great rather than equal, and the loop keeps reading
				// only while policyNo equals the requested policy. Records with another cert are
				// passed over, not inserted.
				boolean havef = docF.great(policy);
				while( havef && docF.get("policyNo").equals(policy) ){
					if(docF.get("cert").equals(cer)){
					  System.out.println(" DOCSCHG "+docFile);
					  insertTemp("D",docF.copy(),docFile,"0000000");
					}
					havef = docF.next();
				}
				docF.close();
				docFile = M.dec(docFile);
			}

			System.out.println("RteGetInsertManual data size : "+tmp.fileSize());
			
			// This pass only prints each row's policyNo and periodic and changes nothing.
			boolean flag = tmp.first();
			while( flag ){
				System.out.println("--- "+tmp.get("policyNo")+tmp.get("periodic"));
				flag = tmp.next();
			}
			
			return new Result(tmp.name(),0);
		}
		catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}
	
	void insertTemp(String type,Record rec,String file,String curBox)throws Exception{
		tmp.set(' ');
		tmp.set("from",rec.get("from"));
		tmp.set("printDate",rec.get("printDate"));
		// Only chg rows carry an hcode. docschg rows get an empty one.
		if( type.equals("C") ){
			tmp.set("hcode",rec.get("hcode"));
		}
		else{
			tmp.set("hcode","");
		}
		tmp.set("policyNo",rec.get("policyNo"));
		tmp.set("periodic",rec.get("periodic"));
		tmp.set("curBox",curBox);
		// blife is fixed at "10" for every row rather than calculated.
		tmp.set("blife","10");
		tmp.set("year",file);
		// A failed insert aborts the task, naming the policy and the temp file's last error.
		if( ! tmp.insert() ){
			throw new Exception("can't insert temp "+rec.get("policyNo")+", -> "+tmp.lastError());
		}
	}
	
	void createTemp()throws Exception{
		String[] fieldName  = { "from","printDate","hcode","policyNo","periodic","curBox","blife","year"};
		// The year field is 4 characters wide to hold the four-character year taken from the file
		// name.
		int[] fieldlen ={4,8,2,8,8,7,2,4};
			tmp = 	new TempMasicFile("insureapp",fieldName,fieldlen);
			tmp.keyField(true,true,new String[]{"policyNo","periodic"});
			tmp.buildTemp();
			System.out.println("CREATE tmp SUCCESS !!!");
	}

}
