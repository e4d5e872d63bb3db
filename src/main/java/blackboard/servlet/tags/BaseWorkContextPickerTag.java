package blackboard.servlet.tags;

/**
 * Base of the work context pickers: a picker whose page searches the work contexts (the
 * institution's hierarchy nodes) by name and hands the picked ones back to the element.
 */
public abstract class BaseWorkContextPickerTag extends BasePickerTag
{
  private static final long serialVersionUID = 1L;

  /** Address of the work context picker page. */
  private static final String BASE_PICKER_URL = "/webapps/blackboard/execute/workctx/workContextPicker?cmd=search";

  /**
   * @return the address of the work context picker page, to which the subclass adds its options
   */
  protected String getBasePickerUrl()
  {
    return BASE_PICKER_URL;
  }
}
