/*
 * Renders a "jump to" action panel for moving between users, columns and attempts while grading,
 * and sets up the client side it needs. When the panel is displayed, doStartTag registers the
 * gradebook model scripts, the attempt navigation controller script and the localised messages,
 * then adds a load snippet that builds the controller. That snippet passes the grading URL and a
 * list of form elements to ignore. getPanelContent fills a template with selector labels. With
 * smart display on, the panel appears only when the request carries a non-empty sequenceId.
 */
package blackboard.servlet.tags.grade;

import blackboard.platform.gradebook2.AttemptNavHelper;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.actioncontrol.ActionPanelButtonTag;
import blackboard.util.BundleUtil;
import blackboard.util.StringUtil;

import java.io.CharArrayWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;

public class JumpToPanelButtonTag extends ActionPanelButtonTag
{
  private boolean _smartDisplay = false;
  private boolean _gradingAnonymousItem = false;
  /**
   * Decided in doStartTag and read by doEndTag, so both ends of the tag agree on whether the
   * parent panel logic runs.
   */
  private boolean _actuallyDisplay = true;

  /**
   * Optional comma-separated extra element names appended to the default ignore list.
   */
  private String _formElementsToIgnore = null;

  public int doStartTag()
      throws JspTagException
  {
    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();

    if( _smartDisplay )
    {
      _actuallyDisplay = StringUtil.notEmpty(request.getParameter("sequenceId"));
    }

    if( _actuallyDisplay )
    {
      setType("OTHER");
      setTitle(BundleUtil.getMessage("gradebook2", "attempt.nav.jump.to"));
      JspResourceIncludeUtil jspResUtil = JspResourceIncludeUtil.getThreadInstance();
      // Every model script is registered with the same "gb_model" second argument, and the
      // controller script is added after all of them.
      jspResUtil.addJsFile("/webapps/gradebook/js/gradebook_cache.js", "gb_model");
      jspResUtil.addJsFile("/webapps/gradebook/js/gradebook_utils.js", "gb_model");
      jspResUtil.addJsFile("/webapps/gradebook/js/gradebookgrid_base.js", "gb_model");
      jspResUtil.addJsFile("/webapps/gradebook/js/gradebookgrid.js", "gb_model");
      jspResUtil.addJsFile("/webapps/gradebook/js/gradebookgridservice.js", "gb_model");
      jspResUtil.addJsFile("/webapps/gradebook/js/gradebookgrid_cellctrl.js", "gb_model");
      jspResUtil.addJsFile("/webapps/gradebook/js/gradebookgridmodel.js", "gb_model");
      jspResUtil.addJsFile("/webapps/gradebook/js/gradebookgridmodel_loader.js", "gb_model");
      jspResUtil.addJsFile("/webapps/gradebook/js/gradebookgridmodel_col.js", "gb_model");
      jspResUtil.addJsFile("/webapps/gradebook/js/gradebookgridmodel_cell.js", "gb_model");
      jspResUtil.addJsFile("/webapps/gradebook/js/gradebookgridmodel_schema.js", "gb_model");
      jspResUtil.addJsFile("/webapps/gradebook/js/gradebookgridmodel_customview.js", "gb_model");

      jspResUtil.addJsFile("/webapps/gradebook/js/attempt_nav_controller.js");

      BbResourceBundle gradebook2bundle = BundleManagerFactory.getInstance().getBundle("gradebook2");
      // Note: we add these messages even if they don't get referenced
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.grade.anonymous.attempts");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.grade.named.attempts");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.to.anonymous.mode.msg");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.from.anonymous.mode.msg");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.no.users.found.alert.msg");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.jump.to.user.anonymous.student");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.attempts.to.grade.indicator");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.user.attempts.indicator");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.attempts.uncommitedchange.error");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.jump.to.user.anonymous.group");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.jump.to.group");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.jump.to.user");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.collab.grading.changed");
      jspResUtil.addJsBundleMessage(gradebook2bundle, "attempt.nav.jump.to.selected");


      // The default ignore list names the cancel, save-and-next and save-and-exit buttons with
      // top_ and bottom_ prefixes. A custom value "score" yields the defaults followed by
      // ",score".
      StringBuilder formElementsToIgnore=new StringBuilder();
      // Add these as default
      formElementsToIgnore.append("top_cancelButton,top_saveAndNextButton,top_saveAndExitButton,bottom_cancelButton,bottom_saveAndNextButton,bottom_saveAndExitButton");
      if( _formElementsToIgnore != null )
        formElementsToIgnore.append(","+_formElementsToIgnore);

      // The two array entries supply the grading URL and the ignore list for the {0} and {1}
      // placeholders. The object created is the theAttemptNavController that the navigation
      // buttons' JavaScript calls.
      jspResUtil.addOnLoadJsSnippet(
          "theAttemptNavController=new AttemptNavController('{0}',{'formElementsToIgnore':'{1}'} );",
          new String[] {
              AttemptNavHelper.getGradingUrl(request),
              formElementsToIgnore.toString()
          });

      return super.doStartTag();
    }
    else
    {
      // When hidden, the body is skipped and none of the scripts, messages or snippets are
      // registered.
      return SKIP_BODY;
    }
  }

  public int doEndTag()
      throws JspTagException
  {
    if( _actuallyDisplay )
      return super.doEndTag();
    else
    {
      // The hidden path resets here because the parent's end logic is not run; EVAL_PAGE lets the
      // rest of the page render.
      reset();
      return EVAL_PAGE;
    }
  }

  /**
   * Clears the display decision and the extra ignore list; the smart-display and anonymous flags
   * stay as set.
   */
  protected void reset()
  {
    _actuallyDisplay = true;
    _formElementsToIgnore = null;

    super.reset();
  }

  /**
   * Labels come from the gradebook2 bundle, except "Go" from the common bundle; the
   * anonymous-grading flag is passed to the template as is.
   */
  protected String getPanelContent()
  {
    RendererTemplate template;
    template = RendererTemplateFactory.getInstance().loadTemplate("grade/attemptJumpToPanel.vm");

    template.setParameter("userSelectLabel", BundleUtil.getMessage("gradebook2", "attempt.nav.jump.to.user"));
    template.setParameter("columnSelectLabel", BundleUtil.getMessage("gradebook2", "attempt.nav.jump.to.column"));
    template.setParameter("attemptSelectLabel", BundleUtil.getMessage("gradebook2", "attempt.nav.jump.to.attempt"));
    template.setParameter("noAttemptLabel", BundleUtil.getMessage("gradebook2", "attempt.nav.jump.to.no_attempt"));
    
    template.setParameter("selectedLabel", BundleUtil.getMessage("gradebook2", "attempt.nav.jump.to.selected"));
    template.setParameter("goLabel", BundleUtil.getMessage("common", "action.go"));

    template.setParameter("gradingAnonymousItem", _gradingAnonymousItem);
    CharArrayWriter w = new CharArrayWriter();
    template.evaluate(w);

    return w.toString();

  }

  public boolean isSmartDisplay()
  {
    return _smartDisplay;
  }

  public void setSmartDisplay(boolean smartDisplay)
  {
    _smartDisplay = smartDisplay;
  }


  public String getFormElementsToIgnore()
  {
    return _formElementsToIgnore;
  }

  public void setFormElementsToIgnore(String formElementsToIgnore)
  {
    _formElementsToIgnore = formElementsToIgnore;
  }

  public void setGradingAnonymousItem(boolean gradingAnonymousItem)
  {
    _gradingAnonymousItem = gradingAnonymousItem;
  }
}
