/*
 * Renders one input element, whose element type the caller picks, through the simpleInputElement
 * template. render copies the fields into template parameters and escapes the value unless the
 * caller has marked it as already escaped. It sets validation and a help id only when their
 * strings are non-empty, and it passes any extra attributes to the template as a map.
 */
package blackboard.servlet.renderer.ngui.datacollection.fields;

import blackboard.platform.resource.TemplateUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;
import java.util.Map;

public class SimpleInputRenderer extends BaseRenderer
{

  private final String _elementType;
  private final boolean _displayOnly;
  private final String _value;
  /**
   * Tells render whether _value is already HTML-escaped. When false, the value is escaped once
   * before it reaches the template, so passing true for raw text sends it unescaped and passing
   * false for text that is already escaped escapes it twice.
   */
  private final boolean _valueEscaped;
  private final String _name;
  private final String _id;
  private final String _dynamicAttr;
  private final String _helpText;
  private final boolean _isVertical;
  private final boolean _isDisabled;
  private final boolean _isRequired;
  private final String _validation;
  /**
   * Passed to the template unchanged as attrMap, including when it is null.
   */
  private final Map<String, String> _extendedAttributes;

  public SimpleInputRenderer(String elementType, boolean displayOnly, String value, boolean valueEscaped, String name, String id, boolean isDisabled, boolean isRequired, String dynamicAttr, String helpText,
      boolean isVertical, String validation, Map<String, String> extendedAttributes)
  {
    _elementType = elementType;
    _displayOnly = displayOnly;
    _value = value;
    _valueEscaped = valueEscaped;
    _name = name;
    _id = id;
    _isDisabled = isDisabled;
    _isRequired = isRequired;
    _dynamicAttr = dynamicAttr;
    _helpText = helpText;
    _isVertical = isVertical;
    _validation = validation;
    _extendedAttributes = extendedAttributes;
  }

  @Override
  public void render(Writer w)
  {
    // Render the tag
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("data-collection/fields/simpleInputElement.vm");
    tagTemplate.setParameter("elementType", _elementType);
    tagTemplate.setParameter("displayOnly", _displayOnly);
    // Escapes only a value that has not already been escaped, display-only values too.
    tagTemplate.setParameter("value", !_valueEscaped ? new TemplateUtil().escapeNonEmptyHtml(_value) : _value);
    tagTemplate.setParameter("name", _name);
    tagTemplate.setParameter("id", _id);
    tagTemplate.setParameter("isDisabled", _isDisabled);
    tagTemplate.setParameter("isRequired", _isRequired);
    tagTemplate.setParameter("dynamicAttr", _dynamicAttr);
    tagTemplate.setParameter("helpText", _helpText);
    tagTemplate.setParameter("isVertical", _isVertical);
    // Left unset when empty, so the template sees no validation rule at all rather than an empty
    // one.
    if (StringUtil.notEmpty(_validation))
    {
      tagTemplate.setParameter("validation", _validation);
    }
    if (StringUtil.notEmpty(_helpText))
    {
      // The help id is built from the element id, so id "email" gives "help_email".
      tagTemplate.setParameter("helpId", "help_" + _id);
    }
    tagTemplate.setParameter("attrMap", _extendedAttributes);
    tagTemplate.evaluate(w);
  }

}
