package blackboard.servlet.tags.ngui.list;

import blackboard.servlet.data.ngui.ListElementMetadata;
import blackboard.servlet.helper.BaseListHelper;
import blackboard.servlet.tags.ngui.container.BaseListContainerTag;
import blackboard.util.StringUtil;

import java.util.Comparator;
import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * One column of a list drawn in rows (inventoryList and its kin). Each time the list evaluates its
 * body for a row, the column hands the list's helper its metadata (name, label, comparator for
 * sorting, row header, type) and its body as the row's cell. A check box or radio column marks the
 * list as having selectable rows.
 */
public class ListElementTag extends BodyTagSupport
{
  private static final long serialVersionUID = 1L;

  private String _name;
  private String _label = "";
  private transient Comparator<?> _comparator;
  private boolean _nowrap = false;
  private boolean _isRowHeader = false;
  private ListElementMetadata.Type _type = ListElementMetadata.Type.NORMAL;
  private String _tdClass;

  /**
   * @throws JspException when the column is not inside a list container
   */
  @Override
  public int doStartTag() throws JspException
  {
    getList();
    return EVAL_BODY_BUFFERED;
  }

  /**
   * Adds the column's metadata and cell to the list's current row.
   *
   * @throws JspException when the column has no name or its list has no rows
   */
  @Override
  public int doEndTag() throws JspException
  {
    BaseListContainerTag list = getList();
    BaseListHelper helper = list.getListHelper();
    if (helper == null)
    {
      throw new JspException("ListElementTag must be inside a list that draws rows, such as an inventory list.");
    }
    if (StringUtil.isEmpty(_name))
    {
      throw new JspException("ListElementTag needs a name.");
    }
    ListElementMetadata metadata = new ListElementMetadata(_type, _name, _label, _comparator, _nowrap, _isRowHeader);
    metadata.setTdClass(_tdClass);
    helper.addColumnMetadata(metadata);

    BodyContent body = getBodyContent();
    helper.addColumnDataToCurrentRow(body == null ? "" : body.getString());

    if (_type == ListElementMetadata.Type.CHECKBOX || _type == ListElementMetadata.Type.RADIO)
    {
      list.setHasCheckBoxRow(true);
      list.setOptionElementType(_type);
    }
    reset();
    return EVAL_PAGE;
  }

  private BaseListContainerTag getList() throws JspException
  {
    BaseListContainerTag list = (BaseListContainerTag) findAncestorWithClass(this, BaseListContainerTag.class);
    if (list == null)
    {
      throw new JspException("ListElementTag must be inside a list tag.");
    }
    return list;
  }

  private void reset()
  {
    _name = null;
    _label = "";
    _comparator = null;
    _nowrap = false;
    _isRowHeader = false;
    _type = ListElementMetadata.Type.NORMAL;
    _tdClass = null;
  }

  /** @param name the column name, which sorting by this column uses */
  public void setName(String name)
  {
    _name = name;
  }

  /** @param label the column header */
  public void setLabel(String label)
  {
    _label = label;
  }

  /** @param comparator orders the rows when the list is sorted by this column */
  public void setComparator(Comparator<?> comparator)
  {
    _comparator = comparator;
  }

  /** @param nowrap whether the cells keep to one line */
  public void setNowrap(boolean nowrap)
  {
    _nowrap = nowrap;
  }

  /** @param isRowHeader whether this column names the row (exactly one column of a list does) */
  public void setIsRowHeader(boolean isRowHeader)
  {
    _isRowHeader = isRowHeader;
  }

  /** @param type the column type: checkbox, radio, icons or normal (the default), any case */
  public void setType(String type)
  {
    _type = ListElementMetadata.Type.valueOf(type.toUpperCase(Locale.ENGLISH));
  }

  /** @param tdClass the CSS class of the column's cells */
  public void setTdClass(String tdClass)
  {
    _tdClass = tdClass;
  }
}
