package blackboard.servlet.tags.ngui;

import blackboard.base.InitializationException;
import blackboard.data.navigation.NavigationApplication;
import blackboard.data.navigation.NavigationItem;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.PersistenceException;
import blackboard.persist.navigation.NavigationApplicationDbLoader;
import blackboard.persist.navigation.NavigationItemDbLoader;
import blackboard.platform.adminconsole.AdminConsoleManagerFactory;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.UnsetContextException;
import blackboard.platform.vxi.data.VirtualInstallation;
import blackboard.platform.vxi.service.VirtualSystemException;
import blackboard.servlet.data.ngui.PageTab;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.AdminConsolePageRenderer;
import blackboard.servlet.renderer.ngui.PageTabsRenderer;
import blackboard.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.servlet.jsp.JspException;

/**
 * Tag that handles initializing the page for System Admin pages.
 * The admin console plugins are rendered as tabs on the page.
 */
public class AdminConsolePageTag extends BasePageTag
{
  /**
   * Used for serialization
   */
  private static final long serialVersionUID = 4111507896019424309L;

  /**
   * Comparator for rendering the Tabs. Items without an application come first, the rest are in alphabetical order.
   */
  private static final Comparator<NavigationItem> TAB_COMPARATOR = new Comparator<NavigationItem>()
  {
    public int compare(NavigationItem o1, NavigationItem o2)
    {
      // Two labels are compared only when both items have an application or both have none;
      // otherwise the null-application item sorts first. Example: labels "Zeta" with no
      // application and "Alpha" with one give the order Zeta, Alpha.
      if(Objects.equals(o1.getApplication(), o2.getApplication()) || (o1.getApplication() != null && o2.getApplication() != null))
      {
        // A null label throws NullPointerException here, which doFinishPage wraps in a
        // JspException.
        return o1.getLabel().compareTo(o2.getLabel());
      }

      // Exactly one of the items has no application
      return o1.getApplication() == null ? -1 : 1;
    }
  };

  /**
   * Support flushing attribute
   * 
   * @return true
   */
  @Override
  protected boolean supportsFlushing()
  {
    return true;
  }

  /**
   * When flushing, creates an instance of AdminConsolePageRenderer and renders start of the tabbed page
   */
  @Override
  protected void doSetupPage()
  {
    if(this.isFlushingEnabled())
    {
      // The body, receipt, action bar and tabs are not known yet while setting up the page, so
      // only the opening markup is written now; renderEnd supplies the tabs later.
      AdminConsolePageRenderer renderer = new AdminConsolePageRenderer(null, null, null, null);
      renderer.renderStart(pageContext.getOut());
    }
  }

  /**
   * Finds the tab navigation items
   * <ul>
   * <li>finds navigation items having family bb-admin-console from the database and builds {@link PageTab} from them</li>
   * <li>If there is no active tab, it will make first tab as active tab.</li>
   * </ul>
   * @return list of PageTab
   * @throws InitializationException
   * @throws UnsetContextException
   * @throws PersistenceException
   * @throws VirtualSystemException
   */
  private List<PageTab> findTabs() throws VirtualSystemException, PersistenceException, UnsetContextException, InitializationException
  {
    boolean active = false;

    VirtualInstallation vi = ContextManagerFactory.getInstance().getContext().getVirtualInstallation();

    NavigationItemDbLoader loader = (NavigationItemDbLoader) BbPersistenceManager.getInstance(vi).getLoader("NavigationItemDbLoader");

    // The family and the internal handle loaded further down share the same string; the console
    // tab itself is found by handle, not by this family query.
    List<NavigationItem> plugins = loader.loadByFamily("bb-admin-console");
    NavigationApplicationDbLoader navAppLoader = (NavigationApplicationDbLoader) BbPersistenceManager.getInstance(vi).getLoader("NavigationApplicationDbLoader");
    List<NavigationApplication> applications = navAppLoader.loadByFilter(NavigationApplicationDbLoader.Filter.PLUGIN);

    // The filter is skipped when either list is empty, so with no plugin applications every item
    // in the family is kept unfiltered.
    if (CollectionUtils.notEmpty(plugins) && CollectionUtils.notEmpty(applications))
    {
      // Filter the plugins against the plugin applications
      plugins = AdminConsoleManagerFactory.getInstance().filterAdminConsolePlugins(plugins, applications);
    }

    // Insert the admin console tab itself
    NavigationItem plugin = loader.loadByInternalHandle("bb-admin-console");
    // The console item is appended to whatever list came back, so that list must be mutable; a
    // missing console item would add null and fail in the sort.
    plugins.add(plugin);

    List<PageTab> tabs = new ArrayList<PageTab>(plugins.size());

    // Sort the plugins by the TAB_COMPARATOR comparator.
    Collections.sort(plugins, TAB_COMPARATOR);

    for(NavigationItem ni : plugins)
    {
      PageTab tab = new PageTab();
      tab.setTitle(ni.getLabel());
      tab.setUrl(ni.getHref());
      // to check whether the navigation item is same as that of the current page. If it is same, we need to make that tab as active
      tab.setActive(getNavigationItemControl() == null ? false : ni.getInternalHandle().equals(getNavigationItemControl().getHandle()));
      tabs.add(tab);
      // Accumulates across the loop so that one match anywhere suppresses the fallback.
      active |= tab.getActive();
    }
    // If there are no active tabs, then make first tab as active
    if(active == false)
    {
      // The list always holds at least the console item, so index 0 exists.
      tabs.get(0).setActive(true);
    }
    return tabs;
  }

  /**
   * Class used to display plugin portal navigation
   */
  private static final String TAB_PAGE_CLASS = "tabbedPane";

  /**
   * Creates an instance of AdminConsolePageRenderer with the values of the body contents, inline receipt and action control bar rendered by the respective renderers.
   * When flushing, renders the end of the tabbed page and returns null.
   * 
   * @param bodyContents
   * @return instance of AdminConsolePageRenderer, or null when flushing
   * @throws JspException
   */
  @Override
  protected Renderer doFinishPage(String bodyContents) throws JspException
  {
    try
    {
      String pageTabsHtml = "";
      // The tabs are loaded and the tabbed page class is added only when widgets are rendered;
      // otherwise the tab HTML stays empty.
      if(_renderWidgets)
      {
        PageTabsRenderer tabRenderer = new PageTabsRenderer(findTabs());
        pageTabsHtml = tabRenderer.render();
        addPageClass(TAB_PAGE_CLASS);
      }
      if(this.isFlushingEnabled())
      {
        // renders the admin console tab page
        AdminConsolePageRenderer renderer = new AdminConsolePageRenderer(null, null, null, pageTabsHtml);
        // In flushing mode the body was already streamed out, so only the end markup and the tabs
        // are written, and the method returns null.
        renderer.renderEnd(pageContext.getOut());
      }
      else
      {
        String inlineReceiptHtml = null;
        if(_inlineReceiptRenderer != null)
        {
          // renders the inline receipt
          inlineReceiptHtml = _inlineReceiptRenderer.render();
        }
        String actionControlBarHtml = null;
        if(_actionControlBarRenderer != null)
        {
          // renders the Action Control Bar
          actionControlBarHtml = _actionControlBarRenderer.render();
        }
        // returns the instance of AdminConsolePageRenderer for the admin console page
        return new AdminConsolePageRenderer(bodyContents, inlineReceiptHtml, actionControlBarHtml, pageTabsHtml);
      }
    }
    catch(Exception e)
    {
      // Database, context and rendering failures all leave as a JspException.
      throw new JspException(e);
    }
    // Reached only on the flushing path.
    return null;
  }
}
