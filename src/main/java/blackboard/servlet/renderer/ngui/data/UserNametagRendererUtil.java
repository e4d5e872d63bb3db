package blackboard.servlet.renderer.ngui.data;

import blackboard.data.gradebook.impl.Attempt;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.gradebook.impl.AttemptDbLoader;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.tags.ngui.data.UserNametagTag;
import blackboard.util.CdnUtil;
import blackboard.util.TextFormat;

/**
 * Writes a user's name tag (picture and/or name) as HTML, apart from any page output; a click on a
 * name tag opens the user's profile card once {@link #attachProfileCardsHandler()} has run.
 */
public class UserNametagRendererUtil
{
  private static final String AVATAR_IMAGE = "/images/ci/ng/default_profile_avatar.png";

  private UserNametagRendererUtil()
  {
  }

  /**
   * @param type what the name tag shows
   * @param user the user
   * @param elementId the id of the name tag element
   * @param cssClass a class added to the name tag, or null
   * @return the name tag HTML
   */
  public static String renderNametag(UserNametagTag.DisplayType type, User user, String elementId, String cssClass)
  {
    String name = TextFormat.escape(user.getUserName());
    StringBuilder sb = new StringBuilder();
    sb.append("<span id=\"").append(TextFormat.escape(elementId)).append("\" class=\"userNametag");
    if (cssClass != null)
    {
      sb.append(' ').append(TextFormat.escape(cssClass));
    }
    sb.append("\" data-user-id=\"").append(user.getId().toExternalString()).append("\">");
    sb.append("<img class=\"userAvatar\" src=\"").append(CdnUtil.getCdnURL(AVATAR_IMAGE)).append("\" alt=\"")
        .append(type == UserNametagTag.DisplayType.Avatar ? name : "").append("\">");
    if (type == UserNametagTag.DisplayType.Both)
    {
      sb.append("<span class=\"userName\">").append(name).append("</span>");
    }
    sb.append("</span>");
    return sb.toString();
  }

  /** Asks the page for the script that opens a user's profile card from a click on a name tag. */
  public static void attachProfileCardsHandler()
  {
    JspResourceIncludeUtil includeUtil = JspResourceIncludeUtil.getThreadInstance();
    includeUtil.addJsFile("/javascript/ngui/profileCard.js");
    includeUtil.addOnLoadJsSnippet("profileCard.attachHandlers();");
  }

  /**
   * The name tag of the user who made an attempt.
   *
   * @param type what the name tag shows
   * @param attemptId the external id of the attempt
   * @param elementId the id of the name tag element
   * @param cssClass a class added to the name tag, or null
   * @return the name tag HTML, or "" when the attempt is not stored
   */
  public static String renderAttempNametag(UserNametagTag.DisplayType type, String attemptId, String elementId,
                                           String cssClass)
  {
    try
    {
      Attempt attempt = AttemptDbLoader.Default.getInstance().loadById(Id.generateId(Attempt.DATA_TYPE, attemptId));
      return renderNametag(type, attempt.getUser(), elementId, cssClass);
    }
    catch (PersistenceException e)
    {
      return "";
    }
  }
}
