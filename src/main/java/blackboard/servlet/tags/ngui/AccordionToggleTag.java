package blackboard.servlet.tags.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.AccordionToggle;
import blackboard.util.UuidFactory;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import net.sf.json.JSONObject;

public class AccordionToggleTag extends SimpleTagSupport
{
  private static final String JS_TEMPLATE = "new accordion.AccordionToggler('{0}');";

  /**
   * Whether the toggle is initially expanded. If an accordion is rendered with the
   * <code>expandMode</code> set to {@link AccordionTag#MULTIPLE_EXPAND_MODE} then multiple toggles may
   * show expanded on initial rendering.
   */
  private boolean _expanded;

  /**
   * If <code>expanded="false"</code>, the <code>dynamicLoadUrl</code> may be defined such that when the
   * toggle is clicked the content will be retrieved from the specified url and loaded into the
   * accordion content.
   */
  private String _dynamicLoadUrl;

  /**
   * The content to show when the toggle is clicked.
   */
  private String _accordionContent;

  /**
   * The name of a custom css class, to allow styling to be modified.
   */
  private String _customClass;

  @SuppressWarnings("deprecation")
  @Override
  public void doTag() throws JspException, IOException
  {
    try
    {
      // This should be inside at least one AccordionTag.
      AccordionTag accordionTag = (AccordionTag) findAncestorWithClass(this,
          AccordionTag.class);

      if(accordionTag == null)
      {
        throw new IllegalArgumentException(
            "AccordionToggle tags must be inside a Accordion tag ");
      }

      StringWriter bodyWriter = new StringWriter();

      // Read in the body.
      // This will include an AccordionContentTag child
      JspFragment bodyFragment = getJspBody();
      if(bodyFragment != null)
      {
        // The body holds the AccordionContentTag, which sets _accordionContent, so this invocation
        // must come before the null check. The buffered text is the toggle header.
        bodyFragment.invoke(bodyWriter);
      }

      if(_accordionContent == null)
      {
        throw new IllegalArgumentException(
            "There must be an accordionContent in the accordion toggle");
      }

      // Generate new AccordionToggle
      String id = UuidFactory.createUuid();
      // The JSON holds id, url, expanded and the parent's expandMode, and becomes the single
      // argument of the AccordionToggler constructor.
      JSONObject jo = new JSONObject();
      jo.put("id", id);
      jo.put("url", _dynamicLoadUrl);
      jo.put("expanded", _expanded);
      jo.put("expandMode", accordionTag.getExpandMode());

      // The {0} in the template is replaced by the JSON text, giving for example new
      // accordion.AccordionToggler('{"id":...}');.
      String jsInit = JspResourceIncludeUtil.generateJsSnippet(JS_TEMPLATE,
          new String[] { jo.toString() });

      JspResourceIncludeUtil.getThreadInstance().addOnLoadJsSnippetNotInDWRBatch(
          jsInit);

      // add to accordion tag
      accordionTag.addAccordionToggle(new AccordionToggle(id, bodyWriter.toString(), _accordionContent, _customClass));
    }
    finally
    {
      // only this toggle's state is reset; the accordion's expandMode is left alone.
      reset();
    }
  }

  /**
   * Clears per-use attributes so a pooled instance starts with no content, no URL, no class and
   * collapsed.
   */
  private void reset()
  {
    _accordionContent = null;
    _dynamicLoadUrl = null;
    _customClass = null;
    _expanded = false;
  }

  public void setAccordionContent(String accordionContent)
  {
    _accordionContent = accordionContent;
  }

  public void setExpanded(boolean expanded)
  {
    _expanded = expanded;
  }

  public void setDynamicLoadUrl(String dynamicLoadUrl)
  {
    _dynamicLoadUrl = dynamicLoadUrl;
  }

  public void setCustomClass(String customClass)
  {
    _customClass = customClass;
  }
}
