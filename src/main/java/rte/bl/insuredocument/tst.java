/*
 * Splits a numbered range into blocks of numSheet numbers each and prints them, taking whole
 * blocks from unitRem until less than one block remains. main passes its four arguments straight
 * to checkRem.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mframe;

class tst extends Mframe{

	public void reformat300() throws Exception{
	
	
	}
	

	
public void checkRem(String numSheet,String unitRem,String startNo,String lastNo) throws Exception{
	/* แจกเลขเล่มเอง
	 numSheet จำนวนใบต่อเล่ม
	 unitRem คือ Remain
	 startNo เริ่มลำดับ
	 lastNo  ลำดับสุดท้าย
	 ตย. แจกที่ remaining LOA 500 fromTo = 1-599
	 numSheet (100) < unitRem  (500)
	*/
	
	
	if (M.cmps(numSheet,unitRem)>=0){
		// When one block covers all that remains, the range is printed whole and nothing is split.
		System.out.println(" startNo : "+startNo);
		System.out.println(" lastNo\t : "+lastNo);
		return;
	}
	System.out.println(" unitRem is less than numSheet ");
	Vector keeper	= new Vector();
	String x 	= startNo;
	String last = startNo;
	String num 	= unitRem;
	
	// Example: numSheet 200, unitRem 500, startNo 1, lastNo 500 gives 1-200 and 201-400. That
	// leaves 100, which becomes the last block, 401-500, ending at lastNo.
	while( M.cmps(num,numSheet)>=0 ){
		System.out.println(" num = "+num);
		String s 		=(keeper.size()==0)?startNo:M.addnum(last,"1");
		last 	=M.subnum(M.addnum(s,numSheet),"1");
		keeper.add(new String[]{s,last});
		num = M.subnum(num,numSheet);
	}
	if (M.cmps(num,"0")>0){
		keeper.add(new String[]{M.addnum(last,"1"),lastNo});
	}
	
		
	for(int z=0;z<keeper.size();z++){
		String [] val = (String[])keeper.elementAt(z);
		System.out.println(" i = "+z+" "+val[0]+"-"+val[1]);
	}
	
}
public static void main(String [] a)throws Exception{
	(new tst()). checkRem(a[0],a[1],a[2],a[3]);
}




}
