package blackboard.servlet.data.ngui;

import blackboard.platform.api.PublicAPI;
import blackboard.platform.api.Visibility;
import blackboard.platform.api.Volatility;
import blackboard.servlet.helper.FilePickerRequestHelper;

import java.util.Map;

/**
 * <code>FilePickerFile</code> represents the data offered by the file picker for any file type.
 */
@PublicAPI(volatility = Volatility.Evolving, visibility = Visibility.Documented)
public interface FilePickerFile
{
  /**
   * Each location carries a short code from getValue, while getName returns the enum constant
   * name, for example LOCAL.
   */
  public enum StorageLocation
  {
    LOCAL("AL"),
    CONTENT_SYSTEM("AC");

    private final String _value;

    private StorageLocation(String value)
    {
      this._value = value;
    }

    public String getValue()
    {
      return _value;
    }

    public String getName()
    {
      return name();
    }
  };

  /**
   * Every getter may return null if the implementation never set the value.
   */
  public String getName();

  public String getId();

  public String getUrl();

  public String getType();

  public StorageLocation getStorageLocation();

  /**
   * Returns the action to perform for this file.
   */
  public FilePickerRequestHelper.SpecialAction getSpecialAction();


  public String getLinkTitle();

  public String getSize();

  /**
   * Provide data to the file picker for any custom columns that are configured in the UI.
   * The map should contain a key for each column to display a value for.
   *
   * [Map key = column name, Map Value = data to display]
   */
  public Map<String, String> getCustomColumns();
}
