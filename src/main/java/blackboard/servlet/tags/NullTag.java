package blackboard.servlet.tags;

import javax.servlet.jsp.tagext.DynamicAttributes;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag does nothing and is intended as a substitute for an empty body tag.
 */
public class NullTag extends TagSupport implements DynamicAttributes {
  
  /**
   * Accepts and discards any attribute, so pages can pass arbitrary attributes without errors.
   */
  private static final long serialVersionUID = 7713966784493964201L;
  
  @Override
  public void setDynamicAttribute(String uri, String localName, Object value) {
    // Do nothing
  }
  
}
