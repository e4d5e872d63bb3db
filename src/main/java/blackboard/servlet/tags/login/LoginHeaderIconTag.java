/*
 * Renders the login page header logo from the branding that applies to the request's server name
 * and the current user. If the brand has no login banner image, a fixed default image path is
 * used. A custom image gets a changing "ts" query parameter, and the optional customized CSS class
 * is added after the base class. The title attribute and header text are then passed to
 * LoginHeaderIconRenderer.
 */
package blackboard.servlet.tags.login;

import blackboard.platform.branding.BrandController;
import blackboard.platform.branding.BrandDefinition;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.servlet.renderer.login.LoginHeaderIconRenderer;
import blackboard.util.StringUtil;

import java.util.Date;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class LoginHeaderIconTag extends TagSupport
{
  private static final long serialVersionUID = 5857110485127968766L;
  private String _loginCssClass;
  private String _customizedCssClass;
  private String _iconSrc;
  private String _title;
  private String _headerText;

  public LoginHeaderIconTag()
  {
    super();
  }

  @Override
  public int doStartTag() throws JspTagException
  {
    try
    {

      BrandDefinition brandDefinition = getBrandDefinition();
      String loginLogoSrc = brandDefinition.getPortalBranding().getLoginBannerImage();
      
      String loginCssClass = _loginCssClass;
      // The logo counts as customized only when the brand supplies a non-empty image that differs
      // from the default path. This is decided before the default is filled in.
      boolean isCustomizedLoginLogo = !StringUtil.isEmpty( loginLogoSrc ) && !loginLogoSrc.equals( "/images/ci/logos/bb-corp-logo.png" );

      if( StringUtil.isEmpty( loginLogoSrc ) )
      {
        loginLogoSrc = "/images/ci/logos/bb-corp-logo.png";
      }
      else
      {
        // Appends the current time in milliseconds, so the URL changes on every render. For
        // example, "/img/a.png?v=2" becomes "/img/a.png?v=2&ts=<millis>", and "/img/a.png" becomes
        // "/img/a.png?ts=<millis>".
        loginLogoSrc = loginLogoSrc + ( loginLogoSrc.contains( "?" ) ? "&" : "?" ) + "ts=" + new Date().getTime();
      }
      
      // The extra class is added only for a customized logo, separated from the base class by a
      // space.
      if( isCustomizedLoginLogo && !StringUtil.isEmpty( _customizedCssClass ) )
      {
        loginCssClass = loginCssClass + " " + _customizedCssClass;
      }

      String title = extendTitle( this._title );

      String headerText = this._headerText;
      if( StringUtil.isEmpty( headerText ) )
      {
        headerText = "";
      }

      LoginHeaderIconRenderer renderer = new LoginHeaderIconRenderer(loginCssClass, loginLogoSrc, title, headerText);
      renderer.render(this.pageContext.getOut());
    }
    catch (Exception e)
    {
      throw new JspTagException("Unexpected exception", e);
    }

    return EVAL_BODY_INCLUDE;
  }

  /**
   * Looks up branding by request server name and the user id from the current context.
   */
  private BrandDefinition getBrandDefinition()throws Exception
  {
      BrandController bc = BrandController.getInstance();
      ContextManager cmgr = ContextManagerFactory.getInstance();
      return bc.getBrandDefinition(pageContext.getRequest().getServerName(), cmgr.getContext().getUserId());
  }

  /**
   * Returns "" for an empty title, or the markup fragment title="..." with a space on each side,
   * ready to splice into a tag.
   */
  private String extendTitle(String title) {

    if(StringUtil.isEmpty(this._title)) {
      return "";
    } else {
      return " title=\""+title+"\" ";
    }
  }
  
  public String getLoginCssClass()
  {
    return _loginCssClass;
  }

  public void setLoginCssClass(String loginCssClass)
  {
    this._loginCssClass = loginCssClass;
  }

  public String getCustomizedCssClass()
  {
    return _customizedCssClass;
  }

  public void setCustomizedCssClass(String customizedCssClass)
  {
    this._customizedCssClass = customizedCssClass;
  }

  public String getIconSrc()
  {
    return _iconSrc;
  }

  public void setIconSrc(String iconSrc)
  {
    this._iconSrc = iconSrc;
  }

  public String getHeaderText()
  {
    return _headerText;
  }

  public void setHeaderText(String headerText)
  {
    this._headerText = headerText;
  }

  public String getTitle()
  {
    return _title;
  }

  public void setTitle(String title)
  {
    this._title = title;
  }
}
