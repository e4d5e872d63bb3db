package blackboard.data.course;

/**
 * Stand-in for the platform's CourseTheme: a look a course can take, named by bundle keys.
 */
public class CourseTheme
{
  private final String _categoryKey;
  private final String _nameKey;

  /**
   * @param categoryKey the key of the theme's category name
   * @param nameKey the key of the theme's name
   */
  public CourseTheme(String categoryKey, String nameKey)
  {
    _categoryKey = categoryKey;
    _nameKey = nameKey;
  }

  /** @return the key of the theme's category name */
  public String getCategoryKey()
  {
    return _categoryKey;
  }

  /** @return the key of the theme's name */
  public String getNameKey()
  {
    return _nameKey;
  }

  private String _cssPath;

  /** @return the path of the theme's style sheet, relative to the course themes folder */
  public String getCssPath()
  {
    return _cssPath;
  }

  /** @param cssPath the path of the theme's style sheet, relative to the course themes folder */
  public void setCssPath(String cssPath)
  {
    _cssPath = cssPath;
  }
}
