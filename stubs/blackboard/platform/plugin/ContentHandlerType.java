package blackboard.platform.plugin;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's ContentHandlerType: an action a content handler declares itself fit
 * for (e.g. being offered among the mashups).
 */
public class ContentHandlerType
{
  /** The actions a content handler can declare. */
  public enum ActionType
  {
    /** Offered among the mashups (content from other web sites). */
    mashup,
    /** A mashup of pictures. */
    image,
    /** A mashup of films. */
    video
  }

  private final Id _contentHandlerId;
  private final ActionType _actionType;

  /**
   * @param contentHandlerId the content handler
   * @param actionType the action it declares
   */
  public ContentHandlerType(Id contentHandlerId, ActionType actionType)
  {
    _contentHandlerId = contentHandlerId;
    _actionType = actionType;
  }

  /** @return the content handler */
  public Id getContentHandlerId()
  {
    return _contentHandlerId;
  }

  /** @return the action it declares */
  public ActionType getActionType()
  {
    return _actionType;
  }
}
