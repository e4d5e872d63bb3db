package blackboard.servlet.tags.ngui.palette;

import blackboard.servlet.renderer.ngui.palette.ButtonPaletteRenderer;
import blackboard.util.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * This is a special tag to create a palette-like button on the page.  This tag is used in place
 * of using a palette to show just a single button that is not part of a list or palette.
 */
public class ButtonPaletteTag
  extends SimpleTagSupport
{
  private String _id;
  private String _url;
  private String _label;
  private String _cssClass;
  private String _onClick;

  @Override
  public void doTag()
    throws JspException, IOException
  {
    try
    {
      // Both label and url are required; an empty string counts as missing.
      if (StringUtil.isEmpty(_label) || StringUtil.isEmpty(_url))
      {
        throw new JspException("Label and url must be specified for buttonPalette.");
      }

      ButtonPaletteRenderer renderer = new ButtonPaletteRenderer(_label, _url, _id, _cssClass, _onClick);
      renderer.render(getJspContext().getOut());
    }
    finally
    {
      // Runs even when validation or rendering throws, so a reused instance never keeps attributes
      // from an earlier call.
      reset();
    }
  }

  private void reset()
  {
    _id = null;
    _url = null;
    _label = null;
    _cssClass = null;
    _onClick = null;
  }

  /**
   * @param id the id to set
   */
  public void setId(String id)
  {
    this._id = id;
  }

  /**
   * @param url the url to set
   */
  public void setUrl(String url)
  {
    this._url = url;
  }

  /**
   * @param label the label to set
   */
  public void setLabel(String label)
  {
    this._label = label;
  }

  /**
   * @param cssClass the cssClass to set
   */
  public void setCssClass(String cssClass)
  {
    this._cssClass = cssClass;
  }

  /**
   * @param onClick the onClick to set
   */
  public void setOnClick(String onClick)
  {
    this._onClick = onClick;
  }


}
