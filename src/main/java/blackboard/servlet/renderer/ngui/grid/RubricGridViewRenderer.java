package blackboard.servlet.renderer.ngui.grid;

import blackboard.persist.Id;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.util.TagUtil;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renders one of four parts of the rubric grid, chosen by the render type. Each constructor fills
 * only the fields its own part reads, and every other field keeps its default of false, 0 or null.
 * The same renderer can be rendered more than once, but render may change label fields along the
 * way.
 */
public class RubricGridViewRenderer extends BaseRenderer
{
  /**
   * Render type values compared in render. START, END and CONTROL_BAR each select their own
   * template, and any other value renders column headers.
   */
  public static final String RENDER_TYPE_START = "START";
  public static final String RENDER_TYPE_END = "END";
  public static final String RENDER_TYPE_COL_HEADER = "COL_HEADER";
  public static final String RENDER_TYPE_CONTROL_BAR = "CONTROL_BAR";

  private final String _renderType;
  private final boolean _isReadOnly;
  private boolean _isNumeric;
  private boolean _isNumericRange;
  private boolean _isPercentage;
  private boolean _isPercentageRange;
  private boolean _isShowCriteriaWeight;
  private final String _identifier;
  private String _gridViewStartHtml;
  private String _addRowLabel;
  /**
   * Column span for the grid footer, computed by the caller. For example, 4 columns give 5.
   */
  private int _colListSizePlusOne;
  private float _maxPoints;
  /**
   * Only the column-header template reads this value.
   */
  private int _colListSize;
  private String _addColumnLabel;
  private String _columnLabel;
  private String _rowLabel;
  private String _columnElementsHtml;

  /**
   * RubricGridViewRenderer - constructor for rendering the RUBRIC GRID VIEW STAT
   * which is the area from which the row elements get appended to.
         *
   * @param renderType is the RUBRIC GRID VIEW STAT
   * @param isReadOnly is true if this grid is read only
   * @param identifier is a unique identifier string
   * @param isNumeric is true if this grid represents numeric rubric types
   * @param isNumericRange is true if this grid represents numeric range rubric types
   * @param isPercentage is true if this grid represents percentage rubric types
   * @param isPercentageRange is true if this grid represents percentage range rubric types
   * @param gridViewStartHtml is the gridView components to be rendered
   */
  public RubricGridViewRenderer( String renderType,
      boolean isReadOnly, String identifier, boolean isNumeric, boolean isNumericRange, boolean isPercentage, boolean isPercentageRange, String gridViewStartHtml )
  {
    _renderType = renderType;
    _isReadOnly = isReadOnly;
    _identifier = identifier;
    _isNumeric = isNumeric;
    _isNumericRange = isNumericRange;
    _isPercentage = isPercentage;
    _isPercentageRange = isPercentageRange;
    _gridViewStartHtml = gridViewStartHtml;
  }

  /**
   * RubricGridViewRenderer - constructor for rendering the RUBRIC GRID VIEW END STAT
   * which is the area before the row element is appended. This section renders the "Add a row"
   * button, grid footer, and the closing html tag.
         *
   * @param renderType is the RUBRIC GRID VIEW END STAT
   * @param isReadOnly is true if this grid is read only
   * @param identifier is a unique identifier string
   * @param addRowLabel is used for the Add a Row button label
   * @param colListSizePlusOne is used for computing colspan for the grid footer
   * @param maxPoints is the maximum number of possible points in this rubric grid
   */
  public RubricGridViewRenderer( String renderType,
      boolean isReadOnly, String identifier, String addRowLabel, int colListSizePlusOne, float maxPoints )
  {
    _renderType = renderType;
    _isReadOnly = isReadOnly;
    _identifier = identifier;
    _addRowLabel = addRowLabel;
    _colListSizePlusOne = colListSizePlusOne;
    _maxPoints = maxPoints;
  }

  /**
   * RubricGridViewRenderer - constructor for rendering the RUBRIC GRID VIEW COL HEADER STAT
   * which is the topmost area in the grid which contains the add to left, add to right, and
   * delete buttons, as well as the column elements.
         *
   * @param renderType is the RUBRIC GRID VIEW COL HEADER STAT
   * @param isReadOnly is true if this grid is read only
   * @param identifier is a unique identifier string
   * @param colListSize is size of the the column list
   * @param addColumnLabel is the label for the Add Criteria button used on the topmost section of the grid
   * @param columnLabel is the label to use on the colHeaders
   * @param rowLabel is the label to use for grid row labels
   * @param columnElementsHtml is the html to use for the column headers
   * @param isNumeric is true if this grid represents numeric rubric types
   * @param isNumericRange is true if this grid represents numeric range rubric types
   * @param isPercentage is true if this grid represents percentage rubric types
   * @param isPercentageRange is true if this grid represents percentage range rubric types
   */
  public RubricGridViewRenderer( String renderType,
      boolean isReadOnly, String identifier, int colListSize, String addColumnLabel, String columnLabel,
      String rowLabel, String columnElementsHtml,
      boolean isNumeric, boolean isNumericRange, boolean isPercentage, boolean isPercentageRange )
  {
    _renderType = renderType;
    _isReadOnly = isReadOnly;
    _identifier = identifier;
    _colListSize = colListSize;
    _addColumnLabel = addColumnLabel;
    _isNumeric = isNumeric;
    _isNumericRange = isNumericRange;
    _isPercentage = isPercentage;
    _isPercentageRange = isPercentageRange;
    _columnLabel = columnLabel;
    _rowLabel = rowLabel;
    _columnElementsHtml = columnElementsHtml;
  }

  /**
  * RubricGridViewRenderer - constructor for rendering the RUBRIC GRID VIEW CONTROL BAR STAT
  * which is the area that contains the grid control bar, ie. row and column settings.
  *
  * @param   renderType the RUBRIC GRID VIEW CONTROL BAR STAT
  * @param   isReadOnly is true if this grid is read only
  * @param   identifier is a unique identifier string
  * @param   isNumeric is true if this grid represents numeric rubric types
  * @param   isNumericRange is true if this grid represents numeric range rubric types
  * @param   isPercentage is true if this grid represents percentage rubric types
  * @param   isPercentageRange is true if this grid represents percentage range rubric types
  * @param   isShowCriteriaWeight is true if weight setting should be shown in control bar
  */
  public RubricGridViewRenderer( String renderType,
      boolean isReadOnly, String identifier, String addColumnLabel,
      boolean isNumeric, boolean isNumericRange, boolean isPercentage, boolean isPercentageRange, boolean isShowCriteriaWeight )
  {
    _renderType = renderType;
    _isReadOnly = isReadOnly;
    _identifier = identifier;
    _addColumnLabel = addColumnLabel;
    _isNumeric = isNumeric;
    _isNumericRange = isNumericRange;
    _isPercentage = isPercentage;
    _isPercentageRange = isPercentageRange;
    _isShowCriteriaWeight = isShowCriteriaWeight;
  }

  /**
   * Render the html for the rubric grid view based on the render type
   */
  @Override
      public void render( Writer w )
  {
    RendererTemplate template = null;
    // The alignment is resolved once for the inverse relative direction and passed to whichever
    // template is chosen.
    String _align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);

    // A null render type throws here. Any value other than START, END or CONTROL_BAR falls through
    // to the column-header branch, so COL_HEADER is never compared and an unknown or misspelled
    // type renders column headers.
    if ( _renderType.equals( RENDER_TYPE_START ) )
    {

      template = RendererTemplateFactory.getInstance().loadTemplate( "/grid/rubricGridViewStart.vm" );

      String _outcomeSelectionText = LocalizationUtil.getBundleString( "rubrics", "outcome.selection.text" );
      String rangeText = LocalizationUtil.getBundleString( "rubrics", "range.text" );
      String pointText = LocalizationUtil.getBundleString( "rubrics", "points.text" );
      String percentageText = LocalizationUtil.getBundleString( "rubrics", "percentage.text" );
      String percentageRangeText = LocalizationUtil.getBundleString( "rubrics", "percentage.range.text" );

      template.setParameter( "isReadOnly", _isReadOnly );
      template.setParameter( "identifier", _identifier );
      template.setParameter( "isNumeric", _isNumeric );
      template.setParameter( "isNumericRange", _isNumericRange );
      template.setParameter( "isPercentage", _isPercentage );
      template.setParameter( "isPercentageRange", _isPercentageRange );
      template.setParameter( "outcomeSelectionText", _outcomeSelectionText );
      template.setParameter( "pointText", pointText );
      template.setParameter( "rangeText", rangeText );
      template.setParameter( "percentageText", percentageText );
      template.setParameter( "percentageRangeText", percentageRangeText );
      template.setParameter( "gridViewStartHtml", _gridViewStartHtml );
      template.setParameter( "align", _align );

    } else
    {
      if ( _renderType.equals( RENDER_TYPE_END ) )
      {

        template = RendererTemplateFactory.getInstance().loadTemplate( "/grid/rubricGridViewEnd.vm" );

        // The total sentence wraps the point value in a span whose id is the identifier plus
        // "totnum". For example, identifier "g1" and maxPoints 10 give "<span
        // id='g1totnum'>10.0</span>", because the float is concatenated in its Java form.
        String _gridTotalText = LocalizationUtil.getBundle( "rubrics" ).getString( "grid.total.text.authoring", "<span id='" + _identifier + "totnum'>" + _maxPoints + "</span>" );
        // The weight total starts as "-" inside a span whose id is the identifier plus
        // "totweight".
        String _gridTotalWeightText = LocalizationUtil.getBundle( "rubrics" ).getString( "grid.total.weight.text", "<span id='" + _identifier + "totweight'>-</span>" );

        String submit = LocalizationUtil.getBundleString( "common", "action.submit" );
        String cancel = LocalizationUtil.getBundleString( "common", "action.cancel" );

        String moveRight = LocalizationUtil.getBundleString( "rubrics", "move.right" );
        String moveLeft = LocalizationUtil.getBundleString( "rubrics", "move.left" );
        String moveUp = LocalizationUtil.getBundleString( "rubrics", "move.up" );
        String moveDown = LocalizationUtil.getBundleString( "rubrics", "move.down" );
        String reverseOrder = LocalizationUtil.getBundleString( "rubrics", "rubric.reverse.order" );
        String reorderTitle = LocalizationUtil.getBundleString( "rubrics", "rubric.reorder" );
        String criteriaReorderLabel = LocalizationUtil.getBundleString( "rubrics", "criteria.reorder.label" );
        String itemLabel = LocalizationUtil.getBundleString( "rubrics", "criteria.reorder.items.label" );

        template.setParameter( "submit", submit );
        template.setParameter( "cancel", cancel );

        template.setParameter( "moveRight", moveRight );
        template.setParameter( "moveLeft", moveLeft );
        template.setParameter( "moveUp", moveUp );
        template.setParameter( "moveDown", moveDown );
        template.setParameter( "reverseOrder", reverseOrder );
        template.setParameter( "reorderTitle", reorderTitle );
        template.setParameter( "criteriaReorderLabel", criteriaReorderLabel );
        template.setParameter( "itemLabel", itemLabel );

        template.setParameter( "isReadOnly", _isReadOnly );
        template.setParameter( "identifier", _identifier );
        // The END constructor never sets the four rubric-type flags, so this template always
        // receives false for all of them.
        template.setParameter( "isNumeric", _isNumeric );
        template.setParameter( "isNumericRange", _isNumericRange );
        template.setParameter( "isPercentage", _isPercentage );
        template.setParameter( "isPercentageRange", _isPercentageRange );
        // A null label becomes the empty string so the template never sees null. The field keeps
        // the empty string afterwards.
        if ( _addRowLabel == null )
        {
          _addRowLabel = "";
        }
        template.setParameter( "addRowLabel", _addRowLabel );
        template.setParameter( "colListSizePlusOne", _colListSizePlusOne );
        template.setParameter( "gridTotalText", _gridTotalText );
        template.setParameter( "gridTotalWeightText", _gridTotalWeightText );
        template.setParameter( "maxPoints", _maxPoints );
        template.setParameter( "align", _align );

      } else
      {

        // Render the Control Bar if this is RENDER_TYPE_CONTROL_BAR;
        // otherwise render the Criteria (column) Headers

        if ( _renderType.equals( RENDER_TYPE_CONTROL_BAR ) )
        {

          template = RendererTemplateFactory.getInstance().loadTemplate( "/grid/rubricGridViewControlBar.vm" );

          // setup the control bar
          String rangeText = LocalizationUtil.getBundleString( "rubrics", "range.text" );
          String noPointText = LocalizationUtil.getBundleString( "rubrics", "nopoints.text" );
          String pointText = LocalizationUtil.getBundleString( "rubrics", "points.text" );
          String percentageText = LocalizationUtil.getBundleString( "rubrics", "percentage.text" );
          String percentageRangeText = LocalizationUtil.getBundleString( "rubrics", "percentage.range.text" );
          String rubricTypeText = LocalizationUtil.getBundleString( "rubrics", "grid.rubric.type.text" );
          String weightText = LocalizationUtil.getBundleString( "rubrics", "criteria.weight.text" );
          String addColumn = LocalizationUtil.getBundleString( "rubrics", "rubric.add.column" );
          String addRow = LocalizationUtil.getBundleString( "rubrics", "rubric.add.row" );
          String rowLabel = LocalizationUtil.getBundleString( "rubrics", "grid.row.label" );
          String addRowReceiptMsg = LocalizationUtil.getBundleString( "rubrics", "receipt.row.add" );
          String removeRowReceiptMsg = LocalizationUtil.getBundleString( "rubrics", "receipt.row.remove" );
          String addColumnReceiptMsg = LocalizationUtil.getBundleString( "rubrics", "receipt.column.add" );
          String removeColumnReceiptMsg = LocalizationUtil.getBundleString( "rubrics", "receipt.column.remove" );
          String rowTemplateTitle = LocalizationUtil.getBundleString( "rubrics", "row.default.title" );
          String columnTemplateTitle = LocalizationUtil.getBundleString( "rubrics", "column.default.title" );

          template.setParameter( "isNumeric", _isNumeric );
          template.setParameter( "isNumericRange", _isNumericRange );
          template.setParameter( "showCriteriaWeight", _isShowCriteriaWeight );
          template.setParameter( "isPercentage", _isPercentage );
          template.setParameter( "isPercentageRange", _isPercentageRange );
          template.setParameter( "noPointText", noPointText );
          template.setParameter( "pointText", pointText );
          template.setParameter( "rangeText", rangeText );
          template.setParameter( "percentageText", percentageText );
          template.setParameter( "percentageRangeText", percentageRangeText );
          template.setParameter( "rubricTypeText", rubricTypeText );
          template.setParameter( "weightText", weightText );

          boolean isCourseRubric = false;
          Id courseId = ContextManagerFactory.getInstance().getContext().getCourseId();
          // A course id other than null and the unset id marks the rubric as belonging to a
          // course. Without a course context the template gets false.
          if ( courseId != null && courseId != Id.UNSET_ID )
          {
            isCourseRubric = true;
          } else
          {
            isCourseRubric = false;
          }
          template.setParameter( "isCourseRubric", isCourseRubric );
          template.setParameter( "isReadOnly", _isReadOnly );
          template.setParameter( "identifier", _identifier );
          // The control bar always shows the add-column label from the rubrics bundle. The value
          // passed to the constructor is overwritten here and stays replaced for any later render.
          _addColumnLabel = addColumn;
          _rowLabel = rowLabel;
          
          // template_default* is used for adding the initial row and column. it will be used
          // in the js as the row/column title instead of created on the fly
          template.setParameter( "jsEncodedRowTemplateTitle", JsResource.encode( rowTemplateTitle ) );
          template.setParameter( "jsEncodedColumnTemplateTitle", JsResource.encode( columnTemplateTitle ) );
          
          // Receipt messages are also placed in script and are JS-encoded.
          template.setParameter( "jsEncodedAddRowReceiptMsg", JsResource.encode( addRowReceiptMsg ) );
          template.setParameter( "jsEncodedRemoveRowReceiptMsg", JsResource.encode( removeRowReceiptMsg ) );
          template.setParameter( "jsEncodedAddColumnReceiptMsg", JsResource.encode( addColumnReceiptMsg ) );
          template.setParameter( "jsEncodedRemoveColumnReceiptMsg", JsResource.encode( removeColumnReceiptMsg ) );
       
          // The add-row label here comes from the bundle, not from any constructor field.
          template.setParameter( "addRowLabel", addRow );
          template.setParameter( "addColumnLabel", _addColumnLabel );
          template.setParameter( "align", _align );

        } else // was not START, END or CONTROL_BAR
        {

          // RUBRIC GRID VIEW COL HEADER - this is the topmost area in the grid which
          // contains the add to left, add to right, and delete buttons, as well
          // as the column elements

          template = RendererTemplateFactory.getInstance().loadTemplate( "/grid/rubricGridViewColumnHeaders.vm" );

          String rowLabel = LocalizationUtil.getBundleString( "rubrics", "grid.row.label" );
          String openPanel = LocalizationUtil.getBundleString( "rubrics", "rubric.open.panel" );

          template.setParameter( "isNumeric", _isNumeric );
          template.setParameter( "isNumericRange", _isNumericRange );
          template.setParameter( "isPercentage", _isPercentage );
          template.setParameter( "isPercentageRange", _isPercentageRange );
          template.setParameter( "isReadOnly", _isReadOnly );
          template.setParameter( "identifier", _identifier );
          template.setParameter( "colListSize", _colListSize );

          // The rubrics bundle's row label stands in only when the grid has none of its own (the
          // grid passes "&nbsp;" for none).
          if ( StringUtil.isEmpty( _rowLabel ) || "&nbsp;".equals( _rowLabel ) )
          {
            _rowLabel = rowLabel;
          }
          template.setParameter( "addColumnLabel", _addColumnLabel );
          template.setParameter( "columnLabel", _columnLabel );
          template.setParameter( "rowLabel", _rowLabel );
          template.setParameter( "openPanel", openPanel );
          template.setParameter( "columnElementsHtml", _columnElementsHtml );
          template.setParameter( "align", _align );

        }
      }
    }

    // Every branch assigns a template, so evaluation always runs once render has got past the type
    // check.
    template.evaluate( w );

  }

}
