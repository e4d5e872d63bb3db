package blackboard.servlet.tags;

import blackboard.base.NestedRuntimeException;
import blackboard.platform.LicenseException;
import blackboard.platform.ServerType;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.Log;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.security.AccessException;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.security.authentication.BbAuthenticationFailedException;
import blackboard.platform.security.authentication.BbCredentialsNotFoundException;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.servlet.ContentUnavailableException;
import blackboard.servlet.FlowControlException;
import blackboard.util.TextFormat;
import blackboard.util.UrlUtil;
import blackboard.util.UuidFactory;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * ErrorTag
 */
public class ErrorTag
  extends TagSupport
{

  /** The Http Response header that carries the Error ID. */
  private static final String ERROR_ID_HEADER = "X-Blackboard-errorid";

  /**
   * The tag name used in exception messages.
   */
  private static final String TAG_NAME = "ErrorTag";

  /**
   * The name of the tag attribute for this error tag.
   */
  public static final String TAG_ATTRIBUTE = "ErrorTagAttribute";

  private Throwable _exception = null;

  public void setException(Throwable val)
  {
    _exception = val;
  }

  public Throwable getException()
  {
    return _exception;
  }

  private ReceiptTag _receipt = null;

  public void init()
  {
    BundleManager bundleMgr = BundleManagerFactory.getInstance();
    BbResourceBundle bundle = bundleMgr.getBundle("tags");
    LogService logSvc = LogServiceFactory.getInstance();

    Throwable exception = getException();
    Throwable rootException = exception;

    final String DEFAULT_ERROR = bundle.getString("error.default");

    final String TYPE_FAIL = bundle.getString("error.type.fail");
    final String TITLE_FAIL = bundle.getString("error.title.fail");
    final String BUTTON_LABEL_OK = bundle.getString("button.label.ok");

    final String TITLE_UNAVAILABLE = bundle.getString("error.title.unavailable");
    final String MSG_UNAVAILABE = bundle.getString("error.msg.unavailable");

    final String TITLE_ACCESS_DENIED = bundle.getString("error.title.access_denied");
    final String MSG_ACCESS_DENIED = bundle.getString("error.msg.access_denied");
    final String BUTTON_LABEL_LOGIN = bundle.getString("button.label.login");

    final String MSG_LICENSE = bundle.getString("error.msg.license");
    final String MSG_PASSWORD = bundle.getString("error.msg.password");
    final String MSG_AUTHENTICATION = bundle.getString("error.msg.authentication");

    String strMessage = DEFAULT_ERROR;
    String type = TYPE_FAIL;
    String title = TITLE_FAIL;
    String cancelUrl = null;
    String recallUrl = null;
    String buttonName = "ok";
    String buttonAlt = BUTTON_LABEL_OK;

    // unwrap the exception that actually caused the error
    if (exception instanceof JspTagException)
    {
      // JspTagException and NestedRuntimeException carry their cause through getCause(), while
      // ServletException keeps it as its root cause, which may itself be a tag exception wrapping
      // the real one.
      rootException = exception.getCause();
    }
    else if (exception instanceof ServletException)
    {
      rootException = ((ServletException)exception).getRootCause();
      if (rootException instanceof JspTagException && null != rootException.getCause())
        rootException = rootException.getCause();
    }
    else if (exception instanceof NestedRuntimeException)
    {
      rootException = exception.getCause();
    }

    // Exceptions with no cause fall back to themselves, so rootException is null only when no
    // exception was set.
    if (rootException == null)
    {
      rootException = exception;
    }

    if (rootException != null)
    {
      if (rootException instanceof FlowControlException)
      {
        recallUrl = ((FlowControlException)rootException).getRecallUrl();
        cancelUrl = ((FlowControlException)rootException).getCancelUrl();
      }

      // if message for exception is empty then use root exception message
      String strException = exception.getMessage();
      // A null exception skips this whole block, so the page falls back to the default fail
      // message and OK button.
      String strRootException = rootException.getMessage();

      // If the outer message is empty the root message replaces it, and the next check then sees
      // two equal strings and appends nothing.
      if (strException == null || strException.length() == 0)
      {
        strException = strRootException;
      }

      // if both exceptions have a message and are not the same, then append
      // root exception message to exception message
      if (strRootException != null && !strException.equals(strRootException))
      {
        strException = strException + " " + strRootException;
      }

      // build the message to be displayed
      if (strException != null && strException.length() != 0)
      {
        // have a message for exception object or its
        // root exception, so display it, as is
        strMessage = strException;
      }

      if (rootException instanceof ContentUnavailableException)
      {
        title = TITLE_UNAVAILABLE;
        // always use string from exception
        strMessage = rootException.getMessage();
        if (strMessage == null || strMessage.length() == 0)
        {
          strMessage = MSG_UNAVAILABE;
        }
      }
      else if ((rootException instanceof BbSecurityException) || (rootException instanceof AccessException))
      {
        title = TITLE_ACCESS_DENIED;
        cancelUrl = "javascript:history.go(-1)";
        buttonName = "login";
        buttonAlt = BUTTON_LABEL_LOGIN;
        // This replaces any exception text, so the reason for the denial is never shown to the
        // user.
        strMessage = "  <strong>" + TITLE_ACCESS_DENIED + "</strong><br> " + MSG_ACCESS_DENIED;

        // have the top frame load the login page, returning to the recall url if one is known
        recallUrl = "javascript:window.top.location='/webapps/login/?action=relogin";
        if (rootException instanceof BbSecurityException)
        {
          String newLoc = ((BbSecurityException)rootException).getRecallUrl();
          if (newLoc != null)
          {
            recallUrl += "&new_loc=" + UrlUtil.encodeUrl(newLoc);
          }
        }

        recallUrl += "';";
      }
      else if (rootException instanceof LicenseException)
      {
        title = TITLE_ACCESS_DENIED;
        strMessage = MSG_LICENSE;
        logSvc.logWarning(strMessage);

      }
      else if (rootException instanceof BbAuthenticationFailedException)
      {
        title = TITLE_ACCESS_DENIED;
        strMessage = MSG_PASSWORD;
        logSvc.logWarning(strMessage);
      }
      else if (rootException instanceof BbCredentialsNotFoundException)
      {
        title = TITLE_ACCESS_DENIED;
        strMessage = MSG_AUTHENTICATION;
        logSvc.logWarning(strMessage);
      }
      else
      {
        // Every exception type not matched above goes through the escaped, id-tagged, logged path.
        strMessage = handleDefaultException(strMessage, rootException, (HttpServletResponse)pageContext.getResponse());
      }
    }

    _receipt = new ReceiptTag();
    _receipt.setPageContext(pageContext);
    _receipt.setButtonAlt(buttonAlt);
    _receipt.setButtonName(buttonName);
    _receipt.setCancelUrl(cancelUrl);
    _receipt.setRecallUrl(recallUrl);
    _receipt.setTitle(title);
    _receipt.setType(type);
    _receipt.setMessage(strMessage);
  }

  /**
   * Handles all "Default" exception processing. The message is escaped, a unique error id is appended to
   * it and sent in the response header, and the exception is logged under that id. When allowed, the
   * stack trace is appended as an HTML comment.
   * 
   * @return Returns the parsed message msg with a String appended to it.
   */
  public static String handleDefaultException(String strMessage, Throwable rootException, HttpServletResponse response)
  {
    // The message is escaped before the localized error id and the HTML comment are appended, so
    // only the exception text is escaped.
    strMessage = TextFormat.escape(strMessage);
    
    // Worst case scenario here is that the top level Exception
    // is a NestedRuntimeException and getCause() will handle it.
    if (rootException instanceof NestedRuntimeException)
    {
      Throwable ex = rootException.getCause();
      if (ex != null)
      {
        rootException = ex;
      }
    }

    // derive a unique error id so we can search for the
    // stack trace in the log file from the end-user's report.
    String uuid = UuidFactory.createFormattedUuid();

    //
    // Add the Error ID to the HTTP response header as well,
    // unless the response is already committed.
    //
    if (!response.isCommitted())
    {
      response.addHeader(ERROR_ID_HEADER, uuid);
    }

    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");

    String ERROR_ID_MSG = bundle.getString("error_id", uuid);
    strMessage += ERROR_ID_MSG;

    Log logSvc = LogServiceFactory.getInstance();
    // log with the stack trace when warnings are logged, otherwise log just the message and exception class
   
    if(logSvc.getVerbosityLevel().implies(LogService.Verbosity.WARNING))
    {
      logSvc.logWarning(strMessage, rootException);
    }
    else
    {
      logSvc.logError(strMessage + " [" + rootException.getClass().getName() + "]");
    }
    
    if(shouldLogStackTrace())
    {
      StringWriter swComment = new StringWriter();
      rootException.printStackTrace(new PrintWriter(swComment));

      // The trace goes into an HTML comment, so it is in the page source but not shown on the
      // rendered page.
      StringBuilder comment = new StringBuilder("\n\n<!--");

      String LOG_ERROR_MSG = bundle.getString("log_error", uuid);

      comment.append(LOG_ERROR_MSG);
      comment.append("\n");
      comment.append(TextFormat.format(swComment.toString(), 6));
      comment.append("\n");
      comment.append("//-->\n");

      strMessage += comment.toString();
    }

    return strMessage;
  }
  
  private static boolean shouldLogStackTrace()
  {
    ServerType serverType = ServerType.getServerType();
    // Development and Test servers always show the stack
    if (serverType == ServerType.Development || serverType == ServerType.Test)
    {
      return true;
    }

    // servers in other environments should only show stacks if user has the top priv
    return SecurityUtil.userHasEntitlement("system.administration.top.VIEW");
  }
  
  /**
   * init runs on every start rather than once, because the exception attribute can change each
   * time the tag is reused.
   */
  @Override
  public int doStartTag() throws JspTagException
  {
    try
    {
      // create and init the Receipt Tag
      init();

      // render it
      _receipt.render();
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in " + TAG_NAME + ": ", e);
    }

    return SKIP_BODY;
  }

}
