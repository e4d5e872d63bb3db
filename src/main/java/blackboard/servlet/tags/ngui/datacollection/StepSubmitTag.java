package blackboard.servlet.tags.ngui.datacollection;

/**
 * The submit step of a data collection form; callers name where its buttons are drawn.
 */
public class StepSubmitTag
{
  /**
   * Where the submit buttons are drawn: above the form, below it, or both.
   */
  public enum Location
  {
    /** Above the form only. */
    top,
    /** Below the form only. */
    bottom,
    /** Above and below the form. */
    both
  }
}
