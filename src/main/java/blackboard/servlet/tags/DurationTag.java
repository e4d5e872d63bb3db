package blackboard.servlet.tags;

import blackboard.platform.intl.LocaleManagerFactory;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DurationTag extends TagSupport
{
  private long _value;

  private void reset()
  {
    _value = 0;
  }

  public void setValue( long value )
  {
    _value = value;
  }

  /**
   * Prints the value formatted as a duration in the current locale.
   *
   * @throws JspException wrapping any exception thrown.
   */
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      pageContext.getOut().print( LocaleManagerFactory.getInstance().getLocale().formatDuration( _value ) );
    }
    catch( IOException err )
    {
      throw new JspException( err );
    }
    finally
    {
      // Resetting in finally clears the value even when writing fails, so a reused tag instance
      // does not keep the old duration.
      reset();
    }
    // TagSupport's default return value continues evaluating the page.
    return super.doEndTag();
  }
}
