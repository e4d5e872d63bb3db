package blackboard.platform.rubric;

/**
 * Stand-in for the platform's RubricGradingView: who looks at a rubric evaluation and whether they
 * may change it.
 */
public enum RubricGradingView
{
  /** A student sees the rubrics shown to students. */
  STUDENTONLY("studentonly", false),
  /** A grader evaluates with the rubrics. */
  EDITMODE("editmode", true),
  /** A grader looks at the evaluation. */
  READONLY("readonly", false);

  private final String _key;
  private final boolean _editable;

  RubricGradingView(String key, boolean editable)
  {
    _key = key;
    _editable = editable;
  }

  /** @return the view's key */
  public String getKey()
  {
    return _key;
  }

  /** @return whether the evaluation may be changed */
  public boolean getEditable()
  {
    return _editable;
  }

  /**
   * @return the view of the key (any case)
   * @throws IllegalArgumentException for an unknown key
   */
  public static RubricGradingView getByKey(String key)
  {
    for (RubricGradingView view : values())
    {
      if (view._key.equalsIgnoreCase(key))
      {
        return view;
      }
    }
    throw new IllegalArgumentException("No rubric grading view " + key);
  }

  /** @return whether the view shows every rubric used for the evaluation, not just the current ones */
  public boolean getShowAllRubrics()
  {
    return this == READONLY;
  }
}
