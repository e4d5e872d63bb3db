/*
 * Renders a two-list selection widget, with a source list and a destination list, from two
 * templates: one for the markup and one for its script. render decides where the script goes. When
 * the thread's JspResourceIncludeUtil is enabled, the widget is editable and it has items or
 * showEmpty is set, the script is registered with the include utility along with the widget
 * JavaScript file, a localized warning and an onload constructor call. Otherwise the script
 * template is written inline right after the markup. The outputJs parameter tells the markup
 * template which case applies.
 */
package blackboard.servlet.renderer.ngui.datacollection.fields;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.MultiSelectActionBean;
import blackboard.servlet.data.MultiSelectBean;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.StringWriter;
import java.io.Writer;
import java.util.Collection;

public class MultiSelectRenderer extends BaseRenderer
{
  private final boolean _displayOnly;
  private final String _sourceTitle;
  private final String _destTitle;
  private final String _sourceName;
  private final String _destName;
  private final int _size;
  private final String _formName;
  private final String _widgetName;
  private final Collection<MultiSelectBean> _sourceCollection;
  private final Collection<MultiSelectBean> _destCollection;
  private final int _minSelected;
  private final int _maxSelected;
  private final boolean _isLegacy;
  /**
   * True when each list is null or empty; it is fixed at construction, so it reflects the
   * collections as they were passed in.
   */
  private final boolean _isBothEmpty;
  private final String _emptyMsg;
  private final String _helpText;
  private Collection<MultiSelectActionBean> _actionBeanCollection = null;
  /**
   * When true, the script is registered even if both lists are empty.
   */
  private boolean _showEmpty = false;

  public MultiSelectRenderer(boolean displayOnly, String sourceTitle, String destTitle, String sourceName, String destName, int size, int minSelected, int maxSelected,
      String formName, String widgetName, String emptyMsg, Collection<MultiSelectBean> sourceCollection, Collection<MultiSelectBean> destCollection, boolean isLegacy, String helpText,
      boolean showEmpty)
  {
    _displayOnly = displayOnly;
    _sourceTitle = sourceTitle;
    // Only the destination title is HTML-encoded, and the encoded value is what both templates
    // receive.
    _destTitle = JsResource.encodeHTML(destTitle);
    _sourceName = sourceName;
    _destName = destName;
    _size = size;
    _formName = formName;
    _widgetName = widgetName;
    _sourceCollection = sourceCollection;
    _destCollection = destCollection;
    _minSelected = minSelected;
    _maxSelected = maxSelected;
    _isLegacy = isLegacy;
    _emptyMsg = emptyMsg;
    // For example, a null source with an empty destination gives true, while a source holding one
    // item gives false.
    _isBothEmpty = (sourceCollection == null || sourceCollection.isEmpty()) && (destCollection == null || destCollection.isEmpty());
    _helpText = helpText;
    _showEmpty = showEmpty;
  }

  /**
   * Set the collection of action beans.
   */
  public void setActionBeanCollection(Collection<MultiSelectActionBean> actionBeanCollection)
  {
    _actionBeanCollection = actionBeanCollection;
  }

  @Override
  public void render(Writer w)
  {
    // The script template is filled before the branch so it can be used on either path; on each
    // path it is evaluated exactly once.
    RendererTemplate jsTemplate = RendererTemplateFactory.getInstance().loadTemplate("data-collection/fields/multiselect-js.vm");
    jsTemplate.setParameter("destTitle", _destTitle);
    jsTemplate.setParameter("sourceName", _sourceName);
    jsTemplate.setParameter("destName", _destName);
    jsTemplate.setParameter("minSelected", _minSelected);
    jsTemplate.setParameter("maxSelected", _maxSelected);
    jsTemplate.setParameter("formName", _formName);

    // / Output or include javascript
    boolean outputJs;
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("cs_admin");
    // For example, with the utility enabled, displayOnly false, both lists empty and showEmpty
    // false, the last test fails, so outputJs is true and the script is written inline.
    if (resourceIncludeUtil.isEnabled() && !_displayOnly && (!_isBothEmpty || _showEmpty))
    {
      resourceIncludeUtil.addJsFile("/javascript/ngui/widget.js");
      resourceIncludeUtil.addJsBundleMessage(bundle, "admin.manageuserlists.selectionwarning");
      // With sourceName "avail", destName "chosen" and formName "f", this registers new
      // widget.MultiSelect('avail_chosen','f'); the names are joined into the snippet as given.
      resourceIncludeUtil.addOnLoadJsSnippet("new widget.MultiSelect('" + _sourceName + "_" + _destName + "','" + _formName + "');");
      StringWriter sw = new StringWriter();
      // On this path the script is evaluated into a buffer and handed to the include utility as a
      // block rather than written to w.
      jsTemplate.evaluate(sw);
      resourceIncludeUtil.addJsBlock(sw.toString());
      outputJs = false;
    }
    else
    {
      outputJs = true;
    }

    // Render the tag
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("data-collection/fields/multiselect.vm");
    tagTemplate.setParameter("displayOnly", _displayOnly);
    tagTemplate.setParameter("sourceTitle", _sourceTitle);
    tagTemplate.setParameter("destTitle", _destTitle);
    tagTemplate.setParameter("sourceName", _sourceName);
    tagTemplate.setParameter("destName", _destName);
    tagTemplate.setParameter("size", _size);
    tagTemplate.setParameter("minSelected", _minSelected);
    tagTemplate.setParameter("maxSelected", _maxSelected);
    tagTemplate.setParameter("formName", _formName);
    tagTemplate.setParameter("widgetName", _widgetName);
    tagTemplate.setParameter("sourceCollection", _sourceCollection);
    tagTemplate.setParameter("destCollection", _destCollection);
    tagTemplate.setParameter("isLegacy", _isLegacy);
    tagTemplate.setParameter("isBothEmpty", _isBothEmpty);
    tagTemplate.setParameter("emptyMsg", _emptyMsg);
    tagTemplate.setParameter("helpText", _helpText);
    tagTemplate.setParameter("showEmpty", _showEmpty);
    tagTemplate.setParameter("actionBeanCollection", _actionBeanCollection);
    tagTemplate.setParameter("outputJs", outputJs);

    if (StringUtil.notEmpty(_helpText))
    {
      // Uses the same sourceName_destName suffix as the widget id, for example
      // "help_avail_chosen", and is set only when there is help text.
      tagTemplate.setParameter("helpId", "help_" + _sourceName + "_" + _destName);
    }
    tagTemplate.evaluate(w);

    // The inline script is written after the markup, so in the output it follows the widget it
    // belongs to.
    if (outputJs)
    {
      jsTemplate.evaluate(w);
    }
  }
}
