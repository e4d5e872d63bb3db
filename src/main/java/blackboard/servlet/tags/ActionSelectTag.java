package blackboard.servlet.tags;

import blackboard.servlet.data.ActionOption;
import blackboard.servlet.data.ActionOptionGroup;
import blackboard.servlet.data.ActionSelectBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
  * Tag for resource select menu.
  */
public class ActionSelectTag extends ActionItemTag
{
  /** Groups for this menu */
  private List<ActionOptionGroup> _optionGroups;

  /** Options for this menu */
  private List<ActionOption> _options;

  /** The default option of a menu */
  private int _selectIndex;

  /** is the select rightAlign?*/
  private boolean _rightAlign;

  public ActionSelectTag()
  {
    super();
  }

  ////////////////////////////////////////////////////////////////////////////
  // Getters and Setters

  /** Return the options */
  public List<ActionOption> getOptions()
  {
      return _options;
  }

  /** Set the options */
  public void setOptions(List<ActionOption> options)
  {
      _options = options;
  }

  /** Return the option groups */
  public List<ActionOptionGroup> getOptionGroups()
  {
      return _optionGroups;
  }

  /** Set the option groups */
  public void setOptionGroups(List<ActionOptionGroup> groups)
  {
      _optionGroups = groups;
  }

  /** Is the select right aligned */
  public boolean isRightAlign()
  {
      return _rightAlign;
  }

  /** Set the select alignment */
  public void setRightAlign(boolean rightAlign)
  {
      _rightAlign = rightAlign;
  }

  /** Return the default index */
  public int getSlectIndex()
  {
      return _selectIndex;
  }

  /** Set the default index */
  public void setSelectIndex(int index)
  {
      _selectIndex = index;
  }

  /** Return the action select bean*/
  public ActionSelectBean getActionSelectBean()
  {
    // Groups are used only when options are empty, and options only when groups are empty. When
    // both or neither are set, an empty option list is passed instead.
    ActionSelectBean bean = null;
    //Only option groups are set, use the optionGroups
    if(null != _optionGroups && !_optionGroups.isEmpty() &&
       (null == _options || _options.isEmpty()))
    {
      bean = new ActionSelectBean(getOptionGroups(),
                                  getTitle(),
                                  getHref(),
                                  getImgUrl(),
                                  getTarget(),
                                  getFolder(),
                                  isRightAlign(),
                                  getSlectIndex());
    }
    else if ((null == _optionGroups || _optionGroups.isEmpty()) && (null != _options
        && !_options.isEmpty()))
    {
      bean = new ActionSelectBean(getTitle(),
                                  getHref(),
                                  getImgUrl(),
                                  getTarget(),
                                  getFolder(),
                                  getOptions(),
                                  isRightAlign(),
                                  getSlectIndex());
    }
    else
    {// both types of options are not set, indicate none were set.
    //or both groups and options could be set at the same time.
    bean = new ActionSelectBean(getTitle(),
                                getHref(),
                                getImgUrl(),
                                getTarget(),
                                getFolder(),
                                new ArrayList<ActionOption>(0),
                                isRightAlign(),
                                getSlectIndex());
    }
    return bean;
  }

  ///////////////////////////////////////////////////////////////////////////
  // BodyTag Implementation

  @Override
  public int doStartTag() {
    // Unlike the other action tags, no enclosing bar is checked here; a misplaced tag fails only
    // at doEndTag.
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag()
    throws JspTagException
  {
    try
    {
      ActionBarTag bar = (ActionBarTag)
        BodyTagSupport.findAncestorWithClass(this,ActionBarTag.class);
      if ( bar == null )
      {
        throw new JspTagException("ActionItemTag must have enclosing ActionBarTag.");
      }
      Collection<ActionOption> col = bar.getCollection();
      col.add(getActionSelectBean());
      // Only the select-specific fields are cleared; the inherited title, href and similar
      // attributes keep their values.
      reset();
      return EVAL_PAGE;
    }
    catch ( Exception e )
    {
      throw new JspTagException(e);
    }
  }

  /**
   * reset the tags attributes
   */
  private void reset()
  {
    _optionGroups = null;
    _options = null;
    _rightAlign = false;
    // 0 is the default select index, matching a field that was never set.
    _selectIndex = 0;
  }
}
