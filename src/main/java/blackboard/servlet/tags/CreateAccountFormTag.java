/*
 * Publishes a create-account link in request scope and then includes a JSP form, so the included
 * page can read the link while it renders; the tag body is evaluated after that output.
 */
package blackboard.servlet.tags;

import blackboard.servlet.util.InterfaceManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The custom tag for delivering a configured Create Account Form.
 * 
 */
public class CreateAccountFormTag extends TagSupport
{
    
  public static final String CREATE_ACCOUNT_LINK_ATTRIBUTE = "createAccountForm.createAccountLink";
  public static final String DEFAULT_LINK = "/webapps/blackboard/execute/selfCreateUser?context=self_add";
  
  private static final String START_JSP  = "/taglib/create-account-form.jsp";
  
  
  /**
   * Starts as DEFAULT_LINK and changes only through setCreateAccountLink.
   */
  private String createAccountLink = DEFAULT_LINK;
  
  public CreateAccountFormTag()
  {
    super();
  }
  
  /**
   * Sets the "create account" link to use.
   * 
   * @param aLink
   */
  public void setCreateAccountLink(String aLink)
  {
    this.createAccountLink = aLink;
  }
  
  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  @Override
  public int doStartTag() throws JspTagException
  {
    try {
      // Must run before the include below, or the included form would not find the link.
      pageContext.setAttribute(CREATE_ACCOUNT_LINK_ATTRIBUTE, this.createAccountLink,
          PageContext.REQUEST_SCOPE);
      InterfaceManager.includeNoFlush(pageContext, START_JSP);
    }
    catch(IOException | ServletException e) {
      // Both failure types are rethrown with the exception's class name in the message.
      throw new JspTagException(e.getClass().getName() + ": " + e);
    }
   
    return(EVAL_BODY_INCLUDE);
  }
 
  
}
