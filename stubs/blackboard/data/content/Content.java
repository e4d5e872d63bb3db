package blackboard.data.content;

import blackboard.base.FormattedText;
import blackboard.data.ExtendedData;
import blackboard.data.Identifiable;
import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.net.URI;
import java.util.Calendar;

/**
 * Stand-in for the platform's Content: an item of course content.
 */
public class Content implements Identifiable
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(Content.class);

  private final Id _id;
  private final String _title;
  private final Id _parentId;
  private final boolean _isFolder;

  /**
   * @param externalId the external form of the id
   * @param title the title
   * @param parentId the folder it is in, or null
   * @param isFolder whether it holds other items
   */
  public Content(String externalId, String title, Id parentId, boolean isFolder)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _title = title;
    _parentId = parentId;
    _isFolder = isFolder;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the title */
  public String getTitle()
  {
    return _title;
  }

  /** @return the id of the folder it is in, or null */
  public Id getParentId()
  {
    return _parentId;
  }

  /** @return whether it holds other items */
  public boolean getIsFolder()
  {
    return _isFolder;
  }

  /** How an item is shown in a list. */
  public enum RenderType
  {
    /** Its title opens the item. */
    REGULAR,
    /** Its title opens its URL. */
    URL,
    /** It links to another item of the course. */
    LINK
  }

  /** How a folder shows its items. */
  public enum ContentView
  {
    /** Icons only. */
    ICON_ONLY,
    /** Titles only. */
    TEXT_ONLY,
    /** Icons and titles. */
    TEXT_ICON_ONLY;

    /** @return the name the view is stored under: the constant's name in lower case */
    public String toFieldName()
    {
      return name().toLowerCase();
    }
  }

  /** Whether and when a user reviewed the item. */
  public static class ContentStatus
  {
    private final Calendar _reviewedDate;

    /** @param reviewedDate when the user marked it reviewed, or null */
    public ContentStatus(Calendar reviewedDate)
    {
      _reviewedDate = reviewedDate;
    }

    /** @return when the user marked it reviewed, or null */
    public Calendar getReviewedDate()
    {
      return _reviewedDate;
    }
  }

  private FormattedText _body = new FormattedText("", FormattedText.Type.HTML);
  private String _contentHandler = "resource/x-bb-document";
  private RenderType _renderType = RenderType.REGULAR;
  private ContentView _contentView = ContentView.TEXT_ICON_ONLY;
  private String _url;
  private boolean _launchInNewWindow;
  private boolean _isAvailable = true;
  private Calendar _startDate;
  private Calendar _endDate;
  private boolean _isReviewable;
  private boolean _isTracked;
  private boolean _isSampleContent;
  private Id _courseId = Id.UNSET_ID;
  private String _titleColor = "#000000";
  private String _offlinePath;
  private String _offlineName;
  private ContentStatus _contentStatus;
  private final ExtendedData _extendedData = new ExtendedData();

  /** @return the body text */
  public FormattedText getBody()
  {
    return _body;
  }

  /** @param body the body text */
  public void setBody(FormattedText body)
  {
    _body = body;
  }

  /** @return the handle of the kind of item, such as "resource/x-bb-document" */
  public String getContentHandler()
  {
    return _contentHandler;
  }

  /** @param contentHandler the handle of the kind of item */
  public void setContentHandler(String contentHandler)
  {
    _contentHandler = contentHandler;
  }

  /** @return how the item is shown in a list */
  public RenderType getRenderType()
  {
    return _renderType;
  }

  /** @param renderType how the item is shown in a list */
  public void setRenderType(RenderType renderType)
  {
    _renderType = renderType;
  }

  /** @return how the folder shows its items */
  public ContentView getContentView()
  {
    return _contentView;
  }

  /** @param contentView how the folder shows its items */
  public void setContentView(ContentView contentView)
  {
    _contentView = contentView;
  }

  /** @return the URL the item links to, or null */
  public String getUrl()
  {
    return _url;
  }

  /** @param url the URL the item links to */
  public void setUrl(String url)
  {
    _url = url;
  }

  /** @return the host of the item's URL, or null */
  public String getUrlHost()
  {
    return _url == null ? null : URI.create(_url.trim()).getHost();
  }

  /** @return whether the item opens in a new window */
  public boolean getLaunchInNewWindow()
  {
    return _launchInNewWindow;
  }

  /** @param launchInNewWindow whether the item opens in a new window */
  public void setLaunchInNewWindow(boolean launchInNewWindow)
  {
    _launchInNewWindow = launchInNewWindow;
  }

  /** @return whether students can see the item */
  public boolean getIsAvailable()
  {
    return _isAvailable;
  }

  /** @param isAvailable whether students can see the item */
  public void setIsAvailable(boolean isAvailable)
  {
    _isAvailable = isAvailable;
  }

  /** @return when the item becomes visible, or null */
  public Calendar getStartDate()
  {
    return _startDate;
  }

  /** @return when the item stops being visible, or null */
  public Calendar getEndDate()
  {
    return _endDate;
  }

  /**
   * @param startDate when the item becomes visible, or null
   * @param endDate when it stops being visible, or null
   */
  public void setDates(Calendar startDate, Calendar endDate)
  {
    _startDate = startDate;
    _endDate = endDate;
  }

  /** @return whether users can mark the item reviewed */
  public boolean getIsReviewable()
  {
    return _isReviewable;
  }

  /** @param isReviewable whether users can mark the item reviewed */
  public void setIsReviewable(boolean isReviewable)
  {
    _isReviewable = isReviewable;
  }

  /** @return whether views of the item are counted */
  public boolean getIsTracked()
  {
    return _isTracked;
  }

  /** @param isTracked whether views of the item are counted */
  public void setIsTracked(boolean isTracked)
  {
    _isTracked = isTracked;
  }

  /** @return whether the item is sample content */
  public boolean getIsSampleContent()
  {
    return _isSampleContent;
  }

  /** @param isSampleContent whether the item is sample content */
  public void setIsSampleContent(boolean isSampleContent)
  {
    _isSampleContent = isSampleContent;
  }

  /** @return the course's id, or Id.UNSET_ID */
  public Id getCourseId()
  {
    return _courseId;
  }

  /** @param courseId the course's id */
  public void setCourseId(Id courseId)
  {
    _courseId = courseId;
  }

  /** @return the CSS color of the title */
  public String getTitleColor()
  {
    return _titleColor;
  }

  /** @param titleColor the CSS color of the title */
  public void setTitleColor(String titleColor)
  {
    _titleColor = titleColor;
  }

  /** @return the path of the item's offline copy on a disc, or null */
  public String getOfflinePath()
  {
    return _offlinePath;
  }

  /** @return the name of the item's offline copy, or null */
  public String getOfflineName()
  {
    return _offlineName;
  }

  /**
   * @param offlinePath the path of the item's offline copy on a disc
   * @param offlineName its name
   */
  public void setOffline(String offlinePath, String offlineName)
  {
    _offlinePath = offlinePath;
    _offlineName = offlineName;
  }

  /** @return the user's review status of the item, or null */
  public ContentStatus getContentStatus()
  {
    return _contentStatus;
  }

  /** @param contentStatus the user's review status of the item */
  public void setContentStatus(ContentStatus contentStatus)
  {
    _contentStatus = contentStatus;
  }

  /** @return the item's extra values */
  public ExtendedData getExtendedData()
  {
    return _extendedData;
  }
}
