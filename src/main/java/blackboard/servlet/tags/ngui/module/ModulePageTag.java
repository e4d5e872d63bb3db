/*
 * Renders the page frame for a portal module's admin or personalize screen. Tag attributes arrive
 * through the setters, and doFinishPage picks a title, cancel and recall URLs, and a breadcrumb
 * list according to the page type. It then builds the title-bar, header and breadcrumb renderers
 * and passes the body to the superclass, adding a receipt footer on receipt pages. isLocalUrl
 * screens a recallUrl taken from the request before it is used, and reset clears the attributes so
 * the next use of the tag starts from defaults.
 */
package blackboard.servlet.tags.ngui.module;

import blackboard.data.course.Course;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.persist.Id;
import blackboard.platform.branding.BrandingUtil;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.portal.data.Module;
import blackboard.portal.servlet.ModuleCustomizationContext;
import blackboard.portal.servlet.PortalRequestContext;
import blackboard.portal.servlet.PortalUtil;
import blackboard.servlet.data.Breadcrumb;
import blackboard.servlet.helper.BreadcrumbHelper;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.SimpleTemplateRenderer;
import blackboard.servlet.renderer.ngui.BreadcrumbBarRenderer;
import blackboard.servlet.renderer.ngui.PageHeaderRenderer;
import blackboard.servlet.renderer.ngui.PageTitleBarRenderer;
import blackboard.servlet.tags.ngui.LearningSystemPageTag;
import blackboard.servlet.util.TagUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;
import blackboard.util.UrlUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class ModulePageTag extends LearningSystemPageTag
{
  /**
   * Sets the type of the page.  Supported types are one of the following:
   * admin, personalize.
   */
  public void setType(String type)  { _type = Type.valueOf(type); }

  /**
   * Is receipt page.
   */
  public void setReceiptPage(boolean isReceiptPage)  { _isReceiptPage = isReceiptPage; }
  /**
   * Optional; when empty, doFinishPage falls back to the large icon of the inherited navigation
   * item.
   */
  public void setIconUrl(String iconUrl)  { _iconUrl = iconUrl; }
  /**
   * Optional; when left null, doFinishPage derives the recall URL from the module customization
   * context or the request.
   */
  public void setRecallUrl(String recallUrl)  { _recallUrl = recallUrl; }
  /**
   * Only read on non-receipt personalize pages, where it is passed to the page JavaScript
   * template.
   */
  public void setFormName(String formName)  { _formName = formName; }

  @Override
  protected void doSetupPage() throws JspException
  {
    super.doSetupPage();
  }

  /**
   * Builds the title, header and breadcrumbs for the page type and finishes the page.
   */
  @Override
  protected Renderer doFinishPage(String bodyContents) throws JspException
  {
    try
    {
      // The module's title is substituted into every page-type title string below.
      Module m = PortalUtil.getModule(pageContext);
      BbResourceBundle tagsBundle = BundleManagerFactory.getInstance().getBundle("tags");
      String title = null;
      ModuleCustomizationContext mcc;
      List<Breadcrumb> breadcrumbs = null;

      // A null _type, from a missing type attribute, throws here and is rethrown as a JspException
      // by the catch below.
      switch(_type)
      {
        case admin:
        {
          mcc = PortalUtil.getModuleCustomizationContext(pageContext);
          // The request-scoped cancelUrl is the customization context's return URL, which is also
          // the default recall URL.
          pageContext.setAttribute("cancelUrl", mcc.getReturnUrl(), PageContext.REQUEST_SCOPE);
          if(_isReceiptPage)
          {
            title = tagsBundle.getString("module_admin_receipt.title", m.getTitle());
          }
          else
          {
            title = tagsBundle.getString("module_admin_page.title", m.getTitle());
          }

          // A title set on the tag wins, unless it is null or just the default browser title, in
          // which case the bundle title is used.
          if(_title == null || _title.equals(TagUtil.browserTitle()))
          {
            _title = title;
          }
          if(_recallUrl == null)
          {
            _recallUrl = mcc.getReturnUrl();
          }
          String tabGroupId = mcc.getTabGroupId();
          String tabId = mcc.getTabId();
          // The management navigation item supplies both the parent breadcrumb label and the URL
          // template spliced below.
          NavigationItemControl nic = NavigationItemControl.createInstance(mcc.getManagementNavItem());
          if((tabGroupId != null) && (tabId != null))
          {
            String parentTitle = nic.getLabel();
            String nicUrl = nic.getUrl();
            StringBuilder parentUrl = new StringBuilder();
            // The splice replaces the first two "_1_1" markers in the nav URL with tabGroupId and
            // then tabId, and the length adjustments keep the offsets right when the ids are not 4
            // characters. For example, "a?g=_1_1&t=_1_1&x" with "_5_1" and "_7_1" gives
            // "a?g=_5_1&t=_7_1&x". The URL must contain two markers, or substring throws and the
            // page fails with a JspException.
            parentUrl.append(nicUrl.substring(0, nicUrl.indexOf("_1_1")));
            parentUrl.append(tabGroupId);
            int tabGroupIdLen = tabGroupId.length();
            int tabGroupIdLenAdjust = tabGroupIdLen - 4;
            String nicTempUrl = nicUrl.substring(parentUrl.length() - tabGroupIdLenAdjust);
            parentUrl.append(nicTempUrl.substring(0, nicTempUrl.indexOf("_1_1")));
            parentUrl.append(tabId);
            int tabIdLen = tabId.length();
            int tabIdLenAdjust = (tabIdLen - 4) + tabGroupIdLenAdjust;
            parentUrl.append(nicUrl.substring(parentUrl.length() - tabIdLenAdjust));
            breadcrumbs = new ArrayList<Breadcrumb>();
            Breadcrumb b = new Breadcrumb();
            b.setContent(parentTitle);
            b.setHref(parentUrl.toString());
            breadcrumbs.add(b);
            b = new Breadcrumb();
            b.setContent(_title);
            breadcrumbs.add(b);
          }
          else
          {
            // Without tab ids, the breadcrumb trail is generated from the navigation item, and the
            // page title is added as the last crumb.
            BreadcrumbHelper bcHelper = new BreadcrumbHelper(nic, null, null, null, true, true, (HttpServletRequest) pageContext.getRequest());
            breadcrumbs = bcHelper.generateBreadcrumbs();
            Breadcrumb b = new Breadcrumb();
            b.setContent(_title);
            breadcrumbs.add(b);
          }

          break;
        }
        case personalize:
        {
          PortalRequestContext prc = PortalUtil.getPortalRequestContext(pageContext);
          String recallUrl = null;
          String courseIdStr = pageContext.getRequest().getParameter("course_id");
          String tabIdStr = pageContext.getRequest().getParameter("tabId");
          String requestRecallUrl = pageContext.getRequest().getParameter("recallUrl");
          // A recallUrl from the request is kept only when it is relative or an http or https URL
          // for this server; otherwise it is discarded.
          if(StringUtil.notEmpty(requestRecallUrl) && !isLocalUrl(requestRecallUrl, pageContext.getRequest().getServerName()))
          {
            requestRecallUrl = null;
          }

          if(StringUtil.notEmpty(courseIdStr))
          {
            // Coming from a course, cancel returns to that course's module page, and tabId, when
            // present, is added as cmp_tab_id; both values are escaped.
            recallUrl = "/webapps/blackboard/execute/modulepage/view?&course_id=" + TextFormat.escape(courseIdStr);
            if(StringUtil.notEmpty(tabIdStr))
            {
              recallUrl += "&cmp_tab_id=" + TextFormat.escape(tabIdStr);
            }
          }
          else
          {
            // Without a course_id, cancel goes back to the portal's index.jsp.
            recallUrl = prc.getRootRelativeUrl("index.jsp");
          }
          pageContext.setAttribute("cancelUrl", recallUrl, PageContext.REQUEST_SCOPE);
          title = tagsBundle.getString("module_personalize_receipt.title", m.getTitle());
          if(_title == null || _title.equals(TagUtil.browserTitle()))
          {
            _title = title;
          }
          if(_recallUrl == null)
          {
            // Recall URL precedence: the tag attribute first, then the local request recallUrl,
            // then the computed cancel URL.
            _recallUrl = requestRecallUrl;

            if(StringUtil.isEmpty(_recallUrl))
            {
              _recallUrl = recallUrl;
            }
          }
          String portalTitle = prc.getAreaName();
          /*
           * Populate breadcrumb list.
           */
          breadcrumbs = new ArrayList<Breadcrumb>();
          Breadcrumb b = null;

          // Crumb order is the course (only when course_id is given), then the portal area linking
          // to recallUrl, then the current page title without a link.
          if(StringUtil.notEmpty(courseIdStr))
          {
            // If coming from a course, then show course name to right of portal title.
            Id courseId = Id.generateId(Course.DATA_TYPE, courseIdStr);
            Context ctx = ContextManagerFactory.getInstance().getContext();
            String serverName = pageContext.getRequest().getServerName();
            String courseCrumbContent = BrandingUtil.getCourseOrgNameByBrandingCourseNameType(ctx.getUserId(), courseId, serverName, ctx.getCourseMembership());

            // Need to work with tempcmp 'breadcrumb' to insert the course name next to 'portal'.
            NavigationItemControl tempNic = NavigationItemControl.createInstance("course_top", tabIdStr);
            String queryAddition = "";
            // A context attribute keyed by the nav handle plus ".url" holds an optional query
            // suffix for the course home link.
            String queryExtension = (String) ctx.getAttribute(tempNic.getHandle() + ".url");
            if(StringUtil.notEmpty(queryExtension))
            {
              queryAddition = queryExtension;
            }
            String homeUrl = tempNic.getUrl() + queryAddition;

            b = new Breadcrumb();
            b.setContent(courseCrumbContent);
            b.setHref(homeUrl);
            breadcrumbs.add(b);
          }
          b = new Breadcrumb();
          b.setContent(portalTitle);
          b.setHref(recallUrl);
          breadcrumbs.add(b);

          b = new Breadcrumb();
          b.setContent(_title);
          breadcrumbs.add(b);

          String tabParams = "";
          // With tab_tab_group_id=G and tabId=T, tabParams becomes "tab_tab_group_id=G&tabId=T";
          // with only one of them, no separator is added.
          if(StringUtil.notEmpty(pageContext.getRequest().getParameter("tab_tab_group_id")))
          {
            tabParams = "tab_tab_group_id=" + TextFormat.escape(pageContext.getRequest().getParameter("tab_tab_group_id"));
          }
          if(StringUtil.notEmpty(tabIdStr))
          {
            if(StringUtil.notEmpty(tabParams))
            {
              tabParams += "&";
            }
            tabParams += "tabId=" + TextFormat.escape(pageContext.getRequest().getParameter("tabId"));
          }
          // For example, "tabAction?tabId=T&forwardUrl=proc_edit/<strModId>/"; with no tab
          // parameters, it starts "tabAction?&forwardUrl=".
          String submitUrl = "tabAction?" + tabParams + "&forwardUrl=proc_edit/" + pageContext.getRequest().getAttribute("strModId") + "/";
          String extraRecallUrl = requestRecallUrl;
          // When recallUrl is non-empty, the template gets a ready-made "&recallUrl=" query
          // fragment carrying the encoded _recallUrl; otherwise it gets the raw, filtered request
          // value.
          if(StringUtil.notEmpty(recallUrl))
          {
            pageContext.setAttribute("cancelUrl", recallUrl, PageContext.REQUEST_SCOPE);
            extraRecallUrl = "&recallUrl=" + UrlUtil.encodeUrl(_recallUrl);
          }
          // Receipt pages get no submit script; edit pages register the template's JavaScript and
          // call setSubmitUrl on load.
          if(!_isReceiptPage)
          {
            SimpleTemplateRenderer jsRenderer = new SimpleTemplateRenderer("module/modulePageJavascript.vm");
            jsRenderer.addParameter("submitUrl", submitUrl);
            jsRenderer.addParameter("recallUrl", extraRecallUrl);
            if(StringUtil.notEmpty(_formName))
            {
              jsRenderer.addParameter("formName", _formName);
            }

            JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
            resourceIncludeUtil.addJsBlock(jsRenderer.render());
            resourceIncludeUtil.addOnLoadJsSnippet("setSubmitUrl( );");
          }

          break;

        }
      }
      if(StringUtil.isEmpty(_iconUrl) && _nic != null)
      {
        _iconUrl = _nic.getLargeIcon();
      }

      // We now have the correct icon Url for the page; set up the PageTitleBarRenderer and PageHeaderRenderer.
      PageTitleBarRenderer titleBarRenderer = new PageTitleBarRenderer(_iconUrl, _title, null);
      // The rendered title bar becomes the page header, with the tag's instructions text below it.
      _pageHeaderRenderer = new PageHeaderRenderer(titleBarRenderer.render(), _instructions, null, null, null, null, null, null);

      // Now, set up Breadcrumb renderers, using properly populated breadcrumb list (based on page type)
      BreadcrumbBarRenderer bcRnd = new BreadcrumbBarRenderer(pageContext, breadcrumbs, null, null, (_nic != null) ? _nic.getHandle() : null);
      _breadcrumbBarRenderer = bcRnd;
      if(_isReceiptPage)
      {
        // The receipt footer is provided by a Velocity template.
        SimpleTemplateRenderer receiptFooterRenderer = new SimpleTemplateRenderer("module/modulePageReceipt.vm");
        receiptFooterRenderer.addParameter("recallUrl", _recallUrl);
        // On a receipt page, the Velocity footer with the recall link is appended after the body
        // content.
        return super.doFinishPage(bodyContents + receiptFooterRenderer.render());
      }

      return super.doFinishPage(bodyContents);
    }
    catch(Exception e)
    {
      // Every failure in page assembly, including runtime exceptions from the URL splicing,
      // reaches the JSP as a JspException.
      throw new JspException(e);
    }
  }

  /**
   * Returns true if the value is a relative URL, or an http or https URL on this server.
   */
  public static boolean isLocalUrl(String url, String serverName)
  {
    try
    {
      URI uri = new URI(url);
      if(uri.getScheme() == null)
      {
        return uri.getRawAuthority() == null;
      }
      String scheme = uri.getScheme().toLowerCase(Locale.ENGLISH);
      return (scheme.equals("http") || scheme.equals("https")) && serverName != null && serverName.equalsIgnoreCase(uri.getHost());
    }
    catch(URISyntaxException e)
    {
      return false;
    }
  }

  @Override
  public void reset()
  {
    // Tag handlers can be reused, so per-use attributes are cleared after the superclass reset.
    super.reset();
    _type = null;
    _isReceiptPage = false;
    _iconUrl = null;
    _recallUrl = null;
    _formName = null;
    _instructions = null;
  }

  public enum Type
  {
    admin,
    personalize;
  }


  private Type _type;
  private boolean _isReceiptPage;
  private String _iconUrl;
  private String _recallUrl;
  private String _formName;
  private String _instructions;

  public String getInstructions()
  {
    return _instructions;
  }

  public void setInstructions(String instructions)
  {
    _instructions = instructions;
  }
}
