/*
 * Builds a grid of rows, columns and cells for a JSP tag and assembles its HTML. addRow and
 * addColumn number each new row or column, link it back to this grid and copy the grid's read-only
 * state. addCell files each cell in a two-level map keyed by row, then column. getHtml joins
 * several pieces in order: hidden template markup, the opening markup, the column headers, one
 * table row per row with its cells in column order, and the closing markup. GridViewRenderer
 * produces most of these pieces. Setting the read-only or safe-edit flag to true on the grid
 * pushes it down to the existing rows and columns and their cells.
 */
package blackboard.servlet.tags.grid;

import blackboard.base.GenericFieldComparator;
import blackboard.servlet.renderer.ngui.grid.GridViewRenderer;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspTagException;

public class GridView extends GridElement implements IGridContainer
{

  /**
   * All three limits start at -1, the value of LENGTH_UNSET; _maxColumns gets the same value from
   * its field initializer.
   */
  public GridView()
  {
    super();
    _minColumns = -1;
    _maxRows = -1;
    _minRows = -1;
  }

  public void setMaxRows(int val)
  {
    _maxRows = val;
  }

  public void setMinRows(int val)
  {
    _minRows = val;
  }

  public void setMinColumns(int val)
  {
    _minColumns = val;
  }

  public void setMaxColumns(int val)
  {
    _maxColumns = val;
  }

  public void registerTemplateElements(Row row, Column col, Cell cell)
  {
    _columnTemplate = col;
    _rowTemplate = row;
    _cellTemplate = cell;
    _columnTemplate.setGridView(this);
    _columnTemplate.setIdentifier("@elementid@");
    _rowTemplate.setGridView(this);
    _rowTemplate.setIdentifier("@elementid@");
    _cellTemplate.setGridView(this);
    _cellTemplate.setIdentifier("@celementid@");
    _cellTemplate.setColumn(_columnTemplate);
    _cellTemplate.setRow(_rowTemplate);

  }

  public List<Column> getColumnElements()
  {
    // Sorts _colList in place by getPosition once, then returns the live list rather than a copy.
    // The flag is never cleared, so columns added later are not re-sorted; addColumn gives each
    // new one the next position, so an append stays in order unless a position is changed
    // elsewhere.
    if (!_columnSorted)
    {
      GenericFieldComparator<Column> comp = new GenericFieldComparator<Column>("getPosition", Column.class);
      Collections.sort(_colList, comp);
      _columnSorted = true;
    }

    return _colList;
  }

  public List<Row> getRowElements()
  {
    // Uses the same one-time, in-place sort as getColumnElements. getCell(int, int) and getHtml
    // read _rowList directly, so they see this order only after this has run.
    if (!_rowSorted)
    {
      GenericFieldComparator<Row> comp = new GenericFieldComparator<Row>("getPosition", Row.class);
      Collections.sort(_rowList, comp);
      _rowSorted = true;
    }
    return _rowList;
  }

  public void addRow(Row ctrl)
  {
    _rowList.add(ctrl);
    // The identifier uses the zero-based index and the position is one-based: the third row added
    // becomes "r2" with position 3.
    ctrl.setIdentifier("r" + String.valueOf(_rowList.size() - 1));
    ctrl.setGridView(this);
    ctrl.setPosition(_rowList.size());
    // The new row is marked only if the grid is already read-only; setIsReadOnly(true) covers rows
    // added before that.
    if (this.getIsReadOnly())
    {
      ctrl.setIsReadOnly(true);
    }
  }

  public void addColumn(Column ctrl)
  {
    _colList.add(ctrl);
    // Numbering matches addRow: the first column becomes "c0" with position 1.
    ctrl.setIdentifier("c" + String.valueOf(_colList.size() - 1));
    ctrl.setGridView(this);
    ctrl.setPosition(_colList.size());
    if (this.getIsReadOnly())
    {
      ctrl.setIsReadOnly(true);
    }
  }

  public void addCell(Row row, Column col, Cell cell)
  {
    Map<Column, Cell> map = _cellMap.get(row);
    if (map == null)
    {
      map = new HashMap<Column, Cell>();
      _cellMap.put(row, map);
    }
    cell.setGridView(this);
    cell.setColumn(col);
    cell.setRow(row);
    // The identifier joins the identifiers that addRow and addColumn assigned, so the cell at row
    // "r1" and column "c0" becomes "r1c0". A second cell for the same pair replaces the first in
    // the map.
    cell.setIdentifier(row.getIdentifier() + col.getIdentifier());
    map.put(col, cell);
    if (this.getIsReadOnly())
    {
      cell.setIsReadOnly(true);
    }
  }

  public Cell getCell(Row row, Column col)
  {
    Map<Column, Cell> map = _cellMap.get(row);
    if (map == null)
    {
      // No cell has been added for this row at all.
      return null;
    }
    return map.get(col);
  }

  public Cell getCell(int rowInt, int colInt)
  {
    // Indexes are zero-based into the lists in their current order, which the getters sort in
    // place. An index outside either list throws IndexOutOfBoundsException.
    Row row = _rowList.get(rowInt);
    Column col = _colList.get(colInt);
    Cell cell = getCell(row, col);
    return cell;
  }

  @Override
  public void setIsReadOnly(boolean val)
  {
    super.setIsReadOnly(val);
    // Only true is pushed down; passing false clears the grid's own flag but leaves rows, columns
    // and cells as they were.
    if (val)
    {
      // When there are rows, a row and column pair may have no cell, so the result of getCell is
      // checked for null before use. Columns are marked read-only inside the
      // row loop, and the else branch covers the case with no rows.
      if (_rowList != null && _rowList.size() > 0)
      {
        for (Row row : _rowList)
        {
          row.setIsReadOnly(true);
          for (Column column : _colList)
          {
            Cell theCell = getCell(row, column);
            if (theCell != null)
            {
              theCell.setIsReadOnly(true);
            }
            column.setIsReadOnly(true);
          }
        }
      }
      else
      {
        for (Column column : _colList)
        {
          column.setIsReadOnly(true);
        }

      }
    }
  }

  @Override
  public Type getType()
  {
    return Type.GRID;
  }

  public String getColumnLabel()
  {
    return _columnLabel;
  }

  public void setColumnLabel(String val)
  {
    _columnLabel = val;
  }

  public String getAddColumnLabel()
  {
    return _addColumnLabel;
  }

  public void setAddColumnLabel(String val)
  {
    _addColumnLabel = val;
  }

  public String getTitle()
  {
    return _title;
  }

  public void setTitle(String val)
  {
    _title = val;
  }

  public String getSummary()
  {
    return _summary;
  }

  public void setSummary(String val)
  {
    _summary = val;
  }

  public String getRowLabel()
  {
    return _rowLabel;
  }

  public void setRowLabel(String val)
  {
    _rowLabel = val;
  }

  public String getAddRowLabel()
  {
    return _addRowLabel;
  }

  public void setAddRowLabel(String val)
  {
    _addRowLabel = val;
  }

  @Override
  public String getStartHtml() throws JspTagException
  {
    String gridViewStartHtml = "";

    // Any exception from rendering is rethrown as JspTagException with its text appended to the
    // message, the same as in the other render methods here.
    GridViewRenderer renderer = new GridViewRenderer("START", getElementId());
    try
    {
      gridViewStartHtml = renderer.render();
    }
    catch(Exception e)
    {
      throw new JspTagException("Exception in getStartHtml()- GridViewRenderer.render() " + e);
    }

    return gridViewStartHtml;
  }

  @Override
  public String getEditHtml() throws JspTagException
  {
    // Edit and view modes produce the same markup; the read-only state reaches the renderers
    // through getIsReadOnly in getTemplateHtml and getEndHtml.
    return getHtml();
  }

  @Override
  public String getViewHtml() throws JspTagException
  {
    return getHtml();
  }

  @Override
  public String getElementId()
  {
    // For identifier "g1" this gives "grid.g1"; Row builds its element ids on the same grid
    // identifier.
    return "grid." + this.getIdentifier();
  }

  public String getTemplateHtml() throws JspTagException
  {
    String gridViewTemplateHtml = "";
    // Passes the current row and column counts, the four limits (-1 when unset) and the edit
    // markup of each template registered by registerTemplateElements.
    GridViewRenderer renderer = new GridViewRenderer("TEMPLATE",
                                                     this.getIsReadOnly(),
                                                     this.getIdentifier(),
                                                     _colList.size(),
                                                     _rowList.size(),
                                                     _minRows,
                                                     _maxRows,
                                                     _minColumns,
                                                     _maxColumns,
                                                     TextFormat.format(_rowTemplate.getEditHtml(), 0),
                                                     TextFormat.format(_columnTemplate.getEditHtml(), 0),
                                                     TextFormat.format(_cellTemplate.getEditHtml(), 0));
    try
    {
      gridViewTemplateHtml = renderer.render();
    }
    catch(Exception e)
    {
      throw new JspTagException("Exception in getStartHtml()- GridViewRenderer.render() " + e);
    }

    return gridViewTemplateHtml;
  }

  @Override
  public String getHtml() throws JspTagException
  {
    StringBuilder sb = new StringBuilder();

    // Order matters: the template and attribute markup sit in a "hideoff" div ahead of the start
    // markup, then come the column headers and the tbody, and getEndHtml closes the grid.
    sb.append(getControlBar());

    sb.append("<div class=\"hideoff\">");
    sb.append(getTemplateHtml());
    sb.append(getAttributeHtml(this.getIdentifier()));
    sb.append("</div>");
    sb.append(getStartHtml());
    sb.append(getColumnHeaders());
    sb.append("<tbody>");
    // Rows go out in _rowList's current order, while columns come from getColumnElements and so
    // are sorted by position first. A missing cell emits nothing, so a row can hold fewer cells
    // than there are columns.
    for (Row row : _rowList)
    {
      sb.append(row.getStartHtml());
      sb.append(row.getHtml());
      for (Column col : getColumnElements())
      {
        Cell cell = this.getCell(row, col);
        if (cell != null)
        {
          sb.append(cell.getHtml());
        }
      }
      sb.append(row.getEndHtml());
    }
    sb.append("</tbody>");
    sb.append(getEndHtml());
    return sb.toString();
  }

  public String getControlBar() throws JspTagException
  {
    // Returns an empty string here; because it is public and non-final, a subclass can override it
    // to put markup before the hidden block.
    return "";
  }

  public String getColumnHeaders() throws JspTagException
  {
    StringBuilder sb = new StringBuilder();

    // Each column's HTML is followed by CRLF, and the joined text goes to the renderer as one
    // string.
    for (Column col : this.getColumnElements())
    {
      sb.append(col.getHtml());
      sb.append("\r\n");
    }
    String columnHeadersHtml = sb.toString();

    String gridViewColumnHeadersHtml = "";
    GridViewRenderer renderer = new GridViewRenderer("COL_HEADER",
                                                     this.getIdentifier(),
                                                     _colList.size(),
                                                     this.getAddColumnLabel(),
                                                     StringUtil.valueOf(_columnLabel, "&nbsp;"),
                                                     StringUtil.valueOf(this.getRowLabel(), "&nbsp;"),
                                                     columnHeadersHtml);
    try
    {
      gridViewColumnHeadersHtml = renderer.render();
    }
    catch(Exception e)
    {
      throw new JspTagException("Exception in getColumnHeaders()- GridViewRenderer.render() " + e);
    }

    return gridViewColumnHeadersHtml;
  }

  @Override
  public String getEndHtml() throws JspTagException
  {
    String gridViewEndHtml = "";

    // Needs only the read-only flag, the grid identifier, the column count and the add-row label,
    // not the rows themselves.
    GridViewRenderer renderer = new GridViewRenderer("END",
                                                     this.getIsReadOnly(),
                                                     this.getIdentifier(),
                                                     _colList.size(),
                                                     this.getAddRowLabel());

    try
    {
      gridViewEndHtml = renderer.render();
    }
    catch(Exception e)
    {
      throw new JspTagException("Exception in getEndHtml()- GridViewRenderer.render() " + e);
    }

    return gridViewEndHtml;
  }

  @Override
  public void setIsSafeEditMode(boolean val)
  {
    super.setIsSafeEditMode(val);

    // As with setIsReadOnly, only true propagates, and each column is set once per row.
    if (val)
    {
      // This follows the same shape as setIsReadOnly, and a missing cell is skipped here as
      // well.
      if (_rowList != null && _rowList.size() > 0)
      {
        for (Row row : _rowList)
        {
          row.setIsSafeEditMode(true);
          for (Column column : _colList)
          {
            Cell theCell = getCell(row, column);
            if (theCell != null)
            {
              theCell.setIsSafeEditMode(true);
            }
            column.setIsSafeEditMode(true);
          }
        }
      }
      else
      {
        for (Column column : _colList)
        {
          column.setIsSafeEditMode(true);
        }

      }
    }
  }

  /**
   * Rows and columns are kept in insertion order until the getters sort them in place by position.
   */
  protected List<Column> _colList = new ArrayList<Column>();
  protected List<Row> _rowList = new ArrayList<Row>();
  /**
   * Cells are stored by row, then by column; a row gets an entry only once addCell has run for it.
   */
  protected Map<Row, Map<Column, Cell>> _cellMap = new HashMap<Row, Map<Column, Cell>>();
  protected String _columnLabel;
  protected String _rowLabel;
  protected String _title;
  protected String _addColumnLabel;
  protected String _addRowLabel;
  protected String _summary;

  /**
   * Placeholder elements set by registerTemplateElements and rendered into the hidden template
   * markup.
   */
  protected Row _rowTemplate;
  protected Column _columnTemplate;
  protected Cell _cellTemplate;

  /**
   * Size limits passed to the template renderer; -1 means unset, matching LENGTH_UNSET.
   */
  protected int _minRows;
  protected int _maxRows;
  protected int _minColumns;
  protected int _maxColumns = -1;
  public static final int LENGTH_UNSET = -1;

  /**
   * Each flag is set once its list has been sorted and is never reset.
   */
  private boolean _columnSorted;
  private boolean _rowSorted;

}
