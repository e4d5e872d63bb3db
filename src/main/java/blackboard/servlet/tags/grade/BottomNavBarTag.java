/*
 * Writes the footer navigation bar for attempt grading at the end of the tag, reusing the status
 * panel's getNavBarHtml with a bottom id suffix and footer classes. In interactive-tool mode
 * without a sequenceId it writes a single button instead, whose label, type, click handler and URL
 * come from the tag's attributes. reset then clears the per-use fields for the next use.
 */
package blackboard.servlet.tags.grade;

import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.ButtonRenderer;
import blackboard.servlet.tags.ngui.ButtonTag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class BottomNavBarTag extends TagSupport
{
  private static final long serialVersionUID = 2194516079576843263L;
  private boolean _interactiveTool = false;
  private String _onSubmit;
  private String _onClick;
  private String _cancelUrl;
  private String _label;
  private ButtonTag.Type _type;
  
  private boolean _navOnly = false;

  private boolean _actuallyDisplay = true;

  @Override
  public int doStartTag()
      throws JspException
  {
    if( _interactiveTool )
    {
      HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
      String sequenceId = request.getParameter("sequenceId");
      if( sequenceId == null ) // Smart display
      {
        _actuallyDisplay = false;  // Don't display the nav bar
      }
    }

    return super.doStartTag();
  }
  
  /**
   * Passed as idSuffix; getNavBarHtml compares against it to recognise the bottom bar, which hides
   * filter info and skips the snippet that takes over the page's submit buttons.
   */
  public static String BOTTOM_NAV_BAR_ID_SUFFIX = "_bottom";

  @Override
  public int doEndTag()
      throws JspException
  {
    try
    {
      // After writing the bar, registers load snippets that resize the container and pin the
      // bottom submit step.
      if (_actuallyDisplay)
      {
        String html = AttemptStatusPanelButtonTag.getNavBarHtml(pageContext, _interactiveTool, _onSubmit, "gradeInfoHeader gradeInfoFooter", BOTTOM_NAV_BAR_ID_SUFFIX, _navOnly);
        pageContext.getOut().write(html);
        JspResourceIncludeUtil includeUtil = JspResourceIncludeUtil.getThreadInstance();
        includeUtil.addOnLoadJsSnippet(
          "attempt_nav_controller.increaseContainerSize();" );
        includeUtil.addOnLoadJsSnippet( "page.util.initPinBottomSubmitStep();" );
      }
      else
      {
        // Show a single OK button instead of the nav bar
        String okLabel = LocalizationUtil.getBundleString("common", "common.button.ok");
        // Falls back to the common OK label when no label was set, and to a page-level button when
        // no type was set.
        Renderer renderer = new ButtonRenderer(_cancelUrl,_onClick, null,
            _label == null ? okLabel : _label,
            null, null, _type == null ? ButtonTag.Type.PageLevel : _type,
            null, null, false);

        renderer.render(pageContext.getOut());
      }
    }
    catch (IOException e)
    {
      // Ignore exception
    }

    // Runs on both paths and after a write error, so per-use fields are cleared either way.
    reset();
    return EVAL_PAGE;
  }

  protected void reset()
  {
    _actuallyDisplay = true;
    _interactiveTool = false;
    _onSubmit = null;
    _cancelUrl = null;
    _label = null;
    _type = null;
    _navOnly = false;

  }

  public boolean isInteractiveTool()
  {
    return _interactiveTool;
  }

  public void setInteractiveTool(boolean interactiveTool)
  {
    _interactiveTool = interactiveTool;
  }

  public void setOnSubmit(String onSubmit)
  {
    _onSubmit = onSubmit;
  }

  public void setCancelUrl(String cancelUrl)
  {
    _cancelUrl = cancelUrl;
  }

  public void setLabel(String label)
  {
    _label = label;
  }

  public void setType(ButtonTag.Type type)
  {
    _type = type;
  }

  public void setOnClick(String onClick)
  {
    _onClick = onClick;
  }

  public void setNavOnly(boolean navOnly)
  {
    _navOnly = navOnly;
  }
}
