/*
 * Builds the HTML fragments that course content pages show for one content item: the main body,
 * header rows, attached-file lists, offline-content links, title hrefs, the review toggle button
 * and the edit context menu. renderMainContentBlock and renderContentBody join offline content,
 * attachments and the body from renderMainDataBlock. That body pass resolves the item text, turns
 * EMBED tags into audio or video tags, keeps leading indentation, routes external links through
 * the content wrapper page and adds content-system metadata. validateLink feeds
 * renderContentTitle, so a missing file, an unlaunchable LTI link or a disabled collaboration tool
 * gets no view href. The class keeps no state beyond its compiled patterns, but some methods
 * change the Content or ContentFile objects passed in.
 */
package blackboard.servlet.util;

import blackboard.base.FormattedText;
import blackboard.base.GenericFieldComparator;
import blackboard.data.content.AbstractContentFile;
import blackboard.data.content.Content;
import blackboard.data.content.ContentFile;
import blackboard.data.content.ContentHandlerWrapper;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.course.CourseToolUtil;
import blackboard.data.navigation.CourseNavigationApplicationType;
import blackboard.data.navigation.CourseToc;
import blackboard.data.navigation.NavigationApplicationUtil;
import blackboard.data.navigation.Tab;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.content.ContentFileDbLoader;
import blackboard.platform.ContentWrapperHelper;
import blackboard.platform.LicenseComponent;
import blackboard.platform.blti.BasicLTIContentManagerFactory;
import blackboard.platform.content.ContentFileHelper;
import blackboard.platform.content.CourseLinkHelper;
import blackboard.platform.contentsystem.manager.MetadataManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.contentsystem.service.ResourceUtil;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.course.CourseEntitlement;
import blackboard.platform.coursecontent.CourseContentManagerFactory;
import blackboard.platform.filesystem.FileSystemService;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseContentFileManager;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.itemanalysis.ItemAnalysisService;
import blackboard.platform.itemanalysis.ItemAnalysisServiceFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.plugin.ContentHandler;
import blackboard.platform.plugin.ContentHandlerInfo;
import blackboard.platform.plugin.PlugIn;
import blackboard.platform.plugin.PlugInManager;
import blackboard.platform.plugin.PlugInManagerFactory;
import blackboard.platform.proxytool.ProxyToolUtil;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.security.UrlParameterLock;
import blackboard.portal.servlet.TabPortalRequestContext;
import blackboard.servlet.data.AxContextMenu;
import blackboard.servlet.data.ContentFileLocation;
import blackboard.servlet.data.FileLocation;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererFactory;
import blackboard.servlet.tags.ngui.contentlist.ContentListTag;
import blackboard.text.content.ContentUtil;
import blackboard.text.html.EmbeddedObject;
import blackboard.util.BundleUtil;
import blackboard.util.CalendarUtil;
import blackboard.util.CdnUtil;
import blackboard.util.CollectionUtils;
import blackboard.util.RequestUtil;
import blackboard.util.StringUtil;
import blackboard.util.URLUTF8Encoder;
import blackboard.util.UnitUtil;
import blackboard.util.UrlUtil;
import blackboard.util.XSSUtil;
import blackboard.util.resolver.Resolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContentRendererUtil
{


  /**
   * Lookbehind for href= (with at most one whitespace character before the opening double quote)
   * that captures the attribute value up to the closing quote; for example href= "page.html"
   * yields page.html. Java allows this lookbehind because its length is bounded.
   */
  private static final Pattern HREF_PATTERN           = Pattern.compile("((?<=href=\\s?\")[^\"]*)",
                                                                          Pattern.CASE_INSENSITIVE);
  /**
   * Single-quote twin of HREF_PATTERN; wrapLinks tries it only when the double-quoted form finds
   * nothing in the anchor.
   */
  private static final Pattern HREF_PATTERN_1         = Pattern.compile("((?<=href=\\s?')[^']*)",
                                                                          Pattern.CASE_INSENSITIVE);
  private static final Pattern ON_CLICK_PATTERN       = Pattern.compile("onclick=", Pattern.CASE_INSENSITIVE);
  /**
   * The reluctant .*? makes each anchor a separate match. Without DOTALL, an anchor whose markup
   * spans a line break does not match at all and passes through wrapLinks unchanged.
   */
  private static final Pattern LINK_PATTERN           = Pattern.compile("<a.*?</a>", Pattern.CASE_INSENSITIVE);
  /**
   * An anchor that already opens elsewhere, through target="_new", target="_blank" or a
   * window.open call, counts as external, and wrapLinks leaves it alone.
   */
  private static final Pattern EXTERNAL_PATTERN       = Pattern.compile(
                                                                          "(target=\\s?\"(_new|_blank)\")|(window\\.open)",
                                                                          Pattern.CASE_INSENSITIVE);
  /**
   * Without MULTILINE, ^ anchors only at the start of the whole input, so this pattern catches
   * just the first line's indentation. Later lines are reached through the br and vtbe patterns.
   */
  private static final Pattern LEADING_SPACES_PATTERN = Pattern.compile("^([ \t]+)", Pattern.CASE_INSENSITIVE);
  private static final String VTBE_GENERATED_CLASS = "vtbegenerated";
  /**
   * Matches an opening div whose class attribute starts with vtbegenerated, including any further
   * classes or attributes up to the closing bracket. Both wrapWithVtbeGeneratedDiv and
   * stripVtbeGeneratedDiv use it.
   */
  private static final Pattern VTBE_GENERATED_DIV_PATTERN = Pattern.compile("<div class=\"vtbegenerated([^>]*>)",
                                                                            Pattern.CASE_INSENSITIVE);
  private static final String VTBE_GENERATED_STR = "<div class=\"" + VTBE_GENERATED_CLASS + "\">";
  /**
   * Matches the exact plain vtbe div opening followed by spaces or tabs. Group 1 holds only the
   * whitespace, so escapeLeadingSpaces writes VTBE_GENERATED_STR back in front of the escaped run.
   */
  private static final Pattern LEADING_SPACES_VTBE_PATTERN = Pattern.compile(VTBE_GENERATED_STR + "([ \t]+)",
                                                                             Pattern.CASE_INSENSITIVE);
  private static final String BR_STR = "<br>";
  /**
   * Matches whitespace that starts a visual line after a br tag; the br itself is consumed and
   * restored by escapeLeadingSpaces.
   */
  private static final Pattern LEADING_SPACES_BR_PATTERN = Pattern.compile(BR_STR + "([ \t]+)",
      Pattern.CASE_INSENSITIVE);
  /**
   * Appended by replaceSingleEmbedWithVideoOrAudioTag when the converted tag has no closing tag of
   * its own.
   */
  private static final String VIDEO_END_TAG     = "</video>";
  private static final String AUDIO_END_TAG     = "</audio>";

  public static final String TARGET_NEW_WINDOW  = "_blank";
  
  
  /**
   * Result of validateLink. Each problem value carries the bundle name and message key for its
   * localized explanation. NONE carries null for both, so callers must test for NONE before
   * looking up any text.
   */
  public static enum LinkProblem
  {
    MISSING_FILE("common", "common.file.invalid.file"), 
    INVALID_LTI_LINK("common","common.lti.link.invalid"),
    TOOL_DISABLED("common","common.link.disabled.tool"),
    NONE(null,null);
    
    private String bundleName;
    private String messageKey;
    
    private LinkProblem(String bundleName, String messageKey) {
      this.bundleName = bundleName;
      this.messageKey = messageKey;
    }
    
    public String getBundleName()
    {
      return bundleName;
    }
    
    public String getMessageKey()
    {
      return messageKey;
    }

  }
  
  /**
   * Matches the start of a direct download link so that a target attribute can be inserted,
   * making audio and video download links open in a new window.
   */
  private static final Pattern DIRECT_DOWNLOAD_LEGACY_PATTERN = Pattern.compile("<a\\s+(?=href=)",Pattern.CASE_INSENSITIVE);

  /**
   * Case-insensitive plain search for the word EMBED anywhere, used only as a quick guard before
   * the attribute patterns run.
   */
  private static final Pattern PTN_EMBED = Pattern.compile("(?i)EMBED");
  /**
   * The inline (?i) after the opening bracket makes the rest case-insensitive, so both embed and
   * Type= match. Group 1 is the shortest quoted value, for example audio/mpeg. The controller,
   * autoplay and loop patterns below work the same way for their own attributes.
   */
  private static final Pattern PTN_EMBED_TYPE = Pattern.compile("\\<(?i)EMBED.*type=[\"|'](.+?)[\"|'].*?>");
  private static final Pattern PTN_EMBED_CONTROLLER = Pattern.compile("\\<(?i)EMBED.*controller=[\"|'](.+?)[\"|'].*?>");
  private static final Pattern PTN_EMBED_AUTOPLAY = Pattern.compile("\\<(?i)EMBED.*autoplay=[\"|'](.+?)[\"|'].*?>");
  private static final Pattern PTN_EMBED_LOOP = Pattern.compile("\\<(?i)EMBED.*loop=[\"|'](.+?)[\"|'].*?>");
  /**
   * FORMAT1 matches an embed start tag directly followed by its closing tag, with no other tag
   * between them. FORMAT2 matches any embed start tag on its own. Running FORMAT1 first converts
   * paired tags as a whole, including the closing tag.
   */
  private static final Pattern PTN_EMBED_FORMAT1  = Pattern.compile("\\<(?i)embed(.[^<]*?)>\\</(?i)embed\\>");
  private static final Pattern PTN_EMBED_FORMAT2  = Pattern.compile("\\<(?i)embed.[^<]*?>");

  /**
   * Every member is static, so the private constructor prevents instances.
   */
  private ContentRendererUtil()
  {
  }

  /**
   * isControlPanel is used twice: renderOfflineContent puts an invalid-link error before the
   * offline link, and renderMainDataBlock receives it as checkValidation. As a result, invalid
   * body HTML is replaced by an error receipt only in the control panel.
   */
  public static String renderMainContentBlock(HttpServletRequest request,
                                              HttpServletResponse response, 
                                              Context ctx,
                                              Content contentItem,
                                              boolean isControlPanel) throws Exception
  {
    StringBuilder sbOut = new StringBuilder();
    
    sbOut.append(renderOfflineContent(request, ctx, contentItem, isControlPanel));
    
    // Blank-page items have no body to show, so only their offline content is rendered.
    if (!ContentHandlerInfo.BlankPage.getHandle().equals(contentItem.getContentHandler()))
    {
      sbOut.append(renderMainDataBlock(request, response, ctx, contentItem, isControlPanel));
    }

    String str = sbOut.toString();
    // Date formatting runs on the combined string, so it also covers the offline-content part.
    if (ContentHandlerInfo.SelfAndPeerAssessment.getHandle().equals(contentItem.getContentHandler()))
    {
      // Self and peer assessment content contains mixed dates that need formatting.
      str = CalendarUtil.formatMixedContentDate(str);
    }
    return str;
  }

  /**
   * Hands the rendered HTML and the item's external id to the content-system navigation manager;
   * the string it returns replaces the input. Callers invoke it only for non-empty text.
   */
  public static String generateContentContextualMenu(HttpServletRequest request, HttpServletResponse response, String content, String contentId) throws Exception {

    return ContentSystemServiceExFactory.getInstance().getNavigationManager().generateVTBEHTMLFileContextualMenu(request, response, content, contentId);

  }

  /**
   * Emits one labeled row per non-empty header, in insertion order: availability, enabled flags,
   * attached files. Map keys are content-bundle keys that are looked up here as labels; values are
   * inserted as raw HTML. Returns an empty string when nothing remains, so callers can skip the
   * surrounding container.
   */
  public static String renderHeaders(HttpServletRequest request, HttpServletResponse response, Context ctx, Content contentItem, List<Id> contentIdsWithRules, boolean isControlPanel) throws Exception
  {
    Map<String, String> headers = getHeaders(request, response, ctx, contentItem, contentIdsWithRules, isControlPanel);
    // Filtering removes rows that would show a label with no value. For example, an available
    // control-panel item with no flags and no files yields an empty string.
    headers = removeEmptyHeaders(headers);
    if(headers.isEmpty())
    {
      return "";
    }
    BbResourceBundle bundle = getContentBundle();
    StringBuilder attrs = new StringBuilder();

    for (Map.Entry<String, String> header : headers.entrySet())
    {
      attrs.append("<div class=\"contextItemDetailsHeaders clearfix\">");
      String label = bundle.getString(header.getKey());
      attrs.append("<div class=\"detailsLabel u_floatThis-left\">").append(label).append("</div>");
      attrs.append("<div class=\"detailsValue u_floatThis-left\">").append(header.getValue()).append("</div>");
      attrs.append("</div>\n");
    }
    return attrs.toString();
  }

  /**
   * Availability and enabled flags are only added in the control panel, and may be empty strings
   * that removeEmptyHeaders drops later. The attachment list gets no label item, unlike
   * renderAttachedContent, because the header row supplies the label.
   */
  private static Map<String, String> getHeaders(HttpServletRequest request, HttpServletResponse response, Context ctx, Content contentItem, List<Id> contentIdsWithRules, boolean isControlPanel)
          throws Exception
  {
    Map<String, String> headers = new LinkedHashMap<String, String>();
    if(isControlPanel)
    {
      headers.put("content.label.availability", renderAvailability(contentItem));
      headers.put("content.label.enabled", renderEnabledFlags(ctx, contentItem, contentIdsWithRules));
    }
    String attachedFiles = renderAttachedContentInternal(request, response, ctx, contentItem);
    if(StringUtil.notEmpty(attachedFiles))
    {
      String fullAttachedFiles = "<ul class=\"attachments clearfix\">" + attachedFiles + "</ul>";
      headers.put("content.label.attached.files", fullAttachedFiles);
    }
    return headers;
  }
  
  /**
   * Copies into a new LinkedHashMap so the row order survives and the input map is left unchanged.
   */
  private static Map<String, String> removeEmptyHeaders(Map<String, String> headers){
    Map<String, String> result = new LinkedHashMap<String, String>();
    for (Map.Entry<String, String> header : headers.entrySet())
    {
      if (StringUtil.isEmpty(header.getValue()))
      {
        continue;
      }
      result.put(header.getKey(), header.getValue());
    }
    
    return result;
  }
  
  /**
   * Checks in priority order: the unavailable flag, then a start date after now, then an end date
   * before now. An item that is available inside its window returns an empty string. For example,
   * an available item starting tomorrow gets the future-start message with that date in the user's
   * locale, as a medium date and short time.
   */
  private static String renderAvailability(Content contentItem)
  {
    String availability = "";
    Calendar now = Calendar.getInstance();
    BbResourceBundle bundle = getContentBundle();

    if (!contentItem.getIsAvailable())
    {
      availability = bundle.getString("content.status.item.notavailable");
    } 
    else if (contentItem.getStartDate() != null && contentItem.getStartDate().after(now))
    {
      availability = bundle.getString("content.status.item.notavailable.futurestartdate", new String[] { LocaleManagerFactory
          .getInstance().getLocale()
          .formatDateTime(contentItem.getStartDate().getTime(), BbLocale.Date.MEDIUM, BbLocale.Time.SHORT) });
    } 
    else if (contentItem.getEndDate() != null && contentItem.getEndDate().before(now))
    {
      availability = bundle.getString("content.status.item.notavailable.pastenddate", new String[] { LocaleManagerFactory
          .getInstance().getLocale()
          .formatDateTime(contentItem.getEndDate().getTime(), BbLocale.Date.MEDIUM, BbLocale.Time.SHORT) });
    }
    if(StringUtil.isEmpty(availability))
    {
      return "";
    }
    return availability;
  }
  
  /**
   * Flag labels are joined with a comma and space, for example the adaptive release and review
   * labels as one line.
   */
  private static String renderEnabledFlags(Context ctx, Content contentItem, List<Id> contentIdsWithRules)
  {
    List<String> flags = getEnabledFlags(ctx, contentItem, contentIdsWithRules);
    if(flags.isEmpty())
    {
      return "";
    }
    return StringUtil.join(flags, ", ");
  }
  
  /**
   * The adaptive-release label needs both the course application to be enabled and the item's id
   * in contentIdsWithRules, which must not be null. Review and tracking labels come from the
   * item's own flags. The order of the result is fixed: rules, review, tracking.
   */
  private static List<String> getEnabledFlags(Context ctx, Content contentItem, List<Id> contentIdsWithRules)
  {
    List<String> flags = new ArrayList<String>();
    String application = CourseNavigationApplicationType.ADAPTIVE_RELEASE.getApplicationString();
    boolean bRulesEnabled = NavigationApplicationUtil.isCourseAppEnabled(application, ctx.getCourseId());
    if (bRulesEnabled && contentIdsWithRules.contains(contentItem.getId()))
    {
      flags.add(LocalizationUtil.getBundleString("avlrule", "adaptiverelease.label"));
    }
    if (contentItem.getIsReviewable())
    {
      flags.add(LocalizationUtil.getBundleString("avlrule", "reviewstatus.review.label"));

    }
    if (contentItem.getIsTracked())
    {
      flags.add(LocalizationUtil.getBundleString("statistics", "stats.content.label"));
    }
    return flags;
  }

  /**
   * Short form for list rendering: it computes link validity itself and treats the item as
   * non-individual content.
   */
  public static StringBuilder renderContentTitle(HttpServletRequest request, Context ctx, Content contentItem, boolean isControlPanel) throws Exception 
  {
    boolean hasValidLink = validateLink(contentItem) == LinkProblem.NONE;    
    return renderContentTitle(request, ctx, contentItem, isControlPanel, false, hasValidLink);
  }
  
  /**
   * Returns only an href value, not a full anchor. For URL items that do not launch in a new
   * window, the value is the raw URL followed by a closing quote and
   * onClick="this.href='wrapper';". It therefore closes the href attribute itself, and callers
   * must put it inside a double-quoted href. The branches are tried in order; if none applies, for
   * example an invalid link, the builder is empty. It can also set the launch-in-new-window flag
   * on contentItem from a link's target.
   */
  public static StringBuilder renderContentTitle(HttpServletRequest request, Context ctx, Content contentItem,
      boolean isControlPanel, boolean isIndividualContent, boolean hasValidLink) throws Exception
  {
    ContentHandlerWrapper contentHandlerWrapper = ContentHandlerWrapper.getInstance(ctx.getCourse(), ctx.getGroup());

    StringBuilder sbOut = new StringBuilder();
    String strArea = request.getParameter("area");
    String strTabId = request.getParameter("tab_id");
    // Tab parameters are only built when both area and tab_id are present. Both are URL-encoded
    // here, and only folder items in the view-url branches append them.
    String strHrefTabParams = (RequestUtil.isNotNull(strArea) && RequestUtil.isNotNull(strTabId))? "&area="+ URLUTF8Encoder.encode(strArea) + "&tab_id=" + URLUTF8Encoder.encode(strTabId) : "";
    
    //Checking for link only for content items and not folders.

    Content linkContent=getLinkContent(contentItem);      
      
    // In icon-only view mode, regular non-folder items that have a body link to the individual
    // content display page with mode=reset instead of their handler's view URL. linkContent,
    // computed just above, is non-null only for non-folder course links.
    if (!isIndividualContent && DisplayModeUtil.isContentViewModeIconOnly()
             && !contentItem.getIsFolder() && contentItem.getRenderType()==Content.RenderType.REGULAR
             && contentItem.getBody()!=null)
    {
      String displayAction = "/webapps/blackboard/execute/displayIndividualContent?course_id="+contentItem.getCourseId().getExternalString()+
                                        "&content_id="+contentItem.getId().toExternalString()+"&mode=reset";
      sbOut.append(displayAction);
    }
    
      else if(contentItem.getRenderType() == Content.RenderType.URL && !contentItem.getIsFolder())
      {
       // When the item launches in a new window, the raw URL is the whole href. Otherwise the href
       // still holds the raw URL, and an onClick swaps in the content wrapper page when the link
       // is clicked.
       String extLinkUrl = contentItem.getUrl();
        if(!contentItem.getLaunchInNewWindow())
        {
         extLinkUrl = "/webapps/blackboard/content/contentWrapper.jsp?" + "content_id=" + contentItem.getId().getExternalString()
                     + "&displayName=" + URLUTF8Encoder.encode(contentItem.getTitle())
                     + "&course_id=" + ctx.getCourse().getId().getExternalString()
                     + "&navItem=content" 
                     + "&href=" + URLUTF8Encoder.encode(contentItem.getUrl(), URLUTF8Encoder.Option.ALTERNATE_SPACE);
         
         // Only the wrapper URL goes through UrlParameterLock.secureUrlParameters; the raw URL
         // placed before it is left as stored.
         extLinkUrl = UrlParameterLock.getInstance().secureUrlParameters(extLinkUrl);
         extLinkUrl = contentItem.getUrl() + "\" onClick=\"this.href='" + extLinkUrl +"';";
      
        }

        sbOut.append(extLinkUrl);
      
        if (contentItem.getIsFolder()) sbOut.append(strHrefTabParams);
      
      }
      else if(getLinkDisplaysDirectly(linkContent))  //Handle Course Link while rendering Link Titles.
      {  
         // A course link whose final target is a URL item is handled like a URL item, using the
         // target's URL, title and launch setting. content_id stays the link item's own id.
         String extLinkUrl = linkContent.getUrl();
         if(!linkContent.getLaunchInNewWindow())
        {
          extLinkUrl = "/webapps/blackboard/content/contentWrapper.jsp?" + "content_id=" + contentItem.getId().getExternalString()
                   + "&displayName=" + URLUTF8Encoder.encode(linkContent.getTitle())
                   + "&course_id=" + ctx.getCourse().getId().getExternalString()
                   + "&navItem=content" 
                   + "&href=" + URLUTF8Encoder.encode(linkContent.getUrl(), URLUTF8Encoder.Option.ALTERNATE_SPACE);

          extLinkUrl = UrlParameterLock.getInstance().secureUrlParameters(extLinkUrl);
          extLinkUrl = linkContent.getUrl() + "\" onClick=\"this.href='" + extLinkUrl +"';";
        }
        // Copies the target's launch setting onto the link item, so callers that read
        // getLaunchInNewWindow when writing the anchor follow the target. This changes the passed
        // Content.
        contentItem.setLaunchInNewWindow(linkContent.getLaunchInNewWindow());
        sbOut.append(extLinkUrl);
      }
       
      else if(isControlPanel && contentHandlerWrapper.getCpViewUrl(contentItem) != null && hasValidLink)
      {
        String href = contentHandlerWrapper.getCpViewUrl(contentItem);
        ContentHandler ch = contentHandlerWrapper.getContentHandler(contentItem);
        // The href is wrapped if the handler needs the wrapper page or the course-link target
        // does. linkContent is null for items that are not course links.
        if(shouldWrapContentHref(ch, contentItem) || ContentWrapperHelper.contentNeedsWrapping(linkContent))
        {
          href = wrapContentHref(contentItem, ctx.getCourse(), href);
        }
        
        sbOut.append(href);
        if (contentItem.getIsFolder()) 
        {
          sbOut.append(strHrefTabParams);
        }
        else if( null!= linkContent )
        {
          // For non-folder course links, the target's launch setting is copied onto the item here
          // as well.
          contentItem.setLaunchInNewWindow(linkContent.getLaunchInNewWindow());
        }
      }
      else if(!isControlPanel && contentHandlerWrapper.getViewUrl(contentItem) != null && hasValidLink)
      {
        String href = contentHandlerWrapper.getViewUrl(contentItem);
        ContentHandler ch = contentHandlerWrapper.getContentHandler(contentItem);
        if (shouldWrapContentHref(ch, contentItem) || ContentWrapperHelper.contentNeedsWrapping(linkContent))
      {
          sbOut.append(wrapContentHref(contentItem, ctx.getCourse(), href));
        
        }
        else
        {
          sbOut.append(href);
        }

        if (contentItem.getIsFolder()) 
        {
          sbOut.append(strHrefTabParams);
        }
      }
    return sbOut;
  }
  
  /**
   * Determines whether or not the content HREF should be wrapped in the content wrapper page.
   * 
   * @param ch
   * @param contentItem
   * @return true if the content HREF should be wrapped
   */
  private static boolean shouldWrapContentHref(ContentHandler ch, Content contentItem)
  {

    // Only items that open in the same window can need wrapping. The handler must not be null,
    // because it is dereferenced on this path.
    if (!contentItem.getLaunchInNewWindow())
    {
      Id pluginId = ch.getPlugInId();
      if (pluginId != null && pluginId.isSet())
      {
        PlugIn plugin = PlugInManagerFactory.getInstance().getPlugIn(pluginId);
        // A plugin-owned handler is decided only by its plugin's legacy UI flag, so the LTI test
        // below never applies to it.
        return plugin.isLegacyUi();
      }
      // Non-plugin handlers are wrapped when they are the Basic LTI handler or carry a valid LTI
      // placement id.
      if (ContentHandlerInfo.BasicLTI.getHandle().equals(ch.getHandle()) ||  
          Id.isValid(ch.getBasicLTIPlacementId()))
      {
        return true;
      }

    }
    return false;
  }
  
  /**
   * course must not be null; its id and the item go to ContentWrapperHelper, which builds the
   * wrapped link around href.
   */
  private static String wrapContentHref(Content content, Course course, String href)
  {
    return ContentWrapperHelper.getContentWrapperLink(course.getId(), content, href);
  }
  
  /**
   * Only three handler families are checked: content files, chat or virtual classroom, and Basic
   * LTI. Every other handler returns NONE. getContentHandler must not return null, because equals
   * is called on it. Lookup failures map to a problem value instead of propagating.
   */
  public static LinkProblem validateLink(Content contentItem)
  {
    
    LinkProblem cIsValid = LinkProblem.NONE;
    if (contentItem.getContentHandler().equals(ContentHandlerInfo.ContentFile.getHandle()))
    {
      try
      {
        List<ContentFile> cFileList = ContentFileDbLoader.Default.getInstance().loadByContentId(contentItem.getId());
        
        // If cFileList is null or empty, then we will treat it as invalid
        if (cFileList == null || cFileList.isEmpty())
        {
          cIsValid =  LinkProblem.MISSING_FILE;
        }
        else
        {
          // Only the first file row is checked. Content-system files must also pass
          // verifyAttachedCSFile; files with other storage types pass as soon as a row exists.
          ContentFile contentFile = cFileList.get(0);
          if ( (contentFile.getStorageType() == AbstractContentFile.StorageType.CS) && (!CourseContentManagerFactory.getInstance()
              .verifyAttachedCSFile(contentFile)) ) 
          {
            cIsValid = LinkProblem.MISSING_FILE;
          } 
        }
      } catch (PersistenceException pe)
      {
        // something went wrong - we should treat this as being an invalid file
        cIsValid = LinkProblem.MISSING_FILE;
      }
    }
    else if (contentItem.getContentHandler().equals(ContentHandlerInfo.Chat.getHandle()) || contentItem.getContentHandler().equals(ContentHandlerInfo.VirtualClassroom.getHandle()))
    {
      try
      {
        // Availability is checked for the current course user from the context, not from anything
        // stored on the item.
        boolean isToolAvailable = CourseToolUtil.isToolAvailableForCurrentCourseUser(CourseNavigationApplicationType.COLLAB.getApplicationString());
        if (!isToolAvailable)
          cIsValid = LinkProblem.TOOL_DISABLED;
      } catch (PersistenceException pe)
      {
        // something went wrong - we should treat the tool as disabled
        cIsValid = LinkProblem.TOOL_DISABLED;
      }
    }
    else if (contentItem.getContentHandler().equals(ContentHandlerInfo.BasicLTI.getHandle()))
    {
      // This branch catches every exception, while the file and tool branches catch only
      // PersistenceException; a runtime failure there still propagates.
      try {
        if (!isLinkLaunchable(contentItem)) {
          cIsValid = LinkProblem.INVALID_LTI_LINK;
        }
      } catch (Exception e) {
        cIsValid = LinkProblem.INVALID_LTI_LINK;
      }
    }
    return cIsValid;
  }
  
  private static boolean isLinkLaunchable(Content content) {
    return BasicLTIContentManagerFactory.getInstance().isLaunchable(content.getId(), content.getUrlHost());
  }

  /**
   * Pipeline: pick or resolve the body text, let WysiwygText build the display text, convert EMBED
   * tags, escape leading whitespace for text types, wrap external links when the handler allows
   * it, add content-system artifact and metadata text, optionally replace invalid markup with an
   * error, and finally add the contextual menu. checkValidation is the caller's control-panel
   * flag.
   */
  public static String renderMainDataBlock(HttpServletRequest request, HttpServletResponse response, Context ctx, Content contentItem,
      boolean checkValidation) throws Exception 
  {
    FormattedText ftTextAtXAtResolved;
    Course course = ctx.getCourse();

    FileLocation fileLocation = new ContentFileLocation(contentItem, ctx, request);

    String contentHandler = contentItem.getContentHandler();
    
    // Package-style handlers (IMS, NLN, SCORM and the Rustici SCORM player) show their body only
    // when the plugin manager has the handler and reports it available. Otherwise a localized
    // non-plugin message replaces the body.
    if (ContentHandlerInfo.IMS.getHandle().equals(contentHandler) ||
        ContentHandlerInfo.NLN.getHandle().equals(contentHandler) ||
        ContentHandlerInfo.Scorm.getHandle().equals(contentHandler) ||
        ContentHandlerInfo.RusticiScorm.getHandle().equals(contentHandler))
    {
      PlugInManager pm = PlugInManagerFactory.getInstance();
      ContentHandler ch = pm.getContentHandler(contentHandler);
      
      //If these items are not available show non plug-in message.
      if((ch != null)&& ch.isAvailable())
      {
        String strBody = contentItem.getBody().getText();
        
        String clicktolaunch = contentItem.getExtendedData().getValue("Key_clicktolaunch");

        if (StringUtil.notEmpty(clicktolaunch))
        {
          // The launch text is joined with a br only when the body has text. For example, Intro
          // plus Click becomes Intro<br>Click, while an empty body gives just Click.
          strBody += (StringUtil.isEmpty(strBody) ? "" : BR_STR) + clicktolaunch;
        }
        ftTextAtXAtResolved = new FormattedText(Resolver.getDefaultResolver(contentItem).resolve(strBody), contentItem.getBody().getType());
      }
      else
      {
        //No plug-in available message.
        BbResourceBundle contentBundle = getContentBundle();
        ftTextAtXAtResolved = new FormattedText(contentBundle.getString("content.plugins.contentplayer.non"), contentItem.getBody().getType());
      }
    } 
  else
  {
      // directly grab the content body.
      String bodyText = contentItem.getBody().getText();
      // Make direct download links of audio and video content open in a new window.
      if(ContentHandlerInfo.Audio.getHandle().equals(contentHandler) ||
          ContentHandlerInfo.Video.getHandle().equals(contentHandler))
      {
        // replaceFirst changes only the first anchor, and only when href directly follows the a
        // tag's whitespace. For example, <a href="f.mp4"> becomes <a target="_blank"
        // href="f.mp4">.
        Matcher aMatcher = DIRECT_DOWNLOAD_LEGACY_PATTERN.matcher(bodyText);
        bodyText=aMatcher.replaceFirst("<a target=\"_blank\" ");
      }
    
      ftTextAtXAtResolved = new FormattedText(Resolver.getDefaultResolver(contentItem).resolve(bodyText),
          contentItem.getBody().getType());
    }

    // fileLocation lets WysiwygText locate files referenced by the item. Its hasErrors result is
    // read near the end, after all other changes to the text.
    WysiwygText wt = new WysiwygText(ftTextAtXAtResolved, fileLocation, request, false);
    wt.setParentId(contentItem.getId());
    
    // SafeAssign items never have their body replaced by the invalid-markup receipt.
    checkValidation = checkValidation && !ContentHandlerInfo.SafeAssign.getHandle().equals(contentHandler);
    
    FormattedText ftDisplayText = wt.getDisplayFormattedText();
    
    String ftDisplayTextAsString = ftDisplayText.getText();
    
    String replacedFtDisplayTextAsString = replaceMultipleEmbedWithVideoOrAudioTag(ftDisplayTextAsString);
    
    if (!ftDisplayTextAsString.equalsIgnoreCase(replacedFtDisplayTextAsString)) {
      // skip html validation once EMBED tags have been changed to audio/video tags
      checkValidation = false;
      ftDisplayTextAsString = replacedFtDisplayTextAsString;
    }
    
   if (StringUtil.notEmpty(ftDisplayTextAsString)) {
      
      // Only smart text and plain text get whitespace escaping; HTML bodies keep their spacing. In
      // plain text, two spaces at the start become two &nbsp; units, and a tab after a br becomes
      // one &nbsp; unit.
      if(ftDisplayText.getType().equals(FormattedText.Type.SMART_TEXT) || ftDisplayText.getType().equals(FormattedText.Type.PLAIN_TEXT))
      {
        // keep the indentation of lines by turning their leading spaces and tabs into non-breaking spaces
        if (ftDisplayText.getType().equals(FormattedText.Type.SMART_TEXT)) {
          ftDisplayTextAsString = escapeLeadingSpaces(ftDisplayTextAsString, LEADING_SPACES_VTBE_PATTERN, VTBE_GENERATED_STR);
        } else {
          ftDisplayTextAsString = escapeLeadingSpaces(ftDisplayTextAsString, LEADING_SPACES_PATTERN, "");
        }

        ftDisplayTextAsString = escapeLeadingSpaces(ftDisplayTextAsString, LEADING_SPACES_BR_PATTERN, BR_STR);
      }
    
      // Links are wrapped by default, including items whose handler is unknown or has no plugin. A
      // plugin-owned handler stops wrapping only when its plugin is not legacy UI and its handle
      // is not one of the three mashup handles. An unknown plugin id keeps the default.
      boolean wrap = true;
      PlugInManager pm = PlugInManagerFactory.getInstance();
      ContentHandler ch = pm.getContentHandler(contentHandler);
      Id pluginId = ch == null ? null : ch.getPlugInId();
      if (pluginId != null && pluginId.isSet())
      {
        PlugIn plugin = pm.getPlugIn(pluginId);
        
        if (plugin != null)
        {
          wrap = plugin.isLegacyUi() || 
                 plugin.getHandle().equals("mashups-flickr") || 
                 plugin.getHandle().equals("mashups-youtube") || 
                 plugin.getHandle().equals("mashups-slideshare");
        }
      }

      if (wrap)
      {
        String displayName = getContentBundle().getString("content.common.linkedfile");

        // %s placeholders take the item's external id and the encoded linked-file label. course_id
        // and tab_group are only added when the context has a course, and community courses use
        // the community tab group.
        String baseContentWrapperUrl =
            "/webapps/blackboard/content/contentWrapper.jsp?content_id=%s&displayName=%s&navItem=content&attachment=true";
        baseContentWrapperUrl = String.format(baseContentWrapperUrl,
            contentItem.getId().getExternalString(), URLUTF8Encoder.encode(displayName));

        if (course != null) {

          String tabGroup = (course.getServiceLevelType() == Course.ServiceLevel.COMMUNITY) ?
              Tab.TabType.community.getExtRef() : Tab.TabType.courses.getExtRef();

          baseContentWrapperUrl = UrlUtil.addParameterToUrl(baseContentWrapperUrl, "course_id",
              course.getId().getExternalString(), false);
          baseContentWrapperUrl = UrlUtil.addParameterToUrl(baseContentWrapperUrl,
              TabPortalRequestContext.PortalUrlQueryKey.tab_group.name(), tabGroup, false);

        }

        // href= goes last so wrapLinks can append each encoded external URL directly. Anchors
        // already pointing at contentWrapper.jsp are skipped, and request.getServerName lets local
        // URLs stay as they are.
        baseContentWrapperUrl = baseContentWrapperUrl + "&href=";

        //Loop through the html which renders, and avoid rewrite of localFileUrls/AbosluteURl pointing to a course.
        ftDisplayTextAsString = wrapLinks(ftDisplayTextAsString, "/webapps/blackboard/content/contentWrapper.jsp", baseContentWrapperUrl, null,
            request.getServerName());
      }
      
    }
    // Now render the metadata attributes values for this learning object content.
    if (LicenseComponent.ENTERPRISE_CONTENT_SYSTEM.isAvailable())
    {
      // The artifact text replaces the display string, and metadata attribute text is then built
      // from that result. On any exception, a warning is logged and the string keeps whatever
      // value it last received.
      try
      {
        //Check if the content is an artifact, in which case pull the LearningObject body instead.
        ftDisplayTextAsString = ContentSystemServiceExFactory.getInstance().getArtifactDocumentManager().getArtifactTextForLearningObject(ftDisplayTextAsString, true);
        //If its just a learning object and not an artifact, or any link to an assignment, content etc, then just pull the Metadata Attribute:Values.
        MetadataManager mDataMgr = ContentSystemServiceExFactory.getInstance().getMetadataManager();        
        ftDisplayTextAsString = mDataMgr.getMetadataAttributesContent(ftDisplayTextAsString);
      }
      catch (Exception e)
      {
        LogServiceFactory.getInstance().logWarning("Failed in loading metadata artifact content:", e);
      }        
    }    
    // Runs after the metadata step, so invalid markup discards the whole body, metadata included,
    // in favor of the localized error receipt.
    if (checkValidation && wt.hasErrors())
    {
        ftDisplayTextAsString = "<div class=\"receipt bad\">"
            + LocalizationUtil.getBundleString("wysiwyg", "wysiwyg.preview.invalid.html.markup") + "</div>";
    }
    
    //Generate contextual menu for cdnUrls and XythosUrl rendered.
    if(StringUtil.notEmpty(ftDisplayTextAsString) && null!= response)
    {
    	// Skipped when response is null, so callers without a response get the HTML without the
    	// menu.
    	ftDisplayTextAsString = generateContentContextualMenu(request, response, ftDisplayTextAsString, contentItem.getId().toExternalString());
    }

    return ftDisplayTextAsString;
  }
  
  /**
   * Each match, whether prefix plus whitespace or whitespace only, is replaced by extraReplacement
   * followed by the escaped run; extraReplacement restores the prefix the pattern consumed. The
   * string goes to appendReplacement unquoted, so it must not contain $ or a backslash. The three
   * values passed in this class contain neither. Empty or null input is returned unchanged.
   */
  private static String escapeLeadingSpaces(String inputText, Pattern p, String extraReplacement) {
    String spacesStr = "";
    String leadingEscapedStr = "";
    
    if (StringUtil.isEmpty(inputText)) 
      return inputText;
    
    StringBuffer sb = new StringBuffer();
    Matcher leadingSpacesMatcher = p.matcher(inputText);
    
    while (leadingSpacesMatcher.find()) {
      spacesStr = leadingSpacesMatcher.group(1);
      leadingEscapedStr = getLeadingEscapedStr(spacesStr);
      leadingSpacesMatcher.appendReplacement(sb, extraReplacement + leadingEscapedStr);
    }
    leadingSpacesMatcher.appendTail(sb);
    return sb.toString();
  }
  
  /**
   * Each space or tab becomes an &nbsp; and a normal space, so a tab counts as one space. For
   * example, a space then a tab gives two such units. Alternating them keeps the browser from
   * collapsing the run while still allowing line breaks.
   */
  private static String getLeadingEscapedStr(String spacesStr) {
    StringBuilder leadingEscapedStr = new StringBuilder();
    
    for (int i=0; i<spacesStr.length(); i++) {
      char theChar = spacesStr.charAt(i);
      
      if (theChar == ' '  || (int) theChar ==  (int) '\t') {
        leadingEscapedStr.append("&nbsp; "); // deliberate space added
      } else {
        break;
      }
    }
    return leadingEscapedStr.toString();
  }
  
  /**
   * Replace all occurrences of links in the input string with wrapped links
   * 
   * @param htmlText  Original text with links
   * @param wrapperPrefix  any URL that starts with this should not be re-wrapped
   * @param baseWrapperUrl  Start of URL to create the wrapper link
   * @param baseOuterWrapperUrl  Start of URL to create outer wrapper link.  Original URL is the inner wrapper.
   * @param server  server name used to tell local URLs apart
   * @return the text with its links wrapped
   */
  protected static String wrapLinks(String htmlText, String wrapperPrefix, String baseWrapperUrl, String baseOuterWrapperUrl, String server) {

    StringBuffer result = new StringBuffer();

    // wrapperPrefix is quoted, so dots and question marks in it are matched literally.
    Pattern prefixPattern = Pattern.compile("href=\\s?['\"]" + Pattern.quote(wrapperPrefix), Pattern.CASE_INSENSITIVE);

    Matcher linkMatcher = LINK_PATTERN.matcher(htmlText);
    while (linkMatcher.find()) {
      String link = linkMatcher.group(0);
      String resultLink = link;

      Matcher targetMatcher = EXTERNAL_PATTERN.matcher(link);
      Matcher wrappedAlreadyMatcher = prefixPattern.matcher(link);

      // An anchor is rewritten only when it neither opens elsewhere nor already points at the
      // wrapper; otherwise the original text is copied through.
      if (!targetMatcher.find() && !wrappedAlreadyMatcher.find()) {

        StringBuffer newLink = new StringBuffer();
        String wrappedUrl = null;

        Matcher onClickMatcher = ON_CLICK_PATTERN.matcher(link);
        boolean hasOnClick = onClickMatcher.find();

        String urlString = "";
        Matcher hrefMatcher = HREF_PATTERN.matcher(link);
        if (hrefMatcher.find()) {
          urlString = hrefMatcher.group(1);
        } else {
          hrefMatcher = HREF_PATTERN_1.matcher(link);
          if (hrefMatcher.find()) {
            urlString = hrefMatcher.group(1);
          }
        }

        // Wrapping skips empty hrefs, javascript: URLs, fragment links starting with #, mailto:
        // links and URLs that UrlUtil.isLocal says belong to server. An outer wrapper, when given,
        // wraps the already wrapped URL once more, encoding it again.
        if (StringUtil.notEmpty(urlString) && !urlString.contains("javascript:") && !urlString.startsWith("#") && !urlString.toLowerCase().startsWith("mailto:") && !UrlUtil.isLocal(server, urlString)) {
          wrappedUrl = baseWrapperUrl + UrlUtil.encodeUrl(urlString);
          if (StringUtil.notEmpty(baseOuterWrapperUrl)) {
            wrappedUrl = baseOuterWrapperUrl + UrlUtil.encodeUrl(wrappedUrl);
          }

          // When the anchor already has an onclick, the href value itself is replaced by the
          // wrapped URL, and appendTail below copies the rest of the anchor.
          if (hasOnClick) {
            hrefMatcher.appendReplacement(newLink, Matcher.quoteReplacement(wrappedUrl));
          }

        }

        // Add the onclick if necessary
        if (!hasOnClick && StringUtil.notEmpty(wrappedUrl)) {
          // <a onclick="this.href='wrappedUrl'; "
          String onClick = String.format("<a onclick=\"this.href='%s';\" ", wrappedUrl);
          // Without an onclick, the href keeps the original URL and an onclick that swaps in the
          // wrapped URL at click time is put into the opening tag. When nothing was wrapped,
          // appendTail with no earlier replacement copies the anchor unchanged.
          newLink.append(link.replaceFirst("<[Aa]\\s", onClick));
        } else {
          hrefMatcher.appendTail(newLink);
        }

        resultLink = newLink.toString();
      }
      // quoteReplacement is needed because link text can contain $ or backslashes, which
      // appendReplacement would otherwise read as group references.
      linkMatcher.appendReplacement(result, Matcher.quoteReplacement(resultLink));
    }
    linkMatcher.appendTail(result);

    return result.toString();
  }

  /**
   * Adds a localized label item in front of the attachment items. The result is an empty string
   * when the item has no attachments.
   */
  public static String renderAttachedContent(HttpServletRequest request, HttpServletResponse response, Context ctx, Content contentItem)
      throws Exception 
  {
    String attachedFiles = renderAttachedContentInternal(request, response, ctx, contentItem);
    if(StringUtil.isEmpty(attachedFiles))
    {
      return "";
    }
    
    String strAttachedFiles = getContentBundle().getString("content.common.attachedfiles");

    StringBuilder sbOut = new StringBuilder();
    
    sbOut.append("<ul class=\"attachments clearfix\"><li class=\"label\">" + strAttachedFiles + "</li>");
    sbOut.append(attachedFiles);
    sbOut.append("</ul>");
    
    return sbOut.toString();
  }
  
  /**
   * Files are sorted with a GenericFieldComparator over getName before rendering. Three actions
   * produce output: LINK, PACKAGE, and EMBED for content-system files with metadata; other actions
   * add nothing.
   */
  private static String renderAttachedContentInternal(HttpServletRequest request, HttpServletResponse response, Context ctx, Content contentItem)
      throws Exception 
  {
    List<ContentFile> contentFiles = ContentFileDbLoader.Default.getInstance().loadByContentId(contentItem.getId(), null, true, false);

    if (contentFiles.isEmpty()) {
        return "";
    }
    
    GenericFieldComparator<ContentFile> compLinkTitle = new GenericFieldComparator<ContentFile>(true, "getName",
            ContentFile.class);
    
    Collections.sort(contentFiles, compLinkTitle);

    String attachedFileImage="<img src=\"" + CdnUtil.getCdnURL("/images/ci/ng/cal_year_event.gif") + "\" alt=\"" + BundleUtil.getMessage("common", "common.file") + "\" />";
    StringBuilder sbContent = new StringBuilder();
    for (ContentFile cf : contentFiles) {
       // Link names are escaped in place on the loaded ContentFile objects before any of them is
       // written into HTML.
       cf.setLinkName(XSSUtil.escapeUntrusted(cf.getLinkName()));
      
      String strURLToFile = "";
      
      if (cf.getAction() == ContentFile.Action.LINK) {
        if (cf.getStorageType() == AbstractContentFile.StorageType.CS) {
          
            if (CourseContentManagerFactory.getInstance()
              .verifyAttachedCSFile(cf)) {
            
            // The content-system file starts as a WebDAV URI but becomes the content-file URL when
            // the item opens in the same window. The parent id token is then inserted into
            // whichever URL was chosen. The anchor always carries target _blank.
            strURLToFile = getCSAttachmentUri(cf);
            
            if(!contentItem.getLaunchInNewWindow())
            {
              strURLToFile = UrlUtil.getContentFileUrl(request, contentItem, cf);
            }
            strURLToFile = ResourceUtil.insertParentIdToken(strURLToFile, contentItem.getId());
            
            sbContent.append("<li><a href=\"" + strURLToFile + "\" target=\"_blank\">"+ attachedFileImage+ "&nbsp;" + cf.getLinkName() + "</a>");

            //  ==========================================================
            //  Content System File Actions
            //    -  File Size 
            //    -  File Metadata
            //  ==========================================================
            //  Size
            //    -  server side
            long csFileSize = ContentSystemServiceExFactory.getInstance().getDocumentManagerEx()
                .getDocumentWithAdminContext(cf.getName()).getFileSize();
            //    -  client side (heavy lifting on client side)
            String dirAttrib = LocalizationUtil.getDirAttribute();
            sbContent.append(" (<span id=\"" + cf.getName() + "_fileSize\"" + dirAttrib + ">" + UnitUtil.toUnitbytes(csFileSize) + "</span>) ");
          
            //   Metadata
            MetadataManager mDataMgr = ContentSystemServiceExFactory.getInstance().getMetadataManager();
            sbContent.append(mDataMgr.displayMetadata(cf.getId(), cf.getName(), MetadataManager.ContentArea.COURSECONTENT) + "</li>");
          }

          else {
            
            // A content-system file that fails verification is listed as plain text with a
            // broken-file icon and the invalid-file message, without a link.
            String brokenFileImage="<img src=\"" + CdnUtil.getCdnURL("/images/ci/ng/unsaved_changes.gif") + "\" alt=\"" + BundleUtil.getMessage("common", "common.file.broken.file.link") + "\" />";
            sbContent.append("<li class=\"brokenFileLink\">" + brokenFileImage + "&nbsp;" + cf.getLinkName() + BundleUtil.getMessage("common", "common.file.invalid.file") + "</li>");
          }
        } 
    
        else {
          // Local files use the course web root plus the file name, escaped for the request,
          // unless the item opens in the same window. ctx.getCourse must not be null here.
          String directFileUrl = getNonCSAttachmentUri(request, cf, ctx.getCourse().getCourseId());
          if(!contentItem.getLaunchInNewWindow())
          {
            directFileUrl = UrlUtil.getContentFileUrl(request, contentItem, cf);
          }
          sbContent.append("<li><a href=\"" + directFileUrl + "\" target=\"_blank\">"
                  + attachedFileImage + "&nbsp;" + cf.getLinkName() + "</a>");

          //Size
          sbContent.append(" (" + UnitUtil.toUnitbytes(cf.getSize()) + ") </li>");
        }
      } 

      else if (cf.getAction() == ContentFile.Action.PACKAGE) {
        
        // Only the exact registry value Y makes a package open in a new tab. The URL is the
        // content web root, then the package directory found on disk, then a slash and the
        // entry_point registry value.
        String strLunachFromRegistry = cf.getRegistry().getValue("launchinnewwindow");
        String strLaunchInNewWindow = "";
        if (strLunachFromRegistry != null && strLunachFromRegistry.equals("Y"))
          strLaunchInNewWindow = "target='_blank'";
        
        CourseContentFileManager cMgr = (CourseContentFileManager) FileSystemServiceFactory.getInstance().getFileManager(
            Content.DATA_TYPE);
        File contentDir = cMgr.getRootDirectory(ctx.getCourse(), contentItem.getId());

        String strFileName = ContentFileHelper.findPackageDirName(contentDir, cf);

        String webRootDir = cMgr.getWebRootDirectory(ctx.getCourse(), contentItem.getId());
        strURLToFile = webRootDir + strFileName + "/" + cf.getRegistry().getValue("entry_point");
        strURLToFile = UrlUtil.escapeContentFileUrl(request, strURLToFile);
        
        sbContent.append("<li><A " + strLaunchInNewWindow + " HREF=\"" + strURLToFile + "\">" + attachedFileImage + "&nbsp;" + cf.getLinkName() + "</A>");
        //Size
        sbContent.append(" (" + getContentBundle().getString("content.common.packagefile") +") </li>");
      }
      else if (cf.getAction() == ContentFile.Action.EMBED && cf.getStorageType() == AbstractContentFile.StorageType.CS && 
          CourseContentManagerFactory.getInstance().verifyAttachedCSFile(cf))
      {
        // Embedded content-system files appear only when they have metadata to show, and they
        // appear without a link.
        MetadataManager mDataMgr = ContentSystemServiceExFactory.getInstance().getMetadataManager();
        String metadata = mDataMgr.displayMetadata(cf.getId(), cf.getName(), MetadataManager.ContentArea.COURSECONTENT);
        if (StringUtil.notEmpty(metadata))
        {
          sbContent.append("<li>" + attachedFileImage + "&nbsp;" + cf.getLinkName());
          sbContent.append(" (" + UnitUtil.toUnitbytes(cf.getSize()) + ") ");
          sbContent.append(metadata).append("</li>");
        }
      }
    }
    
    String attachmentsStr = sbContent.toString();
    if(StringUtil.notEmpty(attachmentsStr))
    {
      // The contextual menu pass runs over the assembled list items, not the surrounding ul.
      attachmentsStr = generateContentContextualMenu(request, response, attachmentsStr, contentItem.getId().toExternalString());
    }
    return attachmentsStr;
  }
  
  /**
   * Chooses the URI form by storage type. Unlike renderAttachedContentInternal, it does not switch
   * to the content-file URL or insert the parent id token.
   */
  public static String getAttachmentUri(ContentFile contentFile, HttpServletRequest request, String courseId)
  {
    if (contentFile.getStorageType() == AbstractContentFile.StorageType.CS) {
      return getCSAttachmentUri(contentFile);
    }
    
    return getNonCSAttachmentUri(request, contentFile, courseId);
  }
  
  /**
   * Joins the course web root for the file's content id with the stored file name, then escapes
   * the result for the request.
   */
  private static String getNonCSAttachmentUri(HttpServletRequest request, ContentFile contentFile, String courseId)
  {
    FileSystemService fss = FileSystemServiceFactory.getInstance();
    CourseContentFileManager cMgr = (CourseContentFileManager) fss.getFileManager(Content.DATA_TYPE);
    String strURLToFile = cMgr.getWebRootDirectory(courseId, contentFile.getContentId())
        + contentFile.getName();
    return UrlUtil.escapeContentFileUrl(request, strURLToFile);
  }
  
  // Content System
  private static String getCSAttachmentUri (ContentFile contentFile)
  {
    String strURLToFile = "";
    
    // check to see if we have the document manager token in the name.
    if ( contentFile.getName().contains(":"))
    {
      // Only the part after the last colon is used, without encoding; for example,
      // token:/folder/file.pdf gives /folder/file.pdf. Names without a colon are encoded with
      // encodePathSafeUrl instead.
      strURLToFile =  contentFile.getName().substring(contentFile.getName().lastIndexOf(":") + 1);
    }
    else
    {
      strURLToFile = UrlUtil.encodePathSafeUrl(contentFile.getName());
    }
    return ContentSystemServiceExFactory.getInstance().getNavigationManager().getRelativeWebDAVURI(strURLToFile);
  }
  

    
  @Deprecated
  private static String renderOfflineContent(HttpServletRequest request, Context ctx, Content contentItem) 
  {
    // Renders without the edit-mode error.
    return renderOfflineContent(request, ctx, contentItem, false);
  }
  
  //In edit mode an error message is rendered ahead of the offline content link.
  private static String renderOfflineContent(HttpServletRequest request, Context ctx, Content contentItem, boolean isEditMode) 
  {

    StringBuilder sbOut = new StringBuilder();

    // Nothing is rendered unless the item has an offline path.
    if (StringUtil.notEmpty(contentItem.getOfflinePath())) 
    {
      if (isEditMode)
      {
        sbOut.append("<div class=\"receipt bad\">" + getContentBundle().getString("error.invalidLink") + "</div>");
      }
      HttpUserAgent userAgent = HttpUserAgent.getInstance(request);
      
      String strOfflineDrive;
      if(HttpUserAgent.OS.Windows == userAgent.getOS())
      {
        strOfflineDrive = "/" + ctx.getUser().getCDRomDrivePC() + ":";
      }
      else
      {
        strOfflineDrive = ctx.getUser().getCDRomDriveMac();
      }
      
      String strOfflinePath;
      
      if(StringUtil.isEmpty(strOfflineDrive))
      {
        // With no drive configured, the link shows an alert whose message is encoded for a
        // JavaScript string, instead of a file URL.
        strOfflinePath = "javascript:alert('" + JsResource.encode(getContentBundle().getString("content.common.nocdrom")) + "');";
      }
      else
      {
        strOfflinePath = "file://" + strOfflineDrive + contentItem.getOfflinePath();
      }

      String strAttachedFiles = getContentBundle().getString("content.common.offlinecontent");

      sbOut.append("<ul class=\"attachments clearfix\"><li class=\"label\">" + strAttachedFiles + "</li>");
      sbOut.append("<li><A HREF=\"" + strOfflinePath + "\">" + contentItem.getOfflineName() + "</A> ( "
          + getContentBundle().getString("content.common.offlinecontent") + " )</li>");
      sbOut.append("</ul>");
    }
    return sbOut.toString();
  }


  /**
   * Renders offline content, then attachments, then the body without markup validation. An
   * exception is logged, and whatever was appended before it is returned instead of being thrown.
   */
  public static String renderContentBody(HttpServletRequest request, HttpServletResponse response, Context ctx, Content contentItem) throws Exception
  {
    StringBuilder sbOut = new StringBuilder();
    try{
      sbOut.append(renderOfflineContent(request, ctx, contentItem));
      sbOut.append(renderAttachedContent(request, response, ctx, contentItem));
      sbOut.append(renderMainDataBlock(request, response, ctx, contentItem, false));
    }catch(Exception e){
      LogServiceFactory.getInstance().logError("renderContentBody: Error when rendering Content Body ", e);
    }
    return sbOut.toString();
  }  
  
  /**
   * Renders the body of a file content item.
   * 
   * @param request
   * @param response
   * @param content  Content to render
   * @param contentFile  file of the content
   * @return  HTML String
   * @throws Exception
   */
  public static String renderFileContentBody(HttpServletRequest request, HttpServletResponse response, Content content, ContentFile contentFile) throws Exception {
      
    StringBuilder html = new StringBuilder();

    // The attachment details use the current context from ContextManagerFactory, since this method
    // takes no Context parameter.
    String metadataInfo = renderAttachedContent(request, response,
        ContextManagerFactory.getInstance().getContext(), content);
    
    if (StringUtil.notEmpty(metadataInfo))
    {
      html.append("<div class=\"details\">").append(metadataInfo).append("</div>");
    }
    
    String fileName = contentFile.getLinkName();
    String srcUrl = ContentUtil.getContentFileUrl(request, content, contentFile);
    //Files that can be embedded are rendered with an embed tag.
    if(ContentUtil.isValidContentForEmbed(fileName))
    {
        //This will return the html for the embed tag.
     EmbeddedObject embObj = ContentUtil.getEmbedForFile(srcUrl,fileName);
        html.append(embObj.getHtml().toString());
        return html.toString();
    }
    
    String userAgentHeader = request.getHeader("User-Agent");
    // A missing User-Agent header counts as non-Android, so the file goes through the download
    // wrapper page.
    if (userAgentHeader == null || !userAgentHeader.contains("Android"))
    {
    	//Load the file through the download wrapper page on non-Android browsers.
    	srcUrl = "/webapps/blackboard/content/downloadWrapper.jsp?href=" + UrlUtil.encodeUrl(srcUrl);
    }

    // The iframe's onload calls page.setIframeHeightAndWidth, which the hosting page must provide.
    html.append("<iframe src='").append(srcUrl).append("' id='cleanSlate' class='cleanSlate' onload='page.setIframeHeightAndWidth();' width='100%'>").append("</iframe>");

    return html.toString();
  }
  
  /**
   * The button appears only when the item is reviewable, the context has a course membership and
   * the course's review-status application is enabled. A stored reviewed date chooses the
   * markUnreviewed button; otherwise it is markReviewed. Both JavaScript functions must exist on
   * the page and receive the item's external id.
   */
  public static String renderContentToggleReviewedLink(Content content)
  {
    BbResourceBundle avlBundle = BundleManagerFactory.getInstance().getBundle("avlrule");
    Context ctx = ContextManagerFactory.getInstance().getContext();
    CourseMembership cm = ctx.getCourseMembership();

    StringBuilder bodyContents = new StringBuilder();
    if (content.getIsReviewable() && cm != null)
    {
      String reviewStatusApplication = CourseNavigationApplicationType.REVIEW_STATUS.getApplicationString();
      boolean bReviewStatusEnabled = NavigationApplicationUtil.isCourseAppEnabled(reviewStatusApplication, ctx.getCourse()
          .getId());
      if (bReviewStatusEnabled)
      {
        String contentIdStr = content.getId().getExternalString();
        
        if (content.getContentStatus() != null && content.getContentStatus().getReviewedDate() != null)
        {
          String reviewed = avlBundle.getString("reviewstatus.status.reviewed");
          bodyContents.append("<a href=\"javascript:markUnreviewed('" + contentIdStr
              + "')\" class=\"button-5\"><img border=\"0\" src=\""
              + CdnUtil.getCdnURL("/images/ci/icons/reviewed_li.gif") + "\" alt=\"\" /> " + reviewed + "</a>");
        } else
        {
          String needsReview = avlBundle.getString("reviewstatus.status.markreviewed");
          bodyContents.append("<a href=\"javascript:markReviewed('" + contentIdStr
              + "')\" class=\"button-5\"><img border=\"0\" src=\""
              + CdnUtil.getCdnURL("/images/ci/icons/needsreview_li.gif") + "\" alt=\"\" /> " + needsReview + "</a>");
        }
      }
    }
    return bodyContents.toString();
  }
  
  /**
   * Designer-only items, modify, copy, move, remove and alignment, are built only when designer is
   * true. The extension items at the end need only renderAllyMenuItems and a non-empty attachment
   * id. The returned list keeps the order in which items are added.
   */
  public static List<ContextMenuItem> getContextMenuItems(HttpServletRequest request, Content content, String strCourseId,
      boolean isTabContent, String strArea, String strTabId, boolean renderEditHtmlOption, boolean designer,
      String xythosIdForSingleContentAttachment, boolean renderAllyMenuItems) throws Exception 
  {
    BbResourceBundle csCommonBundle = BundleManagerFactory.getInstance().getBundle("cs_content");
    List<ContextMenuItem> contextMenuItems = new ArrayList<ContextMenuItem>();
    if (designer)
    {
      BbResourceBundle commonBundle = BundleManagerFactory.getInstance().getBundle("common");
      BbResourceBundle assessmentBundle = BundleManagerFactory.getInstance().getBundle("assessment");
      ContentHandlerWrapper contentHandlerWrapper = ContentHandlerWrapper.getDefaultInstance();
      boolean canCopy = true;
      boolean canRemove = true;
      boolean canModify = true;
      boolean forceRemove = false;
      ContentHandler ch = contentHandlerWrapper.getContentHandler(content);
      // Without a handler the item cannot be copied or modified, and removal is forced so it can
      // still be deleted.
      if (ch == null)
      {
        canCopy = false;
        canModify = false;
        canRemove = false;
        forceRemove = true;
      } else
      {
        // Proxy tool states, compared ignoring case: unavailable still allows removal, inactive
        // allows nothing, and doesnotexists allows only forced removal. A null or other state
        // keeps every permission.
        String ptState = ProxyToolUtil.getInstance().getProxyToolState(ch);
        if (ptState != null)
        {
          if (ptState.equalsIgnoreCase("unavailable"))
          {
            canCopy = false;
            canModify = false;
          } else if (ptState.equalsIgnoreCase("inactive"))
          {
            canCopy = false;
            canModify = false;
            canRemove = false;
          } else if (ptState.equalsIgnoreCase("doesnotexists"))
          {
            canCopy = false;
            canModify = false;
            canRemove = false;
            forceRemove = true;
          }
        }
      }
      // Without the delete entitlement, non-tab content loses removal entirely, including forced
      // removal.
      if (!(isTabContent) && !(CourseEntitlement.DELETE_COURSE_CONTENT.isEntitled()))
      {
        canRemove = false;
        forceRemove = false;
      }
      if (!CourseEntitlement.COPY_COURSE_CONTENT.isEntitled())
      {
        canCopy = false;
      }
      String contentIdStr = content.getId().getExternalString();

      String strHrefTabParams = "";
      if (isTabContent)
      {
        // area and tab_id are appended as given, without encoding.
        strHrefTabParams = "&area=" + strArea + "&tab_id=" + strTabId;
      }
      if (canModify)
      {
        // handler is not null here, because canModify is false whenever the handler lookup failed.
        ContentHandler handler = contentHandlerWrapper.getContentHandler(content);
        String handlerType = handler.getHandle();
        // Tests and surveys get modify and options items, each behind its own assessment
        // entitlement. Tests also get item analysis when the user can modify the gradebook.
        if (handlerType.equals(ContentHandlerInfo.Test.getHandle())
            || handlerType.equals(ContentHandlerInfo.Survey.getHandle()))
        {
          String strTitleModify = null;
          String strTitleModifyOptions = null;
          if (handlerType.equals(ContentHandlerInfo.Test.getHandle()))
          {
            strTitleModify = assessmentBundle.getString("caret.label_modify.test");
            strTitleModifyOptions = assessmentBundle.getString("caret.label_options.test");

          } else if (handlerType.equals(ContentHandlerInfo.Survey.getHandle()))
          {
            strTitleModify = assessmentBundle.getString("caret.label_modify.survey");
            strTitleModifyOptions = assessmentBundle.getString("caret.label_options.survey");
          }

          if (CourseEntitlement.MODIFY_ASSESSMENT.isEntitled())
          {
            ContextMenuItem modifyTest = new ContextMenuItem();
            modifyTest.setTitle(strTitleModify);
            modifyTest
                .setUrl(contentHandlerWrapper.getModifyUrl(content) + strHrefTabParams + "&method=modifyAssessment");
            modifyTest.setId("edit_assessment");
              contextMenuItems.add(modifyTest);
      }
          if (CourseEntitlement.DEPLOY_ASSESSMENT.isEntitled())
          {
            ContextMenuItem modifyOption = new ContextMenuItem();
            modifyOption.setTitle(strTitleModifyOptions);
            modifyOption.setId("edit_options");
            modifyOption.setUrl(contentHandlerWrapper.getModifyUrl(content) + strHrefTabParams + "&method=modifyOptions");
            contextMenuItems.add(modifyOption);
          }

          if (handlerType.equals(ContentHandlerInfo.Test.getHandle())
              && SecurityUtil.userHasEntitlement("course.gradebook.MODIFY"))
          {
            ItemAnalysisService iaService = ItemAnalysisServiceFactory.getInstance();
            if (iaService.isAvailable())
            {
              //the item analysis service hands back its menu item untyped, so it is cast here
              ContextMenuItem item = (ContextMenuItem) iaService.getContextMenuItem();
              if (item != null)
              {
              // The content_id token is appended to the service's URL and resolved for this item.
              item.setUrl(Resolver.getDefaultResolver(content).resolve(
                      item.getUrl() + "&content_id=@X@content.pk_string@X@"));
              contextMenuItems.add(item);
              }
            }
          }
        } 
        else
        {
          // Wiki items get an edit-properties item when the user can create wikis, in addition to
          // the normal modify item.
          if (handlerType.equals("resource/x-bb-wiki")
              && SecurityUtil.userHasEntitlement("course.wiki.CREATE"))
          {
            ContextMenuItem editWikiProperties = new ContextMenuItem();
            editWikiProperties.setTitle(commonBundle.getString("action.edit.properties"));
            editWikiProperties.setUrl(contentHandlerWrapper.getModifyUrl(content) + strHrefTabParams + "&method=editProperties");
            editWikiProperties.setId("edit_options");
            contextMenuItems.add(editWikiProperties);
          }

          // Tab content can always be modified; other content needs the modify entitlement. A
          // legacy-UI plugin's modify URL is wrapped in the content wrapper page with an encoded
          // href.
          if (isTabContent || CourseEntitlement.MODIFY_COURSE_CONTENT.isEntitled())
          {
            String url = contentHandlerWrapper.getModifyUrl(content) + strHrefTabParams;
            
            Id pluginId = handler.getPlugInId();          
            if (pluginId != null && pluginId.isSet())
            {
              PlugIn plugin = PlugInManagerFactory.getInstance().getPlugIn(pluginId);
              if (plugin.isLegacyUi())
              {
                String wrappedUrl = "/webapps/blackboard/content/contentWrapper.jsp?content_id=" + content.getId().getExternalString()
                        + "&course_id=" + strCourseId + "&navItem=content";
                wrappedUrl = wrappedUrl + "&href=" + URLUTF8Encoder.encode(url, URLUTF8Encoder.Option.ALTERNATE_SPACE);
                url = wrappedUrl;
              }
            }
            
            ContextMenuItem modifyItem = new ContextMenuItem();
            modifyItem.setTitle(commonBundle.getString("action.modify"));
            modifyItem.setUrl(url);
            modifyItem.setId("edit");
            contextMenuItems.add(modifyItem);
          }
        }
      
        // Edit HTML is offered only for file items whose first file the content-system security
        // manager reports as editable. The URL is # and the onclick returns false, so only the
        // lightbox opens.
        if (renderEditHtmlOption && handlerType.equals(ContentHandlerInfo.ContentFile.getHandle())) {
          List<ContentFile> contentFiles = ContentFileDbLoader.Default.getInstance().loadByContentId(content.getId(), null, true, false);
          if (contentFiles.size() > 0 && ContentSystemServiceExFactory.getInstance().getSecurityManagerEx().isContentFileEditable(request, content, contentFiles.get(0)))
          {
            ContextMenuItem modifyItem = new ContextMenuItem();
      
            String href = "/webapps/blackboard/execute/content/file?" + "cmd=editHtml" + "&mode=designer" + "&content_id="
                            + contentIdStr + "&course_id=" + strCourseId
                            + "&isLightbox=true";
            String title = csCommonBundle.getString("content.edit.tool.name");
            modifyItem.setTitle(title);
            modifyItem.setUrl("#");
            modifyItem.setId("edit_html");
      
            modifyItem.setOnClick("page.openLightbox(this,'" + title + "','" + href + "');return false;");
      
            contextMenuItems.add(modifyItem);
      }
      }
      }
      // Copy and move are never offered for tab content. Copy also needs the handler's canCopy,
      // while move does not.
      if (!isTabContent && canCopy)
      {
        if (contentHandlerWrapper.canCopy(content))
        {
          ContextMenuItem copyItem = new ContextMenuItem();
          copyItem.setTitle(commonBundle.getString("action.copy"));
          copyItem.setId("copy");
          copyItem.setUrl("/webapps/blackboard/content/copyItem.jsp?course_id=" + strCourseId + "&content_id=" + contentIdStr
              + "&bIsTabContent=" + String.valueOf(isTabContent));
          contextMenuItems.add(copyItem);
        }

        ContextMenuItem moveItem = new ContextMenuItem();
        moveItem.setTitle(commonBundle.getString("action.move"));
        moveItem.setId("move");
        moveItem.setUrl("/webapps/blackboard/content/copyItem.jsp?course_id=" + strCourseId + "&content_id=" + contentIdStr
                + "&bIsTabContent=" + String.valueOf(isTabContent) + "&bIsMove=true");
        contextMenuItems.add(moveItem);
        
      }

      // No remove item is added when the handler gives no remove URL. Any @hrefTabParams@
      // placeholder in it becomes the tab parameters, which are empty for non-tab content.
      if (canRemove || forceRemove)
      {
        String removeUrl = contentHandlerWrapper.getRemoveUrl(content);
        if (removeUrl != null)
        {
          ContextMenuItem removeItem = new ContextMenuItem();
          removeItem.setTitle(commonBundle.getString("action.remove"));

          removeUrl = removeUrl.replaceAll("@hrefTabParams@", strHrefTabParams);
          removeItem.setUrl(removeUrl);
          removeItem.setId("remove");
          contextMenuItems.add(removeItem);
      }
      }

      //The alignment context menu item is added if the display mode is text or icon and text.
      ContentListTag.DisplayMode displayMode = getDisplayMode();

      if (displayMode == ContentListTag.DisplayMode.text
              || displayMode == ContentListTag.DisplayMode.iconAndText)
      {
          // The adaptor receives the same contextMenuItems list object, not a copy, together with
          // the content id and course id.
          Map<String, Object> attributeMap = new HashMap<String, Object>();
          attributeMap.put("contentID", content.getId());
          attributeMap.put("contentMenuItemList", contextMenuItems);
          attributeMap.put("strCourseId", strCourseId);
          
          IExternalTagAdaptor adaptor = IExternalTagAdaptor.Factory.getInstance("blackboard.plugin.goal.tag.AlignmentContextMenuItemExternalTagAdaptor");
          
          adaptor.setAttributeMap(attributeMap);
          adaptor.render();
      }
    }
    // Extension items are added after all designer items, in the order the factory returns the
    // extensions.
    if(renderAllyMenuItems && StringUtil.notEmpty(xythosIdForSingleContentAttachment) )
    {
      //Let the registered context menu extensions add their menu items.
      Collection<AxContextMenu> menuExtensions = AxContextMenu.Factory.getInstances();
      for(AxContextMenu extension : menuExtensions)
      {
        for (ContextMenuItem menuItem : extension.getMenuItems(xythosIdForSingleContentAttachment))
        {
          contextMenuItems.add(menuItem);
        }
      } 
    }
    return contextMenuItems;
  }
  
  public static ContentListTag.DisplayMode getDisplayMode() throws Exception
  {
    // Only the icon-only and text-only field names map to their modes; every other value,
    // including unknown ones, gives iconAndText.
    String contentViewMode = DisplayModeUtil.getCurrentContentViewMode();

    if (contentViewMode.equals(Content.ContentView.ICON_ONLY.toFieldName()))
    {
      return ContentListTag.DisplayMode.icon;
    } else if (contentViewMode.equals(Content.ContentView.TEXT_ONLY.toFieldName()))
    {
      return ContentListTag.DisplayMode.text;
    } else
    {
      return ContentListTag.DisplayMode.iconAndText;
    }
  }
  
  /**
   * Returns null, not an empty string, when there are no items, so callers must check before
   * writing. The edit-HTML option is always requested. The item order comes from
   * ContextMenuOrderUtil for the content list menu key.
   */
  public static String renderContentContextMenu(HttpServletRequest request, Content content, String strCourseId, boolean isTabContent, String strArea,
      String strTabId, boolean designer, String xythosIdForSingleContentAttachment, boolean renderAllyMenuItems) throws Exception 
  {
    List<ContextMenuItem> contextMenuItems = getContextMenuItems(request, content, strCourseId, isTabContent, strArea, strTabId, true, designer, xythosIdForSingleContentAttachment, renderAllyMenuItems);
    if (CollectionUtils.isEmpty(contextMenuItems))
    {
      return null;
    }

    String contentIdStr = content.getId().getExternalString();

    String menuItemOrder = ContextMenuOrderUtil.getInstance().getOrder("webapps.blackboard.content.list.menu");

    // These parameters go to the renderer together with the course-info generator URL, which
    // receives the course, the content id and the tab flag.
    String contentItemContextParams = "course_id=" + strCourseId + "&content_id=" + contentIdStr + "&bIsTabContent="
        + String.valueOf(isTabContent);

    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
    String menuLinkTitle = bundle.getString("contextmenu.named.item.alt", content.getTitle());

    ContextMenuRenderer menuRenderer = ContextMenuRendererFactory.getContextMenuRenderer(ContextMenuRendererFactory.Type.DEFAULT_CONTEXT_MENU,
        contextMenuItems, menuLinkTitle, "/webapps/blackboard/execute/courseInfoBasedContextMenuGenerator", null,
        contentItemContextParams, menuItemOrder, false);
    return menuRenderer.render();
  }

  //Sets the view mode flags on the request for the edit pages.
  public static void setViewModeOnEditPage(String strViewMode, HttpServletRequest request)
  {
    // Each mode accepts its field name or a one-letter code (I, T or X). At most one flag ends up
    // true; an unknown value sets all three to false. strViewMode must not be null.
    boolean bIconOnly = false;
    boolean bTextOnly = false;
    boolean bIconTextOnly = false;
    if ((strViewMode.equals(Content.ContentView.ICON_ONLY.toFieldName()) || strViewMode.equals("I")))
    {
      bIconOnly = true;
    } else if (strViewMode.equals(Content.ContentView.TEXT_ONLY.toFieldName()) || strViewMode.equals("T"))
    {
      bTextOnly = true;
    } else if (strViewMode.equals(Content.ContentView.TEXT_ICON_ONLY.toFieldName()) || strViewMode.equals("X"))
    {
      bIconTextOnly = true;
    }
    request.setAttribute("bIconOnly", bIconOnly);
    request.setAttribute("bTextOnly", bTextOnly);
    request.setAttribute("bIconTextOnly", bIconTextOnly);
  }
  
  private static boolean getLinkDisplaysDirectly(Content linkContent)
  {
    // A null target gives false; otherwise it must be a non-folder URL item with a non-empty URL.
    if(linkContent != null && linkContent.getRenderType() == Content.RenderType.URL && !linkContent.getIsFolder() && !StringUtil.isEmpty(linkContent.getUrl()))
    {
      return true;
    }
    return false;
  }

  private static Content getLinkContent(Content contentItem)
  {
    // Only non-folder course links are followed to their final target. Any failure returns null,
    // so a broken link falls through to the view-url branches in renderContentTitle.
    if (contentItem.getRenderType() == Content.RenderType.LINK && !contentItem.getIsFolder())
    {
       try
      {
      CourseLinkHelper  clh = new CourseLinkHelper(contentItem);
      Content target = clh.getFinalTargetContentItem();
      return target;
    } catch (Exception e)
    {
      return null;
    }     
    }
    return null;
  }

  private static BbResourceBundle getContentBundle()
  {
    return BundleManagerFactory.getInstance().getBundle("content");
  }  
  
  /**
   * Examines the input htmlText for leading <div class="vtbegenerated";
   * If any leading divs are found, htmlText is returned as is.  If no leading divs are found, 
   * <div class="vtbegenerated"> ... </div> is added back to surround htmlText.
   * 
   * If extraClasses is set, it is added to the vtbegenerated class of the new div.
   * 
   * @param htmlText
   * @param extraClasses
   * @return htmlText surrounded by <div class="vtbegenerated"> ... </div> if the leading div is absent
   */
  public static String wrapWithVtbeGeneratedDiv(String htmlText, String extraClasses) {
    
    // Only the first match is considered; the text counts as wrapped when that match starts at
    // position 0. For example, plain text x with extraClasses foo becomes x inside <div
    // class="vtbegenerated foo">. htmlText must not be null.
    Matcher matcher = VTBE_GENERATED_DIV_PATTERN.matcher(htmlText);
    boolean leadingDivTagFound = false;
    
    if (matcher.find() && (htmlText.indexOf(matcher.group(0)) == 0)) { // do we have a leading div with vtbe class?
      leadingDivTagFound = true;
    }
    
    if (!leadingDivTagFound) {
      /* create the leading div plus closing div tag */      
      htmlText =
              "<div class=\"" + VTBE_GENERATED_CLASS + 
              (StringUtil.notEmpty(extraClasses) ? " " + extraClasses : "") + 
              "\">" + htmlText + "</div>";
    }
    
    return htmlText;
  }
  
  /**
   * @param htmlText html text string potentially having leading vtbe div
   * @return htmlText with leading vtbe divs stripped, if any
   */
  public static String stripVtbeGeneratedDiv(String htmlText) {

    StringBuffer output = new StringBuffer();
    Matcher matcher = VTBE_GENERATED_DIV_PATTERN.matcher(htmlText);
    boolean leadingDivTagStripped = false;
    
    while (matcher.find()) {
      // Later vtbe divs are found but kept, because only the match at position 0 is replaced.
      // appendTail then copies everything after the last replacement.
      if (matcher.start() == 0) { // do we have a div with vtbegenerated as the leading class?
        matcher.appendReplacement(output, "");
        leadingDivTagStripped = true;
      } 
    }
    
    matcher.appendTail(output);
    htmlText = output.toString();
    
    // The closing div is removed only when a leading div was stripped and the text ends with one.
    // For example, a vtbe div around a gives a.
    if (htmlText.endsWith("</div>") && leadingDivTagStripped) { // remove the last div if it is found at the end
      htmlText = htmlText.substring(0, htmlText.lastIndexOf("</div>"));
    }
    
    return htmlText;
  }
  
  /**
   * This method replaces all EMBED tags with proper video and audio tags.
   * 
   * @param htmlText The html text string which may have one more more EMBED tags 
   * @return new string where all EMBED tags, if any, replaced with video or audio tags
   */
  public static String replaceMultipleEmbedWithVideoOrAudioTag(String htmlText) {
    Pattern[] embed_format_ptn_list = {PTN_EMBED_FORMAT1, PTN_EMBED_FORMAT2};
    ArrayList<Pattern> embed_ptns = new ArrayList<Pattern>();
    
    for (Pattern formatPtn : embed_format_ptn_list) {
      // Which of the two patterns run is decided from the original text before any conversion.
      if (formatPtn.matcher(htmlText).find()) {
        embed_ptns.add(formatPtn);
      }
    }
    
    if (embed_ptns.size() == 0) {
      // short circuit if no EMBED tag found
      return htmlText;
    }
    
    // new string to store the replaced result
    String replacementHtmlText = htmlText;
    
    for (Pattern embed_ptn : embed_ptns) {
      Matcher mch_embed = embed_ptn.matcher(replacementHtmlText);
    
    // Each matcher scans the text as it was when that pattern's loop began. String.replace changes
    // every identical occurrence at once, so duplicate embed tags are converted together, and
    // later finds of the same text replace nothing new.
    while (mch_embed.find()) {
      // replace one EMBED tag at a time iteratively
      String oldEmbedStr = mch_embed.group(0);
      String newHtmlStr = replaceSingleEmbedWithVideoOrAudioTag(oldEmbedStr);
        replacementHtmlText = replacementHtmlText.replace(oldEmbedStr, newHtmlStr);
      }
    }
    
    return replacementHtmlText;
  }
  
  private static String replaceSingleEmbedWithVideoOrAudioTag(String embedText) {
    if ( !PTN_EMBED.matcher(embedText).find() )
      // short circuit out, if no EMBED tag found
      return embedText;
    
    // String used for replacement and transformation
    String oldEmbedStr = embedText;
    
    // these controls determine whether to change EMBED tag to video or audio 
    boolean isAudio = false;
    boolean isVideo = false;
    // determine whether the controller is displayed or hidden. It applies to audio and video tags
    boolean isController = false;
    // automatically start ("autoplay") when the page loads. It applies to audio and video tags
    boolean isAutoplay = false;
    // whether the audio or video file should loop or not. Default is false. 
    boolean isLoop = false;
    
    // EMBED type is audio or video
    Matcher mch_type = PTN_EMBED_TYPE.matcher(oldEmbedStr);
    // When the type value contains both words, audio wins below. An embed with any other type
    // keeps its tag name, but its controller, autoplay and loop attributes are still rewritten or
    // removed.
    if (mch_type.find()) {
      // it can be audio/midi, audio/mpeg. Just look for audio and video.
      isAudio = mch_type.group(1).contains("audio");
      isVideo = mch_type.group(1).contains("video");
    }
    
    // EMBED controller is defined
    Matcher mch_controller = PTN_EMBED_CONTROLLER.matcher(oldEmbedStr);
    if (mch_controller.find()) {
      // it is false by default so make sure to set it correctly.
      isController = mch_controller.group(1).equalsIgnoreCase("true");
    }
    
    // EMBED autoplay is defined
    Matcher mch_autoplay = PTN_EMBED_AUTOPLAY.matcher(oldEmbedStr);
    if (mch_autoplay.find()) {
      // it is false by default so make sure to set it correctly.
      isAutoplay = mch_autoplay.group(1).equalsIgnoreCase("true");
    }
    
    // EMBED loop is defined
    Matcher mch_loop = PTN_EMBED_LOOP.matcher(oldEmbedStr);
    if (mch_loop.find()) {
      // it is false by default so make sure to set it correctly.
      isLoop = mch_loop.group(1).equalsIgnoreCase("true");
    }
    
    // new EMBED HTML string
    String newHtmlStr = oldEmbedStr;
    
    // replace the EMBED tag, if it is audio or video
    if (isAudio || isVideo) {
      // when EMBED does not have ending tag, it will break the HTM tree. So the string replacement is needed.
      newHtmlStr = StringUtil.replace(newHtmlStr, "/>", ">");
      
      if (isAudio) {
        newHtmlStr = newHtmlStr.replaceAll("(?i)EMBED", "audio");
        if (!newHtmlStr.contains(AUDIO_END_TAG)) {
          // needs </audio> end tag to make the HML tree closed.
          newHtmlStr += AUDIO_END_TAG;
        }
      }
      else {
        newHtmlStr = newHtmlStr.replaceAll("(?i)EMBED", "video");
        if (!newHtmlStr.contains(VIDEO_END_TAG)) {
          // needs </video> end tag to make the HML tree closed.
          newHtmlStr += VIDEO_END_TAG;
        }
      }
    }

    // The same regex also runs on tags that were not converted, and a controller value that is not
    // true is simply dropped.
    if (!isController) {
      // controller is false by default so remove it from EMBED.
      newHtmlStr = newHtmlStr.replaceAll("(?i)controller=[\"|\'](.+?)[\"|\']", "");
    }
    else {
      // it can have additional space in case the wanted text is like tags="something;controller=true;something"
      newHtmlStr = newHtmlStr.replaceAll("(?i)controller=[\"|\'](.+?)[\"|\']", " controls ");
    }
    if (!isAutoplay) {
      // autoplay is false by default so remove it from EMBED.
      newHtmlStr = newHtmlStr.replaceAll("(?i)autoplay=[\"|\'](.+?)[\"|\']", "");
    }
    if (!isLoop) {
      // loop is false by default so remove it from EMBED.
      newHtmlStr = newHtmlStr.replaceAll("(?i)loop=[\"|\'](.+?)[\"|\']", "");
    }
    
    return newHtmlStr;
  }


  /**
   * @param tocList
   * @return list of ids with targetType=Content, ContentItem, or Module
   */
  public static List<String> getTocIdList(List<CourseToc> tocList)
  {
    
    // A null list gives an empty list. Only content, content item and module targets are kept, as
    // external id strings in list order.
    ArrayList<String> tocIdList = new ArrayList<String>();
        
    if(null!=tocList)
    { 
      for (CourseToc toc : tocList)
      {
        if (toc.getTargetType() == CourseToc.Target.CONTENT || 
            toc.getTargetType() == CourseToc.Target.CONTENT_ITEM ||
            toc.getTargetType() == CourseToc.Target.MODULE)
        {                  
            tocIdList.add(toc.getId().toExternalString());
          }
      }
      }
    return  tocIdList;
  }

  /**
   * Utility function to parse the WebDav URLs from the node text.
   * 
   * @param vtbeText
   * @return httpdavtext
   */
  public static Set<String> parseWebDavVTBETextList (final String vtbeText) {
    // Delegates to the content-system navigation manager, which does the parsing.
    return ContentSystemServiceExFactory.getInstance().getNavigationManager().parseWebDavVTBETextList(vtbeText);
  }
  

}
