package blackboard.servlet.renderer.ngui.datacollection;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renders one step of a data collection through data-collection/step.vm: a numbered, titled
 * section around the step's fields. The whole step is rendered at once, or (legacy layout) its
 * start and end around a body written in between.
 */
public class StepRenderer extends BaseRenderer
{
  private final String _id;
  private final String _bodyHtml;
  private final String _title;
  private final String _instructions;
  private final String _type;
  private final String _oppositeSideHtml;
  private String _hideNumber;
  private final String _optionalClass;
  private final String _noFieldSet;
  private final boolean _enableExpandCollapse;
  private final boolean _defaultStateExpanded;
  private final boolean _subStep;
  private int _number;

  /**
   * A step of the legacy layout, whose body is written between renderLegacyStart and
   * renderLegacyEnd.
   *
   * @param id the id of the step, or null
   * @param title the title
   * @param instructions the instructions under the title, or null
   */
  public StepRenderer(String id, String title, String instructions)
  {
    this(id, null, title, instructions, null, null, null, null, null, false, true, false);
  }

  /**
   * @param id the id of the step, or null
   * @param bodyHtml the fields of the step
   * @param title the title
   * @param instructions the instructions under the title, or null
   * @param type the kind of step (data_collection or information)
   * @param oppositeSideHtml HTML shown opposite the title, or null
   * @param hideNumber "true" to leave the number out
   * @param optionalClass an extra class of the step's header, or null
   * @param noFieldSet "true" to lay the fields out without a field set
   * @param enableExpandCollapse whether the step can be collapsed
   * @param defaultStateExpanded whether a collapsible step starts open
   * @param subStep whether the step sits inside another step
   */
  public StepRenderer(String id, String bodyHtml, String title, String instructions, String type,
                      String oppositeSideHtml, String hideNumber, String optionalClass, String noFieldSet,
                      boolean enableExpandCollapse, boolean defaultStateExpanded, boolean subStep)
  {
    _id = id;
    _bodyHtml = bodyHtml;
    _title = title;
    _instructions = instructions;
    _type = type;
    _oppositeSideHtml = oppositeSideHtml;
    _hideNumber = hideNumber;
    _optionalClass = optionalClass;
    _noFieldSet = noFieldSet;
    _enableExpandCollapse = enableExpandCollapse;
    _defaultStateExpanded = defaultStateExpanded;
    _subStep = subStep;
  }

  /**
   * @param number the number shown before the title
   */
  public void setNumber(int number)
  {
    _number = number;
  }

  /**
   * @param hideNumber "true" to leave the number out
   */
  public void setHideNumber(String hideNumber)
  {
    _hideNumber = hideNumber;
  }

  @Override
  public void render(Writer w)
  {
    evaluate(w, "whole");
  }

  /**
   * Writes the start of the step, up to where its fields go.
   */
  public void renderLegacyStart(Writer w)
  {
    evaluate(w, "start");
  }

  /**
   * Writes the end of a step started with renderLegacyStart.
   */
  public void renderLegacyEnd(Writer w)
  {
    evaluate(w, "end");
  }

  private void evaluate(Writer w, String part)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("data-collection/step.vm");
    template.setParameter("part", part);
    template.setParameter("id", _id);
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("title", _title);
    if (StringUtil.notEmpty(_instructions))
    {
      template.setParameter("instructions", _instructions);
    }
    template.setParameter("type", _type);
    template.setParameter("oppositeSideHtml", _oppositeSideHtml);
    template.setParameter("hideNumber", Boolean.parseBoolean(_hideNumber));
    template.setParameter("optionalClass", _optionalClass);
    template.setParameter("noFieldSet", Boolean.parseBoolean(_noFieldSet));
    template.setParameter("enableExpandCollapse", _enableExpandCollapse);
    template.setParameter("defaultStateExpanded", _defaultStateExpanded);
    template.setParameter("subStep", _subStep);
    template.setParameter("number", _number);
    template.evaluate(w);
  }
}
