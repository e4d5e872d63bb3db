package blackboard.servlet.util;

/**
 * Names of the form fields that a file input of the form framework and the file picker post. A
 * file picked from the content system arrives as its path in a field named after the file input.
 */
public final class FormFileInputUtil
{
  /** Suffix of the field that holds the path of a content system file. */
  private static final String FILE_PATH_SUFFIX = "_CSFile";

  private FormFileInputUtil()
  {
  }

  /**
   * @param name the name of the file input
   * @return the name of the field that holds the path of the content system file picked for it
   */
  public static String getFilePathParameterName(String name)
  {
    return name + FILE_PATH_SUFFIX;
  }
}
