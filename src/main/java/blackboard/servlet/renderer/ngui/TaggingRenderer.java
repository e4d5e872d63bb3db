/*
 * Prepares the data for a tag-entry widget and renders it through the tagging template, optionally
 * registering the JavaScript that drives it. The constructor does all the derivation up front. It
 * builds a pipe-delimited form value from the current tags. When a tag cloud is wanted, it
 * replaces the full tag list with computed cloud elements and maps each tag to a frequency CSS
 * class. The getters expose this state both to the template and, through JSON bean serialization
 * in render, to the client script. parseFormField reads back a submitted value in the same format
 * the constructor writes.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.TagData;
import blackboard.servlet.data.tagcloud.TagCloud;
import blackboard.servlet.data.tagcloud.TagCloudManagerFactory;
import blackboard.servlet.data.tagcloud.VisualTagCloudComputationMethod;
import blackboard.servlet.data.tagcloud.impl.LinearSizeTagCloudComputationMethod;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;
import blackboard.util.XSSUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;

public class TaggingRenderer extends BaseRenderer
{
  /**
   * Copies the options, then derives every computed field; nothing is recalculated later, so the
   * getters and render see the state as it stood at the end of construction.
   */
  public TaggingRenderer(List<TagData> currentTagList, List<TagData> fullTagList,  boolean showSelectFromExisting,
                         String removeMsg, String tagClickUrl, String addJsCallback, String removeJsCallback, 
                         String getMatchingTagsJsCallback, String fieldName, String containerString, 
                         boolean outputJavascript, boolean readOnly, boolean removeOnly,
                         boolean normalizeTagValue, boolean showAutoCompleteForTags, boolean showCurrentTags, String addTagLabel, String addTagButtonLabel, boolean showTagCloud)
  {
    _removeMsg = removeMsg;
    _tagClickUrl = tagClickUrl;
    _addJsCallback = addJsCallback;
    _removeJsCallback = removeJsCallback;
    _getMatchingTagsJsCallback = getMatchingTagsJsCallback;
    _fieldName = fieldName;
    _outputJavascript = outputJavascript;
    _containerString = containerString;
    _showSelectFromExisting = showSelectFromExisting;
    _showAutoCompleteForTags = showAutoCompleteForTags;
    _readOnly = readOnly;
    _removeOnly = removeOnly;
    _normalizeTagValue = normalizeTagValue;
    // Null lists become empty lists, so the loops below and the getters never see null for either
    // list.
    _currentTags = currentTagList != null ? currentTagList : new ArrayList<TagData>();
    _allTags = fullTagList != null ? fullTagList : new ArrayList<TagData>();
    _showCurrentTags = showCurrentTags;
    _addTagLabel = addTagLabel;
    _addTagButtonLabel = addTagButtonLabel;

    _showTagCloud = showTagCloud;

    //Create the form field value
    StringBuilder buf = new StringBuilder();
    // The value is framed by separators: each tag is followed by one, and an extra one closes the
    // string, so tags a and b give |a|b|| and no tags give ||.
    buf.append(TAG_STR_SEPARATOR);
    if(_currentTags.size() > 0) {
      for(TagData tag : _currentTags) {
        buf.append(tag.getValue());
        buf.append(TAG_STR_SEPARATOR);
      }
    }

    buf.append(TAG_STR_SEPARATOR);
    // Double quotes become &quot; so the value can sit inside a double-quoted attribute; the tag
    // text is otherwise unchanged.
    _formFieldValue = StringUtil.replace(buf.toString(), "\"", "&quot;");
    // The cloud is computed only when requested and at least one tag exists, grouping tags
    // linearly into _numberOfTagCloudGroups (6) size groups; on success the returned elements
    // replace _allTags, so getAllTags returns them rather than the caller's list.
    if (_showTagCloud  && _allTags != null && !_allTags.isEmpty())
    {
      // Linear method
      VisualTagCloudComputationMethod tagMethod = new LinearSizeTagCloudComputationMethod(_numberOfTagCloudGroups, null);
      TagCloud tagCloudLinear = new TagCloud(tagMethod, _allTags);
      try
      {
        // Returns the elements of the tag cloud; the tag cloud is hidden if this fails
        _allTags = TagCloudManagerFactory.getInstance().getTagCloudElements(tagCloudLinear);
        
      }
      catch (Exception e)
      {
        // On any failure the original full list is kept and the cloud is switched off, so the loop
        // below fills no font classes.
        _showTagCloud = false;
      }
    }
    
    if (_allTags != null && !_allTags.isEmpty()) {
      for (TagData tag : _allTags) {
        _fullTagArray.add(tag.getValue());
        // Every tag value is appended in order, duplicates included, while the font map keys on
        // the value, so a repeated value keeps the class of its last occurrence; the class is
        // looked up by the tag's font size, and a size with no entry stores null.
        if (_showTagCloud) {
          //Find the corresponding font size for this tag
          _fullTagFontMap.put(tag.getValue(), getCssStyleMap().get(tag.getFontSize()));
        }
      }
    }
  }

  /**
   * The same separator is written by the constructor and split on by parseFormField, so both stay
   * in step.
   */
  public static String getTagStringSeparator()
  {
    return TAG_STR_SEPARATOR;
  }
  public List<TagData> getCurrentTags()
  {
    return _currentTags;
  }
  public List<TagData> getAllTags()
  {
    return _allTags;
  }
  public String getRemoveMsg()
  {
    // Returned encoded by JsResource rather than raw, so the template and the JSON handed to the
    // script both receive the encoded form.
    return JsResource.encode(_removeMsg);
  }
  public String getTagClickUrl()
  {
    return _tagClickUrl;
  }
  public String getAddJsCallback()
  {
    return _addJsCallback;
  }

  public String getRemoveJsCallback()
  {
    return _removeJsCallback;
  }

  public String getGetMatchingTagsJsCallback()
  {
    return _getMatchingTagsJsCallback;
  }

  public String getFieldName()
  {
    return _fieldName;
  }

  public String getContainerString()
  {
    return _containerString;
  }

  public String getTagIdString()
  {
    // Container abc gives tags_abc; a null container gives tags_null by string concatenation.
    return "tags_" + getContainerString();
  }

  public boolean isOutputJavascript()
  {
    return _outputJavascript;
  }

  public boolean isShowAutoCompleteForTags()
  {
    return _showAutoCompleteForTags;
  }

  public boolean isShowCurrentTags()
  {
    return _showCurrentTags;
  }
    
  public String getAddTagLabel()
  {
    return _addTagLabel;
  }

  public String getAddTagButtonLabel()
  {
    return _addTagButtonLabel;
  }

  public boolean isShowSelectFromExisting()
  {
    return _showSelectFromExisting;
  }

  public boolean isReadOnly()
  {
    return _readOnly;
  }

  public boolean isRemoveOnly()
  {
    return _removeOnly;
  }

  public boolean isNormalizeTagValue()
  {
    return _normalizeTagValue;
  }

  public String getFormFieldValue()
  {
    return _formFieldValue;
  }

  public List<String> getFullTagArray()
  {
    return _fullTagArray;
  }

  public boolean getShowTagCloud()
  {
    return _showTagCloud;
  }

  /**
   * Only changes the flag: _allTags and the font map were fixed in the constructor, so turning the
   * cloud on here adds no font classes.
   */
  public void setShowTagCloud(boolean tagCloud)
  {
    this._showTagCloud = tagCloud;
  }

  public Map<String, String> getFullTagFontMap()
  {
    return _fullTagFontMap;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("tagging/tagWidget.vm");

    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    BbResourceBundle jsBundle =
                  BundleManagerFactory.getInstance().getBundle("js_resources");

    // Scripts, bundle messages and the onload snippet are registered only when the include utility
    // is enabled; the template is evaluated either way.
    if ( resourceIncludeUtil.isEnabled() ) 
    {
       resourceIncludeUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
       resourceIncludeUtil.addJsFile("/javascript/common_behaviour.js");
       resourceIncludeUtil.addJsFile("/javascript/ngui/tagging.js");
       
       //Add JS bundle/messages used within tagging.js
       resourceIncludeUtil.addJsBundleMessage(jsBundle, "validation.maximum_length.no_name.singular");
       resourceIncludeUtil.addJsBundleMessage(jsBundle, "validation.maximum_length.no_name.plural");
        
       if(_outputJavascript)
       {
          // Serializes this renderer as a bean, so the public getters define the object handed to
          // new tagging.Tags on page load; renaming or adding a getter changes that client-side
          // data.
          JSON taggingDataJSON = JSONSerializer.toJSON(this);
          String taggingDataString = StringUtil.filterJson(taggingDataJSON.toString(0));
          resourceIncludeUtil.addOnLoadJsSnippet("new tagging.Tags(" + taggingDataString + "); ");
       }
    }

    template.setParameter("taggingProperties", this);
    template.setParameter("tagIdString", getTagIdString());
    template.evaluate(w);
  }

  public static final List<TagData> parseFormField(String formField)
  {
    ArrayList<TagData> retList = new ArrayList<TagData>();

    // An empty value yields an empty list without tokenizing.
    if(StringUtil.isEmpty(formField)) {
      return retList;
    }

    // StringTokenizer skips empty tokens between consecutive separators, so the framing produces
    // nothing: |a|b|| yields a and b.
    StringTokenizer tokenizer = new StringTokenizer(formField, TAG_STR_SEPARATOR);

    while(tokenizer.hasMoreTokens()) {
      // Each token goes through XSSUtil.filter, and tokens empty after filtering are dropped;
      // order and duplicates are kept.
      String token = XSSUtil.filter(tokenizer.nextToken());
      if(StringUtil.notEmpty(token)) {
        retList.add(new TagData(token));
      }
    }
    return retList;
  }

  public static synchronized Map<String, String> getCssStyleMap()
  {
    // Filled once, on the first call and under the class lock, with keys 0 to 5 mapping to freq1
    // to freq6; reading _cssStyleMap directly before any call sees an empty map.
    if(_cssStyleMap.size() == 0)
    {
      _cssStyleMap.put("0", "freq1");
      _cssStyleMap.put("1", "freq2");
      _cssStyleMap.put("2", "freq3");
      _cssStyleMap.put("3", "freq4");
      _cssStyleMap.put("4", "freq5");
      _cssStyleMap.put("5", "freq6");
    }
    return _cssStyleMap;
  }

  //Member variables
  private List<TagData> _currentTags = null;
  private List<TagData> _allTags = null;
  private String _removeMsg = null;
  private String _tagClickUrl = null;
  private String _addJsCallback = null;
  private String _removeJsCallback = null;
  private String _getMatchingTagsJsCallback = null;
  private String _fieldName = null;
  private String _containerString = null;
  private boolean _outputJavascript = false;
  private boolean _showSelectFromExisting = true;
  private boolean _readOnly = false;
  private boolean _removeOnly = false;
  private boolean _normalizeTagValue = true;
  private boolean _showAutoCompleteForTags = true;
  private String _formFieldValue = null;
  private final List<String>  _fullTagArray = new ArrayList<String>();
  private boolean _showCurrentTags = true;
  private String _addTagLabel = null;
  private String _addTagButtonLabel = null;
  private boolean _showTagCloud;
  //Individual tags and their font size from the tag cloud
  private Map<String, String> _fullTagFontMap = new HashMap<String, String>();

  //Static final members
  private static final String TAG_STR_SEPARATOR = "|";
  public static final Map<String, String> _cssStyleMap = new HashMap<String, String>();
  /**
   * The number of size groups the cloud is computed with, matching the six keys of the CSS style
   * map.
   */
  public static final int _numberOfTagCloudGroups = 6;
}
