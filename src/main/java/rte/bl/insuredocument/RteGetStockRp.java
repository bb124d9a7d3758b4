/*
 * Runs stock-balance queries and maintains purchase-order records kept in one order file per year,
 * named "orderdocument" plus a four-character year. A PO number is that year followed by the order
 * number, and only the part after the year is the key in the file. insertPO, cancelPO and
 * printedPO change records and then return findPO's view of the order. remainRecivedPO lists
 * printed orders for a document code. execute reaches only the balance query, through command 'B'.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.Rorderdocument;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * result is an instance field, so a command other than 'B' returns whatever an earlier call on the
 * same instance left there, or null on a new instance.
 */
public class RteGetStockRp implements  Task{
	Object result =null;
	public Result execute(Object obj){
	   System.out.println(" ========= RteGetStockRp ========");
	   if( !(obj instanceof Object[]) ){
	   return new Result("Invalid Parameter  : Object [] ",-1);
	   }
	   int i = 1;
	   try{
	 	   Object[] source =  (Object[])obj;
	       
	       String  commandId = (String)source[0];
	   	   String  docCode = (String)source[1];

	   	   // Only the first character of commandId selects the action.
	   	   char ch = commandId.charAt(0);
	   	   System.out.println(" ch = "+ ch);
	       switch ( ch ){
	       case 'B' : result = checkStock( docCode );break;
	       }
 
	   }catch (Exception ex ){
	   return new Result(ex.getMessage(),1);
	   }
	   return new Result(result,0);
	}
	
	public String checkStock(String docCode)throws Exception{
               
		return new RteStockRpMIS().getBalanceStock( docCode);
    	   
    }
	
	
	/**
	 * Holds the order number of the last record insertPO processed.
	 */
	String orderNo = "";
	/**
	 * Inserts each record from v into the year's order file, or updates all its fields except the
	 * key when the order number already exists. ok and poNo reflect only the last element. With an
	 * empty v, poNo stays the bare year, so findPO looks up an empty order number.
	 */
	public Object[] insertPO(String docDate,Vector v)throws Exception{
	boolean ok = false;
    Vector vPo = new Vector();
    String  poNo = docDate.substring(0,4);
    Mrecord orderDocument = CFile.openbuild("orderdocument"+docDate.substring(0,4)+"@insuredocument");
	   for ( int i=0;i< v.size();i++){
		   System.out.println(" ---->>> canopen ");
	    
        Record r = new Rorderdocument().copy();
        r.putBytes( (byte[]) v.elementAt(i));
        // The record's orderNo carries a four-character year prefix, which is dropped here to form
        // the file key.
        orderNo = r.get("orderNo").substring(4);
        poNo = docDate.substring(0,4)+orderNo;
        System.out.println(" ------poNo  = "+poNo );
        System.out.println(" ------or = "+orderNo);
        
        if ( !orderDocument.equal( orderNo ) ){
			   orderDocument.set("orderNo", orderNo);
			   orderDocument.set("docCode", r.get("docCode"));
			   orderDocument.set("agentCode", r.get("agentCode"));
			   orderDocument.set("orderDate", r.get("orderDate"));
			   orderDocument.set("orderAmount", r.get("orderAmount"));
			   orderDocument.set("dueDate", r.get("dueDate"));
			   orderDocument.set("reciveDate", r.get("reciveDate"));
			   orderDocument.set("status", r.get("status"));
			   orderDocument.set("weigth", r.get("weigth"));
			   orderDocument.set("price", r.get("price"));
			   orderDocument.set("vat", r.get("vat"));
			   orderDocument.set("vatAmount", r.get("vatAmount"));
			   orderDocument.set("totalPay", r.get("totalPay"));
			   orderDocument.set("sysDate", r.get("sysDate"));
			   orderDocument.set("userID", r.get("userID"));
			   
			   ok =  orderDocument.insert();
	        
		}else {
			orderDocument.set("docCode", r.get("docCode"));
			   orderDocument.set("agentCode", r.get("agentCode"));
			   orderDocument.set("orderDate", r.get("orderDate"));
			   orderDocument.set("orderAmount", r.get("orderAmount"));
			   orderDocument.set("dueDate", r.get("dueDate"));
			   orderDocument.set("reciveDate", r.get("reciveDate"));
			   orderDocument.set("status", r.get("status"));
			   orderDocument.set("weigth", r.get("weigth"));
			   orderDocument.set("price", r.get("price"));
			   orderDocument.set("vat", r.get("vat"));
			   orderDocument.set("vatAmount", r.get("vatAmount"));
			   orderDocument.set("totalPay", r.get("totalPay"));
			   orderDocument.set("sysDate", r.get("sysDate"));
			   orderDocument.set("userID", r.get("userID"));
			   
			   ok = orderDocument.update();
	    }
	     
      }
	   System.out.println(" ok = "+ok);
	   vPo.addElement(poNo);
	   Object[] objs = findPO(docDate,vPo);
	   System.out.println(" ---------------------------------->>> Before Return ");
	   return objs ;
	}
   /**
    * Marks the order as cancelled ("C") with docDate as sysDate, unless its status is R. The
    * unconditional break makes the loop act as a single check.
    */
   public Object[] cancelPO(String docDate,Vector vPoNo)throws Exception{
	   Vector result = new Vector();
	   String poNo = (String)vPoNo.elementAt(0);
	   String orderNo = poNo.substring(4);
	   String yyyy = poNo.substring(0,4);
	   System.out.println(" ------or = "+orderNo);
	   Mrecord orderDocument = CFile.openbuild("orderdocument"+yyyy+"@insuredocument");
	   boolean found = orderDocument.equal(orderNo);
	   while( found&&
			   "R".compareTo(orderDocument.get("status").trim())!=0 ){
	        orderDocument.set("sysDate", docDate);
	        orderDocument.set("status","C");
	        orderDocument.update();
	        
	        break;
	   }
	    
	return findPO(docDate,vPoNo);
   }
   /**
    * Marks the order as printed ("P") whenever it exists, whatever its current status.
    */
   public Object[] printedPO(String docDate,Vector vPoNo)throws Exception{
	   Vector result = new Vector();
	   String poNo = (String)vPoNo.elementAt(0);
	   String orderNo = poNo.substring(4);
	   String yyyy = poNo.substring(0,4);
	   System.out.println(" ------or = "+orderNo);
	   System.out.println(" -----yyy = "+yyyy);
	   Mrecord orderDocument = CFile.openbuild("orderdocument"+yyyy+"@insuredocument");
	   boolean found = orderDocument.equal(orderNo);
		 if( found){
			   orderDocument.set("sysDate", docDate);
			   orderDocument.set("status","P");
		          orderDocument.update();
		    } 
			
	return 	findPO(docDate,vPoNo);
   }
   /**
    * Returns {Boolean found, Vector} where the Vector holds either one Rorderdocument record's
    * bytes or nothing. The order number is given back with its year prefix, and docName and
    * agentName are blank when the lookups miss.
    */
   public Object[] findPO(String docDate,Vector vPoNo)throws Exception{
	   boolean ok = false;
	   Vector result = new Vector();
	   String poNo = (String)vPoNo.elementAt(0);
	   String orderNo = poNo.substring(4);
	   String yyyy = poNo.substring(0,4);
	   System.out.println(" ------or = "+orderNo);
	   Mrecord orderDocument = CFile.openbuild("orderdocument"+yyyy+"@insuredocument");
	   Mrecord document = CFile.opens("document@insuredocument");
	   Mrecord agentPublisher = CFile.opens("agentpublisher@insuredocument"); 
	   ok = orderDocument.equal(orderNo);
      System.out.println("ok = "+ok);
	   if ( ok) {
		   System.out.println(" --------- dfdf ");
			   Record r = new  Rorderdocument().copy();
               r.set("orderNo",yyyy+orderDocument.get("orderNo"));
			   r.set("docCode",orderDocument.get("docCode"));
			   boolean found = document.equal(orderDocument.get("docCode"));
			   if ( found ){
				  r.set("docName", document.get("docName")); 
			   } else  r.set("docName","");
			   r.set("agentCode",orderDocument.get("agentCode"));
               System.out.println(" agentCode = "+orderDocument.get("agentCode"));
			    
               boolean st = agentPublisher.equal(orderDocument.get("agentCode"));
			   System.out.println(" st = "+ st);
               if ( st ){
			    	   r.set("agentName", agentPublisher.get("agentName"));
			   }else  r.set("agentName", "");
			    
			   r.set("orderDate", orderDocument.get("orderDate"));
			   r.set("orderAmount", orderDocument.get("orderAmount"));
			   r.set("dueDate", orderDocument.get("dueDate"));
			   r.set("reciveDate", orderDocument.get("reciveDate"));
			   r.set("status",orderDocument.get("status"));
			   r.set("weigth", orderDocument.get("weigth"));
			   r.set("price", orderDocument.get("price"));
			   r.set("vat", orderDocument.get("vat"));
			   r.set("vatAmount", orderDocument.get("vatAmount"));
			   r.set("totalPay", orderDocument.get("totalPay"));
			   r.set("sysDate", orderDocument.get("sysDate"));
			   r.set("userID", orderDocument.get("userID"));
			   result.add(r.getBytes());
		   
	    }
			
		return new Object[] {new Boolean(ok),result }; 
	   
   }
   /**
    * Only the year of the first PO number is used, to choose the order file, and every order for
    * docCode with status P is returned. The Boolean returned is whether the cursor still sits on a
    * record after the scan, not whether any order was found.
    */
   public Object[] remainRecivedPO(String docCode,Vector vPoNo)throws Exception{
	   System.out.println( " docCode = "+docCode);
	   String poNo = (String)vPoNo.elementAt(0);
	   System.out.println( " ....innnner remin poNo = "+poNo);
	   String yyyy = poNo.substring(0,4);
	   System.out.println( " ....yyyy = "+yyyy);
	   Mrecord orderDocument = CFile.openbuild("orderdocument"+yyyy+"@insuredocument");
	   Mrecord document = CFile.opens("document@insuredocument");
	   Mrecord agentPublisher = CFile.opens("agentpublisher@insuredocument");
	   // Switches to key 1 so that equalGreat below can position by the string "P"+docCode.
	   boolean ok = orderDocument.start(1);
	   System.out.println( " startKey = "+ok);
	   Vector result = new Vector();
	   boolean okR = orderDocument.equalGreat("P"+docCode);
	   System.out.println( " okR = "+okR);
	   System.out.println( " okR = "+docCode);
	   System.out.println( " okR = "+orderDocument.get("docCode").trim());
	   System.out.println( " okR = "+(docCode.compareTo( orderDocument.get("docCode").trim() )==0));
	   while (okR &&
			  docCode.compareTo( orderDocument.get("docCode")  )==0 ){
		   
		   System.out.println( " -------- >>> docCode = "+orderDocument.get("docCode"));
		   if ( "P".compareTo(orderDocument.get("status").trim() )==0 ){
			   Record r = new  Rorderdocument().copy();
	             r.set("orderNo",yyyy+orderDocument.get("orderNo"));
				   r.set("docCode",orderDocument.get("docCode"));
				   boolean found = document.equal(docCode);
				   if ( found ){
					  r.set("docName", document.get("docName")); 
				   } else  r.set("docName","");
				   r.set("agentCode",orderDocument.get("agentCode"));
	              System.out.println(" agentCode = "+orderDocument.get("agentCode"));
				    
	               boolean st = agentPublisher.equal(orderDocument.get("agentCode"));
				   System.out.println(" st = "+ st);
	               if ( st ){
				    	   r.set("agentName", agentPublisher.get("agentName"));
				   }else  r.set("agentName", "");
				    
				   r.set("orderDate", orderDocument.get("orderDate"));
				   r.set("orderAmount", orderDocument.get("orderAmount"));
				   r.set("dueDate", orderDocument.get("dueDate")); 
				   r.set("reciveDate", orderDocument.get("reciveDate"));
				   r.set("status",orderDocument.get("status"));
				   r.set("weigth", orderDocument.get("weigth"));
				   r.set("price", orderDocument.get("price"));
				   r.set("vat", orderDocument.get("vat"));
				   r.set("vatAmount", orderDocument.get("vatAmount"));
				   r.set("totalPay", orderDocument.get("totalPay"));
				   r.set("sysDate", orderDocument.get("sysDate")); 
				   r.set("userID", orderDocument.get("userID"));
				   result.add(r.getBytes());
		   } 
		   okR = orderDocument.next();
	   }
	   System.out.println( " v.sizesss () = "+result.size());
	   
       return new Object[] {new Boolean(okR),result };
   } 
}
