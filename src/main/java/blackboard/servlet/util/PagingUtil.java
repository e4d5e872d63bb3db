/*
 * Cuts the current page out of an in-memory list using a PagingInfo built from the request and key
 * base: start at (page-1)*size, or the stored start index on page 1, clamped to the list size;
 * show-all returns the whole list.
 */
package blackboard.servlet.util;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class PagingUtil
{
  public static List<?> getCurrentPageList(List<?> list, HttpServletRequest request, String sessionKey)
  {
    PagingInfo pagingInfo = new PagingInfo(request, sessionKey);
    int startIndex = 0;
    if (!pagingInfo.isShowAll())
    {
      if(pagingInfo.getPageIndex()>1)
        startIndex = ((pagingInfo.getPageIndex()-1)*pagingInfo.getResultsPerPage());
      else
        startIndex = pagingInfo.getStartIndex();
    }
    int size = list.size();
    startIndex = Math.min(startIndex, size);
    int endIndex = (pagingInfo.isShowAll() ? size : Math.min(startIndex + pagingInfo.getResultsPerPage(), size));
    return list.subList(startIndex, endIndex);
  }
}
