package blackboard.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the platform's CssUtil: reads the rules of a style sheet.
 */
public class CssUtil
{
  private static final Pattern RULE = Pattern.compile("([^{}]+)\\{([^}]*)\\}");
  private static final Pattern URL = Pattern.compile("url\\(\\s*(['\"]?)([^'\")]+)\\1\\s*\\)");

  /**
   * Reads a style sheet into its rules: each selector (a class or id without its "." or "#") with
   * its declarations. A later rule for a selector replaces an earlier one.
   *
   * @param path the file
   * @return the declarations by selector, in order
   * @throws IOException when the file cannot be read
   */
  public static Map<String, String> parseCSS(String path) throws IOException
  {
    String css = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    css = css.replaceAll("(?s)/\\*.*?\\*/", "");
    Map<String, String> result = new LinkedHashMap<String, String>();
    Matcher m = RULE.matcher(css);
    while (m.find())
    {
      String declarations = m.group(2).trim().replaceAll("\\s+", " ");
      for (String selector : m.group(1).split(","))
      {
        result.put(selector.trim().replaceFirst("^[.#]", ""), declarations);
      }
    }
    return result;
  }

  /**
   * Makes the relative URLs in the declarations (url(...)) relative to the base instead of the
   * style sheet.
   *
   * @param baseLocation the URL of the style sheet's folder, ending in "/"
   * @param css the declarations by selector; changed in place
   * @throws IllegalArgumentException when the base is not an absolute URL or path
   */
  public static void updateRelativeUrlsInCss(String baseLocation, Map<String, String> css)
  {
    if (baseLocation == null || !(baseLocation.startsWith("/") || baseLocation.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")))
    {
      throw new IllegalArgumentException("Not an absolute base location: " + baseLocation);
    }
    for (Map.Entry<String, String> entry : css.entrySet())
    {
      Matcher m = URL.matcher(entry.getValue());
      StringBuffer sb = new StringBuffer();
      while (m.find())
      {
        String url = m.group(2);
        boolean absolute = url.startsWith("/") || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*");
        m.appendReplacement(sb, Matcher.quoteReplacement("url(" + (absolute ? url : baseLocation + url) + ")"));
      }
      m.appendTail(sb);
      entry.setValue(sb.toString());
    }
  }
}
