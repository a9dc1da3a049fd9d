package constants;

/**
 * Shared static colors, so a change here is seen by every activity reading them.
 */
public class AppColors {
       // this let manage the colors across apps and from one activity to the other
	
	public static String backgroundColor = "#000000";
	public static String backgroundColorAdmob = "#000000";	
}
