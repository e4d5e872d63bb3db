package blackboard.servlet.tags.navigation;

import blackboard.data.navigation.NavigationItem;
import blackboard.persist.Id;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.util.resolver.NavigationResolver;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * The 'parameters' tag will cause all the bridge parameters to be output as a URL string. A url
 * string looks like this: 'context_id=_13_1&amp:context_cid=123_1&amp:user_id=_1234_1&amp:....'. This
 * tag depends on the <code>ContextFilter</code> to place navigation bridges from the browser's url
 * parameters into the server-side context.
 * 
 */
public class ParametersTag extends AbstractNavigationTag
{
  private String _appendTo;

  /**
   * Set this to the name of an url string to append to.
   * 
   * @param appendTo
   *          the name to look for the attribute
   */
  public void setAppendTo(String appendTo)
  {
    _appendTo = appendTo;
  }

  /**
   * Get the attribute name to use to find the url string to append to.
   * 
   * @return the name of the attribute
   */
  public String getAppendTo()
  {
    return _appendTo;
  }

  /**
   * {@inheritDoc}
   * 
   * If the {@code appendTo} attribute is set then this will read the page attribute with that name as a
   * string and append this tags parameters to it. In order to append the url string
   * parameters <code>isForm()</code> has to be false.
   */
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      // The form mode wins over appendTo, so appendTo is ignored when hidden inputs are written.
      if(isForm())
      {
        printInputs(pageContext.getOut());
      }
      else if(getAppendTo() != null)
      {
        // If the page attribute is missing, the string "null" is concatenated, which yields
        // "null&...". The parameters always go after a "&", so the stored URL should already hold
        // a query.
        String url = (String) pageContext.getAttribute(getAppendTo());
        url = url + "&" + NavigationResolver.getNavBridgeParameters();
        pageContext.setAttribute(getAppendTo(), url);
      }
      else
      {
        printUrl(pageContext.getOut());
      }
    }
    catch(IOException err)
    {
      throw new JspException(err);
    }
    return super.doEndTag();
  }

  /**
   * Outputs all the current bridge parameters as a url string.
   * 
   * @param out
   *          the {@code JspWriter} to write to
   */
  private void printUrl(JspWriter out) throws IOException
  {
    out.print(NavigationResolver.getNavBridgeParameters());
  }

  /**
   * Outputs all the current bridges parameters as <code>hidden</code> inputs.
   * 
   * @param out
   *          the {@code JspWriter} to write to
   */
  private void printInputs(JspWriter out) throws IOException
  {
    List<NavigationItem> bridges = ContextManagerFactory.getInstance().getContext()
        .getNavigationBridgeList();
    // A bridge may appear in the context list more than once; the first entry per Id is kept, so
    // each bridge's inputs are written only once. The output order follows HashMap iteration, not
    // list order.
    Map<Id, NavigationItem> bridgesMap = new HashMap<Id, NavigationItem>();
    for(NavigationItem bridge : bridges)
    {
      if(!bridgesMap.containsKey(bridge.getId()))
      {
        bridgesMap.put(bridge.getId(), bridge);
      }
    }
    for(NavigationItem bridge : bridgesMap.values())
    {
      printInputs(bridge, out);
    }
  }

}
