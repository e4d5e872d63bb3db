package blackboard.servlet.tags;

import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

/**
 * A classic form button. A "LINK" action makes it a link to its target URL; otherwise it submits
 * the form it is in under its name.
 */
public class ButtonTag
{
  private static final String LINK_ACTION = "LINK";

  private String _action;
  private String _type;
  private String _name;
  private String _alt;
  private String _targetUrl;
  private String _target;

  /**
   * @param action what the button does: "LINK" opens the target URL, anything else submits
   */
  public void setAction(String action)
  {
    _action = action;
  }

  /**
   * @param type the kind of button, e.g. "FORM_ACTION"; written as its style class
   */
  public void setType(String type)
  {
    _type = type;
  }

  /**
   * @param name the button's name (e.g. "ok", "cancel")
   */
  public void setName(String name)
  {
    _name = name;
  }

  /**
   * @param alt the button's label
   */
  public void setAlt(String alt)
  {
    _alt = alt;
  }

  /**
   * @param targetUrl the URL a link button opens
   */
  public void setTargetUrl(String targetUrl)
  {
    _targetUrl = targetUrl;
  }

  /**
   * @param target the frame a link button opens its URL in (e.g. "_top")
   */
  public void setTarget(String target)
  {
    _target = target;
  }

  /**
   * @return the button's HTML: a link for the "LINK" action, else a submit button
   */
  public String getHtml()
  {
    StringBuilder html = new StringBuilder();
    String cssClass = "button-" + TextFormat.escape(_type == null ? "" : _type.toLowerCase());
    if (LINK_ACTION.equalsIgnoreCase(_action))
    {
      html.append("<a class=\"").append(cssClass).append("\" name=\"").append(TextFormat.escape(_name))
          .append("\" href=\"").append(TextFormat.escape(_targetUrl)).append('"');
      if (StringUtil.notEmpty(_target))
      {
        html.append(" target=\"").append(TextFormat.escape(_target)).append('"');
      }
      html.append('>').append(TextFormat.escape(_alt)).append("</a>");
    }
    else
    {
      html.append("<input type=\"submit\" class=\"").append(cssClass).append("\" name=\"")
          .append(TextFormat.escape(_name)).append("\" value=\"").append(TextFormat.escape(_alt)).append("\">");
    }
    return html.toString();
  }
}
