/*
 * Renders one text input field by loading a field template, filling it with the settings captured
 * in the constructor and writing the result to the given writer. Every setting is fixed at
 * construction except the type, which setType can change before render is called.
 */
package blackboard.servlet.renderer.ngui.datacollection.fields;

import blackboard.platform.intl.JsResource;
import blackboard.platform.resource.TemplateUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import java.io.Writer;

public class InputTextRenderer extends BaseRenderer
{

  private final boolean _isVertical;

  private final boolean _isDisabled;

  private final boolean _isPassword;

  private final boolean _displayOnly;

  private final int _maxLength;

  private final int _minLength;

  private final int _size;

  private final String _value;

  private final String _name;

  private final String _id;

  /**
   * Built once in the constructor from the title, with tags stripped and then JS-encoded; the raw
   * title is still kept in _title.
   */
  private final String _jsEncodedLabel;

  private final String _title;

  private final String _dynamicAttr;

  /**
   * Not final because setType can replace it after construction.
   */
  private String _type;

  private String _helpText = "";

  private final boolean _valueEscaped;

  private String _validation;

  public InputTextRenderer(boolean displayOnly, int maxLength, int minlength, int size, String value, boolean valueEscaped, String name,
      String id, String title, String type, boolean isDisabled, String dynamicAttr, String helpTest, boolean isVertical,
      boolean isPassword, String validation)
  {
    _displayOnly = displayOnly;
    _maxLength = maxLength;
    _minLength = minlength;
    _size = size;
    _value = value;
    _valueEscaped = valueEscaped;
    _name = name;
    _id = id;
    _jsEncodedLabel = JsResource.encode(TextFormat.stripTags(title));
    _title = title;
    _isDisabled = isDisabled;
    _dynamicAttr = dynamicAttr;
    _type = type;
    _helpText = helpTest;
    _isVertical = isVertical;
    _isPassword = isPassword;
    _validation = validation;
  }

  @Override
  public void render(Writer w)
  {
    // The template is loaded again on each render call, so nothing from an earlier call carries
    // over.
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("data-collection/fields/inputText.vm");
    tagTemplate.setParameter("displayOnly", _displayOnly);
    // A max length of -1 is passed to the template as an empty value
    tagTemplate.setParameter("maxLength", _maxLength == -1 ? "" : _maxLength);
    tagTemplate.setParameter("minLength", _minLength);
    tagTemplate.setParameter("size", _size);
    // The value is HTML-escaped here unless the caller marked it as already escaped, so it is
    // never escaped twice. Display-only values are escaped the same way.
    tagTemplate.setParameter("value", _valueEscaped ? _value : new TemplateUtil().escapeNonEmptyHtml(_value));
    tagTemplate.setParameter("name", _name);
    tagTemplate.setParameter("id", _id);
    tagTemplate.setParameter("jsEncodedLabel", _jsEncodedLabel);
    tagTemplate.setParameter("title", _title);
    tagTemplate.setParameter("isDisabled", _isDisabled);
    tagTemplate.setParameter("dynamicAttr", _dynamicAttr);
    // Read through getType rather than the field, so a type set by setType before rendering is the
    // one used.
    tagTemplate.setParameter("type", getType());
    tagTemplate.setParameter("helpText", _helpText);
    tagTemplate.setParameter("isVertical", _isVertical);
    tagTemplate.setParameter("isPassword", _isPassword);
    // Validation is passed only when non-empty; otherwise the template receives no validation
    // parameter at all.
    if (StringUtil.notEmpty(_validation))
    {
      tagTemplate.setParameter("validation", _validation);
    }

    // The help id is derived from the field id, so id "email" gives "help_email"; it is set only
    // when there is help text.
    if (StringUtil.notEmpty(_helpText))
    {
      tagTemplate.setParameter("helpId", "help_" + _id);
    }

    // This must come after every parameter is set, since evaluation writes the finished markup
    // straight to w.
    tagTemplate.evaluate(w);
  }

  public String getType()
  {
    return _type;
  }

  public void setType(final String type)
  {
    _type = type;
  }
}
