package blackboard.servlet.tags.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Tag that includes standard javascript and styles for creating dialogs based on jquery UI.
 */
public class BbDialogsTag extends SimpleTagSupport
{
  /***
   * The doTag method - </p> When the tag is called, include the required javascript and CSS to create Bb Dialogs
   *
   * @throws JspTagException
   */
  @Override
  public void doTag() throws JspTagException
  {
    JspResourceIncludeUtil jspInclude = JspResourceIncludeUtil.getThreadInstance();
    // When resource inclusion is disabled, nothing is registered and the tag emits no output.
    if(jspInclude.isEnabled())
    {
      // The order of these files matters: jQuery first, then its no-conflict setup, then jQuery
      // UI, then the dialog script that relies on them.
      jspInclude.addJsFile("/javascript/jquery/jquery.js");
      jspInclude.addJsFile("/javascript/jquery/jquery-noconflict.js");
      jspInclude.addJsFile("/javascript/jquery/jquery-ui.js");
      jspInclude.addJsFile("/javascript/ngui/bbDialogs.js");

      jspInclude.addCssFile("/javascript/jquery/jquery-ui.css");
    }
  }
}
