package blackboard.servlet.util;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.ngui.ExpandedListItem;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;

/**
 * Base class to generate collapsible list items.
 */
public class BaseListItemUtil
{

  /**
   * Generates the collapsible list items.
   *
   * @param listItems
   * @param resultMap
   * @param response
   * @param e
   * @throws Exception
   */
  public static void buildHtmlCode(List<List<ExpandedListItem>> listItems,
      Map<String, String> resultMap, HttpServletResponse response, Exception e) throws Exception
  {
    // First check to see if an exception was thrown
    if (e == null)
    {
      // if not proceed with html rending
      try
      {
        RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate(
            "collapsible-list/dynamicExpandedListItem.vm");

        StringBuilder itemListHtml = new StringBuilder();

        // Null or empty inner lists are skipped. Each non-empty list is rendered separately and
        // appended in order.
        for (List<ExpandedListItem> item : listItems)
        {
          if (item != null && item.size() > 0)
          {
            template.setParameter("listItems", item);
            StringWriter sw = new StringWriter();
            template.evaluate(sw);
            itemListHtml.append(sw.toString());
          }
        }
        resultMap.put("itemListHtml", itemListHtml.toString());
        resultMap.put("success", "true");
      }
      catch (Exception e1)
      {
        handleException(resultMap, e1);
      }
    }
    else
    {
      handleException(resultMap, e);
    }
    // Runs on every path, whether it succeeded, the render failed or an exception was passed in.
    // The client therefore always receives JSON with a success flag.
    response.setContentType("text/x-json");
    response.setCharacterEncoding("UTF-8");
    JSON json = JSONSerializer.toJSON(resultMap);
    json.write(response.getWriter());
  }


  /**
   * Helper function to handle an exception generated while building the list items.
   *
   * @param resultMap
   * @param e
   */
  public static void handleException(Map<String, String> resultMap, Exception e)
  {
    // Uses the tags bundle, not ng_tags, for the generic error text.
    LogServiceFactory.getInstance().logError("Error in form submission: " + e.getMessage(), e);
    BbResourceBundle tagsBundle = BundleManagerFactory.getInstance().getBundle("tags");
    resultMap.put("success", "false");
    resultMap.put("error", "error");
    resultMap.put("errorMessage", tagsBundle.getString("itemlist.error.unknown"));
  }


}
