/*
 * Renders the activity-count options markup by looking up a request attribute map, under a
 * configurable key or a default one, and evaluating a grade template with that map as its "data"
 * parameter. doTag resolves the key, fetches the map, writes the template output to the JSP writer
 * and then clears the key.
 */
package blackboard.servlet.tags.grade;

import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class ActivityCountOptionsTag extends SimpleTagSupport
{
  public static final String DEFAULT_DATA_MAP_KEY = "ActivityCounterData";

  private String _dataMapKey;

  public void doTag() throws JspException, IOException
  {
    // Fall back to the default key when none was set
    _dataMapKey = StringUtil.notEmpty(_dataMapKey) ? _dataMapKey : DEFAULT_DATA_MAP_KEY;

    HttpServletRequest request = (HttpServletRequest)((PageContext)getJspContext()).getRequest();

    // The page must have stored this map as a request attribute before the tag runs; a missing map
    // aborts rendering with a JspException naming the key.
    Map<String, Object> dataMap = (Map<String, Object>)request.getAttribute(_dataMapKey);

    if (null == dataMap)
      throw new JspException("No request attribute Map found with name: " + _dataMapKey);

    RendererTemplate    template;

    template = RendererTemplateFactory.getInstance().loadTemplate("grade/activityCountOptions.vm");
    template.setParameter("data", dataMap);
    template.evaluate(getJspContext().getOut());

    // Clears the resolved key so the next invocation again falls back to the default unless a key
    // is set.
    reset();
  }

  protected void reset()
  {
    setDataMapKey(null);
  }

  public void setDataMapKey(String dataMapKey)
  {
    _dataMapKey = dataMapKey;
  }

  public String getDataMapKey()
  {
    return _dataMapKey;
  }
}
