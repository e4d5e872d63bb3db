/*
 * Writes a window target name for a launch URL: a fresh name when the launch helper reports that
 * the URL opens a new window, otherwise an empty string.
 */
package blackboard.servlet.tags.navigation;

import blackboard.platform.integration.launch.InternalLaunchHelper;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class LaunchUrlTargetTag extends SimpleTagSupport
{
  /**
   * The url to generate the js for
   */
  private String _url = null;

  /**
   * @param url
   *          the _url to set
   */
  public void setUrl(String url)
  {
    _url = url;
  }

  @Override
  public void doTag() throws IOException
  {
    JspWriter out = getJspContext().getOut();
    boolean newWindow = InternalLaunchHelper.getInstance().isOpeningNewWindow(_url); 
    // The current milliseconds make each generated name differ from earlier ones.
    if (newWindow)
      out.print("launchiframe" + System.currentTimeMillis());
    else
      out.print("");
  }

}
