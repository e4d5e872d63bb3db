/*
 * Builds one step of a data collection page and hands it to the enclosing data collection
 * container. doStartTag requires a title and an enclosing DataCollectionComponentRendererDelegate,
 * and records this step's position when that delegate is a DataCollectionTag. The body is
 * buffered, and doEndTag packs the body, the bundle-resolved title and instructions, and the
 * attributes into a StepRenderer. A top-level step gives the renderer to the delegate, while a sub
 * step gets a number from its enclosing StepTag and writes itself straight to the output. Nested
 * sub steps advance the parent's shared counter through incrementSubSetCount.
 */
package blackboard.servlet.tags.ngui.datacollection;

import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.datacollection.DataCollectionComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.datacollection.StepRenderer;
import blackboard.servlet.util.TagUtil;
import blackboard.util.StringUtil;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class StepTag extends BodyTagSupport
{
  private static final long serialVersionUID = 61926752342597067L;

  /** The id attribute to assign to the div for this step. */
  private String _id;
  /** The title displayed at the top of this step container. */
  private String _title;
  /** The instructions displayed below the title. Optional. */
  private String _instructions;
  /** The type of step. */
  private Type _type = Type.data_collection;
  private String _oppositeSideHtml;
  private String _hideNumber;

  /** The optional class to apply to the header of this step. */
  private String _optionalClass;
  private String _noFieldSet;

  /**
   * setType passes the attribute to Type.valueOf, so only these exact constant names are accepted;
   * any other string throws IllegalArgumentException. The name also reaches the renderer through
   * toString().
   */
  public enum Type
  {
    data_collection,
    information

  }

  private boolean _enableExpandCollapse = false;
  private boolean _defaultStateExpanded = true;
  private boolean _subStep = false;
  /**
   * Counts the sub steps numbered under this step. Child sub steps advance it through
   * incrementSubSetCount during their own doEndTag, which runs before this tag's doEndTag.
   */
  private int _subStepCount = 0;
  /**
   * This step's position as text, taken from DataCollectionTag.getStepCount() in doStartTag. It is
   * the prefix of every sub step number under this step.
   */
  private String _currentStep = "0";

  private String _bundle;

  @Override
  public int doStartTag()
  {
    // The title is checked before the container lookup, so a missing title fails first, with
    // IllegalArgumentException.
    if (StringUtil.isEmpty(_title))
    {
      throw new IllegalArgumentException("The title attribute is required for a Step tag.");
    }

    DataCollectionComponentRendererDelegate delegate = TagUtil.findRendererDelegate(this,
        DataCollectionComponentRendererDelegate.class, false);

    if (delegate == null)
    {
      throw new IllegalArgumentException("Step tags must be used within a DataCollection tag");
    }

    // Only a DataCollectionTag supplies a step count. With any other delegate, _currentStep keeps
    // its existing value.
    if (delegate instanceof DataCollectionTag)
    {
      _currentStep = "" + ((DataCollectionTag) delegate).getStepCount();
    }

    // The body is buffered so doEndTag can pass it to the renderer as a string instead of letting
    // it reach the page directly.
    return BodyTag.EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag()
  {
    // The onload snippet is registered under the fixed key "enableExpandCollapse", so every
    // collapsible step on the page uses the same key.
    if (_enableExpandCollapse)
    {
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      resourceIncludeUtil.addOnLoadUniqueJsSnippet("enableExpandCollapse",
          "page.steps.initCollapsibleStep();");
    }

    // When a bundle is set, the title and instructions are treated as keys and looked up in it;
    // otherwise they are used as literal text.
    StepRenderer renderer = new StepRenderer(_id, getBodyContentAsString(),
        getViaBundle(_title), getViaBundle(_instructions), _type.toString(),
        _oppositeSideHtml, _hideNumber, _optionalClass, _noFieldSet, _enableExpandCollapse,
        _defaultStateExpanded, _subStep);

    if (_subStep)
    {
      StepTag parentStep = TagUtil.findRendererDelegate(this, StepTag.class, false);
      if (parentStep == null)
      {
        throw new IllegalArgumentException("Sub Step should be part of Step Tag");
      }
      // The number is the parent's step position followed by its incremented sub step count. For
      // example, with _currentStep "2", the first sub step gets "21", which is parsed to 21. A
      // string that is not numeric would throw NumberFormatException.
      renderer.setNumber(Integer.parseInt(parentStep.incrementSubSetCount()));
    }

    // A sub step writes to the current output, which inside the parent's buffered body becomes
    // part of that parent's body content.
    if (_subStep)
    {
      renderer.render(pageContext.getOut());
    }
    else
    {
      // The container is looked up again because only top-level steps reach this branch, and the
      // renderer has to be registered with it.
      DataCollectionComponentRendererDelegate delegate = TagUtil.findRendererDelegate(this,
          DataCollectionComponentRendererDelegate.class, false);

      if (delegate == null)
      {
        throw new IllegalArgumentException("Step tags must be used within a DataCollection tag");
      }

      delegate.addStepRenderer(renderer);
    }
    // Clearing happens after the renderer has been built, so the renderer already holds the values
    // it needs.
    reset();
    return EVAL_PAGE;
  }

  private String getBodyContentAsString()
  {
    // The JSP container supplies no BodyContent when the body is empty, so this returns an empty
    // string in that case.
    BodyContent bc = getBodyContent();
    if (bc == null)
    {
      return "";
    }
    return bc.getString();
  }

  /**
   * Reset the data in the tag.
   */
  private void reset()
  {
    _id = null;
    _title = null;
    _instructions = null;
    _type = Type.data_collection;
    _oppositeSideHtml = null;
    _optionalClass = null;
    _noFieldSet = null;
    _enableExpandCollapse = false;
    _defaultStateExpanded = true;
    _subStep = false;
    _subStepCount = 0;
    _bundle = null;
  }

  /**
   * With no bundle, the value, including null, is returned unchanged.
   */
  protected String getViaBundle(String val)
  {
    if (_bundle != null)
      return LocalizationUtil.getBundleString(_bundle, val);
    else
      return val;
  }

  public void setEnableExpandCollapse(boolean enableExpandCollapse)
  {
    _enableExpandCollapse = enableExpandCollapse;
  }

  public void setDefaultStateExpanded(boolean defaultStateExpanded)
  {
    _defaultStateExpanded = defaultStateExpanded;
  }

  public void setSubStep(boolean subStep)
  {
    _subStep = subStep;
  }

  public void setTitle(String title)
  {
    this._title = title;
  }

  public void setInstructions(String instructions)
  {
    this._instructions = instructions;
  }

  public void setType(String type)
  {
    _type = Type.valueOf(type);
  }

  public void setId(String id)
  {
    _id = id;
  }

  public String getOppositeSideHtml()
  {
    return _oppositeSideHtml;
  }

  public void setOppositeSideHtml(String sideHtml)
  {
    _oppositeSideHtml = sideHtml;
  }

  public String getHideNumber()
  {
    return _hideNumber;
  }

  public void setHideNumber(String number)
  {
    _hideNumber = number;
  }

  /**
   * @return the _optionalClass
   */
  public String getOptionalClass()
  {
    return _optionalClass;
  }

  /**
   * @param optionalClass the _optionalClass to set
   */
  public void setOptionalClass(String optionalClass)
  {
    this._optionalClass = optionalClass;
  }

  public String getNoFieldSet()
  {
    return _noFieldSet;
  }

  public void setNoFieldSet(String noFieldSet)
  {
    this._noFieldSet = noFieldSet;
  }

  /**
   * Increments, then returns the counter after the step's number, so the first sub step gets 1.
   */
  protected String incrementSubSetCount()
  {
    return _currentStep + ++_subStepCount;
  }

  public void setBundle(String bundle)
  {
    _bundle = bundle;
  }

  public String getBundle()
  {
    return _bundle;
  }
}
