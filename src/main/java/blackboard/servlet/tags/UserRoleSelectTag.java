package blackboard.servlet.tags;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.MultiSelectActionBean;
import blackboard.servlet.data.MultiSelectBean;
import blackboard.servlet.data.UserRoleSelectRenderer;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The <code>UserRoleSelectTag</code> provides a convenient way to construct a <code>MultiSelect</code>
 * widget that contains additional input fields, that can be included with the form
 * submission.
 *   <p>
 * For example, the following JSP tag example:
 * <Code>
 * &lt;bbUI:userRoleSelect formName="dbNGform" leftTitle="Available Items:" 
        	                leftCollection="<b>${availableItems}</b>" 
            rightTitle="Selected Items:" rightCollection="<b>${selectedItems}</b>" 
        	                rightSelectName="Items" type="PORTAL_ROLE">
        		       &lt;bbUI:actionBean label='My Invert Label' 
        	                                 routine="invertSelections" alternateMethodName="someMethod" 
        	                                 isJavaScript="true" isCheckedRequired="true"/>
        		      &lt;bbUI:actionBean routine="forwardTo" 
        	                                 url="/webapps/portal/executeWizard.jsp?tab_tab_group_id=xxxx&action=addGroup&method=add&course_id=_3172_1" 
        	                                 label="Create Custom Role" />  
        		      &lt;bbUI:actionBean routine="returnTo" 
        	                                 url="/webapps/portal/executeWizard.jsp?tab_tab_group_id=xxxx&action=addGroup&method=add&course_id=_3172_1" 
        	                                 label="Return to Create Course" />
        &lt;/bbUI:userRoleSelect>  </Code>
 * <p>
 * 
 * included the following JSP tag named <code>actionBean</code> to add new content to the Multiselect child table
 * such as action links that will appear at the bottom of the child Multiselect table.
 * <Code> &lt;bbUI:actionBean label='Modify Role Label' routine="forwardTo"
    url="/webapps/portal/executeWizard.jsp?tab_tab_group_id=$TAB_TAB_GROUP_ID$&action=addGroup&method=add&course_id=_3172_1" />  
    </Code>
  <p>
 */
@Deprecated
public class UserRoleSelectTag extends BodyTagSupport 
{  

	private static final long serialVersionUID = 8531483331957475894L;
	public static final String MULTI_SELECT_ATTRIBUTE = "userRoleSelect";
    public static final String TYPE_PORTAL_ROLE = "PORTAL_ROLE";
    private transient UserRoleSelectRenderer  _userRoleSelectRenderer;

	private static final String TAG_NAME = "UserRoleSelectTag";
	private String _primaryTitle = "";
    private String _primaryInputName;
	private String _leftTitle ="";
	private String _rightTitle = "" ;
    private String _secondaryTitle = "";
	private String _leftSelectName;
	private String _rightSelectName;
	private boolean _leftSelectNameDerived = false;
	private boolean _rightSelectNameDerived = false;
	private Collection<MultiSelectBean> _leftCollection;
	private Collection<MultiSelectBean> _rightCollection;
    private String _primaryRoleName;
	private String _primaryRoleId;
    
	private String _formName;                       // required
	private int _size = 8;     // optional, default is 8
  	private int _width = 250;          // optional, default is 250
   private String _widgetName = "multiselect";
   private String _type = null; // flag to let system know a type of multiselect is being used
                                // i.e. PORTAL_ROLE supplies default role titles.
   private Collection<MultiSelectActionBean> _actionBeanCollection = null;
   private StringBuffer _extraBodyHtml = new StringBuffer();

   
   
	/**
	 * Set left title
	 */
	public void setLeftTitle(String leftTitle)
	{
		_leftTitle = leftTitle;
	}

	/**
	 * Get left title
	 */
	public String getLeftTitle()
	{
		return _leftTitle;
	}

	/**
	 * Set right title
	 */
	public void setRightTitle(String rightTitle)
	{
		_rightTitle = rightTitle;
	}

	/**
	 * Get right title
	 */
	public String getRightTitle()
	{
		return _rightTitle;
	}

	/**
	 * Set leftSelectName
	 */
	public void setLeftSelectName(String leftSelectName)
	{
		_leftSelectName = leftSelectName;
		_leftSelectNameDerived = false;
	}

	/**
	 * Get leftSelectName
	 */
	public String getLeftSelectName()
	{
		return _leftSelectName;
	}

	/**
	 * Set rightSelectName
	 */
	public void setRightSelectName(String rightSelectName)
	{
		_rightSelectName = rightSelectName;
		_rightSelectNameDerived = false;
	}

	/**
	 * Get rightSelectName
	 */
	public String getRightSelectName()
	{
		return _rightSelectName;
	}

	/**
	 * Set left Collection
	 */
	public void setLeftCollection(Collection<MultiSelectBean> col)
	{
		_leftCollection = col;
	}

	/**
	 * Get leftCollection
	 */
	public Collection<?> getLeftCollection()
	{
		return _leftCollection;
	}

	/**
	 * Set right Collection
	 */
	public void setRightCollection(Collection<MultiSelectBean> col)
	{
		_rightCollection = col;
	}

	/**
	 * Get rightCollection
	 */
	public Collection<?> getRightCollection()
	{
		return _rightCollection;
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
	 * Set width
	 */
    public void setWidth(int width)
    {
        _width = width;
    }

	/**
	 * Get width
	 */
    public int getWidth()
    {
        return _width;
    }

	/**
	 * Set size
	 */
    public void setSize(int size)
    {
        _size = size;
    }

	/**
	 * Get size
	 */
    public int getSize()
    {
        return _size;
    }

	/**
	 * Set widgetName
	 */
    public void setWidgetName(String widgetName)
    {
        _widgetName = widgetName;
    }

	/**
	 * Get widgetName
	 */
    public String getWidgetName()
    {
        return _widgetName;
    }  
       
    /**
   	 * Set type of MultiSelect
   	 */
       public void setType(String type)
       {
           _type = type;
       } 
       
       /**
       	 * get type of MultiSelect
       	 */
           public String getType()
           {
               return _type;
           }       
           
       public Collection<MultiSelectActionBean> getActionBeanList()
       {
           return _actionBeanCollection;
       }

    public void addBodyHtml(String html)
    {
        _extraBodyHtml.append(html);
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.BodyTagSupport#doStartTag()
     */
    public int doStartTag()
    {
        init();
        // The body is evaluated so that nested actionBean tags can add to the collections set up
        // by init.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Set up defaults, action beans and the renderer
     */
    private void init()
    {
        // Both collections are recreated on every start, so nothing carries over when the tag
        // instance is reused.
        _extraBodyHtml = new StringBuffer();
        _actionBeanCollection = new ArrayList<MultiSelectActionBean>();
        
        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");

        // for Portal
        if (_type != null && _type.equalsIgnoreCase(TYPE_PORTAL_ROLE)) {
            if (StringUtil.isEmpty(_leftTitle)) {
                _leftTitle = bundle.getString("roleselect.availroles.title");
            }
            if (StringUtil.isEmpty(_rightTitle)) {
                _rightTitle = bundle.getString("roleselect.selectedroles.title");
            }
        }

        // Default select names are derived from the widget name, for example "multiselect" gives
        // multiselect_left_select.
        if(StringUtil.isEmpty(_leftSelectName) || _leftSelectNameDerived) {
          _leftSelectName = _widgetName + "_left_select";
          _leftSelectNameDerived = true;
        }
        
        if(StringUtil.isEmpty(_rightSelectName) || _rightSelectNameDerived) {
          _rightSelectName = _widgetName + "_right_select";
          _rightSelectNameDerived = true;
        }
        
        // The invert action is always added first, ahead of any action beans added by the body.
        _actionBeanCollection.add(new MultiSelectActionBean(bundle.getString("roleselect.invert.label"), "invertSelection", null));
        
        _userRoleSelectRenderer = new UserRoleSelectRenderer(_leftTitle, _rightTitle, 
            _primaryTitle, _secondaryTitle, _leftSelectName, _rightSelectName, _primaryInputName,      
            _leftCollection, _rightCollection, _primaryRoleName, _primaryRoleId, _formName, _width, _size, _widgetName);
      
    }


   /* (non-Javadoc)
    * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
    */
   public int doEndTag() throws JspException
    {
        try 
        {        
            // Extra HTML appended by child tags during the body is handed to the renderer only
            // now, after the body has finished.
            _userRoleSelectRenderer.setExtraBodyHtml(_extraBodyHtml.toString());
            _userRoleSelectRenderer.setActionList(_actionBeanCollection);
            
            _userRoleSelectRenderer.print(pageContext.getOut());           
        } 
        catch (IOException e) 
        {
            LogServiceFactory.getInstance().logError("IOException in UserRoleSelectTag: ", e);
            throw new JspTagException("IOException in UserRoleSelectTag: ", e);
        } 
        catch (Exception e) 
        {
            LogServiceFactory.getInstance().logError("Exception: ", e);
            throw new JspTagException("Exception in UserRoleSelectTag: ", e);
        } 
        
        // Only reached after a successful print. The request-scoped attribute is cleared so a
        // later widget on the page does not see it.
        pageContext.removeAttribute(MULTI_SELECT_ATTRIBUTE, PageContext.REQUEST_SCOPE);
        
        return EVAL_PAGE;
    }
    
    public String getPrimaryInputName()
    {
        return _primaryInputName;
    }

    public String getPrimaryTitle()
    {
        return _primaryTitle;
    }

    public void setPrimaryInputName(String string)
    {
        _primaryInputName = string;
    }

    public void setPrimaryTitle(String string)
    {
        _primaryTitle = string;
    }

    public String getSecondaryTitle()
    {
        return _secondaryTitle;
    }

    public void setSecondaryTitle(String string)
    {
        _secondaryTitle = string;
    }

    /**
     * @return Returns the _primaryRoleId.
     */
    public String getPrimaryRoleId()
    {
        return _primaryRoleId;
    }
    /**
     * @return Returns the _primaryRoleName.
     */
    public String getPrimaryRoleName()
    {
        return _primaryRoleName;
    }
    /**
     * @param string The _primaryRoleId to set.
     */
    public void setPrimaryRoleId(String string)
    {
        _primaryRoleId = string;
    }
    /**
     * @param string The _primaryRoleName to set.
     */
    public void setPrimaryRoleName(String string)
    {
        _primaryRoleName = string;
    }
}
