package blackboard.servlet.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Wraps item tags in a sidebox; the start and end markup come from a renderer built from the
 * current attributes.
 */
public class LandingPageEditSectionTag extends TagSupport
{

  private static final long serialVersionUID = 2361814622758538689L;

  private String _editNavItem;
  private String _previewNavItem;
  private String _instructions;
  private String _altEditLabel;
  private String _altViewLabel;
  private boolean _isProxy;

	private transient LandingPageEditSectionRenderer _renderer;

	public int doStartTag()
    throws JspException
  {
    // A fresh renderer is built on each start, so attribute changes made on a pooled instance take
    // effect.
    _renderer =  new LandingPageEditSectionRenderer(_editNavItem,_previewNavItem,_instructions,_altEditLabel,_altViewLabel,_isProxy);
    try
    {
      pageContext.getOut().write(_renderer.getStartHtml().toString());
      return EVAL_BODY_INCLUDE;
    }
    catch(Exception e)
    {
      throw new JspException(e);
    }
  }
//ENDdoStartTag

  public int doEndTag()
    throws JspException
  {
    try
    {
      // Depends on doStartTag having created the renderer; without it this call fails with a null
      // pointer.
      pageContext.getOut().write(_renderer.getEndHtml().toString());
    }
    catch(Exception e)
    {
      throw new JspException(e);
    }
    finally
    {
      // Runs whether or not the write succeeds, so no renderer is left over for the next use.
      reset();
    }
    return EVAL_PAGE;
  }
//ENDdoEndTag

	/**
	 * Called at the end of the tag to reset the renderer. This prevents old values
	 * from propogating from one tag to the next if the object is pooled.
	 */
	private void reset()
	{
		_renderer = null;
	}
//END reset

  public void setEditNavItem(String nav)
  {
    _editNavItem = nav;
  }
//ENDsetEditNavItem

  public void setPreviewNavItem(String nav)
  {
    _previewNavItem = nav;
  }
//ENDsetPreviewNavItem

  public void setInstructions(String instr)
  {
    _instructions = instr;
  }
//ENDsetInstructions

  public void setAltEditLabel(String val)
  {
    _altEditLabel = val;
  }
//ENDsetAltEditLabel

  public void setAltViewLabel(String val)
  {
    _altViewLabel = val;
  }
//ENDsetAltViewLabel

  public void setIsProxy(boolean val)
  {
    _isProxy = val;
  }
//ENDsetIsProxy

}
// END LandingPageEditSectionTag
