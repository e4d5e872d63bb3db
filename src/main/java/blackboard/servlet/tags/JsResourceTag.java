package blackboard.servlet.tags;

import blackboard.platform.intl.JsResource;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag is for including externalized, localized JavaScript resources into JSPs.
 * The resource is named by the file attribute or, if that is not set, by the body
 * of the tag. Each resource is written out only once per page.
 *
 */
public class JsResourceTag extends BodyTagSupport
{
  /**
   * Page-scope attribute name prefix; the file name is appended to mark a resource as already
   * written on this page.
   */
  private static final String ATTR_PREFIX =
    JsResourceTag.class.getPackage().getName() + "."
    + JsResourceTag.class.getName() + ".included_file.";
  private static final String ATTR_VALUE = "";

  private String _file;
  private String _locale;

  public void setFile(final String file)
  {
    _file = file;
  }

  public void setLocale(final String locale)
  {
    _locale = locale;
  }

  public int doEndTag()
    throws JspException
  {
    try
    {
      // If the file attribute is absent, the trimmed tag body names the resource.
      if (_file == null)
        _file = bodyContent.getString().trim();
      // A blank name fails with IllegalArgumentException instead of a JspException.
      if (_file == null || (_file = _file.trim()).length() == 0)
        throw new IllegalArgumentException(_file);

      String attr = ATTR_PREFIX + _file;
      // Page scope makes the check apply per page, so a second tag for the same file writes
      // nothing.
      if (pageContext.getAttribute(attr) == null)
      {
        try
        {
          pageContext.getOut().write(JsResource.include(_file, _locale));
        }
        catch (IOException e)
        {
          throw new JspTagException(e);
        }
        // The marker is set only after a successful write, so a failed include is not recorded.
        pageContext.setAttribute(attr, ATTR_VALUE);
      }
    }
    finally
    {
      // Runs even on failure, so a pooled instance never carries over the file or locale.
      reset();
    }

    return EVAL_PAGE;
  }

  private void reset()
  {
    _file = null;
    _locale = null;
  }
}
