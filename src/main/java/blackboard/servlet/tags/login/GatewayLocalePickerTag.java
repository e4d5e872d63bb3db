/*
 * Renders the inherited locale picker inline at the login screen, pointing it at the login action
 * unless a target URL was already set.
 */
package blackboard.servlet.tags.login;

import blackboard.servlet.tags.LocalePickerTag;

import javax.servlet.jsp.JspTagException;

/**
 * For rendering locale picker at the login screen
 */
public class GatewayLocalePickerTag extends LocalePickerTag
{

  private static final long serialVersionUID = -3849709721217512959L;

  @Override
  public int doStartTag() throws JspTagException
  {
    if (_targetUrl == null )
    {
      _targetUrl =  "/webapps/login/?action=login";

    }
    _displayType = "inline";
    return super.doStartTag();
  }

}
