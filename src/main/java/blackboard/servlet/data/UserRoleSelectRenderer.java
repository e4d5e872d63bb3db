package blackboard.servlet.data;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.util.CdnUtil;
import blackboard.util.TextFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.jsp.JspWriter;

/**
 * Writes the classic user role selector: the user's primary role, and two lists to move secondary
 * roles between (available on the left, chosen on the right), with the extra HTML the tag's body
 * added below them.
 */
public class UserRoleSelectRenderer
{
  private final String _leftTitle;
  private final String _rightTitle;
  private final String _primaryTitle;
  private final String _secondaryTitle;
  private final String _leftName;
  private final String _rightName;
  private final String _primaryInputName;
  private final List<MultiSelectBean> _leftList;
  private final List<MultiSelectBean> _rightList;
  private final String _primaryRoleName;
  private final String _primaryRoleId;
  private final String _formName;
  private final int _width;
  private final int _size;
  private final String _widgetName;
  private String _extraBodyHtml = "";
  private List<MultiSelectActionBean> _actionList = new ArrayList<MultiSelectActionBean>();

  /**
   * @param leftTitle title of the list of available roles
   * @param rightTitle title of the list of chosen roles
   * @param primaryTitle title of the primary role
   * @param secondaryTitle title of the secondary roles
   * @param leftName name of the left select box
   * @param rightName name of the right select box
   * @param primaryInputName name of the input that carries the primary role's id
   * @param leftCollection the available roles (null for none)
   * @param rightCollection the chosen roles (null for none)
   * @param primaryRoleName the primary role's name
   * @param primaryRoleId the primary role's id
   * @param formName the form the widget is in
   * @param width width of each select box in pixels
   * @param size number of rows each select box shows
   * @param widgetName the widget's name
   */
  public UserRoleSelectRenderer(String leftTitle, String rightTitle, String primaryTitle, String secondaryTitle,
                                String leftName, String rightName, String primaryInputName,
                                Collection<MultiSelectBean> leftCollection, Collection<MultiSelectBean> rightCollection,
                                String primaryRoleName, String primaryRoleId, String formName, int width,
                                int size, String widgetName)
  {
    _leftTitle = TextFormat.format(leftTitle, 0);
    _rightTitle = TextFormat.format(rightTitle, 0);
    _primaryTitle = TextFormat.format(primaryTitle, 0);
    _secondaryTitle = TextFormat.format(secondaryTitle, 0);
    _leftName = TextFormat.format(leftName, 0);
    _rightName = TextFormat.format(rightName, 0);
    _primaryInputName = TextFormat.format(primaryInputName, 0);
    _leftList = leftCollection == null ? new ArrayList<MultiSelectBean>() : new ArrayList<MultiSelectBean>(leftCollection);
    _rightList = rightCollection == null ? new ArrayList<MultiSelectBean>() : new ArrayList<MultiSelectBean>(rightCollection);
    _primaryRoleName = TextFormat.format(primaryRoleName, 0);
    _primaryRoleId = TextFormat.format(primaryRoleId, 0);
    _formName = TextFormat.format(formName, 0);
    _width = width;
    _size = size;
    _widgetName = TextFormat.format(widgetName, 0);
  }

  /**
   * @param html HTML the tag's body added, written below the lists as it is
   */
  public void setExtraBodyHtml(String html)
  {
    _extraBodyHtml = html;
  }

  /**
   * @param actions the actions offered under each list, in their order
   */
  public void setActionList(Collection<MultiSelectActionBean> actions)
  {
    _actionList = new ArrayList<MultiSelectActionBean>(actions);
  }

  /**
   * Writes the widget.
   *
   * @param out the page
   * @throws IOException when the page cannot be written
   */
  public void print(JspWriter out)
    throws IOException
  {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
    String moveRightAlt = TextFormat.format(bundle.getString("roleselect.moveright.alt", _rightTitle), 0);
    String moveLeftAlt = TextFormat.format(bundle.getString("roleselect.moveleft.alt", _leftTitle), 0);
    String moveMsg = JsResource.encodeHTML(bundle.getString("roleselect.selectionbeforemove"));

    out.println("<script type=\"text/javascript\" src=\"" + CdnUtil.getCdnURL("/javascript/multiselect.js") + "\"></script>");
    out.println("<table class=\"userRoleSelect\" id=\"" + _widgetName + "\">");
    out.println(" <tr><td colspan=\"3\"><span class=\"label\">" + _primaryTitle + "</span> "
                + "<input type=\"hidden\" name=\"" + _primaryInputName + "\" id=\"" + _primaryInputName + "\" value=\""
                + _primaryRoleId + "\">" + _primaryRoleName + "</td></tr>");
    out.println(" <tr><td colspan=\"3\"><span class=\"label\">" + _secondaryTitle + "</span></td></tr>");
    out.println(" <tr><td><label for=\"" + _leftName + "\">" + _leftTitle + "</label></td><td>&nbsp;</td>"
                + "<td><label for=\"" + _rightName + "\">" + _rightTitle + "</label></td></tr>");
    out.println(" <tr>");
    printSelect(out, _leftName, _leftList);
    out.println("  <td>");
    out.println("   <p><a href=\"#move\" onClick=\"return switchColumns('" + _leftName + "','" + _rightName + "','"
                + _formName + "',true,'" + _widgetName + "','" + moveMsg + "')\">" + "<img src=\""
                + CdnUtil.getCdnURL("/images/ci/icons/forward_li.gif") + "\" alt=\"" + moveRightAlt + "\"></a></p>");
    out.println("   <p><a href=\"#move\" onClick=\"return switchColumns('" + _rightName + "','" + _leftName + "','"
                + _formName + "',false,'" + _widgetName + "','" + moveMsg + "')\">" + "<img src=\""
                + CdnUtil.getCdnURL("/images/ci/icons/back_li.gif") + "\" alt=\"" + moveLeftAlt + "\"></a></p>");
    out.println("  </td>");
    printSelect(out, _rightName, _rightList);
    out.println(" </tr>");
    out.println(" <tr>");
    printActions(out, _leftName);
    out.println("  <td>&nbsp;</td>");
    printActions(out, _rightName);
    out.println(" </tr>");
    out.println(_extraBodyHtml);
    out.println("</table>");
  }

  private void printSelect(JspWriter out, String name, List<MultiSelectBean> beans)
    throws IOException
  {
    beans.sort((b1, b2) -> b1.getLabel().compareToIgnoreCase(b2.getLabel()));
    out.println("  <td><select style=\"width: " + _width + "px\" size=\"" + _size + "\" name=\"" + name + "\" id=\""
                + name + "\" multiple>");
    for (MultiSelectBean bean : beans)
    {
      out.println("   <option value=\"" + TextFormat.escape(bean.getValue()) + "\"" + (bean.isSelected() ? " selected" : "")
                  + ">" + TextFormat.escape(bean.getLabel()) + "</option>");
    }
    out.println("  </select></td>");
  }

  private void printActions(JspWriter out, String name)
    throws IOException
  {
    out.print("  <td>");
    for (MultiSelectActionBean action : _actionList)
    {
      out.print("<input type=\"button\" class=\"inlineAction\" onClick=\"javascript:" + action.getJavaScriptFunc() + "('"
                + name + "','" + _formName + "')\" value=\"" + TextFormat.escape(action.getLabel()) + "\">");
    }
    out.println("</td>");
  }
}
