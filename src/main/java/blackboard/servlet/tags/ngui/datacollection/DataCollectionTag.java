package blackboard.servlet.tags.ngui.datacollection;

import blackboard.servlet.renderer.ngui.datacollection.DataCollectionComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.datacollection.DataCollectionRenderer;
import blackboard.servlet.renderer.ngui.datacollection.StepGroupRenderer;
import blackboard.servlet.renderer.ngui.datacollection.StepRenderer;
import blackboard.servlet.renderer.ngui.datacollection.SubmitStepRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The frame of a data collection page: collects the steps and the submit step nested in it and,
 * when it ends, renders them numbered in order, with the content outside the steps first. Steps
 * put in no group are gathered in one default group.
 */
public class DataCollectionTag extends BodyTagSupport implements DataCollectionComponentRendererDelegate
{
  private static final long serialVersionUID = -3387186541393409627L;

  private List<StepRenderer> _stepRenderers = new ArrayList<StepRenderer>();
  private List<StepGroupRenderer> _stepGroupRenderers = new ArrayList<StepGroupRenderer>();
  private transient SubmitStepRenderer _submitStepRenderer;
  private boolean _hasRequiredFields;
  private boolean _markUnsavedChanges;

  @Override
  public void addStepRenderer(StepRenderer renderer)
  {
    _stepRenderers.add(renderer);
  }

  @Override
  public void addStepGroupRenderer(StepGroupRenderer renderer)
  {
    _stepGroupRenderers.add(renderer);
  }

  @Override
  public void setSubmitStepRenderer(SubmitStepRenderer renderer)
  {
    _submitStepRenderer = renderer;
  }

  @Override
  public void setIsRequired()
  {
    _hasRequiredFields = true;
  }

  /**
   * @return the number of the step being opened: the steps added so far, plus one
   */
  public int getStepCount()
  {
    return _stepRenderers.size() + 1;
  }

  /**
   * @param markUnsavedChanges whether the page warns of unsaved changes
   */
  public void setMarkUnsavedChanges(boolean markUnsavedChanges)
  {
    _markUnsavedChanges = markUnsavedChanges;
  }

  @Override
  public int doStartTag()
  {
    return EVAL_BODY_BUFFERED;
  }

  /**
   * Renders the collected steps and submit step.
   */
  @Override
  public int doEndTag()
  {
    BodyContent bc = getBodyContent();
    String bodyHtml = bc == null ? "" : bc.getString();
    if (!_stepRenderers.isEmpty())
    {
      _stepGroupRenderers.add(new StepGroupRenderer("", true, _stepRenderers));
    }
    if (_submitStepRenderer != null && _hasRequiredFields)
    {
      _submitStepRenderer.setHasRequiredFields(true);
    }
    DataCollectionRenderer renderer = new DataCollectionRenderer(_stepGroupRenderers, _submitStepRenderer, bodyHtml,
        _markUnsavedChanges, getId());
    renderer.render(pageContext.getOut());
    reset();
    return EVAL_PAGE;
  }

  private void reset()
  {
    _stepRenderers = new ArrayList<StepRenderer>();
    _stepGroupRenderers = new ArrayList<StepGroupRenderer>();
    _submitStepRenderer = null;
    _hasRequiredFields = false;
    _markUnsavedChanges = false;
    bodyContent = null;
  }
}
