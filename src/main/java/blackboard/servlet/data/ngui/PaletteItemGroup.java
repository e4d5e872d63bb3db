package blackboard.servlet.data.ngui;

import java.util.List;

public class PaletteItemGroup {

  // required
  private String _id;     // the unique identifier
  private String _title;  // the title of this palette item section

  // optional
  private String _href;                 // url the palette title links to
  private String _hrefTitle;            // title for the link specified in 'href'
  private String _imgTitle;             // title of the image shown in the section header

  /**
   * Drag reordering is off unless a caller turns it on.
   */
  private boolean _reorderable = false; // defaults to false, set to true for sortable palette item types

  // target for palette item links
  private String _target;

  // reordering url which is used with sortable palette item types
  private String _reorderingUrl;

  // this is in order to add the css class dragContext for paletteItemGroups
  private String _reorderType;

  // flag for dynamic loading of palette item groups
  private boolean _dynamicLoading = false;

  // url used for generating dynamic palette items
  private String _dynamicItemGeneratorUrl; 

  // contextual parameters used for generating dynamic palette items
  private String _contextParameters;

  // the palette items that belong to this group
  private List<PaletteItem> _items;

  public void setId(String id) {
    _id = id;
  }
  public String getId() {
    return _id;
  }
  public void setTitle(String title) {
    _title = title;
  }
  public String getTitle() {
    return _title;
  }
  public String getHref() {
    return _href;
  }
  public void setHref(String href) {
    this._href = href;
  }
  public String getHrefTitle() {
    return _hrefTitle;
  }
  public void setHrefTitle(String hrefTitle) {
    this._hrefTitle = hrefTitle;
  }
  public String getImgTitle() {
    return _imgTitle;
  }
  public void setImgTitle(String imgTitle) {
    this._imgTitle = imgTitle;
  }
  public boolean isReorderable() {
    return _reorderable;
  }
  public void setReorderable(boolean reorderable) {
    this._reorderable = reorderable;
  }
  public boolean isDynamicLoading() {
    return _dynamicLoading;
  }
  public void setDynamicLoading(boolean dynamicLoading) {
    this._dynamicLoading = dynamicLoading;
  }
  public List<PaletteItem> getItems() {
    return _items;
  }
  public void setItems(List<PaletteItem> items) {
    this._items = items;
  }
  public String getReorderingUrl() {
    return _reorderingUrl;
  }
  public void setReorderingUrl(String reorderingUrl) {
    this._reorderingUrl = reorderingUrl;
  }
  public String getReorderType() {
    return _reorderType;
  }
  public void setReorderType(String reorderType) {
    this._reorderType = reorderType;
  }
  public String getDynamicItemGeneratorUrl() {
    return _dynamicItemGeneratorUrl;
  }
  public void setDynamicItemGeneratorUrl(String dynamicItemGeneratorUrl) {
    this._dynamicItemGeneratorUrl = dynamicItemGeneratorUrl;
  }
  public String getContextParameters() {
    return _contextParameters;
  }
  public void setContextParameters(String contextParameters) {
    this._contextParameters = contextParameters;
  }
  /**
   * @return the target
   */
  public String getTarget() {
    return _target;
  }
  /**
   * @param _target the target to set
   */
  public void setTarget(String _target) {
    this._target = _target;
  }
}
