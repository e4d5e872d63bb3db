/*
 * Renders the login welcome area. Brand markup for the request's host and user takes precedence:
 * when it is non-empty it is printed as is, and nothing else is rendered. Otherwise the welcome
 * text, image source and image alt each come from the tag attribute when set. The fallbacks are
 * the "tags" bundle phrase, the brand's default product image and the licensed product family
 * name.
 */
package blackboard.servlet.tags.login;

import blackboard.platform.LicenseManagerFactory;
import blackboard.platform.branding.BrandController;
import blackboard.platform.branding.BrandDefinition;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.login.WelcomeAreaRenderer;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class WelcomeAreaTag extends TagSupport
{
  private static final long serialVersionUID = 8472457970163375857L;

  private String _welcomeImgSrc;
  private String _welcomeImgAlt;
  private String _welcomeText;

  public WelcomeAreaTag()
  {
    super();
  }

  @Override
  public int doStartTag() throws JspTagException
  {
    try
    {
      BrandDefinition brandDefinition = getBrandDefinition();

      // Any non-empty custom markup skips the bundle lookup and the renderer entirely.
      String customWelcomeArea = brandDefinition.getCustomMarkup();

      if( StringUtil.notEmpty(customWelcomeArea) ){  
        this.pageContext.getOut().println(customWelcomeArea);
      } else {          
        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle( "tags" );

        String welcomeText = _welcomeText;
        if(StringUtil.isEmpty(welcomeText))
        {
          welcomeText = bundle.getString( "LoginWelcomeTag.welcome" );
        }

        String welcomeImgSrc = _welcomeImgSrc;
        if(StringUtil.isEmpty(welcomeImgSrc))
        {
          welcomeImgSrc = brandDefinition.getDefaultProductImage();
        }

        String welcomeImgAlt = _welcomeImgAlt;
        if (StringUtil.isEmpty(welcomeImgAlt))
        {
          welcomeImgAlt = LicenseManagerFactory.getInstance().getProductFamilyName();
        }

        WelcomeAreaRenderer renderer = new WelcomeAreaRenderer(welcomeText, welcomeImgSrc, welcomeImgAlt);
        renderer.render(this.pageContext.getOut());
      }
    } catch (Exception e) {
      throw new JspTagException("Unexpected exception", e);
    }

    return EVAL_BODY_INCLUDE;
  }

  /**
   * Uses the same lookup as the header tag: branding chosen by request server name and the current
   * context user id.
   */
  private BrandDefinition getBrandDefinition()throws Exception
  {
      BrandController bc = BrandController.getInstance();
      ContextManager cmgr = ContextManagerFactory.getInstance();
      return bc.getBrandDefinition(pageContext.getRequest().getServerName(), cmgr.getContext().getUserId());
  }

  public void setWelcomeImgSrc(String welcomeImgSrc)
  {
    _welcomeImgSrc = welcomeImgSrc;
  }

  public void setWelcomeImgAlt(String welcomeImgAlt)
  {
    _welcomeImgAlt = welcomeImgAlt;
  }

  public void setWelcomeText(String welcomeText)
  {
    _welcomeText = welcomeText;
  }
}
