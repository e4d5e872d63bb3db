package blackboard.servlet.renderer.ngui;

import blackboard.servlet.data.ngui.TabViewTab;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

/**
 * This renderer takes a list of TabViewTab objects and renders html for a tab control known as tab view.
 */
public class TabViewRenderer 
  extends BaseRenderer
{
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/tabView.vm");
    template.setParameter("tabs", _tabs);
    template.setParameter("style", _style);
    
    template.evaluate(w);
  }

  /**
   * Leaves the style null; the template receives null for "style".
   */
  public TabViewRenderer(List<TabViewTab> tabs)
  {
    _tabs = tabs;
    _style = null;
  }
  
  public TabViewRenderer(List<TabViewTab> tabs, String style)
  {
      _tabs = tabs;
      _style = style;
  }
  private final List<TabViewTab> _tabs;
  private String _style=null;
}
