package blackboard.platform.contentsystem.manager;

import blackboard.util.UrlUtil;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.contentsystem.data.ResourceURL;
import blackboard.platform.contentsystem.service.ResourceUtil;

/**
 * Stand-in for the platform's NavigationManager: the addresses of the content system's pages.
 */
public class NavigationManager
{
  /** The kinds of picker the content system offers. */
  public enum PickerType
  {
    /** Picks the folders left out of a course copy. */
    EXCLUDE_FOLDER,
    /** Picks files. */
    FILE,
    /** Picks folders. */
    FOLDER,
    /** Picks files and folders. */
    FILE_AND_FOLDER,
    /** Picks files and folders, with their versions. */
    VERSIONED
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
   * @return the content system folder of the current context: the course's ("/courses/ID") in a
   *         course, else the user's ("/users/NAME"), or null without either
   */
  public String getLocationByContext()
  {
    Context context = ContextManagerFactory.getInstance().getContext();
    if (context.getCourse() != null)
    {
      return "/courses/" + context.getCourse().getCourseId();
    }
    return context.getUser() == null ? null : "/users/" + context.getUser().getUserName();
  }

  /** Kinds of file a picker can be limited to. */
  public enum MimeType
  {
    /** Pictures. */
    IMAGE,
    /** Sound. */
    AUDIO,
    /** Films. */
    VIDEO
  }

  /**
   * @param type the kind of picker
   * @param mimeType the kind of file offered, or null for every kind
   * @param startingFolderPath the folder the picker opens in, or null
   * @param allowMultiple whether several files may be picked
   * @param uploadTabAvailable whether the picker offers uploading a file
   * @return the address of the picker page
   */
  public String getPickerURL(PickerType type, MimeType mimeType, String startingFolderPath, boolean allowMultiple,
      boolean uploadTabAvailable)
  {
    String url = UrlUtil.addParameterToUrl(PICKER_PAGE, "pickerType", type.name().toLowerCase(), false);
    if (mimeType != null)
    {
      url = UrlUtil.addParameterToUrl(url, "mimeType", mimeType.name().toLowerCase(), false);
    }
    if (startingFolderPath != null && !startingFolderPath.isEmpty())
    {
      url = UrlUtil.addParameterToUrl(url, "startPath", startingFolderPath, true);
    }
    url = UrlUtil.addParameterToUrl(url, "multiple", String.valueOf(allowMultiple), false);
    return UrlUtil.addParameterToUrl(url, "uploadTab", String.valueOf(uploadTabAvailable), false);
  }

  /**
   * @param location the address of a content system file
   * @return its parts
   */
  public ResourceURL parseResourceLocation(String location)
  {
    if (location == null)
    {
      throw new IllegalArgumentException("No file address");
    }
    return new ResourceURL(location);
  }

  /** The path under which the content system serves its files over WebDAV. */
  private static final String WEBDAV_ROOT = "/bbcswebdav";

  /**
   * @param constructedUrl a content system address (see ResourceUtil.isConstructedURL)
   * @return the path under which the content system serves the resource
   */
  public String getRelativeWebDAVURI(String constructedUrl)
  {
    return WEBDAV_ROOT + ResourceUtil.getResourcePath(constructedUrl);
  }

  /** @return whether the current request is the content system's picker page */
  public boolean isPicker()
  {
    javax.servlet.http.HttpServletRequest request =
        blackboard.platform.context.ContextManagerFactory.getInstance().getContext().getRequest();
    return request != null && request.getRequestURI().startsWith(PICKER_PAGE);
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
