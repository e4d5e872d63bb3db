package blackboard.servlet.tags.ngui.datacollection;

import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.ngui.datacollection.DataCollectionComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.datacollection.SubmitStepRenderer;
import blackboard.servlet.tags.ngui.GenericSubmitTag;
import blackboard.servlet.util.TagUtil;
import blackboard.util.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;

/**
 * The last step of a data collection: its submit and cancel buttons (nested submit buttons, or a
 * default Submit with a Cancel) with an optional title, instructions and body. It hands its
 * renderer to the enclosing data collection, which numbers it after the last step.
 */
public class StepSubmitTag extends GenericSubmitTag
{
  /** Where the buttons show: above the steps, below them or both. */
  public enum Location
  {
    top,
    bottom,
    both
  }

  private String _title;
  private String _instructions;
  private String _hideNumber;
  private Location _location = Location.both;

  /**
   * Hands the submit step to the enclosing data collection.
   *
   * @throws JspException when the tag is not inside a data collection
   */
  @Override
  public void doTag() throws JspException, IOException
  {
    DataCollectionComponentRendererDelegate delegate = TagUtil.findRendererDelegate(this,
        DataCollectionComponentRendererDelegate.class, false);
    if (delegate == null)
    {
      throw new JspException("StepSubmit tags must be used within a DataCollection tag");
    }
    startInitTag();
    String title = _title;
    if (StringUtil.isEmpty(title))
    {
      title = BundleManagerFactory.getInstance().getBundle("tags").getString("stepsubmit.title");
    }
    SubmitStepRenderer renderer = new SubmitStepRenderer(title, _instructions, _bodyHtml, _primaryButton,
        _secondaryButtons, false, _hideNumber, false);
    renderer.setLocation(_location);
    delegate.setSubmitStepRenderer(renderer);
    reset();
  }

  @Override
  protected void reset()
  {
    super.reset();
    _title = null;
    _instructions = null;
    _hideNumber = null;
    _location = Location.both;
  }

  /** @param title the title of the step; the "stepsubmit.title" message of the tags bundle when empty */
  public void setTitle(String title)
  {
    _title = title;
  }

  /** @param instructions the instructions of the step */
  public void setInstructions(String instructions)
  {
    _instructions = instructions;
  }

  /** @param hideNumber "true" to leave the step's number out */
  public void setHideNumber(String hideNumber)
  {
    _hideNumber = hideNumber;
  }

  /** @param location where the buttons show: top, bottom or both */
  public void setLocation(String location)
  {
    _location = Location.valueOf(location);
  }
}
