package blackboard.servlet.tags.navigation;

import blackboard.data.navigation.NavigationItem;
import blackboard.persist.Id;
import blackboard.platform.context.impl.NavigationContextHandler;
import blackboard.servlet.tags.AbstractVarTag;
import blackboard.util.resolver.NavigationResolver;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspWriter;

/**
 * Base for tags that write navigation bridge parameters, either as a query string or as hidden
 * form inputs, depending on the form flag.
 */
public abstract class AbstractNavigationTag extends AbstractVarTag
{

  private static final long serialVersionUID = -6248524020648584794L;

  private boolean _form = false;

  /**
   * If this tag will write out the bridge parameters as form inputs.
   * 
   * @return Whether or not this tag will output forms
   */
  public boolean isForm()
  {
    return _form;
  }

  /**
   * Sets whether or not this tag will output forms
   * 
   * @param form
   *          Whether or not this tag will output forms
   */
  public void setForm(boolean form)
  {
    _form = form;
  }

  /**
   * Outputs a bridges parameters in url string form to the <code>JspWriter</code>
   * 
   * @param bridge
   *          the <code>NavigationItem</code> to get the parameters for
   * @param out
   *          the <code>JspWriter</code> to write them to.
   */
  protected void printUrl(NavigationItem bridge, JspWriter out) throws IOException
  {
    out.print(NavigationResolver.getNavBridgeParameters(bridge));
  }

  /**
   * Writes the parameters for the given bridge as 'hidden' form inputs.
   * 
   * @param bridge
   *          the <code>NavigationItem</code> to get the parameters for.
   * @param out
   *          the <code>JspWriter</code> to write to.
   */
  protected void printInputs(NavigationItem bridge, JspWriter out) throws IOException
  {
    // Also need to print the actual bridge internalHandle
    printHiddenInput("nav_bridge", bridge.getInternalHandle(), out);
    // The bridge handle goes out first as "nav_bridge", then one hidden input per entry of the
    // bridge's parameter map.
    for(Map.Entry<String, String> entry : NavigationContextHandler.getParameterMap(bridge).entrySet())
    {
      printHiddenInput(entry.getKey(), entry.getValue(), out);
    }
  }

  /**
   * Prints an html <code>input type="hidden"</code> with the given <code>name</code> and
   * <code>value</code> to the given <code>JspWriter</code>.
   * 
   * @param name
   *          the name parameter of the <code>input</code> element.
   * @param value
   *          the value parameter of the <code>input</code> element.
   * @param out
   *          the <code>JspWriter</code> to write form.
   */
  protected void printHiddenInput(String name, String value, JspWriter out) throws IOException
  {
    out.print("<input type=\"hidden\" name=\"");
    out.print(encodeAttribute(name));
    out.print("\" value=\"");
    // A "user_id" value, matched ignoring case, is passed through Id.stringToString before
    // encoding; every other value is only attribute-encoded.
    if(name.equalsIgnoreCase("user_id"))
    {
      out.print(encodeAttribute(Id.stringToString(value)));
    }
    else
    {
      out.print(encodeAttribute(value));
    }
    out.println("\">");
  }

  /**
   * Escapes the five characters that could end or break a quoted HTML attribute. Null comes back
   * as null, which JspWriter.print writes as the text "null". For example, a"b becomes a&quot;b.
   */
  private static String encodeAttribute(String text)
  {
    if(text == null)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder(text.length());
    for(int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch(c)
      {
        case '&':
          sb.append("&amp;");
          break;
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        case '\'':
          sb.append("&#39;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }
}
