/*
 * A hidden input built on SimpleInputTag: it supplies the element type "hidden" and an empty,
 * immutable map of extra attributes.
 */
package blackboard.servlet.tags.ngui.datacollection.fields;

import java.util.Collections;
import java.util.Map;

public class HiddenElementTag extends SimpleInputTag
{

  private static final long serialVersionUID = 6748159999348456536L;

  @Override
  protected String getElementType()
  {
    return "hidden";
  }

  @Override
  protected Map<String, String> getExtendedAttributes()
  {
    return Collections.<String, String>emptyMap();
  }

}
