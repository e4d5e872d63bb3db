/*
 * Renders the course menu by forwarding to /execute/course/displayMenuInclude in the
 * /webapps/blackboard context, and caches the output under a key built from the course id, the
 * session key and an optional edit-mode suffix. initialRender registers the tree scripts,
 * localized tree and drag-drop messages, and an AJAX nonce for the client menu script. renderMenu
 * first invalidates the course map cache when the request carries refreshCourseMenu=true, then
 * returns cachedRender for its key. CourseMapElementListener, bound to "courseMapCache", passes
 * the course id of each removed course map entry to evictStartsWith, so stored menu output keyed
 * by that course is evicted with it.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.persist.Id;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.course.CourseEntitlement;
import blackboard.platform.coursemap.CourseMapManager;
import blackboard.platform.coursemap.CourseMapManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.monitor.cache.CacheElementEvent;
import blackboard.platform.monitor.cache.CacheElementListener;
import blackboard.platform.security.NonceUtil;
import blackboard.platform.servlet.JspResourceHelper;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.session.BbSession;
import blackboard.platform.session.BbSessionManagerServiceExFactory;
import blackboard.servlet.renderer.BaseMenuRenderer;
import blackboard.util.EditModeUtil;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LearningSystemMenuRenderer extends BaseMenuRenderer
{
  public LearningSystemMenuRenderer(HttpServletRequest request,HttpServletResponse response, ServletContext context)
  {
    // Takes the course id from the current thread's context and turns edit view off; if the
    // context has no course, the checkNotNull in the main constructor throws NullPointerException.
    this(request, response, context, getContext().getCourseId(), false);
  }

  public LearningSystemMenuRenderer(HttpServletRequest request, HttpServletResponse response, ServletContext context, Id courseId, boolean editViewMode)
  {
    super(request,response,context);

    // The request is kept because renderMenu reads its refresh parameter and getCacheKey looks up
    // its session on every call.
    _request = Preconditions.checkNotNull(request);
    _courseId = Preconditions.checkNotNull(courseId);
    _editViewMode = editViewMode;
  }

  private static Context getContext()
  {
    return ContextManagerFactory.getInstance().getContext();
  }

  @Override
  public void initialRender(HttpServletRequest request, HttpServletResponse response, ServletContext context)
  {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    // When the include util is disabled, nothing at all is registered and the method returns.
    if(resourceIncludeUtil.isEnabled())
    {
      // Only users in edit mode for configuring course areas get flyoutform.js; the tree and menu
      // scripts below are added either way.
      boolean isEditMode = EditModeUtil.getEditMode(CourseEntitlement.CONFIGURE_COURSE_AREAS.getEntitlementUid());
      /*
      * Add tree related messages
      */
      BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
      resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "dynamictree.expand");
      resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "dynamictree.collapse");
      resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "dynamictree.expand.folder");
      resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "dynamictree.collapse.folder");

      JspResourceHelper.addDragDropMessages(resourceIncludeUtil, ngTagsBundle);

      if(isEditMode)
      {
        resourceIncludeUtil.addJsFile("/javascript/ngui/flyoutform.js");
      }

      resourceIncludeUtil.addJsFile("/javascript/ngui/tree.js");
      resourceIncludeUtil.addJsFile("/javascript/ngui/coursemenu.js");

      resourceIncludeUtil.addJsFile("/javascript/dwr/engine.js");
      resourceIncludeUtil.addJsFile("/javascript/dwr/util.js");

      //initialize the key and value for request validation
      resourceIncludeUtil.addOnLoadJsSnippet("courseMenu.nonceKey = '"+ NonceUtil.AJAX_NONCE_KEY+"';");
      // The nonce is taken from the current request, so this snippet differs between requests even
      // for the same course.
      resourceIncludeUtil.addOnLoadJsSnippet("courseMenu.nonceValue = '"+NonceUtil.getAjaxNonce(request)+"';");
    }
  }

  @Override
  protected Optional<AbstractCachingRenderer.OutputCacheListenerConfiguration> getOutputCacheListenerConfiguration()
  {
    CourseMapManager mapManager = CourseMapManagerFactory.getInstance();
    // Each call clears the course map for this course before handing back the listener
    // configuration.
    mapManager.invalidateCache(_courseId);

    return Optional.of(new AbstractCachingRenderer.OutputCacheListenerConfiguration("courseMapCache", new CourseMapElementListener(), false));
  }

  /**
   * @see blackboard.servlet.renderer.BaseMenuRenderer#getRenderDispatcher(javax.servlet.ServletContext)
   */
  @Override
  public RequestDispatcher getRenderDispatcher(ServletContext context)
  {
    return context.getContext("/webapps/blackboard").getRequestDispatcher("/execute/course/displayMenuInclude");
  }

  public final String renderMenu() throws IOException
  {
    // parseBoolean gives false for a missing parameter, so only a value of "true", in any letter
    // case, forces the refresh.
    boolean refreshCourseMenu = Boolean.parseBoolean(_request.getParameter("refreshCourseMenu"));

    CourseMapManager cmm = CourseMapManagerFactory.getInstance();

    if(refreshCourseMenu)
    {
      cmm.invalidateCache(_courseId);
    }

    return cachedRender(getCacheKey(_editViewMode));
  }

  public final void evictMenu()
  {
    // The non-edit key is passed; the edit-mode key begins with that same text plus "-editMode".
    evictStartsWith(getCacheKey(false));
  }

  /**
   * Example: course external id C and session key S give "C-S", or "C-S-editMode" when editMode is
   * true.
   */
  String getCacheKey(boolean editMode)
  {
    StringBuilder cacheKey = new StringBuilder(_courseId.toExternalString());
    cacheKey.append("-");

    // The session is looked up from the stored request each time, so keys differ per user session.
    BbSession session = BbSessionManagerServiceExFactory.getInstance().getSession(_request);
    cacheKey.append(session.getBbSessionKey());

    if(editMode)
    {
      cacheKey.append("-editMode");
    }

    return cacheKey.toString();
  }

  private final class CourseMapElementListener implements CacheElementListener
  {
    @Override
    public void elementRemoved(CacheElementEvent event)
    {
      // The key is cast to String, which throws ClassCastException for other key types.
      String key = (String)event.getElement().getObjectKey();
      int prefixLen = "courseMapData:".length();
      // Strips the 14-character "courseMapData:" prefix, so "courseMapData:C" yields "C", the
      // start of every menu key for course C; a shorter key makes substring throw.
      String courseId = key.substring(prefixLen);

      evictStartsWith(courseId);
    }

    /**
     * Only removals evict menu output; additions, evictions, expiries and updates are ignored.
     */
    @Override
    public void elementAdded(CacheElementEvent event){}

    @Override
    public void elementEvicted(CacheElementEvent event){}

    @Override
    public void elementExpired(CacheElementEvent event){}

    @Override
    public void elementUpdated(CacheElementEvent event){}
  }

  private final HttpServletRequest _request;
  private final Id _courseId;
  private final boolean _editViewMode;
}
