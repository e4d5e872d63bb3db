/*
 * Assembles a search result page from counts, filters, a filter submit handler and prebuilt body
 * HTML, which go straight into the searchResultList.vm template. Paging markup comes from a
 * ListOptionsRenderer. Edit paging fragments are added only when edit paging or show all is
 * allowed, and paging links only when paging is shown; otherwise those parameters stay unset.
 */
package blackboard.servlet.renderer.ngui.list;

import blackboard.servlet.data.ngui.SearchResultFilter;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class SearchResultListRenderer extends BaseRenderer
{
  private final String _id;
  private final int _startIndex;
  private final int _endIndex;
  private final int _totalResults;
  /**
   * This renderer is called without a null check, so it must be non-null whenever edit paging,
   * show all or paging is enabled.
   */
  private final ListOptionsRenderer _pagingRenderer;
  private final List<SearchResultFilter> _filters;
  private final String _onFilterSubmit;
  private final String _bodyHtml;
  private final boolean _showPaging;
  private boolean _allowEditPaging;
  private boolean _allowShowAll;
  private String _cssClass;
  
  public SearchResultListRenderer(String id, int startIndex, int endIndex, int totalResults, 
      ListOptionsRenderer pagingRenderer, List<SearchResultFilter> filters, String onFilterSubmit, 
      String bodyHtml, boolean showPaging, boolean allowEditPaging, boolean allowShowAll, String cssClass)
  {
    _id = id;
    _startIndex = startIndex;
    _endIndex = endIndex;
    _totalResults = totalResults;
    _pagingRenderer = pagingRenderer;
    _filters = filters;
    _onFilterSubmit = onFilterSubmit;
    _bodyHtml = bodyHtml;
    _showPaging = showPaging;
    _allowEditPaging = allowEditPaging;
    _allowShowAll = allowShowAll;
    _cssClass = cssClass;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("list/searchResultList.vm");
    template.setParameter("id", _id);
    template.setParameter("startIndex", _startIndex);
    template.setParameter("endIndex", _endIndex);
    template.setParameter("totalResults", _totalResults);
    template.setParameter("showPaging", _showPaging);
    template.setParameter("cssClass", _cssClass);
    if (_allowEditPaging || _allowShowAll)
    {
      // Both fragments take their counts from the paging renderer's own start index and sizes, not
      // from _startIndex and _endIndex here.
      template.setParameter("topEditPagingHtml", _pagingRenderer.renderEditPagingTop());
      template.setParameter("bottomEditPagingHtml", _pagingRenderer.renderEditPaging());
    }
    if (_showPaging)
    {
      // Each call overwrites the paging renderer's location and showPaging before rendering, so
      // top and bottom markup come from separate calls.
      template.setParameter("topPagingHtml", _pagingRenderer.renderTop(true));
      template.setParameter("bottomPagingHtml", _pagingRenderer.renderBot(true));
    }
    template.setParameter("filters", _filters);
    template.setParameter("onFilterSubmit", _onFilterSubmit);
    template.setParameter("bodyHtml", _bodyHtml);
    template.evaluate(w);
    
  }

}
