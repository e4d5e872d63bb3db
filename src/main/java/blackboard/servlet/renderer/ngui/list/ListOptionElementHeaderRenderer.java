package blackboard.servlet.renderer.ngui.list;

import java.io.IOException;

/**
 * Draws the header of a list's option element column (its check boxes, radio buttons or drag
 * handles), once above the items and once below them.
 */
public interface ListOptionElementHeaderRenderer
{
  /**
   * @return the header html above the items
   * @throws IOException when the html cannot be written
   */
  public String renderTop() throws IOException;

  /**
   * @return the header html below the items
   * @throws IOException when the html cannot be written
   */
  public String renderBottom() throws IOException;
}
