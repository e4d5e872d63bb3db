package blackboard.servlet.tags.ngui.flowlist;

import blackboard.servlet.data.ngui.ListElementMetadata;
import blackboard.servlet.tags.ngui.list.InventoryListTag;

import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * This class renders an HTML ordered list to be used with the NGUI flowList CSS styles.
 *
 */
public class FlowInventoryListTag extends InventoryListTag
{

  @Override
  protected void checkRowHeaderElement(List<ListElementMetadata> listColumnMetadata) throws JspException {}


  @Override
  public int doStartTag()
  {
    // Flow lists are always non-reorderable, overriding any value set on the tag before
    // super.doStartTag runs.
    setReorderable(false);

    return super.doStartTag();
  }


  @Override
  protected String getVelocityTemplate() {
    return "/list/flowList.vm";
  }


}
