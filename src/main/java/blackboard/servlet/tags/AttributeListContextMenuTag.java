package blackboard.servlet.tags;

import blackboard.servlet.attributelist.AttributeListTagUtils;
import blackboard.servlet.tags.ngui.list.ListContextMenuTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
  * Tag for generating a cell hover menu on a attribute list cell hover menus
  * Hover menus allow a menu to display when a cell is hovered over.
  *
  * In the example below the ID of the cell will match the column name as a prefix and the
  * row index as a suffix, @CG would be a column name and 2 would be a row index.
  * This tag should be used within a attrListRenderer taghandler.
  *
  * <attr_list:attrListRenderer cols="@CG">
  *  <attr_list:cellIdClassNameProcessorTag columnName="@CG" />
  *  <a id="<%=(String)request.getAttribute("attributeListCellId")%>"
  *   class="<%=(String)request.getAttribute("attributeListCellClassNames")%>"
  *   href="javascript:void(0);">editadduser_linktitle</a>
  * <attr_list:attributeListDropdownMenuTag menuId='editadduser_cm@CG<%=(String)request.getAttribute("attributeListCellRowIndex")%>' linkId='<%=(String)request.getAttribute("attributeListCellId")%>'
  */
public class AttributeListContextMenuTag
    extends ListContextMenuTag
{
  @Override
  public void doTag()
    throws JspException
  {
    // On the first pass the list is only gathering column definitions, so the menu is rendered
    // only on later passes.
    PageContext pageContext = (PageContext)getJspContext();

    if (!AttributeListTagUtils.isInitialPass(pageContext))
    {
      super.doTag();
    }
  }
}
