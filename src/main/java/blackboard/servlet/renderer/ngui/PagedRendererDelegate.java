/*
 * Contract for a paged list's collaborator. It exposes the paging helper, the list URL and the
 * list id, lets the URL be recalculated, and accepts a list-options renderer.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.helper.PagedListHelper;
import blackboard.servlet.renderer.ngui.list.ListOptionsRenderer;

public interface PagedRendererDelegate
{
  public PagedListHelper getPagedListHelper();
  
  public String getListUrl();
  
  public void recalculateListUrl();
  
  public String getListId();
  
  public boolean isListOptionsRendererSet();
  
  public void setListOptionsRenderer(ListOptionsRenderer listOptionsRenderer);

  public boolean isLimitMaxNumOfItems();
}
