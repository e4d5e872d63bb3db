package blackboard.servlet.tags.ngui.datacollection;

/**
 * The step submit tag of a data collection page; holds where its buttons go.
 */
public class StepSubmitTag
{
  /** Where the submit buttons are drawn. */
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
