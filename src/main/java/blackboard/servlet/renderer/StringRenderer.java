/*
 * Renders a fixed string. The String form returns the value directly instead of going through a
 * StringWriter as BaseRenderer does.
 */
package blackboard.servlet.renderer;

import java.io.IOException;
import java.io.Writer;

public class StringRenderer extends BaseRenderer {
  private final String _value;
  
  public StringRenderer(String value) {
    _value = value;
  }
  
  public void render(Writer w) throws IOException {
    w.write(_value);
  }
  
  public String render() {
    return _value;
  }
}
