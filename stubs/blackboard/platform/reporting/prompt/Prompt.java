package blackboard.platform.reporting.prompt;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Stand-in for the platform's Prompt: the control a user fills a report parameter in, a text field
 * or, for a parameter with options, a list of them; it shows the parameter's current value, or the
 * page's default when it has none.
 */
public class Prompt
{
  private final String _name;
  private final String _label;
  private final ParameterInfo _parameterInfo;
  private final List<String> _options;
  private final Object _value;

  /**
   * @param name the parameter's name
   * @param label the label shown
   * @param parameterInfo whether it is required and cascading
   * @param options the values to choose from; none for a text field
   */
  public Prompt(String name, String label, ParameterInfo parameterInfo, String... options)
  {
    this(name, label, parameterInfo, Arrays.asList(options), null);
  }

  private Prompt(String name, String label, ParameterInfo parameterInfo, List<String> options, Object value)
  {
    _name = name;
    _label = label;
    _parameterInfo = parameterInfo;
    _options = options;
    _value = value;
  }

  /** @return the same prompt showing the value */
  public Prompt withValue(Object value)
  {
    return new Prompt(_name, _label, _parameterInfo, _options, value);
  }

  /** @return the parameter's name */
  public String getName()
  {
    return _name;
  }

  /** @return the label shown */
  public String getLabel()
  {
    return _label;
  }

  /** @return the id of the prompt's control */
  public String getHtmlId()
  {
    return "prompt_" + _name;
  }

  /** @return whether it is required and cascading */
  public ParameterInfo getParameterInfo()
  {
    return _parameterInfo;
  }

  /** @return whether the user chooses among options */
  public boolean isMultiOption()
  {
    return !_options.isEmpty();
  }

  /** @return the class that draws the prompt */
  public Class<?> getDelegateType()
  {
    return getClass();
  }

  /**
   * Draws the prompt's control, posted under the helper's field name.
   *
   * @param pageContext the page
   * @param helper the page's part of the drawing
   * @throws IOException when the page cannot be written
   */
  public void render(PageContext pageContext, RenderHelper helper)
    throws IOException
  {
    JspWriter out = pageContext.getOut();
    Object shown = _value == null ? helper.getDefaultValue() : _value;
    String value = shown == null ? "" : escape(String.valueOf(shown));
    if (isMultiOption())
    {
      out.print("<select name=\"" + escape(helper.getFieldName()) + "\" id=\"" + getHtmlId() + "\">");
      for (String option : _options)
      {
        String o = escape(option);
        out.print("<option value=\"" + o + "\"" + (o.equals(value) ? " selected" : "") + ">" + o + "</option>");
      }
      out.println("</select>");
    }
    else
    {
      out.println("<input type=\"text\" name=\"" + escape(helper.getFieldName()) + "\" id=\"" + getHtmlId()
                  + "\" value=\"" + value + "\">");
    }
  }

  private static String escape(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
