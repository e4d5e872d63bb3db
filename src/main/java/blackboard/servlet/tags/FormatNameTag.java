package blackboard.servlet.tags;

import blackboard.data.user.User;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.LocaleManagerFactory;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * FormatName class handles taglib calls to return various name formats.
 */
public class FormatNameTag extends TagSupport 
{
	private User _user;
	private BbLocale.Name _format;
	
	/**
	 * Constructor
	 */
	public FormatNameTag()
	{
	}

	/**
	 * Set the name format.
	 */
	public void setFormat(BbLocale.Name style)
	{
		_format = style;
	}

	/**
	 * Set the user object
	 */
	public void setUser( User user )
	{
		_user = user;
	}

	/**
	 * Return the formatted name for the user according to the current locale.
	 */
	public int doEndTag() throws JspException
	{
		// With no user nothing is printed, but the tag still ends through super.doEndTag().
		if( _user != null )
		{
			BbLocale locale = LocaleManagerFactory.getInstance().getLocale();
			try 
			{
				// A null format falls back to BbLocale.Name.DEFAULT.
				pageContext.getOut().print( locale.formatName(_user, _format != null?_format:BbLocale.Name.DEFAULT) );
			}
			catch( IOException err ) 
			{
				// The write failure is wrapped because doEndTag may only throw JspException.
				throw new JspException( err );
			}
		}
		return super.doEndTag();
	}
}
