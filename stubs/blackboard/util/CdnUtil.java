package blackboard.util;

import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.context.ContextManagerFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's CdnUtil: puts the content delivery network's base URL (setting
 * "bbconfig.cdn.url", none by default) in front of static resource paths, and, as the host does for
 * the scripts a page writes, the context path of the page's web application in front of a script
 * path with no leading "/".
 */
public class CdnUtil
{
  private static String getCdnBase()
  {
    return StringUtil.valueOf(ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.cdn.url"), "");
  }

  /** @return the path on the CDN; a path that is not server-relative, or already on the CDN, is left alone */
  public static String getCdnURL(String path)
  {
    String base = getCdnBase();
    if (base.isEmpty() || path == null || !path.startsWith("/") || path.startsWith(base + "/"))
    {
      return path;
    }
    return base + path;
  }

  /**
   * Gives each resource path of a map its URL on the CDN as the value, keeping the order.
   *
   * @param urls resource paths as keys (values are not used)
   * @param isJs whether the map holds script files (a script path with no leading "/" and no
   *        scheme lies in the web application of the current request)
   * @return a new map from each path to its URL
   */
  public static Map<String, String> alterMapWithCdnValues(Map<String, String> urls, boolean isJs)
  {
    if (urls == null)
    {
      return null;
    }
    Map<String, String> result = new LinkedHashMap<String, String>();
    HttpServletRequest request = ContextManagerFactory.getInstance().getContext().getRequest();
    for (Map.Entry<String, String> e : urls.entrySet())
    {
      String path = e.getKey();
      boolean inWebapp = isJs && request != null && !path.startsWith("/") && !path.contains("://");
      result.put(path, inWebapp ? request.getContextPath() + "/" + path : getCdnURL(path));
    }
    return result;
  }

  /** @return the css blocks with each url(/...) moved onto the CDN */
  public static List<String> modifyCssBlockWithCdnUrls(List<String> cssBlocks)
  {
    if (cssBlocks == null)
    {
      return null;
    }
    String base = getCdnBase();
    List<String> result = new ArrayList<String>();
    for (String block : cssBlocks)
    {
      result.add(base.isEmpty() || block == null ? block : block.replace("url(/", "url(" + base + "/"));
    }
    return result;
  }
}
