package blackboard.servlet.data.activefilter;

/**
 * One choice in a category of an active filter. A selectable criterion can be turned on; an
 * exclusive one turns the others of its category off when chosen.
 */
public class Criterion
{
  private final String _id;
  private String _label;
  private boolean _selected;
  private boolean _exclusiveWhenSelected;
  private boolean _userDefault;
  private boolean _selectable = true;

  /** @param id the criterion id */
  public Criterion(String id)
  {
    _id = id;
  }

  /** @return the criterion id */
  public String getId()
  {
    return _id;
  }

  /** @return the label shown for the criterion */
  public String getLabel()
  {
    return _label;
  }

  /** @param label the label shown for the criterion */
  public void setLabel(String label)
  {
    _label = label;
  }

  /** @return whether the criterion is chosen */
  public boolean isSelected()
  {
    return _selected;
  }

  /** @param selected whether the criterion is chosen */
  public void setSelected(boolean selected)
  {
    _selected = selected;
  }

  /** @return whether choosing the criterion turns the others of its category off */
  public boolean isExclusiveWhenSelected()
  {
    return _exclusiveWhenSelected;
  }

  /** @param exclusiveWhenSelected whether choosing the criterion turns the others off */
  public void setExclusiveWhenSelected(boolean exclusiveWhenSelected)
  {
    _exclusiveWhenSelected = exclusiveWhenSelected;
  }

  /** @return whether the user keeps the criterion as default */
  public boolean isUserDefault()
  {
    return _userDefault;
  }

  /** @param userDefault whether the user keeps the criterion as default */
  public void setUserDefault(boolean userDefault)
  {
    _userDefault = userDefault;
  }

  /** @return whether the criterion can be chosen (true unless set otherwise) */
  public boolean isSelectable()
  {
    return _selectable;
  }

  /** @param selectable whether the criterion can be chosen */
  public void setSelectable(boolean selectable)
  {
    _selectable = selectable;
  }
}
