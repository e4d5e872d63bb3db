/*
 * Mutable implementation of FilePickerFile that is filled through its constructors and setters and
 * read through the interface's getters. Both constructors set the special action to LINK, so
 * getSpecialAction returns LINK unless setAction is called. Every other field except the
 * custom-column map starts null until set.
 */
package blackboard.servlet.data.ngui;

import blackboard.servlet.helper.FilePickerRequestHelper;

import java.util.HashMap;
import java.util.Map;

public class FilePickerFileImpl implements FilePickerFile
{
  private String _id;
  private String _name;
  private String _url;
  private String _linkTitle;
  private String _size;
  private String _type;
  private StorageLocation _storageLocation;
  private FilePickerRequestHelper.SpecialAction _action;
  /**
   * The custom-column map is created once, is final and is never null. getCustomColumns returns
   * this same map, so callers add column-name-to-value entries by putting into it directly.
   */
  private final Map<String,String> _customColumns = new HashMap<String,String>();


  public FilePickerFileImpl()
  {
    super();
    _action = FilePickerRequestHelper.SpecialAction.LINK; //default
  }

  public FilePickerFileImpl(String id, String name, String href)
  {
    super();
    this._id = id;
    this._name = name;
    this._url = href;
    _action = FilePickerRequestHelper.SpecialAction.LINK; //default
  }

  public String getId()
  {
    return _id;
  }

  public void setId(String id)
  {
    this._id = id;
  }

  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    this._name = name;
  }

  public String getUrl()
  {
    return _url;
  }

  public void setUrl(String url)
  {
    this._url = url;
  }

  public String getLinkTitle()
  {
    return _linkTitle;
  }

  public void setLinkTitle(String linkTitle)
  {
    this._linkTitle = linkTitle;
  }

  public String getSize()
  {
    return _size;
  }

  public void setSize(String size)
  {
    this._size = size;
  }

  public String getType()
  {
    return _type;
  }

  public void setType(String type)
  {
    this._type = type;
  }

  public StorageLocation getStorageLocation()
  {
    return _storageLocation;
  }

  public void setStorageLocation(StorageLocation storageLocation)
  {
    this._storageLocation = storageLocation;
  }

  public FilePickerRequestHelper.SpecialAction getSpecialAction()
  {
    return _action;
  }

  /**
   * Sets the value that getSpecialAction returns; passing null here makes getSpecialAction return
   * null.
   */
  public void setAction(FilePickerRequestHelper.SpecialAction action)
  {
    _action = action;
  }

  public Map<String, String> getCustomColumns()
  {
    return _customColumns;
  }
}
