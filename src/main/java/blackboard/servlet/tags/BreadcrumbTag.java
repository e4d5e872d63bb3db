package blackboard.servlet.tags;

import blackboard.servlet.data.Breadcrumb;

import java.util.Collection;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The Breadcrumb tag adds a single breadcrumb, whose label is the body of
 * the tag, to the enclosing BreadcrumbBarTag.
 */
public class BreadcrumbTag extends BodyTagSupport
{
  private static final long serialVersionUID = -8573607034031842927L;
  /**
   * A reference to a URI, such as a web location or an action.
   */
  private String _href = null;

  /**
   * The frame used to launch this Breadcrumb.
   */
  private String _target = null;


  /**
   * The breadcrumb built by this tag.
   */
  private transient Breadcrumb _bc = new Breadcrumb();


  /**
   * Resets all member variables in order to enable the reuse of this object.
   */
  private void reset()
  {
    _href = null;
    _target = null;
    _bc = new Breadcrumb();
  }

  /**
   * Sets the href of this breadcrumb.
   */
  public void setHref(String href)
  {
    _href = href;
    // The breadcrumb's href is set as soon as the attribute arrives, as is its target.
    _bc.setHref(_href);
  }

  public String getHref()
  {
    return _href;
  }



  //TARGET

  public void setTarget(String target)
  {
    _target = target;
    _bc.setTarget(_target);
  }

  public String getTarget()
  {
    return _target;
  }


  public void setContent(String content)
  {
    _bc.setContent(content);
  }

  public Breadcrumb getBreadcrumb()
  {
    return _bc;
  }


  public String getContent()
  {
    return _bc.getContent();
  }


  /**
   * Starts the Breadcrumb tag, doing nothing until the close tag is found.
   * @return The body of this tag is evaluated; that body should contain a plain
   * title.
   * @exception JspTagException if a parent of this tag is not an instance
   * of BreadcrumbBarTag.
   */
  public int doStartTag() throws JspTagException
  {
    // Checked at start so a misplaced tag fails before its body is evaluated.
    BreadcrumbBarTag bcb = (BreadcrumbBarTag)
       BodyTagSupport.findAncestorWithClass(this, BreadcrumbBarTag.class);
    if (bcb == null)
    {
      throw new JspTagException("BreadcrumbTag must have enclosing BreadcrumbBarTag.");
    }

    // Buffering the body lets doEndTag read it as the crumb label.
    return EVAL_BODY_BUFFERED;
  }


  /**
   * Ends the tag by injecting this itself into the enclosing BreadcrumbBarTag.
   * The BreadcrumbBarTag then prints out the breadcrumb list once it closes.
   * @return EVAL_PAGE, the rest of the page is evaluated.
   * @exception JspTagException if there is no enclosing BreadcrumbBarTag or
   * adding the breadcrumb fails.
   */
  public int doEndTag() throws JspTagException
  {
    try
    {
      String title = getBodyContent().getString();
      setContent(title);

      BreadcrumbBarTag bcb = (BreadcrumbBarTag)
                 BodyTagSupport.findAncestorWithClass(this, BreadcrumbBarTag.class);
      if (bcb == null)
      {
        throw new JspTagException("BreadcrumbTag must have enclosing BreadcrumbBarTag.");
      }
      Collection<Breadcrumb> theBreadcrumbs = bcb.getBreadcrumbs();
      // Appends to the parent's live collection, so this crumb renders after those built in the
      // parent's doStartTag.
      theBreadcrumbs.add(_bc);
    }
    catch (Exception e)
    {
      throw new JspTagException(e);
    }
    finally
    {
      // A fresh Breadcrumb is needed because the added one is still held by the parent's list;
      // reusing it would change that crumb.
      reset();
    }

    return EVAL_PAGE;
  }
}
