package blackboard.servlet.tags.ngui;

import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.PageTabsRenderer;
import blackboard.servlet.renderer.ngui.PageTabsRendererDelegate;
import blackboard.servlet.renderer.ngui.PortalPageRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspException;

/**
 * 
 * The <code>PortalPageTag</code> defines the HTML wrapper for the page when refreshing the portal module.
 * This is used only during the rendering of a module in the user portal.
 */
public class PortalPageTag
    extends AbstractGlobalNavPageTag
    implements PageTabsRendererDelegate
{

  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = 4111507896019424309L;

  /**
   * The pushed up page tabs renderer.
   */
  private PageTabsRenderer _pageTabsRenderer;

  /**
   * @see blackboard.servlet.tags.ngui.BasePageTag#supportsFlushing()
   */
  protected boolean supportsFlushing()
  {
    // Portal pages always allow streaming output, which decides between the two paths below.
    return true;
  }

  /**
   * Start the page.
   */
  protected void doSetupContent()
  {
    if (isFlushingEnabled())
    {
      // With flushing, the page opening is written now and only the closing markup remains at the
      // end.
      PortalPageRenderer renderer = new PortalPageRenderer(null, null, null, null);
      renderer.renderStart(pageContext.getOut());
    }
  }

  /**
   * Finish the page.
   */
  protected Renderer doFinishContent(String bodyContents)
      throws JspException
  {
    // grab all messages
    try
    {
      if (isFlushingEnabled())
      {
        // use a renderer to render the end of the page
        PortalPageRenderer renderer = new PortalPageRenderer(null, null, null, null);
        // The flushing path writes the closing markup directly and returns null, as the content is
        // already out.
        renderer.renderEnd(pageContext.getOut());
      }
      else
      {
        // Without flushing, each pushed renderer is rendered to HTML here and all of it is wrapped
        // into one renderer that is returned.
        String inlineReceiptHtml = null;
        if (_inlineReceiptRenderer != null)
        {
          inlineReceiptHtml = _inlineReceiptRenderer.render();
        }

        String actionControlBarHtml = null;
        if (_actionControlBarRenderer != null)
        {
          actionControlBarHtml = _actionControlBarRenderer.render();
        }

        String pageTabsHtml = null;
        if (_pageTabsRenderer != null)
        {
          pageTabsHtml = _pageTabsRenderer.render();
        }

        return new PortalPageRenderer(bodyContents, inlineReceiptHtml, actionControlBarHtml, pageTabsHtml);
      }
    }
    catch (IOException e)
    {
      throw new JspException(e);
    }

    return null;
  }

  /**
   * Reset the page
   */
  public void reset()
  {
    // null out
    _pageTabsRenderer = null;

    // reset the super's state
    super.reset();
  }

  /**
   * @see blackboard.servlet.renderer.ngui.PageTabsRendererDelegate#setPageTabsRenderer(blackboard.servlet.renderer.ngui.PageTabsRenderer)
   */
  public void setPageTabsRenderer(PageTabsRenderer pageTabsRenderer)
  {
    _pageTabsRenderer = pageTabsRenderer;
  }
}
