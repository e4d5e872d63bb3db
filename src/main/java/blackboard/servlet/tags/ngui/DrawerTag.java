/*
 * Renders a picker drawer. Nested DrawerColumnTag calls add columns during the body, and
 * doStartTag checks the cancel and extra-button attributes. doEndTag queues script messages,
 * script files and an onload call that builds the client drawer view, then builds the title and
 * nonce markup. It then either writes a DrawerRenderer at once or hands it to the enclosing page
 * tag, and clears all attributes and columns.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.security.NonceUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.DrawerColumn;
import blackboard.servlet.renderer.ngui.DrawerRenderer;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class DrawerTag extends BodyTagSupport
{
  private static final long serialVersionUID = 1L;
  private String _nonceId;
  private String _pickerSessionId;
  private String _formActionUrl;
  private String _onSubmit;
  private String _onCancel;
  private String _onDrawerChange;
  private String _useWindowName;
  private String _cancelUrl;
  private boolean _showTitleHeader = true;
  private String _extraButtonLabel, _extraButtonUrl, _onExtraButton;
  /**
   * Filled by child column tags during the body; reset swaps in a new list, so columns from one
   * use never reach the next.
   */
  private List<DrawerColumn> _drawerColumns = new ArrayList<DrawerColumn>(); 
  private String _title;
  /**
   * Placeholder marking where the item counter goes in the title; it is replaced by a span with id
   * numberOfElements holding 0.
   */
  private static final String DRAWER_ITEMS_COUNTER = "{drawerItemsCounter}";
  private static final String COUNTER_SUBSTITUTION_STRING = "&nbsp;<span id='numberOfElements'>0</span>&nbsp;";
  

  public String getUseWindowName() {
    return _useWindowName;
  }
  
  public void setUseWindowName(String useWindowName) {
    this._useWindowName = useWindowName;
  }
  
  public void setNonceId(String nonceId)
  {
    _nonceId = nonceId;
  }

  public void setPickerSessionId(String pickerSessionId) {
    _pickerSessionId = pickerSessionId;
  }  
  
  public String getOnDrawerChange() {
    return _onDrawerChange;
  } 
  
  public void setOnDrawerChange(String change) {
	  _onDrawerChange = change;
  }
  
  public void setFormActionUrl(String formActionUrl) {
    _formActionUrl = formActionUrl;
  }

  public void setOnSubmit(String onSubmit) {
    _onSubmit  = onSubmit;
  }

  public void setOnCancel(String onCancel) {
    _onCancel = onCancel;
  }

  public void setCancelUrl(String url) {
    _cancelUrl = url;
  }

  public void setTitle(String title) {
    _title = title;
  }

  public int doStartTag() {
    // Setting both is rejected; either one alone, or neither, is allowed.
    if(StringUtil.notEmpty(_onCancel) && StringUtil.notEmpty(_cancelUrl)) {
        throw new IllegalArgumentException("Only one of onCancel or cancelUrl may be set");
    }

    // drop an extra button label that has neither a url nor a handler
    if(StringUtil.isEmpty(_extraButtonUrl) && StringUtil.isEmpty(_onExtraButton) && StringUtil.notEmpty(_extraButtonLabel)) {
    	_extraButtonLabel = null;
    }
    
   // Body is evaluated and buffered, and nested column tags register their columns during it,
   // before doEndTag runs.
   return EVAL_BODY_BUFFERED;
  }

  public int doEndTag() throws JspException
  {
    try {
        // Defaults to true; only a non-empty useWindowName changes it, e.g. "true" gives false
        // while any other text, such as "no", keeps true.
        boolean noWindowName = true;
        if (StringUtil.notEmpty(_useWindowName))
        {
            noWindowName = !Boolean.valueOf(_useWindowName);
        }


      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();

      BbResourceBundle tagBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
      resourceIncludeUtil.addJsBundleMessage(tagBundle, "drawer.show.list");
      resourceIncludeUtil.addJsBundleMessage(tagBundle, "drawer.hide.list");
      resourceIncludeUtil.addJsBundleMessage(tagBundle, "drawer.not.empty.warn.on.cancel");
      resourceIncludeUtil.addJsBundleMessage(tagBundle, "drawer.empty.on.submit");

      resourceIncludeUtil.addJsFile("/javascript/ngui/drawer.js");
      resourceIncludeUtil.addJsFile("/javascript/ngui/windowNameStore.js");
      // Example: session "abc" with no change handler yields drawer.drawerView = new drawer.view(
      // 'abc', true); a set handler is appended verbatim as a third script argument.
      String loadDrawer = "drawer.drawerView = new drawer.view( '" + _pickerSessionId + "', " + noWindowName;
      if(StringUtil.notEmpty(_onDrawerChange)){
          loadDrawer += ", "+_onDrawerChange;
      }

      loadDrawer += ");";
      resourceIncludeUtil.addOnLoadJsSnippet(loadDrawer);
	  
      String xsrfNonceAttributeString = "";
      // Without a nonce id the form gets no nonce markup.
      if (StringUtil.notEmpty(_nonceId)) {
        xsrfNonceAttributeString = NonceUtil.getNonceHtmlString((HttpServletRequest)pageContext.getRequest(), _nonceId);
      }
      
      if(_showTitleHeader){
    	   // Title "Items {drawerItemsCounter}" gets the counter span in place of the token; a
    	   // title without the token gets the span appended at its end.
    	   if(_title.contains(DRAWER_ITEMS_COUNTER)){
    		   _title= _title.replace(DRAWER_ITEMS_COUNTER, COUNTER_SUBSTITUTION_STRING);
    	   } else { 
    		   _title = _title.concat(COUNTER_SUBSTITUTION_STRING);
    	   }
      }
      
      DrawerRenderer renderer = new DrawerRenderer(_pickerSessionId, _formActionUrl, _onSubmit, _onCancel, _cancelUrl, xsrfNonceAttributeString, _drawerColumns, _title, _extraButtonLabel, _extraButtonUrl, _onExtraButton, _showTitleHeader);

      BasePageTag bpt = BasePageTag.getParentPageTag(this);
      // Writes immediately when there is no enclosing page tag or it is flushing; otherwise the
      // page tag keeps the renderer to output later.
      if(bpt == null || bpt.isFlushingEnabled()){
          renderer.render(pageContext.getOut());
      } else {
          bpt.setDrawerRenderer(renderer);
      }
      reset();
    } catch (Exception e) {
      throw new JspException(e);
    }

    // EVAL_PAGE, because it is a body tag
    return 6;
  }

  public void addDrawerColumn(DrawerColumn dc) {
    _drawerColumns.add(dc);
  }

  /**
   * Clears per-use state: strings become empty, the extra-button fields null and the header flag
   * true.
   */
  protected void reset() {
    _nonceId = "";
    _pickerSessionId = "";
    _formActionUrl = "";
    _onSubmit = "";
    _onCancel = "";
    _cancelUrl = "";
    _drawerColumns = new ArrayList<DrawerColumn>();
    _title = "";
    _useWindowName = "";
    _showTitleHeader= true;
    _extraButtonLabel = null;
    _extraButtonUrl = null;
    _onExtraButton = null;
  }

  public void setExtraButtonLabel(String extraButtonLabel) {
    this._extraButtonLabel = extraButtonLabel;
  } 
  
  public void setExtraButtonUrl(String extraButtonUrl) {
    this._extraButtonUrl = extraButtonUrl;
  }
  
  public void setOnExtraButton(String onExtraButton) {
    this._onExtraButton = onExtraButton;
  }

public boolean isShowTitleHeader() {
	return _showTitleHeader;
}

public void setShowTitleHeader(boolean showTitleHeader) {
	this._showTitleHeader = showTitleHeader;
}
  
}
