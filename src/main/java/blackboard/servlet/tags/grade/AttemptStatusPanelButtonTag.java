/*
 * Renders the header shown while grading an attempt as an always-open action panel, and exposes
 * the same rendering as a static method that the bottom navigation bar reuses. getNavBarHtml reads
 * the attempt, group-attempt, count and index parameters from the request and derives whether
 * previous and next are available. It then resolves the current user or an anonymised label and
 * evaluates a template into a string. doStartTag publishes the anonymous-grading flag as a request
 * attribute for getNavBarHtml, and in interactive-tool mode without a sequenceId the panel is
 * suppressed from start to end.
 */
package blackboard.servlet.tags.grade;

import blackboard.data.gradebook.impl.Attempt;
import blackboard.persist.Id;
import blackboard.persist.PkId;
import blackboard.platform.gradebook2.AttemptNavHelper;
import blackboard.platform.gradebook2.GroupAttempt;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.GenericSubmitButton;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.renderer.ngui.data.UserNametagRendererUtil;
import blackboard.servlet.tags.ngui.actioncontrol.ActionPanelButtonTag;
import blackboard.servlet.tags.ngui.data.UserNametagTag;
import blackboard.util.BundleUtil;
import blackboard.util.RequestUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;
import blackboard.util.XSSUtil;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

public class AttemptStatusPanelButtonTag extends ActionPanelButtonTag
{
  private boolean _interactiveTool = false;
  private String _onSubmit;
  private boolean _navOnly = false;
  private boolean _gradingAnonymousItem = false;
  /**
   * Request attribute name that carries the anonymous-grading flag from doStartTag to the static
   * getNavBarHtml, which has no tag instance to read it from. Other callers, such as the bottom
   * bar, see the flag only if this tag started earlier in the same request; otherwise it reads as
   * false.
   */
  private static final String GRADING_ANONYMOUS_ITEM_ATTR = AttemptStatusPanelButtonTag.class.getName() + ".gradingAnonymousItem";

  /**
   * False when the panel is suppressed; getPanelContent and doEndTag consult it, and reset
   * restores it.
   */
  private boolean _actuallyDisplay = true;

  public int doStartTag()
      throws JspTagException
  {
    setType("OTHER");
    setTitle("dummy");
    setAlwaysOpen(true);
    // Set before any early return, so the flag is published even when the panel is hidden.
    pageContext.getRequest().setAttribute(GRADING_ANONYMOUS_ITEM_ATTR, Boolean.valueOf(_gradingAnonymousItem));

    if( _interactiveTool )
    {
      HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
      String sequenceId = request.getParameter("sequenceId");
      if( sequenceId == null ) // Smart display
      {
        setAlwaysOpen(false); // Don't open the dialog
        _actuallyDisplay = false;  // Don't display the panel
        // Returns without running the parent's start logic; doEndTag then also skips the parent
        // and only resets.
        return 2;
      }
    }

    return super.doStartTag();
  }

  protected String getPanelContent()
  {
    if (!_actuallyDisplay)
      return "";

    try
    {
      return getNavBarHtml(pageContext, _interactiveTool, _onSubmit, "gradeInfoHeader", "", _navOnly);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  public static String getNavBarHtml(PageContext pageContext, boolean interactiveTool, String onSubmit, String divClass, String idSuffix, boolean navOnly)
  {
    final BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("gradebook2");
    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("grade/attemptStatusPanel.vm");

    final String userLabelKey = StringUtil.isEmpty(request.getParameter("groupAttemptId")) ?
        "attempt.nav.user" : "attempt.nav.group";

    String attempt_id = request.getParameter("attempt_id");
    String group_attempt_id = request.getParameter("groupAttemptId");

    // Example: with numAttempts 5 and index 2, both links are active. Index 1 disables previous,
    // and index 0 or 5 disables next.
    int numAttempts = RequestUtil.getIntParameter(request, "numAttempts");
    int currentAttemptIndex = RequestUtil.getIntParameter(request, "currentAttemptIndex");

    String currentAttemptInfo = bundle.getString("attempt.nav.current.info",
                                                 new String[] {
                                                     Integer.toString(currentAttemptIndex),
                                                     Integer.toString(numAttempts)
                                                 });

    String totalInfo = null;

    totalInfo = bundle.getString("attempt.nav.total.indicator", Integer.toString(numAttempts));

    boolean prevLink = true, nextLink = true;

    if (1 == currentAttemptIndex)
      prevLink = false;

    if (currentAttemptIndex == 0 || currentAttemptIndex == numAttempts)
      nextLink = false;

    boolean isBottomBar = BottomNavBarTag.BOTTOM_NAV_BAR_ID_SUFFIX.equals(idSuffix);

    List<GenericSubmitButton> buttons = new ArrayList<GenericSubmitButton>();
    // Only interactive tools get server-built buttons. Otherwise the top bar registers a load
    // snippet so the client controller takes over the page's existing submit buttons, and the
    // bottom bar gets neither.
    if (interactiveTool)
    {
      buttons = AttemptNavButtonsTag.getNavButtons(request, onSubmit, interactiveTool, prevLink, nextLink, navOnly);
    }
    else if (!isBottomBar)
    {
      JspResourceIncludeUtil.getThreadInstance().addOnLoadJsSnippet(
          "attempt_nav_controller.stealSubmitButtons();"
      );
    }

    String viewInfo = RequestUtil.getStringParameter(request, "viewInfo");

    template.setParameter("nextPageText", TextFormat.escape(bundle.getString("attempt.nav.grade.next")));
    template.setParameter("prevPageText", TextFormat.escape(bundle.getString("attempt.nav.grade.previous")));

    if (prevLink)
      template.setParameter("prevLinkActive", "true");

    if (nextLink)
      template.setParameter("nextLinkActive", "true");

    // Filter info is shown only in the top bar.
    template.setParameter("showFilterInfo", !isBottomBar);
    template.setParameter("buttons", buttons);
    template.setParameter("totalInfo", totalInfo);
    template.setParameter("divClass",divClass);
    template.setParameter("idSuffix",idSuffix);
    template.setParameter("viewInfo", XSSUtil.escape(viewInfo));
    template.setParameter("navOnly", navOnly);
    template.setParameter("onSubmitLogic", (onSubmit==null)? "" : onSubmit);
    template.setParameter("currentAttemptInfo", currentAttemptInfo);
    template.setParameter("currentAttemptIndex", currentAttemptIndex);


    String currentUserInfo = null;

    boolean anonymousMode = Boolean.parseBoolean(request.getParameter("anonymousMode"));
    boolean gradingAnonymousItem = Boolean.TRUE.equals(request.getAttribute(GRADING_ANONYMOUS_ITEM_ATTR));

    try
    {
      // Get current user info
      Id attemptId = null;
      Id groupAttemptId = null;
      String attemptPkId = "";
      // An empty attempt_id means a group attempt is being graded, so its id is parsed from
      // groupAttemptId instead. Either way the numeric key is kept for the anonymous label. Any
      // exception here, including from parsing, is logged and leaves the user info blank rather
      // than failing the panel.
      if( StringUtil.isEmpty(attempt_id) )
      {
        groupAttemptId = Id.generateId(GroupAttempt.DATA_TYPE, group_attempt_id);
        attemptPkId = Long.valueOf(((PkId)groupAttemptId).getKey()).toString();
      }
      else
      {
        attemptId = Id.generateId(Attempt.DATA_TYPE, attempt_id);
        attemptPkId = Long.valueOf(((PkId)attemptId).getKey()).toString();
      }

      if( gradingAnonymousItem )
      {
        // This key choice tests groupAttemptId for null only, while userLabelKey above also treats
        // an empty value as absent.
        String key = group_attempt_id == null ? "attempt.nav.jump.to.user.anonymous.student" : "attempt.nav.jump.to.user.anonymous.group";
        currentUserInfo = BundleUtil.getFormattedMessage("gradebook2", key, new Object[]{attemptPkId});  // The User/Group info is  "Student/Group 1234"
      }
      else
       currentUserInfo = AttemptNavHelper.getCurrentUserInfoInclAttemptInfo(request);
    }
    catch (Exception e)
    {
      LogServiceFactory.getInstance().logError("Error getting User Info", e);
    }

    template.setParameter("currentUserInfo", null == currentUserInfo ? "" : XSSUtil.escape(currentUserInfo));
    template.setParameter("userLabel", bundle.getString(userLabelKey));
    template.setParameter("statusInfo", AttemptNavHelper.getDisplayAttemptStatus(attempt_id, group_attempt_id));

    // The avatar is left out when grading anonymously or when the anonymousMode parameter reads as
    // true under Boolean.parseBoolean.
    if (!gradingAnonymousItem && !anonymousMode)
    {
      String userAvatar = UserNametagRendererUtil.renderAttempNametag(
          UserNametagTag.DisplayType.Avatar, attempt_id, "", null);

      template.setParameter("userAvatar", userAvatar);
    }

    // Renders into an in-memory buffer because the result is returned as a string, either as panel
    // content or for the bottom bar to write.
    CharArrayWriter w = new CharArrayWriter();
    template.evaluate(w);
    return w.toString();
  }

  public int doEndTag()
      throws JspTagException
  {
    if (!_actuallyDisplay)
    {
      reset();
      return EVAL_PAGE;
    }
    return super.doEndTag();
  }

  /**
   * Clears this tag's attributes and display decision before the parent's own reset.
   */
  protected void reset()
  {
    _actuallyDisplay = true;
    _interactiveTool = false;
    _gradingAnonymousItem = false;
    _onSubmit = null;
    _navOnly = false;

    super.reset();
  }

  public boolean isInteractiveTool()
  {
    return _interactiveTool;
  }

  public void setInteractiveTool(boolean interactiveTool)
  {
    _interactiveTool = interactiveTool;
  }

  public void setOnSubmit(String onSubmit)
  {
    _onSubmit = onSubmit;
  }

  public String getOnSubmit()
  {
    return _onSubmit;
  }

  public void setGradingAnonymousItem(boolean gradingAnonymousItem)
  {
    _gradingAnonymousItem = gradingAnonymousItem;
  }

  public void setNavOnly(boolean navOnly)
  {
    _navOnly = navOnly;
  }
}
