/*
 * Renders a single checkbox or radio input by copying its settings into the checkboxRadio
 * template. The input type is converted to its form value, and a help id is added only when there
 * is help text. render reads only fields set in the constructor, because the class has no setters.
 */
package blackboard.servlet.renderer.ngui.datacollection.fields;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.datacollection.fields.OptionElementTag;
import blackboard.util.StringUtil;

import java.io.Writer;

public class OptionElementRenderer extends BaseRenderer
{
  /**
   * Must not be null, because render calls getFormInputTypeValue on it.
   */
  private final OptionElementTag.InputType _inputType;
  private final boolean _displayOnly;
  private final String _value;
  private final String _name;
  private final String _id;
  private final String _title;
  private final String _optionLabel;
  private final boolean _isSelected;
  private final boolean _isDisabled;
  private final String _dynamicAttr;
  /**
   * The initial "" is always overwritten by the constructor argument.
   */
  private String _helpText = "";
  private final boolean _isVertical;

  public OptionElementRenderer(OptionElementTag.InputType inputType, boolean displayOnly, String value, String name, String id, String title, String optionLabel, boolean isSelected, boolean isDisabled, String dynamicAttr,
      String helpText, boolean isVertical)
  {
    _inputType = inputType;
    _displayOnly = displayOnly;
    _value = value;
    _name = name;
    _id = id;
    _title = title;
    _optionLabel = optionLabel;
    _dynamicAttr = dynamicAttr;
    _isSelected = isSelected;
    _isDisabled = isDisabled;
    _helpText = helpText;
    _isVertical = isVertical;

  }

  @Override
  public void render(Writer w)
  {
    // Render the tag
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("data-collection/fields/checkboxRadio.vm");
    // The template receives the form value of the input type rather than the enum constant itself.
    tagTemplate.setParameter("inputType", _inputType.getFormInputTypeValue());
    tagTemplate.setParameter("displayOnly", _displayOnly);
    tagTemplate.setParameter("value", _value);
    tagTemplate.setParameter("name", _name);
    tagTemplate.setParameter("id", _id);
    tagTemplate.setParameter("optionLabel", _optionLabel);
    tagTemplate.setParameter("isSelected", _isSelected);
    tagTemplate.setParameter("isDisabled", _isDisabled);
    tagTemplate.setParameter("title", _title);
    tagTemplate.setParameter("dynamicAttr", _dynamicAttr);
    tagTemplate.setParameter("helpText", _helpText);
    tagTemplate.setParameter("isVertical", _isVertical);
    // The help id is built from the element id, so id "opt1" gives "help_opt1". The parameter
    // stays unset when there is no help text, while helpText itself is always passed.
    if (StringUtil.notEmpty(_helpText))
    {
      tagTemplate.setParameter("helpId", "help_" + _id);
    }
    tagTemplate.evaluate(w);
  }
}
