package blackboard.servlet.renderer.ngui.datacollection.fields;

import blackboard.platform.intl.JsResource;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.TextboxParameters;
import blackboard.util.UuidFactory;

import java.io.Writer;

/**
 * Renderer for Textbox.
 *
 * Renders the rich text editor for the given textbox parameters, either for a regular
 * textbox or for a legacy textbox.
 */
public class TextboxRenderer extends BaseRenderer
{
  /**
   * The constructor used decides which of these is stored: one is non-null and the other is null.
   */
  private final TextboxParameters _textboxTag;
  private final TextboxParameters _legacyTextboxTag;
  private boolean _isLegacy = false;
  private String _htmlareaJs;
  private String _bbwysiwygJs;
  private String _weditorJs;
  private final String _helpText;
  private boolean _displayOnly = false;

  /**
   * TextboxRenderer Default Constructor
   *
   * @param textboxTag strongly typed data for the TextboxTag
   * @param helpText The help Text for this textbox field
   * @param displayOnly whether the textbox is only displayed
   */
  public TextboxRenderer(TextboxParameters textboxTag, String helpText, boolean displayOnly)
  {
    // This constructor leaves the htmlarea, wysiwyg and weditor includes null, so the template
    // receives null for them.
    _textboxTag = textboxTag;
    _legacyTextboxTag = null;
    _helpText = helpText;
    _displayOnly = displayOnly;
  }

  /**
   * TextboxRenderer Constructor for legacy textbox
   *
   * @param legacyTextboxTag strongly typed data for the legacy TextboxTag
   */
  public TextboxRenderer(TextboxParameters legacyTextboxTag)
  {
    _legacyTextboxTag = legacyTextboxTag;
    _textboxTag = null;
    _isLegacy = true;
    _htmlareaJs = JsResource.include("/webapps/wysiwyg/htmlarea/bb_htmlarea.js");

    JspResourceIncludeUtil includeUtil = JspResourceIncludeUtil.getThreadInstance();
    // With the include utility enabled, the stylesheet is registered with it for the page.
    // Otherwise a link tag is appended to the script markup so the CSS always travels with
    // bb_htmlarea.js. The version query changes with the static resource version so that a stale
    // cached copy is not reused.
    if( includeUtil.isEnabled() )
    {
      includeUtil.addCssFile("/webapps/wysiwyg/htmlarea/bb_htmlarea.css");
    }
    else
    {
      // bb_htmlarea.css must always be included with bb_htmlarea.js
      _htmlareaJs += "<link rel=\"stylesheet\" type=\"text/css\" href=\"/webapps/wysiwyg/htmlarea/bb_htmlarea.css?v=" + JspResourceIncludeUtil.getStaticResourceVersion() + "\">";
    }

    _bbwysiwygJs = JsResource.include("/webapps/wysiwyg/ch1/wysiwyg.js");
    _weditorJs = JsResource.include("/webapps/webeq-plugin/js-lib/w_editor.js");
    _helpText = "";
  }

  /**
   * Renders the textbox
   * @param w the writer to render to
   */
  @Override
  public void render(Writer w)
  {
    // Each call creates fresh UUIDs, so repeated renders never share an ID.
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("data-collection/fields/textbox.vm");

    // depending on legacy or not, one or other will be set
    if ( _textboxTag == null )
    {
      tagTemplate.setParameter("textboxParam", _legacyTextboxTag);
      // The margin setting is read from whichever parameter set the constructor stored.
      tagTemplate.setParameter("addNegativeTableMargin", _legacyTextboxTag.getAddNegativeTableMargin());
    }
    else
    {
      tagTemplate.setParameter("textboxParam", _textboxTag);
      tagTemplate.setParameter("addNegativeTableMargin", _textboxTag.getAddNegativeTableMargin());
    }
    tagTemplate.setParameter("ENCODING", "UTF-8");

    // Passing in constants for the template to display.
    tagTemplate.setParameter("SUFFIX_TYPE_FIELD", "type");
    tagTemplate.setParameter("SUFFIX_TEXT_FIELD", "text");
    tagTemplate.setParameter("SMART_TEXT", "S");
    tagTemplate.setParameter("PLAIN_TEXT", "P");
    tagTemplate.setParameter("HTML", "H");

    tagTemplate.setParameter("isLegacy", _isLegacy);
    tagTemplate.setParameter("htmlareaJs", _htmlareaJs);
    tagTemplate.setParameter("bbwysiwygJs", _bbwysiwygJs);
    tagTemplate.setParameter("weditorJs", _weditorJs);
    tagTemplate.setParameter("helpText", _helpText);

    // usually we want width set
    tagTemplate.setParameter("setWidth", true);

    // initialize the editor as soon as the document is rendered
    tagTemplate.setParameter("initArtifactAsDocumentIsRendered", true);

    // The unique Identifier for this Textbox. This needs to be the same for each fragment of the textbox, so don't put
    // the statement for creating a UUID in the template, as that would create for each of the fragments.
    String uniqueId = UuidFactory.createUuid();
    tagTemplate.setParameter("uniqueId", uniqueId);
    tagTemplate.setParameter("varInsUniqueId", UuidFactory.createUuid());
    tagTemplate.setParameter("vtbeEnabled", true);

    tagTemplate.setParameter("displayOnly", _displayOnly);

    tagTemplate.evaluate(w);
  }
}
