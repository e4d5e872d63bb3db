package blackboard.servlet.tags.navigation;

import blackboard.persist.Id;
import blackboard.platform.integration.launch.LaunchHandler;
import blackboard.servlet.data.LaunchUrlRenderer;

import java.io.IOException;

import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * A tag that formats a url for the iFrame integration application
 * 
 */
public class LaunchUrlTag extends SimpleTagSupport
{

  /**
   * Both values go to the renderer as they are; neither is checked for null here.
   */
  private LaunchHandler.Type _type = null;
  private Id _id = null;
  /**
   * This field is not used
   */
  @SuppressWarnings("unused")
  private String _url = null;

  /**
   * @param type
   *          the _type to set
   */
  public void setType(LaunchHandler.Type type)
  {
    _type = type;
  }

  /**
   * @param id
   *          the _id to set
   */
  public void setId(Id id)
  {
    _id = id;
  }

  /**
   * @param url
   *          the _url to set (not used)
   */
  public void setUrl(String url)
  {
    _url = url;
  }

  @Override
  public void doTag() throws IOException
  {
    // The url attribute plays no part in rendering; only the type and id do.
    new LaunchUrlRenderer(_type, _id).render(getJspContext().getOut());
  }
}
