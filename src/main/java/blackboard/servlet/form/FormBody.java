package blackboard.servlet.form;

import blackboard.base.FormattedText;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.form.element.CheckboxElement;
import blackboard.servlet.form.element.HiddenElement;
import blackboard.servlet.form.element.NumberElement;
import blackboard.servlet.form.element.PageInstructionsElement;
import blackboard.servlet.form.element.PasswordElement;
import blackboard.servlet.form.element.TextElement;
import blackboard.servlet.form.enumeration.RadioElement;
import blackboard.util.StringUtil;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Base class for a form.  Abstracts the actual form, which has the types
 * "view", "edit" and "preview".
 */
public class FormBody
{
  /**
   * Format type
   */
  public enum FormType
  {
    View,
    Edit,
    Preview;

    /**
     * Converts a string into a <code>FormType</code>.
     */
    public static FormType getInstance(String value)
    {
      if (value.equalsIgnoreCase("view"))
        return View;

      if (value.equalsIgnoreCase("preview"))
        return Preview;

      return Edit;
    }

    public String getName()
    {
      return(name());
    }

    public boolean getIsView()
    {
      return(FormType.View.equals(this));
    }
  }


  /* -----------------------------------------------------------------------
   * PUBLIC METHODS
   * -----------------------------------------------------------------------
   */
  /**
   * Adds a <code>FormElement</code> to this form
   */
  public void add(FormElement element)
  {
    if (element == null)
      return;

    element._theForm = this;

    switch(_type)
    {
      case View:
        element.setIsWritable(false);
        break;

      case Preview:
      case Edit:
        element.setIsWritable(true);
        break;
    }

    _collection.add(element);
  }


  /**
   * Set the type of this form (view, edit, preview)
   */
  public void setFormType(FormType value)
  {
    _type = value;
    // The elements already in the form take the type as add gives it.
    for (FormElement element : _collection)
    {
      setIsWritable(element, value != FormType.View);
    }
  }

  /**
   * Sets an element's writability; a read-only container makes its elements read-only, as its
   * add does.
   */
  private static void setIsWritable(FormElement element, boolean isWritable)
  {
    element.setIsWritable(isWritable);
    if (!isWritable && element instanceof ContainerFormElement)
    {
      for (FormElement child : ((ContainerFormElement) element)._collection)
      {
        setIsWritable(child, false);
      }
    }
  }


  /* -----------------------------------------------------------------------
   * PUBLIC METHODS - JAVA BEANS
   * -----------------------------------------------------------------------
   */
  /**
   * Get the type of this form
   */
  public FormType getFormType()
  {
    return(_type);
  }

  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    this._name = name;
  }

  /* -----------------------------------------------------------------------
   * PUBLIC METHODS - EVERYTHING ELSE
   * -----------------------------------------------------------------------
   */
  /**
   * Renders the page instructions (unless the page uses the NGUI layout)
   * followed by each element of the form. Errors rendering a single element
   * are logged and do not stop the rendering of the rest.
   */
  public void render(PageContext pageContext) throws JspException
  {
    try
    {
      if (!hasPageBeenConvertedToNGUI() && StringUtil.notEmpty(_instructions) )
      {
        PageInstructionsElement pie = new PageInstructionsElement();
        pie.setValue(_instructions);
        pie.render(pageContext);
      }

      JspWriter out = pageContext.getOut();
      for (FormElement element : _collection)
      {
        try
        {
          element.render(pageContext);
        }
        catch(Exception e)
        {
          LogServiceFactory.getInstance().logError("Error when rendering FormBody element ", e);
          // The failed element's tags may have pushed body buffers: back to the page's writer.
          while (pageContext.getOut() != out)
          {
            pageContext.popBody();
          }
        }
      }
    }
    catch(Exception e)
    {
      throw new JspTagException("Exception in Form (Start): ", e);
    }
  }

  /**
   * Has this page been converted to use the NGUI layout?
   *
   * @return true if the NguiTagsHolder has been set up for this page, indicating it has been converted to
   * NGUI.  False otherwise
   */
  private boolean hasPageBeenConvertedToNGUI()
  {
    return NguiTagsHolder.getThreadInstance() != null;
  }

  /**
   * Add an HTML form element to this container
   */
  public DataElement addDataElement(DataElement.Type type, String name)
  {
    DataElement element = null;

    switch(type)
    {
      case CHECKBOX:
        element = new CheckboxElement();
        break;

      case HIDDEN:
        element = new HiddenElement();
        break;

      case PASSWORD:
        element = new PasswordElement();
        break;

      case RADIO:
        element = new RadioElement();
        break;

      case TEXT:
        element = new TextElement();
        break;
      case NUMBER:
        element = new NumberElement();
    }

    if (element != null)
    {
      element.setName(name);
      add(element);

      return(element);
    }

    throw new IllegalArgumentException("Invalid data element type.");
  }

  public void setPageHeader(String pageHeader) {
    this._pageHeader = pageHeader;
  }
  
  public String getPageHeader() {
    return _pageHeader;
  }

  /* -----------------------------------------------------------------------
   * INSTANCE VARIABLES
   * -----------------------------------------------------------------------
   */
  private FormType _type         = FormType.Edit;
  private final ArrayList<FormElement> _collection = new ArrayList<FormElement>();
  private String _name;
  private String _pageHeader;

  /**
   * The instructions text for the page.
   */
  private FormattedText _instructions;
  
  /**
   * Hide step labels (title and number).
   */
  private boolean _bHideStepLabels = Boolean.FALSE;

  /**
   * @return the pageInstructions
   */
  public FormattedText getInstructions()
  {
    return _instructions;
  }

  /**
   * @param pageInstructions the pageInstructions to set
   */
  public void setInstructions(FormattedText pageInstructions)
  {
    this._instructions = pageInstructions;
  }

  
  /**
   * @param hideLabels Hides or shows step labels (title and number)
   */
  public void setHideStepLabels(boolean hideLabels) 
  {
    this._bHideStepLabels = hideLabels;
  }
  
  /**
   * @return whether or not step labels should be hidden
   */
  public boolean getHideStepLabels()
  {
    return _bHideStepLabels;
  }
}
