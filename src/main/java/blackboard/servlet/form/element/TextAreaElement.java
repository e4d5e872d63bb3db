/*
 * Edits and shows a FormattedText value as a multi-line text box. renderEdit builds a new
 * TextboxTag on each call. It sets the columns from the control width, the rows from the control
 * length, and also the max length, required flag and help text. It also adjusts the thread's
 * current DataElementTag when one exists. renderView turns the same value into display markup
 * through WysiwygText, and getDisplayValue returns only its plain text.
 */
package blackboard.servlet.form.element;

import blackboard.base.FormattedText;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.form.DataElement;
import blackboard.servlet.form.NguiTagsHolder;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.servlet.tags.ngui.datacollection.fields.TextboxTag;
import blackboard.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

public class TextAreaElement extends DataElement
{
  ///////////////////////////////////////////////////////////////////////////
  // Class Fields
  ///////////////////////////////////////////////////////////////////////////
  // Maximum Length (chars) for String - zero or negative indicates no max
  protected int _maxLength;
  protected int _width;
  protected int _length;
  protected TextboxTag _tag;
  
  public TextAreaElement()
  {
    super();
    // Turns off the inherited help flag, since renderEdit passes _helpText to the TextboxTag
    // itself.
    this._renderHelp = false;
  }
  
  public void setMaxLength(int maxLength)
  {
    _maxLength = maxLength;
  }
  
  public void setControlWidth(int width)
  {
    _width = width;
  }
  
  public void setControlLength(int length)
  {
    _length = length; 
  }
  
  public void setValue(FormattedText value)
  {
    _value = value;
  }

  public int getMaxLength()
  {
    return this._maxLength;
  }

  public int getControlWidth()
  {
    return this._width;
  }
  
  public int getControlLength()
  {
    return this._length;
  }
  
  public void renderEdit(PageContext pageContext) throws Exception
  {
    DataElementTag dataElementTag = NguiTagsHolder.getThreadInstance().getCurrentDataElementTag();
    if (dataElementTag != null)
    {
      dataElementTag.setIsVertical(true);
      // Points the surrounding label at the name plus "text", so a field named "body" gets a label
      // for "bodytext".
      dataElementTag.setLabelFor(getName() + "text");
    }
    
    _tag = new TextboxTag();
    _tag.setCols(String.valueOf(_width));
    _tag.setIsRow3Collapsed(true);
    _tag.setLabel(getLabel());
    _tag.setIsSpellcheckOnly(true);
    // A max length of 0 or below sets no limit on the tag, while 500 becomes "500".
    if (getMaxLength() > 0) 
    {
      _tag.setMaxLength(String.valueOf(getMaxLength()));
    }
    if (getIsRequired())
    {
      // A required field is enforced as a minimum length of one character.
      _tag.setMinLength("1");
    }
    _tag.setName(getName());
    _tag.setPageContext(pageContext);
    _tag.setRows(String.valueOf(_length));
    // _value must be a FormattedText or null here; setValue only stores that type.
    _tag.setFtext((FormattedText)_value);
    _tag.setHelpText(_helpText);
    _tag.doStartTag();
    _tag.doEndTag();
  }

  public void renderView(PageContext pageContext) throws Exception
  {
    WysiwygText wText = new WysiwygText((FormattedText)_value, null, (HttpServletRequest)pageContext.getRequest(), false);
    pageContext.getOut().write(wText.getDisplayText());
  }
  
  
  public String getDisplayValue()
  {
    if (_value == null)
    {
      return "";
    }
    return StringUtil.valueOf(((FormattedText) _value).getText(), "");
  }
}
