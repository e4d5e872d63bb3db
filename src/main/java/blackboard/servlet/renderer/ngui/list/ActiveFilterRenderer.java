package blackboard.servlet.renderer.ngui.list;

import blackboard.servlet.data.activefilter.SearchCriteria;
import blackboard.servlet.helper.ActiveFilterHelper;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Draws the active filter above a list: its visible criterion categories with their criteria (the
 * chosen ones checked) and the free text typed in. The list's script posts the criteria back as
 * the XML of {@link #getScAsXml()}.
 */
public class ActiveFilterRenderer extends BaseRenderer
{
  private final String _listId;
  private final boolean _initialFocusOnTitleBar;
  private final SearchCriteria _searchCriteria;

  /**
   * @param listId the id of the list filtered
   * @param initialFocusOnTitleBar whether the filter's title bar takes the focus when drawn
   * @param searchCriteria what the filter offers and what was chosen
   */
  public ActiveFilterRenderer(String listId, boolean initialFocusOnTitleBar, SearchCriteria searchCriteria)
  {
    _listId = listId;
    _initialFocusOnTitleBar = initialFocusOnTitleBar;
    _searchCriteria = searchCriteria;
  }

  /** @return the search criteria as the XML the filter script sends back */
  public String getScAsXml()
  {
    return new ActiveFilterHelper().transformToXml(_searchCriteria);
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/list/activeFilter.vm");
    template.setParameter("listId", _listId);
    template.setParameter("initialFocusOnTitleBar", _initialFocusOnTitleBar);
    template.setParameter("categories", _searchCriteria.getCriterionCategories());
    template.setParameter("freeFormTexts", _searchCriteria.getFreeFormTextList());
    template.evaluate(w);
  }
}
