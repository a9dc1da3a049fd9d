package data;

/**
 * Names of the files that DataHolder keeps in the app's private storage.
 */
public class FileNames {
	/**
	 * Tests open this file by the literal "disabled.txt", so a rename must change them too.
	 */
	public static final String disabled_txt = "disabled.txt";
}
