package blackboard.servlet.tags;

import blackboard.persist.metadata.PropertyAttributeDefinition;
import blackboard.persist.metadata.service.EntityTypeRegistryFactory;
import blackboard.platform.attributelist.AttributeColumnDefinition;
import blackboard.platform.attributelist.AttributeList;
import blackboard.platform.attributelist.AttributeListException;
import blackboard.platform.attributelist.AttributeListItem;
import blackboard.platform.attributelist.AttributeListModel;
import blackboard.platform.attributelist.ListId;
import blackboard.platform.attributelist.service.AttributeListManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.security.EscapeUtility;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.attributelist.AttributeColumnViewDefinition;
import blackboard.servlet.attributelist.AttributeListCellRenderer;
import blackboard.servlet.attributelist.AttributeListItemComparator;
import blackboard.servlet.attributelist.AttributeListTagUtils;
import blackboard.servlet.attributelist.AttributeListViewRenderer;
import blackboard.servlet.attributelist.AttributeRenderer;
import blackboard.servlet.attributelist.CellIndex;
import blackboard.servlet.attributelist.ColumnViewDefinition;
import blackboard.servlet.attributelist.ColumnViewProperties;
import blackboard.servlet.attributelist.InlineAttributeColumnViewDefinition;
import blackboard.servlet.attributelist.InlineColumnViewDefinition;
import blackboard.servlet.attributelist.InlineRenderer;
import blackboard.servlet.data.ngui.ListElementMetadata;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererDelegate;
import blackboard.servlet.renderer.ngui.list.ListActionBarRenderer;
import blackboard.servlet.renderer.ngui.list.ListComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.list.ListContextMenuRenderer;
import blackboard.servlet.renderer.ngui.list.ListOptionElementHeaderRenderer;
import blackboard.servlet.renderer.ngui.list.ListOptionsRenderer;
import blackboard.servlet.tags.ngui.BasePageTag;
import blackboard.util.ExceptionUtil;
import blackboard.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Tag that renders a table based on AttributeListItem objects
 * that exist in an AttributeListModel. Each AttributeListItem represents a single row in the table,
 * and each row contains a set of columns based on the AttributeList definition and the set of
 * AttributeColumnDefinitions. An AttributeColumnDefinition describes a single column of table data, and
 * contains an AttributeDefinition that defines the attribute that this column contains. Each cell
 * value can be retrieved on a column-by-column basis from each AttributeListItem.
 */
@SuppressWarnings({ "unchecked", "rawtypes", "serial" })
public class AttributeListTag extends BodyTagSupport implements ListComponentRendererDelegate,
        ContextMenuRendererDelegate {
    /** Serial version UID for this class. */

    private static final long serialVersionUID = 3256727268884756789L;

    /** The name in page scope used to hold the current row. */
    private static final String DEFAULT_ROW_OBJ_NAME = "_row";

    /** The name in page scope used to hold the current column. */
    private static final String DEFAULT_COL_OBJ_NAME = "_col";

    /** The name in page scope used to hold the current cell value. */
    private static final String DEFAULT_CELL_OBJ_NAME = "_cell";

    /** Prefix of the user data attribute names that keep the list state */
    private static final String ATTRIBUTE_NAME_BASE = "AttributeList_";

    /** The number of rows per page to show by default if not specified in the tag */
    private static final int DEFAULT_ROWS_PER_PAGE = 25;

    /**
     * *********************************************************************************************
     * ******************************** INSTANCE VARIABLES *************
     * *********************************************************************************************
     */

    // ------------------ Description: List description above table ------------------------------
    private String _description = null;

    // ------------------ ListId: Interface declaration for identifying a particular Inventory list
    // instance ----------
    private final String _uniqueListId = "listContainer";
    private transient ListId _listId = null; // Unique id for the list instance

    // --------------- RowsPerPage: Number of rows per page to show. Default is 25 --------------------------------
    private int _rowsPerPage = DEFAULT_ROWS_PER_PAGE;

    // ---------------- Initial sort column name: The column to sort on by default if the user
    // hasn't sorted on anything yet. -----------------------
    private String _initialSortColumn = null; // Default initial sort column - can specify this
    // in the tag, otherwise the first column is used.

    // ---------------- EncodeParameters: Passed on to the list renderer -------------------------
    private boolean _encodeParameters = true;

    // ---------------- Top level data model ---------------------------------------------------------------------
    private transient AttributeListModel _model;

    // --------------- DisplaySortHeader: Whether the rows are sorted by the selected column.--------------
    private boolean _displaySortHeader = true;

    // ---------------- Breadcrumb bar, refresh and paging-edit options passed to the renderers ----------------------------
    private boolean _displayBreadcrumbBar = true;
    private boolean _allowRefresh = false;
    private String _refreshUrl = null;
    private boolean _allowEditPaging = true;

    // ------------- Sort URL: Base URL of page (including query string) that will be used to
    // generate sort links in the list's column ----------------------------------------
    // headers. The tag looks for these request parameters:
    // * sortCol - the name of the column from the attribute list definition and column view
    // definition
    // * sortDir - the direction to order the sort; either "ASCENDING" or "DESCENDING"
    private String _baseSortUrl = null;

    // -----------------HorizCellAlign and VertCellAlign: Default alignment of the cells -------------------------
    private String _hAlign = null;
    private String _vAlign = null;

    // -------------- Start, end page index and rows per page:
    // ---------------------------------------------------------------------------
    // These values are used for keeping track of the rows that we're going to show.
    // The StartPageIndex variable can be set programmatically or in the tag in case the user wants
    // to begin at some row other than the start. The end index is calculated from the start index
    // and the number of rows per page; a negative number of rows per page shows all rows.
    private int _startPageIndex = 0;
    private int _internalStartPageIndex = -1;
    private int _internalEndPageIndex = 0;
    private int _internalRowsPerPage = -1;

    // ---------------- "Customize" button support in list renderer: Whether to display the
    // "customize list" button, and its href, target and title -----------------
    private boolean _displayCustomizeButton = true;
    private String _href = null;
    private String _target = null;
    private String _title = null;

    // ---------------- Object scoping: Variable names to use for row, column, and cell data
    // pushed to lower levels ---------------------------------
    private String _rowObj = DEFAULT_ROW_OBJ_NAME;
    private String _colObj = DEFAULT_COL_OBJ_NAME;
    private String _cellObj = DEFAULT_CELL_OBJ_NAME;

    // ----------------- List label: For setting a label over the table.
    private String _listLabel = null;

    // ================ No results message =====================================================
    // If the list is empty, show this text
    private String _noResultsMessage = null;

    private boolean _alwaysDisplayHeaders = false;

    // ---------------------- Internal Variables.
    // ----------------------------------------------------------------------------------
    private boolean _hasContextMenu = false;
    transient AttributeList _list = null;

    // --------------------- Columns for keeping track of sections of control/data columns
    // ---------------------------------
    private int _startControlRegionLimit = -1;
    private int _dataRegionLimit = -1;

    // --------------------- Current row and column pointers for keeping track of our iteration
    // into the body evaluation sections -------------------
    private int _currentRowIndex = -1;
    private int _currentColumnIndex = -1;

    // ------------------------ Sorting - can be sorted by one column at a time.
    // --------------------------------------------------------------
    private String _sortColumn = null;
    private String _sortDirection = null;

    // Temporary list of columns extracted from model
    private List<AttributeColumnDefinition> _columns;

    // Keep track of the column definitions we have by key so we can easily find them.
    private final HashMap<String, AttributeColumnDefinition> _columnsMap = new HashMap<>();

    // Describes how each column is rendered, in display order.
    private final ArrayList<ColumnViewDefinition> _columnViewDefs = new ArrayList<>();

    /** Stores the values produced by body evaluation, keyed by row and column */
    private final HashMap<CellIndex, String> _cellValueMatrix = new HashMap<>();

    // ---------------------- Internal column renderer mapping
    // -------------------------------------------------------------
    // Columns whose cells are rendered inline by the tag body.
    private final HashSet<AttributeColumnDefinition> _inlineRendererColumns = new HashSet<>();
    // Maps individual column definitions to renderers - a default AttributeRenderer is used for those columns not in this structure.
    private final HashMap<AttributeColumnDefinition, AttributeListCellRenderer> _columnRenderers = new HashMap<>();
    private final HashMap<AttributeColumnDefinition, ColumnViewProperties> _columnProperties = new HashMap<>();
    private final HashMap<AttributeColumnDefinition, Comparator<AttributeListItem>> _columnComparators = new HashMap<>();
    private transient ColumnViewProperties _defaultColumnProperties = null;

    private boolean _allowShowAll = false;

    /**
     * JS files to include, keyed by their path.
     */
    private Map<String, String> _jsFiles = new LinkedHashMap<>();
    private List<String> _onLoadJsSnippets = new ArrayList<>();

    private transient ListActionBarRenderer _listActionBarRenderer = null;
    private Map<Integer, ContextMenuRenderer> _contextMenuRendererMap = new HashMap<>();
    private Map<Integer, Boolean> _checkboxRadioMap = new HashMap<>();

    // ================ Logging =====================================================
    static LogService _log = LogServiceFactory.getInstance();

    static final String ROW_INDEX_ATTRIBUTE = "index";

    /**
     * *********************************************************************************************
     * ******************************** IMPLEMENTATION *****************
     * *********************************************************************************************
     */

    /*
     * The tag implementation is structured around the _currentColumnIndex and _currentRowIndex
     * pointers. doStartTag resets the pointers. doAfterBody lays out the list on the first pass and
     * then advances column by column (and row by row) until it reaches a column that needs the body
     * evaluated, or the end of the page. doEndTag renders the list. The user data service keeps
     * track of the sort column, sort direction and results per page.
     */

    @Override
    public void setContextMenuRenderer(ContextMenuRenderer renderer) {
        _hasContextMenu = true;
        // Context menus are only stored once row iteration has begun. During the initial pass they
        // only switch on per-cell body evaluation.
        if (_currentRowIndex >= 0) {
            try {
                ListContextMenuRenderer.checkIsListContextMenuRenderer(renderer);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Keyed by row, so if the same row is evaluated again for each column the last
            // renderer registered wins.
            _contextMenuRendererMap.put(_currentRowIndex, renderer);
        }
    }

    @Override
    public int doStartTag() {
        _log.logInfo("============ AttributeListTag doStartTag");
        int returnCode = EVAL_BODY_BUFFERED;

        // Reset the variables back to their defaults in case this tag is being reused.
        reset();

        try {
            // The scripts are registered before validation, so they are queued even when the list
            // is then skipped.
            addJsFile("/javascript/ngui/inventoryList.js");
            addOnLoadJsSnippet("new list.CheckboxRadioController(\"listContainer\");");
            addOnLoadJsSnippet("new inventoryList.PagingController(\"listContainer\",1,1);");

            if (!validateParameters()) {
                // SKIP_BODY skips the body; doEndTag still runs and prints the registered error.
                returnCode = SKIP_BODY;
            } else {
                _list = AttributeListManagerFactory.getInstance().getList(_listId);

                // Initialize column definitions
                _columns = _model.getColumns();
                if (_columns == null || _columns.size() == 0) {
                    AttributeListTagUtils.registerError("Could not find any columns for this list: " + _listId
                            + ". A list must have at least one column.", null, pageContext);
                    // No columns skips the body, but doEndTag still runs and prints the registered
                    // error.
                    returnCode = SKIP_BODY;
                } else {
                    _defaultColumnProperties = new ColumnViewProperties(_hAlign, _vAlign, false, null, 1.0f,
                            ListElementMetadata.Type.NORMAL, false);

                    // After list customization the stored sort column is dropped, because the
                    // chosen column may no longer be in the list.
                    if (pageContext.getRequest().getParameter("_attrListCustomizationComplete") != null) {
                        UserDataServiceFactory.getInstance().removeValue(getSortColumnAttributeName(),
                                UserDataService.Scope.TEMPORARY);
                    }

                    for (AttributeColumnDefinition column : _columns) {
                        _columnsMap.put(column.getColumnName(), column);

                        // The last column flagged as initial sort wins, and it overrides any
                        // initialSortColumn set on the tag.
                        if (column.isInitialSort()) {
                            _initialSortColumn = column.getColumnName();
                        }
                    }

                    // Falls back to the first model column, which can be one the user is not
                    // allowed to see.
                    if (_initialSortColumn == null) {
                        _initialSortColumn = _columns.get(0).getColumnName();
                    }

                    _sortColumn = getSortByColumn();
                    _sortDirection = getSortDirection();

                    // Set this so doAfterBody knows that this is the initial pass and no data
                    // has been gathered yet.
                    _currentRowIndex = -1;
                    _currentColumnIndex = -1;

                    // Set the row attribute if we have it.
                    if (_rowObj != null && _model.getSize() > 0) {
                        pageContext.setAttribute(_rowObj, _model.getRows().get(0)); // Get the first row just for the scope
                    }

                    // Marks the next doAfterBody as the layout pass.
                    AttributeListTagUtils.setInitialPass(true, pageContext);
                }
            }
        } catch (Throwable e) // Errors are caught as well as exceptions; ThreadDeath is rethrown
        {
            // Catches Throwable so that errors in setup become a displayed message, while
            // ThreadDeath is still rethrown.
            ExceptionUtil.checkForThreadDeath(e);
            AttributeListTagUtils.registerError("Error encountered while initializing list", e, pageContext);
            returnCode = SKIP_BODY;
        }

        return returnCode;
    }

    /**
     * Called by the list body iterator for evaluating the cells in the list table.
     */
    @Override
    public int doAfterBody() {
        _log.logInfo("============ AttributeListTag doAfterBody");

        boolean stop = false;
        int returnCode = SKIP_BODY;
        try {
            // On the initial pass, set up the list.
            if (AttributeListTagUtils.isInitialPass(pageContext)) {
                layoutList();

                // An empty model returns before sorting and paging, so the start and end indexes
                // keep the values set by reset() and the initial-pass flag stays set.
                if (_model.getSize() <= 0) {
                    return SKIP_BODY;
                }

                // Prepare model (sort)
                prepareModel();

                // Work out the rows shown on this page
                determinePagingParameters();

                // Set the _currentRowIndex to be one less than the start index so the next checks pass
                _currentRowIndex = _internalStartPageIndex - 1;

                // The initial pass is done
                AttributeListTagUtils.setInitialPass(false, pageContext);
            }

            String errorText = AttributeListTagUtils.getRegisteredError(pageContext);
            // A registered error from setup or an earlier pass ends the iteration. doEndTag will
            // print it.
            if (errorText != null && errorText.length() > 0) {
                returnCode = SKIP_BODY;
            } else {
                while (!stop) {
                    // Wraps back to column 0 after the last column view definition; with
                    // _currentColumnIndex starting at -1 the first step lands on column 0 and the
                    // row counter then moves to the first row of the page.
                    _currentColumnIndex = (1 + _currentColumnIndex) % _columnViewDefs.size(); // next column

                    // check to see if we've ended the row
                    if (_currentColumnIndex == 0) {
                        _currentRowIndex++;
                    }

                    // check to see if we've ended the list
                    if (_currentRowIndex == _internalEndPageIndex + 1) {
                        returnCode = SKIP_BODY;
                        stop = true;
                    } else {
                        // The body is evaluated for inline columns, and for every column when the list
                        // has a context menu, so that context menus defined in the tag body get registered.
                        if (_hasContextMenu || isBodyEvaluation(_currentColumnIndex)) {
                            _log.logInfo("Invoking body evaluation for [" + _currentRowIndex + ","
                                    + _currentColumnIndex + "]");
                            pageContext.setAttribute(ROW_INDEX_ATTRIBUTE, Integer.valueOf(_currentRowIndex));
                            setupPass(pageContext);
                            returnCode = EVAL_BODY_AGAIN;

                            // Now exit the column loop and return body evaluation
                            stop = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AttributeListTagUtils.registerError("Unknown error encountered while evaluating list tag body", e,
                    pageContext);
            returnCode = SKIP_BODY;
        }

        return returnCode;
    }

    /**
     * The doEndTag takes all of the info gathered during the tag body evaluation and renders
     * the list.
     */
    @Override
    public int doEndTag() {
        _log.logInfo("============ AttributeListTag doEndTag");

        JspWriter out = pageContext.getOut();

        try {
            // Render only if there isn't an error.
            String errorText = AttributeListTagUtils.getRegisteredError(pageContext);
            if (errorText != null && errorText.length() > 0) {
                out.println(errorText);
                return EVAL_PAGE;
            }

            // Without a parent page tag, write the scripts out directly.
            BasePageTag bpt = BasePageTag.getParentPageTag(this);
            // With no parent page tag the scripts and onload snippets are written inline ahead of
            // the list markup.
            if (bpt == null) {
                for (String jsFile : _jsFiles.values()) {
                    out.write(JsResource.include(jsFile));
                }
                if (_onLoadJsSnippets != null && _onLoadJsSnippets.size() > 0) {
                    out.write("<script type=\"text/javascript\">FastInit.addOnLoad( function() {");
                    for (String snippet : _onLoadJsSnippets) {
                        out.write(snippet);
                    }
                    out.write("});</script>");
                }
            }

            // The list body wrapper (table and paging buttons)
            AttributeListViewRenderer listRenderer = new AttributeListViewRenderer();

            listRenderer.render(out, _columnViewDefs, _model, _listLabel, _description, _internalRowsPerPage,
                    _sortColumn, _sortDirection, _baseSortUrl, pageContext.getRequest().getParameterMap(),
                    _encodeParameters, _internalStartPageIndex, _internalEndPageIndex, _allowRefresh, _allowEditPaging,
                    _refreshUrl, _listActionBarRenderer, _contextMenuRendererMap, getNoResultsMessage(),
                    _alwaysDisplayHeaders, _allowShowAll);

            // _list is only set after validation passes. This line is reached only when no error
            // was registered.
            if (_displayCustomizeButton && _list.isCustomizable()) {
                AttributeListCustomizeButtonTag.displayButton(_listId, _href, _title, _target, true,
                        _displayBreadcrumbBar, pageContext);
            }
        } catch (Exception e) {
            AttributeListTagUtils.registerError("Unknown error rendering tag", e, pageContext);
            try {
                out.println(AttributeListTagUtils.getRegisteredError(pageContext));
                return SKIP_PAGE;
            } catch (Exception ex) {
                throw new AttributeListException(
                        "Could not attribute list tag display error; consult log for details");
            }
        } finally {
            // This runs even on the early error return, so state does not leak into a pooled
            // instance.
            reset(); // Don't forget to clean up
        }

        return EVAL_PAGE;
    }

    @Override
    public void addJsFile(String path) {
        try {
            JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
            // When the thread-level include utility is enabled it collects resources for the whole
            // page, and the tag's own maps stay empty.
            if (resourceIncludeUtil.isEnabled()) {
                resourceIncludeUtil.addJsFile(path);
            } else {
                _jsFiles.put(path, path);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void addOnLoadJsSnippet(String snippet) {
        try {
            JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
            if (resourceIncludeUtil.isEnabled()) {
                resourceIncludeUtil.addOnLoadJsSnippet(snippet);
            } else {
                String toAdd = snippet;
                // Appends a semicolon so that snippets concatenated inside one onload function
                // stay separate statements.
                if (!snippet.trim().endsWith(";")) {
                    toAdd = toAdd + ";";
                }
                _onLoadJsSnippets.add(toAdd);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isListActionBarRendererSet() {
        return _listActionBarRenderer != null;
    }

    @Override
    public boolean isListOptionsRendererSet() {
        return true;
    }

    @Override
    public boolean currentRowShowsCheckboxOrRadio() {
        // Rows with no entry count as not showing a checkbox or radio.
        Boolean result = _checkboxRadioMap.get(_currentRowIndex);
        return result != null && result;
    }

    @Override
    public boolean isDisableInteractivity() {
        return false;
    }

    public void setCurrentRowShowsCheckboxOrRadio(boolean shows) {
        // Ignored before row iteration starts, the same as context menu registration.
        if (_currentRowIndex >= 0) {
            _checkboxRadioMap.put(_currentRowIndex, shows);
        }
    }

    @Override
    public void setListActionBarRenderer(ListActionBarRenderer listActionBarRenderer) {
        _listActionBarRenderer = listActionBarRenderer;
    }

    @Override
    public ListActionBarRenderer getListActionBarRenderer() {
        return _listActionBarRenderer;
    }

    @Override
    public void setListOptionsRenderer(ListOptionsRenderer listOptionsRenderer) {
    }

    @Override
    public void addListOptionElementRenderer(String listElementId, String optionElementData) {
    }

    @Override
    public void setListOptionElementHeaderRenderer(ListOptionElementHeaderRenderer renderer) {
    }

    ColumnViewDefinition getCurrentColumn() {
        return _columnViewDefs.get(_currentColumnIndex);
    }

    AttributeListItem getCurrentRow() {
        return (AttributeListItem) _model.getRows().get(_currentRowIndex);
    }

    ColumnViewDefinition.ColumnRegion getCurrentRegion() {
        // Region is decided by index against the limits from setupRegions, so it is only correct
        // after layoutList has sorted _columnViewDefs.
        if (_currentColumnIndex <= _startControlRegionLimit) {
            return ColumnViewDefinition.ColumnRegion.ControlStart;
        }

        // else
        if (_currentColumnIndex <= _dataRegionLimit) {
            return ColumnViewDefinition.ColumnRegion.Data;
        }

        // else
        return ColumnViewDefinition.ColumnRegion.ControlEnd;
    }

    void registerCellValue(String value) {
        _log.logInfo("Registering cell value at [" + _currentRowIndex + "," + _currentColumnIndex + "]: " + value);
        _cellValueMatrix.put(new CellIndex(_currentRowIndex, _currentColumnIndex), value);
    }

    /**
     * Adds a control column whose cells are filled from the tag body.
     */
    void registerControlColumn(String name, String columnHeader, ColumnViewDefinition.ColumnRegion region, int position,
            ColumnViewProperties properties) {
        // Control columns share _cellValueMatrix, so they read whatever the body registered for
        // their row and column index.
        _columnViewDefs.add(new InlineColumnViewDefinition(name, columnHeader, region, null, position, _cellValueMatrix,
                properties, false));
    }

    /**
     * Gets called by the list tag when it sees a tag that contains within it an inline renderer.
     * This method keeps track of which columns are supposed to be inline renderer columns, and
     * registers the given column properties for them.
     * 
     * @param columnNames The columns that will be ranged as inline renderer columns. Column names
     *            should be in the model
     * @param columnProperties Column properties for all the columns that match the columnNames. Can
     *            be null.
     */
    void registerInlineRenderers(List<String> columnNames, ColumnViewProperties columnProperties) {
        // Only takes effect if it is called before layoutList, which means during the initial body
        // pass.
        _inlineRendererColumns.addAll(AttributeListTagUtils.namesToColumnDefinitions(columnNames, _columns));

        if (columnProperties != null) {
            registerColumnProperties(columnNames, columnProperties);
        }
    }

    /**
     * Registers a specific cell renderer for the given columns.
     */
    void registerColumnRenderer(List<String> columns, AttributeListCellRenderer renderer) {
        List<AttributeColumnDefinition> colDefs = AttributeListTagUtils.namesToColumnDefinitions(columns, _columns);
        for (AttributeColumnDefinition column : colDefs) {
            _columnRenderers.put(column, renderer);
        }
    }

    void registerColumnProperties(List<String> columnNames, ColumnViewProperties properties) {
        _log.logInfo("Registering properties for columns " + columnNames + ": " + properties);
        List<AttributeColumnDefinition> columns = AttributeListTagUtils.namesToColumnDefinitions(columnNames, _columns);
        for (AttributeColumnDefinition column : columns) {
            _columnProperties.put(column, properties);
        }
    }

    void registerColumnComparators(List<String> columnNames, Comparator<AttributeListItem> sortComparator) {
        _log.logInfo("Registering comparator for columns [" + columnNames + "]: " + sortComparator);
        List<AttributeColumnDefinition> columns = AttributeListTagUtils.namesToColumnDefinitions(columnNames, _columns);
        for (AttributeColumnDefinition column : columns) {
            _columnComparators.put(column, sortComparator);
        }
    }

    /**
     * This method sets up the delimiting values that indicate which columns are part of the Control
     * and which are part of the Data.
     */
    private void setupRegions() {
        // Counts the leading ControlStart columns and stops at the first other region. If there
        // are none, the limit stays at its initial -1.
        for (int index = 0; index < _columnViewDefs.size(); index++) {
            if (_columnViewDefs.get(index).getRegion() == ColumnViewDefinition.ColumnRegion.ControlStart) {
                _startControlRegionLimit = index;
            } else {
                break;
            }
        }

        // Scans from the end for the last Data column, so everything after it is ControlEnd. If
        // there is no Data column, the limit stays at the -1 that reset() set.
        for (int index = _columnViewDefs.size() - 1; index > _startControlRegionLimit; index--) {
            if (_columnViewDefs.get(index).getRegion() == ColumnViewDefinition.ColumnRegion.Data) {
                _dataRegionLimit = index;
                break;
            }
        }
    }

    /**
     * Puts the current column name, row, column and cell value into page scope for the body evaluation.
     */
    private void setupPass(PageContext pageContext) {
        // set the current one as a pure name so we can allow for convenience tags to get to it.
        AttributeListTagUtils.setCurrentColumnName(_columnViewDefs.get(_currentColumnIndex).getName(), pageContext);

        if (_rowObj != null) {
            pageContext.setAttribute(_rowObj, getCurrentRow());
        }

        // Data columns also expose their column definition and cell value
        if (getCurrentRegion() == ColumnViewDefinition.ColumnRegion.Data) {
            // Data columns are looked up by name in _columnsMap. Control columns have no attribute
            // definition, so _colObj and _cellObj are left unchanged for them.
            AttributeColumnDefinition def = _columnsMap.get(_columnViewDefs.get(_currentColumnIndex).getName());
            if (_colObj != null) {
                pageContext.setAttribute(_colObj, def);
            }

            if (_cellObj != null) {
                // Get the cell value from the data model.
                Object value = this._model.getCellValue(def, _currentRowIndex);
                pageContext.setAttribute(_cellObj, value);
            }
        }
    }

    /**
     * Called by doAfterBody during the initial iteration to sort the model based on the sort column
     * and the desired sorting direction.
     */
    private void prepareModel() {
        if (_displaySortHeader) {
            // Get the parameters we need to do this
            String sortName = _sortColumn;
            String sortDir = _sortDirection;
            // _sortDirection is never null here, because getSortDirection always returns ASCENDING
            // or DESCENDING.
            boolean reverseSort = sortDir.equals("DESCENDING");

            _log.logInfo("Sorting based on column: " + sortName);
            if (sortName != null) {
                AttributeColumnDefinition colDef = _columnsMap.get(sortName);
                if (colDef == null) {
                    _log.logWarning("Could not find the sort-by column: " + sortName);
                } else {
                    Comparator comp = _columnComparators.get(colDef);
                    if (comp == null) {
                        _log.logInfo("Creating default comparator for attribute column ["
                                + colDef.getColumnName() + "]");
                        comp = new AttributeListItemComparator(colDef.getColumnName());
                    }

                    // Always true here, because a default comparator is created when none is
                    // registered.
                    if (comp != null) {
                        if (reverseSort) {
                            // Reverses by negating the result. A comparator returning
                            // Integer.MIN_VALUE would stay negative.
                            comp = new ReverseComparator(comp);
                        }
                        // Sorts the model's row list in place, so the caller's model comes back
                        // reordered.
                        Collections.sort(_model.getRows(), comp);
                    }
                }
            }
        }
    }

    /**
     * Determines how many rows per page to show, and what the start index for the page should be.
     */
    private void determinePagingParameters() {
        UserDataService userDataService = UserDataServiceFactory.getInstance();

        // What is the number of rows per page for this page?
        int resultsPerPage;
        boolean rowsPerPageChanged = false;
        String resultsPerPageParam = this.pageContext.getRequest().getParameter("numResults");
        if (StringUtil.notEmpty(resultsPerPageParam)) {
            try {
                resultsPerPage = Integer.parseInt(resultsPerPageParam);
                // The page size only counts as changed when the request gives a number different
                // from the stored one. With nothing stored the comparison is against 0, so the
                // first explicit size also resets the start index.
                int oldResultsPerPage = userDataService.getInt(getResultsPerAttributeName(),
                        UserDataService.Scope.TEMPORARY, 0);
                rowsPerPageChanged = (resultsPerPage != oldResultsPerPage);
            } catch (Exception e) {
                resultsPerPage = DEFAULT_ROWS_PER_PAGE;
            }
        } else {
            resultsPerPage = userDataService.getInt(getResultsPerAttributeName(),
                    UserDataService.Scope.TEMPORARY, _rowsPerPage);
        }
        // A negative page size means show all rows, so it becomes the model size. Zero falls back
        // to the default of 25. The resolved value is what gets stored for the next request.
        if (resultsPerPage < 0) {
            resultsPerPage = _model.getSize();
        } else if (resultsPerPage == 0) {
            resultsPerPage = DEFAULT_ROWS_PER_PAGE;
        }
        userDataService.setIntIgnoreError(getResultsPerAttributeName(), resultsPerPage,
                UserDataService.Scope.TEMPORARY, false);
        _internalRowsPerPage = resultsPerPage;

        // What is our current start row?
        try {
            String startIndexString = this.pageContext.getRequest().getParameter("startIndex");
            String pageIndexString = this.pageContext.getRequest().getParameter("pageIndex");
            if (StringUtil.notEmpty(pageIndexString)) {
                // pageIndex is 1-based. Example: pageIndex 3 with 25 rows per page gives start
                // index 50. pageIndex takes precedence over startIndex.
                _internalStartPageIndex = (Integer.parseInt(pageIndexString) - 1) * _internalRowsPerPage;
            } else if (StringUtil.notEmpty(startIndexString)) {
                _internalStartPageIndex = Integer.parseInt(startIndexString);
            } else {
                _internalStartPageIndex = userDataService.getInt(getStartIndexAttributeName(),
                        UserDataService.Scope.TEMPORARY, _startPageIndex);
            }
            // A start past the model size, a negative start, or a changed page size all go back to
            // the first row, because the old offset no longer lines up with a page boundary.
            if (_internalStartPageIndex >= _model.getSize() || _internalStartPageIndex < 0 || rowsPerPageChanged) {
                _internalStartPageIndex = 0;
            }
        } catch (NumberFormatException e) {
            // The parameter was invalid. Set start index to 0.
            _internalStartPageIndex = 0;
        }
        userDataService.setIntIgnoreError(getStartIndexAttributeName(), _internalStartPageIndex,
                UserDataService.Scope.TEMPORARY, false);

        // The end index is inclusive. Example: start 50 and 25 per page gives 74, which is then
        // clamped to size - 1 for a shorter model.
        _internalEndPageIndex = _internalStartPageIndex + resultsPerPage - 1;

        if (_internalEndPageIndex >= _model.getSize()) {
            _internalEndPageIndex = _model.getSize() - 1;
        }
        _log.logInfo("startPageIndex: " + _internalStartPageIndex);
        _log.logInfo("endPageIndex: " + _internalEndPageIndex);
        _log.logInfo("rowsPerPage: " + _internalRowsPerPage);
    }

    private String getSortColumnAttributeName() {
        return ATTRIBUTE_NAME_BASE + _listId.getHandle() + "_" + "sortCol";
    }

    private String getResultsPerAttributeName() {
        return ATTRIBUTE_NAME_BASE + _listId.getHandle() + "_" + "numResults";
    }

    private String getSortDirectionAttributeName() {
        return ATTRIBUTE_NAME_BASE + _listId.getHandle() + "_" + "sortDir";
    }

    private String getStartIndexAttributeName() {
        return ATTRIBUTE_NAME_BASE + _listId.getHandle() + "_" + "startIndex";
    }

    /**
     * Get the column being sorted by, or a default column if a sort column has not yet been set.
     * 
     * @return The name of the attribute being sorted by.
     */
    private String getSortByColumn() {
        UserDataService userDataService = UserDataServiceFactory.getInstance();
        // The request value is HTML-escaped before it is stored and looked up, so a column name
        // containing HTML special characters will not match its _columnsMap key.
        String sortCol = EscapeUtility
                .escapeForHTML(pageContext.getRequest().getParameter("sortCol"));
        // A stored value is returned without being written back. Only a request value or the
        // initial default gets persisted.
        if (StringUtil.isEmpty(sortCol)) {
            sortCol = userDataService.getString(getSortColumnAttributeName(),
                    UserDataService.Scope.TEMPORARY, null);
            if (StringUtil.notEmpty(sortCol)) {
                return sortCol;
            }
        }
        if (StringUtil.isEmpty(sortCol)) {
            sortCol = _initialSortColumn;
        }
        userDataService.setStringIgnoreError(getSortColumnAttributeName(), sortCol,
                UserDataService.Scope.TEMPORARY);
        return sortCol;
    }

    /**
     * Get the direction being sorted by. Valid values are "ASCENDING" or "DESCENDING".
     * 
     * @return The direction to sort the list's rows.
     */
    private String getSortDirection() {
        UserDataService userDataService = UserDataServiceFactory.getInstance();
        String sortDir = pageContext.getRequest().getParameter("sortDir");
        if (StringUtil.isEmpty(sortDir)) {
            sortDir = userDataService.getString(getSortDirectionAttributeName(),
                    UserDataService.Scope.TEMPORARY, null);
            if (StringUtil.notEmpty(sortDir)) {
                return sortDir;
            }
        }
        if (StringUtil.isEmpty(sortDir)) {
            sortDir = "ASCENDING";
        } else {
            // Any value other than DESCENDING is treated as ASCENDING, so only those two strings
            // are ever stored.
            sortDir = sortDir.equals("DESCENDING") ? "DESCENDING" : "ASCENDING";
        }
        userDataService.setStringIgnoreError(getSortDirectionAttributeName(), sortDir,
                UserDataService.Scope.TEMPORARY);
        return sortDir;
    }

    /*
     * Given the list of columns, remove the ones the user doesn't have permission to see. Returns
     * the filtered version.
     */
    private static List<AttributeColumnDefinition> getAccessibleColumns(List<AttributeColumnDefinition> cols) {
        List<AttributeColumnDefinition> filteredCols = new ArrayList<>(cols);
        Iterator<AttributeColumnDefinition> iter = filteredCols.iterator();
        while (iter.hasNext()) {
            AttributeColumnDefinition column = iter.next();
            PropertyAttributeDefinition attribute = column.getAttribute();

            // Columns that are not user-visible are always dropped. Secure columns are kept only
            // when the user holds the view entitlement for that entity type's key.
            if (!attribute.isUserVisible()) {
                iter.remove();
            } else if (attribute.isSecure()) {
                String entitlement = "caliper."
                        + EntityTypeRegistryFactory.getInstance().getKey(attribute.getEntityDataType())
                        + ".secure_data.VIEW";
                if (!SecurityUtil.userHasEntitlement(entitlement)) {
                    iter.remove();
                }
            }
        }
        return filteredCols;
    }

    private ColumnViewProperties mergeColumnProperties(ColumnViewProperties defaultProps,
            ColumnViewProperties colProps) {
        ColumnViewProperties props = new ColumnViewProperties(
                (colProps.getHAlign() == null ? defaultProps.getHAlign() : colProps.getHAlign()),
                (colProps.getVAlign() == null ? defaultProps.getVAlign() : colProps.getVAlign()),
                colProps.getNoWrap(),
                (colProps.getWidth() == null ? defaultProps.getWidth() : colProps.getWidth()),
                (colProps.getWeight() == -1.0f ? defaultProps.getWeight() : colProps.getWeight()),
                (colProps.getType() == null ? defaultProps.getType() : colProps.getType()),
                colProps.getIsRowHeader());
        return props;
    }

    private void layoutList() {
        AttributeRenderer defaultAttributeRenderer = new AttributeRenderer();
        List<AttributeColumnDefinition> accessibleColumns = getAccessibleColumns(_columns);

        for (AttributeColumnDefinition column : accessibleColumns) {
            ColumnViewProperties columnProps = _columnProperties.get(column);

            if (columnProps == null) {
                columnProps = _defaultColumnProperties;
            } else {
                columnProps = mergeColumnProperties(_defaultColumnProperties, columnProps);
            }

            ColumnViewDefinition colRenderer = null;
            if (_inlineRendererColumns.contains(column)) {
                colRenderer = new InlineAttributeColumnViewDefinition(column.getColumnName(),
                        ColumnViewDefinition.ColumnRegion.Data, column.getLockType(), column.getPosition(), column,
                        _cellValueMatrix, columnProps, column.isSortable());
            } else {
                AttributeListCellRenderer renderer = _columnRenderers.get(column);
                if (renderer == null) {
                    renderer = defaultAttributeRenderer;
                }

                colRenderer = new AttributeColumnViewDefinition(column.getColumnName(),
                        ColumnViewDefinition.ColumnRegion.Data, column.getLockType(), column.getPosition(), column,
                        renderer, columnProps, column.isSortable());
            }

            _columnViewDefs.add(colRenderer);
        }

        apportionColumnWidths(_columnViewDefs);
        // The sort runs after widths are set, and the list must end up in region order because
        // setupRegions and getCurrentRegion assume contiguous ControlStart, Data, ControlEnd
        // blocks.
        Collections.sort(_columnViewDefs, new ColumnComparator());
        setupRegions();
    }

    private void apportionColumnWidths(List<ColumnViewDefinition> list) {
        float weightSum = 0.0f;
        for (ColumnViewDefinition col : list) {
            weightSum += col.getColumnProperties().getWeight();
        }

        // A data column that sets no weight takes the default weight 1.0f. Example: weight 3 beside
        // one default column gives 75% and 25%. A zero sum divides to infinity or NaN.
        float base = 100.0f / weightSum;

        for (ColumnViewDefinition col : list) {
            float widthPct = base * col.getColumnProperties().getWeight();
            // The cast truncates the percentage, so the widths can add up to less than 100.
            // Example: 3 equal weights give 33% each, 99% in total.
            col.getColumnProperties().setWidth(String.valueOf((int) widthPct) + "%");
        }
    }

    // Only inline-rendered columns need the tag body evaluated.
    private boolean isBodyEvaluation(int columnIndex) {
        ColumnViewDefinition renderer = _columnViewDefs.get(columnIndex);
        return renderer instanceof InlineRenderer;
    }

    /**
     * Resets the internal state so the tag can be reused. Called from doStartTag and doEndTag.
     * This does not reset the tag attributes (or clear the error registry in page scope).
     */
    private void reset() {
        // Clear the registered cell values, inline columns, renderers and properties.
        _cellValueMatrix.clear();
        _inlineRendererColumns.clear();
        _columnRenderers.clear();
        _columnProperties.clear();

        // Reset column defs.
        _columnViewDefs.clear();
        _columnsMap.clear();
        _startControlRegionLimit = -1;
        _dataRegionLimit = -1;

        // Reset possible ugliness caused by previously set display attributes
        _internalStartPageIndex = 0;
        _internalEndPageIndex = 0;
        // The end index of 0 set here is only replaced by paging. An empty model skips paging, so
        // these defaults reach the renderer.
        _internalRowsPerPage = DEFAULT_ROWS_PER_PAGE;

        _hasContextMenu = false;

        _listActionBarRenderer = null;
        // New collections are created rather than cleared, so a renderer that still holds the old
        // map is not changed under it.
        _jsFiles = new LinkedHashMap<>();
        _onLoadJsSnippets = new ArrayList<>();

        _contextMenuRendererMap = new HashMap<>();
        _checkboxRadioMap = new HashMap<>();
    }

    /**
     * Orders ColumnViewDefinitions by region first, then lock type, then position.
     */
    private static class ColumnComparator implements Comparator<ColumnViewDefinition>, Serializable {
        /** Serial version UID for this class. */
        private static final long serialVersionUID = -3781030860291062274L;

        @Override
        public int compare(ColumnViewDefinition col1, ColumnViewDefinition col2) {
            if (col1.getRegion() == col2.getRegion()) {
                if (col1.getLockType() == col2.getLockType()) {
                    // Subtracting positions and ordinals is safe from overflow only while the
                    // values stay small, which holds for ordinals and for typical position
                    // numbers.
                    return col1.getPosition() - col2.getPosition();
                } else {
                    return col1.getLockType().ordinal() - col2.getLockType().ordinal();
                }
            } else {
                return col1.getRegion().ordinal() - col2.getRegion().ordinal();
            }
        }
    }

    /**
     * Validate the parameters like model and list id and display an error message if we have
     * anything wrong.
     * 
     * @return True if the parameters are valid.
     */
    private boolean validateParameters() {
        boolean valid = false;

        if (_model == null) {
            AttributeListTagUtils
                    .registerError(
                            "The given model is null. You must provide a valid model object, though it may be empty.",
                            null, pageContext);
        } else if (_listId == null) {
            AttributeListTagUtils.registerError(
                    "The list id is null. You must provide a valid list id.", null, pageContext);
        } else {
            valid = true;
        }

        return valid;
    }

    private String getNoResultsMessage() {
        // The renderer always receives a non-null message.
        return _noResultsMessage == null ? "" : _noResultsMessage;
    }

    /**
     * A utility class for sorting in reverse order
     */
    private static class ReverseComparator implements Comparator<Object> {
        private final Comparator<Object> _c;

        @SuppressWarnings("hiding")
        public ReverseComparator(Comparator<Object> c) {
            _c = c;
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Negation keeps ties as ties, so the stable sort keeps equal rows in their original
            // order.
            return (-1) * _c.compare(o1, o2);
        }
    }

    /*
     *****************************************
     * SETTERS FOR THE ATTRIBUTES *
     *****************************************
     */
    public void setListId(ListId id) {
        _listId = id;
    }

    /*
     * Parameterized list name: Allow users to change the iteration variables from "cell, row, and
     * column" to whatever they want.
     */
    public void setCellObj(String obj) {
        _cellObj = obj;
    }

    public void setColObj(String obj) {
        _colObj = obj;
    }

    public void setRowObj(String obj) {
        _rowObj = obj;
    }

    /*
     * Setting the default alignment attributes
     */
    public void setHalign(String align) {
        _hAlign = align;
    }

    public void setValign(String align) {
        _vAlign = align;
    }

    /*
     * Sort link and encoding options
     * -----------------------------------------
     */
    public void setSortUrl(String sortUrl) {
        _baseSortUrl = sortUrl;
    }

    public void setEncodeParameters(boolean parameters) {
        _encodeParameters = parameters;
    }

    public void setInitialSortColumn(String sortColumn) {
        _initialSortColumn = sortColumn;
    }

    /*
     * Data setter
     * -----------------------------------------------------------------------------------------------
     */
    public void setModel(AttributeListModel model) {
        _model = model;
    }

    /*
     * Custom paging settings
     * --------------------------------------------------------------------------------------------
     */
    public void setRowsPerPage(int perPage) {
        _rowsPerPage = perPage;
    }

    /*
     * Sort settings - sorting can be turned off
     * --------------------------------------------------------------------------
     */
    public void setDisplaySortHeader(boolean sortHeader) {
        _displaySortHeader = sortHeader;
    }

    /*
     * List label
     * -----------------------------------------------------------------------------------------------
     */
    public void setListLabel(String label) {
        _listLabel = label;
    }

    /*
     * Start page index.
     * ------------------------------------------------------------------------------------------
     */
    public void setStartPageIndex(int index) {
        _startPageIndex = index;
    }

    /*
     * Customize button settings
     * --------------------------------------------------------------------------------------------
     */
    public void setDisplayCustomizeButton(boolean customizeButton) {
        _displayCustomizeButton = customizeButton;
    }

    public void setHref(String _href) {
        this._href = _href;
    }

    public void setTarget(String _target) {
        this._target = _target;
    }

    public void setTitle(String _title) {
        this._title = _title;
    }

    /*
     * No results message
     * --------------------------------------------------------------------------------------------
     */
    public void setNoResultsMessage(String message) {
        _noResultsMessage = message;
    }

    public void setAlwaysDisplayHeaders(boolean display) {
        _alwaysDisplayHeaders = display;
    }

    public void setDisplayBreadcrumbBar(boolean show) {
        _displayBreadcrumbBar = show;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public void setAllowEditPaging(boolean allow) {
        _allowEditPaging = allow;
    }

    public void setAllowRefresh(boolean allow) {
        _allowRefresh = allow;
    }

    public void setRefreshUrl(String refreshUrl) {
        _refreshUrl = refreshUrl;
    }

    public void setAllowShowAll(boolean allow) {
        _allowShowAll = allow;
    }
}
