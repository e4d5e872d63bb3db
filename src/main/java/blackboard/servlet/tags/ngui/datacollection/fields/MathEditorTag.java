package blackboard.servlet.tags.ngui.datacollection.fields;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.ngui.datacollection.fields.BaseMathEditorRenderer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * Tag to display the math equation editor.
 */
public class MathEditorTag extends BaseFormElementTag
{
  private static final long serialVersionUID = 6288836312685742652L;

  public static final String SUFFIX_EDITOR_FIELD = "MathEditor";

  private static final int DFAULT_WIDTH = 500;
  private static final int DFAULT_HEIGHT = 200;
  private static final boolean DEFAULT_CHECK_SYNTAX = true;

  private int _width = DFAULT_WIDTH;
  private int _height = DFAULT_HEIGHT;
  private boolean _checkSyntax = DEFAULT_CHECK_SYNTAX;
  private String _name;
  private String _toolbar;
  private String _formula;
  private String _syncReservedVariablesCallback;
  private String _label;

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.Tag#doEndTag()
   */
  @Override
  public int doEndTag() throws JspException
  {
    // Throws when used inside a step without a data element wrapper.
    checkParentTag(this);

    try
    {
      // The renderer reads this tag's getters, so the fields must still be set at this point,
      // before reset.
      BaseRenderer renderer =
          new BaseMathEditorRenderer(this, (HttpServletRequest) pageContext.getRequest(),
              (HttpServletResponse) pageContext.getResponse(), pageContext.getServletContext());
      renderer.render(pageContext.getOut());
    }

    catch (Exception e)
    {
      // Any failure, including runtime ones, is wrapped so the page sees a tag exception.
      throw new JspTagException("Exception in MathEditorTag", e);
    }

    finally
    {
      // Runs even on failure so a reused handler never keeps stale width, height or formula.
      reset();
    }
    return super.doEndTag();

  }

  /**
   * Reset the data in the tag.
   */
  private void reset()
  {
    _name = null;
    _toolbar = null;
    _checkSyntax = DEFAULT_CHECK_SYNTAX;
    _formula = null;
    _width = DFAULT_WIDTH;
    _height = DFAULT_HEIGHT;
    _syncReservedVariablesCallback = null;
    _label = null;

    // Also resets the shared form element state.
    super.endTag();
  }

  /**
   * Returns the name.
   *
   * @return the name
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Sets the name.
   *
   * @param name the name to set
   */
  public void setName(String name)
  {
    this._name = name;
  }

  /**
   * Returns the toolbar.
   *
   * @return the toolbar
   */
  public String getToolbar()
  {
    return _toolbar;
  }

  /**
   * Sets the toolbar.
   *
   * @param toolbar the toolbar to set
   */
  public void setToolbar(String toolbar)
  {
    this._toolbar = toolbar;
  }

  /**
   * Returns the checkSyntax.
   *
   * @return the checkSyntax
   */
  public boolean isCheckSyntax()
  {
    return _checkSyntax;
  }

  /**
   * Sets the checkSyntax.
   *
   * @param checkSyntax the checkSyntax to set
   */
  public void setCheckSyntax(boolean checkSyntax)
  {
    this._checkSyntax = checkSyntax;
  }

  /**
   * Returns the formula.
   *
   * @return the formula
   */
  public String getFormula()
  {
    return _formula;
  }

  /**
   * Sets the formula.
   *
   * @param formula the formula to set
   */
  public void setFormula(String formula)
  {
    this._formula = formula;
  }

  /**
   * Returns the width.
   *
   * @return the width
   */
  public int getWidth()
  {
    return _width;
  }

  /**
   * Sets the width.
   *
   * @param width the width to set
   */
  public void setWidth(int width)
  {
    this._width = width;
  }

  /**
   * Returns the height.
   *
   * @return the height
   */
  public int getHeight()
  {
    return _height;
  }

  /**
   * Sets the height.
   *
   * @param height the height to set
   */
  public void setHeight(int height)
  {
    this._height = height;
  }

  /**
   * Returns the callback for the sync code.
   *
   * @return the callback for the sync code
   */
  public String getSyncReservedVariablesCallback()
  {
    return _syncReservedVariablesCallback;
  }

  /**
   * Sets the callback for the sync code
   *
   * @param syncReservedVariablesCallback Sets up the callback function.
   */
  public void setSyncReservedVariablesCallback(String syncReservedVariablesCallback)
  {
    this._syncReservedVariablesCallback = syncReservedVariablesCallback;
  }

  public String getLabel()
  {
    return _label;
  }

  public void setLabel(String label)
  {
    this._label = label;
  }
}
