package blackboard.data.announcement;

import blackboard.base.FormattedText;

/**
 * Stand-in for the platform's Announcement: a titled message, for one course or for the whole
 * system, stored in the store under its key.
 */
public class Announcement
{
  /** Who an announcement is for. */
  public enum Type
  {
    /** The members of one course. */
    COURSE,
    /** Everybody: shown on the login page. */
    SYSTEM
  }

  private final String _title;
  private final Type _type;
  private FormattedText _body;

  /**
   * @param title the title
   * @param type who the announcement is for
   * @param body the message
   */
  public Announcement(String title, Type type, FormattedText body)
  {
    _title = title;
    _type = type;
    _body = body;
  }

  /** @return the title */
  public String getTitle()
  {
    return _title;
  }

  /** @return who the announcement is for */
  public Type getType()
  {
    return _type;
  }

  /** @return the message */
  public FormattedText getBody()
  {
    return _body;
  }

  /** @param body the message */
  public void setBody(FormattedText body)
  {
    _body = body;
  }
}
