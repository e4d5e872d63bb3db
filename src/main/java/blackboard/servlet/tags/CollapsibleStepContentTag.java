package blackboard.servlet.tags;

import blackboard.servlet.data.CollapsibleStepContentRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes the renderer's opening HTML before the body and its closing HTML after it, so the body
 * appears inside the step's container.
 */
public class CollapsibleStepContentTag extends TagSupport
{
  /**
   * Serial version id
   */
  private static final long serialVersionUID = -6513224036119608470L;

  /**
   * Internal page scoped collapsible javascript added flag
   */
  private static final String ADDED_JS = CollapsibleStepContentTag.class.getCanonicalName() + ".added_js";

  // Private Members
  private String _divId;
  private String _title;
  private String _instructions;
  private boolean _collapsed = false;

  /**
   * The object which performs all renderings for this tag.
   */
  private final transient CollapsibleStepContentRenderer _renderer = new CollapsibleStepContentRenderer();

  // Setters
  public void setDivId(String divId)
  {
    this._divId = divId;
  }

  public void setTitle(String title)
  {
    this._title = title;
  }

  public void setInstructions(String instructions)
  {
    this._instructions = instructions;
  }

  public void setCollapsed(boolean open)
  {
    // The boolean is stored as given, so true means the step renders collapsed, whatever the
    // parameter name suggests.
    _collapsed = open;
  }

  @Override
  public int doStartTag() throws JspException
  {
    // The page-scoped flag makes only the first instance on a page ask the renderer for its
    // script; later tags on the same page find the flag set and skip it.
    _renderer.setJsRequired(false);
    if(pageContext.getAttribute(ADDED_JS) == null)
    {
      _renderer.setJsRequired(true);
      pageContext.setAttribute(ADDED_JS, true);
    }

    // Set the rendering attributes
    _renderer.setDivId(_divId);
    _renderer.setTitle(_title);
    _renderer.setInstructions(_instructions);
    _renderer.setCollapsed(_collapsed);

    try
    {
      // Send the start html to the output stream
      // then continue processing any body content
      pageContext.getOut().write(_renderer.getStartHtml());
      // The body is written straight through to the page, between the start and end HTML.
      return EVAL_BODY_INCLUDE;
    }
    catch(IOException e)
    {
      throw new JspException(e);
    }
  }


  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      // Send the end html to the output stream
      pageContext.getOut().write(_renderer.getEndHtml());
      return EVAL_PAGE;
    }
    catch(IOException e)
    {
      throw new JspException(e);
    }
  }
}
