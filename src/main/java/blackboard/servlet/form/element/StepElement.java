package blackboard.servlet.form.element;

import blackboard.servlet.form.ContainerFormElement;
import blackboard.servlet.form.NguiTagsHolder;
import blackboard.servlet.tags.ngui.datacollection.StepTag;

import javax.servlet.jsp.PageContext;

public class StepElement extends ContainerFormElement
{
  
  private String _title;
  private StepTag _tag = new StepTag();
  
  public void setTitle(String title)
  {
    _title = title;
  }
  
  
  @Override
  protected void renderStart(PageContext pageContext) throws Exception
  {
    // When skipped, no tag is started, so renderEnd must make the same check to avoid ending a tag
    // that was never begun.
    if (canNotUseStepTag())
    {
      return;
    }
    _tag = new StepTag();
    
    if (getFormBody().getHideStepLabels())
    {
      _tag.setHideNumber("true");
    }
    
    _tag.setTitle(_title);
    _tag.setPageContext(pageContext);
    
    // The step is registered per thread so nested data elements can attach to it as their parent.
    NguiTagsHolder.getThreadInstance().setParentAsDataCollection(_tag);
    
    NguiTagsHolder.getThreadInstance().setCurrentStepTag(_tag);
    
    _tag.doStartTag();
    
    setBodyContent(_tag, pageContext);
  }
  
  /**
   * We can not use the StepTag if step labels are hidden and this field is going to be wrapped in 
   * a collapsible list tag.
   * @return true if the StepTag must not be rendered
   */
  private boolean canNotUseStepTag()
  {
    
    return NguiTagsHolder.getThreadInstance().isWrappedInCollapsibleListItemTag() && getFormBody().getHideStepLabels();
  }

  @Override
  protected void renderEnd(PageContext pageContext) throws Exception
  {
   if (canNotUseStepTag())
   {
     return;
   }
   // Body content is popped before doEndTag, reversing the order used in renderStart.
   popBodyContent(pageContext);
   _tag.doEndTag();
  }



}
