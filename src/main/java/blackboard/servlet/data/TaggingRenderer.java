package blackboard.servlet.data;

import blackboard.platform.BbServiceManager;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.JsResource;
import blackboard.platform.tagging.Tag;
import blackboard.servlet.SimpleRenderer;
import blackboard.util.LocaleUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import javax.servlet.jsp.JspWriter;

/**
 * Render the tag content to the webpage.
 */
public class TaggingRenderer implements SimpleRenderer
{
  /**
   * A null list passed to the constructor leaves these empty defaults in place, so render() never
   * has to null-check _currentTags.
   */
  private List<Tag> _currentTags = new ArrayList<Tag>();
  private List<Tag> _allTags = new ArrayList<Tag>();
  private String _removeMsg = null;
  private String _tagClickUrl = null;
  private String _addJsCallback = null;
  private String _removeJsCallback = null;
  private String _fieldName = null;
  private String _formName = null;
  private String _containerString = null;
  private boolean _outputJavascript = false;
  private boolean _showSelectFromExisting = true;
  private boolean _readOnly = false;
  private boolean _normalizeTagValue = true;
  private static final String TAG_STR_SEPARATOR = "|";

  /**
   * Constructor for the TaggingRenderer
   * @param currentTagList current list of tags
   * @param fullTagList full list of possible tags
   * @param showSelectFromExisting if true display selectFromExisting link
   * @param removeMsg message to display when removing
   * @param tagClickUrl url to go to when clicking
   * @param addJsCallback javascript to call when tag is added
   * @param removeJsCallback javascript to call when tag is removed
   * @param fieldName name of the field
   * @param formName name of the form
   * @param containerString name of the container that holds this control
   * @param outputJavascript if javascript goes inline
   * @param readOnly if this should be read only
   * @param normalizeTagValue if tag values should be normalized
   */
  public TaggingRenderer(List<Tag> currentTagList, List<Tag> fullTagList, boolean showSelectFromExisting,
                         String removeMsg, String tagClickUrl, String addJsCallback, String removeJsCallback,
                         String fieldName, String formName, String containerString,
                         boolean outputJavascript, boolean readOnly, boolean normalizeTagValue)
  {
    _removeMsg = removeMsg;
    _tagClickUrl = tagClickUrl;
    _addJsCallback = addJsCallback;
    _removeJsCallback = removeJsCallback;
    _fieldName = fieldName;
    _formName = formName;
    _outputJavascript = outputJavascript;
    _containerString = containerString;
    _showSelectFromExisting = showSelectFromExisting;
    _readOnly = readOnly;
    _normalizeTagValue = normalizeTagValue;

    // Store the lists
    if (currentTagList != null)
    {
      // The caller's list is stored as given, not copied. Later changes to it show up in the next
      // render.
      _currentTags = currentTagList;
    }
    if (fullTagList != null)
    {
      _allTags = fullTagList;
    }

  }

  /**
   * Render the tag list to the page in its various states
   * @param out jsp writer
   */
  public void render(JspWriter out) throws IOException
  {
    BbResourceBundle bundle = BbServiceManager.getBundleManager().getBundle("common");
    String noneLabel = bundle.getString("common.none");
    String okLabel = bundle.getString("action.ok");
    String addLabel = bundle.getString("action.add");
    String removeMsg = bundle.getString("common.warning.remove");
    String chooseFromExistingLabel = bundle.getString("action.choose_from_existing");

    // Read-only mode writes only the tag values, or the none label. No controls, hidden field or
    // script are written.
    if (_readOnly) // Display the page only
    {
      if (_currentTags.size() > 0) // only display the tags
      {
        boolean bAddComma = false;
        for (Tag tag : _currentTags)
        {
          if (bAddComma)
          {
            // The comma goes before every tag except the first. Tags "a", "b" give "a,&nbsp;b".
            out.print(",&nbsp;");
          }
          else
          {
            bAddComma = true;
          }
          if (StringUtil.notEmpty(_tagClickUrl))
          {
            // Only the first "@X@TagValue@X@" is replaced. quoteReplacement is needed because
            // replaceFirst treats $ and \ in the replacement as group syntax; a tag value like
            // "a$1" would otherwise be read as a group reference.
            String url = _tagClickUrl.replaceFirst("@X@TagValue@X@", Matcher.quoteReplacement(encodeHtml(URLEncoder.encode(tag.getValue(), "UTF-8"))));
            out.print(indent(1) + "<a href=\"" + url + "\">" + encodeHtml(tag.getValue()) + "</a>");
          }
          else
          {
            out.print(indent(1) + encodeHtml(tag.getValue()));
          }
        }
      }
      else // display none label
      {
        out.println(noneLabel);
      }
    }
    else  // Output everything else
    {
      // Generate the container name if we don't have one already
      if (StringUtil.isEmpty(_containerString))
      {
        // The generated name is stored in the field, so rendering this instance again reuses the
        // same ids.
        _containerString = "" + System.nanoTime();
      }
      // This string is both the container span id and a JavaScript variable name below. The
      // container string must therefore contain only identifier-safe characters.
      String tagIdStr = "tags_" + _containerString;
      out.println("<style>");
      out.println(".hidden { display: none; }");
      out.println("</style>");
      out.println("<span id=\"" + tagIdStr + "\">");
      out.println(indent(1) + "<span>");
      if (_currentTags.size() > 0) // we have values for the tags
      {
        boolean bAddComma = false;
        for (Tag tag : _currentTags)
        {
          // The attribute text carries its own spaces, so it can be appended straight after the
          // class attribute.
          out.println(indent(2) + "<span class=\"tag\"" + addRtlDirectionalityIfNeeded() + ">");
          if (bAddComma)
          {
            out.print(",&nbsp;");
          }
          else
          {
            bAddComma = true;
          }
          if (StringUtil.notEmpty(_tagClickUrl))
          {
            String url = _tagClickUrl.replaceFirst("@X@TagValue@X@", Matcher.quoteReplacement(encodeHtml(URLEncoder.encode(tag.getValue(), "UTF-8"))));
            out.println(indent(3) + "<a href=\"" + url + "\">" + encodeHtml(tag.getValue()) + "</a>");
          }
          else
          {
            out.println(indent(3) + "<span>" + encodeHtml(tag.getValue()) + "</span>");
          }
          out.println(indent(3) + "<span>");
          out.println(indent(4) + "  <a href=\"#\" onClick=\"return false;\"><img src=\"/images/ci/icons/remove_li_2.gif\" border=\"0\"></a>");
          out.println(indent(3) + "</span>");
          out.println(indent(2) + "</span>");
        }
      }
      else // display none label
      {
        out.println(noneLabel);
      }
      out.println(indent(1) + "</span>");
      out.println(indent(1) + "<span><a href=\"#\" onClick=\"return false;\" class=\"inlineAction\">" + addLabel + "</a></span>");
      out.println(indent(1) + "<span class=\"hidden\"><input type=\"text\" autocomplete=\"off\" size=\"15\" maxlength=\"255\" id=\"tagText_" + _containerString + "\">");
      out.println(indent(2) + "  <span><a href=\"#\" onClick=\"return false;\" class=\"inlineAction\">" + okLabel + "</a></span>");
      out.println(indent(1) + "</span>");
      out.println(indent(1) + "<span class=\"hidden\">" + noneLabel + "</span>");
      out.println(indent(1) + "<span class=\"hidden\">");
      out.println(indent(2) + "  <a href=\"#\" onClick=\"return false;\"><img src=\"/images/ci/icons/remove_li_2.gif\" border=\"0\"></a>");
      out.println(indent(1) + "</span>");
      if (StringUtil.notEmpty(_tagClickUrl))
      {
        // The click URL is written with its placeholder still unreplaced.
        out.println(indent(1) + "<span class=\"hidden\">" + _tagClickUrl + "</span>");
      }
      if (_showSelectFromExisting)
      {
        out.println(indent(1) + "<span class=\"hidden\"><a href=\"#\" onClick=\"return false\">" +
                    chooseFromExistingLabel + "</a></span>");
        out.println(indent(1) + "<span class=\"hidden\"></span>");
      }
      out.println("</span>");

      if (StringUtil.notEmpty(_fieldName))
      {
        // Field format: a leading separator, each tag followed by a separator, then a closing
        // separator. Tags "a", "b" give "|a|b||"; no tags give "||". The leading separator lets
        // the script's "|tag|" match the first tag too.
        out.print("<input type=\"hidden\" name=\"" + _fieldName + "\" value=\"");
        out.print(TAG_STR_SEPARATOR);
        if (_currentTags.size() > 0)
        {
          StringBuilder tagList = new StringBuilder();
          for (Tag tag : _currentTags)
          {
            tagList.append(tag.getValue());
            tagList.append(TAG_STR_SEPARATOR);
          }
          String tagListString = tagList.toString();
          // Double quotes become &quot; so a tag value cannot end the value attribute.
          out.print(TextFormat.noRegExReplace(tagListString, "\"", "&quot;"));
        }
        out.print(TAG_STR_SEPARATOR);
        out.println("\"/>");
      }
      if (_outputJavascript)
      {
        out.println(JsResource.include("/javascript/prototype.js"));
        out.println(JsResource.include("/javascript/common_behaviour.js"));
        out.println("<script language=\"javascript\" type=\"text/javascript\">");
        StringBuilder fullTagArray = new StringBuilder();
        fullTagArray.append("[ ");
        if (null != _allTags)
        {
          for (int c = 0; c < _allTags.size(); c++)
          {
            Tag theTag = _allTags.get(c);
            // "</" becomes "<\/" so a tag value cannot close the inline script element.
            fullTagArray.append("\"" + JsResource.encode(theTag.getValue()).replace("</", "<\\/") + "\"");
            // Commas go between entries only, giving [ "a", "b" ], or [  ] when there are no tags.
            if (c < _allTags.size() - 1)
            {
              fullTagArray.append(", ");
            }
          }
        }
        fullTagArray.append(" ]");
        out.println("var " + tagIdStr + " = Class.create();");
        out.println(tagIdStr + ".prototype =");
        out.println("{");
        out.println("  initialize: function()");
        out.println("  {");
        // The boolean prints as the JavaScript literal true or false.
        out.println("    this.tags = new bbcommon.Tags( $( \"" + tagIdStr + "\" ), this.onAdd.bind( this ), this.onRemove.bind( this ), " + fullTagArray.toString() + ", " + _normalizeTagValue + " );");
        out.println("  },");
        out.println("  onRemove: function( tagValue )");
        out.println("  {");
        // A null message uses the bundle's default warning. An empty message turns the prompt off.
        // Any other message replaces the default.
        boolean bShowRemovePrompt = true;
        if (_removeMsg != null)
        {
          if (StringUtil.isEmpty(_removeMsg))
          {
            bShowRemovePrompt = false;
          }
          else
          {
            removeMsg = _removeMsg;
          }
        }
        if (bShowRemovePrompt)
        {
          // Returning false from onRemove when the user cancels happens before the callback or the
          // field are touched.
          out.println("    if ( !confirm( \"" + JsResource.encode(removeMsg) + "\" ) )");
          out.println("    {");
          out.println("      return false;");
          out.println("    }");
        }
        if (StringUtil.notEmpty(_removeJsCallback))
        {
          out.println("  " + _removeJsCallback  + "( tagValue );");
        }
        if (StringUtil.notEmpty(_fieldName))
        {
          String fieldValue = "document." + calculateFormName() + "." + _fieldName + ".value";
          // JavaScript string replace swaps only the first match. "|a|b||" minus "b" gives "|a||".
          out.print("    " + fieldValue + " = " + fieldValue + ".replace( ");
          out.println("\"" + TAG_STR_SEPARATOR + "\" + tagValue + \"" + TAG_STR_SEPARATOR + "\", \"" + TAG_STR_SEPARATOR + "\" );");
        }
        out.println("    return true;");
        out.println("  },");
        out.println("  onAdd: function( tagValue )");
        out.println("  {");
        if (StringUtil.notEmpty(_addJsCallback))
        {
          out.println("    " + _addJsCallback + "( tagValue );");
        }
        if (StringUtil.notEmpty(_fieldName))
        {
          // Appending "tag|" keeps the separator after every tag. "||" plus "a" gives "||a|",
          // which still parses to [a].
          out.print("    document." + calculateFormName() + "." + _fieldName + ".value += ");
          out.println("tagValue + \"" + TAG_STR_SEPARATOR + "\";");
        }
        out.println("  }");
        out.println("}");
        // The instance is created at once, so the container span must already be written above
        // this script.
        out.println("var tmp_" + tagIdStr + " = new " + tagIdStr + "();");
        out.println("</script>");
      }
    }
  }

  /**
   * Null in gives null out. & is replaced first so the entities made by the later replacements are
   * not encoded again: "<" gives "&lt;", not "&amp;lt;".
   */
  private static String encodeHtml(String value)
  {
    if (value == null)
    {
      return null;
    }
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * With no form name, the script addresses the first form on the page through document.forms[0].
   */
  private String calculateFormName()
  {
    if (StringUtil.notEmpty(_formName))
    {
      return _formName;
    }
    return "forms[0]";
  }

  /**
   * Convert field data into a list of tags
   * @param formField from a post
   * @return a list of tags
   */
  public static final List<Tag> parseFormField(String formField)
  {
    ArrayList<Tag> retList = new ArrayList<Tag>();
    // Consecutive separators yield no tokens, so "|a|b||" parses to [a, b]. Duplicate values are
    // kept, and order follows the field.
    StringTokenizer tokenizer = new StringTokenizer(formField, TAG_STR_SEPARATOR);
    while (tokenizer.hasMoreTokens())
    {
      String token = tokenizer.nextToken();
      if (StringUtil.notEmpty(token))
      {
      }
      retList.add(new Tag(token));
    }
    return retList;
  }

  /**
   * Convenience method to render the white space in the jsp that creates the HTML
   * @param numIndents is the number of indents to create
   * @return String with the white space
   */
  private static String indent(int numIndents)
  {
    StringBuilder strBuilder = new StringBuilder();

    // Each level is two spaces, so indent(3) gives six spaces.
    for (int c = 0; c < numIndents; c++)
    {
      strBuilder.append("  ");
    }

    return strBuilder.toString();
  }

  /**
   * Convenience method to add directionality to rows when the language is in RTL
   * @return String containing the directionality
   */
  private String addRtlDirectionalityIfNeeded()
  {
    if (LocaleUtil.isLeftToRight())
    {
      return "";
    }
    else
    {
      return " dir=\"rtl\" ";
    }
  }
}
