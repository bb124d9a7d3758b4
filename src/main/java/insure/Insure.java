package insure;

/** Insurance arithmetic on dates written yyyymmdd. */
public class Insure {

	/** Age in whole years on the date of a person born on birthDate. */
	public static String getAge(String birthDate, String date) {
		int age = Integer.parseInt(date.substring(0, 4)) - Integer.parseInt(birthDate.substring(0, 4));
		if (date.substring(4, 8).compareTo(birthDate.substring(4, 8)) < 0)
			age--;
		return Integer.toString(Math.max(age, 0));
	}
}
