package blackboard.platform.contentsystem.manager;

import blackboard.util.UrlUtil;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;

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
}
