package blackboard.servlet.tags.ngui;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.servlet.data.ngui.TagData;
import blackboard.servlet.renderer.ngui.TaggingRenderer;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Custom JSP tag used to render Tagging UI.
 */
public class TaggingTag extends SimpleTagSupport
{
  /**
   * Both lists start null but become empty lists after the first reset, so the renderer may see
   * either.
   */
  private List<TagData> _currentTagList = null;
  private List<TagData> _fullTagList = null;

  private String _removeMsg = null;
  private String _addJsCallback = null;
  private String _removeJsCallback = null;
  private String _getMatchingTagsJsCallback = null;
  private String _fieldName = null;
  private String _tagClickUrl = null;
  private String _containerString = null;
  private boolean _outputJavascript = false;
  /**
   * These defaults are true, and reset must restore them to true, not false.
   */
  private boolean _showSelectFromExisting = true;
  private boolean _readOnly = false;
  private boolean _removeOnly = false;
  private boolean _normalizeTagValue = true;
  private boolean _showAutoCompleteForTags = true;
  private boolean _showCurrentTags = true;
  private String _addTagLabel;
  private String _addTagButtonLabel;
  private boolean _showTagCloud = false;

  public void setFullTagList(List<TagData> list)
  {
    _fullTagList = list;
  }

  public void setRemoveMsg(String removeMsg)
  {
    _removeMsg = removeMsg;
  }

  public void setAddJsCallback(String addJsCallback)
  {
    _addJsCallback = addJsCallback;
  }

  public void setRemoveJsCallback(String removeJsCallback)
  {
    _removeJsCallback = removeJsCallback;
  }

  public void setFieldName(String fieldName)
  {
    _fieldName = fieldName;
  }

  public void setOutputJavascript(boolean outputJavascript)
  {
    _outputJavascript = outputJavascript;
  }
  
  /**
   * Setter.
   * @param currentTagList List of tags
   */
  public void setCurrentTagList(List<TagData> currentTagList)
  {
    this._currentTagList = currentTagList;
  }
  
  /**
   * Setter.
   * @param tagClickUrl tag click url
   */
  public void setTagClickUrl(String tagClickUrl)
  {
    this._tagClickUrl = tagClickUrl;
  }

  /**
   * Setter.
   * @param containerString container string
   */
  public void setContainerString(String containerString)
  {
    this._containerString = containerString;
  }
  
  /**
   * Setter.
   * @param showSelectFromExisting selectFromExisting
   */
  public void setShowSelectFromExisting(boolean showSelectFromExisting)
  {
    this._showSelectFromExisting = showSelectFromExisting;
  }

  /**
   * Setter.
   * @param readOnly sets whether the tagging ui is readonly or not
   */
  public void setReadOnly(boolean readOnly)
  {
    this._readOnly = readOnly;
  }

  /**
   * Setter.
   * @param removeOnly sets whether the tags can only be removed or not
   */
  public void setRemoveOnly(boolean removeOnly)
  {
    this._removeOnly = removeOnly;
  }
  
  /**
   * Setter.
   * @param normalizeTagValue Whether or not to normalize the tag value or not
   */
  public void setNormalizeTagValue(boolean normalizeTagValue)
  {
    this._normalizeTagValue = normalizeTagValue;
  }


  /**
   * Setter.
   * @param showAutoCompleteForTag Whether or not the auto completion (from query) should be shown
   */
  public void setShowAutoCompleteForTags(boolean showAutoCompleteForTag)
  {
    this._showAutoCompleteForTags = showAutoCompleteForTag;
  }
  
  /**
   * Setter.
   * @param callback callback script
   *         
   */
  public void setGetMatchingTagsJsCallback(String callback)
  {
    this._getMatchingTagsJsCallback = callback;
  }
  
  /**
   * Setter.
   * @param showCurrentTags whether show current tags or not
   */
  public void setShowCurrentTags(boolean showCurrentTags)
  {
    this._showCurrentTags = showCurrentTags;
  }

  /**
   * Setter.
   * @param addTagLabel add tag label
   */
  public void setAddTagLabel(String addTagLabel)
  {
    this._addTagLabel = addTagLabel;
  }

  /**
   * Setter.
   * @param addTagButtonLabel add tag button label
   */
  public void setAddTagButtonLabel(String addTagButtonLabel)
  {
    this._addTagButtonLabel = addTagButtonLabel;
  }

  public boolean isShowTagCloud()
  {
    return _showTagCloud;
  }

  public void setShowTagCloud(boolean showTagCloud)
  {
    _showTagCloud = showTagCloud;
  }

  @Override
  public void doTag()
  {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("common");

    // Bundle defaults are HTML-escaped, while caller-supplied labels pass through unescaped.
    if (StringUtil.isEmpty(_addTagLabel))  
    {
      _addTagLabel = TextFormat.escape(bundle.getString("action.add_tag"));
    }

    if (StringUtil.isEmpty(_addTagButtonLabel))
    {
      _addTagButtonLabel = TextFormat.escape(bundle.getString("action.add"));
    }

    // A nanosecond timestamp gives each instance its own container string when none is given; two
    // tags rendered within one tick could collide.
    if(StringUtil.isEmpty(_containerString))
    {
      _containerString = String.valueOf(System.nanoTime());
    }

    // Default remove confirmation message
    if (_removeMsg == null)
    {
      _removeMsg = JsResource.encode(
      bundle.getString("common.warning.remove"));
    }

    // No need to output javascript if readOnly is enabled or removeOnly is enabled
    if (_readOnly || _removeOnly)
    {
      _outputJavascript = false;
    }

    
    
    // render
    TaggingRenderer renderer = new TaggingRenderer(
        _currentTagList,
        _fullTagList,
        _showSelectFromExisting,
        _removeMsg,
        _tagClickUrl,
        _addJsCallback, 
        _removeJsCallback,
        _getMatchingTagsJsCallback,
        _fieldName,
        _containerString,
        _outputJavascript,
        _readOnly,
        _removeOnly,
        _normalizeTagValue,
        _showAutoCompleteForTags,
        _showCurrentTags,
        _addTagLabel,
        _addTagButtonLabel,
        _showTagCloud);
    renderer.render(getJspContext().getOut());

    //reset state and local variables for the next use
    reset();
  }
  
  protected void reset()
  {
    // Restores the declared field defaults so a pooled instance starts like a new one.
    _showAutoCompleteForTags = true;
    _normalizeTagValue = true;
    _readOnly = false;
    _removeOnly= false;
    _showSelectFromExisting = true;
    _outputJavascript = false;
    _containerString = null;
    _tagClickUrl = null;
    _fieldName = null;
    _removeMsg = null;
    _removeJsCallback = null;
    _addJsCallback = null;
    _getMatchingTagsJsCallback = null;
    _currentTagList = new ArrayList<TagData>();
    _fullTagList = new ArrayList<TagData>();
    _showCurrentTags = true;
    _addTagLabel = null;
    _addTagButtonLabel = null;
    _showTagCloud = false;
  }
}
