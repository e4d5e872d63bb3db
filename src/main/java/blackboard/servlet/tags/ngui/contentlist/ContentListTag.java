package blackboard.servlet.tags.ngui.contentlist;

import blackboard.data.blti.BasicLTIPlacement;
import blackboard.data.content.Content;
import blackboard.data.content.ContentFile;
import blackboard.data.content.ContentHandlerWrapper;
import blackboard.data.content.Link;
import blackboard.data.course.CourseMembership;
import blackboard.data.coursemap.CourseNavigationUtil;
import blackboard.data.navigation.NavigationItem;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.content.ContentFileDbLoader;
import blackboard.persist.content.LinkDbLoader;
import blackboard.persist.navigation.NavigationItemDbLoader;
import blackboard.platform.blti.BasicLTIPlacementManager;
import blackboard.platform.blti.util.BasicLTIPlacementLegacyUtil;
import blackboard.platform.content.ContentUserManagerFactory;
import blackboard.platform.contentsystem.data.ResourceRequestCache;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.plugin.ContentHandler;
import blackboard.platform.plugin.ContentHandlerInfo;
import blackboard.platform.servlet.JspResourceHelper;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.ContentListItem;
import blackboard.servlet.helper.BaseListHelper;
import blackboard.servlet.helper.PagedListHelper;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.PagedRendererDelegate;
import blackboard.servlet.renderer.ngui.contentlist.ContentListItemRendererFactory;
import blackboard.servlet.renderer.ngui.contentlist.ContentListRendererFactory;
import blackboard.servlet.tags.ngui.container.BaseListContainerTag;
import blackboard.servlet.tags.ngui.list.ListOptionsTag;
import blackboard.servlet.util.ContentRendererUtil;
import blackboard.servlet.util.DisplayModeUtil;
import blackboard.servlet.util.IExternalTagAdaptor;
import blackboard.servlet.util.PagingInfo;
import blackboard.text.content.ContentUtil;
import blackboard.util.AllyUtilCore;
import blackboard.util.BundleUtil;
import blackboard.util.CdnUtil;
import blackboard.util.CollectionUtils;
import blackboard.util.HostUtil;
import blackboard.util.RequestUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import com.google.common.annotations.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class ContentListTag extends BaseListContainerTag implements PagedRendererDelegate
{
  /**
   * Property for default name of container Id
   */
  public static final String CONTENT_LIST_DEFAULT_NAME = "content_listContainer";

	/**
	 * JavaScript snippet template for drag and drop reordering in icon mode.
	 */
	private static final String ICON_DRAG_DROP_INIT_JS_TEMPLATE = 
		"new dragdrop.MultiColumnReordering('{0}', '{1}', {2}, '{3}', '{4}', '{5}', '{6}', '{7}', {8});";

  // JavaScript snippet that sets the course id for the content list
  private static final String CONTENT_LIST_INIT_JS_TEMPLATE = "contentList.courseId = '{0}';";

  public enum DisplayMode { iconAndText, text, icon }

  public enum Type { Content, StaffInfo }
  
  /**
   * Property that indicates if this is rendering a list of
   * editable content items (put in the HTML designer area)
   */
  private boolean _designer = false;
  
  /**
   * Property that indicates whther the content should render as text/icon/text-icon
   */
  private DisplayMode _displayMode = DisplayMode.iconAndText;
  
  /**
   * List of Content items to render
   */
  private List<Content> _contentItems = null;
  
  /**
   * Content item Ids to be rendered with rule info
   */
  private List<Id> _contentIdsWithRules = null;
  
  /**
   * ContentListItems that are part of the container
   */
  private List<ContentListItem> _contentListItems = null;
  
  /**
   * Property indicating if this content items is being rendered individually or as a list
   */
  private boolean _displayIndividualContent = false;

  /**
   * Type of the items in the list
   */
  private Type _type = Type.Content;
  
  /**
   * Folder id whose contents see if hidden or not, expanded or colllapsed
   */
  private Id _collapseExpandFolderId = null;
  
  /**
   * url for content list
   * this is used for paging.
   */
  private String _listUrl = null;

  /**
   * Property indicating whether paging is enabled
   */
  private boolean _enablePaging = false;
  
  /**
   * The record count to be displayed on the current page
   * mandatory if paging enabled
   */
  private int _pagedRecordCount = -1;  
  
  /**
   * The total record count in the collection
   * mandatory if paging enabled
   */
  private int _fullRecordCount = -1;

  /**
   * Should paging controls be diplayed?
   */
  private boolean _displayPagingControls = true;
  
  /**
   * Url which this list is being displayed on
   */
  private String _url = null;
  
  /**
   * In charge of handling rendering of the paging controls
   */
  private PagedListHelper _pagedListHelper = null;
  
  /**
   * In charge of managing paging info for the current container
   */
  private PagingInfo _pagingInfo = null;

  /** CSS class for the list */
  private String _cssClass;

  /**
   * Method to get the session key
   * Current session key implementation is:
   *    "contentList" + "::" + container_id
   *    
   * @return
   */
  public static String getSessionKey(String listId)
  {
    return "contentList::" + listId;
  }

  /**
   * Tag initialization logic
   */
  public void init() 
  {
    // The paging helper is built here, before the base init. doEndTag and recalculateListUrl both
    // dereference it, so paging must be enabled before init runs. The session key takes the form
    // "contentList::" + list id, for example "contentList::content_listContainer".
    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    String sessionKeyBase = getSessionKey(_listId);

    if (_enablePaging) 
    {
      _pagedListHelper = new PagedListHelper(_pagingInfo,
                                              _pagedRecordCount,
                                              _fullRecordCount,
                                              sessionKeyBase,
                                              false,
                                              false,
                                              request);

      // The final argument differs from recalculateListUrl, which passes false; otherwise both
      // compute the list URL from the same _url.
      _listUrl = _pagedListHelper.getListUrl(_url, request, null, true);
    }
    
    super.init();
  }

  /**
   * Tag opening logic
   */
  public int doStartTag() throws JspException
  {
    try
    {
      // must call base class first to perform configuration
      // of container Id before we get to using it
      if(StringUtil.isEmpty(_listId))
        _listId = CONTENT_LIST_DEFAULT_NAME;
      
      super.doStartTag();

      // Valdiate all the parameters for rendering are correct

      if(_designer && !_displayIndividualContent && StringUtil.isEmpty(_reorderType))
      {
        throw new IllegalArgumentException("Must specify a label for the type of item being reordered (reorderType).");
      }
      
      // If paging enabled, then set up the paging specific processing
      if(_enablePaging)
      {
        // Both counts start at -1 and reset puts them back to -1, so -1 means "not supplied". Zero
        // is an accepted count.
        if(_pagedRecordCount == -1 || _fullRecordCount == -1)
        {
          throw new IllegalArgumentException("If paging is enabled, you must specify both of the paging parameters: pagedRecordCount and fullRecordCount");
        }
        
        if(StringUtil.isEmpty(_url))
        {
          throw new IllegalArgumentException("If paging is enabled, you must specify the url parameter");
        }  
        
        // With paging on, items come from nested tags and the paging helper rather than from
        // contentItems, so processContentItems is skipped on that path.
        if(CollectionUtils.notEmpty(_contentItems))
        {
          throw new IllegalArgumentException("You can't use the 'contentItems' parameter if paging is enabled");
        }
      }
      else
      {
        processContentItems();
      }        
      
      // The value 2 is the JSP constant for buffered body evaluation. It makes the nested item
      // tags run, and they register their items through addContentListItem before doEndTag renders
      // them.
      return 2;
    }
    catch(Exception e)
    {
      throw new JspException(e);
    }
  }

  /**
   * Tag completion logic - we render this into the writer once the tag is done
   * collecting the sub-tag rendererers of the ContentListItems
   */
  public int doEndTag() throws JspException
  {
    try
    {    
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
      
      this.addJsFile("/javascript/ngui/inventoryList.js");

      // An empty list switches off both paging and edit-paging controls further down, and the
      // renderer is then given null item lists.
      boolean isEmpty = false;
      if(_contentListItems == null || _contentListItems.isEmpty())
        isEmpty = true;
      
      // Set the display mode (icon, text, or icon & text) if rendering a folder's contents
      if (_contentItems != null)
      {
        String contentViewMode = DisplayModeUtil.getCurrentContentViewMode();
        if(contentViewMode.equals(Content.ContentView.ICON_ONLY.toFieldName())) {
        	_displayMode = DisplayMode.icon;
        }
        else if(contentViewMode.equals(Content.ContentView.TEXT_ONLY.toFieldName())) {
        	_displayMode = DisplayMode.text;
        }
        else {
        	_displayMode = DisplayMode.iconAndText;
        }
      }
                    
      // The base end tag runs after the display mode has been settled and before the renderers are
      // built.
      super.doEndTag();
      
      Renderer renderer = null;
      
      // Turn off the calculated field if the list is empty
      boolean showPaging = _displayPagingControls && !isEmpty;
      boolean showEditPaging = _displayPagingControls && !isEmpty;
      
      String editPaging = "";
      String editPagingTop = "";
      String top = "";
      String bottom = "";
      
     if(_enablePaging)
     {
       //create the paging controls JS snippet via the helper
       String pagingControlSnippet = "new inventoryList.PagingController(" +
             "\"" + _listId + "\"," +
             _pagedListHelper.getResultsPerPage() + "," +
             _pagedListHelper.getPageIndex() + ", " +
              "false);";
       
       addOnLoadJsSnippet(pagingControlSnippet);
       
       // If there's only one page, no need to show the paging controls
       if(_pagedListHelper.getResultsPerPage() < 0
           || _pagedListHelper.getCollectionSize() <= _pagedListHelper.getResultsPerPage())
       {
         showPaging = false;
       }
       
       // Create paging controls for the top and bottom of the list
       if(_listOptionsRenderer == null)
       {
         // There is no list options header tag, so create an empty one
         // This side-effect logic is not great :-/
         ListOptionsTag emptyOptionsTag = new ListOptionsTag();
         setListOptionsRenderer(emptyOptionsTag.getRenderer(this));
       }
       
       top = _listOptionsRenderer.renderTop(showPaging);
       bottom = _listOptionsRenderer.renderBot(showPaging);
       
       if (showEditPaging){    
         editPaging = _listOptionsRenderer.renderEditPaging();
         editPagingTop = _listOptionsRenderer.renderEditPagingTop();
       }

     }
     
     
      if(!isEmpty)
      {      
        // Reordering is wired only for a designer list of several items. An empty reordering URL
        // is rejected here, after the paging controls have already been built.
        if(_designer && !_displayIndividualContent)
        {
          if(StringUtil.isEmpty(_reorderingUrl))
          {
            throw new IllegalArgumentException("reorderingAction must be specified for a reorderable list");
          }
          
          resourceIncludeUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
          resourceIncludeUtil.addJsFile("/javascript/ngui/dragdrop.js");
          resourceIncludeUtil.addJsFile("/javascript/cookie.js"); 
                                
          // Text modes use list reordering, icon mode uses multi-column reordering
          if (_displayMode == DisplayMode.text || _displayMode == DisplayMode.iconAndText)
          {                                                      
            resourceIncludeUtil.addOnLoadJsSnippet("new dragdrop.ListReordering('{0}', '{1}', {2}, '{3}', '{4}', '{5}', '{6}', '{7}', {8}, '{9}', {10});", new String[]{_listId, 
                                                       "pageListReorderControls", 
                                                       "true", 
                                                       "li", 
                                                       "item", 
                                                       "div", 
                                                       _reorderingUrl, 
                                                       _contextParameters, 
                                                       String.valueOf(System.currentTimeMillis()),
                                                       "",
                                                       String.valueOf(_mayBeNested)});
          }
          else
          {
            resourceIncludeUtil.addOnLoadJsSnippet(ICON_DRAG_DROP_INIT_JS_TEMPLATE, new String[]{_listId, 
                                                       "pageListReorderControls", 
                                                       "true", 
                                                       "li", 
                                                       "reorder", 
                                                       "span", 
                                                       _reorderingUrl, 
                                                       _contextParameters, 
                                                       String.valueOf(System.currentTimeMillis())});
          }
          
          JspResourceHelper.addDragDropMessages(resourceIncludeUtil, ngTagsBundle);
          
          Context ctx = ContextManagerFactory.getInstance().getContext();
          
          resourceIncludeUtil.addJsFile("dwr_open/interface/ContentListDWRFacade.js");
          resourceIncludeUtil.addJsFile("/javascript/ngui/contentList.js");
          // The course id comes from the current context and is set on the client contentList
          // object so that the reordering script can act on this course.
          resourceIncludeUtil.addOnLoadJsSnippet(CONTENT_LIST_INIT_JS_TEMPLATE, new String[]{ctx.getCourseId().toExternalString()});  
      
          // Hide/show content details bundle keys
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "contentlist.hide.details");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "contentlist.show.details");
      
                                                                                          
        }  
        
        // Map of item ids to item titles
        Map<String, String> listItemsMap = new LinkedHashMap<String, String>();
        for(ContentListItem i : _contentListItems)
        {
          listItemsMap.put(i.getId(), i.getTitle());
        }
        
        List<Renderer> contentListItemRenderers = new ArrayList<Renderer>();
        for(ContentListItem i : _contentListItems)
        {
          contentListItemRenderers.add(ContentListItemRendererFactory.getContentListItemRenderer(_displayMode, _type, i, _designer, _displayIndividualContent));
        }
        
        renderer = ContentListRendererFactory.getContentListRenderer(_listId,
                                                                        _displayMode, 
                                                                        _type, 
                                                                        contentListItemRenderers, 
                                                                        _designer, 
                                                                        _reorderType, 
                                                                        getEmptyMsg(),
                                                                        listItemsMap, 
                                                                        _displayIndividualContent,
                                                                        _listOptionHeaderTopHtml,
                                                                        _listOptionHeaderBotHtml,
                                                                        _listActionBarTopHtml,
                                                                        _listActionBarBottomHtml,
                                                                        _enablePaging,
                                                                        top,
                                                                        bottom,
                                                                        editPaging,
                                                                        editPagingTop,
                                                                        _cssClass);
      }
      else
      {
        // Empty List
        renderer = ContentListRendererFactory.getContentListRenderer(_listId,
                                                                      _displayMode,
                                                                      _type,
                                                                      null,
                                                                      _designer, 
                                                                      _reorderType, 
                                                                      getEmptyMsg(),
                                                                      null,
                                                                      _displayIndividualContent,
                                                                      _listOptionHeaderTopHtml,
                                                                      _listOptionHeaderBotHtml,
                                                                      _listActionBarTopHtml,
                                                                      _listActionBarBottomHtml,
                                                                      _enablePaging,
                                                                      top,
                                                                      bottom,
                                                                      editPaging,
                                                                      editPagingTop,
                                                                      _cssClass);
      }
      
      // reset runs only after a successful render. If an exception is thrown, state such as the
      // item list stays on this instance until the tag is reset again.
      renderer.render(pageContext.getOut());
      reset();
      return EVAL_PAGE;
    }
    catch(Exception e)
    {
      throw new JspException(e);
    }
    
  }
  
  /**
   * Method to reset the internal state after the tag has finished rendering
   */
  protected void reset() {
    super.reset();
    
    _contentListItems = null;
    _designer = false;
    _displayMode = DisplayMode.iconAndText;
    _contentItems = null;
    _contentIdsWithRules = null;
    _displayIndividualContent = false;
    _type = Type.Content;
    _collapseExpandFolderId = null;
    _pagedRecordCount = -1;
    _listUrl = null;
    _fullRecordCount = -1;
    _enablePaging = false;
    _displayPagingControls = true;
    _url = null;
  }
  
  public void processContentItems() throws Exception
  {
    // Both null and an empty list leave the container with no items, and doEndTag then renders the
    // empty message.
    if(null == _contentItems || _contentItems.isEmpty()){return;}
            
    // Enable request caching while rendering the content items
    ResourceRequestCache.enableRequestCache();

    Context ctx = ContextManagerFactory.getInstance().getContext();
    CourseMembership cm = ctx.getCourseMembership();
    ContentHandlerWrapper contentHandlerWrapper = ContentHandlerWrapper.getDefaultInstance();
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    String strArea = request.getParameter("area");
    String strTabId = request.getParameter("tab_id");
    String strCourseId = ctx.getCourseId().getExternalString();
    // The item counts as tab content only when both the area and tab_id request parameters are
    // present. Both values are passed on to the context menu renderer.
    boolean isTabContent = RequestUtil.isNotNull(strArea) && RequestUtil.isNotNull(strTabId);

    Set<Id> hiddenItems = getHiddenContentItems(cm);
    
    // Iterate over the Content items to render out their titles
    // in the appropriate link and make sure that if it's a File (Item) linked object
    // that the content file url is used as href
    for(Content content : _contentItems)
    {
      String contentIdStr = content.getId().getExternalString();
      // The title is sanitized once here and then wrapped in a colored span. The raw color is also
      // stored separately on the item.
      String contentTitleStr = TextFormat.sanitizeHTML(content.getTitle());

      // Create ContentListItem and set values relevant in both folder & single content item views
      ContentListItem item = new ContentListItem();
      item.setId(contentIdStr);
      // Folders opened in designer mode never launch in a new window; getLaunchInNewWindow is
      // skipped for them so their stored setting is left untouched. Every other item goes through
      // it, which can also update the item's own launch flag as a side effect.
      boolean newWindow = (!_designer || !content.getIsFolder()) ? getLaunchInNewWindow(content) : false;
      item.setIsNewWindow(newWindow);

      ContentRendererUtil.LinkProblem linkProblem = ContentRendererUtil.validateLink(content);
      if (linkProblem == ContentRendererUtil.LinkProblem.NONE)
      {
        item.setTitle("<span style=\"color:" + content.getTitleColor() + ";\">" + contentTitleStr + "</span>");
        
        // File handler needs the content file url rendered as href
        if(ContentHandlerInfo.ContentFile.getHandle().equals(content.getContentHandler()))
        {
          try
          {
            List<ContentFile> contentFileList = ContentFileDbLoader.Default.getInstance().loadByContentId(content.getId());
            ContentFile contentFile = contentFileList.get(0);
            String srcUrl = ContentUtil.getContentFileUrl(request, content, contentFile);
            item.setUrl(srcUrl);
          }
          catch(KeyNotFoundException e)
          {
            throw new JspTagException(e);
          }

          item.setOnClick("this.href='" + ContentRendererUtil.renderContentTitle(request, ctx, content, _designer, _displayIndividualContent, true).toString() + "'");
        }
        else
        {
          // By default set the Content URL is what we render for the Content handler
          item.setUrl(ContentRendererUtil.renderContentTitle(request, ctx, content, _designer, _displayIndividualContent, true).toString());
        }
      }
      else
      {
        // If there's a problem with the link, set the url to an empty string and add the error after the title
        String strMessage = BundleUtil.getMessage(linkProblem.getBundleName(), linkProblem.getMessageKey());

        item.setTitle("<span style=\"color:" + content.getTitleColor() + ";\">" + contentTitleStr + strMessage + "</span>");
        item.setUrl("");
      }

      item.setTitleColor(content.getTitleColor());
      item.setIsSampleContent(content.getIsSampleContent());

      String headerHtml =  ContentRendererUtil.renderHeaders(request, (HttpServletResponse) pageContext.getResponse(), ctx, content, _contentIdsWithRules, _designer);
      item.setHeaderHtml(headerHtml);
      
      StringBuilder bodyContents = new StringBuilder(
          ContentRendererUtil.renderMainContentBlock(request, (HttpServletResponse) pageContext.getResponse(), ctx, content, _designer));
      boolean renderAllyMenuItems = false;
      String xythosIdForSingleContentAttachment = "";
      // The Ally score and menu entries are added only when a non-empty xythos id is found for the
      // item. Recording the content id against that id lets later bulk requests map scores back to
      // rows.
      if (AllyUtilCore.isAllyIntegrationAvailable())
      {
        xythosIdForSingleContentAttachment = AllyUtilCore.processAxPlaceholders(request, content, Optional.empty());
        if (StringUtil.notEmpty(xythosIdForSingleContentAttachment))
        {
          // Add to the the map the relationship between the xythosId and contentId. When we need to post the xythosId for bulk
          // we will get it from this map, we will also need the contentId to match it to a row on the grid and this gives us the link.
          AllyUtilCore.addXidReferenceForAx(content.getId().toExternalString(), xythosIdForSingleContentAttachment);

          String axScoreIndElem = AllyUtilCore.getAllyScoreIndicatorElement(xythosIdForSingleContentAttachment);
          item.setAxScoreIndElem(axScoreIndElem);
          renderAllyMenuItems = true;
        }
      }
      String contentContextMenuHtml = ContentRendererUtil.renderContentContextMenu(request, content, strCourseId, isTabContent, strArea, strTabId, _designer, xythosIdForSingleContentAttachment, renderAllyMenuItems);
      if(null != contentContextMenuHtml){
        item.setContextMenuHtml(contentContextMenuHtml);
      }

      // This display mode is the one the renderer reports, not _displayMode. It decides the
      // syllabus title handling and goes to the external adaptor.
      final DisplayMode displayMode = ContentRendererUtil.getDisplayMode();

      if (!_designer)
      {
        // Outside the designer, a syllabus loses its title in text and icon-and-text modes and
        // keeps it only in icon mode.
        if (content.getContentHandler().equals("resource/x-bb-syllabus") && !displayMode.equals(DisplayMode.icon))
        {
          // Once the syllabus is generated it does not behave like other content items with non-null titles in renderMainContentBlock(..)
          item.setTitle("");
        }

        // The reviewed toggle is added only for a course member viewing outside the designer.
        if(content.getIsReviewable() && cm != null)
        {
          bodyContents.append(ContentRendererUtil.renderContentToggleReviewedLink(content));
        }
      }

      item.setBodyContents(bodyContents.toString());

      // Set the icon URL and name
      item.setIconUrl(contentHandlerWrapper.getIconListUrl(content));
      ContentHandler ch = contentHandlerWrapper.getContentHandler(content);
      if (ch != null)
      {
        item.setIconName(contentHandlerWrapper.getName(ch));
      }
      
      // TODO Refactor all exceptions out of view layer
      if (content.getContentHandler().equals("resource/x-bb-courselink"))
      {
        String strLinkIconText = BundleUtil.getMessage("common", "common.link.icon.text");
        
        String imgClass = "";
        // The extra icon class is added only in the text-and-icon view mode.
        if(DisplayModeUtil.getCurrentContentViewMode().equals(Content.ContentView.TEXT_ICON_ONLY.toFieldName()))
        {
          imgClass = " class='item_icon'";
        }
        
        item.setCourseLinkIcon("<img title='" + strLinkIconText + "' alt='" + strLinkIconText + "' src='" + CdnUtil.getCdnURL("/images/ci/icons/file_link_ti.png") + "'" + imgClass + "/>");
      }
      
      item.setAssociatedToolAvailable(CourseNavigationUtil.isAssociatedToolAvailable(content));
      
      Map<String,Object> attributeMap = new HashMap<String, Object>();
      attributeMap.put("content", content);
      attributeMap.put("displayMode", displayMode);
      attributeMap.put("displayIndividualContent", _displayIndividualContent);
      attributeMap.put("contentListItem", item);
      
      // The goal alignment adaptor is handed this item inside the attribute map, so it can render
      // into the page and change the item before the item is registered.
      IExternalTagAdaptor adaptor = IExternalTagAdaptor.Factory.getInstance(
          "blackboard.plugin.goal.tag.AlignmentPanelExternalTagAdaptor");
      adaptor.setAttributeMap(attributeMap);
      adaptor.setPageContext(pageContext);
      adaptor.render();
      
      // Collapse state is set before the item is added to the list that doEndTag renders.
      configureCollapseExpandParameters(item, content, hiddenItems);
      addContentListItem(item);
    }
  }
  
  @VisibleForTesting
  protected boolean getLaunchInNewWindow(Content content)
  {
    // Returns the launch flag after writing it back into the content object, so callers and later
    // renderers see the same value. For LTI placement handles the placement's setting wins, and
    // framing is also forced off when the placement URL cannot be shown in a frame. A load failure
    // is logged and the content's existing flag is kept.
    if(content.getContentHandler().startsWith("resource/x-bb-bltiplacement-")) {
      try
      {
    	  BasicLTIPlacementManager manager = BasicLTIPlacementManager.Factory.getInstance();
    	  BasicLTIPlacement placement = manager.loadByContentHandle(content.getContentHandler());
    	  content.setLaunchInNewWindow(placement.isLaunchNewWindow() || !HostUtil.canBeOpenedInFrame(placement.getUrl(), false));
      }
      catch(PersistenceException pe)
      {
        // log exception and keep the content setting
    	LogServiceFactory.getInstance().logError("Failed to load placement by content handle - using content setting for launchInNewWindow", pe);
      }
    } else if (content.getContentHandler().equals(ContentHandlerInfo.Tools.getHandle())) {
      // load the referred tool by using content.
      try
      {
        // Tool links combine with OR: the navigation item's new-window override can turn the flag
        // on but never turns an already set flag off. If the link points at something other than a
        // tool, the flag is left as stored.
        Link link = LinkDbLoader.Default.getInstance().loadByReferrerIdAndType(content.getId(), Link.ReferrerType.CONTENT);
        if(Link.ReferredToType.TOOL.equals(link.getReferredToType()))
        {
          NavigationItem ni = NavigationItemDbLoader.Default.getInstance().loadById(link.getReferredToId());
          boolean newWindowOverride = BasicLTIPlacementLegacyUtil.getPlacementNewWindowOverrideByNavigationItem(ni);
          content.setLaunchInNewWindow(newWindowOverride || content.getLaunchInNewWindow());
        }
      } catch(PersistenceException pe)
      {
        LogServiceFactory.getInstance().logError("Failed to load link or nav item - using content setting for launchInNewWindow", pe);
      }
    }
    else
    {
      // For all other handlers, a URL that cannot be opened inside a frame forces a new window,
      // whatever the stored setting was.
      content.setLaunchInNewWindow(content.getLaunchInNewWindow() || !HostUtil.canBeOpenedInFrame(content.getUrl(), false));
    }
    return content.getLaunchInNewWindow();
  }
  
  private Set<Id> getHiddenContentItems(CourseMembership cm)
  {
    // Hidden items are loaded only when a folder id is set and the membership has a valid id;
    // otherwise nothing is hidden.
    if(null != _collapseExpandFolderId && null != cm && Id.isValid(cm.getId()))
    {
      return ContentUserManagerFactory.getInstance().getHiddenContentItems(cm.getId(), _collapseExpandFolderId);
    }

    return Collections.emptySet();
  }

  private void configureCollapseExpandParameters(ContentListItem item, Content content, Set<Id> hiddenItems)
  {
    // With no folder id the item shows no collapse control, and the hidden set is never consulted.
    item.setShowCollapseExpand(null != _collapseExpandFolderId);

    if(false == item.isShowCollapseExpand())
    {
      return;
    }

    item.setCollapsed(hiddenItems.contains(content.getId()));

    if(item.isCollapsed())
    {
      // A collapsed item starts with its details hidden through an inline style.
      item.setDetailsExtraStyle("display:none");
    }
  }
  
  /**
   * Registers the ContentListItem as part of the container
   * 
   * @param contentListItem Item to add to the container
   */
  public void addContentListItem(ContentListItem contentListItem)
  {
    // The list is created lazily, so it stays null until the first item arrives; doEndTag treats
    // null and empty the same way.
    if (_contentListItems == null)
      _contentListItems = new ArrayList<ContentListItem>();

    _contentListItems.add(contentListItem);
  }

  /**
   * Returns the list of Content ListItems during this render cycle
   * @return
   */
  public List<ContentListItem> getContentListItems()
  {
    return _contentListItems;
  }
  
  /**
   * Sets the content items to render
   * 
   * @param contentItems List of content items to render in the current container
   */
  public void setContentItems(List<Content> contentItems) {
    _contentItems = contentItems;
  }

  /**
   * Set list of content item ids for which the headers (rules, announcements, etc) should be rendered
   * @param contentIdsWithRules
   */
  public void setContentIdsWithRules(List<Id> contentIdsWithRules)
  {
    _contentIdsWithRules = contentIdsWithRules;
  }

  /**
   * Set the display preference
   * 
   * @param displayMode
   */
  public void setDisplayMode(String displayMode)
  {    
    // Accepts only the exact enum names iconAndText, text or icon; any other value makes valueOf
    // throw.
    _displayMode = DisplayMode.valueOf(displayMode);
  }
  
  /**
   * Let's the list know if it is being rendered individually or not.
   * 
   * @param displayIndividualContentItem
   */
  public void setDisplayIndividualContentItem(boolean displayIndividualContentItem)
  {
    _displayIndividualContent = displayIndividualContentItem;
  }
  
  /**
   * Sets whether content is editable (ie in the HTML designer box) 
   * @param designer
   */
  public void setDesigner(String designer)
  {
    // Any value other than a case-insensitive "true", including null, turns designer mode off.
    _designer = Boolean.parseBoolean(designer);    
  }
  
  public int getPagedRecordCount()
  {
    return _pagedRecordCount;
  }
  
  public void setPagedRecordCount(int recordCount)
  {
    _pagedRecordCount = recordCount;
  }
  
  public int getRecordCount()
  {
    return _fullRecordCount;
  }
  
  public void setRecordCount(int recordCount)
  {
    _fullRecordCount = recordCount;
  }
  
  public boolean isEnablePaging()
  {
    return _enablePaging;
  }
  
  public void setEnablePaging(boolean enablePaging)
  {
    _enablePaging = enablePaging;
  }

  public String getUrl()
  {
    return _url;
  }
  
  public void setUrl(String url)
  {
    _url = url;
  }

  /**
   * Sets whether the paging controls should be displayed
   * @param val
   */
  public void setDisplayPagingControls(boolean val)
  {
    _displayPagingControls = val;
  }
  
  /**
   * Returns whether the paging controls should be displayed
   * @return boolean
   */
  public boolean getDisplayPagingControls()
  {
    return _displayPagingControls;
  }

  public void setType(String type)
  {
	  // A null or empty type keeps the current type, which reset sets back to Content. Other
	  // values must match an enum name exactly.
	  if (StringUtil.notEmpty(type)) {
		  _type = Type.valueOf(type);
	  }
  }

  public void setCollapseExpandFolderId(Id collapseExpandFolderId)
  {
    _collapseExpandFolderId = collapseExpandFolderId;
  }
  
  /* (non-Javadoc)
   * @see blackboard.servlet.tags.ngui.container.BaseListContainerTag#getListHelper()
   */
  public BaseListHelper getListHelper()
  {
    //TODO: implement this method logic based on proper usage in tag
    return null;
  }

  protected String getDefaultEmptyMessage()
  {
    return BundleManagerFactory.getInstance().getBundle("ng_tags").getString("contentList.emptyMsg.default");
  }

  public String getListUrl()
  {
    return _listUrl;
  }
  
  public void setPagingInfo(PagingInfo pagingInfo)
  {
    _pagingInfo = pagingInfo;
  }

  public PagedListHelper getPagedListHelper()
  {
    return _pagedListHelper;
  }

  public void recalculateListUrl()
  {
    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    // Depends on init having created the paging helper, which happens only when paging is enabled.
    _listUrl = _pagedListHelper.getListUrl(_url, request, null, false);
  }

  public void setCssClass(final String cssClass) {
    this._cssClass = cssClass;
  }

  public String getCssClass() {
    return this._cssClass;
  }

  @Override
  public boolean isLimitMaxNumOfItems() {
    // Content list is not limitable
    return false;
  }
}
