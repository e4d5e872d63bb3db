package blackboard.servlet.tags;

import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.attributelist.AttributeListTagUtils;
import blackboard.servlet.attributelist.ColumnViewDefinition;
import blackboard.servlet.attributelist.ColumnViewProperties;
import blackboard.servlet.data.ngui.ListElementMetadata;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Custom Tag class representing a basic FLX list column.  This column may
 * or may not be bound to a particular data column in the FLX list controller.
 */
public class AttributeListControlColumnTag
  extends BodyTagSupport
{
  /*************************************************************************
   *** Internal Properties
   *************************************************************************/
  private static final long serialVersionUID = 3976736973677278001L;
  /**
   * -1 is the position of controls that set none, so they sort before controls with positive
   * positions.
   */
  protected int _position = -1;
  protected String _lockLocation = null;

  private String _columnHeader = "";
  private String _hAlign = "center";
  private String _vAlign = null;
  private boolean _noWrap = true;
  private boolean _isRowHeader = false;
  private String _width = null;
  private float _weight = 0f;
  protected ListElementMetadata.Type _columnType = ListElementMetadata.Type.NORMAL;
  static LogService _log = LogServiceFactory.getInstance();

  /**
   * Add a new control column definition to the list view.  Versions of this tag that actually
   * support content (such as AttributeListControlCheckboxColumnTag) should also register their
   * content once the body content has been retrieved
   */
  @Override
  public int doStartTag()
  {
    _log.logInfo("===== "+getClass().getName()+" start: ");

    // This requires an enclosing AttributeListTag.
    AttributeListTag parentListTag =
      (AttributeListTag)findAncestorWithClass(this, AttributeListTag.class);

    if(AttributeListTagUtils.isInitialPass(pageContext))
    {
      ColumnViewProperties props =
        new ColumnViewProperties(_hAlign, _vAlign, _noWrap, _width, _weight, _columnType, _isRowHeader);
      // The column name comes from position and lock location, so doEndTag recomputes the same
      // name to check whether the column is active.
      String name  = AttributeListTagUtils.getControlColumnName(_position,_lockLocation);
      ColumnViewDefinition.ColumnRegion region = AttributeListTagUtils.getControlColumnRegion(_lockLocation);
      parentListTag.registerControlColumn(name,_columnHeader,region,_position,props);
      // The body is skipped on the definition pass; content is collected only on later passes.
      return BodyTag.SKIP_BODY;
    }
    else
    {
      // Subclasses can override this hook to change how the body is handled on data passes.
      return getDataCollectionPhaseAction();
    }
  }


  /**
   * Process the results of execution
   */
  @Override
  public int doEndTag()
  {
    String colName  = AttributeListTagUtils.getControlColumnName(_position,_lockLocation);
    _log.logInfo("===== "+getClass().getName()+" end: "+colName);

    if(!AttributeListTagUtils.isInitialPass(pageContext))
    {
      if (AttributeListTagUtils.isColumnActive(colName,pageContext))
      {
        AttributeListTag parentListTag =
          (AttributeListTag)findAncestorWithClass(this, AttributeListTag.class);
        // getContent gives the buffered body, or an empty value when there is none; a subclass
        // that skips the body overrides getContent.
        parentListTag.registerCellValue(getContent());
      }
    }
    reset();
    return EVAL_PAGE;
  }

  private void reset()
  {
    // The column type goes back to NORMAL, so a subclass must set it again on each use.
    _columnType = ListElementMetadata.Type.NORMAL;
    _isRowHeader = false;
  }

  protected String getContent()
  {
    return getBodyContent() == null ? "" : getBodyContent().getString();
  }

  protected int getDataCollectionPhaseAction()
  {
    return BodyTag.EVAL_BODY_BUFFERED;
  }

  /*************************************************************************
   *** Custom Tag Property Accessors
   *************************************************************************/

  /**
   * [optional]
   * Width to be applied to the parent <td> element, i.e. 1*|auto|50|25%.
   *
   * @param width - width value
   */
  public void setWidth(String width)
  {
    _width = width;
  }


  /**
   * [optional]
   * Weight for the column (to be used on the corresponding <col> definition
   *
   * @param weight - column weight
   */
  public void setWeight(float weight)
  {
    _weight = weight;
  }


  /**
   * [optional]
   * Name of the header column tag
   *
   * @param columnHeader - column header
   */
  public void setHeader(String columnHeader)
  {
    _columnHeader = columnHeader;
  }


  /**
   * [optional]
   * Vertical alignment to be applied to the parent <td> element.
   *
   * @param vAlign - valid alignment value
   */
  public void setValign(String vAlign)
  {
    _vAlign = vAlign;
  }


  /**
   * [optional]
   * Horizontal alignment to be applied to the parent <td> element and header <th> element.
   *
   * @param hAlign - valid alignment value
   */
  public void setHalign(String hAlign)
  {
    _hAlign = hAlign;
  }


  /**
   * [optional; default=true]
   * Determines whether the <td> elements should include the nowrap attribute
   *
   * @param noWrap - true if text should always be rendered on a single line
   */
  public void setNowrap(boolean noWrap)
  {
    _noWrap = noWrap;
  }


  /**
   * [optional]
   * Location of the column - "top" (default, non-scrolling at top of table),
   * "left" (non-scrolling at left of page), or "right" (non-scrolling at right of page).
   *
   * @param lock - value indicating the column's locked display location
   */
  public void setLockLocation(String lock)
  {
    _lockLocation = lock;
  }

  /**
   * Define the column ordering for the current control column.  Low numbers indicate that
   * the column should appear first; controls without a position value set are assumed
   * to have a value of -1
   *
   * @param position - an arbitrary numeric value indicating the left-to-right position of this object in the list
   */
  public void setPosition(int position)
  {
    _position = position;
  }

  /**
   * [optional]
   * The column will have column headers for each row instead of one header for all the rows.
   * @param isRowHeader
   */
  public void setIsRowHeader(boolean isRowHeader)
  {
    _isRowHeader = isRowHeader;
  }

}
