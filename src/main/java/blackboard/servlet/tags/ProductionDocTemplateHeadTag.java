/*
 * Writes the html start tag with language and direction, then the head: title, meta tags, favicon
 * and, unless turned off, stylesheets and script includes. When the tag ends it adds a
 * right-to-left stylesheet if needed and closes the head. doStartTag calls init before
 * getStartHtml because init stores the content-type string in _content, which the meta
 * Content-Type tag then repeats. The title is the explicit one, else the current navigation item's
 * label, else the browser title. Title and the JS/CSS switch are reset after each use.
 */
package blackboard.servlet.tags;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.platform.branding.BrandingUtil;
import blackboard.platform.branding.PersonalStyleHelper;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.tags.data.ContextTag;
import blackboard.servlet.util.TagUtil;
import blackboard.util.CdnUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ProductionDocTemplateHeadTag extends TagSupport
{

  private String title;
  /**
   * Holds "text/html; charset=UTF-8" once init has run; before that it is empty and the
   * Content-Type meta tag gets an empty content value.
   */
  private String _content = "";
  /**
   * When false, only the basic meta tags and favicon are written, with no stylesheets or scripts.
   */
  private boolean _outputJsCss = true;

  private void reset()
  {
    title = null;
    _outputJsCss = true;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setOutputJsCss(boolean outputJsCss)
  {
    _outputJsCss = outputJsCss;
  }

  public String getTitle()
  {
    NavigationItemControl nic = null;
    // Guarded so getTitle works before a page context is set; then only the explicit title or the
    // browser title can apply.
    if (pageContext != null)
    {
      nic = ContextTag.getNavigationItemControl(pageContext);
    }

    if (title != null)
    {
      return title;
    }

    if (nic != null)
    {
      return nic.getLabel();
    }

    return TagUtil.browserTitle();
  }

  public int doStartTag() throws JspTagException
  {
    try
    {
      init();
      JspWriter out = pageContext.getOut();
      out.print(getStartHtml());
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in DocumentTemplateTag: ", e);
    }
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspTagException
  {
    try
    {
      JspWriter out = pageContext.getOut();
      out.print(getEndHtml());
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in DocumentTemplateTag: ", e);
    }
    finally
    {
      // Done in finally so a failed write still clears the title and restores JS/CSS output for
      // the next use.
      reset();
    }

    return EVAL_PAGE;
  }

  protected void init()
  {
    String charset = "UTF-8";
    BbLocale locale = LocaleManagerFactory.getInstance().getLocale();

    try
    {
      _content = "text/html; charset=" + charset;
      _content = _content.trim();

      HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
      String temp = response.getContentType();
      // Keeps an existing content type that already names UTF-8, e.g. "text/html;charset=UTF-8"; a
      // null one or plain "text/html" is replaced.
      if ((temp == null) || (!temp.contains(charset)))
      {
        response.setContentType(_content);
      }

      response.setLocale(locale.getLocaleObject());
    }
    catch (Exception e)
    {
      // Failures are only logged at debug level and rendering continues; _content is already
      // assigned by this point.
      LogServiceFactory.getInstance().logDebug("Using default charset", e);
    }
  }

  public StringBuilder getStartHtml()
    throws Exception
  {
    BbLocale locale = LocaleManagerFactory.getInstance().getLocale();
    // Converts a locale such as "en_US" into the "en-US" form used by the lang attribute.
    String localeStr = locale.getLocale().replace('_', '-');
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");

    StringBuilder html = new StringBuilder("");

    html.append("<html");

    // Right-to-left locales get dir='RTL' on the html element.
    if (!locale.getIsLeftToRight())
    {
      html.append(" dir='RTL' ");
    }

    html.append(" lang=\"").append(localeStr).append("\">\n<head>");

    html.append("\n\t<title>" + getTitle() + "</title>");

    html.append("\n\t<meta http-equiv=\"Content-Type\" content=\"");
    html.append(_content);
    html.append("\">");

    html.append("\n\t<meta name=\"author\" content=\"");
    // Bundle texts are encoded before being placed inside the quoted content attribute.
    html.append(JsResource.encode(bundle.getString("doc.author")));
    html.append("\">");

    html.append("\n\t<meta name=\"copyright\" content=\"");
    html.append(JsResource.encode(CopyrightTag.getCopyright()));
    html.append("\">");

    html.append("\n\t<meta name=\"keywords\" content=\"");
    html.append(JsResource.encode(bundle.getString("doc.keywords")));
    html.append("\">");

    html.append("\n\t<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
    html.append("\n\t<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\">");

    html.append("\n\t<link type=\"image/x-icon\" rel=\"SHORTCUT ICON\" href=\"" + CdnUtil.getCdnURL("/ui/bb-icon2.ico") + "\" />");


    if (_outputJsCss)
    {
      html.append("\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"" + CdnUtil.getCdnURL("/ui/styles/grid.css") + "\" />");
      html.append("\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"" + CdnUtil.getCdnURL("/ui/styles/blackboard.css") + "\" />");
      html.append("\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"" + CdnUtil.getCdnURL("/ui/styles/palette.css") + "\" />");

      // The version is added as a query parameter, so each branding URL becomes
      // "<css>?v=<version>" before going through the CDN helper.
      String version = JspResourceIncludeUtil.getStaticResourceVersion();
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      Context ctx = ContextManagerFactory.getInstance().getContext();
      // The branding stylesheet list depends on the current user, course and group, the
      // high-contrast setting and whether the locale is right-to-left.
      List<String> cssFiles = BrandingUtil.getCssUrls(request, ctx.getUser(),
          ctx.getCourse(), ctx.getGroup(), PersonalStyleHelper.isHighContrast(request), !locale.getIsLeftToRight());
      for(String css : cssFiles)
      {
        html.append("\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"" + CdnUtil.getCdnURL(css + "?v=" + version) + "\" />");
      }

      // Scripts load in the page in this order, so each one can use what the earlier ones define.
      html.append(JsResource.include("/javascript/prototype.js"));
      html.append(JsResource.include("/javascript/jquery/jquery.js"));
      html.append(JsResource.include("/javascript/jquery/jquery-noconflict.js"));
      html.append(JsResource.include("/javascript/validateForm.js"));
      html.append(JsResource.include("/javascript/numberLocalizer.js"));
      html.append(JsResource.include("/javascript/accessibleSelect.js"));
      html.append(JsResource.include("/javascript/fastinit.js"));
      html.append(JsResource.include("/javascript/ngui/page.js"));
      html.append(JsResource.include("/javascript/ngui/calendar-time-legacy.js"));
    }

    return html;
  }

  public StringBuilder getEndHtml()
  {
    StringBuilder html = new StringBuilder("");

    // The RTL stylesheet goes last in the head, after all stylesheets from getStartHtml.
    if (!TagUtil.isLeftToRight())
    {
      html.append("\n<LINK REL='STYLESHEET' TYPE='text/css' HREF=\"" + CdnUtil.getCdnURL("/ui/styles/rtol.css") + "\" />");
    }

    html.append("\n</head>\n\n\n");

    return html;
  }

}
