/*
 * Renders a two-listbox picker as a table row inside an enclosing form, for moving items between a
 * source collection and a destination collection. doStartTag calls init, which saves the names and
 * titles as given, fills blank list names from the widget name, and for the PORTAL_ROLE type fills
 * blank titles from the "tags" bundle. doEndTag queues widget.js and an onload
 * widget.UserRoleSelect call, passes every field to UserRoleSelectRenderer, and writes its output
 * to the page. Its finally block removes the request attribute named by MULTI_SELECT_ATTRIBUTE and
 * puts back the saved names and titles, so a reused instance starts again from its attributes.
 */
package blackboard.servlet.tags.ngui.datacollection.fields;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.MultiSelectBean;
import blackboard.servlet.renderer.ngui.datacollection.fields.UserRoleSelectRenderer;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders two listboxes and associated buttons, to get multiple selections from the user for things like
 *  portal roles.  This tag renders a table row of HTML for the component
 *
 * <p/>
 * It also assumes the location where the tag has been placed is within the context of a form tag.
 *
 */
public class UserRoleSelectTag extends BodyTagSupport
{
  //name of the multi select bean that is placed in the page context
  public static final String MULTI_SELECT_ATTRIBUTE = "userRoleSelect";
  /**
   * Compared case-insensitively with the type attribute in init, so "portal_role" also selects the
   * bundled default titles.
   */
  public static final String TYPE_PORTAL_ROLE = "PORTAL_ROLE";

  /** The log class identifier.  */
  private static final String TAG_NAME = "UserRoleSelectTag";
  
  //fields
  private String _sourceName;
  private String _destName;
  private String _formName;
  /**
   * Prefix for the derived listbox names; with this default, a blank source name becomes
   * "multiselect_left_select".
   */
  private String _widgetName = "multiselect";
  private String _type = null;
  private String _primaryInputName;

  /**
   * Items for the left and right listboxes, handed to the renderer unchanged by this tag.
   */
  private Collection<MultiSelectBean> _sourceCollection;
  private Collection<MultiSelectBean> _destCollection;
  
  /**
   * Titles default to empty; for the PORTAL_ROLE type, init replaces an empty source or
   * destination title with bundle text, while the primary and secondary titles are passed exactly
   * as set.
   */
  private String _primaryTitle = "";
  private String _sourceTitle = "";
  private String _destTitle = "";
  private String _secondaryTitle = "";
  
  private String _primaryRoleName;
  private String _primaryRoleId;
  
  /**
   * Collects HTML added through addBodyHtml; init swaps in an empty buffer, so only text added
   * after doStartTag reaches the renderer.
   */
  private StringBuffer _extraBodyHtml = new StringBuffer();

  /** The list names and titles as given before init() derived the missing ones. */
  private String[] _given;

  // methods

    public void setSourceTitle( String sourceTitle )
    {
        _sourceTitle = sourceTitle;
    }

    public String getSourceTitle()
    {
        return _sourceTitle;
    }


    public void setDestTitle( String destTitle )
    {
        _destTitle = destTitle;
    }

    public String getDestTitle()
    {
        return _destTitle;
    }

    public void setSourceName( String sourceName )   {
        _sourceName = sourceName;
    }
    public String getSourceName()          {
        return _sourceName;
    }

    public void setDestName( String destName )          {
        _destName = destName;
    }
    public String getDestName()          {
        return _destName;
    }


    public void setSourceCollection( Collection<MultiSelectBean> col )         {
        _sourceCollection = col;
    }
    public Collection<MultiSelectBean> getSourceCollection()                 {
        return _sourceCollection;
    }

    public void setDestCollection( Collection<MultiSelectBean> col )         {
        _destCollection = col;
    }
    public Collection<MultiSelectBean> getDestCollection()                 {
        return _destCollection;
    }


    public void setFormName( String formName )         {
        _formName = formName;
    }
    public String getFormName()                 {
        return _formName;
    }

    public void setWidgetName( String widgetName )         {
        _widgetName = widgetName;
    }
    public String getWidgetName()                 {
        return _widgetName;
    }

    public void setType ( String type  ) {
      _type = type;
    }
    public String getType()                 {
        return _type;
    }

    /**
     * Sets additional body HTML
     * @param html
     */
    public void addBodyHtml( String html )  {
      // Calls concatenate in call order with nothing placed between them.
      _extraBodyHtml.append(html);
    }
    
   // Process the start tag.
    public int doStartTag()
    {
      // init runs here, before the body is evaluated, so getters called during the body already
      // return the derived names.
      init();
    
      // Body output goes straight to the page ahead of the rendered row; HTML meant for inside the
      // row has to come through addBodyHtml.
      return EVAL_BODY_INCLUDE;
    }
    
    private void init()
    {
      _extraBodyHtml = new StringBuffer();
      // Snapshot taken before any default is filled in; the finally block in doEndTag restores
      // these four fields from it in the same order.
      _given = new String[] { _sourceName, _destName, _sourceTitle, _destTitle };
      
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle( "tags" );
      //custom per role type
      if( _type != null && _type.equalsIgnoreCase(TYPE_PORTAL_ROLE) ) {
        // Only blank titles are replaced, so a title set by attribute wins over the bundle text;
        // for any other type, blank titles stay blank.
        if( StringUtil.isEmpty(_sourceTitle) ) {
          _sourceTitle = bundle.getString("roleselect.availroles.title");
        }
        if( StringUtil.isEmpty(_destTitle) ) {
          _destTitle = bundle.getString("roleselect.selectedroles.title");
        }
      }
      //use generic names
      
      if( StringUtil.isEmpty(_sourceName) ) {
        // Example: widgetName "roles" with no source or destination name gives "roles_left_select"
        // here and "roles_right_select" below.
        _sourceName = _widgetName + "_left_select";
      }
      if( StringUtil.isEmpty(_destName) ) {
        // What is filled in here is cleared again when the tag ends, for a reused instance.
        _destName   = _widgetName + "_right_select";
      }
    }

  // Process the end tag.
  public int doEndTag()
    throws JspException
  {
    try
    {
      // Scripts and onload snippets are queued on the per-thread include helper rather than
      // written into the row.
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      BbResourceBundle tagsBundle = BundleManagerFactory.getInstance().getBundle( "tags" );
           
      resourceIncludeUtil.addJsFile( "/javascript/ngui/widget.js" );
      
      // The first widget argument joins the two list names with an underscore, e.g.
      // "multiselect_left_select_multiselect_right_select" with the defaults; the other two are
      // the "roleselect.selectionbeforemove" messages from the tags bundle, each passed through
      // TextFormat.format like the names.
      resourceIncludeUtil.addOnLoadJsSnippet( "new widget.UserRoleSelect('"				 +
                                               TextFormat.format(_sourceName, 0) +
                                               "_"	                               +
                                               TextFormat.format(_destName, 0)   +
                                               "','"                             +
                                               TextFormat.format(
                                               tagsBundle.getString("roleselect.selectionbeforemove"),0)  + "', '" +
                                               TextFormat.format(
                                               tagsBundle.getString("roleselect.selectionbeforemove.noRolePresent"),0)  +
                                               "' );" );
      
      // Arguments are positional: titles first, then the list names, primary input name,
      // collections and primary role values, with the widget name last; the names and titles are
      // the ones init derived.
      UserRoleSelectRenderer userRoleSelectRenderer = new UserRoleSelectRenderer( _sourceTitle,
                                                                          _destTitle,
                                                                          _primaryTitle,
                                                                          _secondaryTitle,
                                                                          _sourceName,
                                                                          _destName,
                                                                          _primaryInputName,
                                                                          _sourceCollection,
                                                                          _destCollection,
                                                                          _primaryRoleName,
                                                                          _primaryRoleId,
                                                                          _widgetName );
      
      // The buffer is handed over as a string before render is called.
      userRoleSelectRenderer.setExtraBodyHtml( _extraBodyHtml.toString() );
      // Any failure here, including a null page writer or bundle key, is logged and rethrown
      // below; the bean cleanup in the finally block still runs.
      userRoleSelectRenderer.render( pageContext.getOut() );                                                                     
    } 
    catch( Exception e )
    {
      // Logged first and then wrapped, so the container gets a JspTagException naming this tag
      // while the original exception is also logged.
      LogServiceFactory.getInstance().logError( "Exception: ", e );
      throw new JspTagException( "Exception in " + TAG_NAME + ": ", e );
    }
    finally
    {
      //remove our custom bean
      pageContext.removeAttribute(MULTI_SELECT_ATTRIBUTE, PageContext.REQUEST_SCOPE);
      // Back to the names and titles as given, dropping those init() derived.
      _sourceName = _given[0];
      _destName = _given[1];
      _sourceTitle = _given[2];
      _destTitle = _given[3];
    }

    // Continue processing this page.
    return EVAL_PAGE;
  }


	public String getPrimaryInputName() {
		return _primaryInputName;
	}
	
	public String getPrimaryTitle() {
		return _primaryTitle;
	}

	public void setPrimaryInputName( String primaryInputName ) {
		_primaryInputName = primaryInputName;
	}
	
	public void setPrimaryTitle( String primaryTitle ) {
		_primaryTitle = primaryTitle;	
	}

	public String getSecondaryTitle() {
		return _secondaryTitle;
	}

	public void setSecondaryTitle( String secondaryTitle ) {
		_secondaryTitle = secondaryTitle;
	}

 	public String getPrimaryRoleId() {
 		return _primaryRoleId;
 	}

 	public String getPrimaryRoleName() {
 		return _primaryRoleName;
 	}
 	
	public void setPrimaryRoleId( String primaryRoleId) {
		_primaryRoleId = primaryRoleId;
	}
	
	public void setPrimaryRoleName( String primaryRoleName ) {
		_primaryRoleName = primaryRoleName;
	}
	  
}
