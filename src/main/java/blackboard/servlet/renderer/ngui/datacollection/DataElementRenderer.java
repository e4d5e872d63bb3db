package blackboard.servlet.renderer.ngui.datacollection;

import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.Writer;

/**
 * Renders one item of a step through data-collection/dataElement.vm: the label (with the required
 * mark) and the field, with help text under it. The whole item is rendered at once, or (legacy
 * layout) its start and end around a field written in between.
 */
public class DataElementRenderer extends BaseRenderer
{
  private final String _elementId;
  private final String _label;
  private final String _labelFor;
  private final boolean _isRequired;
  private final boolean _isVertical;
  private final String _bodyHtml;
  private final String _helpText;
  private final boolean _isSubElement;

  /**
   * An item without an id of its own.
   *
   * @see #DataElementRenderer(String, String, String, boolean, boolean, String, String, boolean)
   */
  public DataElementRenderer(String label, String labelFor, boolean isRequired, boolean isVertical, String bodyHtml,
                             String helpText, boolean isSubElement)
  {
    this(null, label, labelFor, isRequired, isVertical, bodyHtml, helpText, isSubElement);
  }

  /**
   * @param elementId the id of the item, or null
   * @param label the label
   * @param labelFor the id of the field the label names, or null
   * @param isRequired whether the field must be filled in
   * @param isVertical whether the field goes under the label instead of beside it
   * @param bodyHtml the field
   * @param helpText help text under the field, or null
   * @param isSubElement whether the item sits inside another item
   */
  public DataElementRenderer(String elementId, String label, String labelFor, boolean isRequired, boolean isVertical,
                             String bodyHtml, String helpText, boolean isSubElement)
  {
    _elementId = elementId;
    _label = label;
    _labelFor = labelFor;
    _isRequired = isRequired;
    _isVertical = isVertical;
    _bodyHtml = bodyHtml;
    _helpText = helpText;
    _isSubElement = isSubElement;
  }

  @Override
  public void render(Writer w)
  {
    evaluate(w, "whole");
  }

  /**
   * Writes the start of the item, up to where its field goes.
   */
  public void renderLegacyStart(Writer w)
  {
    evaluate(w, "start");
  }

  /**
   * Writes the end of an item started with renderLegacyStart.
   */
  public void renderLegacyEnd(Writer w) throws IOException
  {
    evaluate(w, "end");
  }

  private void evaluate(Writer w, String part)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("data-collection/dataElement.vm");
    template.setParameter("part", part);
    template.setParameter("elementId", StringUtil.notEmpty(_elementId) ? _elementId : null);
    template.setParameter("label", _label);
    template.setParameter("labelFor", StringUtil.notEmpty(_labelFor) ? _labelFor : null);
    template.setParameter("isRequired", _isRequired);
    template.setParameter("requiredAlt", BundleManagerFactory.getInstance().getBundle("tags").getString("stepsubmit.required.alt"));
    template.setParameter("isVertical", _isVertical);
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("helpText", StringUtil.notEmpty(_helpText) ? _helpText : null);
    template.setParameter("isSubElement", _isSubElement);
    template.evaluate(w);
  }
}
