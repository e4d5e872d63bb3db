/*
 * Renders a list of content checkboxes through the content checkbox list template. The constructor
 * fixes the form name, availability rule, TOC id list, sub-settings and the two historic-only
 * flags. Render passes all of them to the template together with an alignment value it computes on
 * each call.
 */
package blackboard.servlet.renderer.ngui.content;

import blackboard.data.course.CourseSettingCXHelper;
import blackboard.servlet.data.ContentCheckBox;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.util.TagUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Renderer to generate HTML for a list of contentCheckboxTags
 */
public class ContentCheckBoxListRenderer extends BaseRenderer
{

  private final List<ContentCheckBox> _contentCheckboxList;
  private final String _formName;
  private final  String _availabilityRule;
  private final List<String> _tocIdList;
  /**
   * Package-private and not final, unlike the neighbouring fields, and the constructor stores it
   * with no default, so it may be null.
   */
  List<CourseSettingCXHelper.DisplayVO>  _subSettings;
  private boolean _historicImportOnly;
  private boolean _historicCopyOnly;

  /**
   * Constructs a new ContentCheckBoxListRenderer
   * 
   * @param contentCheckboxList - list of ContentCheckBoxes to display
   * @param formName - name of the form
   * @param tocIdList - list of TOC ids
   * @param subSettings - list of CourseSettingCXHelper DisplayVOs
   */
  public ContentCheckBoxListRenderer(List<ContentCheckBox> contentCheckboxList, String formName, String availabilityRule, List<String> tocIdList, List<CourseSettingCXHelper.DisplayVO> subSettings, boolean historicImportOnly, boolean historicCopyOnly)
  {
    // A null checkbox list or TOC id list is replaced with an empty list so the template always
    // receives a list. Sub-settings get no such default and can reach the template as null.
    _contentCheckboxList = (null == contentCheckboxList) ? new ArrayList<>() : contentCheckboxList;
    _tocIdList = (null == tocIdList) ? new ArrayList<>() : tocIdList;
    _availabilityRule = availabilityRule;
    _formName = formName;
    _subSettings = subSettings;
    _historicImportOnly = historicImportOnly;
    _historicCopyOnly = historicCopyOnly;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/content/contentCheckboxList.vm");

    // Alignment is worked out at render time from the inverse relative alignment, so it is not
    // stored with the other values.
    String align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);

    template.setParameter("ccbList", _contentCheckboxList);
    template.setParameter("formName", _formName);
    template.setParameter("availabilityRule", _availabilityRule);
    template.setParameter("tocIdList", _tocIdList);
    template.setParameter("subSettings", _subSettings);
    template.setParameter("align", align);
    template.setParameter("historicImportOnly", _historicImportOnly);
    template.setParameter("historicCopyOnly", _historicCopyOnly);

    template.evaluate(w);
  }
}
