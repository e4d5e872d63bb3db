package blackboard.servlet.tags.ngui.datacollection.fields;

import blackboard.servlet.renderer.ngui.ElementHelpRenderer;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.servlet.tags.ngui.datacollection.StepTag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * Base class of form elements that are wrapped within the DataElementTag.
 *
 */
public abstract class BaseFormElementTag extends BodyTagSupport
{
  private static final long serialVersionUID = -4239603796697270923L;
  protected boolean _isRequired = false;
  protected String _helpText = "";
  protected boolean _displayOnly = false;
  protected boolean _isVertical = false;

  /**
   * Resets the common form element state.
   *
   * @return EVAL_PAGE
   */
  protected int endTag()
  {
    // Restores defaults so a pooled handler starts clean; subclasses must call this from their own
    // reset.
    _isRequired = false;
    _helpText = "";
    _displayOnly = false;
    _isVertical = false;

    return Tag.EVAL_PAGE;
  }

  /**
   * Set _isRequired.
   *
   * @param isRequired the _isRequired to set
   */
  public void setIsRequired(boolean isRequired)
  {
    _isRequired = isRequired;
  }

  /**
   * Sets the help text to display when a user click help link.
   *
   * @param helpText
   */
  public void setHelpText(String helpText)
  {
    _helpText = helpText;
  }

  /**
   * Set the display only mode for the field.
   *
   * @param displayOnly
   */
  public void setDisplayOnly(boolean displayOnly)
  {
    _displayOnly = displayOnly;
  }

  /**
   * For data element type checkbox, determines whether checkbox items should be displayed one below
   * another or horizontally.
   *
   * @param isVertical flag to make checkbox items are laid out vertically.
   */
  public void setIsVertical(boolean isVertical)
  {
    _isVertical = isVertical;
  }

  /**
   * Verifies that the child tag is wrapped in a data element tag when used inside a step tag.
   *
   * @param child the current instance
   * @throws JspException when the child is in a step but is does not have a parent data element
   *           tag.
   */
  public static void checkParentTag(JspTag child) throws JspException
  {
    // Both checks look at the full ancestor chain, not just the direct parent.
    boolean isInDataElementTag = SimpleTagSupport.findAncestorWithClass(child, DataElementTag.class) != null;
    boolean isInStepTag = SimpleTagSupport.findAncestorWithClass(child, StepTag.class) != null;

    // Outside any step the element is allowed without a data element wrapper.
    if (isInStepTag && !isInDataElementTag)
    {
      throw new JspException(child.getClass().getName()
          + " tags must be wrapped with the dataElement tag when used inside a step.");
    }
  }

  /**
   * Renders the help text of this form element with the element help renderer.
   *
   * @return Help information in HTML
   * @throws IOException
   */
  public String getRenderedHelpTextString() throws IOException
  {
    ElementHelpRenderer helpRenderer = new ElementHelpRenderer(_helpText);
    return helpRenderer.render();
  }

  /**
   * Return the label from outer data element.
   *
   * @return label from outer data element, or null if not inside one
   */
  protected String getDataElementLabel()
  {
    // Nearest enclosing data element only; returns null when there is none.
    Object obj = SimpleTagSupport.findAncestorWithClass(this, DataElementTag.class);
    if (null != obj)
    {
      return ((DataElementTag) obj).getLabel();
    }
    else
    {
      return null;
    }
  }
}
