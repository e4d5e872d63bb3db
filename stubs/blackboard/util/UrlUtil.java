package blackboard.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for the platform's UrlUtil: reading and rewriting URL query strings.
 */
public class UrlUtil
{
  /** @return the named request parameter, or null */
  public static String getRequestParameter(HttpServletRequest request, String name)
  {
    return request.getParameter(name);
  }

  /**
   * Parses the query string of a URL.
   *
   * @return each parameter name with its decoded values, in order
   */
  public static Map<String, List<String>> getParameterMapping(String url)
  {
    Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
    if (url == null)
    {
      return result;
    }
    int q = url.indexOf('?');
    String query = q < 0 ? (url.contains("=") ? url : "") : url.substring(q + 1);
    for (String pair : query.split("&"))
    {
      if (pair.isEmpty())
      {
        continue;
      }
      int eq = pair.indexOf('=');
      String name = decode(eq < 0 ? pair : pair.substring(0, eq));
      String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
      result.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
    }
    return result;
  }

  /** Sets one parameter of a parameter map to a single value. */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static void replaceParameter(Map params, String name, String value)
  {
    params.put(name, new String[] { value });
  }

  /**
   * Builds an encoded query string from a parameter map whose values are strings, string arrays
   * or collections.
   *
   * @return the query string without a leading '?'
   */
  @SuppressWarnings("rawtypes")
  public static String getQueryString(Map params)
  {
    StringBuilder sb = new StringBuilder();
    for (Object o : params.entrySet())
    {
      Map.Entry entry = (Map.Entry)o;
      for (Object value : values(entry.getValue()))
      {
        if (sb.length() > 0)
        {
          sb.append('&');
        }
        sb.append(encode(String.valueOf(entry.getKey()))).append('=').append(encode(value == null ? "" : value.toString()));
      }
    }
    return sb.toString();
  }

  /** @return the URL with the query string appended after '?' or '&amp;' */
  public static String appendQueryParamStringToUrl(String url, String query)
  {
    if (StringUtil.isEmpty(query))
    {
      return url;
    }
    return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
  }

  /**
   * Sets a parameter of a URL, replacing its value when it is there and adding it otherwise. Only
   * the URL's own query string is looked at, so a URL given as a parameter value is left alone.
   *
   * @return the new URL
   */
  public static String updateParameterInUrl(String url, String key, String value, boolean encode)
  {
    String newValue = encode ? encode(value) : value;
    int q = url.indexOf('?');
    if (q < 0)
    {
      return url + "?" + key + "=" + newValue;
    }
    String[] pairs = url.substring(q + 1).split("&");
    boolean found = false;
    for (int i = 0; i < pairs.length; i++)
    {
      if (pairs[i].equals(key) || pairs[i].startsWith(key + "="))
      {
        pairs[i] = key + "=" + newValue;
        found = true;
      }
    }
    String query = String.join("&", pairs);
    if (!found)
    {
      query = query.isEmpty() ? key + "=" + newValue : query + "&" + key + "=" + newValue;
    }
    return url.substring(0, q + 1) + query;
  }

  /** @return the URL without the named parameters */
  public static String removeParametersFromUrl(String url, String[] paramNames)
  {
    int q = url.indexOf('?');
    if (q < 0 || paramNames == null)
    {
      return url;
    }
    List<String> names = Arrays.asList(paramNames);
    StringBuilder query = new StringBuilder();
    for (String pair : url.substring(q + 1).split("&"))
    {
      int eq = pair.indexOf('=');
      String name = eq < 0 ? pair : pair.substring(0, eq);
      if (pair.isEmpty() || names.contains(name))
      {
        continue;
      }
      query.append(query.length() > 0 ? "&" : "").append(pair);
    }
    return query.length() == 0 ? url.substring(0, q) : url.substring(0, q + 1) + query;
  }

  @SuppressWarnings("rawtypes")
  private static Collection<?> values(Object value)
  {
    if (value instanceof Object[])
    {
      return Arrays.asList((Object[])value);
    }
    if (value instanceof Collection)
    {
      return (Collection)value;
    }
    return Arrays.asList(value);
  }

  private static String encode(String s)
  {
    return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
  }

  private static String decode(String s)
  {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }

  /**
   * Adds a parameter to the end of a URL's query string.
   *
   * @param encode whether the value is URL encoded first
   * @return the new URL
   */
  public static String addParameterToUrl(String url, String name, String value, boolean encode)
  {
    String pair = name + "=" + (encode ? encode(value) : (value == null ? "" : value));
    return url == null ? "?" + pair : appendQueryParamStringToUrl(url, pair);
  }

  /**
   * Percent-encodes (as UTF-8) the characters of a URL that may not stand in one, such as spaces
   * and non-ASCII letters, leaving its structure (":/?#&amp;=" and existing "%" escapes) alone.
   *
   * @return the encoded URL; null gives null
   */
  public static String encodeUrl(String url)
  {
    if (url == null)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (byte b : url.getBytes(StandardCharsets.UTF_8))
    {
      int c = b & 0xff;
      if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0)
      {
        sb.append((char)c);
      }
      else
      {
        sb.append('%').append(String.format("%02X", c));
      }
    }
    return sb.toString();
  }

  /** @return the URL with "." and ".." path segments resolved, or as it was when it is no URI */
  public static String normalizeUrl(String url)
  {
    URI uri = getURI(url);
    return uri == null ? url : uri.normalize().toString();
  }

  /** @return the URL as a URI, or null when it is no valid URI */
  public static URI getURI(String url)
  {
    try
    {
      return new URI(url);
    }
    catch (URISyntaxException | NullPointerException e)
    {
      return null;
    }
  }

  /**
   * Appends a parameter to a URL being built: "?" or "&amp;" as needed, then name=value.
   *
   * @param encode whether the value is URL encoded first
   */
  public static void addParameterToUrl(StringBuilder url, String name, String value, boolean encode)
  {
    url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=');
    url.append(encode ? java.net.URLEncoder.encode(value == null ? "" : value, java.nio.charset.StandardCharsets.UTF_8) : value);
  }

  /**
   * Makes a server-relative URL absolute with the scheme, host and port of the current request; a
   * URL that already has a scheme, or a call outside a request, leaves it as it is.
   */
  public static String calculateFullUrl(String url)
  {
    javax.servlet.http.HttpServletRequest request = blackboard.platform.context.ContextManagerFactory.getInstance().getContext().getRequest();
    if (url == null || url.contains("://") || request == null)
    {
      return url;
    }
    StringBuilder full = new StringBuilder(request.getScheme()).append("://").append(request.getServerName());
    if (request.getServerPort() > 0)
    {
      full.append(':').append(request.getServerPort());
    }
    return full.append(url.startsWith("/") ? "" : "/").append(url).toString();
  }

  /**
   * Makes a path of this server a full URL.
   *
   * @return scheme, host and port of the request followed by the path; a full URL stays as it is
   */
  public static String calculateFullUrl(HttpServletRequest request, String path)
  {
    if (path != null && path.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*"))
    {
      return path;
    }
    StringBuilder sb = new StringBuilder();
    sb.append(request.getScheme()).append("://").append(request.getServerName());
    int port = request.getServerPort();
    if (!(port == 80 && "http".equals(request.getScheme())) && !(port == 443 && "https".equals(request.getScheme())))
    {
      sb.append(':').append(port);
    }
    if (path != null && !path.startsWith("/"))
    {
      sb.append('/');
    }
    return sb.append(path == null ? "" : path).toString();
  }

  /**
   * Appends a query string to a URL held in a builder.
   *
   * @param url the URL, changed in place
   * @param query parameters as "a=1&amp;b=2", with or without a leading "&amp;" or "?"
   */
  public static void appendQueryParamStringToUrl(StringBuilder url, String query)
  {
    String full = appendQueryParamStringToUrl(url.toString(), query);
    url.setLength(0);
    url.append(full);
  }

  /** @return the URL-encoded text decoded (UTF-8) */
  public static String decodeUrl(String url)
  {
    return java.net.URLDecoder.decode(url, java.nio.charset.StandardCharsets.UTF_8);
  }

  /**
   * @param server the name of this server
   * @return whether the URL points at this server: a relative URL or one naming the server
   */
  public static boolean isLocal(String server, String url)
  {
    URI uri = getURI(url.trim());
    return uri == null || uri.getHost() == null || uri.getHost().equalsIgnoreCase(server);
  }

  /** @return the web path of a file with its name URL-encoded, made absolute for the request */
  public static String escapeContentFileUrl(HttpServletRequest request, String path)
  {
    int slash = path.lastIndexOf('/');
    return calculateFullUrl(request, path.substring(0, slash + 1) + encodePathSafeUrl(path.substring(slash + 1)));
  }

  /** @return the path with each segment URL-encoded, its slashes kept */
  public static String encodePathSafeUrl(String path)
  {
    StringBuilder sb = new StringBuilder();
    for (String segment : path.split("/", -1))
    {
      sb.append(sb.length() == 0 && segment.isEmpty() ? "" : (sb.length() == 0 ? "" : "/"));
      sb.append(java.net.URLEncoder.encode(segment, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20"));
    }
    return path.startsWith("/") ? "/" + sb : sb.toString();
  }

  /** @return the page that serves a content item's file to the browser */
  public static String getContentFileUrl(HttpServletRequest request, blackboard.data.content.Content content,
                                         blackboard.data.content.ContentFile file)
  {
    return "/webapps/blackboard/execute/content/file?cmd=view&content_id=" + content.getId().toExternalString()
           + "&course_id=" + content.getCourseId().toExternalString();
  }

  /** @return the first value of the named parameter in the URL's query, or null */
  public static String getRequestParameter(String url, String name)
  {
    List<String> values = getParameterMapping(url).get(name);
    return values == null || values.isEmpty() ? null : values.get(0);
  }
}
