/*
 * Collects tagging-widget settings as tag attributes and passes them in one call to a
 * TaggingRenderer, which writes the widget to the page output. Flag attributes arrive as strings
 * and are converted with Boolean.parseBoolean. Any value other than a case-insensitive "true",
 * including an absent one, therefore means false. The normalize flag is the exception and defaults
 * to true.
 */
package blackboard.servlet.tags;

import blackboard.platform.tagging.Tag;
import blackboard.servlet.data.TaggingRenderer;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Custom tag that renders a tagging widget through a TaggingRenderer.
 */
public class TaggingTag extends SimpleTagSupport
{
  /**
   * The tag lists start null and are passed through unchanged if the page does not set them.
   */
  private List<Tag> _currentTagList = null;
  private List<Tag> _fullTagList = null;
  private String _removeMsg = null;
  private String _addJsCallback = null;
  private String _removeJsCallback = null;
  private String _fieldName = null;
  private String _formName = null;
  private String _outputJavascript = null;
  private String _tagClickUrl = null;
  private String _containerString = null;
  private String _showSelectFromExisting = null;
  private String _readOnly = null;
  private String _normalizeTagValue = null;

  public void setFullTagList(List<Tag> list)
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

  public void setFormName(String formName)
  {
    _formName = formName;
  }

  public void setOutputJavascript(String outputJavascript)
  {
    _outputJavascript = outputJavascript;
  }

  public void setCurrentTagList(List<Tag> currentTagList)
  {
    _currentTagList = currentTagList;
  }

  public void setTagClickUrl(String tagClickUrl)
  {
    _tagClickUrl = tagClickUrl;
  }

  public void setContainerString(String containerString)
  {
    _containerString = containerString;
  }

  public void setShowSelectFromExisting(String showSelectFromExisting)
  {
    _showSelectFromExisting = showSelectFromExisting;
  }

  public void setReadOnly(String readOnly)
  {
    _readOnly = readOnly;
  }
  
  public void setNormalizeTagValue(String normalizeTagValue)
  {
    _normalizeTagValue = normalizeTagValue;
  }

  /**
   * Renders this tag
   */
  public void doTag() throws JspException, IOException
  {
    // Only the normalize flag defaults to on. For example, readOnly="yes" or an absent readOnly
    // parses to false, while an absent normalizeTagValue becomes "true" and parses to true. The
    // default is written back into the field.
    if (_normalizeTagValue == null)
      _normalizeTagValue = "true";

    // The argument order must match the TaggingRenderer constructor; swapping two string arguments
    // would still compile but would feed the renderer the wrong values.
    TaggingRenderer renderer
      = new TaggingRenderer(_currentTagList,
                            _fullTagList,
                            Boolean.parseBoolean(_showSelectFromExisting),
                            _removeMsg,
                            _tagClickUrl,
                            _addJsCallback,
                            _removeJsCallback,
                            _fieldName,
                            _formName,
                            _containerString,
                            Boolean.parseBoolean(_outputJavascript),
                            Boolean.parseBoolean(_readOnly),
                            Boolean.parseBoolean(_normalizeTagValue));
    // Output goes straight to the current JspContext writer; the tag itself buffers nothing.
    renderer.render(getJspContext().getOut());
  }
}
