package blackboard.servlet.tags;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Includes the login form validation script JSP into the page.
 */
public class ValidateLoginFormScriptTag extends TagSupport 
{
	private static final String START_JSP = "/taglib/validate-login-form-script.jsp";

	/**
	 * Creates new instance.
	 */
	public ValidateLoginFormScriptTag() 
	{
		super();
	}
	
	/**
	 * Includes the script JSP, flushing the output before and after.
	 * @return EVAL_BODY_INCLUDE
	 * @throws JspTagException
	 */
	public int doStartTag() throws JspTagException 
	{
		try 
		{
			ServletContext ctx = pageContext.getServletContext();

			RequestDispatcher rd = ctx.getRequestDispatcher(START_JSP);
			ServletRequest req = pageContext.getRequest();
			ServletResponse res = pageContext.getResponse();

			// Flushing first keeps text already buffered by this page ahead of the included JSP's
			// output. Flushing after keeps later page content behind it.
			pageContext.getOut().flush();
			
			rd.include(req, res);
			
			pageContext.getOut().flush();

			// The tag body is still written after the included script.
			return EVAL_BODY_INCLUDE;
		}
		catch (IOException e) 
  	{
  		e.printStackTrace();
			throw new JspTagException("IOException in " + getClass().getName() + ": " + e);
  	}
		catch (Exception e) 
  	{
  		e.printStackTrace();
			throw new JspTagException("Exception in " + getClass().getName() + ": " + e);
  	}
	}

}
