/*
 * Configures the inherited pagination list as a landing-style settings list, taking the record
 * count from the collection size and turning on show-all before initialization.
 */
package blackboard.servlet.tags.ngui.list;

import java.util.Collection;

import javax.servlet.jsp.JspException;

public class SettingsPageListTag extends PaginationListTag
{
  public void setCollection(Collection<?> newCollection)
  {
    if (newCollection != null)
    {
      setRecordCount(newCollection.size());
    }
    
    super.setCollection(newCollection);
  }
  
  public int doEndTag() throws JspException
  {
    // Paging controls and bars are switched off just before the parent renders.
    super.setDisplayPagingControls(false);
    super.setMainTableClass("splashTable");
    super.setOuterDivClass("clearfix landing");
    super.setShowTopBottomBars(false);
    return super.doEndTag();
  }
  
  protected void init()
  {
    super.setShowAll(true);
    super.init();
  }
}
