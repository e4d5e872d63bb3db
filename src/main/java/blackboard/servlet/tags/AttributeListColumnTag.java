package blackboard.servlet.tags;

import blackboard.platform.attributelist.AttributeListItem;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.attributelist.AttributeListCellRenderer;
import blackboard.servlet.attributelist.AttributeListItemComparator;
import blackboard.servlet.attributelist.AttributeListTagUtils;
import blackboard.servlet.attributelist.ColumnViewProperties;
import blackboard.servlet.data.ngui.ListElementMetadata;
import blackboard.servlet.util.TagUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Custom tag representing an FLX list column configuration, which specifies the text alignment as well
 * as the rendering and comparison options for the cell values.
 */
public class AttributeListColumnTag
  extends BodyTagSupport
{
  private static final long serialVersionUID = 3906925694628671801L;

  private String _cols = null;
  /**
   * The horizontal alignment starts from the natural alignment rather than null, so columns
   * without halign still get an alignment.
   */
  private String _hAlign = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.NATURAL);
  private String _vAlign = null;
  private String _width = null;
  /**
   * -1 is the default weight, used when the page gives no weight.
   */
  private float _weight = -1f;
  private boolean _noWrap = false;
  private boolean _isRowHeader = false;


  private String _comparatorProperty = null;
  private Comparator<AttributeListItem> _comparator = null;
  private String _rendererClassName = null;
  private transient AttributeListCellRenderer _renderer = null;
  static LogService _log = LogServiceFactory.getInstance();

  /*************************************************************************
   *** JSP Implementation of the simple tag model.
   *************************************************************************/

  /**
   * Decide whether the body of this tag is to be evaluated.
   */
  @Override
  public int doStartTag()
  {
    _log.logInfo("===== AttributeListColumnTag start: "+_cols);
    try
    {
      // The body is buffered on the first pass, and on later passes only for active columns.
      int rc = BodyTag.EVAL_BODY_BUFFERED;

      // Initial pass - buffer the body, since the content of any inline renderer is evaluated
      // when the end tag is processed
      if(AttributeListTagUtils.isInitialPass(pageContext))
      {
        rc = BodyTag.EVAL_BODY_BUFFERED;
      }
      // Execute on the second pass if this column is active
      else if(AttributeListTagUtils.isColumnActive(_cols,pageContext))
      {
        rc = BodyTag.EVAL_BODY_BUFFERED;
      }
      else
      {
        rc = BodyTag.SKIP_BODY;
      }

      return rc;
    }
    catch (Exception e)
    {
      // Errors are registered on the page rather than thrown, and the body is skipped.
      AttributeListTagUtils.registerError("Could processing list column tag: ", e, pageContext);
      return BodyTag.SKIP_BODY;
    }
  }


  /**
   * Aggregate definition or value information, based on current navigator phase, and process
   * the buffered body content.
   * <ul>
   * <li>On initial pass</li>
   *   <ul>
   *     <li>Generate column properties object to be passed to list view layout (attached to appropriate parent list tag instance)</li>
   *     <li>Register comparator on parent list object</li>
   *     <li>Register renderer on parent list object, supporting class name, renderer instance, and inline body contents</li>
   *   </ul>
   * <li>On all subsequent passes</li>
   *   <ul>
   *     <li>Register cell value on parent list object, based on column name and current list row item from the parent list instance</li>
   *   </ul>
   * </ul>
   */
  @Override
  public int doEndTag()
  {
    _log.logInfo("===== AttributeListColumnTag end: "+_cols);
    int rc = BodyTag.EVAL_PAGE;
    try
    {
      if(AttributeListTagUtils.isInitialPass(pageContext))
      {
        // Split the columns parameter at commas in order to support columns with overlapping behavior
        List<String> applicableColumns = AttributeListTagUtils.generateColumnNameList(_cols);

        // This assumes an enclosing AttributeListTag; without one, the null parent makes the
        // registration fail into the catch block.
        AttributeListTag parentListTag =
          (AttributeListTag)findAncestorWithClass(this, AttributeListTag.class);
        ColumnViewProperties props =
          new ColumnViewProperties(_hAlign, _vAlign, _noWrap, _width, _weight, ListElementMetadata.Type.NORMAL, _isRowHeader);
        parentListTag.registerColumnProperties(applicableColumns,props);
        // Registering a comparator property (on the bean) or an instance
        if(_comparatorProperty != null)
        {
          AttributeListItemComparator comp = new AttributeListItemComparator(_comparatorProperty);
          parentListTag.registerColumnComparators(applicableColumns,comp);
        }
        else if(_comparator != null)
        {
          parentListTag.registerColumnComparators(applicableColumns,_comparator);
        }

        // Renderer precedence is class name, then instance, then inline body content.
        if(_rendererClassName != null)
        {
          _log.logInfo("Registering renderer class for column ["+_cols+"]: "+_rendererClassName);
          AttributeListCellRenderer renderer = resolveRenderer(_rendererClassName);
          if(renderer == null)
          {
            // When the renderer class cannot be loaded, SKIP_PAGE stops the rest of the page; the
            // error was already registered by resolveRenderer.
            rc = BodyTag.SKIP_PAGE;
          }
          else
          {
            // A second renderer instance is created here, so the one checked above is not the one
            // registered.
            parentListTag.registerColumnRenderer(new ArrayList<String>(applicableColumns),
                                                 resolveRenderer(_rendererClassName));
          }
        }
        else if (_renderer != null)
        {
          _log.logInfo("Registering renderer object for column ["+_cols+"]: "+_renderer);
          parentListTag.registerColumnRenderer(new ArrayList<String>(applicableColumns), _renderer);
        }
        else if (getBodyContent() != null)
        {
          _log.logInfo("Registering inline renderer for column ["+_cols+"]");
          // No renderer object is passed; the body text is registered as each cell's value on
          // later passes.
          parentListTag.registerInlineRenderers(new ArrayList<String>(applicableColumns),null);
        }
      }
      else if (!AttributeListTagUtils.isInitialPass(pageContext))
      {
        // On later passes the buffered body becomes the value of the current cell, but only for
        // active columns.
        if(AttributeListTagUtils.isColumnActive(_cols,pageContext) && (getBodyContent() != null))
        {
          String text = getBodyContent().getString();
          if(text == null)
          {
            AttributeListTagUtils.registerError("The attrListRenderer for column ["+_cols+"] requires a renderer class name, a renderer object, or a body with a rendering template",null,pageContext);
          }

          AttributeListTag parentListTag =
            (AttributeListTag)findAncestorWithClass(this, AttributeListTag.class);
          // When text is null, an error is registered but the null value is still stored.
          parentListTag.registerCellValue(text);
          _log.logInfo("Registering cell value for column "+
            parentListTag.getCurrentColumn().getName()+"]: "+text);

        }
      }
      // Only the row-header flag is reset; other attributes keep their values across uses of a
      // pooled handler.
      reset();
      return rc;
    }
    catch (Exception e)
    {
      AttributeListTagUtils.registerError("Error process attribute list column tag", e, pageContext);
      // EVAL_PAGE is returned from doEndTag on error, so the page continues.
      return BodyTag.EVAL_PAGE;
    }
  }

  private void reset()
  {
    _isRowHeader = false;
  }

  /**
   * Attempt to resolve the requested renderer class, registering an error and returning null if the class cannot be instantiated
   * @param rendererClassName - fully qualified name of the renderer class
   * @return AttributeListCellRenderer instance by the requested class
   */
  private AttributeListCellRenderer resolveRenderer(String rendererClassName)
  {
    try
    {
      Class<?> rendererClass = Class.forName(rendererClassName);
      // The class needs a public no-argument constructor, and it must implement
      // AttributeListCellRenderer or the cast fails.
      AttributeListCellRenderer renderer = (AttributeListCellRenderer)rendererClass.newInstance();
      return renderer;
    }
    catch (Exception e)
    {
      AttributeListTagUtils.registerError("Could not resolve class for renderer name: "+rendererClassName,e,pageContext);
      return null;
    }
  }

  /*************************************************************************
   *** Custom Tag Property Accessors
   *************************************************************************/

  /**
   * [optional]
   * Name(s) associated with the columns to be affected by the default column value rendering.
   * If there is more than one column name listed, then the names must be separated by commas.
   *
   * @param col - comma-delimited list of column names to associate with this definition
   */
  public void setCols(String col)
  {
    _cols = col;
  }


  /**
   * [optional]
   * Width to be applied to the parent <td> element
   *
   * @param width - width value
   */
  public void setWidth(String width)
  {
    _width = width;
  }


  /**
   * [optional]
   * Weight value indicating this column's width relative to other columns.
   *
   * @param weight - column weight
   */
  public void setWeight(float weight)
  {
    _weight = weight;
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
   * Horizontal alignment to be applied to the parent <td> element.
   *
   * @param hAlign - valid alignment value
   */
  public void setHalign(String hAlign)
  {
    _hAlign = hAlign;
  }


  /**
   * [optional; default=false]
   * Determines whether the <td> elements should include the nowrap attribute
   *
   * @param noWrap - true if text should always be rendered in a single line
   */
  public void setNowrap(boolean noWrap)
  {
    _noWrap = noWrap;
  }


  /**
   * [optional]
   * Comparator to be associated with the affected column.
   *
   * @param comparator - a valid comparator instance
   */
  public void setComparator(Comparator<AttributeListItem> comparator)
  {
    _comparator = comparator;
  }


  /**
   * [optional]
   * Name of the property to be compared in an AttributeListItemComparator.
   *
   * @param property - name of the list item property to compare
   */
  public void setComparatorProperty(String property)
  {
    _comparatorProperty = property;
  }


  /**
   * [optional]
   * Name of the class implementing the blackboard.servlet.attributelist.AttributeListCellRenderer interface
   *
   * @param rendererClassName - the name of the renderer implementation class
   */
  public void setRendererClassName(String rendererClassName)
  {
    _rendererClassName = rendererClassName;
  }


  /**
   * [optional]
   * An instance of a renderer class implementing the blackboard.servlet.attributelist.AttributeListCellRenderer interface
   *
   * @param renderer - the renderer to use to display the cell value
   */
  public void setRenderer(AttributeListCellRenderer renderer)
  {
    _renderer = renderer;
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
