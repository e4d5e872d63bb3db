/*
 * Collects one titlebar button from its attributes and hands it to the enclosing TitlebarTag,
 * which draws it; this tag writes nothing itself. Both the start tag and the end tag fail with
 * JspTagException when no TitlebarTag encloses it.
 */
package blackboard.servlet.tags;

import blackboard.servlet.data.TitlebarButtonBean;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

public class TitlebarButtonTag
  extends BodyTagSupport
{
  private String _href;
  private String _title;
  private String _imgUrl;
  private String _target;
  private String _folder;
  
  public String getHref()
  {
    return this._href;
  }
  
  public void setHref(String href)
  {
    this._href = href;
  }
  
  public String getImgUrl()
  {
    return this._imgUrl;
  }
  
  public void setImgUrl(String imgUrl)
  {
    this._imgUrl = imgUrl;
  }
  
  public String getTarget()
  {
    return this._target;
  }
  
  public void setTarget(String target)
  {
    this._target = target;
  }
  
  public String getTitle()
  {
    return this._title;
  }
  
  public void setTitle(String title)
  {
    this._title = title;
  }
  
  public void setFolder(String folder)
  {
    this._folder = folder;
  }
  
  public String getFolder()
  {
    return this._folder;
  }
  
  public int doStartTag()
    throws JspTagException
  {
    TitlebarTag bar = (TitlebarTag)TagSupport.findAncestorWithClass(this, TitlebarTag.class);
    if (bar == null) {
      throw new JspTagException("TitlebarButtonTag must have enclosing TitlebarTag.");
    }
    // 2 is EVAL_BODY_BUFFERED, so any body is buffered rather than written.
    return 2;
  }
  
  public int doEndTag()
    throws JspTagException
  {
    TitlebarTag bar = (TitlebarTag)TagSupport.findAncestorWithClass(this, TitlebarTag.class);
    if (bar == null) {
      throw new JspTagException("TitlebarButtonTag must have enclosing TitlebarTag.");
    }
    // TitlebarTag holds a single button, so a second button tag in the same titlebar replaces the
    // first.
    bar.setTitlebarButton(getTitlebarButton());
    return 6;
  }
  
  /**
   * doEndTag goes through this method, so a subclass that overrides it, as
   * TitlebarContextButtonTag does, decides which bean reaches the titlebar.
   */
  public TitlebarButtonBean getTitlebarButton()
  {
    return new TitlebarButtonBean(getTitle(), getHref(), getImgUrl(), getTarget(), getFolder());
  }
}
