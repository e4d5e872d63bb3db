package blackboard.servlet.renderer.login;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * The gateway buttons of the login page: guest access, account creation and the course catalog, each shown only when allowed, with the page's help.
 */
public class GatewayButtonsRenderer
  extends BaseRenderer
{
  private final boolean _allowGuestAccess;
  private final String _guestAccessText;
  private final String _guestAccessUrl;
  private final boolean _allowCreateAccount;
  private final String _createAccountText;
  private final String _createAccountUrl;
  private final boolean _allowCourseCatalog;
  private final String _courseCatalogText;
  private final String _courseCatalogUrl;
  private final String _titleText;
  private final String _instructionsText;
  private final String _ultraAccessibilityText;
  private final String _ultraHelpText;
  private final String _ultraHelpTitle;
  private final String _helpLink;

  /**
   * @param allowGuestAccess whether guests may enter
   * @param guestAccessText the guest button's label
   * @param guestAccessUrl where guests enter
   * @param allowCreateAccount whether visitors may create an account
   * @param createAccountText the account button's label
   * @param createAccountUrl where accounts are created
   * @param allowCourseCatalog whether the course catalog is offered
   * @param courseCatalogText the catalog button's label
   * @param courseCatalogUrl the catalog, or null
   * @param titleText the title of the buttons
   * @param instructionsText the instructions
   * @param ultraAccessibilityText the accessibility text
   * @param ultraHelpText the help link's text
   * @param ultraHelpTitle the help link's title
   * @param helpLink the help page
   */
  public GatewayButtonsRenderer(boolean allowGuestAccess,
      String guestAccessText,
      String guestAccessUrl,
      boolean allowCreateAccount,
      String createAccountText,
      String createAccountUrl,
      boolean allowCourseCatalog,
      String courseCatalogText,
      String courseCatalogUrl,
      String titleText,
      String instructionsText,
      String ultraAccessibilityText,
      String ultraHelpText,
      String ultraHelpTitle,
      String helpLink)
  {
    _allowGuestAccess = allowGuestAccess;
    _guestAccessText = guestAccessText;
    _guestAccessUrl = guestAccessUrl;
    _allowCreateAccount = allowCreateAccount;
    _createAccountText = createAccountText;
    _createAccountUrl = createAccountUrl;
    _allowCourseCatalog = allowCourseCatalog;
    _courseCatalogText = courseCatalogText;
    _courseCatalogUrl = courseCatalogUrl;
    _titleText = titleText;
    _instructionsText = instructionsText;
    _ultraAccessibilityText = ultraAccessibilityText;
    _ultraHelpText = ultraHelpText;
    _ultraHelpTitle = ultraHelpTitle;
    _helpLink = helpLink;
  }

  /**
   * Writes the template login/gatewayButtons.vm with the values given.
   *
   * @param w where to write
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("login/gatewayButtons.vm");
    template.setParameter("allowGuestAccess", _allowGuestAccess);
    template.setParameter("guestAccessText", _guestAccessText);
    template.setParameter("guestAccessUrl", _guestAccessUrl);
    template.setParameter("allowCreateAccount", _allowCreateAccount);
    template.setParameter("createAccountText", _createAccountText);
    template.setParameter("createAccountUrl", _createAccountUrl);
    template.setParameter("allowCourseCatalog", _allowCourseCatalog);
    template.setParameter("courseCatalogText", _courseCatalogText);
    template.setParameter("courseCatalogUrl", _courseCatalogUrl);
    template.setParameter("titleText", _titleText);
    template.setParameter("instructionsText", _instructionsText);
    template.setParameter("ultraAccessibilityText", _ultraAccessibilityText);
    template.setParameter("ultraHelpText", _ultraHelpText);
    template.setParameter("ultraHelpTitle", _ultraHelpTitle);
    template.setParameter("helpLink", _helpLink);
    template.evaluate(w);
  }
}
