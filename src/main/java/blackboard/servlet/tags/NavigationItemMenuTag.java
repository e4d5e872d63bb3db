package blackboard.servlet.tags;

import blackboard.data.navigation.NavigationItem;
import blackboard.persist.PersistenceException;
import blackboard.persist.navigation.NavigationItemDbLoader;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.TextFormat;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders every navigation item of one family as a link and description inside a single div, with
 * no body.
 */
public class NavigationItemMenuTag
  extends TagSupport
{
  /**
   * Constants
   */
  public static final String TAG_NAME = "NavigationItemMenuTag";
  public static final String ID_DEFAULT = "NavigationItemMenu";
 
 
  /**
   * Local Variables
   */
  private String _family = null;
  /**
   * The id defaults to "NavigationItemMenu", so two menus on one page share this id unless it is
   * set.
   */
  private String _id = ID_DEFAULT;
  private Map<String, String> _substitutionMap = null;
 
  /**
   * Set the family of navigation items to render.
   */
  public void setFamily(String family)
  {
    _family = family;
  }
 
  /**
   * Get the family
   */
  public String getFamily()
  {
    return _family;
  }
 
  /**
   * Setter for the ID of this Navigation Item Menu.
   * We'll let the user override this by supplying
   * an id for the containing DIV tag.
   */
  public void setId(String id)
  {
    this._id = id;
  }
 
  /**
   * Getter for the ID of this navigation item menu
   */
  public String getId()
  {
    return _id;
  }
 
  /**
   * Set the substitution map. This map should contain
   * key/ value pairs which represent targets within
   * each label, description or href to replace. Essentially
   * each substitution target should specify a key, normally
   * enclosed in special delimiters which represent a token within
   * a navigation item label or description targeted
   * for replacement. The value for this key should represent
   * the text for replacement.
   */
  public void setSubstitutionMap(Map<String, String> substitutionMap)
  {
    this._substitutionMap = substitutionMap;
  }
 
  /**
   * Getter for the substitution map
   */
  public Map<String, String> getSubstitutionMap()
  {
    return _substitutionMap;
  }
 
  /**
   * Do some start tag processing
   */
  @Override
  public int doStartTag()
    throws JspTagException
  {
    try
    {
      /**
       * Load the navigation item collection by family.
       */
      NavigationItemDbLoader loader =
        NavigationItemDbLoader.Default.getInstance();
      // Loaded on every use of the tag; a null family is passed to the loader as is.
      List<NavigationItem> navigationItems = loader.loadByFamily(_family);
 
      /**
       * Iterate over the collection of navigation items and render
       */
      JspWriter out = pageContext.getOut();
      // The id is written into the attribute without escaping.
      out.println("<div id=\"" + _id + "\">");
      for (NavigationItem ni : navigationItems)
      {
        String navigationItemLabel = ni.getLabel();
        String navigationItemDescription = ni.getDescription();
        String navigationItemHref = ni.getHref();
        /**
         * Are there any tokens we need to replace?
         */
        if (null != _substitutionMap)
        {
          // Each pair is applied in turn to the label, description and href, so a later
          // replacement can act on text put there by an earlier one.
          for (Map.Entry<String, String> entry: _substitutionMap.entrySet())
          {
            String key = entry.getKey();
            navigationItemLabel =
              TextFormat.replace(navigationItemLabel, key, entry.getValue());
            navigationItemDescription =
              TextFormat.replace(
                navigationItemDescription, key, entry.getValue());
            navigationItemHref =
              TextFormat.replace(
                navigationItemHref, key, entry.getValue());
          }
        }
 
        out.println("<span class=\"navigationItemMenuLabel\">");
        // Href and label are written as they are after substitution, with no escaping.
        out.println("<a href=\"" + navigationItemHref + "\">" +
          navigationItemLabel + "</a>");
        out.println("</span>");
        out.println("<br>");
        out.println("<span class=\"navigationItemMenuDescription\">");
        out.println(navigationItemDescription);
        out.println("</span>");
        out.println("<br>");
      }
      out.println("</div>");
      return SKIP_BODY;
    }
    catch (IOException ioe)
    {
      // Both failures are logged and rethrown with the exception text in the message, not as the
      // cause.
      LogServiceFactory.getInstance().logError(
        "IOException in NavigationItemMenuTag: " + ioe);
      throw new JspTagException("IOException in NavigationItemMenuTag: " + ioe);
    }
    catch (PersistenceException pe)
    {
      LogServiceFactory.getInstance().logError(
        "PersistenceException in NavigationItemMenuTag: " + pe);
      throw new JspTagException(
        "PersistenceException in NavigationItemMenuTag: " + pe);
    }
 
  }
}
