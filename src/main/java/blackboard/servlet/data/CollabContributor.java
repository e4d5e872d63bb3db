package blackboard.servlet.data;

import blackboard.data.course.CourseMemberNamesCache;
import blackboard.data.role.RoleUtil;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.user.UserDbLoader;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.renderer.ngui.data.UserNametagRendererUtil;
import blackboard.servlet.tags.ngui.data.UserNametagTag;
import blackboard.util.UserIdUtil;

/**
 * Collaboration Contributor Object.
 *
 */
public class CollabContributor
{
  /**
   * Constructor.
   * @param courseUserId course user Id.
   * @param localeName locale name for this group contributor
   * @param numEntries number of journal entries in given time range
   * @param hasNewEntries flag to indicate if some of this contributor's entries are new
   * @param hasNewComments flag to indicate if some of this contributor's comments are new
   * @param viewUrl repative url for viewing these element(s)
   */
  public CollabContributor(Id courseUserId, String localeName, int numEntries, boolean hasNewEntries, boolean hasNewComments, String viewUrl)
  {
    _courseUserId = courseUserId;
    _localeName = localeName;
    _numEntries = numEntries;
    _hasNewEntries = hasNewEntries;
    _hasNewComments = hasNewComments;
    _viewUrl = viewUrl;
  }
  
  /**
   * Get course user id.
   * @return course user id
   */
  public Id getCourseUserId()
  {
    return _courseUserId;    
  }
  
  /**
   * Get locale name.
   * @return locale name.
   */
  public String getLocaleName()
  {
    return _localeName;
  }
  
  /**
   * Get number of entries.
   * @return number of entries
   */
  public int getNumEntries()
  {
    return _numEntries;
  }
  
  
  /**
   * Get the <code>_hasNewEntries</code> flag set in constructor.
   * @return true if this collab contributor has new journal entries, false if not
   */
  public boolean getHasNewEntries()
  {
    return _hasNewEntries;
  }
  
  /**
   * Get the <code>_hasNewComments</code> flag set in constructor.
   * @return true if this collab contributor has new journal entry comments, false if not
   */
  public boolean getHasNewComments()
  {
    return _hasNewComments;
  }
  
  /**
   * Returns view URL for this group/student.
   * @return view url
   */
  public String getViewUrl()
  {
    return _viewUrl;
  }
  
  /**
   * Determine if this gradable contributor.
   * @return true if gradable
   */
  public boolean isGradable()
  {
    // An invalid or null id is never treated as gradable, and the names cache is not consulted.
    if( Id.isValid(_courseUserId) )
    {
      CourseMemberNamesCache namesCache = CourseMemberNamesCache.get();
      // Only members whose cached role counts as a student role are gradable.
      String role = namesCache.getRole(_courseUserId);
      return RoleUtil.isStudentRole(role);
    }
    else
    {
      return false;
    }
  }
  
  /**
   * Sets up the view url for this collab contributor.
   * @param viewUrl view url to set
   */
  public void setViewUrl(String viewUrl)
  {
    _viewUrl = viewUrl;
  }

  /**
   * Returns the nametag for this collaboration contributor
   * @return a hyperlink for this collaboration
   */
  public String getNametag()
  {
    // The empty default survives only when the persistence load fails, since every other branch
    // assigns a value.
    String nametag = "";
    
    if ( Id.isValid(_courseUserId) )
    {
      // A null user id means no user can be loaded, so the plain locale name is shown instead.
      String userIdStr = UserIdUtil.getUserIdStrByCourseMembership(_courseUserId);
      
      if ( null != userIdStr )
      {
        try
        {
          // The element id is built from the user id, so each contributor's toggle id stays
          // distinct on a page listing several contributors.
          User user = UserDbLoader.Default.getInstance().loadById(Id.generateId(User.DATA_TYPE,userIdStr));
          
          // this converts the BBML/JSP tag to HTML, allowing the nametag to be rendered unrelated to the output stream
          nametag =  UserNametagRendererUtil.renderNametag(
              UserNametagTag.DisplayType.Avatar, 
              user, 
              "collabToggle" + userIdStr,
              null);
        }
        catch (KeyNotFoundException knfe)
        {
          // this is a fallback mechanism, we hope to never get here.
          nametag = getLocaleName();
        }
        catch (PersistenceException pe)
        {
          // After logging, the method falls through and returns an empty string rather than the
          // locale name.
          LogServiceFactory.getInstance().logError("An error occurred while loading course membership for user with course user id [" + _courseUserId + "].", pe);
        }
      }
      else
      {
        nametag = getLocaleName();
      }
    }
    else
    {
      nametag = getLocaleName();            
    }

    return nametag;
  }

  /** course user id */
  private Id _courseUserId;
  
  /** locale name of this contributor */
  private String _localeName;
  
  /** number of entry(s) that this contributor has */
  private int _numEntries;
  
  /** flag to indicate if this contributor has new entries */
  private boolean _hasNewEntries;
  
  /** flag to indicate if this contributor has new comments */  
  private boolean _hasNewComments;
  
  /** url to view these element(s) relative to content id */  
  private String _viewUrl;  
}
