package blackboard.servlet.form;

import blackboard.servlet.tags.ngui.collapsiblelist.CollapsibleListItemTag;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.servlet.tags.ngui.datacollection.StepTag;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Joins the data collection tags (steps, data elements) that a classic form tag or picker builds by
 * hand while it renders: held per thread from createAndSetThreadInstance to releaseThreadInstance,
 * it names the tag that owns them, the step being filled and the data element being filled, so
 * nested elements can take them as their parents.
 */
public class NguiTagsHolder
{
  private static final ThreadLocal<NguiTagsHolder> THREAD_INSTANCE = new ThreadLocal<NguiTagsHolder>();

  private final Tag _ownerTag;
  private StepTag _currentStepTag;
  private DataElementTag _currentDataElementTag;
  private boolean _dataCollectionRenderingNeeded = false;

  private NguiTagsHolder(Tag ownerTag)
  {
    _ownerTag = ownerTag;
  }

  /**
   * Starts a holder for the current thread, replacing any earlier one.
   *
   * @param ownerTag the tag that builds the nested tags and stands as their data collection
   * @param pageContext the page being rendered (the nested tags are given it by their builder)
   */
  public static void createAndSetThreadInstance(Tag ownerTag, PageContext pageContext)
  {
    THREAD_INSTANCE.set(new NguiTagsHolder(ownerTag));
  }

  /**
   * @return the holder of the current thread, or null when no tag has started one
   */
  public static NguiTagsHolder getThreadInstance()
  {
    return THREAD_INSTANCE.get();
  }

  /**
   * Drops the holder of the current thread.
   */
  public static void releaseThreadInstance()
  {
    THREAD_INSTANCE.remove();
  }

  /**
   * Makes the owner tag the parent of a step it builds; the owner then has to render the data
   * collection around its steps itself.
   *
   * @param stepTag the step
   */
  public void setParentAsDataCollection(Tag stepTag)
  {
    stepTag.setParent(_ownerTag);
    _dataCollectionRenderingNeeded = true;
  }

  /**
   * @return whether a step was hung on the owner tag, so the owner must render the data collection
   */
  public boolean isDataCollectionRenderingNeeded()
  {
    return _dataCollectionRenderingNeeded;
  }

  /**
   * @return whether the owner tag sits inside an item of a collapsible list
   */
  public boolean isWrappedInCollapsibleListItemTag()
  {
    return TagSupport.findAncestorWithClass(_ownerTag, CollapsibleListItemTag.class) != null;
  }

  /**
   * @return the step being filled, or null
   */
  public StepTag getCurrentStepTag()
  {
    return _currentStepTag;
  }

  /**
   * @param stepTag the step being filled
   */
  public void setCurrentStepTag(StepTag stepTag)
  {
    _currentStepTag = stepTag;
  }

  /**
   * @return the data element being filled, or null
   */
  public DataElementTag getCurrentDataElementTag()
  {
    return _currentDataElementTag;
  }

  /**
   * @param dataElementTag the data element being filled
   */
  public void setCurrentDataElementTag(DataElementTag dataElementTag)
  {
    _currentDataElementTag = dataElementTag;
  }
}
