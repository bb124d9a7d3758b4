/*
 * Copies into a new temp file every record in the year's rcp warehouse file whose status is "-"
 * and whose periodic matches the given six-character periodic. It returns the temp file's name
 * with code 0, or code 2 with the exception message.
 */
package rte.bl.insuredocument.warehouse.rcp;

import layout.insuredocument.warehouse.Rcrp;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadRCPUnReceive implements Task {
	/**
	 * Set by execute before loadFileToTemp runs, which fills it.
	 */
	TempMasicFile tmp;
	public Result execute(Object input) {
		if( !(input instanceof Object[] ) )
			return new Result("Invalid Parameter  : Object [] {periodic, userID}" ,-1);
		Object []arg = (Object[])input; 
		String periodic = (String) arg[0];
		String userID = (String) arg[1];

		try{
			tmp = new TempMasicFile("insureapp",new Rcrp().layout());
			tmp.keyField(false,false,new String[]{"branch","typeOfPolicy","policyNo","rpNo"});
			tmp.buildTemp();			
			loadFileToTemp(periodic,userID);			
			System.out.println("tmpName"+tmp.name());
			return new Result( tmp.name(), 0 );
		}
		catch (Exception e) {
			return new Result(e.getMessage() ,2);
		}
	}
	private void loadFileToTemp(String periodic, String userID) throws Exception{
		// The year file comes from the first four characters of periodic, so "202403" opens
		// rcp2024.
		Mrecord rcp = CFile.opens("rcp"+periodic.substring(0,4)+"@warehouse");
		rcp.start(3);
		// Key 3 orders records by status. The scan starts at the first status at or after "-" and
		// ends at the first record whose status is not "-".
		boolean found = rcp.equalGreat("-");
		while( found && rcp.get("status").equals("-")){
			if(M.cmps(rcp.get("periodic").substring(0,6),periodic)==0){
				tmp.putBytes(rcp.getBytes());
				tmp.insert();	
			}
			found = rcp.next();
		}
		System.out.println(" --- >>. tmp.fileSize() = "+tmp.fileSize());
	}
}
