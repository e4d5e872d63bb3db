/*
 * Callback through which an implementor receives the PageTitleBarActionMenuRenderer for a page
 * title bar.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.ngui.actioncontrol.PageTitleBarActionMenuRenderer;

public interface PageTitleBarComponentRendererDelegate
{
  void setPageTitleBarActionMenuRenderer(PageTitleBarActionMenuRenderer pageTitleBarActionMenuRenderer);
}
