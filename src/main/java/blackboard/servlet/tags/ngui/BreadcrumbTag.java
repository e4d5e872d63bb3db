package blackboard.servlet.tags.ngui;

import blackboard.servlet.data.Breadcrumb;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererDelegate;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * A single breadcrumb inside a breadcrumb bar.
 *
 * <pre>
 * &lt;bbNG:breadcrumbBar environment="COURSE" navItem="course_overview">
 *    &lt;bbNG:breadcrumb href="someUrl" title="some title" />
 * &lt;/bbNG:breadcrumbBar>
 * </pre>
 *
 * This creates a Breadcrumb and hands it off to the parent BreadcrumbBarTag, which then manages the
 * rendering of the breadcrumbs.
 *
 */
public class BreadcrumbTag extends BodyTagSupport implements ContextMenuRendererDelegate
{
  private static final long serialVersionUID = -3983522287179350962L;
  private String _href = null;
  private String _target = null;
  private String _title = null;
  private transient ContextMenuRenderer _contextMenuRenderer;

  public void setContextMenuRenderer(ContextMenuRenderer renderer)
  {
    _contextMenuRenderer = renderer;
  }

  public int doStartTag()
  {
    // The body is buffered so that it can serve as the title when no title attribute is given.
    return EVAL_BODY_BUFFERED;
  }

  public int doEndTag() throws JspException
  {
    BreadcrumbBarTag bcTag = (BreadcrumbBarTag) findAncestorWithClass(this, BreadcrumbBarTag.class);
    if(bcTag == null)
    {
      throw new IllegalArgumentException("Breadcrumb tags must reside in a BreadcrumbBarTag.");
    }

    try
    {
      String contextMenuHTML = null;
      // A nested context menu tag fills this in during body evaluation, before doEndTag runs.
      if(_contextMenuRenderer != null)
      {
        contextMenuHTML = _contextMenuRenderer.render();
      }

      BodyContent bc = getBodyContent();
      if(StringUtil.isEmpty(_title))
      {
        // Title may be passed as a tag attribute or in the body.

        if(bc == null)
        {
          // Its null, and there's no title in the tag attribute, so we're hosed.
          throw new IllegalArgumentException("Breadcrumb must have a title.");
        }

        // An empty body yields an empty title instead of an error; only a missing body fails.
        _title = bc.getString();
      }

      Breadcrumb b = new Breadcrumb();
      b.setContent(_title);
      b.setHref(_href);
      b.setTarget(_target);
      b.setContextMenuHtml(contextMenuHTML);

      bcTag.addBreadcrumb(b);
    }
    catch(Exception e)
    {
      throw new JspException(e);
    }

    // Runs only on success; after an exception the fields keep their values.
    reset();

    return EVAL_PAGE;
  }

  private void reset()
  {
    _href = null;
    _target = null;
    _title = null;
    _contextMenuRenderer = null;
  }

  /**
   * Ancillary attributes
   */

  public void setHref(String href)
  {
    _href = href;
  }

  public void setTarget(String target)
  {
    _target = target;
  }

  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   *
   * @return String the title of the breadcrumb
   */
  public String getTitle()
  {
    return _title;
  }
}
