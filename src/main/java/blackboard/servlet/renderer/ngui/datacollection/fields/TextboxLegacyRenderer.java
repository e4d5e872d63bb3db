package blackboard.servlet.renderer.ngui.datacollection.fields;

import blackboard.data.registry.SystemRegistryUtil;
import blackboard.platform.intl.JsResource;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.TextboxParameters;
import blackboard.util.UuidFactory;

import java.io.Writer;

/**
 * Renders textboxlegacy.vm. The constructor used decides which parameter set is stored:
 * _textboxTag or _legacyTextboxTag is non-null, and the other is null.
 */
public class TextboxLegacyRenderer extends BaseRenderer
{
  private final TextboxParameters _textboxTag;
  private final TextboxParameters _legacyTextboxTag;
  private boolean _allowToggle = true;
  private boolean _isLegacy = false;
  private String _editorJs;
  private String _weditorJs;
  private final String _helpText;
  private boolean _callJavascriptWhenDocumentRendered;
  private boolean _shouldLoadExistingVtbeByLoadEvent;

  private boolean _displayOnly;

  /**
   * TextboxLegacyRenderer Default Constructor
   *
   * @param textboxTag strongly typed data for the TextboxTag
   * @param helpText The help Text for this textbox field
   * @param displayOnly whether the textbox is only displayed
   */
  public TextboxLegacyRenderer(TextboxParameters textboxTag, String helpText, boolean displayOnly)
  {
    _textboxTag = textboxTag;
    _legacyTextboxTag = null;
    _helpText = helpText;
    _callJavascriptWhenDocumentRendered = true;
    _shouldLoadExistingVtbeByLoadEvent = false;
    _displayOnly = displayOnly;
    // textboxTag must be non-null here, since its toggle setting is read immediately.
    _allowToggle = textboxTag.getAllowToggle();
  }

  /**
   * TextboxLegacyRenderer Constructor for legacy textbox
   *
   * @param legacyTextboxTag strongly typed data for the legacy TextboxTag
   */
  public TextboxLegacyRenderer(TextboxParameters legacyTextboxTag)
  {
    // In this mode _allowToggle keeps its default of true and _displayOnly stays false. The editor
    // script includes are set only here, so they are null for the other constructor.
    _legacyTextboxTag = legacyTextboxTag;
    _textboxTag = null;
    _isLegacy = true;
    _editorJs = JsResource.include("/webapps/webeq-plugin/js-lib/editor.js");
    _weditorJs = JsResource.include("/webapps/webeq-plugin/js-lib/w_editor.js");

    // As we are not loading a custom field template, we do not have a help-text
    _helpText = "";

    // The defaults used when rendering the legacy version of the rich-text editor
    _callJavascriptWhenDocumentRendered = true;
    _shouldLoadExistingVtbeByLoadEvent = false;
  }

  /**
   * Renders the textbox
   * @param w the writer to render to
   */
  @Override
  public void render(Writer w)
  {
    // Each call creates fresh UUIDs, so rendering the same instance twice yields two distinct
    // textbox IDs.
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("data-collection/fields/textboxlegacy.vm");

    // depending on legacy or not, one or other will be set
    if ( _textboxTag == null )
    {
      tagTemplate.setParameter("textboxParam", _legacyTextboxTag);
    }
    else
    {
      tagTemplate.setParameter("textboxParam", _textboxTag);
    }

    // Passing in constants for the template to display.
    tagTemplate.setParameter("SUFFIX_TYPE_FIELD", "type");
    tagTemplate.setParameter("SUFFIX_TEXT_FIELD", "text");
    tagTemplate.setParameter("SMART_TEXT", "S");
    tagTemplate.setParameter("PLAIN_TEXT", "P");
    tagTemplate.setParameter("HTML", "H");

    tagTemplate.setParameter("isLegacy", _isLegacy);
    tagTemplate.setParameter("editorJs", _editorJs);
    tagTemplate.setParameter("weditorJs", _weditorJs);
    tagTemplate.setParameter("helpText", _helpText);
    tagTemplate.setParameter("callJavascriptWhenDocumentRendered", _callJavascriptWhenDocumentRendered);
    tagTemplate.setParameter("shouldLoadExistingVtbeByLoadEvent", _shouldLoadExistingVtbeByLoadEvent);
    // The VTBE is always disabled for this template, whereas TextboxRenderer always passes true.
    tagTemplate.setParameter("vtbeEnabled", false);
    tagTemplate.setParameter("allowToggle", _allowToggle);

    // if textbox is enabled for use from system registry
    boolean textboxEnabled = SystemRegistryUtil.getBoolean(SystemRegistryUtil.TextboxSettingsRegistryKey.tools_texteditor_ie.name(), true);
    tagTemplate.setParameter("textboxEnabled", textboxEnabled);

    // The unique Identifier for this Textbox. This needs to be the same for each fragment of the textbox, so don't put
    // the statement for creating a UUID in the template, as that would create for each of the fragments.
    String uniqueId = UuidFactory.createUuid();
    tagTemplate.setParameter("uniqueId", uniqueId);
    // This is a separate UUID from uniqueId, so the two never share a value.
    tagTemplate.setParameter("varInsUniqueId", UuidFactory.createUuid());

    tagTemplate.setParameter("displayOnly", _displayOnly);

    tagTemplate.evaluate(w);
  }

  /**
   * The setters only take effect if they are called before render, which reads the fields when the
   * template is filled.
   */
  public void setCallJavascriptWhenDocumentRendered(boolean callJavascriptWhenDocumentRendered)
  {
    _callJavascriptWhenDocumentRendered = callJavascriptWhenDocumentRendered;
  }

  public void setShouldLoadExistingVtbeByLoadEvent(boolean shouldLoadExistingVtbeByLoadEvent)
  {
    _shouldLoadExistingVtbeByLoadEvent = shouldLoadExistingVtbeByLoadEvent;
  }
}
