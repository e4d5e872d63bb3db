/*
 * Builds a hierarchy list from item renderers collected from its child item tags, then either
 * writes the list to the page or hands it to an enclosing item. doStartTag decides whether the
 * list is top level by looking for an enclosing HierarchyListTag, and checks that a reorderable
 * list has a reorder type. Child HierarchyListItemTags add their renderers through
 * addHierarchyListItemRenderer as they end. doEndTag queues scripts, including drag-and-drop setup
 * when reordering is on, renders each item, and builds a HierarchyListRenderer from the items'
 * HTML, an id-to-title map and the id order. A top-level list renders to the page output; a nested
 * one passes its renderer to the nearest HierarchyListRendererDelegate, the enclosing item tag.
 */
package blackboard.servlet.tags.ngui.hierarchylist;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceHelper;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.helper.BaseListHelper;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.container.BaseListContainerRendererDelegate;
import blackboard.servlet.renderer.ngui.hierarchylist.HierarchyListItemRenderer;
import blackboard.servlet.renderer.ngui.hierarchylist.HierarchyListItemRendererDelegate;
import blackboard.servlet.renderer.ngui.hierarchylist.HierarchyListRenderer;
import blackboard.servlet.renderer.ngui.hierarchylist.HierarchyListRendererDelegate;
import blackboard.servlet.tags.ngui.container.BaseListContainerTag;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

/**
 * This class renders an HTML unordered list appropriate for the Base CSS set.
 * Each item in the list is represented in the HTML as a block : title followed
 * by details, a context menu button at the right, reorder handle if
 * appropriate, and Base CSS classes for rollover effect. Hierarchical lists are
 * supported.
 *
 */
public class HierarchyListTag extends BaseListContainerTag implements HierarchyListItemRendererDelegate,
		BaseListContainerRendererDelegate {
	private List<HierarchyListItemRenderer> _itemRendererList;
	private String _listClass;
	private String _itemDetailsClass;
	private String _label;
	/**
	 * True unless another HierarchyListTag encloses this one; it decides both where the output
	 * goes and which drag-and-drop arguments are used.
	 */
	private boolean _isTopLevelList = true;
	private boolean _showBottomListActionBar = true;

	/**
	 * The array passed with this template in handleDragDrop supplies {0} to {9} in order; {9}
	 * prefixes the variable name, so list id "courses" declares coursesReorderHandler, and {2} and
	 * {8} go in unquoted, as a boolean and a number.
	 */
	private static final String DRAG_DROP_INIT_JS_TEMPLATE = "var {9}ReorderHandler = new dragdrop.ListReordering('{0}', '{1}', {2}, '{3}', '{4}', '{5}', '{6}', '{7}', {8});";

	@Override
	public int doStartTag() throws JspException {
		super.doStartTag();

		_itemRendererList = new ArrayList<HierarchyListItemRenderer>();
		_isTopLevelList = (findAncestorWithClass(this, HierarchyListTag.class) == null);
		
		// Checked at start, so a misconfigured list fails before its body runs.
		if (_reorderable && StringUtil.isEmpty(_reorderType)) {
			throw new IllegalArgumentException("Must specify a label for the type of item being reordered (reorderType).");
		}

		return EVAL_BODY_BUFFERED;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			addJsFile("/javascript/ngui/inventoryList.js");
			handleDragDrop();
			
			List<String> itemsHtml = null;
			Map <String, String> itemIdToNameMap = null;
			List <String> orderedIdList = null;
			// An empty list leaves all three collections null rather than empty. Items appear in
			// the order their tags ended; a repeated id keeps the later title in the map but
			// appears twice in orderedIdList.
			if (!_itemRendererList.isEmpty()) {
				itemsHtml = new ArrayList<String>();
				itemIdToNameMap = new HashMap<String, String>();
				orderedIdList = new ArrayList<String>();
				for (HierarchyListItemRenderer itemRenderer : _itemRendererList) {
					itemsHtml.add(itemRenderer.render());
					itemIdToNameMap.put(itemRenderer.getId(), itemRenderer
							.getTitle());
					orderedIdList.add(itemRenderer.getId());
				}
			}
			
			super.doEndTag();
			
			HierarchyListRenderer renderer = new HierarchyListRenderer(
				itemsHtml, _listId, _reorderable,
					_reorderType,_isTopLevelList,
					_listActionBarTopHtml,
					_listActionBarBottomHtml,
					_listOptionHeaderTopHtml,
					_listOptionHeaderBotHtml,
					_showBottomListActionBar,
					itemIdToNameMap,
					_label);
			renderer.setOrderedIdList(orderedIdList);

			// A list nested inside an item is rendered by that item as part of its HTML, not
			// written to the page here.
			if (_isTopLevelList) {
				renderer.render(pageContext.getOut());
			} else {
				HierarchyListRendererDelegate delegate = RendererDelegateHelper
						.findRendererDelegate(this,
								HierarchyListRendererDelegate.class, false);
				delegate.addHierarchyListRenderer(renderer);
			}
		} catch (Exception e) {
			throw new JspException(e);
		}

		// Reached only when rendering succeeded; it restores the top-level flag to true and drops
		// the collected renderers.
		reset();

		return EVAL_PAGE;
	}

	public boolean isTopLevelList() {
		return _isTopLevelList;
	}

	/**
	 * Called by each child item tag as it ends; the list exists only between doStartTag and reset.
	 */
	public void addHierarchyListItemRenderer(HierarchyListItemRenderer renderer) {
		_itemRendererList.add(renderer);
	}

	@Override
	protected void reset() {
		super.reset();

		_itemRendererList = null;
		_listClass = null;
		_itemDetailsClass = null;
		_label = null;
		_isTopLevelList = true;
	}

	/**
	 * Add drag and drop reordering resources if appropriate.
	 */
	private void handleDragDrop() {
		if (_reorderable) {
			// sanity test - must have an action and the listId must be set.
			if (StringUtil.isEmpty(_reorderingUrl)) {
				throw new IllegalArgumentException(
  	              "reorderingAction must be specified for a reorderable list");
	   
			} else if (StringUtil.isEmpty(_listId)) {
        throw new IllegalArgumentException(
                "listId must be specified for a reorderable list");
			}

	      JspResourceIncludeUtil resourceIncludeUtil =
	        JspResourceIncludeUtil.getThreadInstance();

	      // add external files
	      resourceIncludeUtil.addJsFile(
	        "/javascript/scriptaculous/version_pinned_scriptaculous.js" );
	      resourceIncludeUtil.addJsFile( "/javascript/ngui/dragdrop.js" );
	      
	      resourceIncludeUtil.addJsFile( "/javascript/cookie.js");

	      // add inline code
	      if (_isTopLevelList) {
	        // Top-level lists pass "true" and use h3 as the handle class; nested lists, below,
	        // pass "false" and use li. The timestamp argument changes on every render.
	        resourceIncludeUtil.addOnLoadJsSnippet(
	          DRAG_DROP_INIT_JS_TEMPLATE,
	          new String[] { 
	            _listId,
	            "reorderControls" + _listId,
	            "true", 
	            "li", 
	            "item", 
	            "h3", //handleClassName
	            _reorderingUrl,
              _contextParameters,
	            String.valueOf(System.currentTimeMillis()),
	            _listId });
	      } else {
	        resourceIncludeUtil.addOnLoadJsSnippet(
	          DRAG_DROP_INIT_JS_TEMPLATE,
	          new String[] { 
              _listId,
              "reorderControls" + _listId,
	            "false", 
	            "li", 
	            "item", 
	            "li", // handleClassName
	            _reorderingUrl,
              _contextParameters, 
	            String.valueOf(System.currentTimeMillis()),
	            _listId
	          });
	      }
	      // add js message bundle
	      BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance()
	          .getBundle("ng_tags");
	      // Adds the drag-and-drop message texts from the ng_tags bundle for the queued scripts.
	      JspResourceHelper.addDragDropMessages(resourceIncludeUtil,
	          ngTagsBundle);
		}
	}

	public String getListClass() {
		return _listClass;
	}

	public void setListClass(String className) {
		_listClass = className;
	}

	public String getItemDetailsClass() {
		return _itemDetailsClass;
	}

	public void setItemDetailsClass(String detailsClass) {
		_itemDetailsClass = detailsClass;
	}

	/**
	 * Item tags of this list report through the renderer delegates instead, so no helper is
	 * needed.
	 */
	@Override
	public BaseListHelper getListHelper() {
		// This tag class does not use the list helper.
		return null;
	}

	/**
	 * id and listId are one value, which is how HierarchyListItemTag gets its parent id.
	 */
	public String getId() {
		return getListId();
	}

	public void setId(String id) {
		setListId(id);
	}

	public String getLabel() {
		return _label;
	}

	public void setLabel(String label) {
		_label = label;
	}

	public boolean isShowBottomListActionBar() {
		return _showBottomListActionBar;
	}

	public void setShowBottomListActionBar(boolean showBottomListActionBar) {
		_showBottomListActionBar = showBottomListActionBar;
	}
}
