package blackboard.servlet.tags.ngui.container;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.ListActionItem;
import blackboard.servlet.data.ngui.ListElementMetadata;
import blackboard.servlet.helper.BaseListHelper;
import blackboard.servlet.renderer.external.RendererTemplateUtil;
import blackboard.servlet.renderer.ngui.container.BaseListContainerRendererDelegate;
import blackboard.servlet.renderer.ngui.list.ListActionBarRenderer;
import blackboard.servlet.renderer.ngui.list.ListOptionElementHeaderRenderer;
import blackboard.servlet.renderer.ngui.list.ListOptionsRenderer;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * BaseListContainerTag, constructs the items array, metadata, and javascript
 * objects required for client-side enhancements.
 */
public abstract class BaseListContainerTag extends BodyTagSupport implements BaseListContainerRendererDelegate {
    /**
     * MessageFormat-style template with eleven placeholders; quoted ones become JS strings, {2},
     * {8} and {10} are inserted unquoted.
     */
    protected static final String DRAG_DROP_LIST_INIT_JS_TEMPLATE = 
        "new dragdrop.ListReordering('{0}', '{1}', {2}, '{3}', '{4}', '{5}', '{6}', '{7}', {8}, '{9}', {10});";

    /** The default list name to be used when one is not specified. **/
    public static final String LIST_DEFAULT_NAME = "listContainer";
    
    // attributes
    protected String _contextParameters;
    private String _emptyMsg = null;
    protected String _emptyMsgCustomClass = null;
    protected boolean _hasCheckBoxRow = false;
    protected String _listActionBarBottomHtml;
    protected transient ListActionBarRenderer _listActionBarRenderer;
    protected String _listActionBarTopHtml;
    protected String _listId;
    protected String _listOptionHeaderTopHtml;
    protected String _listOptionHeaderBotHtml;
    protected transient ListOptionsRenderer _listOptionsRenderer;

    protected String _checkboxName = null;
    protected boolean _mayBeNested = true;
    protected transient ListOptionElementHeaderRenderer _optionElementHeaderRenderer;
    protected transient Map<String, String> _optionElementRendererMap;

    protected boolean _reorderable = false;
    protected String _reorderingUrl;
    protected String _reorderType;
    protected ListElementMetadata.Type _optionElementType;

    /**
     * addJsFile, adds a Javascript file to be included
     * 
     * @param path
     *            to add to the list of scripts to be included
     */
    public void addJsFile(String path) {
        JspResourceIncludeUtil.getThreadInstance().addJsFile(path);
    }

    /**
     * addListOptionElementRenderer, adds a list of option element render strings
     * by id so that the Renderers can be Decorated via the ListCheckBoxTag,
     * ListRadioTag, ListDragHandleTag
     * 
     * @param listElementId
     *            of the ListItemView
     * @param optionElementData
     *            , the output to be rendered as part of the ListItemView
     */
    public void addListOptionElementRenderer(String listElementId, String optionElementData) {
        // Throws NullPointerException if called before doStartTag has run init, or after reset has
        // cleared the map.
        _optionElementRendererMap.put(listElementId, optionElementData);
    }

    /**
     * addOnLoadJsSnippet, add a Javascript snippet to be executed after page
     * load.
     * 
     * @param snippet
     *            to add to the list of snippets to execute after page load
     */
    public void addOnLoadJsSnippet(String snippet) {
        JspResourceIncludeUtil.getThreadInstance().addOnLoadJsSnippet(snippet);
    }


    /**
     * doEndTag
     * 
     * @returns <code>EVAL_PAGE</code>
     * 
     * @exception JspException,
     *                for any problem while writing output
     */
    public int doEndTag() throws JspException {
        try {
            JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
            
            // Scripts are queued before the header and action bar html are rendered, so they are
            // registered even if rendering later fails with an IOException.
            processOnLoadJsSnippet(resourceIncludeUtil);
            
            if (_optionElementHeaderRenderer != null) {
                _listOptionHeaderTopHtml = _optionElementHeaderRenderer.renderTop();
                _listOptionHeaderBotHtml = _optionElementHeaderRenderer.renderBottom();
            }

            if (_listActionBarRenderer != null) {
                _listActionBarTopHtml = _listActionBarRenderer.renderTop();
                _listActionBarBottomHtml = _listActionBarRenderer.renderBottom();
            }
            return EVAL_PAGE;
        } catch (IOException ioe) {
            throw new JspException(ioe);
        }
    }
    
    /**
     * doStartTag, sets the default list identifier if none was given and
     * initializes the option element map.
     * 
     * @exception JspException,
     *                for any problem while reading the attribute
     */
    public int doStartTag() throws JspException {
        // If a listId has not been set, set to the default listName
        if (StringUtil.isEmpty(_listId)) {
            // Every list on a page without an explicit id shares this name, so the JS controllers
            // for two such lists target the same id.
            _listId = LIST_DEFAULT_NAME;
        }

        // The map is recreated on every start tag, so option element html never carries over from
        // a previous list evaluation.
        init();
        
        return EVAL_BODY_BUFFERED;
    }
    
    protected void processOnLoadJsSnippet(JspResourceIncludeUtil resourceIncludeUtil) {
        addJsFile("/javascript/ngui/inventoryList.js");
        
        // The list id is concatenated into a double-quoted JS string without encoding, so it must
        // not contain quotes.
        String checkboxRadioSnippet = "new genericList.CheckboxRadioController(\"" + _listId + "\");";
        
        addOnLoadJsSnippet(checkboxRadioSnippet);
        
        if (isListActionBarRendererSet()) {
            // Each action item gets a pair of controllers, one for the top bar and one for the
            // bottom bar.
            for (ListActionItem item : _listActionBarRenderer.getListActionItems()) {
                addActionBarControllerJsInst(item);
            }
        }
    }
    
    protected void addActionBarControllerJsInst(ListActionItem item) {
        // Lists without an explicit option element type are treated as checkbox lists.
        if (getOptionElementType() != null) {
            addActionBarControllerJsInst(getOptionElementType(), item);
        } else {
            addActionBarControllerJsInst(ListElementMetadata.Type.CHECKBOX, item);
        }
    }
    
    protected void addActionBarControllerJsInst(ListElementMetadata.Type type, ListActionItem item) {
        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
        
        // The error message is based on the Type and minSelected
        String errorMsg = "";
        
        // RADIO always asks for exactly one item; every other type, including ones added later,
        // falls to the min-selected message.
        switch (type) {
            case RADIO:
                errorMsg = bundle.getString("inventoryList.select.one.item");
                break;
            case CHECKBOX:
            default:
                errorMsg = bundle.getString("inventoryList.select.min.item", String.valueOf(item.getMinSelected()));
        }
        
        // JS encode since this string will be inserted into the JS string below
        RendererTemplateUtil util = new RendererTemplateUtil();
        
        // Only the error message is JS encoded; the item id and onClick are inserted raw, so
        // onClick must not contain an unescaped double quote.
        addOnLoadJsSnippet("new list.ActionBarController(\"" + _listId + "\",'" + item.getId() + "_top" + "',"
                + item.getMinSelected() + ",\"" + item.getOnClick() + "\",'" + util.encode(errorMsg) + "');");
        
        // Same as the top controller except for the "_bottom" suffix, which must match the id the
        // action bar renders for its bottom copy.
        addOnLoadJsSnippet("new list.ActionBarController(\"" + _listId + "\",'" + item.getId() + "_bottom" + "',"
                + item.getMinSelected() + ",\"" + item.getOnClick() + "\",'" + util.encode(errorMsg) + "');");
    }
    
    /**
     * getListActionBarRenderer, returns the current list action bar renderer or
     * null
     */
    public ListActionBarRenderer getListActionBarRenderer() {
        return _listActionBarRenderer;
    }

    public abstract BaseListHelper getListHelper();

    public String getListId() {
        return _listId;
    }

    /**
     * getListOptionElementRenderer, gets an element from the list or null for
     * the specified key
     * 
     * @param listElementId
     *            , element key specified
     */
    public String getListOptionElementRenderer(String listElementId) {
        // Returns null when no option element was registered for the id or the map holds null for
        // it.
        return (String) _optionElementRendererMap.get(listElementId);
    }
    
    public boolean getMayBeNested() {
        return _mayBeNested;
    }

    public boolean getReorderable() {
        return _reorderable;
    }

    /**
     * init, creates the map of option element html keyed by list element id
     */
    protected void init() {
        _optionElementRendererMap = new HashMap<String, String>();
    }

    public boolean isHasCheckBoxRow() {
        return _hasCheckBoxRow;
    }

    public boolean isListActionBarRendererSet() {
        return _listActionBarRenderer != null;
    }

    public boolean isListOptionsRendererSet() {
        return _listOptionsRenderer != null;
    }

    /**
     * Restores every attribute to its field default so a pooled tag instance starts clean;
     * _checkboxName is not cleared here.
     */
    protected void reset() {
        _listId = null;
        _listActionBarRenderer = null;
        _listActionBarBottomHtml = null;
        _listActionBarTopHtml = null;
        _listOptionsRenderer = null;
        _listOptionHeaderTopHtml = null;
        _listOptionHeaderBotHtml = null;
        _optionElementHeaderRenderer = null;
        _optionElementRendererMap = null;
        _optionElementType = null;
        _emptyMsg = null;
        _emptyMsgCustomClass = null;
        _reorderable = false;
        _reorderingUrl = null;
        _reorderType = null;
        _contextParameters = null;
        _mayBeNested = true;
        _hasCheckBoxRow = false;
    }

    /**
     * setContextParameters, sets the context parameters that define the scope
     * for the list items.
     * 
     * @param contextParameters
     */
    public void setContextParameters(String contextParameters) {
        _contextParameters = contextParameters;
    }

    /**
     * Sets a custom message for the tag when there are no items are populated.
     * If this message is not set, a default message will be displayed.
     * 
     * @param emptyMsg
     */
    public void setEmptyMsg(String emptyMsg) {
        _emptyMsg = emptyMsg;
    }

    /**
     * @return if empty message is set, the set message will be returned, else
     *         default message will be returned
     */
    public String getEmptyMsg() {
        // An empty string counts as unset, so setting "" still shows the default message.
        if (StringUtil.isEmpty(_emptyMsg)) {
            return getDefaultEmptyMessage();
        }
        return _emptyMsg;
    }

    /**
     * In this case, we'd like our subclass to be able to override this method
     * to present a different string if necessary
     */
    protected String getDefaultEmptyMessage() {
        // Subclasses may override this to supply a different default empty message.
        return BundleManagerFactory.getInstance().getBundle("ng_tags").getString("list.emptyMsg.default");
    }

    public void setHasCheckBoxRow(boolean hasCheckBoxRow) {
        _hasCheckBoxRow = hasCheckBoxRow;
    }

    /**
     * setListActionBarRenderer, sets the ListActionBarRenderer to the java
     * object renderer that implements it
     * 
     * @param actionBarRenderer
     *            to apply
     */
    public void setListActionBarRenderer(ListActionBarRenderer actionBarRenderer) {
        _listActionBarRenderer = actionBarRenderer;
    }

    /**
     * A call to this method is optional, however if a _listId is not explicitly
     * set, "listContainer" will be used as the default list identifier
     * 
     * @param myId
     *            list identifier (optional)
     */
    public void setListId(String myId) {
        _listId = myId;
    }

    /**
     * setListOptionElementHeaderRenderer, sets the ListOptionHeaderRender to
     * the java object renderer that implements it
     * 
     * @param renderer
     *            to apply
     */
    public void setListOptionElementHeaderRenderer(ListOptionElementHeaderRenderer renderer) {
        _optionElementHeaderRenderer = renderer;
    }

    /**
     * setListOptionsRenderer, sets the OptionsRenderer to apply for List
     * options. Optional
     * 
     * @param optionsRenderer
     *            to apply
     */
    public void setListOptionsRenderer(ListOptionsRenderer optionsRenderer) {
        _listOptionsRenderer = optionsRenderer;
    }

    /**
     * setMayBeNested, sets the ability to nest this list.
     * 
     * @param mayBeNested
     *            is <code>true</code> if nesting to be allowed
     */
    public void setMayBeNested(boolean mayBeNested) {
        _mayBeNested = mayBeNested;
    }

    /**
     * Sets if this list is to be reorderable
     * 
     * @param reorderable
     *            <code>true</code> if the list is reorderable
     */
    public void setReorderable(boolean reorderable) {
        _reorderable = reorderable;
    }

    public void setReorderable(String reorderable) {
        // Any value other than "true", ignoring case, including null, gives false.
        _reorderable = Boolean.parseBoolean(reorderable);
    }
    
    /**
     * setReorderingUrl
     * 
     * @param reorderingUrl
     */
    public void setReorderingUrl(String reorderingUrl) {
        _reorderingUrl = reorderingUrl;
    }

    /**
     * setReorderType
     * 
     * @param reorderType
     */
    public void setReorderType(String reorderType) {
        _reorderType = reorderType;
    }
    
    /**
     * Returns the appropriate Type to correlate to the ListItemViewRenderer for
     * decoration
     * 
     * @return ListElementMetadata.Type
     */
    public ListElementMetadata.Type getOptionElementType() {
        return _optionElementType;
    }

    /**
     * setListOptionElementType sets the appropriate type to correlate to the
     * List OptionElement element Renders for the ListCheckBoxRenderer, etc.
     * 
     * @param optionElementType
     */
    public void setOptionElementType(ListElementMetadata.Type optionElementType) {
        _optionElementType = optionElementType;
    }

    /**
     * Gets the CSS class to be applied to the empty msg when rendered
     */
    public String getEmptyMsgCustomClass() {
        return _emptyMsgCustomClass;
    }

    /**
     * Sets the CSS class to be applied to the empty msg when rendered
     */
    public void setEmptyMsgCustomClass(String noItemsCustomClass) {
        _emptyMsgCustomClass = noItemsCustomClass;
    }
    
    /**
     * @param name
     */
    public void setCheckboxName(String name) {
        _checkboxName = name;
    }
}
// End of the BaseListContainerTag class
