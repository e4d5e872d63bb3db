/*
 * Renders an action button that opens a course picker, using the course selection template instead
 * of the base action button template. The constructor passes the shared button fields to
 * ActionButtonRenderer and keeps the picker options itself; render combines both sets.
 */
package blackboard.servlet.renderer.ngui.actioncontrol;

import blackboard.platform.intl.JsResource;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.UrlUtil;

import java.io.Writer;

/**
 * A renderer class which primarily renders an anchor element that represents an action as a button inside a list
 * item. The anchor contains a title. Click of a button results in a course picker display.
 */
public class ActionButtonCoursePickerRenderer extends ActionButtonRenderer
{
  public ActionButtonCoursePickerRenderer(String title, String id, String iconUrl, String url, String target, String cssclass, 
        String tfName, boolean selectMultiple, String sourceType, String courseType, String tfValue, String fieldType, 
        String submitUrl, String formName, boolean primary, boolean isDomainInUse)
  {
    // No anchor CSS class or onClick goes to the base; of the base fields, render reads only the
    // title, id, URL and list item class.
    super(title, id, iconUrl, url, target, cssclass, null, null, primary);
    _tfName = tfName;
    _tfValue = tfValue;
    _courseType = courseType;
    _selectMultiple = selectMultiple;
    _sourceType = sourceType;
    _fieldType = fieldType;
    _submitUrl = submitUrl;
    _formName = formName;
    _isDomainInUse = isDomainInUse;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/content/selectCourseId.vm");

    // The field name reaches the template both raw and JavaScript-encoded.
    String _jsEncodeTfName = JsResource.encode(_tfName);
    template.setParameter("tfName", _tfName);
    template.setParameter("url", _url);
    template.setParameter("selectMultiple", _selectMultiple);
    template.setParameter("sourceType", _sourceType);
    template.setParameter("courseType", _courseType);
    template.setParameter("tfValue", _tfValue);
    template.setParameter("fieldType", _fieldType);
    template.setParameter("jsEncodeTfName", _jsEncodeTfName);
    template.setParameter("pageAction", true);
    template.setParameter("title", _title);
    template.setParameter("cssclass", _liCssClass);
    template.setParameter("id", _id);
    template.setParameter("bUseDomains", _isDomainInUse);
    // Only the submit URL passes through UrlUtil.encodeUrl; the button URL is passed as stored.
    template.setParameter("submitUrl", UrlUtil.encodeUrl(_submitUrl));
    template.setParameter("formName", _formName);
    
    template.evaluate(w);
  }

  private String _tfName;
  private String _tfValue;
  /**
   * This default is always overwritten by the constructor, even with null.
   */
  private String _courseType = "course";
  private boolean _selectMultiple = false;
  private String _sourceType;
  private String _fieldType;
  private String _submitUrl;
  private String _formName;
  private boolean _isDomainInUse;
}
