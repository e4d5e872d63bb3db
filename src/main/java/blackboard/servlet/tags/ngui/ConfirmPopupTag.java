package blackboard.servlet.tags.ngui;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.util.StringUtil;

import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * A tag handler that can be used to create a confirm popup.
 *
 * Also, this tag is backed by the static render() methods defined in this class, which
 * can be used by any Java code that renders the required HTML attributes.
 *
 * <pre>
 * &lt;bbNg:confirmPopup var="myBoxObjectString"
 *                      message="This is the message I want to display to the user"
 *                      registryKey="my.registry.key"/&gt;
 * </pre>
 */
public class ConfirmPopupTag extends SimpleTagSupport
{
  /**
   * Perform the action required to render the box object
   */
  @Override
  public void doTag()
  {
    // The static render does all validation and output, so a missing var, message or registryKey
    // throws here before reset runs and the fields keep their values.
    render(_var, _title, _message, _registryKey);
    reset();
  }

  /**
   * Render the given parameters as a 'confirm before click' popup. Users can add
   * an onclick handler to an html control after this popup has been rendered.
   * Passing in a registryKey allows users/developers to maintain a 'ignore me'
   * checkbox in the popup. The hide me warning is shown.
   *
   * @param var javascript variable to assign the result to e.g. our_button_box
   * @param title box title, default (user alert) assigned if not passed in
   * @param message the message to display to the user
   * @param registryKey a key used to persist the users 'hide me' setting
   */
  public static void render(String var, String title, String message, String registryKey)
  {
    render(var, title, message, registryKey, true);
  }

  /**
   * Render the given parameters as a 'confirm before click' popup. Users can add
   * an onclick handler to an html control after this popup has been rendered.
   * Passing in a registryKey allows users/developers to maintain a 'ignore me'
   * checkbox in the popup.
   *
   * @param var javascript variable to assign the result to e.g. our_button_box
   * @param title box title, default (user alert) assigned if not passed in
   * @param message the message to display to the user
   * @param registryKey a key used to persist the users 'hide me' setting
   * @param showHideWarning if set show the hide me warning text below the checkbox
   */
  public static void render(String var, String title, String message, String registryKey,
                            boolean showHideWarning)
  {
    verifyRequiredArg(var, "var");
    verifyRequiredArg(message, "message");
    verifyRequiredArg(registryKey, "registryKey");

    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("ng_tags");

    // assign this value in code below rather than using default="" on tag
    if(StringUtil.isEmpty(title))
      title = bundle.getString("confirm_popup.user.alert");

    // check to see if the user doesn't want to see this popup
    UserDataService userdataService = UserDataServiceFactory.getInstance();
    // A missing stored value counts as not hidden, so the popup is shown until the user ticks the
    // checkbox; the flag is read per user under the permanent scope.
    boolean hiddenByUser = userdataService.getBoolean(registryKey, UserDataService.Scope.PERMANENT, false);

    // add the include files required for this tag
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    // Each include is registered on the thread's include util rather than written out, so calling
    // render several times on one page only queues more registrations.
    resourceIncludeUtil.addJsFile("/javascript/ngui/confirmPopup.js");
    // required scripts
    resourceIncludeUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
    resourceIncludeUtil.addJsFile("/javascript/ngui/lightbox.js");
    // required for the ability to toggle the 'hide me' checkbox using an ajax call
    resourceIncludeUtil.addJsFile("/webapps/blackboard/dwr/engine.js");
    resourceIncludeUtil.addJsFile("/webapps/blackboard/dwr/util.js");
    // Unlike the other includes this path has no leading slash.
    resourceIncludeUtil.addJsFile("dwr_open/interface/UserDataDWRFacade.js");
    // apply required messages
    resourceIncludeUtil.addJsBundleMessage(bundle, "confirm_popup.dont.show.again");
    resourceIncludeUtil.addJsBundleMessage(bundle, "button.label.ok");
    resourceIncludeUtil.addJsBundleMessage(bundle, "button.label.cancel");

    // Placeholder {0} is used twice, as the assignment target and as the last constructor
    // argument, so var must be a plain JavaScript identifier; it and the booleans are inserted
    // unencoded, while registryKey, title and message are JS-encoded because they sit inside
    // single quotes.
    resourceIncludeUtil.addOnLoadJsSnippet(JS_TEMPLATE,
                                           new String[]{var, Boolean.toString(hiddenByUser), JsResource.encode(registryKey),
                                                        JsResource.encode(title), JsResource.encode(message), Boolean.toString(showHideWarning) });
  }

  private static void verifyRequiredArg(String argValue, String argName)
  {
    // Rejects both null and empty strings, so an empty attribute on the tag fails the same way as
    // an absent one.
    if(StringUtil.isEmpty(argValue))
      throw new IllegalArgumentException(argName + " must be specified");
  }

  //
  // Helpers
  //

  protected void reset()
  {
    // Clears the attributes so a reused handler instance cannot carry values from one use into the
    // next.
    _var = null;
    _title = null;
    _message = null;
    _registryKey = null;
  }

  //
  // Build the required JS snippet required to configure the box object
  //
  private static final String JS_TEMPLATE = "{0} = new confirmPopup.ConfirmPopup({1}, '{2}','{3}','{4}','{5}','{0}');";

  //
  // Run time javascript attribute position binding variables
  //

  // var: javascript variable to assign the result to e.g. our_button_box
  private String _var;
  public void setVar(String var)
  {
    _var = var;
  }

  //  title: box title, default (user alert) assigned if not passed in
  private String _title;
  public void setTitle(String title)
  {
    _title = title;
  }

  // message: the message to display to the user
  private String _message;
  public void setMessage(String message)
  {
    _message = message;
  }

  // registryKey: a key used to persist the users 'hide me' setting
  private String _registryKey;
  public void setRegistryKey(String registryKey)
  {
    _registryKey = registryKey;
  }
}
