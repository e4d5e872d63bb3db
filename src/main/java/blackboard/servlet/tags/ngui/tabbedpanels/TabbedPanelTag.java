package blackboard.servlet.tags.ngui.tabbedpanels;

import blackboard.servlet.data.ngui.TabbedPanel;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Child tag of TabbedPanelsTag; its buffered body becomes one panel, titled by the title
 * attribute, added to the enclosing container.
 */
public class TabbedPanelTag extends BodyTagSupport
{

  @Override
public int doStartTag()
  {
    // Check we are inside a TabbedPanelsTag
    TabbedPanelsTag parent = getTabbedPanelContainer();

    //No enclosing TabbedPanelsTag? Throw an exception
    if ( parent == null)
    {
      throw new IllegalArgumentException("TabbedPanelTag must be enclosed by a TabbedPanelsTag");
    }

    //Process Tag body
    return EVAL_BODY_BUFFERED;
  }

  @Override
public int doEndTag() throws JspException
  {
    try
    {
      // Body content is null when the tag has no body, in which case no panel is added.
      BodyContent body  = getBodyContent();

      if ( body != null )
      {
        //Find the enclosing TabbedPanelsTag
        TabbedPanelsTag parent = getTabbedPanelContainer();

        //Add a new TabbedPanel panel to it
        parent.addTabbedPanel(new TabbedPanel( _title, body.getString()));
      }

      return EVAL_PAGE;
    }
    catch (Exception ex)
    {
      // Any failure, including a missing parent, is rethrown as JspException; the finally block
      // still clears the title.
      throw new JspException( ex );
    }
    finally
    {
      //reset params
      reset();
    }
  }

  // title text
  private String _title;

  /**
   * Title is passed to the TabbedPanel as given; null is allowed and reset restores it.
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  public void reset()
  {
    // title
    _title = null;
  }

  /**
   * Helper for obtaining the enclosing TabbedPanelsTag
   */
  private TabbedPanelsTag getTabbedPanelContainer()
  {
    return (TabbedPanelsTag) findAncestorWithClass(this, TabbedPanelsTag.class);
  }
}
