package blackboard.servlet.renderer.ngui.tabbedpanels;

import blackboard.servlet.data.ngui.TabbedPanel;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

/**
 * Draws tabbed panels in order, the panel at the visible index open and the others closed (-1
 * opens none). A single panel is drawn without its tab when showing a lone tab is turned off.
 */
public class TabbedPanelsRenderer extends BaseRenderer
{
  private final List<TabbedPanel> _panels;
  private final boolean _showTabPanelIfOnlyOne;
  private final int _visiblePanel;

  /**
   * @param panels the panels in order
   * @param showTabPanelIfOnlyOne whether a lone panel keeps its tab
   * @param visiblePanel the index of the open panel, or -1
   */
  public TabbedPanelsRenderer(List<TabbedPanel> panels, boolean showTabPanelIfOnlyOne, int visiblePanel)
  {
    _panels = panels;
    _showTabPanelIfOnlyOne = showTabPanelIfOnlyOne;
    _visiblePanel = visiblePanel;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/tabbedpanels/tabbedPanels.vm");
    template.setParameter("panels", _panels);
    template.setParameter("showTabs", _showTabPanelIfOnlyOne || _panels.size() != 1);
    template.setParameter("visiblePanel", _visiblePanel);
    template.evaluate(w);
  }
}
