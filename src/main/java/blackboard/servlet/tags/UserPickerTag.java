package blackboard.servlet.tags;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 *  UserPickerTag
 *
 *  Generate the html for the user picker. 
 *  <P>
 *  
 */
public class UserPickerTag extends BodyTagSupport
{
	private static final String TAG_NAME = "UserPickerTag";

	private String _formName;                       // required
    private String _filter = "";                // optional, default is empty
    private String _username = "";              //Set value of the text field 
    private String _textFieldName;
  	/**
  	 * Written into the size attribute as a number, with no escaping.
  	 */
  	private int _textFieldSize = 25;     // optional, default is 25
	private boolean _isSelectMultiple;
	private boolean _checkSysRoleEntitlement = true;             //Whether to check if current user has access to searching system roles, default true
	private String _entityParamName;            //Parameter for name of the entity
	private String _entityParamValue;           //Parameter for value of the entity
	private boolean _onlyShowEnabled = false;      //Whether only active user should be returned, default false

	/**
	 * Get name of entity parameter to generate for filters
	 */
	public String getEntityParamName()
	{
		return _entityParamName;
	}

	/**
	 * Set name of entity parameter to generate for filters
	 */
	public void setEntityParamName(String paramName)
	{
		_entityParamName = paramName;
	}

	/**
	 * Get value of entity parameter to generate for filters
	 */
	public String getEntityParamValue()
	{
		return _entityParamValue;
	}

	/**
	 * Set value of entity parameter to generate for filters
	 */
	public void setEntityParamValue(String paramValue)
	{
		_entityParamValue = paramValue;
	}

	/**
	 * Get isOnlyShowEnabled
	 */
	public boolean getOnlyShowEnabled()
	{
		return _onlyShowEnabled;
	}

	/**
	 * Get onlyShowEnabled
	 */
	public boolean isOnlyShowEnabled()
	{
		return _onlyShowEnabled;
	}

	/**
	 * Set onlyShowEnabled
	 */
	public void setOnlyShowEnabled(boolean value)
	{
		_onlyShowEnabled = value;
	}

	/**
	 * Get isCheckSysRoleEntitlement
	 */
	public boolean getCheckSysRoleEntitlement()
	{
		return _checkSysRoleEntitlement;
	}

	/**
	 * Get isCheckSysRoleEntitlement
	 */
	public boolean isCheckSysRoleEntitlement()
	{
		return _checkSysRoleEntitlement;
	}

	/**
	 * Set CheckSysRoleEntitlement
	 */
	public void setCheckSysRoleEntitlement(boolean value)
	{
		_checkSysRoleEntitlement = value;
	}

	/**
	 * Set FormName
	 */
    public void setFormName(String formName)
    {
        _formName = formName;
    }

	/**
	 * Get FormName
	 */
    public String getFormName()
    {
        return _formName;
    }

	/**
	 * Set Username
	 */
    public void setUsername(String username)
    {
        _username = username;
    }

	/**
	 * Get Username
	 */
    public String getUsername()
    {
        return _username;
    }

    /**
     * Name/Id of the associated html. 
     */
	public String getTextFieldName()
	{
		return _textFieldName;
	}
    /**
     * Name/Id of the associated html. 
     */
	public void setTextFieldName(String textFieldName)
	{
		_textFieldName = textFieldName;
	}

    /**
     * Is it allow to select multiple users
     */
	public boolean isSelectMultiple()
	{
		return _isSelectMultiple;
	}

    /**
     * If allow to select multiple users.
     * @param isSelectMultiple
     */
	public void setSelectMultiple(boolean isSelectMultiple)
	{
		_isSelectMultiple = isSelectMultiple;
	}
    
    /**
     * Get the size of the hml text field
     */
    public int getTextFieldSize() {
        return _textFieldSize;
    }
    /**
     * Set the size of the hml text field
     * @param textFieldSize
     */
    public void setTextFieldSize(int textFieldSize) {
        this._textFieldSize = textFieldSize;
    }
	
    /**
     * Get the filter
     */
    public String getFilter() {
        return _filter;
    }
    /**
     * Set the filter 
     * @param filter
     */
    public void setFilter(String filter) {
        this._filter = filter;
    }

    /**
     * Skip the body
     */
 	public int doStartTag()
    {
        // Any body content is ignored. All output is produced in doEndTag.
        return SKIP_BODY;
    }

	/**
    * Render the picker
	*/
	public int doEndTag() throws JspTagException
	{
		try
		{
			render();    
			return EVAL_PAGE;
		} 
		catch (Exception e) 
		{
			throw new JspTagException("Exception in " + TAG_NAME + ": " + e);
		}
		
	}
 
   /**
     * Generate the html
     *
     * @exception Exception
     */
   private void render() throws Exception
   {

		JspWriter out = pageContext.getOut();    
      	out.print(getHtml());
   }


    /**
	 * Get the html for the tag
	 *
	 * @return html text
     */
	public String getHtml()
	{
	    BundleManager bundleMgr = BundleManagerFactory.getInstance();
	    BbResourceBundle bundle = bundleMgr.getBundle("tags");


		StringBuilder html = new StringBuilder();
		html.append("<script type=\"text/javascript\" src=\"" + CdnUtil.getCdnURL("/javascript/multiselect.js") + "\" > ");
		html.append("</script>                                                 ");
		html.append("<input type=\"text\" id=\"" + htmlAttr(_textFieldName) + "\" name=\""
		             + htmlAttr(_textFieldName) + "\" value=\"" + htmlAttr(_username) + "\" size=\"" + _textFieldSize + "\"> &nbsp; ");
		html.append("<input type=\"button\" class=\"button-4\" value=\"" + TextFormat.format(bundle.getString("button.label.browse"), 0)  + "\" "
		             + "name=\"browseUsers\" onclick=\"launchUserPicker_user_ids('");
        // Values are JavaScript-encoded first, then HTML-escaped, because the browser decodes the
        // attribute before running the script. The opening quote comes from the previous line and
        // the closing quote from the next.
        html.append(htmlAttr(getJavascriptInputParams()));
        html.append("')\"> &nbsp; ");
              
		return html.toString();
	}	
	
    /**
     * Retrieve input parameters from tag for javascript method.
     * 
     * @return JS string of parameters.
     */
    private String getJavascriptInputParams()
    {
        // For form "f", field "u", single select, empty filter and default flags, this gives
        // f','u','false','','true','false. The outer quotes added in getHtml complete the argument
        // list.
        String value = jsValue(_formName) + "','" + jsValue(_textFieldName) + "','" + _isSelectMultiple + "','" +  jsValue(_filter) + "','" +
                        _checkSysRoleEntitlement + "','" + _onlyShowEnabled;
        
        // The entity pair is only passed when both name and value are non-empty. Otherwise the
        // call receives six arguments instead of eight.
        if (StringUtil.notEmpty(_entityParamName) && StringUtil.notEmpty(_entityParamValue)) {
            value += ("','" + jsValue(_entityParamName) + "','" + jsValue(_entityParamValue)); 
        }
        
        return value;
    }

    private static String jsValue(String s)
    {
        // A null value becomes the text null, which reaches the script inside quotes as the string
        // 'null'.
        return (null == s) ? "null" : JsResource.encode(s);
    }

    /**
     * Escapes the five HTML special characters, so the result is safe inside a double-quoted or
     * single-quoted attribute.
     */
    private static String htmlAttr(String s)
    {
        if (null == s) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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
}
