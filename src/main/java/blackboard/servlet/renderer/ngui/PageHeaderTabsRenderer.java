package blackboard.servlet.renderer.ngui;

import blackboard.servlet.data.ngui.PageHeaderTab;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

/**
 * This renderer takes a list of PageHeaderTab objects and renders html for a tab control for PageHeader.
 */
public class PageHeaderTabsRenderer 
  extends BaseRenderer
{
  /**
   * The list is stored as given and read only when render runs, so changes made to it before then
   * show up in the output.
   */
  public PageHeaderTabsRenderer(List<PageHeaderTab> tabs)
  {
    _pageHeaderTabs = tabs; 
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/pageHeaderTabs.vm");
    template.setParameter("tabs", _pageHeaderTabs);
    template.evaluate(w);
  }

  private final List<PageHeaderTab> _pageHeaderTabs; 
}
