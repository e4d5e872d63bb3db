/*
 * Builds one CollapsibleListItem from its attributes and buffered body and adds it to the
 * enclosing CollapsibleListTag, which renders the whole list in its own end tag. doStartTag
 * refuses to run outside a list and asks for the body to be buffered. doEndTag then turns the
 * string flags into booleans, prefers the body attribute over the body text, and leaves the item
 * URL null for the parent to complete.
 */
package blackboard.servlet.tags.ngui.collapsiblelist;

import blackboard.servlet.data.ngui.CollapsibleListItem;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CollapsibleListItemTag extends BodyTagSupport {

	private String  _id;
	private String	_title;
	private String 	_body;
	private String 	_isDisabled;
	private String _expandOnPageLoad;
	
	public CollapsibleListItemTag(){
		super();
	}
	
	@Override
	public int doStartTag() throws JspException {
		CollapsibleListTag list = (CollapsibleListTag)findAncestorWithClass(this, CollapsibleListTag.class);
		if (list == null){
			throw new JspTagException("CollapsibleListItemTag must be inside a CollapsibleListTag");
		}
		return EVAL_BODY_BUFFERED;
	}
	
	@Override
	public int doEndTag() {
		// The parent is looked up again here; doStartTag has already thrown if there is none.
		CollapsibleListTag parent = (CollapsibleListTag)findAncestorWithClass(this, CollapsibleListTag.class);
		
		BodyContent body = getBodyContent();
		String bodyHtml = null;
		if (body!= null){
			bodyHtml = getBodyContent().getString();
		}
		
		// Only null is rejected; an empty id passes this check.
		if (_id == null){
			throw new IllegalArgumentException("Collapsible Item List id  must be specified");
		}
		// A non-empty body attribute wins; otherwise the buffered body text is used, which is null
		// when the tag had no body.
		if (StringUtil.isEmpty(_body)){
			_body = bodyHtml;
		}

		boolean isDisabled = false;
		if (StringUtil.notEmpty(_isDisabled)){
			// Boolean.valueOf yields true only for "true" in any letter case, so text such as
			// "yes" gives false.
			isDisabled = Boolean.valueOf(_isDisabled);
		}
		
		boolean expandOnPageLoad = false;
		if  (StringUtil.notEmpty(_expandOnPageLoad)){
			expandOnPageLoad = Boolean.valueOf(_expandOnPageLoad);
		}
		
		// The URL is null here; CollapsibleListTag later builds it from its generator URL and this
		// item's id.
		CollapsibleListItem listItem = new CollapsibleListItem(_id, _title,null, _body, isDisabled,expandOnPageLoad);
		parent.addListItem(listItem);
		
		// Reset sets every attribute to an empty string, not null, so a reused handler reads as no
		// body and both flags false unless they are set again.
		reset();
	
		return EVAL_PAGE;
	}
	
	protected void reset() {
		_isDisabled = "";
		_expandOnPageLoad = "";
		_body = "";
		_title = "";
		_id = "";
	}

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		this._id = id;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title)  {
		this._title = title;
	}

	public String getIsDisabled() {
		return _isDisabled;
	}

	public void setIsDisabled(String disabled) {
		this._isDisabled = disabled;
	}

	public String getExpandOnPageLoad() {
		return _expandOnPageLoad;
	}

	public void setExpandOnPageLoad(String expandOnPageLoad) {
		this._expandOnPageLoad = expandOnPageLoad;
	}

	public String getBody() {
		return _body;
	}

	public void setBody(String _body) {
		this._body = _body;
	}

}
