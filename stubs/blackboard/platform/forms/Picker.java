package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms Picker: a field editing a list of objects picked in a popup
 * page (its value a collection of NameValue: name shown, id submitted), with the address of the
 * popup and of the page showing one picked object (to which its id is appended).
 */
public class Picker extends Field
{
  private String _listUrl;
  private String _viewUrl;

  /** @param attribute the attribute the field edits */
  public Picker(AttributeDefinition attribute)
  {
    super(attribute);
  }

  /** @return the address of the popup page */
  public String getListUrl()
  {
    return _listUrl;
  }

  /** @param listUrl the address of the popup page */
  public void setListUrl(String listUrl)
  {
    _listUrl = listUrl;
  }

  /** @return the address of the page showing a picked object, ready to take its id */
  public String getViewUrl()
  {
    return _viewUrl;
  }

  /** @param viewUrl the address of the page showing a picked object, ready to take its id */
  public void setViewUrl(String viewUrl)
  {
    _viewUrl = viewUrl;
  }
}
