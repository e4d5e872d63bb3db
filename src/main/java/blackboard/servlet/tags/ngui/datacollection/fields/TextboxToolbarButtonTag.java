package blackboard.servlet.tags.ngui.datacollection.fields;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag handler for a toolbar button in a NGUI text box form field
 * <!-- Use like this -->
 * <textField label="my label" required="true" aria-labelledby="foo">
 *   <textbox name="entityDN" size="70" rows="1" cols="70">
 *     <textboxButton imagePath="/fullpath/to/my/image.gif" tooltip="mytooltip" popupUrl="javascript:foo()"/>
 *   </textbox>
 * </textField>
 */
public class TextboxToolbarButtonTag extends TagSupport {

  private String _popupUrl = null;
  private String _imagePath = null;
  private String _tooltip = null;
  private String _cssClass = null;
  private boolean _alwaysDisabled = false;

  private static final long serialVersionUID = -2681051731349033142L;

  /**
   * @throws JspException 
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  public int doStartTag() throws JspException {
    try {
      // The button is passed to the nearest enclosing textbox tag, which keeps it for rendering.
      TextboxTag l_parent = (TextboxTag)findAncestorWithClass(this, TextboxTag.class);
      if (null == l_parent) {
        throw new JspException("TextboxToolbarButtonTag:34 - textboxButton tags must be children of textbox tags.");
      }
      l_parent.addToolbarButton(_tooltip, _imagePath, _popupUrl, _cssClass, _alwaysDisabled);
    }finally{
      // Runs in finally so a pooled instance is cleared even if there is no parent and the tag
      // throws.
      reset();
    }
    return(SKIP_BODY);
  }

  /**
   * @param popupUrl the popupUrl to set
   */
  public void setPopupUrl(String popupUrl) {
    _popupUrl = popupUrl;
  }

  /**
   * @param imagePath the imagePath to set
   */
  public void setImagePath(String imagePath) {
    _imagePath = imagePath;
  }

  /**
   * @param tooltip the tooltip to set
   */
  public void setTooltip(String tooltip) {
    _tooltip = tooltip;
  }

  /**
   * @param cssClass the cssClass to set
   */
  public void setCssClass(String cssClass) {
    _cssClass = cssClass;
  }

  /**
   * @param alwaysDisabled the alwaysDisabled to set
   */
  public void setAlwaysDisabled(boolean alwaysDisabled) {
    _alwaysDisabled = alwaysDisabled;
  }

  @SuppressWarnings("hiding")
  private void reset(){
    this._popupUrl = null;
    this._imagePath = null;
    this._tooltip = null;
    this._cssClass = null;
    this._alwaysDisabled = false;
  }
}
