package blackboard.servlet.util;

import java.util.Map;

import javax.servlet.jsp.PageContext;

/**
 * Base of external tag adaptors: keeps the page context and the attributes handed to the adaptor
 * for its rendering.
 */
public abstract class ExternalTagAdaptor implements IExternalTagAdaptor
{
  private PageContext _pageContext;
  private Map<String, Object> _attributeMap;

  /** {@inheritDoc} */
  @Override
  public void setPageContext(PageContext pageContext)
  {
    _pageContext = pageContext;
  }

  /** {@inheritDoc} */
  @Override
  public void setAttributeMap(Map<String, Object> attributeMap)
  {
    _attributeMap = attributeMap;
  }

  /** @return the page context the adaptor renders into, or null */
  protected PageContext getPageContext()
  {
    return _pageContext;
  }

  /** @return the attributes for the rendering, or null */
  protected Map<String, Object> getAttributeMap()
  {
    return _attributeMap;
  }
}
