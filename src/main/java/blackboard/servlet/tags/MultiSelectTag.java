package blackboard.servlet.tags;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.MultiSelectActionBean;
import blackboard.servlet.data.MultiSelectBean;
import blackboard.servlet.renderer.ngui.datacollection.fields.MultiSelectRenderer;
import blackboard.util.ExceptionUtil;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders a 2-pane multi-select selector to the page.
 * The multi-select UI can carry custom action buttons, passed on to the renderer.
 */

public class MultiSelectTag extends BodyTagSupport
{
  /**
   * Request-scope attribute name that doEndTag removes after rendering.
   */
  public static final String MULTI_SELECT_ATTRIBUTE = "multiSelect";

  /**
   * Type value that makes the title getters fall back to the role-selection titles from the "tags"
   * bundle when no title was set.
   */
  public static final String TYPE_PORTAL_ROLE = "PORTAL_ROLE";

  public static final String TAG_NAME = "MultiSelectTag";
  
  /**
   * Base Name of the hidden input field for the right select menu.
   */
  public static final String RIGHT_SELECT = "_right_select";

  /**
   * Base Name of the hidden input field for the left select menu.
   */
  public static final String LEFT_SELECT = "_left_select";

  /**
   * Base Name of the hidden input field for the right select menu. The client
   * side code copies the current selection in the select menu to this field.
   * This field is never visible.
   */
  public static final String RIGHT_VALUES = "_right_values";

  /**
   * Base Name of the hidden input field for the left select menu. The client
   * side code copies the current selection in the select menu to this field.
   * This field is never visible.
   */
  public static final String LEFT_VALUES = "_left_values";

  private String _leftTitle = "";
  private String _rightTitle = "";
  private String _leftSelectName;
  private String _rightSelectName;
  private Collection<MultiSelectBean> _leftCollection;
  private Collection<MultiSelectBean> _rightCollection;
  private String _formName;
  private int _size = 8;
  private int _width = 310;
  private String _widgetName = "multiselect";
  private String _type = null;
  
  // Selection actions
  private Collection<MultiSelectActionBean> _actionBeanCollection = null;

  // Storage for html fragments added through addBodyHtml
  private StringBuffer _extraBodyHtml = new StringBuffer();

  /**
   * Set the left pane title. This defaults to "". The title is a localized
   * string, typically passed in from the jsp page.
   */
  public void setLeftTitle(String leftTitle)
  {
    _leftTitle = leftTitle;
  }

  /**
   * @return the left-pane title. The title is a localized string set by the developer
   *         through the jsp tag.
   */
  public String getLeftTitle()
  {
    // The portal-role default applies only when the title is empty, so an explicit title always
    // wins; the type match ignores case.
    if (_type != null && _type.equalsIgnoreCase(TYPE_PORTAL_ROLE) && 
            StringUtil.isEmpty(_leftTitle))
    {
      BbResourceBundle bundle = 
        BundleManagerFactory.getInstance().getBundle("tags");
      
      return bundle.getString("roleselect.availroles.title");
    }
    
    return _leftTitle;
  }

  /**
   * Setter for the right pane title. Defaults to "". The title is a localized
   * string, typically passed in from the jsp page.
   */
  public void setRightTitle(String rightTitle)
  {
    _rightTitle = rightTitle;
  }

  /**
   * @return the right-pane title. The title is a localized string set by the developer
   *         through the jsp tag.
   */
  public String getRightTitle()
  {
    // Same rule as the left title: an explicit right title overrides the portal-role default.
    if (_type != null && _type.equalsIgnoreCase(TYPE_PORTAL_ROLE) && 
            StringUtil.isEmpty(_rightTitle))
    {
      BbResourceBundle bundle = 
        BundleManagerFactory.getInstance().getBundle("tags");
      
      return bundle.getString("roleselect.selectedroles.title");
    }
    
    return _rightTitle;
  }

  /**
   * @param leftSelectName Name of the html multi-select on the left of the UI. By default, this
   * value is the _widgetName + LEFT_SELECT.
   */
  public void setLeftSelectName(String leftSelectName)
  {
    _leftSelectName = leftSelectName;
  }

  /**
   * @return the name of the hidden input form field on the left side
   */
  public String getLeftSelectName()
  {
    // An empty or null name falls back to the widget name plus the suffix, e.g. "multiselect"
    // gives "multiselect_left_select".
    if (StringUtil.isEmpty(_leftSelectName))
    {
      return _widgetName + LEFT_SELECT;
    }
    
    return _leftSelectName;
  }

  /**
   * @param rightSelectName Name of the hidden input form field on the right.
   * By default, this value is the _widgetName + RIGHT_SELECT.
   */
  public void setRightSelectName(String rightSelectName)
  {
    _rightSelectName = rightSelectName;
  }

  /**
   * @return the name of the hidden input form field on the right side
   */
  public String getRightSelectName()
  {
    // An empty or null name falls back to the widget name plus the suffix, e.g. "multiselect"
    // gives "multiselect_right_select".
    if (StringUtil.isEmpty(_rightSelectName))
    {
      return _widgetName + RIGHT_SELECT;
    }
    
    return _rightSelectName;
  }

  /**
   * Returns the unique id of the hidden select field in the multiSelect tag for the right column
   */
  public static String getRightSelectName(String widgetName)
  {
    // Always derives the name from the widget name, ignoring any name set on a tag instance.
    return widgetName + RIGHT_SELECT;
  }
  
  /**
   * Returns the unique id of the hidden field in the multiSelect tag for the right column
   */
  public static String getRightValuesName(String widgetName)
  {
    // Parameter name read by getSelected; the widget name must match the one used by the tag on
    // the page.
    return widgetName + RIGHT_VALUES;
  }
  
  /**
   * Returns the unique id of the hidden field in the multiSelect tag for the left column
   */
  public static String getLeftValuesName(String widgetName)
  {
    return widgetName + LEFT_VALUES;
  }

  /**
   * Utility routine to return a list of selected items from a given request
   * @param request that has the parameter
   * @return the list of values selected in the right column
   */
  public static List<String> getSelected(HttpServletRequest request, String widgetName)
  {
    // Derive the name of the right select widget from the requested
    // widgetName
    String rightSelectParam = getRightValuesName(widgetName);
    
    // Retrieve the set of selected elements.  These will have been selected
    // by javascript on the browser.  If no elements were selected, the request
    // parameter will be null.
    String selectedStr = request.getParameter(rightSelectParam);
    // An absent or empty parameter yields an empty list, never null.
    List<String> selected = new ArrayList<String>();
    
    if(selectedStr != null && selectedStr.length() > 0)
    {
      // Values are comma separated and empty tokens are dropped, so "a,,b" gives [a, b]; a value
      // that itself contains a comma is split.
      StringTokenizer st = new StringTokenizer(selectedStr, ",");

      while(st.hasMoreTokens())
      {
        selected.add(st.nextToken());
      }
    }

    return selected;
  }

  /**
   * @param col the contents of the left pane. Required.
   */
  public void setLeftCollection(Collection<MultiSelectBean> col)
  {
    _leftCollection = col;
  }

  /**
   * @return the contents of the left-pane select menu
   */
  public Collection<MultiSelectBean> getLeftCollection()
  {
    return _leftCollection;
  }

  /**
   * @param col the contents of the right pane
   */
  public void setRightCollection(Collection<MultiSelectBean> col)
  {
    _rightCollection = col;
  }

  /**
   * @return the contents of the right-pane select menu
   */
  public Collection<MultiSelectBean> getRightCollection()
  {
    return _rightCollection;
  }

  /**
   * @param formName Name of the parent form. Required.
   */
  public void setFormName(String formName)
  {
    _formName = formName;
  }

  public String getFormName()
  {
    return _formName;
  }

  @Deprecated
  public void setWidth(int width)
  {
    _width = width;
  }
  /**
   * @return total width of the multi-select UI, including the selection action buttons
   * @deprecated the width is no longer passed to the renderer
   */
  @Deprecated
  public int getWidth()
  {
    return _width;
  }

  /**
   * @param size Height, in lines of text, of the select menu. Default is 8.
   * The height of the multiselect UI does not change automatically depending
   * on the number of items.
   */
  public void setSize(int size)
  {
    _size = size;
  }

  /**
   * @return the height, in lines of text, of the select menus. The height of the
   * multiselect UI does not change automatically depending on the number of items
   */
  public int getSize()
  {
    return _size;
  }


  /**
   * @param widgetName Logical name of the multi-select UI. Default is multiselect.
   * REQUIRED when requiring to get the selected values via request parameters
   */
  public void setWidgetName(String widgetName)
  {
    _widgetName = widgetName;
  }

  /**
   * @return logical name of the multi-select UI
   */
  public String getWidgetName()
  {
    return _widgetName;
  }

  /**
   * @param type optional type that may be used for the multiSelect. If specialized
   * defaults are required, the type of MultiSelect may be specified.
   * See above for currently supported types.
   */
  public void setType(String type)
  {
    _type = type;
  }

  /**
   * @return the optional type required for customizing the multi-select UI
   */
  public String getType()
  {
    return _type;
  }

  /**
   * @return the collection of custom action buttons
   */
  public Collection<MultiSelectActionBean> getActionBeanList()
  {
    return _actionBeanCollection;
  }

  /**
   * Appends an arbitrary html fragment to the tag's extra body html.
   *
   * @param html arbitrary html
   */
  public void addBodyHtml(String html)
  {
    _extraBodyHtml.append(html);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int doStartTag()
  {
    init();
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Resets per-use state so a pooled tag instance does not carry body html or action beans from an
   * earlier use.
   */
  private void init()
  {
    _extraBodyHtml = new StringBuffer();
    _actionBeanCollection = new ArrayList<MultiSelectActionBean>();
  }

  /**
   * Clears per-use state after the tag finishes; getActionBeanList returns null after this until
   * the next doStartTag.
   */
  public void doFinally()
  {
    _extraBodyHtml = null;
    _actionBeanCollection = null;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public int doEndTag()
    throws JspException
  {
    // Any renderer failure is logged and rethrown as a JspTagException, so the request attribute
    // below is not removed on failure.
    try
    {
      // Render the select menus and the drill buttons
      MultiSelectRenderer multiSelectRenderer =
          new MultiSelectRenderer(false,
                                  getLeftTitle(),
                                  getRightTitle(),
                                  getLeftSelectName(),
                                  getRightSelectName(),
                                  _size,
                                  0, // Set to 0 in the base tag as this now uses percentage widths
                                  0, // Set to 0 in the base tag as this now uses percentage widths
                                  _formName,
                                  _widgetName,
                                  null,
                                  _leftCollection,
                                  _rightCollection,
                                  true,
                                  _extraBodyHtml.toString(),
                                  false);

      // The collection starts empty in init and is filled while the body runs, so it must be
      // handed over after the body, here in doEndTag.
      multiSelectRenderer.setActionBeanCollection(_actionBeanCollection);
      multiSelectRenderer.render(pageContext.getOut());
    }
    catch (Exception e)
    {
      LogServiceFactory.getInstance().logError("Exception: ", e);
      throw new JspTagException("Exception in MultiSelectTag: ", e);
    }

    // Removal runs only after a successful render.
    pageContext.removeAttribute(MULTI_SELECT_ATTRIBUTE, PageContext.REQUEST_SCOPE);

    return EVAL_PAGE;
  }

 /**
  * Thread death is checked for before the throwable is rethrown unchanged.
  */
 public void doCatch(Throwable t)
   throws Throwable
 {
   ExceptionUtil.checkForThreadDeath(t);
   throw t;
 }

}
