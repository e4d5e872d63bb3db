package blackboard.servlet.renderer.ngui.content;

import blackboard.persist.course.impl.CrossListFilterMode;
import blackboard.platform.intl.JsResource;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.util.TagUtil;
import blackboard.util.TextFormat;

import java.io.Writer;

/**
 * Renderer to generate HTML for the selectCourseId builder.
 */

public class SelectCourseIdRenderer extends BaseRenderer
{
  private final String _tfName;
  private final String _label;
  private final boolean _bUseDomains;
  private final boolean _selectMultiple;
  private final String _sourceType;
  private final String _courseType;
  private final boolean _fromControlPanel;
  private final boolean _isRequired;
  private final boolean _isReadOnly;
  private final String _tfValue;
  private final String _fieldType;
  private final String _browseHtml;
  private String _excludeCourseId;
  /**
   * Defaults to showing all cross-listed courses until setCrossListFilterMode is called.
   */
  private String _crossListFilterMode = CrossListFilterMode.SHOW_ALL.name();




  /**
   * Constructs a new SelectCourseIdRenderer
   *
   * @param tfName - Name of the id field that will end up in the html markup
   * @param label - label for the input
   * @param bUseDomains - whether to use the picker with domains / courses or to show a flat list of courses
   * @param selectMultiple - whether to allow multiple courses or not
   * @param sourceType - course source type
   * @param courseType - course type
   * @param fromControlPanel - whether the course ids are gotten from control panel or not
   * @param isRequired - whether the field is required
   * @param isReadOnly - whether the field is read only
   * @param tfValue - the course id to start with (or null)
   */
  public SelectCourseIdRenderer(String tfName, String label, boolean bUseDomains, boolean selectMultiple, String sourceType,
      String courseType, boolean fromControlPanel, boolean isRequired, boolean isReadOnly, String tfValue, String fieldType, String browseHtml)
  {
    _tfName = tfName;
    _label = label;
    _bUseDomains = bUseDomains;
    _selectMultiple = selectMultiple;
    _sourceType = sourceType;
    _courseType = courseType;
    _fromControlPanel = fromControlPanel;
    _isRequired = isRequired;
    _isReadOnly = isReadOnly;
    _tfValue = tfValue;
    _fieldType = fieldType;
    _browseHtml = browseHtml;
  }


  /**
   * Sets the cross list filtering mode
   * @param crossListFilterMode - should be one of CrossListFilterMode names
   */
  public void setCrossListFilterMode(String crossListFilterMode)
  {
    _crossListFilterMode = crossListFilterMode;
  }


  /**
   * Sets an optional course id to exclude from the list of course ids.
   * @param excludeCourseId - the course id to exclude
   */
  public void setExcludeCourseId(String excludeCourseId)
  {
    // Null by default, which leaves "excludeCourseId" null in the template and excludes nothing.
    _excludeCourseId = excludeCourseId;
  }


  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/content/selectCourseId.vm");

    // The button sits on the inverse side unless the inverse alignment value equals the natural
    // one, in which case the two flags swap; exactly one flag is always true.
    String _buttonAlignment = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);
    boolean _buttonNaturalAlignment = false;
    boolean _buttonInverseAlignment = true;

    if (_buttonAlignment.equals(TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.NATURAL)))
    {
      _buttonNaturalAlignment = true;
      _buttonInverseAlignment = false;
    }
    String _jsEncodeTfName = JsResource.encode(_tfName);

    // Markup is stripped from the label before JS-encoding, so script sees plain text while
    // "label" keeps the original HTML.
    String _jsEncodeLabel = JsResource.encode(TextFormat.stripTags(_label));

    template.setParameter("tfName", _tfName);
    template.setParameter("label", _label);
    template.setParameter("bUseDomains", _bUseDomains);
    template.setParameter("selectMultiple", _selectMultiple);
    template.setParameter("sourceType", _sourceType);
    template.setParameter("courseType", _courseType);
    template.setParameter("fromControlPanel", _fromControlPanel);
    template.setParameter("isRequired", _isRequired);
    template.setParameter("isReadOnly", _isReadOnly);
    template.setParameter("tfValue", _tfValue);
    template.setParameter("buttonNaturalAlignment", _buttonNaturalAlignment);
    template.setParameter("buttonInverseAlignment", _buttonInverseAlignment);
    template.setParameter("fieldType", _fieldType);
    template.setParameter("jsEncodeTfName", _jsEncodeTfName);
    template.setParameter("jsEncodeLabel", _jsEncodeLabel);
    template.setParameter("browseHtml", _browseHtml);
    // This renderer always reports that it is not a page action.
    template.setParameter("pageAction", false);
    template.setParameter("crossListFilterMode", _crossListFilterMode);
    template.setParameter("excludeCourseId", _excludeCourseId);

    template.evaluate(w);
  }
}
