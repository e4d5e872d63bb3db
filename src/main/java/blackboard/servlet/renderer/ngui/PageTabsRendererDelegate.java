/*
 * Callback through which an implementor receives a PageTabsRenderer instance.
 */
package blackboard.servlet.renderer.ngui;

public interface PageTabsRendererDelegate
{
  void setPageTabsRenderer(PageTabsRenderer pageTabsRenderer);
}
