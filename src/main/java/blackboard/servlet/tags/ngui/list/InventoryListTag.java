package blackboard.servlet.tags.ngui.list;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.security.NonceUtil;
import blackboard.platform.servlet.JspResourceHelper;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.data.activefilter.SearchCriteria;
import blackboard.servlet.data.ngui.ListActionItem;
import blackboard.servlet.data.ngui.ListElementMetadata;
import blackboard.servlet.helper.InventoryListHelper;
import blackboard.servlet.helper.PagedListHelper;
import blackboard.servlet.renderer.ngui.PagedRendererDelegate;
import blackboard.servlet.renderer.ngui.list.ActiveFilterRenderer;
import blackboard.servlet.renderer.ngui.list.InventoryListRenderer;
import blackboard.servlet.renderer.ngui.list.ListComponentRendererDelegate;
import blackboard.servlet.tags.ngui.container.BaseListContainerTag;
import blackboard.servlet.util.PagingInfo;
import blackboard.util.CollectionUtils;
import blackboard.util.ExceptionUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * The "InventoryList Tag" class. Displays a list with optional paging, actionbar or list options.
 */
public class InventoryListTag extends BaseListContainerTag implements ListComponentRendererDelegate, PagedRendererDelegate {
	public static final String ASCENDING = "ASCENDING";
	public static final String DESCENDING = "DESCENDING";
	/**
	 * Name used to refer to the index of the list element object within the
	 * PageContext
	 */
	public static final String INDEX = "index";
	/**
	 * Page attribute name under which the list's session key base is exposed.
	 */
	public static final String SESSION_KEY_BASE = "sessionKeyBase";
	public static final String CURRENT_LIST_VIEW_MODE = "currentListViewMode";
	public static final String SORT_COL_PARAM = "sortCol";
	public static final String SORT_DIR_PARAM = "sortDir";
	/** JS format str used to initialize the drag and drop functionality for list reordering. */
	private static final String DRAG_DROP_INIT_JS_TEMPLATE = "new dragdrop.ListReordering('{0}', '{1}', {2}, '{3}', '{4}', '{5}', '{6}', '{7}', {8});";
	private static final long serialVersionUID = 1L;

	/**
	 * The Sticky data type for the card view.
	 */
	private static final String STICKY_DATA_CARD_VIEW = "view";

	/**
	 * Class name of the items in the list
	 */
	protected String _className;
	/** The collection that corresponds to the list. */
	protected Collection<?> _collection;
	/** description&summary */
	protected String _description = getDefaultTableSummary();
	/** card view description and summary */
	protected String _cardViewDescription = null;

	/**
	 * If this is false then show description as a summary attribute to the table
	 * tag. If this is true, add description as a header. The default is false.
	 */
	protected boolean _showDescriptionAsHeader = false;
	/**
	 * The getter to be called on the collection items to determine the item ID.
	 */
	protected String _itemIdAccessor;
	/**
	 * The getter to be called on the collection items to determine the item name.
	 */
	protected String _itemNameAccessor;
	/** URL used for sorting. */
	protected String _listUrl;

	/** Name to use to access the object in the request in JSP. */
	protected String _objectVar;

	// null leaves the renderer's own setting untouched
	protected Boolean _showTopBottomBars = null;
	protected transient PagingInfo _pagingInfo;
	/** list helper for ListUtil rendering. */
	protected transient InventoryListHelper _listHelper;
	/** var to check if we want the default page related parameters in URL */
	private boolean _includePageParameters = true;
	private String _initialSortCol;
	private String _intialSortBy = ASCENDING;
	private int _recordCount = -1;
	private boolean _enableSelectEntireList = false;
	private boolean _renderAjax = false;
	private String _jsCallbackOnListLoad;
	private boolean _shoppingCart = false;
	private boolean _showAll = false;

	private boolean _displayPagingControls = true;
	private String _url;
	private String _mainTableClass = null;
	private String _outerDivClass = null;
	private boolean _isActiveFilterInitialFocusOnTitleBar = true;
	private boolean _cardViewDefault = false;
	/**
	 * Supplying criteria forces ajax rendering in doStartTag.
	 */
	private transient SearchCriteria _searchCriteria = null;
	protected boolean _showCardView = false;
	protected boolean _canShowCardView = false;
	protected boolean _showCheckboxesOnCards = true;
	private String _wrappingTableClass;
	private String _stickyId = null;
	private List<String> _stickyData = null;
	protected boolean _disableCheckboxRadioOnInitialRendering = false;
	/*
	 * Scopes for storing sticky data
	 */
	public enum StickyDuration {
		/*
		 * Stored as temporary user data.
		 */httpSession,

		/*
		 * Stored as temporary user data, same as httpSession.
		 */
		bbSession,

		/*
		 * Stored as permanent user data.
		 */
		permanent
	}

	private StickyDuration _stickyDuration = null;

	/**
	 * checks whether or not there exists a ListElement list at all to display. An
	 * InventoryList MUST have at least one ListElement, or else it doesn't make
	 * any sense.
	 *
	 * @throws JspException
	 */
	private void checkListElementExists(List<List<String>> listData) throws JspException {
		if (null == listData || listData.isEmpty()) {
			throw new JspException("The InventoryListTag must contain at least one ListElement.");
		}
	}

	/**
	 * checks that exactly one ListElement is set as the row header element.
	 *
	 * @throws JspException
	 */
	protected void checkRowHeaderElement(List<ListElementMetadata> listColumnMetadata) throws JspException {
		// Exactly one column must be the row header. A second one fails at once, and none fails
		// after the loop.
		boolean hasOneRowHeader = false;
		String msg;
		for (ListElementMetadata column : listColumnMetadata) {
			if (column.getIsRowHeader() && !hasOneRowHeader) {
				hasOneRowHeader = true;
			} else if (column.getIsRowHeader() && hasOneRowHeader) {
				msg = "There is more than one ListElement that is set as the row header in the InventoryList. Please set only one ListElement as the row header element.";
				throw new JspException(msg);
			}
		}
		if (!hasOneRowHeader) {
			msg = "The InventoryListTag must contain one ListElement that is set as "
					+ "the row header element. A row header element is the column most "
					+ "representative of the collection of data in a row. See the TLD doc for more information.";
			throw new JspException(msg);
		}
	}

	public Boolean getShowTopBottomBars() {
		return _showTopBottomBars;
	}

	public void setShowTopBottomBars(Boolean showTopBottomBars) {
		_showTopBottomBars = showTopBottomBars;
	}

	@Override
	public boolean currentRowShowsCheckboxOrRadio() {
		return _listHelper.currentRowShowsCheckboxOrRadio();
	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#doAfterBody()
	 */
	@Override
	public int doAfterBody() {
		// Each pass publishes the next row under the objectVar name and INDEX, then asks for the
		// body again until the helper runs out of rows.
		if (_listHelper.hasMoreRows()) {
			Object object = _listHelper.getNextRow();
			int index = _listHelper.getCurrentIndex();
			// set the columnElement and index back in the page context
			pageContext.setAttribute(getObjectVar(), object);
			pageContext.setAttribute(INDEX, Integer.valueOf(index));
			return EVAL_BODY_AGAIN;
		} else {
			return SKIP_BODY;
		}
	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	@Override
	public int doEndTag() throws JspException {
		JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
		// Skipped widgets still go through endTag(), so the per-use state is reset either way.
		if (!resourceIncludeUtil.renderWidget()) {
			return endTag();
		}
		try {
			List<List<String>> listData = _listHelper.getListData();
			List<List<ListElementMetadata>> listColumnMetadata = _listHelper.getColumnMetadata();
			List<ListElementMetadata> listColumnHeaderMetadata = _listHelper.getColumnHeaderMetadata();
			// An empty list renders only its empty message, so the element and row-header checks
			// apply only when there are rows.
			if (CollectionUtils.notEmpty(_collection)) {
				checkListElementExists(listData);
				checkRowHeaderElement(listColumnHeaderMetadata);
			}

			if (_listOptionsRenderer == null) {
				// if you don't attach a ListOptions element, we'll have the default
				// empty ListOptions renderer.
				ListOptionsTag emptyOptionsTag = new ListOptionsTag();
				setListOptionsRenderer(emptyOptionsTag.getRenderer(this));
			}

			if (_optionElementHeaderRenderer != null) {
				_listOptionHeaderTopHtml = _optionElementHeaderRenderer.renderTop();
				_listOptionHeaderBotHtml = _optionElementHeaderRenderer.renderBottom();
			}

			// Without a check box row, let the helper filter the action bar renderer
			if (!_hasCheckBoxRow) {
				_listActionBarRenderer = _listHelper.filterListActionBarRenderer(_listActionBarRenderer);
			}

			// html for list action bar.
			String listActionBarTopHtml = (_listActionBarRenderer == null) ? "" : _listActionBarRenderer.renderTop();
			String listActionBarBottomHtml = (_listActionBarRenderer == null) ? "" : _listActionBarRenderer.renderBottom();

			boolean containsBulkActions = _listActionBarRenderer == null ? false : _listActionBarRenderer.containsBulkActions();

			boolean showPaging = _displayPagingControls;
			boolean showEditPaging = _displayPagingControls;
			// No paging when the whole collection fits on one page
			if (_listHelper.getResultsPerPage() < 0 || _listHelper.getPagedListHelper().getCollectionSize() <= _listHelper.getResultsPerPage()) {
				showPaging = false;
			}

			// paging and sort setup
			String editPaging = "";
			String editPagingTop = "";
			String selectAllOptionHtml = "";
			if (isEnableSelectEntireList()) {
				selectAllOptionHtml = _listOptionsRenderer.renderSelectAllOption();
			}

			String top = _listOptionsRenderer.renderTop(showPaging);
			String bottom = _listOptionsRenderer.renderBot(showPaging);
			if (showEditPaging) {
				editPaging = _listOptionsRenderer.renderEditPaging();
				editPagingTop = _listOptionsRenderer.renderEditPagingTop();
			}

			// register the list's onload scripts and messages
			processOnLoadJsSnippet(resourceIncludeUtil);

			String activeFilter = null;
			String scXml = null;
			if (_searchCriteria != null) {
				ActiveFilterRenderer activeFilterRenderer = new ActiveFilterRenderer(_listId, _isActiveFilterInitialFocusOnTitleBar,
						_searchCriteria);
				scXml = activeFilterRenderer.getScAsXml();
				activeFilter = activeFilterRenderer.render();
			}

			// The card view description replaces the normal one only while the card view is shown
			// and the card description is non-empty.
			String descriptionToUse = _description;
			if (_showCardView && StringUtil.notEmpty(_cardViewDescription)) {
				descriptionToUse = _cardViewDescription;
			}

			InventoryListRenderer renderer = new InventoryListRenderer(_listId, getEmptyMsg(), descriptionToUse, _listHelper.getSortCol(),
					_listHelper.getSortDir(), getSortUrl(), _reorderable, _reorderType, top, bottom, editPaging, editPagingTop,
					listActionBarTopHtml, listActionBarBottomHtml, _listOptionHeaderTopHtml, _listOptionHeaderBotHtml, listColumnHeaderMetadata,
					listColumnMetadata, listData, false, getVelocityTemplate(), activeFilter, scXml, _shoppingCart, containsBulkActions,
					_showDescriptionAsHeader, _emptyMsgCustomClass, selectAllOptionHtml, _showCardView, _canShowCardView, _showCheckboxesOnCards,
					_disableCheckboxRadioOnInitialRendering);
			// A null value leaves the renderer's own default for the top and bottom bars.
			if (_showTopBottomBars != null) {
				renderer.setShowTopBottomBars(_showTopBottomBars);
			}
			// optional css classes for the div around the main table and the tables
			if (_outerDivClass != null) {
				renderer.setOuterDivClass(_outerDivClass);
			}
			if (_mainTableClass != null) {
				renderer.setMainTableClass(_mainTableClass);
			}
			if (_wrappingTableClass != null) {
				renderer.setWrappingTableClass(_wrappingTableClass);
			}

			renderer.render(pageContext.getOut());
			return endTag();
		} catch (IOException | RuntimeException ioe) {
			throw new JspException(ioe);
		} finally {
			resourceIncludeUtil.unSetWidgetRenderedInAjax();
		}
	}

	/**
	 * if true, the paging system offers an option to select all items in the
	 * list. Default=false.
	 * 
	 * @return the _enableSelectEntireList
	 */
	public boolean isEnableSelectEntireList() {
		return _enableSelectEntireList;
	}

	/**
	 * @param enableSelectEntireList
	 *            the _enableSelectEntireList to set
	 */
	public void setEnableSelectEntireList(boolean enableSelectEntireList) {
		_enableSelectEntireList = enableSelectEntireList;
	}

	@Override
	public int doStartTag() {
		JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

		// Lists without an explicit id share the id "listContainer", so two such lists on one page
		// get the same DOM ids and the same ajax widget id.
		if (StringUtil.isEmpty(_listId)) {
			_listId = "listContainer";
		}

		// An active filter only works through ajax reloads, so supplying search criteria always
		// switches the list into ajax mode.
		if (_searchCriteria != null) {
			_renderAjax = true;
		}
		// In ajax mode, only the list whose id was requested gets rendered.
		String widgetIdInAjax = JspResourceIncludeUtil.AjaxUtil.getWidgetIdInAjaxMode(request);
		// In an ajax request only the list whose id matches the requested widget id, ignoring
		// case, is marked for rendering. The other lists on the page then see renderWidget()
		// return false and skip their body.
		if (_renderAjax) {
			if (widgetIdInAjax != null) {
				if (_listId.equalsIgnoreCase(widgetIdInAjax)) {
					resourceIncludeUtil.setWidgetIdInAjax(JspResourceIncludeUtil.AjaxUtil.getWidgetIdInAjaxMode(request));
				}
			}
		}
		if (!resourceIncludeUtil.renderWidget()) {
			return SKIP_BODY;
		}
		// This is checked after the render decision, so a list skipped in an ajax request never
		// fails on a missing reorderType.
		if (_reorderable && StringUtil.isEmpty(_reorderType)) {
			throw new IllegalArgumentException("Must specify a label for the type of item being reordered (reorderType).");
		}

		// gracefully hide the list re-ordering controls when list is empty
		if (CollectionUtils.isEmpty(_collection)) {
			_reorderable = false;
		}

		// Shopping cart lists always start with their checkboxes and radios disabled. The shopping
		// cart script enables them on load.
		if (_shoppingCart) {
			_disableCheckboxRadioOnInitialRendering = true;
		}

		// Use overrideShowCardView from the request if passed (and store it if
		// sticky), otherwise load the card view from sticky data
		if (_canShowCardView) {
			String overrideShowCardView = request.getParameter("overrideShowCardView");
			if (StringUtil.notEmpty(overrideShowCardView)) {
				_showCardView = Boolean.valueOf(overrideShowCardView);
				saveCardViewIfSticky();
			} else {
				loadCardViewIfSticky();
			}
		}

		// init() must run after the card view is resolved, because it publishes the view mode to
		// the page.
		init();

		// With an empty or null collection the body is never evaluated, so no row variables are
		// set.
		if (CollectionUtils.notEmpty(_collection)) {
			// set the first column element and index in the request
			Object object = _listHelper.getFirstRow();
			int index = _listHelper.getCurrentIndex();

			pageContext.setAttribute(getObjectVar(), object);
			pageContext.setAttribute(INDEX, Integer.valueOf(index));

			return EVAL_BODY_AGAIN;
		} else {
			return SKIP_BODY;
		}
	}

	/**
	 * test if a particular string is supplied as sticky information
	 *
	 * @param stickyData
	 *            a particular string
	 * @return true if stickyData is supplied to this list as sticky data
	 */
	private boolean isSticky(String stickyData) {
		if (_stickyData != null) {
			return _stickyData.contains(stickyData);
		}
		return false;
	}

	/**
	 * Gets the id to save the card view boolean in UserDataService. Avoid name
	 * conflict using InventoryList.CARD_VIEW
	 */
	private String getCardViewStickyKey() {
		return "InventoryList.CARD_VIEW." + _stickyId;
	}

	/**
	 * Save the current state of card view to UserDataService.
	 */
	private void saveCardViewIfSticky() {
		// doesn't apply if we don't have an id to store
		if (_stickyDuration != null && StringUtil.notEmpty(_stickyId)) {
			// we have an id, check if we have to persist this data
			if (isSticky(STICKY_DATA_CARD_VIEW)) {
				String key = getCardViewStickyKey();
				boolean saved = false;
				switch (_stickyDuration) {
				case httpSession:
				// bbSession is stored in the same TEMPORARY scope as httpSession.
				case bbSession: // this is disregarding BB Session
					// persist the view as temporary user data. Will
					// overwrite any previous settings.
					saved = UserDataServiceFactory.getInstance().setBooleanIgnoreError(key, _showCardView, UserDataService.Scope.TEMPORARY, false);
					break;
				case permanent:
					// persist the view as permanent user data. Will
					// overwrite any previous settings.
					saved = UserDataServiceFactory.getInstance().setBooleanIgnoreError(key, _showCardView, UserDataService.Scope.PERMANENT, false);
					break;
				default:
					break;
				}
				// A failed save is only logged. The chosen view still applies to this request.
				if (!saved) {
					LogServiceFactory.getInstance().logError("Failed to save card state");
				}
			}
		}
	}

	private void loadCardViewIfSticky() {
		// doesn't apply if we don't have an id to store
		if (_stickyDuration != null && StringUtil.notEmpty(_stickyId)) {
			// we have an id, check if this data is persisted
			if (isSticky(STICKY_DATA_CARD_VIEW)) {
				try {
					String key = getCardViewStickyKey();
					// When no value is stored, the view falls back to _cardViewDefault, which is
					// true only after setCardView("default").
					switch (_stickyDuration) {
					case httpSession:
					case bbSession: // this is disregarding BB Session
						_showCardView = UserDataServiceFactory.getInstance().getBoolean(key, UserDataService.Scope.TEMPORARY, _cardViewDefault);
						break;
					case permanent:
						_showCardView = UserDataServiceFactory.getInstance().getBoolean(key, UserDataService.Scope.PERMANENT, _cardViewDefault);
						break;
					default:
						break;
					}
				} catch (Throwable e) {
					ExceptionUtil.checkForThreadDeath(e);
					LogServiceFactory.getInstance().logError("Failed to set card state", e);
				}
			}
		}
	}

	/**
	 * This runs on every exit from doEndTag, so the tag can be reused with clean state.
	 */
	private int endTag() {
		reset();
		return EVAL_PAGE;
	}

	public String getClassName() {
		return _className;
	}

	@Override
	public InventoryListHelper getListHelper() {
		return _listHelper;
	}

	@Override
	public PagedListHelper getPagedListHelper() {
		return _listHelper.getPagedListHelper();
	}

	@Override
	public String getListUrl() {
		return _listUrl;
	}

	public String getObjectVar() {
		return _objectVar;
	}

	/**
	 * Returns the list url without the nonce, paging, sorting, search and ajax
	 * parameters, so that they don't pile up in the sort links. numResults is
	 * removed too when the user requested to show all.
	 * 
	 * @return the sort url
	 */
	private String getSortUrl() {
		// Paging, sort, nonce, search and ajax parameters are stripped so that sort links don't
		// repeat them. SORT_DIR_PARAM is not in the list.
		List<String> parametersToRemove = new ArrayList<String>();
		parametersToRemove.add(NonceUtil.NONCE_KEY);
		parametersToRemove.add("startIndex");
		// we will have to remove the previous "Sort Column Param" so no duplication
		parametersToRemove.add(SORT_COL_PARAM);
		parametersToRemove.add("showAll");
		parametersToRemove.add("pageIndex");
		parametersToRemove.add("searchCriterion");
		parametersToRemove.add("ajaxMode");
		parametersToRemove.add("inline_receipt_message");
		// numResults is dropped only when the user asked to show all, so a sort link does not keep
		// the show-all page size.
		if (_listHelper.getPagedListHelper().hasUserRequestedShowAll((HttpServletRequest) pageContext.getRequest())) {
			parametersToRemove.add("numResults");
		}
		return InventoryListHelper.removeParametersFromUrl(_listUrl, parametersToRemove.toArray(new String[parametersToRemove.size()]));
	}

	/**
	 * Get the velocity template name
	 * 
	 * @return the template path
	 */
	protected String getVelocityTemplate() {
		return "/list/inventoryList.vm";
	}

	/**
	 * Handle anything to do with drag and drop support.
	 * 
	 * @param resourceIncludeUtil
	 */
	protected void handleDragDrop(JspResourceIncludeUtil resourceIncludeUtil) {
		// A reorderable list needs a reordering URL and both item accessors. Missing ones fail in
		// that order.
		if (_reorderable) {
			if (StringUtil.isEmpty(_reorderingUrl)) {
				throw new IllegalArgumentException("reorderingAction must be specified for a reorderable list");
			} else if (StringUtil.isEmpty(_itemIdAccessor)) {
				throw new IllegalArgumentException("reorderableItemIdAccessor must be specified for a reorderable list");
			} else if (StringUtil.isEmpty(_itemNameAccessor)) {
				throw new IllegalArgumentException("reorderableItemNameAccessor must be specified for a reorderable list");
			}

			addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
			addJsFile("/javascript/ngui/dragdrop.js");
			addJsFile("/javascript/cookie.js");

			// The template takes nine arguments in order. The last, the current time in
			// milliseconds, is passed unquoted.
			resourceIncludeUtil.addOnLoadJsSnippet(
					DRAG_DROP_INIT_JS_TEMPLATE,
					new String[] { _listId + "_databody", _listId + "_pageListReorderControls", "true", "tr", "dndHandle", "td", _reorderingUrl,
							_contextParameters, String.valueOf(System.currentTimeMillis()) });

			// add reordering messages with FW
			JspResourceHelper.addDragDropMessages(resourceIncludeUtil, getBundle());
		}
	}

	/**
	 * if there is list action bar and button can be submit, apply submit controller
	 * script.
	 * 
	 * @param listColumnMetadata
	 *            used to see whether this list has checkbox or radio.
	 */
	protected void handleListActionButtonsOnClick(List<ListElementMetadata> listColumnMetadata) {
		// A single RADIO column makes every action bar controller use RADIO. Otherwise CHECKBOX is
		// used.
		ListElementMetadata.Type type = ListElementMetadata.Type.CHECKBOX;
		for (ListElementMetadata metadata : listColumnMetadata) {
			if (metadata.getType() == ListElementMetadata.Type.RADIO) {
				// if we have an instances of "Radio" on a list, then switch all of the
				// checkboxes for "enabling actionBar("Delete, Move, ...") button" and
				// "disabling options" into a "Radio" instance.
				type = ListElementMetadata.Type.RADIO;
				break;
			}
		}
		if (isListActionBarRendererSet()) {
			for (ListActionItem item : _listActionBarRenderer.getListActionItems()) {
				addActionBarControllerJsInst(type, item);
			}
		}
	}

	@Override
	protected void init() {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

		// A new helper is built on each use from the current attributes, so attributes set after
		// this point don't reach it.
		_listHelper = new InventoryListHelper(_collection, _listId, _initialSortCol, _intialSortBy, _objectVar, _itemIdAccessor, _itemNameAccessor,
				request, _recordCount, _showAll, _className, _pagingInfo);

		_listUrl = _listHelper.getListUrl(_url, request, _includePageParameters);

		// The session key base and view mode stay in page scope until reset() removes them.
		pageContext.setAttribute(SESSION_KEY_BASE, _listHelper.getSessionKeyBase());

		// expose the current view mode ("card" or "table") to the tag body
		pageContext.setAttribute(CURRENT_LIST_VIEW_MODE, (_showCardView) ? "card" : "table");
	}

	@Override
	public void recalculateListUrl() {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		_listUrl = _listHelper.getListUrl(_url, request, _includePageParameters);
	}

	public boolean isRenderAjax() {
		return _renderAjax;
	}

	public String getJsCallbackOnListLoad() {
		return _jsCallbackOnListLoad;
	}

	public boolean isShoppingCart() {
		return _shoppingCart;
	}

	@Override
	protected void processOnLoadJsSnippet(JspResourceIncludeUtil resourceIncludeUtil) {
		// Default to -1 in case pagingInfo has not been initialized.
		int totalRecordCount = -1;
		addJsFile("/javascript/ngui/inventoryList.js");
		// Drag and drop, an active filter and the shopping cart all load the same pinned
		// scriptaculous file.
		if (_searchCriteria != null || _shoppingCart) {
			addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
		}

		if (_pagingInfo != null) {
			totalRecordCount = _pagingInfo.getRecordCount();
		}
		BbResourceBundle tagBundle = getBundle();
		if (_renderAjax) {
			addJsFile("/javascript/ngui/activeFilter.js");

			// AJAX MODE. onLoad:
			// Init the list display before the paging controller.
			String listSnippet = String.format("new inventoryList.DisplayController(\"%s\",\"%s\",%d,%d,%b,%d,%d);", _listId,
					JsResource.encode(_listUrl), _listHelper.getResultsPerPage(), _listHelper.getPageIndex(), false,
					PagingInfo.getPageResultsMaxSize(), totalRecordCount);
			addOnLoadJsSnippet(listSnippet);
			// START: the marker text is kept split so it never appears whole in the snippets
			addOnLoadJsSnippet(String.format("inventoryList.LIST_AJAX_MODE_SUFFIX_MARQUEE_TEXT = \"%s\" + \"%s\";", "TEXT--", ">"));
			addOnLoadJsSnippet(String.format("inventoryList.LIST_AJAX_MODE_START_MARQUEE_TEXT = \"%s\" + \"%s\";", "<", "!--START"));
			addOnLoadJsSnippet(String.format("inventoryList.LIST_AJAX_MODE_END_MARQUEE_TEXT = \"%s\" + \"%s\";", "<", "!--END"));
			// END: marker text

			// add error message
			resourceIncludeUtil.addJsBundleMessage(tagBundle, "list.inventory.ajax.mode.error");
			resourceIncludeUtil.addJsBundleMessage(tagBundle, "list.inventory.ajax.mode.list.url.error");

			// add message for active filter's text field
			resourceIncludeUtil.addJsBundleMessage(tagBundle, "active.filter.free.form.text.blank");

			// add message for active filter's save user criterion
			resourceIncludeUtil.addJsBundleMessage(tagBundle, "active.filter.save.default.button.label");
			resourceIncludeUtil.addJsBundleMessage(tagBundle, "active.filter.default.user.criterion.img.title");
			resourceIncludeUtil.addJsBundleMessage(tagBundle, "active.filter.default.user.criterion.save.success.msg");

			// Add the dwr interface script.
			resourceIncludeUtil.addJsFile("/webapps/goal/csdwr/interface/ContentAlignmentDWRFacade");

			// message for the collapse and expand links in active filter.
			BbResourceBundle common = BundleManagerFactory.getInstance().getBundle("common");
			resourceIncludeUtil.addJsBundleMessage(common, "action.collapse");
			resourceIncludeUtil.addJsBundleMessage(common, "action.expand");

			// ajaxmode, searchCriterion
			resourceIncludeUtil.addJsBundleMessage("ajax.mode", "ajaxMode");
			resourceIncludeUtil.addJsBundleMessage("search.criterion", "searchCriterion");
			resourceIncludeUtil.addJsBundleMessage("numResults", "numResults");
			resourceIncludeUtil.addJsBundleMessage("startIndex", "startIndex");
			resourceIncludeUtil.addJsBundleMessage("sortDir", "sortDir");
		}
		// The callback value is called as a function, so for example "myInit" becomes "myInit();".
		if (StringUtil.notEmpty(_jsCallbackOnListLoad)) {
			StringBuilder sb = new StringBuilder();
			sb.append(_jsCallbackOnListLoad);
			sb.append("();");
			addOnLoadJsSnippet(sb.toString());
		}

		String checkboxRadioSnippet;
		List<ListElementMetadata> mds = _listHelper.getColumnHeaderMetadata();
		// The shopping cart takes over the checkbox controller. It applies only when column header
		// metadata exists. Otherwise a bulk action controller gets the select-all state.
		if (_shoppingCart && mds != null && !mds.isEmpty()) {
			// set up the shopping cart
			StringBuilder mdsNamesArray = new StringBuilder("[");
			int lastIndex = mds.size() - 1;
			for (int i = 0; i < mds.size(); i++) {
				// Each column name is wrapped in escaped single quotes, because the array is
				// itself placed inside a single-quoted JS string argument. For example, names a
				// and b give [\'a\',\'b\'].
				mdsNamesArray.append("\\'").append(mds.get(i).getName()).append("\\'");
				if (i != lastIndex) {
					mdsNamesArray.append(',');
				}
			}
			mdsNamesArray.append("]");

			StringBuilder sb = new StringBuilder();

			sb.append("var shoppingCart = drawer.ShoppingCart.getNew('").append(_listId).append("_datatable', '");
			sb.append(mdsNamesArray).append("');");

			// check/uncheck checkbox controller
			sb.append("shoppingCart.checkboxController = new list.CheckboxRadioController(\"").append(_listId).append("\",");
			sb.append("false, false, function( checkbox ) { shoppingCart.onItemSelected ( checkbox ) } );");
			sb.append("shoppingCart.syncListFromDrawer();");

			// Enable the checkbox
			sb.append("inventoryList.enableCheckboxesAndRadioButtons('" + _listId + "', 'selectAll');");
			checkboxRadioSnippet = sb.toString();
		} else {
			// bulk action operation controller
			PagedListHelper plh = _listHelper.getPagedListHelper();
			checkboxRadioSnippet = String.format("new list.CheckboxRadioController(\"%s\", %b, %b);", _listId, plh.isSelectAll(),
					plh.isSelectAllFromList());
		}
		addOnLoadJsSnippet(checkboxRadioSnippet);

		// paging is rendered in two places: top of page (paging) and
		// bottom of page (editPaging).
		String pagingControlSnippet = String.format("new inventoryList.PagingController(\"%s\",%d,%d,%b,%b,%d,%d);", _listId,
				_listHelper.getResultsPerPage(), _listHelper.getPageIndex(), _renderAjax, false, PagingInfo.getPageResultsMaxSize(),
				totalRecordCount);
		addOnLoadJsSnippet(pagingControlSnippet.toString());

		if (_showCardView) {
			String cardControlSnippet = String.format("new inventoryList.CardController(\"%s\", \"%s\", \"%s\");", _listId,
					_checkboxName == null ? "" : _checkboxName, _showCheckboxesOnCards);
			addOnLoadJsSnippet(cardControlSnippet);
		}

		// apply drag and drop controller
		handleDragDrop(resourceIncludeUtil);

		// apply list action controller
		handleListActionButtonsOnClick(_listHelper.getColumnHeaderMetadata());

		// The not-all-shown message is scripted only when the helper reports a truncated list, but
		// its bundle text is always registered.
		if (_listHelper.getPagedListHelper().isNotAllShown()) {
			addOnLoadJsSnippet("inventoryList.displayNotAllShownMessage(\"" + _listId + "\")");

		}
		resourceIncludeUtil.addJsBundleMessage(tagBundle, "listOptions.warn.not.all.shown");
		resourceIncludeUtil.addJsBundleMessage(tagBundle, "inventoryList.select.item");
		resourceIncludeUtil.addJsBundleMessage(tagBundle, "inventoryList.error.max.items.per.page");
		resourceIncludeUtil.addJsBundleMessage(tagBundle, "inventoryList.error.max.items.per.page.showall");
	}

	@Override
	protected void reset() {
		super.reset();

		// Page attributes must be removed before _objectVar is cleared, or the row variable would
		// remain in page scope.
		pageContext.removeAttribute(getObjectVar());
		pageContext.removeAttribute(INDEX);
		pageContext.removeAttribute(SESSION_KEY_BASE);
		pageContext.removeAttribute(CURRENT_LIST_VIEW_MODE);

		_collection = null;
		_className = null;
		_objectVar = null;
		_description = getDefaultTableSummary();
		_cardViewDescription = null;
		_showDescriptionAsHeader = false;
		_initialSortCol = null;
		_intialSortBy = ASCENDING;
		_url = null;
		_itemIdAccessor = null;
		_itemNameAccessor = null;
		_searchCriteria = null;

		_listHelper = null;

		// -1 marks an unset record count.
		_recordCount = -1;
		_showTopBottomBars = null;
		_outerDivClass = null;
		_mainTableClass = null;
		_displayPagingControls = true;
		_showAll = false;
		_renderAjax = false;
		_jsCallbackOnListLoad = null;
		_pagingInfo = null;
		_showCardView = false;
		_canShowCardView = false;
		_wrappingTableClass = null;
		_stickyId = null;
		_stickyData = null;
		_stickyDuration = null;
		_isActiveFilterInitialFocusOnTitleBar = true;
		_disableCheckboxRadioOnInitialRendering = false;
		_cardViewDefault = false;
	}

	public static String getDefaultTableSummary() {
		return getBundle().getString("inventoryList.table.summary.default");
	}

	/**
	 * Set the class name.
	 */
	public void setClassName(String className) {
		_className = className;
	}

	/**
	 * Set the collection.
	 */
	public void setCollection(Collection<?> collection) {
		_collection = collection;
	}

	/**
	 * Set the table summary.
	 *
	 * @param description
	 */
	public void setDescription(String description) {
		_description = description;
	}

	/**
	 * whether or not to display paging controls.
	 *
	 * @param val
	 *            the _displayPagingControls to set
	 */
	public void setDisplayPagingControls(boolean val) {
		_displayPagingControls = val;
	}

	/**
	 * Specify if we want default page related parameters in the list URL.
	 *
	 * @param includePageParameters
	 *            the includePageParameters to set
	 */
	public void setIncludePageParameters(boolean includePageParameters) {
		this._includePageParameters = includePageParameters;
	}

	/**
	 * set the intialSortBy attribute.
	 *
	 * @param intialSortBy
	 *            the intialSortBy to set
	 */
	public void setInitialSortBy(String intialSortBy) {
		this._intialSortBy = intialSortBy;
	}

	/**
	 * set the initialSortCol attribute.
	 *
	 * @param initialSortCol
	 *            the col name of the sort col.
	 */
	public void setInitialSortCol(String initialSortCol) {
		this._initialSortCol = initialSortCol;
	}

	/**
	 * sets the itemIdAccessor. used to determine the item id.
	 *
	 * @param reorderableItemIdAccessor
	 */
	public void setItemIdAccessor(String reorderableItemIdAccessor) {
		_itemIdAccessor = reorderableItemIdAccessor;
	}

	/**
	 * sets the itemNameAccessor. used to determine the item name.
	 *
	 * @param reorderableItemNameAccessor
	 */
	public void setItemNameAccessor(String reorderableItemNameAccessor) {
		_itemNameAccessor = reorderableItemNameAccessor;
	}

	/**
	 * This will set the class attribute for the main table.
	 *
	 * @param mainTableClass
	 */
	protected void setMainTableClass(String mainTableClass) {
		_mainTableClass = mainTableClass;
	}

	/**
	 * This will set the class attribute for the table that wraps the main table.
	 *
	 * @param wrappingTableClass
	 */
	public void setWrappingTableClass(String wrappingTableClass) {
		_wrappingTableClass = wrappingTableClass;
	}

	/**
	 * Set the object variable name under which the current row object is
	 * exported into page scope.
	 *
	 * @param objectVar
	 *            the name of the scoped attribute
	 */
	public void setObjectVar(String objectVar) {
		_objectVar = objectVar;
	}

	/**
	 * This will set the class attribute for the outer div around the main table.
	 *
	 * @param outerDivClass
	 */
	protected void setOuterDivClass(String outerDivClass) {
		_outerDivClass = outerDivClass;
	}

	/** The number of records in this entire InvList. */
	protected void setRecordCount(int val) {
		_recordCount = val;
	}

	/**
	 * @deprecated Currently a no-op, always false
	 */
	@Override
	@Deprecated
	public boolean isLimitMaxNumOfItems() {
		return false;
	}

	/**
	 * 
	 * @deprecated Currently a no-op
	 * @param limitMaxNumOfItems
	 */
	@Deprecated
	public void setLimitMaxNumOfItems(boolean limitMaxNumOfItems) {
	}

	public void setRenderAjax(boolean renderAjax) {
		_renderAjax = renderAjax;
	}

	public void setJsCallbackOnListLoad(String jsCallbackOnlistLoad) {
		_jsCallbackOnListLoad = jsCallbackOnlistLoad;
	}

	/**
	 * set the SearchCriteria to this List. This means that an Active Filter will
	 * be available for this list.
	 *
	 * @param searchCriteria
	 *            the searchCriteria to set
	 */
	public void setSearchCriteria(SearchCriteria searchCriteria) {
		_searchCriteria = searchCriteria;
	}

	/**
	 * If true, then the inventory list support shopping cart functionality.
	 *
	 * @param shoppingCart
	 */
	public void setShoppingCart(boolean shoppingCart) {
		_shoppingCart = shoppingCart;
	}

	/**
	 *
	 * @deprecated currently a no-op.
	 * @return false
	 */
	@Override
	@Deprecated
	public boolean isDisableInteractivity() {
		return false;
	}

	/**
	 * 
	 * @deprecated currently a no-op.
	 * @param disableInteractivity
	 */
	@Deprecated
	public void setDisableInteractivity(boolean disableInteractivity) {
	}

	public void setShowAll(boolean showAll) {
		this._showAll = showAll;
	}

	/**
	 * set the URL the list url is built from.
	 */
	public void setUrl(String url) {
		this._url = url;
	}

	@Override
	protected String getDefaultEmptyMessage() {
		return getBundle().getString("inventoryList.emptyMsg.default");
	}

	/**
	 * Returns the ng_tags bundle.
	 *
	 * @return the bundle
	 */
	private static BbResourceBundle getBundle() {
		return BundleManagerFactory.getInstance().getBundle("ng_tags");
	}

	/**
	 * @param pagingInfo
	 *            the pagingInfo to set
	 */
	public void setPagingInfo(PagingInfo pagingInfo) {
		_pagingInfo = pagingInfo;
	}

	/**
	 *
	 * @see #_showDescriptionAsHeader
	 */
	public boolean isShowDescriptionAsHeader() {
		return _showDescriptionAsHeader;
	}

	/**
	 *
	 * @see #_showDescriptionAsHeader
	 */
	public void setShowDescriptionAsHeader(boolean showDescriptionAsHeader) {
		this._showDescriptionAsHeader = showDescriptionAsHeader;
	}

	public boolean isShowCardView() {
		return _showCardView;
	}

	public void setShowCardView(boolean showCardView) {
		_showCardView = showCardView;
		// Showing the card view also allows it. Setting false also disallows switching to it.
		_canShowCardView = _showCardView;
	}

	public void setCardView(String cardView) {
		// A null value throws a NullPointerException. Matching ignores case, and any value other
		// than "enabled" or "default" disables the card view.
		cardView = cardView.toLowerCase();
		if ("enabled".equals(cardView)) {
			_showCardView = false;
			_canShowCardView = true;
		} else if ("default".equals(cardView)) {
			// Only "default" sets the fallback used when no sticky value is stored.
			_showCardView = true;
			_canShowCardView = true;
			_cardViewDefault = true;
		} else {
			// card view disabled
			_showCardView = false;
			_canShowCardView = false;
		}
	}

	public void setCardViewDescription(String cardViewDescription) {
		this._cardViewDescription = cardViewDescription;
	}

	/**
	 * this is the unique identifier for the user data store: "InventoryList.CARD_VIEW.id"
	 */
	public void setStickyId(String stickyId) {
		_stickyId = stickyId;
	}

	/**
	 * string of comma separated data type values to store as sticky data. currently
	 * the only type used here is "view", card vs list view.
	 */
	public void setStickyData(String stickyData) {
		// Entries are kept exactly as split, with no trimming, so "table, view" stores " view",
		// which does not match "view". A null or empty value leaves the previous list.
		if (StringUtil.notEmpty(stickyData)) {
			String[] dataTypes = stickyData.split(",");
			if (dataTypes.length > 0) {
				_stickyData = new ArrayList<String>();
				for (String data : dataTypes) {
					_stickyData.add(data);
				}
			}
		}
	}

	/**
	 * set duration for persisting sticky data
	 */
	public void setStickyDuration(String stickyDuration) {
		// The name must match a constant exactly, including case. Any other value, such as
		// "HttpSession", throws IllegalArgumentException, and null throws NullPointerException.
		_stickyDuration = StickyDuration.valueOf(stickyDuration);
	}

	/**
	 * Whether the active filter initially focuses on its title bar. Default is true.
	 *
	 * @param isActiveFilterInitialFocusOnTitleBar
	 */
	public void setIsActiveFilterInitialFocusOnTitleBar(boolean isActiveFilterInitialFocusOnTitleBar) {
		_isActiveFilterInitialFocusOnTitleBar = isActiveFilterInitialFocusOnTitleBar;
	}

	public boolean isDisableCheckboxRadioOnInitialRendering() {
		return _disableCheckboxRadioOnInitialRendering;
	}
}
