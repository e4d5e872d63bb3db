package blackboard.servlet.data;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.servlet.tags.MultiSelectTag;
import blackboard.util.CdnUtil;
import blackboard.util.TextFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspWriter;

/**
 * Renders a pair of multi-select boxes with move arrows between them, plus hidden inputs holding
 * each side's values as they were when the page was built.
 */
public class MultiSelectRenderer
{

  private final String _leftTitle;
  private final String _rightTitle;

  private final String _leftName;
  private final String _rightName;

  private final List<MultiSelectBean> _leftSelectList;
  private final List<MultiSelectBean> _rightSelectList;

  private final String _formName;

  private final int _rowsInSelectBox;
  private final int _selectBoxWidth;

  private final String _widgetName;

  private List<MultiSelectActionBean> _actionBeanList = null;


  /**
   * Both start empty, so an empty collection yields an empty hidden value rather than null.
   */
  private String _leftValues = "";
  private String _rightValues = "";
  private String _extraBodyHtml = "";

  private static final String FORWARD_ARROW = "/images/ci/icons/arrowright_off.gif";
  private static final String BACKWARD_ARROW = "/images/ci/icons/arrowleft_off.gif";
  private static final int MAX_BUTTONS = 2;

  /**
   * Creates a renderer for two select boxes with arrows for moving entries between them.
   *
   * @param leftTitle label shown above the left select box
   * @param rightTitle label shown above the right select box
   * @param leftName name and id of the left select box
   * @param rightName name and id of the right select box
   * @param leftSelectColl the left list, typically these are all of the choices, not assigned to
   * anything (e.g. groups for a user, when user is new and has no existing values)
   * @param rightSelectColl the right list, typically these are the assigned choices, (e.g. groups
   * for a user, when user is new, is empty).
   * @param formName some method that is based on this component will want javascript to be able to
   * just refer to the form, also used for other naming
   * @param size size of the select boxes, which is number of rows this component must use up on the
   * screen/page.
   * @param width width of the select boxes, which is number of pixels in width of the space this
   * component must use up on the screen/page.
   * @param widgetName the part of the hidden variable names that hold the values of the
   * leftSelectColl and rightSelectColl.
   */
  public MultiSelectRenderer(String leftTitle, String rightTitle, String leftName, String rightName,
                             Collection<MultiSelectBean> leftSelectColl, Collection<MultiSelectBean> rightSelectColl,
                             String formName, int size, int width, String widgetName)
  {
    _leftTitle = leftTitle;
    _rightTitle = rightTitle;

    _leftName = leftName;
    _rightName = rightName;

    // Copies are kept because selectOptionsDisplay sorts these lists in place; the caller's
    // collections are never reordered.
    _leftSelectList = new ArrayList<MultiSelectBean>(leftSelectColl);
    _rightSelectList = new ArrayList<MultiSelectBean>(rightSelectColl);

    _formName = formName;

    _rowsInSelectBox = size;
    _selectBoxWidth = width;

    _widgetName = widgetName;

    //record the right and left data's values
    // if the objects are modified by java script these will be the old values and must be
    //synced to the real objects as soon as practical on the target JSP by submitting the form
    // to the server

    Iterator<MultiSelectBean> leftItr = leftSelectColl.iterator();
    // Builds a comma-separated list with no trailing comma, e.g. values 3, 7, 9 give "3,7,9". A
    // value that itself contains a comma would be ambiguous to whoever splits the list.
    while (leftItr.hasNext())
    {
      MultiSelectBean bean = leftItr.next();
      _leftValues = _leftValues + bean.getValue();

      if (leftItr.hasNext())
      {
        _leftValues = _leftValues + ","; //so we can parse values
      }
    }

    // Same joining as the left side; the two strings are written into hidden inputs so the loaded
    // state can be compared with what the form submits.
    Iterator<MultiSelectBean> rightItr = rightSelectColl.iterator();
    while (rightItr.hasNext())
    {
      MultiSelectBean bean = rightItr.next();
      _rightValues = _rightValues + bean.getValue();

      if (rightItr.hasNext())
      {
        _rightValues = _rightValues + ","; //so we can parse values
      }

    }
  }

  /**
   * Any collection given here replaces the earlier one; while none is set, both action cells
   * render as empty cells.
   */
  public void setActionList(Collection<MultiSelectActionBean> beanColl)
  {
    _actionBeanList = new ArrayList<MultiSelectActionBean>(beanColl);
  }

  /**
   * Written into the inner table unescaped, after the action row, so it must be valid table row
   * markup.
   */
  public void setExtraBodyHtml(String html)
  {
    _extraBodyHtml = html;
  }

  /**
   * Writes the whole widget, including the script include, so calling it twice on one page repeats
   * the hidden inputs and element ids.
   */
  public void print(JspWriter out) throws IOException
  {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
    // Each alt text is formatted with the title of its destination box.
    String moveRightAlt = TextFormat.format(bundle.getString("roleselect.moveright.alt", _rightTitle),
        0);
    String moveLeftAlt = TextFormat.format(bundle.getString("roleselect.moveleft.alt", _leftTitle),
        0);
    // Encoded because the message is placed inside a single-quoted JavaScript string in an onClick
    // attribute.
    String moveMsg = JsResource.encodeHTML(bundle.getString("roleselect.selectionbeforemove"));

    out.println("<SCRIPT type=\"text/javascript\" src=\"" + CdnUtil.getCdnURL("/javascript/multiselect.js")
                + "\" > ");
    out.println("</script> ");

    //Record hidden variables with original state
    // track for difference from as loaded state
    out.println("<input type=\"hidden\" name=\"" + MultiSelectTag.getLeftValuesName(_widgetName) + "\" id=\""
                + MultiSelectTag.getLeftValuesName(_widgetName) + "\" value=\"" + JsResource.encodeHTML(_leftValues) + "\" >");
    out.println("<input type=\"hidden\" name=\"" + MultiSelectTag.getRightValuesName(_widgetName) + "\" id=\""
                + MultiSelectTag.getRightValuesName(_widgetName) + "\" value=\"" + JsResource.encodeHTML(_rightValues) + "\" >");

    out.println("<table cellspacing=\"0\"  border=\"0\" class=\"bMedium\" >");
    out.println("   <tr><td>");
    out.println("    <table cellpadding=\"3\" cellspacing=\"3\" border=\"0\" class=\"bLight\">");
    out.println("     <tr>");
    // Titles and box names are written without encoding, so callers must pass values that are
    // already safe as HTML.
    out.println("       <td><span class=\"label\"><label for=\"" + _leftName + "\">" + _leftTitle
                + "</label></span></TD>");
    out.println("       <TD >&nbsp;</td>");
    out.println("       <td><span class=\"label\"><label for=\"" + _rightName + "\">" + _rightTitle
                + "</label></span></TD>");
    out.println("     </tr>");
    out.println("     <tr>");
    out.println("       <TD >");
    out.println("          <SELECT style=\"WIDTH: " + _selectBoxWidth + "px\" size=\"" + _rowsInSelectBox
                + "\" name=\"" + _leftName + "\" id=\"" + _leftName + "\" multiple >");

    selectOptionsDisplay(out, _leftSelectList);

    out.println("          </select>");
    out.println("       </td>");
    out.println("       <td >");
    // The boolean argument marks the direction: true for left to right, false for right to left.
    out.println("          <p><a href=\"#move\" onClick=\"return switchColumns('" + _leftName + "', '"
                + _rightName + "','" + _formName + "',true,'" + _widgetName + "','" + moveMsg + "')\">");
    out.println("           <img src=\"" + CdnUtil.getCdnURL(FORWARD_ARROW)
                + "\" width=\"16\" height=\"16\" hspace=\"3\" border=\"0\" title=\"" + moveRightAlt
                + "\" alt=\"" + moveRightAlt + "\"/>");
    out.println("          </a></p>");

    out.println("          <p><a href=\"#move\" onClick=\"return switchColumns('" + _rightName + "', '"
                + _leftName + "','" + _formName + "',false,'" + _widgetName + "','" + moveMsg + "')\">");
    out.println("           <img src=\"" + CdnUtil.getCdnURL(BACKWARD_ARROW)
                + "\" width=\"16\" height=\"16\" hspace=\"3\" border=\"0\" title=\"" + moveLeftAlt + "\" alt=\""
                + moveLeftAlt + "\"/>");
    out.println("          </a></p>");

    out.println("       </td>");

    out.println("       <td >");

    out.println("          <SELECT style=\"WIDTH: " + _selectBoxWidth + "px\" size=\"" + _rowsInSelectBox
                + "\" name=\"" + _rightName + "\" id=\"" + _rightName + "\" multiple >");

    selectOptionsDisplay(out, _rightSelectList);

    out.println("          </SELECT>                                                 ");
    out.println("       </td>                                                      ");
    out.println("     </tr>                                                        ");

    out.println("     <TR>                                                         ");

    // Each box gets its own action cell, and the actions receive that box's name, so one action
    // list serves both sides.
    actionDisplay(out, _leftName);

    out.println(
            "       <TD bgcolor=\"#eeeeee\" width=\"25\">&nbsp;</td>             "); //always empty gap

    actionDisplay(out, _rightName);

    out.println("     </tr>                                                        ");

    out.println(_extraBodyHtml);

    out.println("    </table>                                                      ");
    out.println("   </td>                                                      ");
    out.println("  </tr>                                                      ");
    out.println(" </table>                                                      ");
  }

  /**
   * selected states have already been determined, or an empty list
   */
  private void selectOptionsDisplay(JspWriter out, List<MultiSelectBean> selectList) throws IOException
  {
    // sort the options by label, ignoring case

    Comparator<MultiSelectBean> c = new Comparator<MultiSelectBean>()
    {
      @Override
      public int compare(MultiSelectBean k1, MultiSelectBean k2)
      {
        String s1 = k1.getLabel();
        String s2 = k2.getLabel();

        // A null label on any bean throws a NullPointerException here.
        return s1.compareToIgnoreCase(s2);
      }
    };

    Collections.sort(selectList, c);

    for (int row = 0; row < selectList.size(); row++)
    {
      MultiSelectBean selectObj = selectList.get(row);
      // The value goes through String.valueOf, so a null value renders as the text "null".
      String optionValue = JsResource.encodeHTML(String.valueOf(selectObj.getValue()));
      String optionLabel = JsResource.encodeHTML(selectObj.getLabel());

      if (selectObj.isSelected())
      {
        out.println(
                " <OPTION value=\"" + optionValue + "\" selected>" + optionLabel + "</option>");
      }
      else
      {
        out.println(
                " <OPTION value=\"" + optionValue + "\">" + optionLabel + "</option>");
      }
    }
  }

  /**
   * Renders the actions for the given select box: up to MAX_BUTTONS actions are shown as inline
   * buttons, more are shown as a drop down with a "Go" button.
   */
  private void actionDisplay(JspWriter out, String selectedBoxName) throws IOException
  {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
    String goToMsg = JsResource.encodeHTML(bundle.getString("roleselect.selectionbeforego"));
    String inlineButMsg = TextFormat.format(bundle.getString("roleselect.inline.button.text"),
        0);

    if (_actionBeanList != null)
    {
      if (_actionBeanList.size() <= MAX_BUTTONS)
      {
        out.println("      <TD >               ");

        for (int row = 0; row < _actionBeanList.size(); row++)
        {
          MultiSelectActionBean actionBean = _actionBeanList.get(row);
          out.println(
                  "       <input type=\"button\" alt=\"" + inlineButMsg + "\" onClick=\"javascript:"
                  + actionBean.getJavaScriptFunc() + "('" + selectedBoxName + "','" + _formName
                  + "')\" value=\"" + actionBean.getLabel() + "\" class=\"inlineAction\">");
        }

        out.println("      </TD>                              ");
      }
      else //n drop down
      {
        // The suffix keeps the left and right drop-downs distinct because they are named after
        // their own select box.
        String dropDownName = selectedBoxName + "dropDown";

        out.println("      <TD > <select name=\"" + dropDownName + "\" id=\"" + dropDownName + "\"> ");

        for (int row = 0; row < _actionBeanList.size(); row++)
        {
          MultiSelectActionBean actionBean = _actionBeanList.get(row);
          // Action values and labels are written without encoding.
          out.println("    <OPTION value=\"" + actionBean.getValue() + "\">" + actionBean.getLabel()
                      + "</option>   ");
        }
        out.println("      </select>               ");

        out.println(
                "      <input TYPE=\"BUTTON\" class=\"inlineAction\" value=\"Go\" onclick=\"goTo('"
                + dropDownName + "','" + selectedBoxName + "','" + _formName + "','" + _leftName + "','"
                + _rightName + "','" + goToMsg + "');\" > ");

        out.println("      </TD>                              ");
      }
    }
    else
    { //no buttons at all
      out.println("    <TD >&nbsp;</TD>                        ");

    }
  }

}
