/*
 * Turns the buffered body of one module into a ModuleRenderer and hands it to the enclosing
 * ModuleColumnTag. doEndTag checks the attributes, reads the reorder and flush flags from the
 * enclosing ModuleLayoutTag, and, when flushing is on, writes the module at once. It then restores
 * every attribute to its default, so the same handler can be used for the next module.
 */
package blackboard.servlet.tags.ngui.module;

import blackboard.servlet.renderer.ngui.module.ModuleRenderer;
import blackboard.util.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * NGUI module tag; must be placed inside a module column.
 */
public class ModuleTag extends BodyTagSupport
{
  /**
   * Attribute fields; the defaults here must match those restored in reset.
   */
  private String _id;
  private String _extId;
  private String _title;
  private String _settingsUrl;
  private boolean _suppressTitle = false;
  private boolean _editable = false;
  private boolean _collapsible = true;
  private boolean _collapsed = false;
  private boolean _removable = true;
  private boolean _detachable = false;
  private String _detachUrl;
  private boolean _excludeFromReorder = false;

  @Override
  public int doStartTag()
  {
    // Buffering the body lets doEndTag read it through getBodyContent as a string.
    return BodyTag.EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag() throws JspException
  {
    ModuleColumnTag parent = (ModuleColumnTag) findAncestorWithClass(this, ModuleColumnTag.class);

    if(parent == null)
    {
      throw new IllegalArgumentException("Module must be inside a module column!");
    }
    // An enclosing ModuleLayoutTag is required as well, because its reorder and flush flags are
    // read below.
    ModuleLayoutTag layoutTag = (ModuleLayoutTag) findAncestorWithClass(this, ModuleLayoutTag.class);

    if(StringUtil.isEmpty(_title))
    {
      throw new IllegalArgumentException("Title must be specified");
    }
    // Editable modules need a settings URL, and detachable ones need a detach URL; violations fail
    // the page with IllegalArgumentException.
    if(_editable && StringUtil.isEmpty(_settingsUrl))
    {
      throw new IllegalArgumentException("An editable module must have its settings url set");
    }
    if(_detachable && StringUtil.isEmpty(_detachUrl))
    {
      throw new IllegalArgumentException("A detachable module must have a detach url set");
    }

    BodyContent bc = getBodyContent();
    String bodyHtml = "";
    // An empty tag body leaves no BodyContent, so the module renders with an empty body.
    if(bc != null)
    {
      bodyHtml = bc.getString();
    }
    // Now that we know we're inside a column, construct a ModuleRenderer instance.
    ModuleRenderer renderer = new ModuleRenderer(bodyHtml, _id, _extId, _title,
        _suppressTitle, _settingsUrl, _editable,
        _collapsible, _collapsed, _removable,
        _detachable, _detachUrl,
        (layoutTag.getIsReorderable() == true) && (_excludeFromReorder == false));

    // The column always receives the renderer; on flushable layouts it is also written and flushed
    // here. The module can be reordered only if the layout allows it and the module is not
    // excluded.
    parent.addModuleRenderer(renderer);
    if(layoutTag.getIsFlushable() == true)
    {
      try
      {
        renderer.render(pageContext.getOut());

        // flush the pageContext; usually done at end of jsp.
        pageContext.getOut().flush();
      }
      catch(IOException e)
      {
        throw new JspException(e);
      }
    }

    // Clearing the attributes before returning keeps a reused handler from inheriting the previous
    // module's settings.
    reset();
    return Tag.EVAL_PAGE;
  }

  // Reset to default values
  private void reset()
  {
    _suppressTitle = false;
    _collapsible = true;
    _collapsed = false;
    _editable = false;
    _removable = true;
    _excludeFromReorder = false;
    _detachable = false;
    _detachUrl = null;
    _settingsUrl = null;
    _title = null;
    _id = null;
    _extId = null;
  }

  public void setCollapsible(String collapsible)
  {
    // Boolean.parseBoolean treats anything but "true" (any case) as false, so collapsible="yes"
    // turns off the default of true.
    _collapsible = Boolean.parseBoolean(collapsible);
  }

  public void setCollapsed(String collapsed)
  {
    _collapsed = Boolean.parseBoolean(collapsed);
  }

  public void setEditable(String editable)
  {
    _editable = Boolean.parseBoolean(editable);
  }

/**
 * Sets whether this module can be removed from the page, defaulting to true.
 */
  public void setRemovable(String removable)
  {
    _removable = Boolean.parseBoolean(removable);
  }

  public void setExcludeFromReorder(String excludeFromReorder)
  {
    _excludeFromReorder = Boolean.parseBoolean(excludeFromReorder);
  }

/**
 * The settings url, required if editable==true
 * @param settingsUrl
 */
  public void setSettingsUrl(String settingsUrl)
  {
    _settingsUrl = settingsUrl;
  }

  public void setSuppressTitle(String suppressTitle)
  {
    _suppressTitle = Boolean.parseBoolean(suppressTitle);
  }

  public void setDetachable(String detachable)
  {
    _detachable = Boolean.parseBoolean(detachable);
  }

  public void setDetachUrl(String detachUrl)
  {
    _detachUrl = detachUrl;
  }

  public void setTitle(String title)
  {
    _title = title;
  }

  public void setId(String id)
  {
    _id = id;
  }

  public void setExtId(String extId)
  {
    _extId = extId;
  }
}
