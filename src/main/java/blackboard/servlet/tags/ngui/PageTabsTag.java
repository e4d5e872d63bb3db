package blackboard.servlet.tags.ngui;

import blackboard.servlet.data.ngui.PageTab;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.PageTabsRenderer;
import blackboard.servlet.renderer.ngui.PageTabsRendererDelegate;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The <code>PageTabsTag</code> generates multiple tabs in a horizontal format. The
 * <code>PageTabTag</code> tag is a child of the page tabs tag.
 * 
 */
public class PageTabsTag extends BodyTagSupport
{
  /**
   * The class to apply to the page when the page renders tabs.
   */
  private static final String TAB_PAGE_CLASS = "tabbedPane";
  
  /**
   * render in place; not pushed up to the PageTabsRendererDelegate
   */
  private boolean _renderInPlace = false;
  
  /** The list of tabs */
  private List<PageTab> _pageTabs;

  /**
   * Construct a new <code>PageTabsTag</code>.
   */
  public PageTabsTag()
  {
  }

  /**
   * @see javax.servlet.jsp.tagext.Tag#doStartTag()
   */
  public int doStartTag()
  {
    // A new list for each use keeps tabs from an earlier page out of this one.
    _pageTabs = new ArrayList<PageTab>();
    return EVAL_BODY_BUFFERED;
  }

  /**
   * @see javax.servlet.jsp.tagext.Tag#doEndTag()
   */
  @SuppressWarnings("unchecked")
  public int doEndTag()
      throws JspException
  {
    try
    {
      // sanity check
      if (_pageTabs.size() == 0)
      {
        // An empty tabs tag is rejected rather than rendering an empty tab bar.
        throw new IllegalArgumentException("There must be at least one tab in the page tabs");
      }
      
      // grab and push
      PageTabsRenderer renderer = new PageTabsRenderer(_pageTabs);
      
      PageTabsRendererDelegate delegate = RendererDelegateHelper.findRendererDelegate(this, PageTabsRendererDelegate.class, false);
      // Delegated rendering marks the page as tabbed; renderInPlace or having no delegate writes
      // the tabs where the tag sits.
      if(delegate != null && !_renderInPlace)
      {
        BasePageTag bpt = BasePageTag.getParentPageTag(this);
        bpt.addPageClass(TAB_PAGE_CLASS);
        
        // With flushing the page is already streaming, so the tabs are written now instead of
        // being held for later.
        if(bpt.isFlushingEnabled())
        {
          // render and flush
          renderer.render(pageContext.getOut());
        }
        else
        {
          delegate.setPageTabsRenderer(renderer);
        }
      }
      else
      {
        // render in place
        renderer.render(pageContext.getOut());
      }   
    }
    catch (Exception e)
    {
      throw new JspException(e);
    }

    return EVAL_PAGE;
  }

  /**
   * Add another page tab to this page.
   * 
   * @param pageTab the page tab
   */
  public void addPageTab(PageTab pageTab)
  {
    // Only valid between doStartTag and doEndTag, while the list exists.
    _pageTabs.add(pageTab);
  }
  
  /**
   * Set whether the tabs should be rendered in place.
   * 
   * @param renderInPlace true, if the tabs should be rendered in place or not
   */
  public void setRenderInPlace(boolean renderInPlace)
  {
    _renderInPlace = renderInPlace;
  }

  /**
   * Reset this tag
   */
  public void reset()
  {
    // Only renderInPlace is cleared; the tab list is replaced on the next start.
    _renderInPlace = false;
  }
}
