// Stand-in for the manit platform: Code 128 text for the printer's barcode font (Vfont).
package manit;

import java.util.ArrayList;
import java.util.List;

/**
 * A Code 128 symbol built from runs of data in code set A, B or C. getText() answers the whole
 * symbol (start code, data, check symbol, stop code) as characters of the barcode font: symbol
 * value v is the character v+32 below 95 and v+100 from 95 on.
 */
public class BarCode128 {

	/** Bar and space widths of each symbol value, in modules; 106 is the stop code. */
	static final String[] PATTERN = {
		"212222", "222122", "222221", "121223", "121322", "131222", "122213", "122312", "132212", "221213",
		"221312", "231212", "112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
		"221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212", "322112", "322211",
		"212123", "212321", "232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313",
		"231113", "231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
		"231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
		"314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122", "141221", "112214",
		"112412", "122114", "122411", "142112", "142211", "241211", "221114", "413111", "241112", "134111",
		"111242", "121142", "121241", "114212", "124112", "124211", "411212", "421112", "421211", "212141",
		"214121", "412121", "111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
		"114131", "311141", "411131", "211412", "211214", "211232", "2331112" };

	private static final int CODE_C = 99, CODE_B = 100, CODE_A = 101, START_A = 103, STOP = 106;

	private final List<Integer> values = new ArrayList<>();
	private char set;

	public BarCode128(char set, String data) {
		this.set = set(set);
		values.add(START_A + (this.set - 'A'));
		encode(data);
	}

	/** Goes on in another code set; the code-set switch is added when the set changes. */
	public void append(char set, String data) {
		char s = set(set);
		if (s != this.set)
			values.add(s == 'A' ? CODE_A : s == 'B' ? CODE_B : CODE_C);
		this.set = s;
		encode(data);
	}

	public String getText() {
		int sum = values.get(0);
		for (int i = 1; i < values.size(); i++)
			sum += i * values.get(i);
		StringBuilder b = new StringBuilder();
		for (int v : values)
			b.append(toChar(v));
		return b.append(toChar(sum % 103)).append(toChar(STOP)).toString();
	}

	static char toChar(int v) {
		return (char) (v < 95 ? v + 32 : v + 100);
	}

	/** The symbol value of a barcode-font character, -1 for one that is none. */
	static int value(char c) {
		int v = c < 127 ? c - 32 : c - 100;
		return v >= 0 && v < PATTERN.length ? v : -1;
	}

	private static char set(char s) {
		char u = Character.toUpperCase(s);
		if (u < 'A' || u > 'C')
			throw new IllegalArgumentException("code set " + s);
		return u;
	}

	private void encode(String data) {
		if (set == 'C') {
			if (data.length() % 2 != 0)
				throw new IllegalArgumentException("code set C takes pairs of digits: " + data);
			for (int i = 0; i < data.length(); i += 2)
				values.add(Integer.parseInt(data.substring(i, i + 2)));
			return;
		}
		for (char c : data.toCharArray()) {
			if (set == 'A' && c < 32)
				values.add(c + 64);
			else if (c >= 32 && c < (set == 'A' ? 96 : 128))
				values.add(c - 32);
			else
				throw new IllegalArgumentException("code set " + set + " has no character " + (int) c);
		}
	}
}
