package blackboard.servlet.util;

import blackboard.base.IMultiFactory;
import blackboard.platform.extension.util.ExtensionIFactory;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.PageContext;

public interface IExternalTagAdaptor
{
  public static final String EXTENSION_POINT = "blackboard.platform.alignmentPanelExternalTagAdapter";

  /**
   * Checks to see if the adaptor handles the specified ID
   * @param adapterId Adaptor ID to check.
   * @return True/False
   */
  public boolean canHandle(String adapterId);

  /**
   * Uses the servlet output stream to render the API generated HTML directly to the user
   * @throws IOException
   */
  public void render() throws IOException;

  /**
   * Returns the API generated HTML to layer/crop the external system panel. The external panels are 
   * rendered using something other than an <iframe> like an <object> or a <canvas>.
   * @return String
   */
  public String getRenderHTML() throws IOException;

  /**
   * Sets the Page Context object required for this class to invoke the alignment panel tag handlers.
   * @param pageContext
   */
  public void setPageContext(PageContext pageContext);

  /**
   * Supplies the attributes the adaptor needs when it renders.
   */
  public void setAttributeMap(Map<String, Object> attributeMap);
  
  /**
   * No-op adaptor returned when no extension claims an ID. It renders nothing, yields an empty
   * string and never reports that it handles an ID.
   */
  public static class DummyAdapter extends ExternalTagAdaptor
  {
    @Override
    public void render()
    {
     
    }

    @Override
    public String getRenderHTML()
    {
      return "";
    }

    @Override
    public boolean canHandle(String adapterId)
    {
      return false;
    }
  }

  public final class Factory
  {
    /**
     * Instances come from the extension point named by EXTENSION_POINT and are created once, when
     * this class is first loaded.
     */
    private static final IMultiFactory<IExternalTagAdaptor> FACTORY = ExtensionIFactory.getMultiFactory(
     IExternalTagAdaptor.class, EXTENSION_POINT, true);

    public static final IExternalTagAdaptor getInstance(String adapterId)
    {
      if(StringUtil.notEmpty(adapterId))
      {
        Iterator<IExternalTagAdaptor> adapterInstances = FACTORY.getInstances().iterator();
        IExternalTagAdaptor extensionPointImpl;
        while(adapterInstances.hasNext())
        {
          extensionPointImpl = adapterInstances.next();
          // The first registered adaptor whose canHandle accepts the ID wins, so the order from
          // getInstances decides any overlap between adaptors.
          if(extensionPointImpl.canHandle(adapterId))
          {
            return extensionPointImpl;
          }
        }
      }
      // Fallback for a null, empty or unmatched ID: callers always get a non-null adaptor whose
      // render is a no-op, whose HTML is empty and which claims no ID.
      return new DummyAdapter();
    }
  }
}
