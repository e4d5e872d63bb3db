package blackboard.platform.contentsystem.manager;

import blackboard.util.UrlUtil;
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
}
