package blackboard.servlet.tags.ngui;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererDelegate;
import blackboard.servlet.renderer.ngui.ContextMenuRendererFactory;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * A context menu that must push its renderer to an enclosing delegate and never renders by itself.
 */
public class PageTitleBarContextMenuTag extends ContextMenuTag
{

	@Override
	public void doTag() throws JspException
	{
		try
		{
			ContextMenuRendererDelegate delegate = RendererDelegateHelper.findRendererDelegate(this, ContextMenuRendererDelegate.class, false);
			if (delegate != null)
			{
				// Find the parent page title bar tag and get the page title to use in the default menu-link title:
				if (null == _menuLinkTitle)
				{
					// Get the parent title bar tag's title:
					PageTitleBarTag pageTitleBarTag = (PageTitleBarTag) SimpleTagSupport.findAncestorWithClass(this, PageTitleBarTag.class);
					if (null != pageTitleBarTag)
					{
						BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
						// A null control makes getTitle fall back to the page header's navigation
						// item.
						String pageTitle = pageTitleBarTag.getTitle(null);
						_menuLinkTitle = bundle.getString("contextmenu.named.page.alt", pageTitle);
					}
				}

				ContextMenuRenderer renderer = initializeMenuRenderer(ContextMenuRendererFactory.Type.DEFAULT_CONTEXT_MENU);

				// inject rendering up
				delegate.setContextMenuRenderer(renderer);

				// clear the menu items
				reset();
			}
			else
			{
				// Having no delegate is an error because this tag has no in-place rendering path.
				throw new IllegalArgumentException("PageTitleBarContextMenu must be able to delegate rendering.");
			}

		}
		catch (Exception e)
		{
			throw new JspException(e);
		}
	}
	
	/**
	 * Set the menu items to render.
	 * @param menuItems the list of menu items
	 */
	public void setMenuItems(List<ContextMenuItem> menuItems)
	{
		_menuItems = menuItems;
	}
}
