package blackboard.servlet.tags.ngui.list;

import blackboard.servlet.helper.PagedListHelper;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.PagedRendererDelegate;
import blackboard.servlet.renderer.ngui.list.ListOptionsRenderer;
import blackboard.util.UrlUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * The options bar of a paged list (page links, show all, edit paging, refresh). Placed inside a
 * list, it hands the list its options renderer; a list without one gets the default options from
 * {@link #getRenderer(PagedRendererDelegate)} of a new instance.
 */
public class ListOptionsTag extends SimpleTagSupport
{
  private boolean _allowRefresh = false;
  private String _refreshUrl;
  private boolean _allowShowAll = true;
  private boolean _allowEditPaging = true;
  private boolean _displayCountAtTop = false;

  /**
   * Hands the enclosing list the options renderer made from its paging state.
   *
   * @throws JspException when the tag is not inside a paged list
   */
  @Override
  public void doTag() throws JspException
  {
    PagedRendererDelegate list = RendererDelegateHelper.findRendererDelegate(this, PagedRendererDelegate.class, false);
    if (list == null)
    {
      throw new JspException("ListOptionsTag must be inside a paged list tag.");
    }
    list.setListOptionsRenderer(getRenderer(list));
  }

  /**
   * Builds the options renderer of a list from its paging state: the first, previous, next and last
   * page links exist only where such a page does, and each is the list URL with its startIndex
   * changed.
   *
   * @param list the list the options belong to
   * @return the options renderer
   */
  public ListOptionsRenderer getRenderer(PagedRendererDelegate list)
  {
    PagedListHelper paging = list.getPagedListHelper();
    String listUrl = list.getListUrl();
    int startIndex = paging.getStartIndex();
    int perPage = paging.getResultsPerPage();
    int size = paging.getCollectionSize();

    String firstPageUrl = null;
    String prevPageUrl = null;
    String nextPageUrl = null;
    String lastPageUrl = null;
    if (perPage > 0 && startIndex > 0)
    {
      firstPageUrl = pageUrl(listUrl, 0);
      prevPageUrl = pageUrl(listUrl, Math.max(0, startIndex - perPage));
    }
    if (perPage > 0 && startIndex + perPage < size)
    {
      nextPageUrl = pageUrl(listUrl, startIndex + perPage);
      lastPageUrl = pageUrl(listUrl, (PagedListHelper.calculateTotalPage(size, perPage) - 1) * perPage);
    }
    String showAllUrl = UrlUtil.updateParameterInUrl(listUrl, PagedListHelper.SHOW_ALL_PARAM, "true", false);
    String selectAllUrl = UrlUtil.updateParameterInUrl(listUrl, PagedListHelper.SELECT_ALL_PARAM, "true", false);
    return new ListOptionsRenderer(list.getListId(), _allowRefresh, _allowShowAll, _allowEditPaging, _displayCountAtTop, _refreshUrl,
        firstPageUrl, prevPageUrl, nextPageUrl, lastPageUrl, showAllUrl, listUrl, listUrl, startIndex, perPage, size,
        paging.getDesiredResultsPerPage(), list.isLimitMaxNumOfItems(), listUrl, selectAllUrl, paging.isSelectAllFromList());
  }

  private static String pageUrl(String listUrl, int startIndex)
  {
    return UrlUtil.updateParameterInUrl(listUrl, PagedListHelper.START_INDEX_PARAM, String.valueOf(startIndex), false);
  }

  /** @param allowRefresh whether a refresh link is offered */
  public void setAllowRefresh(boolean allowRefresh)
  {
    _allowRefresh = allowRefresh;
  }

  /** @param refreshUrl the URL the refresh link goes to */
  public void setRefreshUrl(String refreshUrl)
  {
    _refreshUrl = refreshUrl;
  }

  /** @param allowShowAll whether "show all" is offered (default true) */
  public void setAllowShowAll(boolean allowShowAll)
  {
    _allowShowAll = allowShowAll;
  }

  /** @param allowEditPaging whether the page size can be changed (default true) */
  public void setAllowEditPaging(boolean allowEditPaging)
  {
    _allowEditPaging = allowEditPaging;
  }

  /** @param displayCountAtTop whether the item count shows above the list too */
  public void setDisplayCountAtTop(boolean displayCountAtTop)
  {
    _displayCountAtTop = displayCountAtTop;
  }
}
