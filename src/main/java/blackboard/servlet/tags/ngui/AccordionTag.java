package blackboard.servlet.tags.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.AccordionToggle;
import blackboard.servlet.renderer.ngui.AccordionRenderer;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class AccordionTag extends SimpleTagSupport
{
  /**
   * With expand mode set to "single", only one accordion content will be shown at a single time. This
   * is the default mode.
   */
  public static final String SINGLE_EXPAND_MODE = "single";

  /**
   * With expand mode set to "multiple", multiple accordion contents can be expanded at a single time,
   * if clicked.
   */
  public static final String MULTIPLE_EXPAND_MODE = "multiple";
  
  /**
   * When expandMode="single", only one accordion content will be shown at a single time. This is the
   * default mode. When expandMode="multiple", multiple accordion contents can be expanded at a single
   * time, if clicked.
   */
  private String _expandMode;

  private List<AccordionToggle> _toggles;

  @SuppressWarnings("deprecation")
  @Override
  public void doTag() throws JspException, IOException
  {
    try
    {
      if(StringUtil.isEmpty(_expandMode))
        _expandMode = SINGLE_EXPAND_MODE;

      // Only the exact values "single" and "multiple" are accepted, case-sensitive; empty or null
      // falls back to single.
      if(!_expandMode.equals(SINGLE_EXPAND_MODE) && !_expandMode.equals(MULTIPLE_EXPAND_MODE))
        throw new IllegalArgumentException("expandMode must be " + SINGLE_EXPAND_MODE + " or "
            + MULTIPLE_EXPAND_MODE + ".");

      // Make sure JS is included.
      JspResourceIncludeUtil includeUtil = JspResourceIncludeUtil.getThreadInstance();
      includeUtil.addJsFile("/javascript/ngui/accordion.js");

      // Evaluate body
      StringWriter body = new StringWriter();
      JspFragment bodyFragment = getJspBody();
      if(bodyFragment != null)
      {
        // Invoking the body runs the nested toggle tags, which call addAccordionToggle. The toggle
        // list is therefore filled only by this step, and the check below depends on it.
        bodyFragment.invoke(body);
      }

      // There needs to be at least one Toggle
      if(_toggles == null || _toggles.size() == 0)
      {
        throw new IllegalArgumentException("There must be at least one toggle in the accordion");
      }

      AccordionRenderer renderer = new AccordionRenderer(_toggles);
      renderer.render(getJspContext().getOut());
    }
    finally
    {
      // The state is cleared even on failure, so a reused instance does not carry toggles or mode
      // into its next use.
      reset();
    }
  }

  private void reset()
  {
    _toggles = null;
    setExpandMode( null);
  }

  public void addAccordionToggle(AccordionToggle toggle)
  {
    if(null == _toggles)
      _toggles = new ArrayList<AccordionToggle>();

    _toggles.add(toggle);
  }

  public void setExpandMode(String expandMode)
  {
    this._expandMode = expandMode;
  }

  public String getExpandMode()
  {
    return _expandMode;
  }
}
