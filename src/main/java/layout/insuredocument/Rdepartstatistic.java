package layout.insuredocument;

/** A department's amounts for one document, departstatistic@insuredocument. */
public class Rdepartstatistic extends manit.Record {
	public Rdepartstatistic() {
		super("departstatistic@insuredocument");
	}
}
