/*
 * JSP tag that renders a picker for choosing distribution lists: a browse button that opens a
 * search popup, a count link, and a table of the selected items with remove checkboxes. Attributes
 * set through the setters are read only in doEndTag. That method builds the popup URL, copies
 * every current request parameter onto it, registers the picker script and hands the settings to a
 * nested ListPickerElement. The element writes the button HTML, then drives ListTag and
 * ListElementTag instances by hand to emit one row per item sorted by name. After the rows it
 * writes a hidden background-class field and, when the field is required, a validation script.
 * PickerItem carries each row's data and prefixes its id by kind.
 */
package blackboard.servlet.tags;

import blackboard.base.GenericFieldComparator;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.workctx.WorkContext;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.form.NguiTagsHolder;
import blackboard.util.BundleUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;
import blackboard.util.UrlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

/**
 * _elementId and _label, used in doEndTag, are inherited rather than declared here.
 */
public class DeploymentListPickerTag
    extends BasePickerTag {

	private static final String TAG_NAME = "DeploymentListPickerTag";

	/**
	 * Base of the popup URL. doEndTag appends the element id, the callbacks, the flags, the
	 * entitlement, an optional work context and the request's own parameters to it.
	 */
	private static final String PICKER_URL = "/webapps/blackboard/execute/instrumentcore/listPicker?cmd=search";

	protected boolean _isRequired = false;

	/**
	 * Items preloaded into the picker table. When this is null or empty, the table starts with a
	 * hidden placeholder row.
	 */
	protected List<ListPickerElement.PickerItem> _existingSelections;
	
	/**
	 * Stays UNSET_ID by default, and in that case no workContextId parameter is added to the popup
	 * URL.
	 */
	protected Id _workContextId = Id.UNSET_ID;
	
	/**
	 * Sent as the externalCallback URL parameter, and left out entirely when empty.
	 */
	protected String _javascriptCallback;

	/**
	 * Sent as includeEmailLists=true or includeEmailLists=false on every render; the default is
	 * true.
	 */
	protected boolean _includeEmailLists = true;
	
	/**
	 * Passed to the popup as the entitlement URL parameter.
	 */
	protected String _entitlement; 
	
	/**
	 * Used as the HTML id of the calculate-recipients link next to the browse button.
	 */
	protected String _countButtonId;

	@Override
  protected String getTagName() {
	  return TAG_NAME;
  }
	
	/**
	 * doEndTag builds its URL from PICKER_URL directly, so this method is not on that path;
	 * calling it throws IllegalAccessError.
	 */
	@Override
	protected String getPickerUrl() {
		throw new IllegalAccessError();
	}

	public void setCountButtonId(final String countButtonId) {
		_countButtonId = countButtonId;
	}

	public boolean getIsRequired() {
		return _isRequired;
	}

	public void setIsRequired(final boolean value) {
		_isRequired = value;
	}

	public void setExistingSelections(final List<ListPickerElement.PickerItem> existingSelections) {
		_existingSelections = existingSelections;
	}

	public List<ListPickerElement.PickerItem> getExistingSelections() {
		return _existingSelections;
	}

	/**
	 * Converts the external id string into a work-context Id. Null resets the field to UNSET_ID,
	 * and an id that cannot be converted raises IllegalStateException with the raw value in its
	 * message.
	 */
	public void setWorkContextId(String contextId) {
		if (null != contextId) {
			try {
				_workContextId = Id.generateId(WorkContext.DATA_TYPE, contextId);
			} catch (PersistenceException e) {
				throw new IllegalStateException("Unable to create work context id from id: " + contextId);
			}
		}
		else {
			_workContextId = Id.UNSET_ID;
		}
	}
	
	/**
	 * Entitlement which the user must have for all lists in the picker
	 */
	public String getEntitlement() {
		return _entitlement;
	}
	
	public void setEntitlement(String entitlement) {
		_entitlement = entitlement;
	}

	public void setJavascriptCallback(final String callback) {
		_javascriptCallback = callback;
	}


	/**
	 * Reads the same flag as getIncludeEmailLists.
	 */
	public boolean isIncludeEmailLists()
	{
		return _includeEmailLists;
	}


	public boolean getIncludeEmailLists() {
		return _includeEmailLists;
	}

	public void setIncludeEmailLists(final boolean includeEmailLists) {
		_includeEmailLists = includeEmailLists;
	}

	/**
	 * The tag body is ignored; all output is written in doEndTag.
	 */
	@Override
	public int doStartTag() {
		return SKIP_BODY;
	}

	@Override
	public int doEndTag()
	throws JspTagException
	{
		// Any exception from building the URL or rendering is wrapped in a JspTagException that
		// names this tag.
		try {
			final String listDefNameLabel = TextFormat.format(BundleUtil.getFormattedMessage("instrument_core",
			    "list_picker.list_def_name.label", (Object[]) null), 0);
			final String matListNameLabel = TextFormat.format(BundleUtil.getFormattedMessage("instrument_core",
			    "list_picker.mat_list_name.label", (Object[]) null), 0);
			final String listCountPreviewLabel =
			    TextFormat.format(BundleUtil.getFormattedMessage("instrument_core",
			        "list_picker.list_count_preview.label", (Object[]) null), 0);
			
			String url = PICKER_URL;
			url = UrlUtil.addParameterToUrl(url, "elementId", _elementId, false);
			url = UrlUtil.addParameterToUrl(url, "internalCallback", "deployment_list_picker_addTableRows", false);
			url = UrlUtil.addParameterToUrl(url, "selectMultiple", "true", false);
			url = UrlUtil.addParameterToUrl(url, "includeEmailLists", Boolean.toString(_includeEmailLists), false);
			url = UrlUtil.addParameterToUrl(url, "entitlement", _entitlement, false);
			if(_workContextId != null && _workContextId.isSet())
			{
				url = UrlUtil.addParameterToUrl(url, "workContextId", _workContextId.toExternalString(), false);
			}
			if(!StringUtil.isEmpty(_javascriptCallback))
			{
				url = UrlUtil.addParameterToUrl(url, "externalCallback", _javascriptCallback, false);
			}
			
			// pass the current request parameters through to the picker url
			final HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			// Every value of every request parameter is appended, so a parameter that occurs twice
			// in the request appears twice in the picker URL.
			final Map<String, String[]> params = request.getParameterMap();
			
			if(params != null)
			{
				for(final String paramName : params.keySet())
				{
					for(final String paramValue : params.get(paramName))
					{
						url = UrlUtil.addParameterToUrl(url, paramName, paramValue, true);						
					}
				}
			}
			
			JspResourceIncludeUtil.getThreadInstance().addJsFile("/javascript/deployment_list_picker.js");

			// The thread-bound tag holder exists only while rendering runs, and the finally block
			// releases it even when rendering throws.
			NguiTagsHolder.createAndSetThreadInstance(this, pageContext);
			try {
				final ListPickerElement element = new ListPickerElement();
				element.setIsWritable(true);
				element.setCountButtonId(_countButtonId);
				element.setListDefNameLabel(listDefNameLabel);
				element.setMatListNameLabel(matListNameLabel);
				element.setListCountPreviewLabel(listCountPreviewLabel);
				element.setListUrl(url);
				// Null width and null help text leave both unset. Width is applied only to the
				// checkbox column.
				element.setWidth(null);
				element.setElementId(_elementId);
				element.setLabel(_label);
				element.setIsRequired(_isRequired);
				element.setHelpText(null);
				// Existing selections are copied in list order; sorting happens later, at render
				// time, on a copy.
				if ((null != _existingSelections) && !_existingSelections.isEmpty()) {
					for (final ListPickerElement.PickerItem item : _existingSelections) {
						element.addItem(item);
					}
				}
				
				
				element.render(pageContext);
			} finally {
				NguiTagsHolder.releaseThreadInstance();
			}

			// EVAL_PAGE lets the rest of the JSP continue after the picker.
			return EVAL_PAGE;
		}
		catch (final Exception e) {
			throw new JspTagException("Exception in " + getTagName() + ": " + e, e);
		}
	}

	/**
	 * Form element that writes the browse button, the selection table and the optional validation
	 * script. The tag fills in its fields before calling render.
	 */
	public static class ListPickerElement
	    extends FormElement {
		/**
		 * Holds the selected items. renderEdit replaces an empty collection with a single
		 * placeholder item.
		 */
		private Collection<PickerItem> _col = new ArrayList<DeploymentListPickerTag.ListPickerElement.PickerItem>();

		private String _width;

		private String _elementId;

		private String _listDefNameLabel;

		private String _matListNameLabel;

		/**
		 * Popup URL supplied by the tag; getBrowseHtml adds elementId to it once more before the
		 * popup opens it.
		 */
		private String _popUrl;
		
		private String _listCountPreviewLabel;
		
		private String _countButtonId;
		
		public ListPickerElement() {
			super();
		}

		public void addItem(final PickerItem item) {
			_col.add(item);
		}

		/**
		 * Writes the header, the edit body and the footer to the page, in that order.
		 */
		@Override
		public void render(final PageContext pageContext)
		    throws Exception {
			renderHeader(pageContext);
			renderEdit(pageContext);
			renderFooter(pageContext);
		}
		
		public void setCountButtonId(String countButtonId) {
			_countButtonId = countButtonId;
		}

		public void setWidth(String width) {
			_width = width;
		}

		public void setListDefNameLabel(final String val) {
			_listDefNameLabel = val;
		}

		public void setMatListNameLabel(final String val) {
			_matListNameLabel = val;
		}

		public void setListCountPreviewLabel(final String listCountPreviewLabel) {
			_listCountPreviewLabel = listCountPreviewLabel;
		}
		
		public void setElementId(final String elementId) {
			_elementId = elementId;
		}

		public void setListUrl(final String val) {
			_popUrl = val;
		}

		/**
		 * Builds a browse button whose onclick opens the popup URL in a 700x400 window named after
		 * the element id. It then adds a link with id _countButtonId, whose text comes from the
		 * clp_instrument_core bundle. The URL and window name pass through
		 * encodeForScriptAttribute because they sit in a JavaScript string inside a single-quoted
		 * HTML attribute.
		 */
		private String getBrowseHtml()
		throws Exception
		{
			StringBuffer html = new StringBuffer();
			BundleManager bundleMgr = BundleManagerFactory.getInstance();
			BbResourceBundle bundle = bundleMgr.getBundle("tags");
			String browseUrl = UrlUtil.addParameterToUrl(_popUrl, "elementId", _elementId, false);

			String BROWSE_ALT = bundle.getString("button.label.browse");

			html.append("<input type='button' alt=''  class='browse'  value='")
			.append(TextFormat.format(BROWSE_ALT, 0))
			.append("' name='browse' id='")
			.append(_elementId)
			.append("_browse_button'")
			.append("onclick='javascript:window.open(");

			html.append("\"" + encodeForScriptAttribute(browseUrl) + "\"");

			html.append(",\"" + encodeForScriptAttribute(_elementId)
			        + "\",\"toolbar=0,location=0,directories=0,status=0,menubar=0,scrollbars=1,resizable=1,width=700,height=400\")'/>");
			
			html.append("&nbsp;<a id=\"");
			html.append(_countButtonId);
			html.append("\" href=\"#\" class=\"browse\">");
			html.append(bundleMgr.getBundle("clp_instrument_core").getString("deployment.distribution.recipientCalculate"));
			html.append("</a>");
	        
			
			return html.toString();
		}

		/**
		 * Applies JavaScript string encoding, then escapes the five HTML-special characters, so
		 * the result can sit in a script string inside an attribute. String.valueOf turns a null
		 * value into the text null before encoding, and a null from JsResource.encode yields an
		 * empty string. For example, an & left after the JS step becomes &amp;.
		 */
		private static String encodeForScriptAttribute(final String value) {
			final String js = JsResource.encode(String.valueOf(value));
			if (js == null) {
				return "";
			}
			final StringBuilder sb = new StringBuilder(js.length());
			for (int i = 0; i < js.length(); i++) {
				final char c = js.charAt(i);
				switch (c) {
					case '&': sb.append("&amp;"); break;
					case '<': sb.append("&lt;"); break;
					case '>': sb.append("&gt;"); break;
					case '"': sb.append("&quot;"); break;
					case '\'': sb.append("&#39;"); break;
					default: sb.append(c);
				}
			}
			return sb.toString();
		}

		/**
		 * Writes the browse HTML, then drives a ListTag and four ListElementTag children by hand.
		 * The list is opened, each item produces four cells followed by doAfterBody, and the list
		 * is closed. Each child needs its page context and parent set before it is used.
		 */
		public void renderEdit(final PageContext pageContext)
		    throws Exception
		{
			pageContext.getOut().write(getBrowseHtml());

			// Get remove bundle
			BundleManager bundleMgr = BundleManagerFactory.getInstance();
			BbResourceBundle bundle = bundleMgr.getBundle("common");
			String removeText = bundle.getString("action.remove");

			final ListTag lTag = new ListTag();
			lTag.setHidePaging(true);
			lTag.setWidth("75%");
			
			final ListElementTag leListDefNameTag = new ListElementTag();
			final ListElementTag leListDefMatListNameTag = new ListElementTag();
			final ListElementTag leCheckBoxTag = new ListElementTag();
			final ListElementTag leCountTag = new ListElementTag();

			lTag.setPageContext(pageContext);

			leListDefNameTag.setPageContext(pageContext);
			leListDefNameTag.setParent(lTag);

			leListDefMatListNameTag.setPageContext(pageContext);
			leListDefMatListNameTag.setParent(lTag);

			leCheckBoxTag.setPageContext(pageContext);
			leCheckBoxTag.setParent(lTag);
			
			leCountTag.setPageContext(pageContext);
			leCountTag.setParent(lTag);

			boolean isEmpty = false;
			
			// With no items, a single placeholder item is inserted and data display is hidden.
			// isEmpty keeps that placeholder out of the background-class choice further down.
			if ((_col == null) || _col.isEmpty()) {
				_col = new ArrayList<DeploymentListPickerTag.ListPickerElement.PickerItem>();
				_col.add(new PickerItem("", "xxxx", "", "", "", true));
				lTag.setHideData(true);
				isEmpty = true;
			}
			
			lTag.setCollection(_col);
			lTag.setObjectId("xxxx");
			lTag.setClassName(PickerItem.class.getName());
			lTag.setResultsPerPage(-1);
			lTag.setElementId(_elementId);

			lTag.doStartTag();
			lTag.doAfterBody();
			
			// begin loop the list
			final List<PickerItem> pickerItemList = new ArrayList<PickerItem>(_col);
			
			final GenericFieldComparator<PickerItem> listDefNameComparator = new GenericFieldComparator<PickerItem>(true, "getListDefName", PickerItem.class);
			Collections.sort(pickerItemList, listDefNameComparator);
			
			for (final PickerItem item : pickerItemList) {
				final StringBuffer sb = new StringBuffer();

				// The checkbox value is the prefixed id from PickerItem.getId, for example
				// listdef:42. Its title joins the remove label and the list name, HTML-escaped.
				sb.append("<input type='checkbox' name='remove.");
				sb.append(_elementId);
				sb.append(".ckbox' value='");
				sb.append(item.getId());
				sb.append("' title='");
				sb.append(TextFormat.escape(removeText + " " + item.getListDefName()) + "' />");

				// create the hidden input with the same name and value so that we are able to retrieve the selected values before submit
				sb.append("<input type='hidden' name='hidden.");
				sb.append(_elementId);
				sb.append(".pre-ckbox' value='");
				sb.append(item.getId());
				sb.append("' />");

				// Cells are emitted in column order: remove checkbox, list definition name,
				// mat-list name, then count.
				leCheckBoxTag.setAlign("center");
				leCheckBoxTag.setLabel(removeText);
				leCheckBoxTag.setContentOverride(sb.toString());
				leCheckBoxTag.setValign("middle");
				leCheckBoxTag.setWidth(_width);
				leCheckBoxTag.doStartTag();
				leCheckBoxTag.doEndTag();

				leListDefNameTag.setValign("middle");
				leListDefNameTag.setLabel(_listDefNameLabel);
				final StringBuffer sb1 = new StringBuffer();
				// Names are HTML-escaped before they go into the cell content.
				sb1.append(TextFormat.escape(item.getListDefName()));
				leListDefNameTag.setContentOverride(sb1.toString());
				leListDefNameTag.doStartTag();
				leListDefNameTag.doEndTag();

				leListDefMatListNameTag.setValign("middle");
				leListDefMatListNameTag.setLabel(_matListNameLabel);
				final StringBuffer sb2 = new StringBuffer();
				sb2.append(TextFormat.escape(item.getListDefMatListName()));
				leListDefMatListNameTag.setContentOverride(sb2.toString());
				leListDefMatListNameTag.doStartTag();
				leListDefMatListNameTag.doEndTag();
				
				// The count cell holds only a non-breaking space here. Its id ties it to the item,
				// for example count_cell.listdef:42.
				final StringBuilder sb3 = new StringBuilder();
				sb3.append("<span id=\"count_cell.");
				sb3.append(item.getId());
				sb3.append("\" class=\"listItem distributionListCountCell\">&nbsp;</span>");
				
				leCountTag.setValign("middle");
				leCountTag.setLabel(_listCountPreviewLabel);
				leCountTag.setContentOverride(sb3.toString());
				leCountTag.doStartTag();
				leCountTag.doEndTag();
				
				// Called once per item, after that item's four cells.
				lTag.doAfterBody();
				// end loop the list
			}

			lTag.doEndTag();

			// add the hidden field for the background color
			String strBackgroundClass = "bWhite";
			// An odd item count gives bLight and an even count gives bWhite. For example, 3 items
			// give bLight and 2 give bWhite; the empty case (one placeholder) stays bWhite because
			// of isEmpty.
			if ((_col.size() % 2) != 0) {
				if (!isEmpty) {
					strBackgroundClass = "bLight";
				}
			}

			final StringBuffer sb = new StringBuffer();
			sb.append("<input type='hidden' name='bckground.");
			sb.append(_elementId);
			sb.append(".color' value='");
			sb.append(strBackgroundClass);
			sb.append("' />");

			// The validation script follows the hidden field and is empty unless the element is
			// required.
			sb.append(getValidationJavascript());

			pageContext.getOut().write(sb.toString());
		}

		/**
		 * When the element is required, registers a required selector check on the
		 * remove.<elementId>.ckbox checkboxes, using the JS-encoded label. Otherwise returns an
		 * empty string.
		 */
		protected String getValidationJavascript() {
			if (getIsRequired()) {
				final StringBuffer sb = new StringBuffer();
				sb.append(" <script type='text/javascript'> ");
				sb.append(" formCheckList.addElement(new selector({ref_label:'");
				sb.append(JsResource.encode(getLabel()));
				sb.append("',name:'");
				sb.append("remove." + _elementId + ".ckbox");
				sb.append("',required:true");
				sb.append("}));");
				sb.append(" </script> ");

				return sb.toString();
			}
			else {
				return "";
			}
		}

		/**
		 * Row data for one selected list. The id is stored raw and gets its prefix only when read.
		 */
		public static class PickerItem {
			protected String id;

			protected String listDefName;

			protected String listDefType;

			protected String listDefTypeKey;

			protected String listDefMatListName;

			protected boolean isListDefinition;

			/**
			 * Arguments arrive in this order: id, name, type, type key, mat-list name, then the
			 * list-definition flag.
			 */
			public PickerItem(final String id, final String listDefName, final String listDefType, final String listDefTypeKey,
			    final String matListName, final boolean isListDef) {
				this.id = id;
				this.listDefType = listDefType;
				this.listDefName = listDefName;
				listDefMatListName = matListName;
				this.listDefTypeKey = listDefTypeKey;
				isListDefinition = isListDef;
			}

			/**
			 * Prefixes the id by kind: id 42 gives listdef:42 when isListDefinition is true and
			 * matlist:42 otherwise. This prefixed form is what the checkboxes, hidden inputs and
			 * count-cell ids carry.
			 */
			public String getId() {
				return isListDefinition ? "listdef:" + id : "matlist:" + id;
			}

			public String getListDefMatListName() {
				return listDefMatListName;
			}

			public String getListDefName() {
				return listDefName;
			}

			public String getListDefType() {
				return listDefType;
			}

			public String getListDefTypeKey() {
				return listDefTypeKey;
			}

			public boolean isListDefinition() {
				return isListDefinition;
			}

		}
	}
}
