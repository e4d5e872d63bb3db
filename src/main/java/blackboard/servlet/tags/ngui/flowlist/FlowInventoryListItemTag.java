/*
 * Takes its buffered body as one column cell and adds it to the current row of the enclosing
 * FlowInventoryListTag's list helper when the tag ends.
 */
package blackboard.servlet.tags.ngui.flowlist;

import blackboard.servlet.helper.InventoryListHelper;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class FlowInventoryListItemTag extends BodyTagSupport
{
  @Override
  public int doStartTag()
  {
    FlowInventoryListTag parent = (FlowInventoryListTag)findAncestorWithClass(this, FlowInventoryListTag.class);
    if(parent == null)
    {
      throw new IllegalArgumentException("FlowInventoryListItemTag must be directly below an FlowInventoryListTag");
    }
    
    // Buffered so loadColumnData can read the body as a string instead of the body reaching the
    // page.
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag()
  {
    FlowInventoryListTag parent = (FlowInventoryListTag)findAncestorWithClass(this, FlowInventoryListTag.class);   
    InventoryListHelper helper = parent.getListHelper();

    helper.addColumnDataToCurrentRow(loadColumnData());
    
    return EVAL_PAGE;
  }

  private String loadColumnData()
  {
    String columnDataString = "";

    BodyContent body = getBodyContent();
    // An empty tag body leaves no body content, so the cell becomes the empty string.
    if(body != null)
    {
      columnDataString = body.getString();
    }
    
    return columnDataString;
  }
}
