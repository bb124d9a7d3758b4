/*
 * Reads and writes records of the firstrp file in insuredocument. With three arguments execute
 * inserts or updates a raw record given as bytes. Any other count runs a search whose mode letter
 * picks the key, direction and limit, and returns the records found as byte arrays in a Vector.
 * The fields receiptdet and vdata are set afresh by each call and shared with the private helpers.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteFirstRpDetail implements Task{
	Mrecord receiptdet;
	Vector vdata;
	public RteFirstRpDetail(){
	}
	public Result execute(Object obj){
		if(!(obj instanceof Object[])) 
			return new Result("Invalid Parameter  : Object [] {yyyymm,branch}",-1);
		Object[] parameter = (Object[])obj;
		if(parameter.length==3){
			try{
				receiptdet=CFile.opens("firstrp@insuredocument");
				// A one-byte second element marks an insert of the first element; a longer one is
				// the old record image to be replaced by the first.
				if(((byte[])parameter[1]).length==1){
					insertDataRec((byte[])parameter[0]);
				}else{
					updateDataRec((byte[])parameter[0],(byte[])parameter[1]);
				}
			}catch(Exception e ){		
				return new Result(e.getMessage(),1);
			}
			return new Result("",0);
		}
		String seachIndex = (String) parameter[0];
		String searchField = (String) parameter[1];
		try{
			vdata = new Vector();
			receiptdet=CFile.opens("firstrp@insuredocument");
			String fieldName = "";
			// R, r and T search key 0 on receiptNo, every other letter key 1 on policyNo. T
			// therefore walks backward by receipt number, while S walks backward by policy number.
			if("RrT".indexOf(searchField)>=0){
				receiptdet.start(0);
				fieldName = "receiptNo";
			}else{
				receiptdet.start(1);
				fieldName = "policyNo";
			}
			System.out.println("receiptdet---------------------------"+fieldName+"  "+seachIndex);
			boolean found = false;
			// R and P collect every record whose key field equals the search value, with no size
			// limit.
			if("RP".indexOf(searchField)>=0){
				found = receiptdet.equalGreat(seachIndex);
				while(true){
					found = seachIndex.compareTo(receiptdet.get(fieldName))==0;
					if(found){
						vdata.addElement(receiptdet.copy().getBytes());
						if(!receiptdet.next()) break;
						continue;
					}else{break;}
					
				}	
			}else if("rp".indexOf(searchField)>=0){
				found = receiptdet.equalGreat(seachIndex);
 				// Unless M.itis(seachIndex,'0') holds, one next() step moves past the starting
 				// record; then up to 9 records are collected forward.
 				if(!M.itis(seachIndex,'0')) found = receiptdet.next();
				while(true){
					if(found){
						vdata.addElement(receiptdet.copy().getBytes());
						if(vdata.size()==9) break;
						found = receiptdet.next();						
					}else{break;}
				}
	  	 	}else if("ST".indexOf(searchField)>=0){			
 				found = receiptdet.equal(seachIndex);	
 				// Starts from an exact match and walks backward with previous(), again stopping at
 				// 9 records.
 				if(!M.itis(seachIndex,'0')) found = receiptdet.previous();					
				while(true){
					if(found){
						vdata.addElement(receiptdet.copy().getBytes());
						if(vdata.size()==9) break;
						found = receiptdet.previous();
					}else{break;}
				}	 		
			}						
		}catch(Exception e ){		
			return new Result(e.getMessage(),1);
		}		
		System.out.println("vdate ----------------->"+vdata.size());
		return new Result(vdata,0);
	}
	private void insertDataRec(byte[] newData)throws Exception{
 		// The first 12 characters are the receiptNo key. Records sharing it are allowed, but a
 		// byte-for-byte identical one makes the insert throw the fixed message.
 		String bino = (new String(newData)).substring(0,12);
 		boolean found = receiptdet.equal(bino);
 		while(found&&bino.compareTo(receiptdet.get("receiptNo"))==0){
 			System.out.println("bino......................in rte.............."+bino);
 			if((new String(newData)).equals(new String(receiptdet.getBytes()))){
  				throw new Exception(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 \u00e0\u00c5\u00a2\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00b9\u00d5\u00e9\u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7"));	 			
 			} 
 			found = receiptdet.next();
  		}	
 		receiptdet.putBytes(newData); 		
 		receiptdet.insert(); 			
	} 	
	private void updateDataRec(byte[] newData,byte[] oldData) throws Exception{
 		String bino = (new String(oldData)).substring(0,12);
  		boolean found = receiptdet.equal(bino);
  		while(found&&bino.compareTo(receiptdet.get("receiptNo"))==0){
 			System.out.println("bino......................in rte.............."+bino);
			// Only the record whose whole byte image equals oldData is replaced, which tells apart
			// records sharing one receiptNo; with no match "Record not found" is thrown.
			if((new String(oldData)).equals(new String(receiptdet.getBytes()))){
 				System.out.println("bino......................in equal.............."+bino);
 				receiptdet.putBytes(newData);
 				receiptdet.update();
 				return;
 			} 
 			found = receiptdet.next();
 		} 		
 		throw new Exception("Record not found : "+bino);
  	}
}
