/*
 * Turns a content type and an optional query string, taken from tag attributes, into a
 * discover-content panel bean and hands it to the enclosing ActionPanelButtonTag when the tag
 * ends. The bean carries the type and an add-object URL built from the type's base URL. Fields are
 * reset afterwards so the next use starts from the defaults.
 */
package blackboard.servlet.tags.ngui.actioncontrol;

import blackboard.platform.contentsystem.data.artifact.ArtifactLearningObjectType;
import blackboard.servlet.data.ngui.ActionDiscoverContentPanelBean;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Display on the action panel a box of the given content 'type' to
 * discover.
 * 
 * default value is ArtifactLearningObjectType.ALL
 * 
 */
public class ActionDiscoverContentPanelTag extends BodyTagSupport {

	/**
	 * ALL's name unless setType is given a type; a blank type also becomes ALL.
	 */
	private String _type = ArtifactLearningObjectType.ALL.getName();
	/**
	 * Stays null unless set; appended to the base URL and passed into the bean.
	 */
	private String _addPageQueryString;

	public void setType(String type) {
		// A null, empty or whitespace-only type falls back to ALL.
		if (type != null && type.trim().length() > 0) {
			_type = type;
		} else {
			_type = ArtifactLearningObjectType.ALL.getName();
		}
	}

	public void setAddPageQueryString(String addPageQueryString) {
		_addPageQueryString = addPageQueryString;
	}

	public ActionDiscoverContentPanelBean getActionDiscoverContentPanel() {
		// build url
		String addLearningObjectUrl = buildAddLearningObjectUrl(); 
		return new ActionDiscoverContentPanelBean(_type, _addPageQueryString, "", "", addLearningObjectUrl);
	}

	/**
	 * Build the add learning object url
	 */
	private String buildAddLearningObjectUrl () {
		String fullLearningObjectUrl = "";
		// If no type matches the name or the type has no URL, an empty string is returned.
		ArtifactLearningObjectType learningObjectType = ArtifactLearningObjectType.fromName(_type);
		if (null != learningObjectType && StringUtil.notEmpty(learningObjectType.getUrl())) {
			String baseLearningObjectUrl = learningObjectType.getUrl();
			fullLearningObjectUrl = createAddLearningObjectUrl(baseLearningObjectUrl);
		}
		
		return fullLearningObjectUrl;
	}
	
	/**
	 * Create the full add learning object url.
	 * @param baseUrl
	 * @return addLearningObjectUrl
	 */
	private String createAddLearningObjectUrl(String baseUrl) {
        String addLearningObjectUrl = baseUrl;
        if (!StringUtil.isEmpty(baseUrl) && !StringUtil.isEmpty(_addPageQueryString))
        {
            // Example: base "/add.jsp?x=1" with "c=2" gives "/add.jsp?x=1&c=2"; base "/add.jsp"
            // gives "/add.jsp?c=2".
            int i = baseUrl.indexOf('?');
            if (i < 0)
                addLearningObjectUrl = baseUrl + '?' + _addPageQueryString;
            else
                addLearningObjectUrl = baseUrl + '&' + _addPageQueryString;
        }
        
        return addLearningObjectUrl;
	}
	
	@Override
	public int doStartTag() throws JspTagException {
		// Checking the enclosing tag at the start makes a misplaced tag fail before its body runs.
		ActionPanelButtonTag bar = (ActionPanelButtonTag) findAncestorWithClass(this, ActionPanelButtonTag.class);
		if (bar == null)
			throw new JspTagException("ActionDiscoverContentPanelTag must have enclosing ActionPanelButtonTag.");

		return EVAL_BODY_BUFFERED;
	}

	@Override
	public int doEndTag() throws JspTagException {
		ActionPanelButtonTag panelButton = (ActionPanelButtonTag) findAncestorWithClass(this,
				ActionPanelButtonTag.class);
		if (panelButton == null)
			throw new JspTagException("ActionDiscoverContentPanelTag must have enclosing ActionPanelButtonTag.");

		panelButton.setDiscoverContentPanel(getActionDiscoverContentPanel());
		// Tag instances can be pooled and reused by the container, so stale attribute values would
		// otherwise carry over.
		reset();
		
		return EVAL_PAGE;
	}
	
	private void reset() {
		_type = ArtifactLearningObjectType.ALL.getName();
		_addPageQueryString = null;
	}
}
