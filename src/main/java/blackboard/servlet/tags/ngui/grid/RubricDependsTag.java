/*
 * Registers, through the thread's JspResourceIncludeUtil, the JavaScript files and localized
 * messages that the rubric grading scripts need. The tag itself does only this and skips its body.
 * The static addRubricDependencies lets other code request the same resources without using the
 * tag.
 */
package blackboard.servlet.tags.ngui.grid;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Declares dependencies to rubric resources.
 */
public class RubricDependsTag extends TagSupport
{
  private static final long serialVersionUID = -1174811845983037203L;

  public int doStartTag() throws JspTagException
  {
    addRubricDependencies();
    return Tag.SKIP_BODY;
  }

  /**
   * Does nothing when the include utility is disabled, so callers can invoke it without checking
   * first.
   */
  public static void addRubricDependencies()
  {
    // add the js libraries and messages for the rubrics
    JspResourceIncludeUtil jriu = JspResourceIncludeUtil.getThreadInstance();
    if (jriu.isEnabled())
    {
      jriu.addJsFile("/webapps/blackboard/rubric/rubricGradingService.js");
      jriu.addJsFile("/javascript/validateForm.js");
      jriu.addJsFile("/javascript/numberLocalizer.js");

      // Messages come from two bundles: one override-validation key from ng_tags and the rest from
      // rubrics; addJsBundleMessage makes each key available to page scripts.
      BbResourceBundle rubricsBundle = BundleManagerFactory.getInstance().getBundle("rubrics");
      BbResourceBundle tagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
      jriu.addJsBundleMessage(tagsBundle, "collab.grade.rubric.override.invalid.value");
      jriu.addJsBundleMessage(rubricsBundle, "rubric.grading.inline.loading");
      jriu.addJsBundleMessage(rubricsBundle, "rubric.grading.inline.retrieve.error");
      jriu.addJsBundleMessage(rubricsBundle, "rubric.grading.raw.total");
      jriu.addJsBundleMessage(rubricsBundle, "rubric.grading.override.total.view.only");
      jriu.addJsBundleMessage(rubricsBundle, "rubric.grading.change.number.points");
      jriu.addJsBundleMessage(rubricsBundle, "rubric.grading.popup.retrieve.error");
      jriu.addJsBundleMessage(rubricsBundle, "rubric.grading.save.error");
      jriu.addJsBundleMessage(rubricsBundle, "rubric.grading.rubric.id.not.specified.error");
      jriu.addJsBundleMessage(rubricsBundle, "rubric.grading.list.position");

      // labels for the rubric panel
      jriu.addJsBundleMessage(rubricsBundle, "rubric.association.type.non_grading");
      jriu.addJsBundleMessage(rubricsBundle, "rubric.association.type.grading");
      jriu.addJsBundleMessage(rubricsBundle, "rubric.grading.confirm.switch.grading.rubric");
    }
  }

}
