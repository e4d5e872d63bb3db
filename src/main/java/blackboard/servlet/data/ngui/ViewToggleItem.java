package blackboard.servlet.data.ngui;

/**
 * Used for the viewTogglePart NGUI part the holds the data representing a single view toggle item
 */
public class ViewToggleItem {
  protected String _title;
  protected String _id;
  protected String _href;
  protected String _onClick;
  protected String _extraHtml;
  protected boolean _isActive;
  /**
   * These fields are protected so subclasses can read and change them directly.
   */
  protected boolean _hasEndBorder;
  protected String _textFlow;
  
  /**
   * Default constructor
   */
  public ViewToggleItem() {
    this._isActive = false;
    // Defaults to "#" and inactive; the full constructor stores href as given, null included.
    this._href = "#";
  }
    
  /**
   * Constructor
   * @param title
   * @param id
   * @param href
   * @param onclick
   * @param extraHtml
   * @param isActive
   * @param hasEndBorder
   * @param textFlow
   */
  public ViewToggleItem(String title, String id, String href, String onclick, String extraHtml, boolean isActive, boolean hasEndBorder, String textFlow){
    this._title = title;
    this._extraHtml = extraHtml;
    this._href = href;
    this._id = id;
    this._isActive = isActive;
    this._onClick = onclick;
    this._hasEndBorder = hasEndBorder;
    this._textFlow = textFlow;
  }
  
  /**
   * @return the title
   */
  public String getTitle() {
    return _title;
  }
  
  /**
   * @param title the title to set
   */
  public void setTitle(String title) {
    this._title = title;
  }
  
  /**
   * @return the id
   */
  public String getId() {
    return _id;
  }

  /**
   * @param id the id to set
   */
  public void setId(String id) {
    this._id = id;
  }
  
  /**
   * @return the href
   */
  public String getHref() {
    return _href;
  }
  
  /**
   * @param href the href to set
   */
  public void setHref(String href) {
    this._href = href;
  }
  
  /**
   * @return the onclick
   */
  public String getOnClick() {
    return _onClick;
  }
  
  /**
   * @param onclick the onclick to set
   */
  public void setOnClick(String onclick) {
    this._onClick = onclick;
  }
  
  /**
   * @return the extraHtml
   */
  public String getExtraHtml() {
    return _extraHtml;
  }
  
  /**
   * @param extraHtml the extraHtml to set
   */
  public void setExtraHtml(String extraHtml) {
    this._extraHtml = extraHtml;
  }

  /**
   * @return the isActive
   */
  public boolean getIsActive() {
    return _isActive;
  }
  
  /**
   * @param isActive the isActive to set
   */
  public void setIsActive(boolean isActive) {
    this._isActive = isActive;
  }

  /**
   * @return the hasEndBorder
   */
  public boolean getHasEndBorder() {
    return _hasEndBorder;
  }

  /**
   * @param hasEndBorder the hasEndBorder to set
   */
  public void setHasEndBorder(boolean hasEndBorder) {
    this._hasEndBorder = hasEndBorder;
  }

  /**
   * @return the textFlow
   */
  public String getTextFlow() {
    return this._textFlow;
  }
  /**
   * @param textFlow to set
   */
  public void setTextFlow(String textFlow){
    this._textFlow = textFlow;
  }
}
