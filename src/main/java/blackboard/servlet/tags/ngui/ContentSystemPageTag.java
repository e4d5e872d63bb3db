/*
 * Adapts the inherited learning system page for content system pages. Flushing is turned off,
 * content setup also records the content system tab group on the request, a content system menu
 * renderer is supplied unless hideContentMenu is true, and keys get the contentMenuToggle prefix.
 */
package blackboard.servlet.tags.ngui;

import blackboard.data.navigation.Tab;
import blackboard.portal.servlet.TabPortalRequestContext;
import blackboard.servlet.renderer.BaseMenuRenderer;
import blackboard.servlet.renderer.ngui.ContentSystemMenuRenderer;

import com.google.common.base.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public class ContentSystemPageTag extends LearningSystemPageTag
{

  private static final long serialVersionUID = 5509108730835374550L;
  private static final String KEY_PREFIX = "contentMenuToggle";

  private boolean _hideContentMenu;

  public boolean isHideContentMenu()
  {
    return _hideContentMenu;
  }

  public void setHideContentMenu(boolean hideContentMenu)
  {
    _hideContentMenu = hideContentMenu;
  }

  @Override
  protected boolean supportsFlushing()
  {
    return false;
  }

  @Override
  protected void doSetupContent()
  {
    // Base setup runs first; the tab group request attribute is then set to the content system tab
    // type's external reference.
    super.doSetupContent();
    // expose the content system tab group as a portal request attribute
    pageContext.getRequest().setAttribute(TabPortalRequestContext.PortalUrlQueryKey.tab_group.name(), Tab.TabType.content_system.getExtRef());
  }

  @Override
  protected Optional<BaseMenuRenderer> getCustomMenuRenderer(PageContext myPageContext)
  {
    // Returning absent when the menu is hidden means no custom menu renderer is offered.
    Optional<BaseMenuRenderer> renderer = Optional.absent();
    if (!isHideContentMenu())
    {
      renderer = Optional.of(new ContentSystemMenuRenderer((HttpServletRequest)myPageContext.getRequest(),
                                                           (HttpServletResponse)myPageContext.getResponse(),
                                                           myPageContext.getServletContext()));
    }
    return renderer;
  }

  @Override
  protected String getKey(String key)
  {
    // For example, the key "State" becomes "contentMenuToggleState".
    return KEY_PREFIX + key;
  }

}
