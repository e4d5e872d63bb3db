/*
 * Renders one piece of an editable grid (start, column headers, row and cell templates, or end) by
 * choosing a .vm template from the render type and filling it with that piece's values. Each
 * constructor fills the fields read by one render type. The two-argument form serves START, the
 * twelve-argument form TEMPLATE, the seven-argument form COL_HEADER and the five-argument form the
 * end branch. Fields a constructor leaves unset keep their defaults of null, 0 or false. If a
 * branch reads them, they still go to the template. Every branch adds the same alignment value
 * before evaluating into the writer.
 */
package blackboard.servlet.renderer.ngui.grid;

import blackboard.platform.intl.LocalizationUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.util.TagUtil;

import java.io.Writer;

public class GridViewRenderer extends BaseRenderer
{
  public static final String RENDER_TYPE_START = "START";
  public static final String RENDER_TYPE_END = "END";
  public static final String RENDER_TYPE_COL_HEADER = "COL_HEADER";
  public static final String RENDER_TYPE_TEMPLATE = "TEMPLATE";  
  
  private final String _renderType;
  private String _elementId;
  private boolean _isReadOnly;
  private String _identifier;
  /**
   * The current column and row counts, passed to the templates as given.
   */
  private int _colListSize;
  private int _rowListSize;
  /**
   * Row and column limits, handed to the template along with the localized messages for exceeding
   * them. This class does not compare them with the counts.
   */
  private int _minRows;
  private int _maxRows;
  private int _minColumns;
  private int _maxColumns;
  private String _addColumnLabel;
  private String _columnLabel;
  private String _rowLabel;
  /**
   * Prebuilt HTML fragments, passed through to the templates unchanged.
   */
  private String _columnElementsHtml;
  private String _rowTemplateEditHtml;
  private String _columnTemplateEditHtml;
  private String _cellTemplateEditHtml;
  private String _rowTemplateTitle;
  private String _columnTemplateTitle;
  
  /**
   * Used for START, which reads only the element id.
   */
  public GridViewRenderer(String renderType, String elementId)
  {
    _renderType = renderType;
    _elementId = elementId;
  }
  
  /**
   * Used for TEMPLATE. The default row and column titles are looked up here at construction. The
   * limit messages are looked up on each render instead.
   */
  public GridViewRenderer(String renderType, boolean isReadOnly, String identifier, int colListSize,
                          int rowListSize, int minRows, int maxRows, int minColumns, int maxColumns,
                          String rowTemplateEditHtml, String columnTemplateEditHtml, String cellTemplateEditHtml)
  {
    _renderType = renderType;
    _isReadOnly = isReadOnly;
    _identifier = identifier;
    _colListSize = colListSize;
    _rowListSize = rowListSize;
    _minRows = minRows;
    _maxRows = maxRows;
    _minColumns = minColumns;
    _maxColumns = maxColumns;
    _rowTemplateEditHtml = rowTemplateEditHtml;
    _columnTemplateEditHtml = columnTemplateEditHtml;
    _cellTemplateEditHtml = cellTemplateEditHtml;
    _rowTemplateTitle = LocalizationUtil.getBundleString("rubrics", "row.default.title");
    _columnTemplateTitle = LocalizationUtil.getBundleString("rubrics", "column.default.title");
  }
  
  /**
   * Used for COL_HEADER. With this form, isReadOnly stays false.
   */
  public GridViewRenderer(String renderType, String identifier, int colListSize,
                          String addColumnLabel, String columnLabel, String rowLabel, String columnElementsHtml)
  {
    _renderType = renderType;
    _identifier = identifier;
    _colListSize = colListSize;
    _addColumnLabel = addColumnLabel;
    _columnLabel = columnLabel;
    _rowLabel = rowLabel;
    _columnElementsHtml = columnElementsHtml;
  }
  
  /**
   * Used for the end branch.
   */
  public GridViewRenderer(String renderType, boolean isReadOnly, String identifier, int colListSize,
                          String rowLabel)
  {
    _renderType = renderType;
    _isReadOnly = isReadOnly;
    _identifier = identifier;
    _colListSize = colListSize;
    _rowLabel = rowLabel;
  }
  
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = null;
    
    String _align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);
    
    // A null render type throws here. Branches are tested in the order START, TEMPLATE,
    // COL_HEADER. Anything else, END included, renders gridViewEnd.vm.
    if(_renderType.equals(RENDER_TYPE_START))
    {
      template = RendererTemplateFactory.getInstance().loadTemplate("/grid/gridViewStart.vm");
      
      template.setParameter("elementId", _elementId);
      template.setParameter("align", _align);
    }
    else if(_renderType.equals(RENDER_TYPE_TEMPLATE))
    {
      template = RendererTemplateFactory.getInstance().loadTemplate("/grid/gridViewTemplate.vm");
      
      String _minRowsExceeded = LocalizationUtil.getBundleString("grid", "min.rows.exceeded");
      String _maxRowsExceeded = LocalizationUtil.getBundleString("grid", "max.rows.exceeded");
      String _minColumnsExceeded = LocalizationUtil.getBundleString("grid", "min.columns.exceeded");
      String _maxColumnsExceeded = LocalizationUtil.getBundleString("grid", "max.columns.exceeded");
      
      template.setParameter("identifier", _identifier);
      template.setParameter("isReadOnly", _isReadOnly);
      template.setParameter("colListSize", _colListSize);
      template.setParameter("rowListSize", _rowListSize);
      template.setParameter("minRows", _minRows);
      template.setParameter("maxRows", _maxRows);
      template.setParameter("minColumns", _minColumns);
      template.setParameter("maxColumns", _maxColumns);
      template.setParameter("minRowsExceeded", _minRowsExceeded);
      template.setParameter("maxRowsExceeded", _maxRowsExceeded);
      template.setParameter("minColumnsExceeded", _minColumnsExceeded);
      template.setParameter("maxColumnsExceeded", _maxColumnsExceeded);
      template.setParameter("rowTemplateEditHtml", _rowTemplateEditHtml);
      template.setParameter("columnTemplateEditHtml", _columnTemplateEditHtml);
      template.setParameter("cellTemplateEditHtml", _cellTemplateEditHtml);
      template.setParameter("rowTemplateTitle", _rowTemplateTitle);
      template.setParameter("columnTemplateTitle", _columnTemplateTitle);
      template.setParameter("align", _align);
    }
    else if (_renderType.equals(RENDER_TYPE_COL_HEADER)) {
        template = RendererTemplateFactory.getInstance().loadTemplate("/grid/gridViewColumnHeaders.vm");
        
        template.setParameter("identifier", _identifier);
        template.setParameter("isReadOnly", _isReadOnly);
        template.setParameter("colListSize", _colListSize);
        // A missing add-column label is replaced by an empty string and stored back in the field,
        // so later renders of the same instance also see the empty string.
        if (_addColumnLabel == null) {
          _addColumnLabel = "";
        } 
        template.setParameter("addColumnLabel", _addColumnLabel);
        template.setParameter("columnLabel", _columnLabel);
        template.setParameter("rowLabel", _rowLabel);
        template.setParameter("columnElementsHtml", _columnElementsHtml);
        template.setParameter("align", _align);
    } else {
        template = RendererTemplateFactory.getInstance().loadTemplate("/grid/gridViewEnd.vm");
        
        template.setParameter("identifier", _identifier);
        template.setParameter("isReadOnly", _isReadOnly);
        template.setParameter("colListSize", _colListSize);
        template.setParameter("rowLabel", _rowLabel);
        template.setParameter("align", _align);
    }    
    template.evaluate(w);
  }
}
