package blackboard.servlet.renderer.ngui.datacollection;

/**
 * A tag that lays out a data collection: the steps, step groups and submit step nested in it hand
 * their renderers to it, and it renders them together when it ends.
 */
public interface DataCollectionComponentRendererDelegate
{
  /**
   * Adds a top-level step, rendered in the order added.
   *
   * @param renderer the step
   */
  void addStepRenderer(StepRenderer renderer);

  /**
   * Adds a group of steps, rendered in the order added.
   *
   * @param renderer the step group
   */
  void addStepGroupRenderer(StepGroupRenderer renderer);

  /**
   * Sets the submit step that closes the data collection.
   *
   * @param renderer the submit step
   */
  void setSubmitStepRenderer(SubmitStepRenderer renderer);

  /**
   * Notes that a required field is inside, so the submit step explains the required mark.
   */
  void setIsRequired();
}
