package blackboard.servlet.renderer;

import java.io.IOException;
import java.io.Writer;

/**
 * The two render forms should produce the same content, one streamed and one returned whole.
 */
public interface Renderer {
  
  /**
   * Render this Renderer to the specified Writer.
   *
   * @param w Writer to write to
   * @throws IOException If any I/O failure occurs.
   */
  public void render(Writer w) throws IOException;
  
  /**
   * Render this Renderer as a String.
   * 
   * @return the content of the Renderer as a String.
   * @throws IOException If any I/O failure occurs.
   */
  public String render() throws IOException;
  
}
