/*
 * Collects page header tabs and hands them to the enclosing page header: doStartTag starts a new
 * list, nested tabs add to it through addPageHeaderTab while the body runs, and doEndTag wraps the
 * list in a PageHeaderTabsRenderer set on the nearest PageHeaderComponentRendererDelegate.
 */
package blackboard.servlet.tags.ngui;

import blackboard.servlet.data.ngui.PageHeaderTab;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.PageHeaderComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.PageHeaderTabsRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag renders a set of page header tabs.
 *
 * A PageHeaderTabs tag contains one or more PageHeaderTabs.
 *
 */
public class PageHeaderTabsTag extends BodyTagSupport
{
    private List<PageHeaderTab> _pageHeaderTabs;
    
    @Override
    public int doStartTag()
    {
        // A fresh list on each start keeps tabs from an earlier use of a reused instance out of
        // this one; addPageHeaderTab called before doStartTag would meet a null list.
        _pageHeaderTabs = new ArrayList<PageHeaderTab>();
        return EVAL_BODY_BUFFERED;
    }
    
    @Override
    public int doEndTag() throws JspException
    {
        try
        {
            // An empty list and a missing delegate both end as a JspException wrapping the
            // IllegalArgumentException.
            if (_pageHeaderTabs.size() == 0)
            {
                throw new IllegalArgumentException("There must be at least one tab in the page tabs");
            }

            // build the renderer and set it on the renderer delegate
            PageHeaderTabsRenderer renderer = new PageHeaderTabsRenderer(_pageHeaderTabs);
            PageHeaderComponentRendererDelegate delegate = RendererDelegateHelper.findRendererDelegate(this, PageHeaderComponentRendererDelegate.class, false);
            if (delegate != null)
            {
                delegate.setPageHeaderTabsRenderer(renderer);
            }
            else
            {
                throw new IllegalArgumentException("PageHeaderTabs tag must be inside a PageHeader tag");
            }
        }
        catch (Exception e)
        {
            throw new JspException(e);
        }
        return EVAL_PAGE;
    }
    
    public void addPageHeaderTab(PageHeaderTab tab)
    {
        _pageHeaderTabs.add(tab);
    }

}
