/*
 * Renders a select list by passing its name, id, size, flags, dynamic attributes, options and help
 * text to the select template. When there is help text it also adds a help id built from the
 * element id. The options are the caller's list of SelectOptionItem, and the template writes them
 * out.
 */
package blackboard.servlet.renderer.ngui.datacollection.fields;

import blackboard.servlet.data.ngui.SelectOptionItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;
import java.util.List;

public class SelectRenderer extends BaseRenderer
{
  private boolean _displayOnly = false;
  private final String _name;
  private final String _id;
  private String _title = "";
  /**
   * Kept as a String and passed through unchanged; like the other field defaults here, it is
   * always overwritten by the constructor.
   */
  private String _size = "";
  private boolean _multiple = false;
  private boolean _isDisabled = false;
  private boolean _isRequired = false;
  private final String _dynamicAttr;
  private final List<SelectOptionItem> _options;
  private String _helpText = "";

  public SelectRenderer(boolean displayOnly, String name, String id, String size, String title, boolean multiple, boolean isDisabled, boolean isRequired, String dynamicAttribute,
      List<SelectOptionItem> options, String helpText)
  {
    _displayOnly = displayOnly;
    _name = name;
    _id = id;
    _title = title;
    _size = size;
    _multiple = multiple;
    _isDisabled = isDisabled;
    _isRequired = isRequired;
    // The list is stored by reference, so changes the caller makes to it before render shows up in
    // the output.
    _options = options;
    _dynamicAttr = dynamicAttribute;
    _helpText = helpText;
  }

  @Override
  public void render(Writer w)
  {
    // Render the tag
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("data-collection/fields/select.vm");
    tagTemplate.setParameter("displayOnly", _displayOnly);
    tagTemplate.setParameter("name", _name);
    tagTemplate.setParameter("id", _id);
    tagTemplate.setParameter("title", _title);
    tagTemplate.setParameter("dynamicAttr", _dynamicAttr);
    tagTemplate.setParameter("size", _size);
    tagTemplate.setParameter("multiple", _multiple);
    tagTemplate.setParameter("isDisabled", _isDisabled);
    tagTemplate.setParameter("isRequired", _isRequired);
    tagTemplate.setParameter("options", _options);
    tagTemplate.setParameter("helpText", _helpText);
    if (StringUtil.notEmpty(_helpText))
    {
      // For example, id "country" gives the help id "help_country". When there is no help text, no
      // helpId is set, although helpText is still passed.
      tagTemplate.setParameter("helpId", "help_" + _id);
    }
    tagTemplate.evaluate(w);
  }
}
