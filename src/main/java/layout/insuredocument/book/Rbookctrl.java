package layout.insuredocument.book;

/** A record of the book control files (bookctrl + year or branch @insuredocument). */
public class Rbookctrl extends manit.Record {

	public Rbookctrl() {
		super("bookctrl@insuredocument");
	}
}
