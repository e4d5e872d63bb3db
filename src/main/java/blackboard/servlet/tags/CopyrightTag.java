package blackboard.servlet.tags;

import blackboard.platform.branding.BrandingUtil;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.MessageArgList;
import blackboard.platform.intl.MessageArgument;
import blackboard.servlet.renderer.ngui.CopyrightRenderer;
import blackboard.servlet.util.TagUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A custom JSP Tag Handler for adding the copyright notice.
 */
public class CopyrightTag extends TagSupport
{
  /**
   * Defaults to true, so the footer image shows unless the page sets the attribute to false.
   */
  private boolean _showFooterImage = true;

  /**
   * Toggles whether to display the reverse footer image in the footer, defaults
   * to true
   * 
   * @param showFooterImage
   */
  public void setShowFooterImage(boolean showFooterImage)
  {
    _showFooterImage = showFooterImage;
  }

  /**
   * Returns true if the tag is set to show the footer image
   * 
   * @return whether the footer image is shown
   */
  public boolean getShowFooterImage()
  {
    return _showFooterImage;
  }

  /**
   * Generate the string that describes the copyright.
   */
  public static String getCopyright()
  {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
    // The year is passed in as a plain string, so it is not reformatted as a number or date by the
    // message arguments.
    String year = TagUtil.getCopyrightYear();

    MessageArgList msgList = new MessageArgList();
    msgList.put("date", new MessageArgument(year, MessageArgument.Type.STRING));
    String COPYRIGHT_NOTICE = bundle.getString("copyright.notice", msgList);
    return COPYRIGHT_NOTICE;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  @Override
  public int doStartTag() throws JspTagException
  {
    try {
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

      // look up the current brand theme for the renderer
      String themeName = BrandingUtil.getCurrentBrandThemeName(request);

      // render the copyright
      CopyrightRenderer renderer = new CopyrightRenderer(themeName, _showFooterImage);
      renderer.render(pageContext.getOut());
      // The tag has no body to process; the renderer writes the whole footer.
      return SKIP_BODY;
    }
    catch (Exception e) {
      // Every failure, not only IOException, is wrapped here with the original exception kept as
      // the cause.
      throw new JspTagException("IOException in " + getClass().getName() + ": ", e);
    }
  }
}
