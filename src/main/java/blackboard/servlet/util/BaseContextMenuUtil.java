/*
 * Builds string maps for context-menu ajax responses and writes them out as JSON. getContextMenu
 * renders each non-empty item list through one shared template and joins the HTML. getExceptionMap
 * logs a failure and builds a localized error map. sendJson serializes either map to the response,
 * and the hidden checks look for the cmitem-hide CSS class token.
 */
package blackboard.servlet.util;

import blackboard.base.IFactory;
import blackboard.base.SingletonFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.CollectionUtils;
import blackboard.util.StringUtil;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;

/**
 * Base class for preparing content and response of context menus to ajax calls.
 */
public class BaseContextMenuUtil
{
  public static final IFactory<BaseContextMenuUtil> Factory = SingletonFactory
      .getFactory(BaseContextMenuUtil.class);


  /**
   * Null or empty inner lists are skipped, but menuLists itself must not be null.
   */
  public Map<String, String> getContextMenu(List<List<ContextMenuItem>> menuLists)
  {
    Map<String, String> resultMap = new HashMap<String, String>();
    // The template is loaded once and reused; each list overwrites the menuItems parameter before
    // evaluation, so two non-empty lists yield two fragments appended in order.
    RendererTemplate rt = RendererTemplateFactory.getInstance().loadTemplate(
        "page/dynamicContextMenu.vm");
    StringBuilder contentMenuHtmlList = new StringBuilder();

    for (List<ContextMenuItem> menuItems : menuLists)
    {
      if (menuItems != null && menuItems.size() > 0)
      {
        rt.setParameter("menuItems", menuItems);
        StringWriter sw = new StringWriter();
        rt.evaluate(sw);
        contentMenuHtmlList.append(sw.toString());
      }
    }
    resultMap.put("contentMenuHTMLList", contentMenuHtmlList.toString());
    // Failures are reported through getExceptionMap, which sets the same key to "false".
    resultMap.put("success", "true");
    return resultMap;
  }


  /**
   * Common logic to generate an error message and put it in a new result map.
   *
   * @param e
   */
  public Map<String, String> getExceptionMap(Exception e)
  {
    Map<String, String> resultMap = new HashMap<String, String>();
    LogServiceFactory.getInstance().logError("Error in form submission: " + e.getMessage(), e);
    BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
    resultMap.put("success", "false");
    resultMap.put("error", "error");
    resultMap.put("errorMessage", ngTagsBundle.getString("contextmenu.error.unknown"));
    return resultMap;
  }


  /**
   * Common logic to write the result map as JSON.
   *
   * @param menuMap
   * @param response
   * @throws Exception
   */
  public void sendJson(Map<String, String> menuMap, HttpServletResponse response) throws Exception
  {
    // Both headers are set before getWriter is called so the writer uses UTF-8.
    response.setContentType("text/x-json");
    response.setCharacterEncoding("UTF-8");
    JSON json = JSONSerializer.toJSON(menuMap);
    json.write(response.getWriter());
  }

  
  /**
   * Checks that all context menu items hidden.
   *
   * @param menuItems
   * @return boolean if all menu items hidden
   */
  public boolean areAllMenuItemsHidden(List<ContextMenuItem> menuItems)
  {
    // A list that CollectionUtils reports as empty returns false, so a menu with no items is not
    // treated as hidden.
    if (CollectionUtils.isEmpty(menuItems))
    {
      return false;
    }
    
    for (ContextMenuItem menuItem : menuItems)
    {
      if (!isMenuItemHidden(menuItem))
      {
        return false;
      }
    }
    return true;
  }


  boolean isMenuItemHidden(ContextMenuItem menuItem)
  {
    // The class string is split on single spaces and matched by whole token, so "foo cmitem-hide"
    // counts as hidden but "cmitem-hidden" does not.
    if (StringUtil.notEmpty(menuItem.getCssClass())
        && Arrays.asList(menuItem.getCssClass().split(" ")).contains("cmitem-hide"))
    {
      return true;
    }
    return false;
  }

}
