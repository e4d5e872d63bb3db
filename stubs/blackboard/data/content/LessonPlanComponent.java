package blackboard.data.content;

import java.util.Map;

/**
 * Stand-in for the platform's LessonPlanComponent: one field of a lesson plan, its text (with the
 * code of its kind of markup) or, for a checklist, its values, and whether students see it.
 */
public class LessonPlanComponent
{
  private final String _type;
  private final String _label;
  private final String _value;
  private final String _valueType;
  private final Map<String, Object> _values;
  private final boolean _visibleToStudents;
  private String _displayValue;

  /**
   * @param type the kind of component, e.g. "lessonplan.sectionheading"
   * @param label the component's title
   * @param value its text, or null
   * @param valueType the code of the text's markup (see FormattedText.Type#toFieldName), or null
   * @param values a checklist's "textValue" and "selectedKey", or null
   * @param visibleToStudents whether students see it
   */
  public LessonPlanComponent(String type, String label, String value, String valueType, Map<String, Object> values,
                             boolean visibleToStudents)
  {
    _type = type;
    _label = label;
    _value = value;
    _valueType = valueType;
    _values = values;
    _visibleToStudents = visibleToStudents;
  }

  /** @return the kind of component */
  public String getType()
  {
    return _type;
  }

  /** @return the component's title */
  public String getLabel()
  {
    return _label;
  }

  /** @return its text, or null */
  public String getValue()
  {
    return _value;
  }

  /** @return the code of the text's markup, or null */
  public String getValueType()
  {
    return _valueType;
  }

  /** @return a checklist's values, or null */
  public Map<String, Object> getValues()
  {
    return _values;
  }

  /** @return whether students see it */
  public boolean isVisibleToStudents()
  {
    return _visibleToStudents;
  }

  /** @return the text as shown, once set */
  public String getDisplayValue()
  {
    return _displayValue;
  }

  /** @param displayValue the text as shown */
  public void setDisplayValue(String displayValue)
  {
    _displayValue = displayValue;
  }
}
