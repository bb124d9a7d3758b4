/*
 * Builds a frame holding a three-column editable table (start number, last number, total) and
 * carries two batch routines over stockdepart@insuredocument that walk every record from first to
 * last. updateStockDepart remaps two department codes and marks every record R. searchStockDepart
 * marks C the R records whose start, last and current numbers all match. main only builds the
 * frame and runs searchStockDepart; the table and the routines share no state.
 */
package rte.bl.insuredocument;

import manit.ISfield;
import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Mtable;
import manit.Nfield;

import utility.cfile.CFile;

class MTest extends Mframe {
  Mtable mt;     
/**
 * Lays out the table with its default row, places it at 140,39 inside a 650x450 frame, then
 * appends one more default row.
 */
void panel_0(){
   String[] columnNames = { M.stou("startNo"), M.stou("LastNo"),M.stou("total")};
   boolean[]  editable =   {   true          ,   true  ,true};
   Object[] dea    =       { "000000000000", "000000000000","0"};
   mt   = new Mtable(columnNames);
   // The first two columns take 12-character text, the same width as the twelve-zero defaults in
   // dea.
   mt.setCellEditor(0,new ISfield(12)); 
   mt.setCellEditor(1,new ISfield(12));
   mt.setCellEditor(2,new Nfield(0));
   mt.setColumnWidth(0,138);    	 mt.setColumnWidth(1,138);    	 mt.setColumnWidth(2,137);

   mt.setEditable(editable   );
   mt.initRow(dea);
   mt.setBounds(140,  39,    415,  227);
   addcom(mt,0);
   //----- insert ----//
   mt.appendRow(dea);
	
   setBounds(180,115,650,450); 
  
}
    MTest(){super(); panel_0();}
    
   
    public void updateStockDepart()throws Exception{
    	  System.out.println(" ---- Start updateStockDepart() ---- ");
    	  Mrecord dptFrec = CFile.opens("stockdepart@insuredocument");
    	  boolean  ok = dptFrec.first();
    	  while(ok){
    	  System.out.println(" deptCode : "+dptFrec.get("deptCode")  );
    	  // Only trimmed codes 1420 and 6210 are remapped (to 799 and 002); every other record
    	  // keeps its code, yet each record still gets statusStock R and is updated.
    	  if(dptFrec.get("deptCode").trim().compareTo("1420")==0) dptFrec.set("deptCode","799");
    	  else if(dptFrec.get("deptCode").trim().compareTo("6210")==0) dptFrec.set("deptCode","002");
    	  dptFrec.set("statusStock","R");
    	  dptFrec.update();
    	  ok = dptFrec.next();
    	  }
    	  
    	   
    	  System.out.println("  ----Finished ---- ");
        
    }
    public void searchStockDepart()throws Exception{
  	     System.out.println(" ---- Start updateStockDepart() ---- ");
  	     Mrecord dptFrec = CFile.opens("stockdepart@insuredocument");
  		 boolean ok = dptFrec.first();
  		 while(ok){  			 
  		   // A record qualifies only when trimmed lastNo equals currentNo, startNo equals lastNo
  		   // and status is R, e.g. start 000000000010, last 000000000010, current 000000000010;
  		   // such a record is then set to C.
  		   if(dptFrec.get("lastNo").trim().compareTo(dptFrec.get("currentNo").trim())==0
  			 && dptFrec.get("startNo").trim().compareTo(dptFrec.get("lastNo").trim())==0
  			 && dptFrec.get("statusStock").trim().compareTo("R")==0	  			 ) {
  			        System.out.println(" deptCode : "+dptFrec.get("deptCode") + "docCode "+dptFrec.get("docCode"));
  	    	      	System.out.println("  startNo : "+dptFrec.get("startNo")+" - lastNo : "+dptFrec.get("lastNo")+
  	    	      	 " - currentNo "+dptFrec.get("currentNo")
  	    	      	);
  	    	      	dptFrec.set("statusStock","C");
  	    	      	dptFrec.update();
  		   	   
  		   }
  		   ok = dptFrec.next();
  		 }//end while ok
    	  
    	   
    	  System.out.println("  ----Finished ---- ");
        
    }

 /**-----
 * @param args java.lang.String[]
 */
public static void main(String[] args)throws Exception {
	 
	  // Constructing MTest builds the frame first; only the search routine runs.
	  new MTest().searchStockDepart(); 
      
	
}
}
