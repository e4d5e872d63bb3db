/*
 * Renders the login gateway's buttons and help text. Which buttons appear comes from the guest and
 * account-creation security settings and from the registry flag for the course catalog. Each label
 * comes from the matching tag attribute or, when that is empty, from the "tags" bundle. The
 * setters store attributes before doStartTag runs, and doStartTag gathers everything into one
 * renderer that writes to the page output.
 */
package blackboard.servlet.tags.login;

import blackboard.data.registry.SystemRegistryUtil;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.security.SecurityDbUtil;
import blackboard.servlet.renderer.login.GatewayButtonsRenderer;
import blackboard.util.BundleUtil;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.DynamicAttributes;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class GatewayButtonsTag extends TagSupport implements
                                                 DynamicAttributes
{
  private static final long serialVersionUID = -2745249186647857148L;
  private String _guestAccessText;
  private String _createAccountText;
  private String _courseCatalogText;
  private String _titleText;
  private String _instructionsText;
  private String _ultraAccessibilityText;
  private String _ultraHelpText;
  private String _ultraHelpTitle;
  private String _helpLink;

  /**
   * Text attributes left empty are replaced with locale-aware defaults.
   */
  public void setGuestAccessText(String guestAccessText)
  {
    // Each setter ignores null, so a null attribute leaves any earlier value in place. An empty
    // string is stored, but getPhrase still replaces it with the bundle text.
    if (null != guestAccessText){

        _guestAccessText = guestAccessText;
    }
  }

  public void setCreateAccountText(String createAccountText)
  {
    if(null != createAccountText){
        _createAccountText = createAccountText;
    }
  }

  public void setCourseCatalogText(String courseCatalogText)
  {
    if (null != courseCatalogText){
        _courseCatalogText = courseCatalogText;
    }
  }

  public void setTitleText(String titleText)
  {
    if(null != titleText){
        _titleText = titleText;
    }
  }

  public void setInstructionsText(String instructionsText)
  {
    if(null != instructionsText){
        _instructionsText = instructionsText;
    }
  }

  public void setUltraAccessibilityText(String ultraAccessibilityText)
  {
    if(null != ultraAccessibilityText){
        _ultraAccessibilityText = ultraAccessibilityText;
    }
  }

  public void setUltraHelpText(String ultraHelpText)
  {
    if(null != ultraHelpText){
        _ultraHelpText = ultraHelpText;
    }
  }

  public void setUltraHelpTitle(String ultraHelpTitle)
  {
    if(null != ultraHelpTitle){
        _ultraHelpTitle = ultraHelpTitle;
    }
  }

  public void setHelpLink(String helpLink)
  {
    if(null != helpLink){
        _helpLink = helpLink;
    }
  }
  
  // "createAccountImgAlt" and "guestAccessImgAlt" are accepted and ignored
  @Override
public void setDynamicAttribute(String uri, String localName, Object value)
      throws JspException
  {
    // Names are compared ignoring case, so "GuestAccessImgAlt" is also accepted. Any other
    // undeclared attribute fails the tag with a JspException.
    if (!("createAccountImgAlt".equalsIgnoreCase(localName) 
        || "guestAccessImgAlt".equalsIgnoreCase(localName))){
      throw new JspException("Unknown attribute: " + localName);
    }
  }
  
  private boolean getAllowCatalog()
  {
    try {
      // A registry failure is logged and treated as the catalog button being off, so the page
      // still renders.
      return SystemRegistryUtil.getBoolean("course_catalog_button", false);
    } catch (Exception e){
      LogServiceFactory.getInstance().logError("Unexpected exception", e);
      return false;
    }
  }

  private String getCatalogUrl(boolean allowCourseCatalog)
  {
    // When the catalog is off, the renderer receives null for the catalog URL.
    if (!allowCourseCatalog){

        return null;
    }

    // The built-in URL is used unless the registry flag for a classic catalog link is true. In
    // that case the registry link is read with this URL as its fallback, and a lookup failure is
    // logged and leaves this URL in place.
    String urlToCatalog = "/webapps/blackboard/execute/viewCatalog?type=Course";

    try
    {
        if(SystemRegistryUtil.getBoolean("classic_course_catalog_link_ind", false)){
            urlToCatalog = SystemRegistryUtil.getString("classic_course_catalog_link", urlToCatalog);
        }
    }
    catch (Exception e)
    {
        LogServiceFactory.getInstance().logError("Unexpected exception", e);
    }

    return urlToCatalog;
  }
  
  @Override
  public int doStartTag() throws JspTagException
  {
    try {
      // Gather settings data
      boolean allowGuestAccess = SecurityDbUtil.getGuestAllowed();
      // The guest and account-creation URLs are fixed; only their visibility depends on the
      // security settings.
      String guestAccessUrl = "/webapps/login/?action=guest_login";

      boolean allowCreateAccount = SecurityDbUtil.getCreateAccountAllowed();
      String createAccountUrl = "/webapps/blackboard/execute/selfCreateUser?context=self_add&src=gateway";

      boolean allowCourseCatalog = getAllowCatalog();
      String courseCatalogUrl = getCatalogUrl(allowCourseCatalog);

      // Translate text strings
      BundleManager bundleMgr = BundleManagerFactory.getInstance();
      BbResourceBundle bundle = bundleMgr.getBundle("tags");

      String guestAccessText = getPhrase(_guestAccessText, "gatewayButtons.preview.as.guest", bundle);
      String createAccountText = getPhrase(_createAccountText, "gatewayButtons.create.new.account", bundle);
      String courseCatalogText = getPhrase(_courseCatalogText, "gatewayButtons.view.course.catalog", bundle);
      String titleText = getPhrase(_titleText, "gatewayButtons.title", bundle);
      String instructionsText = getPhrase(_instructionsText, "gatewayButtons.instructions", bundle);
      String ultraAccessibilityText = getPhrase(_ultraAccessibilityText, "gatewayButtons.ultra.accessibility", bundle);
      String ultraHelpText = getPhrase(_ultraHelpText, "gatewayButtons.ultra.help", bundle);
      String ultraHelpTitle = getPhrase(_ultraHelpTitle, "gatewayButtons.ultra.help.title", bundle);

      // The help link follows the same rule as the labels: a null or empty attribute is replaced
      // by the resolved help index entry from the "documentation" bundle.
      String helpLink = StringUtil.isEmpty(_helpLink) ? 
        BundleUtil.getResolvedMessage("documentation", "documentation.href.help.index") :
          _helpLink;
      
      // Render
      GatewayButtonsRenderer renderer = new GatewayButtonsRenderer(allowGuestAccess, guestAccessText, guestAccessUrl, 
          allowCreateAccount, createAccountText, createAccountUrl, allowCourseCatalog, courseCatalogText,
          courseCatalogUrl, titleText, instructionsText, ultraAccessibilityText, ultraHelpText, ultraHelpTitle,
          helpLink);
      renderer.render(pageContext.getOut());
    } catch (Exception e){
      // Any failure while reading settings, loading bundles or rendering is wrapped in a
      // JspTagException with its cause.
      throw new JspTagException("Unexpected exception", e);
    }
    return Tag.EVAL_BODY_INCLUDE;
  }

  private String getPhrase(String value, String languageKey,
      BbResourceBundle bundle)
  {
    // For example, an unset title gives the bundle value for "gatewayButtons.title", while a title
    // attribute of "Welcome" is returned as is.
    if (StringUtil.isEmpty(value)){
      return bundle.getString(languageKey);
    } else {
      return value;
    }
  }
}
