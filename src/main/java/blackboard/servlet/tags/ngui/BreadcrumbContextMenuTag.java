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
 * Context menu tag for a breadcrumb
 * <br>Example -
 * <br/>
 * <code>
 * &lt;bbNG:breadcrumbContextMenu menuItems="<%= menuItems %>">
 * </code>
 */
public class BreadcrumbContextMenuTag extends ContextMenuTag
{
  /**
   * Accept context menu items from either the contextMenuTag itself or from the list
   * of items passed to the breadcrumb tag.
   *
   * {@inheritDoc}
   */
  @Override
  public void doTag() throws JspException
  {
    try
    {
      ContextMenuRendererDelegate mrd = RendererDelegateHelper.findRendererDelegate(this, ContextMenuRendererDelegate.class, false);
      // This tag needs an enclosing delegate, such as a breadcrumb tag, to place its menu; used
      // standalone it fails.
      if(mrd == null)
      {
        throw new IllegalArgumentException("BreadcrumbContextMenuTag must be able to delegate rendering.");
      }

      // Handle the title of the menu icon, also accessibility alt
      if(null == _menuLinkTitle)
      {
        // Get the access to the surrounding breadcrumb tag
        BreadcrumbTag breadcrumbTag = (BreadcrumbTag) SimpleTagSupport.findAncestorWithClass(this, BreadcrumbTag.class);
        if(null != breadcrumbTag)
        {
          BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
          // Fill in the parameters
          String pageTitle = breadcrumbTag.getTitle();
          // A title set explicitly on the tag wins. Otherwise the alt text is built from the
          // enclosing breadcrumb's title, which must already be set as an attribute, because body
          // text is read only later in BreadcrumbTag.doEndTag.
          _menuLinkTitle = bundle.getString("breadrcrumbcontextmenu.named.page.alt", pageTitle);
        }
      }

      ContextMenuRenderer renderer = initializeMenuRenderer(ContextMenuRendererFactory.Type.DEFAULT_CONTEXT_MENU);

      // Delegate our renderer to the enclosing renderer delegate
      mrd.setContextMenuRenderer(renderer);

      // Clears the state so that a reused tag instance does not keep the menu items or title.
      reset();
    }
    catch(Exception e)
    {
      throw new JspException(e);
    }
  }

  /**
   * List of menu items to display in the menu
   */
  public void setMenuItems(List<ContextMenuItem> menuItems)
  {
    _menuItems = menuItems;
  }
}
