package blackboard.servlet.renderer.ngui.list;

import blackboard.servlet.data.ngui.ListElementMetadata;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.UrlUtil;

import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws an inventory list from the rows its helper collected: the column headers (sortable ones as
 * links that sort by the column, the current sort column reversing its direction), one row per item
 * with the row header column as a row header cell, or the empty message when there are no rows;
 * around them the active filter, list options, action bars and paging html made by the list tag.
 * A row holds four fixed values (item id, item name, check box id, row CSS class) followed by one
 * cell per column.
 */
public class InventoryListRenderer extends BaseRenderer
{
  /** Position of the first cell in a row, after the item id, item name, check box id and row class. */
  private static final int FIRST_CELL_INDEX = 4;

  private final String _listId;
  private final String _emptyMsg;
  private final String _description;
  private final String _sortCol;
  private final String _sortDir;
  private final String _sortUrl;
  private final boolean _reorderable;
  private final String _reorderType;
  private final String _listOptionsTopHtml;
  private final String _listOptionsBottomHtml;
  private final String _editPagingHtml;
  private final String _editPagingTopHtml;
  private final String _listActionBarTopHtml;
  private final String _listActionBarBottomHtml;
  private final String _optionHeaderTopHtml;
  private final String _optionHeaderBottomHtml;
  private final List<ListElementMetadata> _columnHeaderMetadata;
  private final List<List<ListElementMetadata>> _columnMetadata;
  private final List<List<String>> _listData;
  private final boolean _disableInteractivity;
  private final String _template;
  private final String _activeFilterHtml;
  private final String _searchCriteriaXml;
  private final boolean _shoppingCart;
  private final boolean _containsBulkActions;
  private final boolean _showDescriptionAsHeader;
  private final String _emptyMsgCustomClass;
  private final String _selectAllOptionHtml;
  private final boolean _showCardView;
  private final boolean _canShowCardView;
  private final boolean _showCheckboxesOnCards;
  private final boolean _disableCheckboxRadioOnInitialRendering;
  private boolean _showTopBottomBars = true;
  private String _outerDivClass;
  private String _mainTableClass;
  private String _wrappingTableClass;

  /**
   * Takes everything the list draws; the html arguments are drawn as they are and may be null or
   * empty. The metadata and data lists are null for a list whose rows were never evaluated.
   */
  public InventoryListRenderer(String listId, String emptyMsg, String description, String sortCol, String sortDir, String sortUrl,
      boolean reorderable, String reorderType, String listOptionsTopHtml, String listOptionsBottomHtml, String editPagingHtml,
      String editPagingTopHtml, String listActionBarTopHtml, String listActionBarBottomHtml, String optionHeaderTopHtml,
      String optionHeaderBottomHtml, List<ListElementMetadata> columnHeaderMetadata, List<List<ListElementMetadata>> columnMetadata,
      List<List<String>> listData, boolean disableInteractivity, String template, String activeFilterHtml, String searchCriteriaXml,
      boolean shoppingCart, boolean containsBulkActions, boolean showDescriptionAsHeader, String emptyMsgCustomClass,
      String selectAllOptionHtml, boolean showCardView, boolean canShowCardView, boolean showCheckboxesOnCards,
      boolean disableCheckboxRadioOnInitialRendering)
  {
    _listId = listId;
    _emptyMsg = emptyMsg;
    _description = description;
    _sortCol = sortCol;
    _sortDir = sortDir;
    _sortUrl = sortUrl;
    _reorderable = reorderable;
    _reorderType = reorderType;
    _listOptionsTopHtml = listOptionsTopHtml;
    _listOptionsBottomHtml = listOptionsBottomHtml;
    _editPagingHtml = editPagingHtml;
    _editPagingTopHtml = editPagingTopHtml;
    _listActionBarTopHtml = listActionBarTopHtml;
    _listActionBarBottomHtml = listActionBarBottomHtml;
    _optionHeaderTopHtml = optionHeaderTopHtml;
    _optionHeaderBottomHtml = optionHeaderBottomHtml;
    _columnHeaderMetadata = columnHeaderMetadata;
    _columnMetadata = columnMetadata;
    _listData = listData;
    _disableInteractivity = disableInteractivity;
    _template = template;
    _activeFilterHtml = activeFilterHtml;
    _searchCriteriaXml = searchCriteriaXml;
    _shoppingCart = shoppingCart;
    _containsBulkActions = containsBulkActions;
    _showDescriptionAsHeader = showDescriptionAsHeader;
    _emptyMsgCustomClass = emptyMsgCustomClass;
    _selectAllOptionHtml = selectAllOptionHtml;
    _showCardView = showCardView;
    _canShowCardView = canShowCardView;
    _showCheckboxesOnCards = showCheckboxesOnCards;
    _disableCheckboxRadioOnInitialRendering = disableCheckboxRadioOnInitialRendering;
  }

  /** @param showTopBottomBars whether the bars above and below the list are drawn (default true) */
  public void setShowTopBottomBars(boolean showTopBottomBars)
  {
    _showTopBottomBars = showTopBottomBars;
  }

  /** @param outerDivClass the CSS class of the div around the list */
  public void setOuterDivClass(String outerDivClass)
  {
    _outerDivClass = outerDivClass;
  }

  /** @param mainTableClass the CSS class of the list table */
  public void setMainTableClass(String mainTableClass)
  {
    _mainTableClass = mainTableClass;
  }

  /** @param wrappingTableClass the CSS class of the table around the list table */
  public void setWrappingTableClass(String wrappingTableClass)
  {
    _wrappingTableClass = wrappingTableClass;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate(_template);
    template.setParameter("listId", _listId);
    template.setParameter("emptyMsg", _emptyMsg);
    template.setParameter("emptyMsgCustomClass", _emptyMsgCustomClass);
    template.setParameter("description", _description);
    template.setParameter("showDescriptionAsHeader", _showDescriptionAsHeader);
    template.setParameter("sortCol", _sortCol);
    template.setParameter("sortDir", _sortDir);
    template.setParameter("sortUrls", getSortUrls());
    template.setParameter("reorderable", _reorderable);
    template.setParameter("reorderType", _reorderType);
    template.setParameter("listOptionsTopHtml", _listOptionsTopHtml);
    template.setParameter("listOptionsBottomHtml", _listOptionsBottomHtml);
    template.setParameter("editPagingHtml", _editPagingHtml);
    template.setParameter("editPagingTopHtml", _editPagingTopHtml);
    template.setParameter("listActionBarTopHtml", _listActionBarTopHtml);
    template.setParameter("listActionBarBottomHtml", _listActionBarBottomHtml);
    template.setParameter("optionHeaderTopHtml", _optionHeaderTopHtml);
    template.setParameter("optionHeaderBottomHtml", _optionHeaderBottomHtml);
    template.setParameter("columns", _columnHeaderMetadata);
    template.setParameter("rowColumns", _columnMetadata);
    template.setParameter("rows", _listData);
    template.setParameter("firstCellIndex", FIRST_CELL_INDEX);
    template.setParameter("disableInteractivity", _disableInteractivity);
    template.setParameter("activeFilterHtml", _activeFilterHtml);
    template.setParameter("searchCriteriaXml", _searchCriteriaXml);
    template.setParameter("shoppingCart", _shoppingCart);
    template.setParameter("containsBulkActions", _containsBulkActions);
    template.setParameter("selectAllOptionHtml", _selectAllOptionHtml);
    template.setParameter("showCardView", _showCardView);
    template.setParameter("canShowCardView", _canShowCardView);
    template.setParameter("showCheckboxesOnCards", _showCheckboxesOnCards);
    template.setParameter("disableCheckboxRadio", _disableCheckboxRadioOnInitialRendering);
    template.setParameter("showTopBottomBars", _showTopBottomBars);
    template.setParameter("outerDivClass", _outerDivClass);
    template.setParameter("mainTableClass", _mainTableClass);
    template.setParameter("wrappingTableClass", _wrappingTableClass);
    template.evaluate(w);
  }

  /**
   * @return for each sortable column, by name, the list URL sorting by it: ascending, or descending
   *         when the list is already sorted ascending by it
   */
  private Map<String, String> getSortUrls()
  {
    Map<String, String> urls = new HashMap<String, String>();
    if (_columnHeaderMetadata == null || _sortUrl == null)
    {
      return urls;
    }
    for (ListElementMetadata column : _columnHeaderMetadata)
    {
      if (column.getComparator() != null)
      {
        boolean reverse = column.getName().equals(_sortCol) && "ASCENDING".equals(_sortDir);
        String url = UrlUtil.updateParameterInUrl(_sortUrl, "sortCol", column.getName(), true);
        urls.put(column.getName(), UrlUtil.updateParameterInUrl(url, "sortDir", reverse ? "DESCENDING" : "ASCENDING", false));
      }
    }
    return urls;
  }
}
