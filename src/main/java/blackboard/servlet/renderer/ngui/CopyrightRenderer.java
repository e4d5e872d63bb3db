package blackboard.servlet.renderer.ngui;

import blackboard.data.user.User;
import blackboard.platform.LicenseManager;
import blackboard.platform.LicenseManagerFactory;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.MessageArgList;
import blackboard.platform.intl.MessageArgument;
import blackboard.platform.ultra.UltraUiManager;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.util.TagUtil;
import blackboard.util.CdnUtil;
import blackboard.util.GeneralUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

public class CopyrightRenderer extends BaseRenderer
{
  private final String _productName;
  private final String _copyrightNotice;
  private final String _copyrightAccess;
  private final String _productFamilyName;
  private final String _themeName;
  private final String _logoImgSrc;
  private final String _logoImgAlt;
  private final String _detailDivLogoImgSrc;
  private final boolean _ultraIsEnabled;

  /**
   * The long product name split on commas; see getComponents.
   */
  private final List<String> _licensedComponents;

  private boolean _showFooterImage = true;
  private boolean _isAuthenticated = false;
  /**
   * The initial values of these flags are overwritten by the three-argument constructor, which
   * every other constructor reaches.
   */
  private boolean _isInstallationDetailConfigEnabled = true;
  private boolean _isShowInstallationDetails = false;

  public CopyrightRenderer()
      throws MissingResourceException
  {
    // A null theme leaves _themeName null in the template.
    this(null);
  }

  public CopyrightRenderer(String themeName)
      throws MissingResourceException
  {
    this(themeName, true);
  }

  public CopyrightRenderer(String themeName, boolean showFooterImage)
      throws MissingResourceException
  {
    _ultraIsEnabled = ((UltraUiManager)UltraUiManager.Factory.getInstance()).isUltraUiEnabled();
    BundleManager bundleMgr = BundleManagerFactory.getInstance();
    BbResourceBundle tagsBundle = bundleMgr.getBundle("tags");

    _productName = LicenseManagerFactory.getInstance().getProductFamilyNameHtmlTm();

    String year = TagUtil.getCopyrightYear();
    MessageArgList msgList = new MessageArgList();
    // The year fills the "date" argument of the notice message.
    msgList.put("date", new MessageArgument(year, MessageArgument.Type.STRING));

    String copyrightNoticeKey;
    if(((UltraUiManager)UltraUiManager.Factory.getInstance()).isUltraUiEnabled())
    {
      copyrightNoticeKey = "copyright.notice.ultra";
    }
    else
    {
      copyrightNoticeKey = "copyright.notice";
    }
    _copyrightNotice = tagsBundle.getString(copyrightNoticeKey, msgList);

    _copyrightAccess = tagsBundle.getString("copyright.access");

    LicenseManager lm = LicenseManagerFactory.getInstance();
    _productFamilyName = lm.getProductFamilyNameHtmlTm();

    _themeName = null == themeName ? null : bundleMgr.getBundle("license_info").getString("copyright.theme.label", themeName);

    _licensedComponents = getComponents(lm.getLongProductNameTm());
    _logoImgSrc = CdnUtil.getCdnURL("/images/ci/logos/bb_signature/Bb_Signature_StdMed.png");

    _logoImgAlt = tagsBundle.getString("copyright.logo.alt");

    _detailDivLogoImgSrc = CdnUtil.getCdnURL("/images/ci/logos/branding_Bb_learn_140.png");

    _showFooterImage = showFooterImage;
    User user = ContextManagerFactory.getInstance().getContext().getUser();
    // Authenticated means a user is in the context and its system role is not GUEST; with no user
    // the flag stays false.
    if(user != null && !User.SystemRole.GUEST.equals(user.getSystemRole()))
    {
      _isAuthenticated = true;
    }
    _isInstallationDetailConfigEnabled = GeneralUtil.isServerTokensEnabled();
    // Details show only when both hold: a non-guest user and server tokens enabled.
    _isShowInstallationDetails = _isAuthenticated && _isInstallationDetailConfigEnabled;
  }

  /**
   * StringTokenizer drops empty tokens and does not trim, so "A, B,,C" gives "A", " B" and "C".
   */
  private static List<String> getComponents(String commaSeparatedValue)
  {
    List<String> componentList = new ArrayList<String>();
    StringTokenizer tokenizer = new StringTokenizer(commaSeparatedValue, ",");
    while(tokenizer.hasMoreTokens())
    {
      componentList.add(tokenizer.nextToken());
    }
    return componentList;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/copyright.vm");

    template.setParameter("logoImgSrc", _logoImgSrc);
    template.setParameter("logoImgAlt", _logoImgAlt);
    template.setParameter("detailDivLogoImgSrc", _detailDivLogoImgSrc);
    template.setParameter("productName", _productName);
    template.setParameter("copyrightNotice", _copyrightNotice);
    template.setParameter("themeName", _themeName);
    template.setParameter("copyrightAccess", _copyrightAccess);
    template.setParameter("productFamilyName", _productFamilyName);
    template.setParameter("licensedComponents", _licensedComponents);
    // Unlike the other values, read again on each render.
    template.setParameter("productMarketingVersion", GeneralUtil.getMarketProductVersion());
    template.setParameter("showFooterImage", _showFooterImage);
    template.setParameter("ultraIsEnabled", _ultraIsEnabled);
    template.setParameter("isShowInstallationDetails", _isShowInstallationDetails);
    template.evaluate(w);
  }
}
