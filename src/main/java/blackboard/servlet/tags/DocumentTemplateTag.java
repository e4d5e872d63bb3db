/*
 * Wraps a page body in a shared document template. The opening tag publishes the title in request
 * scope and includes the start template, the body is evaluated in place, and the closing tag
 * includes the end template. The title must be set before doStartTag, since that is the only point
 * where it is copied into the request.
 */
package blackboard.servlet.tags;

import blackboard.servlet.util.InterfaceManager;
import blackboard.util.BbSystemWrapper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag will generate the top and bottom of the doc template.  The title is stored in the request attribute: <br/>
 * docTemplate.title - the title of the page which will be placed in the page header <br/><br/>
 */
public class DocumentTemplateTag extends TagSupport
{

  public static final String TITLE_ATTRIBUTE = "docTemplate.title";
  private static final String START_JSP = "/taglib/start-template.jsp";
  private static final String END_JSP = "/taglib/end-template.jsp";

  private String title;

  public DocumentTemplateTag()
  {
    BbSystemWrapper.println( "TESTING:::: DOC TAG CREATED" );
  }

  public void setTitle( String title )
  {
    this.title = title;
  }

  @Override
  public int doStartTag() throws JspTagException
  {
    try
    {
      pageContext.setAttribute( TITLE_ATTRIBUTE, title, PageContext.REQUEST_SCOPE );

      // The title is stored before this include so the start page can read it.
      InterfaceManager.include( pageContext, START_JSP );

      // EVAL_BODY_INCLUDE lets the body render between the start and end templates.
      return EVAL_BODY_INCLUDE;
    }
    catch( IOException e )
    {
      e.printStackTrace();
      throw new JspTagException( "IOException in DocumentTemplateTag: " + e );
    }
    catch( ServletException e )
    {
      e.printStackTrace();
      throw new JspTagException( "ServletException in DocumentTemplateTag: " + e );
    }
    catch( Exception e )
    {
      e.printStackTrace();
      throw new JspTagException( "Exception in DocumentTemplateTag: " + e );
    }
  }

  @Override
  public int doEndTag() throws JspTagException
  {
    try
    {
      InterfaceManager.include( pageContext, END_JSP );

      // SKIP_PAGE stops evaluation of anything after the closing tag, so the end template is the
      // last output of the page.
      return SKIP_PAGE;
    }
    catch( IOException e )
    {
      e.printStackTrace();
      throw new JspTagException( "IOException in DocumentTemplateTag: " + e );
    }
    catch( ServletException e )
    {
      e.printStackTrace();
      throw new JspTagException( "ServletException in DocumentTemplateTag: " + e );
    }
    catch( Exception e )
    {
      e.printStackTrace();
      throw new JspTagException( "Exception in DocumentTemplateTag: " + e );
    }
  }
}
