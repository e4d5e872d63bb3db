package blackboard.servlet.tags;

import blackboard.servlet.renderer.ngui.datacollection.DataElementRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Supports the data element content in the user interface.
 * 
 * @see blackboard.servlet.tags.DataCollectionTag
 */
public class DataElementTag extends BodyTagSupport
{
  private static final long serialVersionUID = -5037466637031257627L;
  
  /** The field or section description text. */
  protected String _label;

  /** The contextual help topic. */
  protected String _help;

  /** Indicates if this field should be marked as required. */
  protected boolean _isRequired = false;
  
  /** If the label provides a description for some content, set labelFor to the Id of that content */
  protected String _labelFor = "";

  /** The id of the data element. */
  protected String _elementId;
  
  /**
   * A reference to the renderer that provides #renderLegacyStart(java.io.Writer) and
   * #renderLegacyEnd(java.io.Writer) for the element contents. This variable is set upon tag start in
   * #doStartTag() and is cleaned up during #doEndTag() execution.
   */
  protected transient DataElementRenderer _dataElementRenderer;

  /** The parameter name for the label attribute. */
  public static final String LABEL_ATTRIBUTE = "label";

  /** The parameter name for the required attribute. */
  public static final String REQUIRED_ATTRIBUTE = "required";

  /** The parameter name for the renderer attribute. */
  public static final String RENDERER_ATTRIBUTE = "renderer";

  /**
   * Creates an instance of this custom JSP tag.
   */
  public DataElementTag()
  {
    _label = null;
    _help = null;
    _isRequired = false;
  }

  /**
   * Sets the field or section description text from the "label" attribute.
   * 
   * @param label The JSP parameter.
   */
  public void setLabel(String label)
  {
    _label = label;
  }

  /**
   * Returns the field or section description text within the containing tag.
   * 
   * @return The label.
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * Sets the contextual help topic from the "help" attribute.
   * 
   * @param help The JSP parameter.
   */
  public void setHelp(String help)
  {
    _help = help;
  }

  /**
   * Sets whether the label should render the character capable of demonstrating the requiredness
   * of the data element.
   * 
   * @param required
   */
  public void setRequired(String required)
  {
    // Any value other than "true", ignoring case, including null, gives false.
    _isRequired = Boolean.valueOf(required);
  }
  
  /**
   * Returns whether the label should render the character capable of demonstrating the required status
   * of the data element.
   * 
   * @return The required.
   */
  public String getRequired()
  {
    // Returns "true" or "false" as text, never null.
    return String.valueOf(_isRequired);
  }

  /**
   * This method doesn't do anything.
   *
   * @param isVertical
   * @deprecated
   */
  @Deprecated
  public void setIsVertical(boolean isVertical)
  {
  }
  
  /**
   * This method doesn't do anything.
   * 
   * @param val
   * @deprecated
   */
  @Deprecated
  public void setWrap(boolean val)
  {
  }
  
  /**
   * This method doesn't do anything; the width is handled through CSS.
   * 
   * @param width
   * @deprecated
   */
  @Deprecated
  public void setLabelWidth(String width)
  {
  }

  /**
   * This method doesn't do anything.
   * 
   * @param canFormatLabel
   * @deprecated
   */
  @Deprecated
  public void setCanFormatLabel(boolean canFormatLabel)
  {
  }
  
  /**
   * This method doesn't do anything.
   * 
   * @param helpOnTop
   * @deprecated
   */
  @Deprecated
  public void setHelpOnTop(boolean helpOnTop)
  {
  }
  
  /**
   * @return The id of the data element.
   */
  @Override
  public String getId()
  {
    return _elementId;
  }
  
  @Override
  public void setId(String elementId)
  {
    _elementId = elementId;
  }
  
  /**
   * Note that DataElement properties are meant to be set by the JSP's EL accessor
   */
  @Override
  public int doStartTag() throws JspTagException
  {
    // Flags the request once any required field is rendered; nothing here ever clears the flag.
    if (_isRequired)
      pageContext.setAttribute("hasRequired", "true", PageContext.REQUEST_SCOPE);
    // The renderer is created per tag start and reused by doEndTag, which needs doStartTag to have
    // run first.
    _dataElementRenderer = new DataElementRenderer(_elementId, _label, _labelFor, _isRequired, false, null,
        _help, false);
    _dataElementRenderer.renderLegacyStart(pageContext.getOut());
    // 1 is EVAL_BODY_INCLUDE, so the body is written directly between the start and end markup.
    return (1);
  }

  @Override
  public int doEndTag() throws JspTagException
  {
    try
    {
      // Throws a NullPointerException if doStartTag did not create the renderer.
      _dataElementRenderer.renderLegacyEnd(pageContext.getOut());
    }
    catch (IOException e)
    {
      throw new JspTagException("IOException in " + getClass().getName() + ": ", e);
    }
    // Clears attribute state so a pooled tag instance does not carry values into its next use.
    reset();
    // 6 is EVAL_PAGE, so the rest of the page continues after this tag.
    return (6);
  }

  /**
   * Clears the state set during the tag start and end executions.
   */
  protected void reset()
  {
    _help = null;
    _isRequired = false;
    _label = null;
    // Leaves _labelFor null rather than the empty string it starts with, so a reused instance
    // without the attribute passes null to the renderer.
    _labelFor = null;
    
    //don't forget to reset the renderer
    _dataElementRenderer = null;
  }
  
  /**
   * @return String ID of the component this element's label associates with
   */
  public String getLabelFor()
  {
    return _labelFor;
  }
  
  /**
   * @param labelFor ID of the component this element's label associates with
   */
  public void setLabelFor(String labelFor)
  {
    this._labelFor = labelFor;
  }
}
