package blackboard.servlet.renderer.ngui;

import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.ViewToggleItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

/**
 * 
 * This renders a view toggle.
 */
public class ViewToggleRenderer extends BaseRenderer
{
  /**
   * The constructor for ViewToggleRenderer displayed as global controls.
   * 
   * @param items
   * @param title
   */
  public ViewToggleRenderer(List<ViewToggleItem> items, String title)
  {
    // With no flag given, the toggle is shown as global controls.
    this(items, title, true);
  }

  /**
   * The constructor for ViewToggleRenderer with two parameters and a third
   * header-control boolean.
   * 
   * @param items
   * @param title
   * @param isGlobal
   */
  public ViewToggleRenderer(List<ViewToggleItem> items, String title, boolean isGlobal)
  {
    _items = items;
    _title = title;
    _isGlobal = isGlobal;
  }

  /**
   * Without the include utility, the template is told to use the legacy JS embedded in the JSP,
   * and the script file is not added.
   */
  public void render(Writer w)
  {
    boolean isLegacy = false;
    
    //Get the jsIncludeUtil thread instance.
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    if (resourceIncludeUtil.isEnabled()) 
    {
      resourceIncludeUtil.addJsFile("/javascript/ngui/designerParticipantView.js");
    }
    else //Legacy JS embedded in JSP
    {
      isLegacy = true;
    }
    
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/viewToggle.vm");
    template.setParameter("isLegacy", isLegacy);

    template.setParameter("isGlobal", _isGlobal);
    template.setParameter("title", _title);

    // When the items are null, "items" is left unset rather than passed as null.
    if (_items != null)
    {
      template.setParameter("items", _items);
    }

    // Add the current course id to the template.
    if (ContextManagerFactory.getInstance().getContext().getCourseId().getIsSet())
    {
      String currentCourseId = ContextManagerFactory.getInstance().getContext().getCourseId().toExternalString();
      template.setParameter("courseId", currentCourseId);
    }

    template.evaluate(w);
  }

  /**
   * @return returns the view toggle items.
   */
  public List<ViewToggleItem> getItems()
  {
    return _items;
  }
  
  // The title of the view toggle.
  private String _title;
  // List of nav items for the view toggle
  private final List<ViewToggleItem> _items;
  // A flag indicating whether the view toggle is displayed as global controls
  private final boolean _isGlobal;
}
