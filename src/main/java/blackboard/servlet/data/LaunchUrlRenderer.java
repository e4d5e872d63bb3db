package blackboard.servlet.data;

import blackboard.persist.Id;
import blackboard.platform.integration.launch.LaunchHandler;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.util.UrlUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes the URL that launches an object (a course, a content item...) through the host's
 * launcher.
 */
public class LaunchUrlRenderer
  extends BaseRenderer
{
  private static final String LAUNCHER = "/webapps/blackboard/execute/launcher";

  private final LaunchHandler.Type _type;
  private final Id _id;

  /**
   * @param type the kind of object
   * @param id the object's id
   */
  public LaunchUrlRenderer(LaunchHandler.Type type, Id id)
  {
    _type = type;
    _id = id;
  }

  /**
   * Writes the launcher URL with the object's type and id.
   *
   * @param w where to write
   */
  @Override
  public void render(Writer w)
    throws IOException
  {
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("type", _type.name());
    params.put("id", _id.toExternalString());
    w.write(LAUNCHER + "?" + UrlUtil.getQueryString(params));
  }
}
