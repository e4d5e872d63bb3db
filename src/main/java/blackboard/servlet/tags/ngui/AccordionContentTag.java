/*
 * Renders its body into a string and passes it to the enclosing accordion toggle tag as that
 * toggle's content, instead of writing it to the page.
 */
package blackboard.servlet.tags.ngui;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class AccordionContentTag extends SimpleTagSupport
{
  public void doTag() throws JspException, IOException
  {
    AccordionToggleTag accordionToggleTag = (AccordionToggleTag)findAncestorWithClass(this, 
        AccordionToggleTag.class);
    if(accordionToggleTag == null)
    {
      throw new IllegalArgumentException("AccordionContent tags must be inside a AccordionToggle tag ");
    }
    StringWriter bodyWriter = new StringWriter();
    JspFragment bodyFragment = getJspBody();

    if(bodyFragment != null)
    {
      bodyFragment.invoke(bodyWriter);
    }
    // The toggle checks this value after running its body, so this tag must sit inside that body;
    // an empty body still sets empty content.
    accordionToggleTag.setAccordionContent(bodyWriter.toString());
  }
}
