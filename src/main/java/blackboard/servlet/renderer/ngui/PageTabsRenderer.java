package blackboard.servlet.renderer.ngui;

import blackboard.servlet.data.ngui.PageTab;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

/**
 * This renderer takes a list of PageTab objects and renders html for a tab control for PageHeader.
 */
public class PageTabsRenderer 
  extends BaseRenderer
{
  /**
   * The list is stored as given and handed to the template at render time; it is not copied.
   */
  public PageTabsRenderer(List<PageTab> tabs)
  {
    _pageTabs = tabs; 
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/pageTabs.vm");
    template.setParameter("tabs", _pageTabs);
    template.evaluate(w);
  }

  private final List<PageTab> _pageTabs;
}
