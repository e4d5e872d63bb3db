/*
 * Wraps its body in one numbered step: doStartTag picks the number, stores it in the request
 * attribute "number", renders the step's start and lets the body run, and doEndTag renders the end
 * with the same StepRenderer. A page-scope flag marks that a step is open, and
 * isEnclosedWithinStepTag reads it. Because each number is the stored value plus one, consecutive
 * steps count 1, 2, 3, and a following StepSubmitTag continues at 4.
 */
package blackboard.servlet.tags;

import blackboard.servlet.renderer.ngui.datacollection.StepRenderer;
import blackboard.util.StringUtil;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class StepTag
  extends BodyTagSupport
{
  private static final long serialVersionUID = -3222720663861221504L;
  public static final String TITLE_ATTRIBUTE = "title";
  public static final String WIDTH_ATTRIBUTE = "width";
  public static final String NUMBER_LABEL_ATTRIBUTE = "numberLabel";
  public static final String NUMBER_ID_ATTRIBUTE = "numberId";
  public static final String NUMBER_ATTRIBUTE = "number";
  private String _number;
  private String _title;
  /**
   * Built in doStartTag and used in doEndTag, so the end tag relies on the start tag having run on
   * this same instance.
   */
  private transient StepRenderer _stepRenderer;
  private static final String STEP_TAG_PRESENT_FLAG = "blackboard.servlet.tags.STEP_TAG_PRESENT_FLAG";
  
  public void setNumber(String number)
  {
    this._number = number;
  }
  
  public String getNumber()
  {
    return this._number;
  }
  
  @Deprecated
  public void setNumberId(String number) {}
  
  @Deprecated
  public void setNumberLabel(String numberLabel) {}
  
  @Deprecated
  public void setNumbered(boolean numbered) {}
  
  public void setTitle(String title)
  {
    this._title = title;
  }
  
  @Deprecated
  public void setWidth(String width) {}
  
  public int doStartTag()
  {
    // Set without a scope, so it lives in page scope, where isEnclosedWithinStepTag looks for it;
    // it is one attribute, not a count, so the first end tag to run removes it.
    this.pageContext.setAttribute("blackboard.servlet.tags.STEP_TAG_PRESENT_FLAG", Boolean.TRUE);
    
    if (StringUtil.isEmpty(this._number))
    {
      this._number = getNumericLabel("number");
      if (this._number == null) {
        this._number = "1";
      }
    }
    this.pageContext.setAttribute("number", this._number, 2);
    this._stepRenderer = new StepRenderer(null, this._title, null);
    this._stepRenderer.setNumber(Integer.parseInt(this._number));
    this._stepRenderer.renderLegacyStart(this.pageContext.getOut());
    
    // 1 is EVAL_BODY_INCLUDE: the body is written straight through between the start and end
    // markup.
    return 1;
  }
  
  private String getNumericLabel(String attribute)
  {
    String label = (String)this.pageContext.getAttribute(attribute, 2);
    if (label != null) {
      try
      {
        int number = Integer.parseInt(label);
        label = Integer.toString(number + 1);
      }
      catch (NumberFormatException e) {}
    }
    return label;
  }
  
  public int doEndTag()
  {
    this._stepRenderer.renderLegacyEnd(this.pageContext.getOut());
    this.pageContext.removeAttribute("blackboard.servlet.tags.STEP_TAG_PRESENT_FLAG");
    
    reset();
    
    return 6;
  }
  
  private void reset()
  {
    this._number = null;
    this._title = null;
    this._stepRenderer = null;
  }
  
  public static boolean isEnclosedWithinStepTag(PageContext pageContext)
  {
    return pageContext.getAttribute("blackboard.servlet.tags.STEP_TAG_PRESENT_FLAG") != null;
  }
}
