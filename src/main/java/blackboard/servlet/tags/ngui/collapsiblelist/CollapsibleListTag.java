/*
 * Renders a collapsible list whose items are added one by one by nested CollapsibleListItemTag
 * instances through addListItem, or set all at once with setListItems. At end tag it stops early
 * when the include utility says widgets are not rendered. Otherwise it checks the id and dynamic
 * attributes and queues the script and messages. For each item it completes the URL and queues an
 * onload snippet that builds a client-side display controller from a JSON copy of the item.
 * CollapsibleListRenderer writes the list itself, and endTag clears the state for the next use.
 */
package blackboard.servlet.tags.ngui.collapsiblelist;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.CollapsibleListItem;
import blackboard.servlet.renderer.ngui.collapsiblelist.CollapsibleListRenderer;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;

/**
 * Renders markup and functionality required by a collapsible list
 */
public class CollapsibleListTag extends BodyTagSupport {

	 protected String _id;
	 protected List<CollapsibleListItem> _listItems;
	 protected String _listItemGeneratorURL;
	 protected String _contextParameters;
	 protected String _isDynamic;
	 protected String _isRawDynamicPage = "false";
	 
	public CollapsibleListTag() {
		super();
	}
	
	@Override
	public int doStartTag() {
		return EVAL_BODY_BUFFERED;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
			// When widgets are not rendered, nothing is written, but endTag still clears the
			// collected items and attributes.
			if (!resourceIncludeUtil.renderWidget()) {
				return endTag();
			}

			CollapsibleListRenderer renderer = null;
			if (StringUtil.isEmpty(_id)) {
				throw new IllegalArgumentException("Collapsible Item List Id must be specified");
			}
			if (StringUtil.isEmpty(_isDynamic)) {
				throw new IllegalArgumentException("Collapsible Item  dynamic attribute  must be specified");
			}
			
			resourceIncludeUtil.addJsFile("/javascript/ngui/collapsiblelist.js");
			BbResourceBundle tagBundle = BundleManagerFactory.getInstance().getBundle("tags");
			resourceIncludeUtil
					.addJsBundleMessage(tagBundle, "collapseList.expandcollapse.warning");
			resourceIncludeUtil.addJsBundleMessage(tagBundle, "collapseList.expand");
			resourceIncludeUtil.addJsBundleMessage(tagBundle, "collapseList.collapse");
			
			if (_listItems != null && _listItems.size() > 0) {
				for (CollapsibleListItem listItem : _listItems) {
					if (listItem.getUrl() == null) {
						// An item without a URL gets the generator URL plus its id. For example,
						// generator "/list?item=" and id "a1" give "/list?item=a1"; with no
						// generator the URL is just the id.
						String itemUrl = (_listItemGeneratorURL != null ? _listItemGeneratorURL : "") + listItem.getId();
						listItem.setUrl(itemUrl);
					} else {
						// An existing item URL is treated as a prefix, and the id is appended to
						// it.
						String itemUrl = listItem.getUrl() + listItem.getId();
						listItem.setUrl(itemUrl);

					}
					// Disabled items end with an empty URL, whatever was built above.
					if(listItem.getIsDisabled()) {
						listItem.setUrl("");
					}
						
					
					// The copy sent to the script carries an empty body, so item HTML is not
					// embedded in the onload snippet; the full items still go to the renderer.
					CollapsibleListItem tempListItem = new CollapsibleListItem(listItem.getId(), listItem.getTitle(), 
							 listItem.getUrl(),"",listItem.getIsDisabled(),listItem.getExpandOnPageLoad());
				
					JSON  listItemJson = JSONSerializer.toJSON(tempListItem);
					// Newlines are removed so the JSON sits on one line inside the generated
					// script.
					String listItemString = listItemJson.toString(0).replace("\n", "");
					// Each item gets its own global variable, named from a random UUID with
					// hyphens replaced by underscores to form a valid identifier.
					String jsVar = "cl_"+UUID.randomUUID().toString().replaceAll("-", "_");
					resourceIncludeUtil.addOnLoadJsSnippet(jsVar+" = new collapsiblelist.DisplayController(\""+_id+"\",\""+_contextParameters+"\",\""+_isDynamic+"\",\""+_isRawDynamicPage+"\","+listItemString+"); ");
					// postInit is queued outside the DWR batch and acts on the variable that the
					// constructor snippet assigns.
					resourceIncludeUtil.addOnLoadJsSnippetNotInDWRBatch(jsVar+".postInit();");
					
					
				}
			}
			renderer = new CollapsibleListRenderer(_id, _listItems);
			renderer.render(pageContext.getOut());

		} catch (Exception e) {
			// Any failure, including the missing-attribute checks above, reaches the page as a
			// JspException.
			throw new JspException(e);
		}

		return endTag();
	}

	/**
	 * Clears the items and attributes and returns EVAL_PAGE; the raw-dynamic flag goes back to its
	 * default "false" rather than null.
	 */
	private int endTag() {
		_listItems = null;
		_id = null;
	    _isDynamic = null;
		_isRawDynamicPage = "false";
		_contextParameters = null;
		_listItemGeneratorURL = null;
		return EVAL_PAGE;
	}


	/**
	 * The list is created on first add, so items keep their order of arrival, which is the order
	 * nested item tags end in.
	 */
	public void addListItem(CollapsibleListItem listItem) {
		if(_listItems==null){
			_listItems = new ArrayList<CollapsibleListItem>();
		}
		
		_listItems.add(listItem);
	}

	public void setListItems(List<CollapsibleListItem> items) {
		this._listItems = items;
	}

	public void setId(String id) {
		this._id = id;
	}

	public void setListItemGeneratorURL(String listItemGeneratorURL) {
		this._listItemGeneratorURL = listItemGeneratorURL;
	}

	public void setContextParameters(String contextParameters) {
		this._contextParameters = contextParameters;
	}

	public void setIsDynamic(String dynamic) {
		this._isDynamic = dynamic;
	}

	public void setIsRawDynamicPage(String rawDynamicPage) {
		this._isRawDynamicPage = rawDynamicPage;
	}
}
