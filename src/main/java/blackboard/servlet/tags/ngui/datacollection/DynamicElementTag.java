package blackboard.servlet.tags.ngui.datacollection;

import blackboard.servlet.tags.ngui.datacollection.fields.BaseFormElementTag;
import blackboard.util.TextFormat;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.tagext.DynamicAttributes;

/**
 * A form field tag that takes attributes beyond its declared ones and writes them onto its HTML
 * element as given, e.g. onchange="...".
 */
public abstract class DynamicElementTag extends BaseFormElementTag implements DynamicAttributes
{
  private static final long serialVersionUID = -2713004937514127291L;

  private Map<String, Object> _dynamicAttributes;

  /**
   * Keeps an undeclared attribute of the tag, in the order given.
   */
  @Override
  public void setDynamicAttribute(String uri, String localName, Object value)
  {
    if (_dynamicAttributes == null)
    {
      _dynamicAttributes = new LinkedHashMap<String, Object>();
    }
    _dynamicAttributes.put(localName, value);
  }

  /**
   * @return the undeclared attributes as HTML attributes, each with a leading space, e.g.
   *         ' onchange="check()"'; "" when there are none
   */
  public String getDynamicAttribute()
  {
    if (_dynamicAttributes == null)
    {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, Object> e : _dynamicAttributes.entrySet())
    {
      sb.append(' ').append(e.getKey()).append("=\"").append(TextFormat.escape(String.valueOf(e.getValue()))).append('"');
    }
    return sb.toString();
  }

  /**
   * Clears the undeclared attributes along with the common field state.
   *
   * @return EVAL_PAGE
   */
  @Override
  protected int endTag()
  {
    _dynamicAttributes = null;
    return super.endTag();
  }
}
