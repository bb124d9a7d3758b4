package layout.insuredocument;

import manit.Layout;

/** A purchase order as the screens exchange it: orderdocument*@insuredocument with orderNo led by its year, and the names of the document and publisher. */
public class Rorderdocument extends manit.Record {
	public Rorderdocument() {
		super(new Layout(new String[] {"orderNo", "docCode", "docName", "agentCode", "agentName", "orderDate", "orderAmount", "dueDate", "reciveDate", "status", "weigth", "price", "vat", "vatAmount", "totalPay", "sysDate", "userID", "typeOfDoc"},
				new int[] {12, 2, 50, 2, 50, 8, 12, 8, 8, 1, 9, 12, 5, 12, 12, 8, 7, 1}));
	}
}
