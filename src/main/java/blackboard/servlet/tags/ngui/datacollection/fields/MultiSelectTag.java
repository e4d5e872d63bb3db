/*
 * Renders a two-list selection widget with an "available" source list and a "selected" destination
 * list, plus optional actions. doStartTag stops early when the page does not render widgets.
 * Otherwise it checks the nesting, fills in missing list names and titles, requires a form name
 * and opens an empty action list. Nested MultiSelectActionTags append their actions to that list
 * through getActionBeanList. doEndTag passes everything to MultiSelectRenderer, then endTag
 * restores every field of this class to its default before the base class clears the shared
 * form-element state.
 */
package blackboard.servlet.tags.ngui.datacollection.fields;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.MultiSelectActionBean;
import blackboard.servlet.data.MultiSelectBean;
import blackboard.servlet.renderer.ngui.datacollection.fields.MultiSelectRenderer;
import blackboard.servlet.util.TagUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.jsp.JspException;

public class MultiSelectTag extends BaseFormElementTag
{

  public static final String TAG_NAME = "MultiSelectTag";

  /**
   * Suffixes appended to the widget name for default list names. For example, widget "multiselect"
   * gives "multiselect_source_select" and "multiselect_dest_select".
   */
  public static final String SOURCE_SELECT = "_source_select";
  public static final String DEST_SELECT = "_dest_select";

  private String _sourceTitle;
  private String _destTitle;
  private String _sourceName;
  private String _destName;
  private Collection<MultiSelectBean> _sourceCollection;
  private Collection<MultiSelectBean> _destCollection;
  private String _formName;
  private String _widgetName = "multiselect";
  private String _emptyMsg;
  /**
   * The default visible height passed to the renderer.
   */
  private int _size = 8;
  private int _minSelected = 0;
  private int _maxSelected = 0;
  private boolean _showEmpty = false;

  /**
   * This is null outside a start/end pair, and a new list is created in each doStartTag.
   */
  private Collection<MultiSelectActionBean> _actionBeanCollection = null;

  @Override
  public int doStartTag() throws JspException
  {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    // When widgets are not rendered, no defaults are filled and no action list is created.
    // doEndTag makes the same check and only resets.
    if (!resourceIncludeUtil.renderWidget())
      return SKIP_BODY;

    // Inside a step, the tag must also be wrapped in a dataElement tag, or JspException is thrown.
    checkParentTag(this);

    // Default names use the widget name set as an attribute. An empty string counts as missing,
    // just like null.
    if (StringUtil.isEmpty(_destName))
    {
      _destName = _widgetName + DEST_SELECT;
    }

    if (StringUtil.isEmpty(_sourceName))
    {
      _sourceName = _widgetName + SOURCE_SELECT;
    }

    // Missing titles come from the "ng_tags" bundle keys for the available and selected lists.
    BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");

    if (StringUtil.isEmpty(_sourceTitle))
    {
      _sourceTitle = ngTagsBundle.getString("multiSelect.available");
    }

    if (StringUtil.isEmpty(_destTitle))
    {
      _destTitle = ngTagsBundle.getString("multiSelect.selected");
    }

    // The form name is checked after the defaults are filled and throws IllegalArgumentException,
    // not JspException.
    if (StringUtil.isEmpty(_formName))
    {
      throw new IllegalArgumentException("Form name is required.");
    }

    // A fresh list lets nested action tags register their actions during the body.
    _actionBeanCollection = new ArrayList<MultiSelectActionBean>();

    return EVAL_BODY_BUFFERED;
  }

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.Tag#doEndTag()
   */
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      if (!resourceIncludeUtil.renderWidget())
      {
        return endTag();
      }

      // The help text id joins both list names. With the defaults, it is
      // "multiselect_source_select_multiselect_dest_select".
      MultiSelectRenderer multiSelectRenderer =
          new MultiSelectRenderer(_displayOnly, _sourceTitle, _destTitle, _sourceName, _destName,
              _size, _minSelected, _maxSelected, _formName, _widgetName, _emptyMsg,
              _sourceCollection, _destCollection, false,
              TagUtil.renderedHelpTextString(_sourceName + "_" + _destName, _helpText), _showEmpty);
      multiSelectRenderer.setActionBeanCollection(_actionBeanCollection);
      multiSelectRenderer.render(pageContext.getOut());

      return endTag();
    }
    catch (IOException e)
    {
      // IOException from rendering is wrapped in JspException.
      throw new JspException(e);
    }
  }

  /**
   * The widget name, size and limits return to their field defaults so the next use starts clean;
   * the base class then clears the required, help, display-only and vertical flags.
   */
  @Override
  protected int endTag()
  {
    _sourceTitle = null;
    _destTitle = null;
    _sourceName = null;
    _destName = null;
    _sourceCollection = null;
    _destCollection = null;
    _formName = null;
    _widgetName = "multiselect";
    _size = 8;
    _minSelected = 0;
    _maxSelected = 0;
    _emptyMsg = null;
    _actionBeanCollection = null;
    _showEmpty = false;

    return super.endTag();
  }

  public void setSourceTitle(String sourceTitle)
  {
    _sourceTitle = sourceTitle;
  }

  public void setSourceName(String sourceName)
  {
    _sourceName = sourceName;
  }

  public void setDestName(String destName)
  {
    _destName = destName;
  }

  /**
   * Falls back to the derived name when no destination name has been set yet, for example before
   * doStartTag fills it in.
   */
  public String getDestName()
  {
    if (StringUtil.isEmpty(_destName))
    {
      return _widgetName + DEST_SELECT;
    }

    return _destName;
  }

  public void setDestTitle(String destTitle)
  {
    _destTitle = destTitle;
  }

  public void setSourceCollection(Collection<MultiSelectBean> col)
  {
    _sourceCollection = col;
  }

  public void setDestCollection(Collection<MultiSelectBean> col)
  {
    _destCollection = col;
  }

  public void setFormName(String formName)
  {
    _formName = formName;
  }

  public void setWidgetName(String widgetName)
  {
    _widgetName = widgetName;
  }

  public void setSize(int size)
  {
    _size = size;
  }

  public void setMinSelected(int min)
  {
    _minSelected = min;
  }

  public void setMaxSelected(int min)
  {
    _maxSelected = min;
  }

  public String getEmptyMsg()
  {
    return _emptyMsg;
  }

  public void setEmptyMsg(String emptyMsg)
  {
    _emptyMsg = emptyMsg;
  }

  /**
   * Returns the live list, so callers' additions go directly into what the renderer receives.
   */
  public Collection<MultiSelectActionBean> getActionBeanList()
  {
    return _actionBeanCollection;
  }

  public void setShowEmpty(boolean showEmpty)
  {
    this._showEmpty = showEmpty;
  }
}
