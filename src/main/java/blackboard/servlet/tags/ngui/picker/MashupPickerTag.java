/*
 * A simple JSP tag that writes a menu of mashup tools for one content item in a course. doTag
 * requires the course and content ids, gathers the menu items, and passes them to
 * MashupPickerRenderer only when the list is non-empty. getMashupItems starts from the course's
 * content-handler tool settings. It keeps handlers that have a mashup action type and, unless
 * _type is "all", a type matching the requested ActionType. Each kept handler's create URL is
 * wrapped for legacy plug-ins. Attributes go back to their defaults in a finally block after each
 * render attempt.
 */
package blackboard.servlet.tags.ngui.picker;

import blackboard.data.content.Content;
import blackboard.data.content.ContentHandlerWrapper;
import blackboard.data.course.Course;
import blackboard.data.navigation.CourseToolSettings;
import blackboard.data.navigation.CourseToolSettings.CourseToolType;
import blackboard.persist.Id;
import blackboard.persist.content.ContentDbLoader;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.navigation.ToolSettingsManagerFactory;
import blackboard.platform.plugin.ContentHandler;
import blackboard.platform.plugin.ContentHandlerType;
import blackboard.platform.plugin.ContentHandlerType.ActionType;
import blackboard.platform.plugin.PlugIn;
import blackboard.platform.plugin.PlugInManagerFactory;
import blackboard.platform.plugin.impl.ContentHandlerTypeDAO;
import blackboard.servlet.data.ngui.ActionMenuItem;
import blackboard.servlet.renderer.ngui.picker.MashupPickerRenderer;
import blackboard.util.StringUtil;
import blackboard.util.URLUTF8Encoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;

public class MashupPickerTag extends SimpleTagSupport {

  /**
   * The default filter value; it means no ActionType filtering is applied.
   */
  private static final String ALL_TYPE = "all";
  
  private String _id;
  private String _type = ALL_TYPE;
  private String _courseId;
  private String _contentId;
  
  /**
   * Checks the required ids first, outside the try, so their JspExceptions are thrown as-is rather
   * than wrapped.
   */
  @Override
  public void doTag() throws JspException, IOException
  {
    if (StringUtil.isEmpty(_courseId))
    {
      throw new JspException("Course ID must not be empty.");
    }
    
    if (StringUtil.isEmpty(_contentId))
    {
      throw new JspException("Content ID must not be empty.");
    }
    
    try
    {
      List<ActionMenuItem> mashupItems = getMashupItems();
      
      // With no matching handlers nothing is written to the page.
      if (!mashupItems.isEmpty())
      {
        MashupPickerRenderer renderer = new MashupPickerRenderer(_id, mashupItems);
        renderer.render(getJspContext().getOut());
      }
    }
    catch (Exception e)
    {
      throw new JspException("Error in MashupPickerTag", e);
    }
    finally
    {
      reset();
    }
  }
  
  private List<ActionMenuItem> getMashupItems() throws Exception
  {
    Course course = CourseDbLoader.Default.getInstance().loadById(Id.generateId(Course.DATA_TYPE, _courseId));
    Content content = ContentDbLoader.Default.getInstance().loadById(Id.generateId(Content.DATA_TYPE, _contentId));
    
    // A null type means every mashup handler qualifies; any other value must be an exact
    // ActionType constant name, or valueOf throws and doTag wraps the error.
    ActionType type = null;
    if (StringUtil.notEmpty(_type) && !_type.equals(ALL_TYPE))
    {
      type = ActionType.valueOf(_type);
    }
    
    List<ActionMenuItem> result = new ArrayList<ActionMenuItem>();
    final ContentHandlerWrapper chWrapper = ContentHandlerWrapper.getDefaultInstance();
    
    // The tool settings decide which content handlers are considered for this course at all.
    List<CourseToolSettings> courseToolSettingsList = ToolSettingsManagerFactory.getInstance().loadAllCourseToolSettings(course.getId(), CourseToolType.ContentHandler, true);
    
    ContentHandlerTypeDAO chTypeDAO = new ContentHandlerTypeDAO();
    // Ids of every content handler registered with a mashup action type, used below to narrow the
    // course's handlers.
    List<Id> contentHandlerIds = (List)CollectionUtils.collect(chTypeDAO.loadByActionType(ActionType.mashup).iterator(), new Transformer()
    {
      public Object transform(Object chType)
      {
        return ((ContentHandlerType)chType).getContentHandlerId();
      }
    });
    
    for (CourseToolSettings courseToolSettings : courseToolSettingsList)
    {
      ContentHandler ch = courseToolSettings.getContentHandler();
      if (contentHandlerIds.contains(ch.getId()))
      {
        List<ContentHandlerType> chTypes = chTypeDAO.loadByContentHandlerId(ch.getId());
        // When filtering, a handler passes if any of its registered types has the requested action
        // type.
        boolean validType = type == null;
        if (!validType)
        {
          for(ContentHandlerType chType : chTypes)
          {
            if (chType.getActionType() == type)
            {
              validType = true;
              break;
            }
          }
        }
        
        if (validType)
        {
          String chHref = chWrapper.getCreateUrl(ch, content);
          
          final Id pluginId = ch.getPlugInId();
          // A handler without a valid plug-in id is left out of the menu, even when its type
          // matched.
          if (Id.isValid(pluginId))
          {
            final PlugIn plugin = PlugInManagerFactory.getInstance().getPlugIn(pluginId);
            
            // Legacy plug-ins are wrapped with the contentWrapper JSP, passing course and content
            if(plugin.isLegacyUi())
            {
              // For example, content _1_1 in course _2_1 produces
              // contentWrapper.jsp?content_id=_1_1&course_id=_2_1&navItem=content, followed by the
              // encoded href.
              String wrappedUrl = "/webapps/blackboard/content/contentWrapper.jsp?content_id=" 
                + content.getId().getExternalString() + "&course_id=" 
                + course.getId().getExternalString() + "&navItem=content";
                    
              // The create URL is encoded so that its own query characters stay inside the href
              // parameter.
              wrappedUrl += "&href=" + URLUTF8Encoder.encode(chHref, URLUTF8Encoder.Option.ALTERNATE_SPACE);
              chHref = wrappedUrl;
            }
            result.add(new ActionMenuItem(chWrapper.getName(ch), chHref));
          }
        }
      }
    }
    
    return result;
  }
  
  /**
   * Restores the same defaults the fields start with, so an unset type falls back to "all".
   */
  public void reset()
  {
    _id = null;
    _type = ALL_TYPE;
    _courseId = null;
    _contentId = null;
  }

  public void setId(String id)
  {
    _id = id;
  }

  public void setType(String type)
  {
    _type = type;
  }

  public void setCourseId(String courseId)
  {
    _courseId = courseId;
  }

  public void setContentId(String contentId)
  {
    _contentId = contentId;
  }
}
