/*
 * Default English texts for the update prompt. The fields are not final, so they can be replaced
 * at runtime.
 */
package update;

public class UpdateDialogStrings {
   public static String title = "Prompt";
   public static String promptTitle = "Prompt";
   public static String updateMessage = "New version available, please upgrade!";
   public static String okButton = "OK";
   public static String updateDetail = "The new version is more exciting, please update!";
}
