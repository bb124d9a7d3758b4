package layout.insuredocument;

/** The transport expense of a department's packing, packingexpense@insuredocument. */
public class RpackingExpense extends manit.Record {
	public RpackingExpense() {
		super("packingexpense@insuredocument");
	}
}
