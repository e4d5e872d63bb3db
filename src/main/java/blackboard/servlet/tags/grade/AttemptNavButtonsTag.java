/*
 * Builds the navigation buttons for grading attempts and hands them to the enclosing submit tag.
 * doTag works out from the numAttempts and currentAttemptIndex request parameters whether a
 * previous or next attempt exists. The static getNavButtons turns those flags into a cancel
 * button, a save-and-exit or submit button, and a save-and-next button, each calling a client-side
 * controller. The attempt status panel also calls getNavButtons.
 */
package blackboard.servlet.tags.grade;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.data.ngui.GenericSubmitButton;
import blackboard.servlet.tags.ngui.GenericSubmitTag;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class AttemptNavButtonsTag extends SimpleTagSupport
{
  private String _onSubmit;
  private boolean _navOnly = false;


  public void doTag()
  {
    HttpServletRequest request = (HttpServletRequest)((PageContext)getJspContext()).getRequest();

    // The buttons are added to an ancestor submit tag, so this tag must be nested inside one.
    GenericSubmitTag parent = (GenericSubmitTag)findAncestorWithClass(this, GenericSubmitTag.class);

    if (parent == null)
      throw new IllegalArgumentException("Attempt Nav buttons must be in a submit tag");

    // are we first page ?
    String numAttempts = request.getParameter("numAttempts");
    String currentAttemptIndex = request.getParameter("currentAttemptIndex");

    boolean prevLink = true, nextLink = true;

    // Indices are compared as trimmed strings. With numAttempts "3", index "1" disables previous
    // and keeps next, and index "3" keeps previous and disables next; a missing index disables
    // both.
    if (currentAttemptIndex == null || "1".equals(currentAttemptIndex.trim()) )
      prevLink = false;

    if (currentAttemptIndex == null || numAttempts == null || currentAttemptIndex.trim().equals(numAttempts.trim()) )
      nextLink = false;

    // interactiveTool is false here, so the save buttons are produced unless navOnly is set.
    List<GenericSubmitButton> buttons = getNavButtons(request, _onSubmit, false, prevLink, nextLink, _navOnly);

    for (GenericSubmitButton button : buttons)
      parent.addSubmitButton(button);

    reset();
  }

  private void reset()
  {
    _onSubmit = null;
    _navOnly = false;
  }

  /**
   * Cancel always comes first, and navOnly leaves only cancel; interactiveTool drops both save
   * buttons. When the singleAttempt parameter is "true", save-and-exit is relabelled as submit,
   * gets true as its last constructor argument, and save-and-next is left out. Otherwise
   * save-and-exit gets true only when there is no next attempt, and save-and-next appears only
   * when nextLink holds. onSubmitLogic is spliced into the controller's JavaScript call as its
   * argument.
   */
  public static List<GenericSubmitButton> getNavButtons(HttpServletRequest request,
                                                        String onSubmitLogic,
                                                        boolean interactiveTool,
                                                        boolean prevLink,
                                                        boolean nextLink,
                                                        boolean navOnly)
  {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("gradebook2");
    String singleAttempt = request.getParameter("singleAttempt");
    boolean isSingleAttempt = StringUtil.notEmpty(singleAttempt) && singleAttempt.equals("true");
    List<GenericSubmitButton> buttons = new ArrayList<GenericSubmitButton>();
    buttons.add(new GenericSubmitButton("cancelButton", bundle.getString("attempt.nav.cancel"), null,
                                        "return theAttemptNavController.cancel();", false));

    if (!navOnly)
    {
      if (!interactiveTool)
      {
        String key = isSingleAttempt ? "gradebook.submit" : "attempt.nav.save.and.exit"; 
        buttons.add(new GenericSubmitButton("saveAndExitButton", bundle.getString(key), null,
                                            "return theAttemptNavController.saveAndExit(" + onSubmitLogic + ");", isSingleAttempt | !nextLink));
      }
      
      if( !isSingleAttempt )
      {
        if (!interactiveTool && nextLink)
        {
          buttons.add(new GenericSubmitButton("saveAndNextButton", bundle.getString(interactiveTool ? "attempt.nav.view.next" : "attempt.nav.save.and.next"), null,
                                              "return theAttemptNavController.saveAndNext(" + onSubmitLogic + ");", true));
        }
      }
    }
    return buttons;
  }



  public void setOnSubmit(String onSubmit)
  {
    _onSubmit = onSubmit;
  }

  public String getOnSubmit()
  {
    return _onSubmit;
  }


  public void setNavOnly(boolean navOnly)
  {
    _navOnly = navOnly;
  }


}
