/*
 * Lets a component receive the page title bar and header tabs renderers.
 */
package blackboard.servlet.renderer.ngui;

public interface PageHeaderComponentRendererDelegate
{
  void setPageTitleBarRenderer(PageTitleBarRenderer titleBarRenderer);

  void setPageHeaderTabsRenderer(PageHeaderTabsRenderer tabsRenderer);
}
