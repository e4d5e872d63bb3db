package blackboard.servlet.renderer.ngui.list;

import java.io.IOException;

/**
 * Writes the header of a list's option elements, once above and once below the list.
 */
public interface ListOptionElementHeaderRenderer
{
  /**
   * @return html of the header above the list
   */
  String renderTop() throws IOException;

  /**
   * @return html of the header below the list
   */
  String renderBottom() throws IOException;
}
