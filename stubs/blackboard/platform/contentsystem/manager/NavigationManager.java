package blackboard.platform.contentsystem.manager;

import blackboard.util.UrlUtil;

/**
 * Stand-in for the platform's NavigationManager: the addresses of the content system's pages.
 */
public class NavigationManager
{
  /** The kinds of picker the content system offers. */
  public enum PickerType
  {
    /** Picks the folders left out of a course copy. */
    EXCLUDE_FOLDER
  }

  /** The content system's resource picker page. */
  private static final String PICKER_PAGE = "/webapps/xythoswfs/resourcepicker/picker";

  /**
   * @param type the kind of picker
   * @param inLightbox whether the picker opens in a lightbox of the page rather than a window
   * @return the address of the picker page
   */
  public String getPickerURL(PickerType type, boolean inLightbox)
  {
    String url = UrlUtil.addParameterToUrl(PICKER_PAGE, "pickerType", type.name().toLowerCase(), false);
    return UrlUtil.addParameterToUrl(url, "lightbox", String.valueOf(inLightbox), false);
  }

  /**
   * Adds the content system's menus to the links of a text that point at content system files.
   *
   * @return the text; unchanged, as the content system is off in the stand-in
   */
  public String generateVTBEHTMLFileContextualMenu(javax.servlet.http.HttpServletRequest request,
                                                  javax.servlet.http.HttpServletResponse response, String html,
                                                  String contentId)
  {
    return html;
  }

  /** @return the web path of a content system file: /bbcswebdav followed by its path */
  public String getRelativeWebDAVURI(String path)
  {
    return "/bbcswebdav" + (path.startsWith("/") ? "" : "/") + path;
  }

  /** @return the content system links ("/bbcswebdav/...") in a text */
  public java.util.Set<String> parseWebDavVTBETextList(String text)
  {
    java.util.Set<String> links = new java.util.LinkedHashSet<String>();
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("/bbcswebdav/[^\"'\\s<>]+").matcher(text == null ? "" : text);
    while (m.find())
    {
      links.add(m.group());
    }
    return links;
  }
}
