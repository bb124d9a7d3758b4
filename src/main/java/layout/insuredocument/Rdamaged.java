package layout.insuredocument;

/** A record of the cancelled (damaged) document numbers, damageddocument@insuredocument. */
public class Rdamaged extends manit.Record {
	public Rdamaged() {
		super("damageddocument@insuredocument");
	}
}
