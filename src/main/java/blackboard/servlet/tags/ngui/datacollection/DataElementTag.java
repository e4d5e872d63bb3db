package blackboard.servlet.tags.ngui.datacollection;

import blackboard.servlet.renderer.ngui.datacollection.DataCollectionComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.datacollection.DataElementRenderer;
import blackboard.servlet.util.TagUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * One item of a step: a label with its field (the tag's body), marked when required and with
 * optional help text under it. A required item tells the enclosing data collection, whose submit
 * step then explains the mark.
 */
public class DataElementTag extends BodyTagSupport
{
  private static final long serialVersionUID = 2958245160387112209L;

  private String _label;
  private String _labelFor;
  private boolean _isRequired;
  private boolean _isVertical;
  private boolean _isSubElement;
  private String _helpText;
  private String _elementId;
  private transient DataElementRenderer _renderer;

  /**
   * Notes a required item with the enclosing data collection, writes the start of the item and
   * buffers the field.
   */
  @Override
  public int doStartTag()
  {
    if (_isRequired)
    {
      DataCollectionComponentRendererDelegate delegate = TagUtil.findRendererDelegate(this,
          DataCollectionComponentRendererDelegate.class, false);
      if (delegate != null)
      {
        delegate.setIsRequired();
      }
    }
    _renderer = new DataElementRenderer(_elementId, _label, _labelFor, _isRequired, _isVertical, null, _helpText,
        _isSubElement);
    _renderer.renderLegacyStart(pageContext.getOut());
    return EVAL_BODY_BUFFERED;
  }

  /**
   * Writes the buffered field and the end of the item.
   */
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      BodyContent bc = getBodyContent();
      if (bc != null)
      {
        pageContext.getOut().write(bc.getString());
      }
      _renderer.renderLegacyEnd(pageContext.getOut());
    }
    catch (IOException e)
    {
      throw new JspException("The data element cannot be rendered", e);
    }
    reset();
    return EVAL_PAGE;
  }

  private void reset()
  {
    _label = null;
    _labelFor = null;
    _isRequired = false;
    _isVertical = false;
    _isSubElement = false;
    _helpText = null;
    _elementId = null;
    _renderer = null;
    bodyContent = null;
  }

  /** @return the label */
  public String getLabel()
  {
    return _label;
  }

  /** @param label the label */
  public void setLabel(String label)
  {
    _label = label;
  }

  /** @return the id of the field the label names */
  public String getLabelFor()
  {
    return _labelFor;
  }

  /** @param labelFor the id of the field the label names */
  public void setLabelFor(String labelFor)
  {
    _labelFor = labelFor;
  }

  /** @return whether the field must be filled in */
  public boolean getIsRequired()
  {
    return _isRequired;
  }

  /** @param isRequired whether the field must be filled in */
  public void setIsRequired(boolean isRequired)
  {
    _isRequired = isRequired;
  }

  /** @param isVertical whether the field goes under the label instead of beside it */
  public void setIsVertical(boolean isVertical)
  {
    _isVertical = isVertical;
  }

  /** @param isSubElement whether the item sits inside another item */
  public void setIsSubElement(boolean isSubElement)
  {
    _isSubElement = isSubElement;
  }

  /** @param helpText help text under the field */
  public void setHelpText(String helpText)
  {
    _helpText = helpText;
  }

  /** @return the id of the item */
  @Override
  public String getId()
  {
    return _elementId;
  }

  /** @param id the id of the item */
  @Override
  public void setId(String id)
  {
    _elementId = id;
  }
}
