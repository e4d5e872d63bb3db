/*
 * Renders one rubric row's header cell as HTML by choosing an edit or view Velocity template,
 * building the row's context menu and passing labels, hidden attributes, a select list and a
 * formatted weight to the template. The constructor only stores values, and all the work happens
 * in render. render also registers page-level JavaScript through the thread's
 * JspResourceIncludeUtil instance, so it must run while that per-request state is active. Menu
 * entries depend on the render type and, for alignments, on course context. Before the lightbox
 * header text goes into a single-quoted script string, it passes through escapeJsString.
 */
package blackboard.servlet.renderer.ngui.grid;

import blackboard.platform.contentsystem.service.ContentAlignmentServiceFactory;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererFactory;
import blackboard.servlet.tags.grid.Row;
import blackboard.servlet.tags.grid.impl.ElementAttribute;
import blackboard.servlet.tags.grid.impl.RubricRow;
import blackboard.servlet.tags.grid.impl.SelectElement;
import blackboard.servlet.util.TagUtil;
import blackboard.util.StringUtil;

import java.io.StringWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
  * Rubric Row Edit Renderer.
  */
public class RubricRowEditRenderer extends BaseRenderer
{

  /**
   * On-load JS snippet that initializes the row label editor; {0} is the element id.
   */
  private static final String COURSE_RUBRIC_ROW_BUILDER_INIT_JS_TEMPLATE = "RowBuilder = new CourseRubricLabelEditor('{0}')";


  /**
   * RubricRowEditRenderer
   * @param renderType renderType
   * @param scoreType scoreType
   * @param selectElementList selectElementList
   * @param elementId elementId
   * @param header header
   * @param identifier identifier
   * @param hiddenAttributeList hiddenAttributeList
   * @param isTemplateRow isTemplateRow
   * @param row row
   */
  public RubricRowEditRenderer(String renderType, String scoreType, 
      List<SelectElement> selectElementList, 
      String elementId, String header, String identifier, 
      List<ElementAttribute> hiddenAttributeList,
      boolean isTemplateRow,
      RubricRow row)
  {
    // Stores the arguments without checks; render later dereferences _renderType and _row
    // unconditionally, so both must be non-null for render to succeed.
    _renderType = renderType;
    _scoreType = scoreType;
    _selectElementList = selectElementList;
    _elementId = elementId;
    _header = header;
    _identifier = identifier;
    _hiddenAttributeList = hiddenAttributeList;
    _isTemplateRow = isTemplateRow;
    _row = row;
  }
  
  public void render(Writer w)
  {
    RendererTemplate template;
    // Only the exact value "EDIT" selects the edit template; any other value, including "VIEW",
    // falls through to the view template, and a null render type throws a NullPointerException
    // here.
    if (_renderType.equals("EDIT"))
    {
      template = RendererTemplateFactory.getInstance().loadTemplate("/grid/courseRubricRowEdit.vm");
    }
    else
    {
      template = RendererTemplateFactory.getInstance().loadTemplate("/grid/courseRubricRowView.vm");
    }

    // Template rows skip the label-editor setup, so only concrete rows get a
    // CourseRubricLabelEditor bound to their element id on page load.
    if (!_isTemplateRow)
    {
      JspResourceIncludeUtil.getThreadInstance().addOnLoadJsSnippet(COURSE_RUBRIC_ROW_BUILDER_INIT_JS_TEMPLATE,
               new String[]{_elementId});
    }

    // Replaces a null list with an empty one so the template always receives a list; the
    // replacement is stored in the field and reused by later renders of this instance.
    if (_selectElementList == null)
    {
      _selectElementList = new ArrayList<SelectElement>();
    }

    String _actionModify = LocalizationUtil.getBundleString("common","action.modify");
    String _removeRow = LocalizationUtil.getBundleString("grid","remove.row");
    String _actionRemove = LocalizationUtil.getBundleString("common","action.remove");
    // Alignment value for the side opposite the reading direction, passed to the template as
    // "align".
    String _align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);
    List<ContextMenuItem> menuItems = new ArrayList<ContextMenuItem>();
    Context context = ContextManagerFactory.getInstance().getContext();

    // "Modify" and "Remove" only displayed in "EDIT" mode ("VIEW" mode is read-only)
    if (_renderType.equals("EDIT"))
    {
      // Modify opens the label editor for this row's element id; each item id joins an action
      // prefix with the element id, so items from different rows stay distinct.
      menuItems.add(buildContextMenuItem(_actionModify, "javascript:editLabels('" +_elementId+"')", "edit"+_elementId));
      // The remove handler chains three client calls: it removes the row, then recalculates the
      // grid total and the total weight for the grid named by _identifier.
      menuItems.add(buildContextMenuItem(_removeRow, "javascript:removeGridRow('" + _identifier + "','" + _elementId + "','" + _elementId + "'); updateTotal('" + _identifier + "');updateTotalWeight('" + _identifier + "');", "delete" + _elementId));
    }

    
    // "Alignments" only displayed in course context, and if the alignments UI is enabled.
    if (context.hasCourseContext() && ContentAlignmentServiceFactory.getInstance().getAlignmentManagerWrapper().showAlignmentsUI())
    {
      // Registers the scripts that the alignment menu item's onclick handler calls into, only when
      // that item is going to be added.
      JspResourceIncludeUtil.getThreadInstance().addJsFile("/webapps/caliper/csdwr/interface/ContentAlignmentDWRFacade");
      JspResourceIncludeUtil.getThreadInstance().addJsFile("/javascript/dwr/engine.js");
      JspResourceIncludeUtil.getThreadInstance().addJsFile("/webapps/caliper/contentalignment/content_alignment.js");

      String _alignStandards = LocalizationUtil.getBundleString("learning_standard","alignment.context.menu.item.title.no.alignments");


      //Construct rowId, header for aligns lightbox
      String key;
      String rowContentId;
      String header; 

      // Positions are 1-based: a positive position identifies an existing row, read at index
      // position - 1 of the grid's row list, so position 3 reads element 2.
      if (_row.getPosition() > 0)
      {
        Row rowInfo = (Row)_row.getGridView().getRowElements().get(_row.getPosition() - 1);
        // The key drops the first character of the row identifier and prefixes "r"; rowContentId
        // joins the rubric row class name and the row's "row.pk" attribute with a semicolon.
        key = "r" + rowInfo.getIdentifier().substring(1);
        String rowPk1 = ((String)rowInfo.getAttribute("row.pk"));
        rowContentId = "blackboard.data.rubric.RubricRow;" + rowPk1;
        header = escapeJsString(_header);
      } 
      else
      {
        // Without a position the key and header carry the literal tokens "@elementid@" and
        // "@rowpos@", and the content id ends in the text "null".
        key = "@elementid@";
        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("rubrics");
        header = bundle.getString("row.default.title");
        header = header + "@rowpos@";
        rowContentId = "blackboard.data.rubric.RubricRow;null";
      }
      // Runs only inside the course-context branch, so getCourse is called only when the context
      // reports a course.
      String coursePk1Str = context.getCourse().getId().getExternalString();  
  
      // Added after Modify and Remove, so in EDIT mode it is the last menu entry and in any other
      // mode it is the only one.
      menuItems.add(buildContextMenuItem(_alignStandards, "javascript:bbalign.showLightboxForTempContent('"+key+"','"+rowContentId+"','"+header+"','"+coursePk1Str+"')", "align_standards" + _elementId));
    }

    // Render the context menu for this row
    ContextMenuRenderer renderer = ContextMenuRendererFactory.getContextMenuRenderer(ContextMenuRendererFactory.Type.DEFAULT_CONTEXT_MENU, menuItems, "", null, false);
    // The context menu is rendered to a string first and handed to the template as one parameter
    // rather than written straight to w.
    StringWriter sw = new StringWriter();
    renderer.render(sw);
    template.setParameter("contextMenu", sw.toString());

    String weightText = LocalizationUtil.getBundleString("rubrics", "grid.weight.text");

    // A null percentage is treated as 0 and renders as "0.00".
    Float weightVal = 0f;
    if (null != _row.getPercentage())
    {
      weightVal = _row.getPercentage();
    }

    // Weight is only displayed for the "P" and "Q" score types
    boolean showWeights = StringUtil.isEqual("P", _scoreType) || StringUtil.isEqual("Q", _scoreType);

    // Forces exactly two decimals and at most three integer digits: 33.333 gives "33.33", 5 gives
    // "5.00", and 1234.5 keeps only the lowest three integer digits, "234.50"; separators follow
    // the localized format.
    NumberFormat nf = LocalizationUtil.getNumberFormat();
    nf.setMaximumFractionDigits(2);
    nf.setMinimumFractionDigits(2);
    nf.setMaximumIntegerDigits(3);
    String weightValStr = nf.format(weightVal);

    template.setParameter("seList", _selectElementList);
    template.setParameter("elementId", _elementId);
    template.setParameter("header", _header);
    template.setParameter("identifier", _identifier);
    template.setParameter("actionModify", _actionModify);
    template.setParameter("removeRow", _removeRow);
    template.setParameter("actionRemove", _actionRemove);
    template.setParameter("hiddenAttributeList", _hiddenAttributeList);
    template.setParameter("align", _align);
    template.setParameter("gridWeightText", weightText);
    template.setParameter("weightValue", weightValStr);
    template.setParameter("showWeights", showWeights);
    // Every parameter must be set before evaluate, which writes the finished row HTML to w.
    template.evaluate(w);
  }

  /**
   * Helper method for building a context menu item
   * @param title menu item title
   * @param onClick onclick handler
   * @param id menu item id
   * @return the menu item
   */
  private ContextMenuItem buildContextMenuItem(String title, String onClick, String id)
  {
    // The URL is the no-op javascript:void(0) so a click does not navigate; the action lives
    // entirely in the onclick handler.
    ContextMenuItem menuItem = new ContextMenuItem();
    menuItem.setTitle(title);
    menuItem.setOnClick(onClick);
    menuItem.setUrl("javascript:void(0);");
    menuItem.setId(id);

    return menuItem;
  }

  /**
   * Encodes text for use inside a single-quoted JavaScript string within an HTML attribute.
   * @param value the text to encode
   * @return the encoded text
   */
  private static String escapeJsString(String value)
  {
    // Null yields an empty string rather than the text "null".
    if (value == null)
    {
      return "";
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ')
      {
        sb.append(c);
      }
      else
      {
        // %04x pads to four lowercase hex digits, which always covers a 16-bit char; characters
        // outside the Basic Multilingual Plane come out as their two surrogate halves.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  /**
   * Not final because render replaces a null list with an empty one.
   */
  private List<SelectElement> _selectElementList;
  private final String _renderType;
  private final String _scoreType;
  private final String _elementId;
  private final String _header;
  private final String _identifier;
  private final List<ElementAttribute> _hiddenAttributeList;
  private final boolean _isTemplateRow;
  /**
   * Read for the row position, the grid's row list and the weight percentage, so render needs it
   * non-null.
   */
  private RubricRow _row;
}
