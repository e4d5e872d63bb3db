/*
 * Builds the comment footer of a collab entry. At its end tag it requires an enclosing
 * CollabEntryTag, registers collab.js and a set of localized messages from the ng_tags bundle on
 * the thread's include utility, attaches profile card handling, and sets a
 * CollabEntryCommentsRenderer built from its attributes as the parent's footer. The parent writes
 * the whole entry later in its own doEndTag. Attributes are cleared once the renderer is built.
 */
package blackboard.servlet.tags.ngui.collab;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.collab.CollabEntryCommentsRenderer;
import blackboard.servlet.renderer.ngui.data.UserNametagRendererUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CollabEntryCommentsTag extends BodyTagSupport
{
  public int doEndTag() throws JspException  
  {
    CollabEntryTag parent = (CollabEntryTag)findAncestorWithClass(this, CollabEntryTag.class);  
    if (null == parent)  
      throw new JspException("CollabEntryContentTag:22 - collabEntryContent tags must be defined within collabEntry tags");

    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
    
    JspResourceIncludeUtil includeUtil = JspResourceIncludeUtil.getThreadInstance();
    includeUtil.addJsFile("/javascript/collab.js");
    
    // Each key is looked up in the ng_tags bundle and registered by name for page script: loading,
    // expand and collapse text, new entry, validation, saving and deleting.
    includeUtil.addJsBundleMessage(bundle, "collab.comments.loading");
    
    includeUtil.addJsBundleMessage(bundle, "collab.comments.collapse.alt");
    includeUtil.addJsBundleMessage(bundle, "collab.comments.expand.alt");
    
    includeUtil.addJsBundleMessage(bundle, "collab.entry.new");
    includeUtil.addJsBundleMessage(bundle, "collab.comment.required.error"); 
    includeUtil.addJsBundleMessage(bundle, "collab.comment.too_long.error"); 
    includeUtil.addJsBundleMessage(bundle, "collab.comment.saving");
    includeUtil.addJsBundleMessage(bundle, "collab.comment.saving.error");
    includeUtil.addJsBundleMessage(bundle, "collab.comment.delete.confirmation");
    includeUtil.addJsBundleMessage(bundle, "collab.comment.delete.error");

    UserNametagRendererUtil.attachProfileCardsHandler();

    // Every attribute is passed here as an argument, so clearing the fields afterwards does not
    // change what the renderer holds.
    CollabEntryCommentsRenderer renderer = new CollabEntryCommentsRenderer(_jsProxy, _entryId, _entryTitle, _entryParentId, _commentToFocusId, _numComments, _showNewCommentsMessage, _canComment, _lastCommentModifiedDate, _allowAnonymous, _maxCommentLen);
    parent.setEntryFooterRenderer(renderer);

    // Reset runs before the superclass end tag, so a reused handler starts from the defaults set
    // in reset.
    reset();

    return super.doEndTag();  
  }

  public void setJsProxy(String jsProxy)
  {
    _jsProxy = jsProxy;
  }

  public void setEntryId(String entryId)
  {
    _entryId = entryId;
  }

  public void setEntryTitle(String entryTitle)
  {
    _entryTitle = entryTitle;
  }

  public void setEntryParentId(String entryParentId)
  {
    _entryParentId = entryParentId;
  }

  public void setCommentToFocusId(String commentToFocusId)
  {
    _commentToFocusId = commentToFocusId;
  }

  /**
   * The boxed setter arguments are unboxed into primitive fields, so a null Integer, Boolean or
   * Long attribute throws NullPointerException here and in the setters below.
   */
  public void setNumComments(Integer numComments)
  {
    _numComments = numComments;
  }

  public void setShowNewCommentsMessage(Boolean showNewCommentsMessage)
  {
    _showNewCommentsMessage = showNewCommentsMessage;
  }

  public void setCanComment(Boolean canComment)
  {
    _canComment = canComment;
  }

  public void setLastCommentModifiedDate(Long lastCommentModifiedDate)
  {
    _lastCommentModifiedDate = lastCommentModifiedDate;
  }

  public void setAllowAnonymous(Boolean allowAnonymous)
  {
    _allowAnonymous = allowAnonymous;
  }

  public void setMaxCommentLen(int maxCommentLen)
  {
    _maxCommentLen = maxCommentLen;
  }

  private void reset()
  {
    _jsProxy = null;
    _entryId = null;
    _entryTitle = null;
    _entryParentId = null;
    _commentToFocusId = null;
    // These defaults match the field initializers: zero counts and dates, false flags, and -1 for
    // the maximum comment length.
    _numComments = 0;
    _showNewCommentsMessage = false;
    _canComment = false;
    _lastCommentModifiedDate = 0;
    _allowAnonymous = false;
    _maxCommentLen = -1;
  }

  private String _jsProxy;
  private String _entryId;  
  private String _entryTitle;
  private String _entryParentId;  
  private String _commentToFocusId; 
  private int _numComments;  
  private boolean _showNewCommentsMessage;
  private boolean _canComment;
  private long _lastCommentModifiedDate = 0;
  private boolean _allowAnonymous = false;
  private int _maxCommentLen = -1;

  private static final long serialVersionUID = 1L;
  
}
