/*
 * Renders a select field whose options come from nested option tags. doStartTag returns early when
 * widget rendering is off, checks the parent tag, defaults the id to the name and creates an empty
 * option list. While the body is evaluated, nested option tags append to that list through
 * addSelectOptionItem. doEndTag then optionally registers Chosen resources, passes the collected
 * state to SelectRenderer, and calls endTag so a pooled instance starts clean. The option list
 * exists only between doStartTag and endTag, so options must be added in that window.
 */
package blackboard.servlet.tags.ngui.datacollection.fields;

import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.SelectOptionItem;
import blackboard.servlet.renderer.ngui.datacollection.fields.SelectRenderer;
import blackboard.servlet.tags.ngui.datacollection.DynamicElementTag;
import blackboard.servlet.util.TagUtil;
import blackboard.util.LocaleUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * Tag handler for NGUI select field
 */
public class SelectElementTag extends DynamicElementTag {

  /**
   * Used to tell if the select element has been wrapped with ChosenJs inside a context.
   */
  private static final String CONTEXT_CHZN_SELECT_PREFIX = "CONTEXT_CHZN_SELECT_";
  
  private String _name;
  private String _id;
  private String _title = ""; // Default title is empty
  private String _size = "";
  private boolean _multiple = false;
  private boolean _isDisabled = false; // Default isDisabled value is false
  private List<SelectOptionItem> _options;
  private boolean _useChznJs = false;

  /**
   * Checks the parent tag and prepares the option list filled by the nested option tags.
   */
  public int doStartTag() throws JspException {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    if (!resourceIncludeUtil.renderWidget()) {
      return SKIP_BODY;
    }
    checkParentTag(this);
    
    // The id falls back to the name so the help text and the Chosen snippets have an element id to
    // target; for example, name "course" with no id yields id "course".
    if (StringUtil.isEmpty(_id)) {
       _id = _name;
    }
    // A fresh list on each start keeps options from an earlier pooled use out of this select.
    _options = new ArrayList<SelectOptionItem>();
    return EVAL_BODY_BUFFERED;
  }

  /**
   * Puts the full select element together and prints it out to browser.
   */
  public int doEndTag() throws JspException {
    try {
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      if (!resourceIncludeUtil.renderWidget()) {
        return endTag();
      }
      // The Chosen resources and snippets are queued before rendering, so they join the page's
      // includes alongside this element.
      if (_useChznJs) {
        wrapSelectWithChosenJs(resourceIncludeUtil);
      }
      SelectRenderer selectRenderer = new SelectRenderer(_displayOnly,
                                                         _name,
                                                         _id,
                                                         _size,
                                                         _title,
                                                         _multiple,
                                                         _isDisabled,
                                                         _isRequired,
                                                         getDynamicAttribute(),
                                                         _options,
                                                         TagUtil.renderedHelpTextString(_id, _helpText));

      selectRenderer.render(pageContext.getOut());
    } catch (IOException io) {
      throw new JspException("SelectElementTag cannot be rendered", io);
    }
    return endTag();
  }

  /**
   * Insert ChosenJs snippet to convert this select element using ChosenJs.
   * @param resourceIncludeUtil JspResourceIncludeUtil for this thread
   */
  private void wrapSelectWithChosenJs(JspResourceIncludeUtil resourceIncludeUtil) {
    // Insert ChosenJs snippet only once for the same element inside the context
    Context context = ContextManagerFactory.getInstance().getContext();
    // The flag key is the prefix plus the id, for example "CONTEXT_CHZN_SELECT_role" for id
    // "role". A second select with the same id in the same context therefore adds no duplicate
    // files or snippets.
    Object isChznFlag = context.getAttribute(CONTEXT_CHZN_SELECT_PREFIX + _id);
    if (isChznFlag == null) {
      resourceIncludeUtil.addCssFile("/javascript/chosen/chosen.css");
      resourceIncludeUtil.addJsFile("/javascript/chosen/chosen.proto.js");
      
      resourceIncludeUtil.addOnLoadJsSnippet("$('" + _id + "').addClassName('chzn-select');");
      // Right-to-left locales get an extra class on the select.
      if (!LocaleUtil.isLeftToRight()) {
        resourceIncludeUtil.addOnLoadJsSnippet("$('" + _id + "').addClassName('chosen-rtl');");
      }
      // The Chosen instance is stored in a script variable named after the id, for example
      // role_ChosenJsVar.
      resourceIncludeUtil.addOnLoadJsSnippet(_id + "_ChosenJsVar = new Chosen( $('" + _id + "') );");
      
      context.setAttribute(CONTEXT_CHZN_SELECT_PREFIX + _id, Boolean.TRUE);
    }
  }

  @Override
  protected int endTag() {
    // These resets return pooled fields to the same defaults their declarations give; _options
    // goes back to null until the next doStartTag.
    _name = null;
    _id = null;
    _title = "";
    _size = "";
    _multiple = false;
    _options = null;
    _useChznJs = false;
    return super.endTag();
  }

  /**
   * Options keep the order in which nested tags call this. The method works only after doStartTag
   * has created the list and before endTag clears it.
   */
  public void addSelectOptionItem(SelectOptionItem option) {
    _options.add(option);
  }

  public void setName(String name) {
    _name = name;
  }

  public void setId(String id) {
    _id = id;
  }

  public void setTitle(String title) {
    _title = title;
  }

  public void setSize(String size) {
    _size = size;
  }

  public void setMultiple(boolean multiple) {
    _multiple = multiple;
  }

  public void setIsDisabled(boolean isDisabled) {
    _isDisabled = isDisabled;
  }

  public void setUseChznJs(boolean useChznJs) {
    _useChznJs = useChznJs;
  }
}
