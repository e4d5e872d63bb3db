/*
 * Turns the Throwable given through setException into the fields of a ReceiptTag: title, message,
 * button name and label, cancel and recall URLs, and page CSS class. doStartTag first unwraps JSP
 * and servlet wrapper exceptions to find a root cause and merges the outer and root messages. It
 * then picks a presentation by the root's type: content unavailable, security or access denial,
 * license, failed authentication, missing credentials, or a default path handed to
 * blackboard.servlet.tags.ErrorTag.handleDefaultException. The tag body is always skipped, and
 * reset clears the stored exception.
 */
package blackboard.servlet.tags.ngui;

import blackboard.base.NestedRuntimeException;
import blackboard.data.course.Course;
import blackboard.platform.LicenseException;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.course.CourseEntitlement;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.security.AccessException;
import blackboard.platform.security.authentication.BbAuthenticationFailedException;
import blackboard.platform.security.authentication.BbCredentialsNotFoundException;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.ContentUnavailableException;
import blackboard.servlet.FlowControlException;
import blackboard.util.ExceptionUtil;
import blackboard.util.UrlUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspTagException;

public class ErrorTag
  extends ReceiptTag
{
  private Throwable _exception;

  public int doStartTag()
  {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    // Queues an onload call to globalNavigation.redirectTopWindow() for every rendering of this
    // tag, whatever the exception.
    resourceIncludeUtil.addOnLoadJsSnippet("globalNavigation.redirectTopWindow();");

    BundleManager bundleMgr = BundleManagerFactory.getInstance();
    BbResourceBundle bundle = bundleMgr.getBundle("tags");
    LogService logSvc = LogServiceFactory.getInstance();

    Throwable exception = _exception;

    Throwable rootException = exception;

    String DEFAULT_ERROR = bundle.getString("error.default");

    String TYPE_FAIL = bundle.getString("error.type.fail");

    String TITLE_FAIL = bundle.getString("error.title.fail");

    String BUTTON_LABEL_OK = bundle.getString("button.label.ok");

    String TITLE_UNAVAILABLE = bundle.getString("error.title.unavailable");

    String MSG_UNAVAILABE = bundle.getString("error.msg.unavailable");

    String TITLE_ACCESS_DENIED = bundle.getString("error.title.access_denied");

    String MSG_ACCESS_DENIED = bundle.getString("error.msg.access_denied");

    String BUTTON_LABEL_LOGIN = bundle.getString("button.label.login");

    String MSG_LICENSE = bundle.getString("error.msg.license");

    String MSG_PASSWORD = bundle.getString("error.msg.password");

    String MSG_AUTHENTICATION = bundle.getString("error.msg.authentication");

    // These defaults stay in place when there is no exception: a failure-type receipt with the
    // default message, an OK button and the error CSS class.
    String strMessage = DEFAULT_ERROR;
    String type = TYPE_FAIL;
    String title = TITLE_FAIL;
    String cancelUrl = null;
    String recallUrl = null;
    String buttonName = "ok";
    String buttonAlt = BUTTON_LABEL_OK;
    String cssClass = "error";

    HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();

    // A recall URL found on the request is only a starting value; a FlowControlException root or
    // the access-denied branch replaces it.
    if (request.getAttribute("recallUrl") != null) {
      recallUrl = (String)request.getAttribute("recallUrl");
    }

    String strException = null;

    if (exception != null) {
      strException = exception.getMessage();
      if ((exception instanceof JspTagException)) {
        rootException = exception.getCause();
      }
      if ((exception instanceof ServletException)) {
        // For a ServletException the root cause is taken, and a wrapped JspTagException is
        // unwrapped one more level. For a RuntimeException root, the root message replaces the
        // outer one when the outer is null or contains it, so outer
        // "javax.servlet.ServletException: bad id" and root "bad id" give "bad id".
        rootException = ((ServletException)exception).getRootCause();
        if ((rootException instanceof JspTagException) && (null != rootException.getCause())) {
          rootException = rootException.getCause();
        } else if ((rootException instanceof RuntimeException)) {
          String rootStrException = rootException.getMessage();
          if ((strException == null) || ((rootStrException != null) && (strException.contains(rootStrException)))) {
            strException = rootStrException;
          }
        }
        rootException = ExceptionUtil.getRootCause(rootException);
      }
      else if ((exception instanceof JspTagException))
      {
        rootException = exception.getCause();
      } else if ((exception instanceof NestedRuntimeException)) {
        rootException = exception.getCause();
      }
    }

    // Unwrapping can give null, as for a ServletException with no root cause, so the exception
    // itself is used instead.
    if (rootException == null) {
      rootException = exception;
    }

    if (rootException != null)
    {
      if ((rootException instanceof FlowControlException)) {
        recallUrl = ((FlowControlException)rootException).getRecallUrl();
        cancelUrl = ((FlowControlException)rootException).getCancelUrl();
      }

      // An outer message that already contains the root message is replaced by it; otherwise the
      // two are joined with a space, so "Save failed" and "disk full" give "Save failed disk
      // full". A null root message makes strException null, and the default text stays.
      String strRootException = rootException.getMessage();

      if ((strException == null) || (strException.length() == 0)) {
        strException = strRootException;
      }

      if ((strRootException == null) || (strException.contains(strRootException)))
      {
        strException = strRootException;
      }
      else strException = strException + " " + strRootException;

      if ((strException != null) && (strException.length() != 0)) {
        strMessage = strException;
      }

      // Text still carrying the servlet exception prefix is replaced by the root message alone,
      // which is non-null here because a null root message would have emptied strException above.
      if ((strException != null) && (strException.contains("javax.servlet.ServletException:"))) {
        strMessage = rootException.getMessage();
      }

      Context ctx = ContextManagerFactory.getInstance().getContext();
      Course course = ctx.getCourse();

      String courseAccessDenied = "";
      // Course-specific access text is appended only when a course is in context and it is
      // available or the user may view unavailable courses; otherwise an empty string is appended.
      if ((course != null) && 
        ((course.getIsAvailable()) || 
        (CourseEntitlement.VIEW_UNAVAILABLE_COURSE.isEntitled())))
      {
        courseAccessDenied = 
          course.isOrganization() ? 
          bundle.getString("error.msg.access_denied.org") : 
          bundle.getString("error.msg.access_denied.course");
      }

      if ((rootException instanceof ContentUnavailableException)) {
        title = TITLE_UNAVAILABLE;
        cssClass = "";

        strMessage = rootException.getMessage();

        if ((strMessage == null) || (strMessage.length() == 0))
          strMessage = MSG_UNAVAILABE;
        strMessage = strMessage + " " + courseAccessDenied;
      }
      else if (((rootException instanceof BbSecurityException)) || 
        ((rootException instanceof AccessException)))
      {
        title = TITLE_ACCESS_DENIED;
        // Access denial swaps the OK button for a login button, sends cancel one page back in
        // browser history, and builds the message as HTML markup.
        cancelUrl = "javascript:history.go(-1)";
        buttonName = "login";
        buttonAlt = BUTTON_LABEL_LOGIN;
        strMessage = "  <strong>" + TITLE_ACCESS_DENIED + "</strong><br> " + MSG_ACCESS_DENIED + " " + courseAccessDenied;

        // Any earlier recall URL is replaced by the relogin page; a BbSecurityException's own
        // recall URL is URL-encoded and added as new_loc.
        recallUrl = "/webapps/login/?action=relogin";

        if ((rootException instanceof BbSecurityException)) {
          String newLoc = ((BbSecurityException)rootException).getRecallUrl();
          if (newLoc != null) {
            recallUrl = recallUrl + "&new_loc=" + UrlUtil.encodeUrl(newLoc);
          }
        }
      }
      else if ((rootException instanceof LicenseException)) {
        // License, failed-password and missing-credential roots get the access-denied title and a
        // fixed bundle message that is also logged as a warning; the exception text itself is not
        // shown.
        title = TITLE_ACCESS_DENIED;
        strMessage = MSG_LICENSE;
        logSvc.logWarning(strMessage);
      }
      else if ((rootException instanceof BbAuthenticationFailedException)) {
        title = TITLE_ACCESS_DENIED;
        strMessage = MSG_PASSWORD;
        logSvc.logWarning(strMessage);
      }
      else if ((rootException instanceof BbCredentialsNotFoundException)) {
        title = TITLE_ACCESS_DENIED;
        strMessage = MSG_AUTHENTICATION;
        logSvc.logWarning(strMessage);
      }
      else
      {
        // With default prefix P and message P+X, the handler receives only X, and P is put back in
        // front of what it returns.
        boolean hasDefaultMsg = strMessage.startsWith(DEFAULT_ERROR);
        if (hasDefaultMsg) {
          strMessage = strMessage.substring(DEFAULT_ERROR.length());
        }
        strMessage = blackboard.servlet.tags.ErrorTag.handleDefaultException(strMessage, rootException, (HttpServletResponse)this.pageContext.getResponse());
        if (hasDefaultMsg) {
          strMessage = DEFAULT_ERROR + strMessage;
        }
      }
    }

    // Every path through the method reaches these assignments, so all eight inherited receipt
    // fields are set on each call.
    this._buttonAlt = buttonAlt;
    this._buttonName = buttonName;
    this._cancelUrl = cancelUrl;
    this._recallUrl = recallUrl;
    this._title = title;
    this._type = type;
    this._msg = strMessage;
    this._pageClass = cssClass;

    // 0 is SKIP_BODY, so the tag body is never evaluated.
    return 0;
  }

  /**
   * doStartTag reads this value, so it has to be set before the tag starts.
   */
  public void setException(Throwable exception)
  {
    this._exception = exception;
  }

  protected void reset()
  {
    super.reset();
    this._exception = null;
  }
}
