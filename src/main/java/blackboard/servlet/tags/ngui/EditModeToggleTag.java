package blackboard.servlet.tags.ngui;

import blackboard.data.coursemap.impl.MapItemUtil;
import blackboard.data.navigation.CourseToc;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.course.CourseEntitlement;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.EditModeViewToggleRenderer;
import blackboard.servlet.renderer.ngui.ViewToggleRendererDelegate;
import blackboard.util.StringUtil;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders an 'edit mode' / 'read mode' toggle for users who may edit the current page.
 */

public class EditModeToggleTag extends BodyTagSupport
{
  private String _editHref, _readHref;
  private String _altEntitlement;
  private String _showToggle;

  public EditModeToggleTag() {
  }

  public int doStartTag()
  {
      return EVAL_BODY_BUFFERED;
  }

  public int doEndTag()
  {
    boolean isEditMode = false;
    boolean canEdit = false;

    // Get the right entitlement
    if(null == _altEntitlement) {
      // Default to the Configure Course Areas entitlement
      canEdit = CourseEntitlement.CONFIGURE_COURSE_AREAS.isEntitled();
    } else {
      canEdit = SecurityUtil.userHasEntitlement(_altEntitlement);
    }

    // If a renderer delegate encloses the tag, check whether the user can modify its navigation item.
    ViewToggleRendererDelegate delegate = (ViewToggleRendererDelegate)RendererDelegateHelper.findRendererDelegate(this, ViewToggleRendererDelegate.class, false);
    if(null != delegate) {
        NavigationItemControl nic = delegate.getNavigationItemControl();
        // The navigation-item checks run only when the entitlement check alone did not grant
        // editing.
        if(null != nic && !canEdit) {
            // Only further if the user can't edit already
            String application = nic.getNavigationItem().getApplication();
            boolean applicationCPNic = StringUtil.notEmpty(application);
            if(StringUtil.notEmpty(application)) {
                /*
                 * This is an application item; it is editable only if its course content is editable.
                 * A RuntimeException caused by a KeyNotFoundException means the item is not part of
                 * the course map, so fall through to the entitlement check below.
                 */
                try {
                    canEdit = MapItemUtil.isContentEditable(CourseToc.Target.APPLICATION, application);
                } catch(RuntimeException e) {
                    // Only a missing-key cause is tolerated; any other runtime failure propagates
                    // out of the tag.
                    if(null != e.getCause() && e.getCause() instanceof KeyNotFoundException) {
                        applicationCPNic = false;
                    } else {
                        // Re-throw the exception
                        throw e;
                    }
                }
            }

            // Reached for items with no application, or whose application item was not found in
            // the course map.
            if(!canEdit && !applicationCPNic) {
                /*
                 * Check whether the user has the MODIFY permission derived from the item's entitlement.
                 */
                String entitlementUid = nic.getNavigationItem().getEntitlementUid();
                if(StringUtil.notEmpty(entitlementUid)) {
                    int pos = entitlementUid.lastIndexOf(".");
                    // Replaces the last dotted segment with MODIFY, e.g. "course.tools.VIEW"
                    // becomes "course.tools.MODIFY"; with no dot the result is just "MODIFY".
                    String newEntitle = entitlementUid.substring(0,pos+1) + "MODIFY";
                    canEdit = SecurityUtil.userHasEntitlement(newEntitle);
                }
            }
        }
    }

    if(canEdit || (null != _showToggle && _showToggle.equalsIgnoreCase("true"))) {
      // Look up the user's stored edit mode for this course
      Context ctx = ContextManagerFactory.getInstance().getContext();
      UserDataService userDataService = UserDataServiceFactory.getInstance();
      // The key combines user and course ids, so the stored mode is kept per user per course and
      // defaults to read mode.
      String key = "editMode" + ctx.getUserId().toExternalString() + ctx.getCourseId().toExternalString();
      isEditMode = userDataService.getBoolean(key, UserDataService.Scope.PERMANENT, false);

      EditModeViewToggleRenderer renderer = new EditModeViewToggleRenderer(_editHref, _readHref, isEditMode);

      // With an enclosing delegate the toggle is handed over for it to render; otherwise it is
      // written in place.
      if(delegate != null) {
          delegate.setViewToggleRenderer(renderer);
      } else {
          renderer.render(pageContext.getOut());
      }
    }
    reset();

    // EVAL_PAGE
    return 6;
  }

  private void reset() {
    _editHref = null;
    _readHref = null;
    _altEntitlement = null;
    _showToggle = null;
  }

  public String getEditHref() {
    return _editHref;
  }

  public void setEditHref(String editHref) {
    _editHref = editHref;
  }

  public String getReadHref() {
    return _readHref;
  }

  public void setReadHref(String readHref) {
    _readHref = readHref;
  }

  public void setAltEntitlement(String altEntitlement)
  {
    _altEntitlement = altEntitlement;
  }

  public String getAltEntitlement()
  {
    return _altEntitlement;
  }

  public void setShowToggle(String show)
  {
    _showToggle = show;
  }

  public String getShowToggle()
  {
    return _showToggle;
  }
}
