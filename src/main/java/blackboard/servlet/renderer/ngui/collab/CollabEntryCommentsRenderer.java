package blackboard.servlet.renderer.ngui.collab;

import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;

/**
 * The comments footer of a collaboration entry: the link that shows the comments (their number,
 * and whether new ones came), the place they are loaded into by the page script through the
 * entry's script proxy, and the form for a new comment when the user may comment.
 */
public class CollabEntryCommentsRenderer extends BaseRenderer
{
  private final String _jsProxy;
  private final String _entryId;
  private final String _entryTitle;
  private final String _entryParentId;
  private final String _commentToFocusId;
  private final int _numComments;
  private final boolean _showNewCommentsMessage;
  private final boolean _canComment;
  private final long _lastCommentModifiedDate;
  private final boolean _allowAnonymous;
  private final int _maxCommentLen;

  /**
   * @param jsProxy the script object that loads and saves the comments
   * @param entryId the entry's id
   * @param entryTitle the entry's title
   * @param entryParentId the id of what the entry belongs to
   * @param commentToFocusId the comment to show first, or null
   * @param numComments the number of comments
   * @param showNewCommentsMessage whether to say new comments came
   * @param canComment whether the user may comment
   * @param lastCommentModifiedDate when the last comment changed (milliseconds)
   * @param allowAnonymous whether comments may be anonymous
   * @param maxCommentLen the longest comment allowed, or -1 for no limit
   */
  public CollabEntryCommentsRenderer(String jsProxy, String entryId, String entryTitle, String entryParentId,
                                     String commentToFocusId, int numComments, boolean showNewCommentsMessage,
                                     boolean canComment, long lastCommentModifiedDate, boolean allowAnonymous,
                                     int maxCommentLen)
  {
    _jsProxy = jsProxy;
    _entryId = entryId;
    _entryTitle = entryTitle;
    _entryParentId = entryParentId;
    _commentToFocusId = commentToFocusId;
    _numComments = numComments;
    _showNewCommentsMessage = showNewCommentsMessage;
    _canComment = canComment;
    _lastCommentModifiedDate = lastCommentModifiedDate;
    _allowAnonymous = allowAnonymous;
    _maxCommentLen = maxCommentLen;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collab/collabEntryComments.vm");
    template.setParameter("jsProxy", _jsProxy);
    template.setParameter("entryId", _entryId);
    template.setParameter("entryTitle", _entryTitle);
    template.setParameter("entryParentId", _entryParentId);
    template.setParameter("commentToFocusId", _commentToFocusId);
    template.setParameter("numComments", _numComments);
    template.setParameter("commentsLabel", BundleManagerFactory.getInstance().getBundle("ng_tags")
        .getString(_numComments == 1 ? "collab.comments.one" : "collab.comments.count", _numComments));
    template.setParameter("showNewCommentsMessage", _showNewCommentsMessage);
    template.setParameter("canComment", _canComment);
    template.setParameter("lastCommentModifiedDate", _lastCommentModifiedDate);
    template.setParameter("allowAnonymous", _allowAnonymous);
    template.setParameter("maxCommentLen", _maxCommentLen);
    template.evaluate(w);
  }
}
