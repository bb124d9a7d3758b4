/*
 * Splits the card master file into two files by the length of the insured's printed name. execute
 * opens the six files into fields and then calls loadData, which relies on them being open. For
 * each card whose policy, name and person records all resolve, loadData builds a name from the
 * prefix abbreviation, first name and last name and measures it with M.ntype3. It then copies the
 * card row, with the person's reference ID, into the temporary file when the measure is over 25,
 * or into the new card file otherwise. Cards whose chain of lookups breaks are skipped.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class ScanSmrtNew implements Task {
	
	String nam;
	int i = 1;
	
	/**
	 * Opened by execute; calling loadData before execute leaves these null.
	 */
	Mrecord smrtMaster = null ;
	Mrecord smrtNew = null ;
	Mrecord smrtTmp = null ;
	Mrecord master = null ;
	Mrecord name = null ;
	Mrecord person = null ;	
	

	public Result execute(Object obj){
			
		try {
			System.out.println("  ============= ScanSmrtNew =============== ");
			
			smrtMaster = CFile.opens("smrtcard@newservice");
			smrtNew = CFile.opens("newsmrtcard@newservice");
			smrtTmp = CFile.opens("smrtcardtmp@newservice");
			master = CFile.opens("ordmast@mstpolicy");
			name = CFile.opens("name@mstperson");
			person = CFile.opens("person@mstperson");
			loadData();
			
			return new Result("Load Success",0);
		}
		catch(Exception ex) {
			return new Result(ex.getMessage(),1);
		}
	}
	
	public void loadData() throws Exception {
		
		int n = 0;
		
		System.out.println("loadData");
		
		for( boolean found = smrtMaster.first(); found ;found = smrtMaster.next()){
			
			// Three chained exact lookups, from policy to nameID to personID; a miss at any step
			// skips the card and does not advance the counter.
			if(master.equal(smrtMaster.get("policyNo"))){
				if(name.equal(master.get("nameID")))
					if(person.equal(name.get("personID"))){
						
						// The two spaces between first and last name are part of the measured
						// name.
						nam = Prename.getAbb(name.get("preName"))+ name.get("firstName").trim()+"  "+name.get("lastName").trim();
						
						// The threshold below is applied to this M.ntype3 value, not to
						// nam.length().
						n = M.ntype3(nam);
						System.out.println("n >>> "+n);
						
						// names longer than 25 go to the temporary file instead of the new card file
						if(n > 25){
						
							System.out.println("policyNo >>> "+smrtMaster.get("policyNo")+ " int n >>> "+n+"");	
							smrtTmp.set("sysDate", smrtMaster.get("sysDate"));
							smrtTmp.set("idNo", person.get("referenceID"));
							smrtTmp.set("mode", smrtMaster.get("mode"));
							smrtTmp.set("typeOfPolicy", smrtMaster.get("typeOfPolicy"));
							smrtTmp.set("area", smrtMaster.get("area"));
							smrtTmp.set("policyNo", smrtMaster.get("policyNo"));
							smrtTmp.set("status", smrtMaster.get("status"));
							smrtTmp.set("loadedCardDate", smrtMaster.get("loadedCardDate"));
							smrtTmp.set("loadedPaperDate", smrtMaster.get("loadedPaperDate"));
							
							if( !smrtTmp.insert() )
								throw new Exception( "Error :"+smrtTmp.lastError());
						}
						else {
							smrtNew.set("sysDate", smrtMaster.get("sysDate"));
							smrtNew.set("idNo", person.get("referenceID"));
							smrtNew.set("mode", smrtMaster.get("mode"));
							smrtNew.set("typeOfPolicy", smrtMaster.get("typeOfPolicy"));
							smrtNew.set("area", smrtMaster.get("area"));
							smrtNew.set("policyNo", smrtMaster.get("policyNo"));
							smrtNew.set("status", smrtMaster.get("status"));
							smrtNew.set("loadedCardDate", smrtMaster.get("loadedCardDate"));
							smrtNew.set("loadedPaperDate", smrtMaster.get("loadedPaperDate"));
							if( !smrtNew.insert() )
								throw new Exception( "Error :"+smrtNew.lastError());
							
							System.out.println(i+"");
						}
						// Advanced in both branches, but only the short-name branch prints it.
						i++;
					}
			}
		}
	}
	
	public static void main(String[] args) {
		try {
			// execute ignores its argument, so any value starts the load.
			new ScanSmrtNew().execute("");
		}
		catch( Exception e ) {
			e.printStackTrace(System.out);
		}
	}
}
