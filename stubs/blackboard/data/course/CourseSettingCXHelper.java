package blackboard.data.course;

/**
 * Stand-in for the platform's CourseSettingCXHelper: the course settings offered when a course is
 * copied or exported.
 */
public class CourseSettingCXHelper
{
  /** One course setting as offered for copying: its label and whether it is chosen. */
  public static class DisplayVO
  {
    private final String _label;
    private final boolean _selected;

    /**
     * @param label the label of the setting
     * @param selected whether the setting is chosen
     */
    public DisplayVO(String label, boolean selected)
    {
      _label = label;
      _selected = selected;
    }

    /** @return the label of the setting */
    public String getLabel()
    {
      return _label;
    }

    /** @return whether the setting is chosen */
    public boolean isSelected()
    {
      return _selected;
    }
  }
}
