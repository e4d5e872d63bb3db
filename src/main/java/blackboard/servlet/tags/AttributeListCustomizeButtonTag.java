package blackboard.servlet.tags;

import blackboard.platform.attributelist.ListId;
import blackboard.platform.intl.BundleManagerFactory;

import java.io.IOException;

import javax.servlet.jsp.PageContext;

/**
 * The "customize list" button an attribute list shows under a customizable list: it opens the
 * given page (or the list customization page for the list) with the given label (or the default
 * one) in the given frame.
 */
public class AttributeListCustomizeButtonTag
{
  /** Page that customizes an attribute list, given the list's handle. */
  static final String CUSTOMIZE_URL = "/webapps/blackboard/execute/customizeAttributeList";

  private AttributeListCustomizeButtonTag()
  {
  }

  /**
   * Writes the button.
   * @param listId the list customized
   * @param href page opened; null for the list customization page
   * @param title label; null for the default one
   * @param target frame the page opens in; may be null
   * @param asButton whether it shows as a button (otherwise as a link)
   * @param displayBreadcrumbBar whether the customization page shows its breadcrumb bar
   */
  public static void displayButton(ListId listId, String href, String title, String target, boolean asButton,
                                   boolean displayBreadcrumbBar, PageContext pageContext)
    throws IOException
  {
    String url = href != null ? href : CUSTOMIZE_URL + "?listId=" + listId.getHandle() + "&amp;displayBreadcrumbBar="
                                       + displayBreadcrumbBar;
    String label = title != null ? title
                                 : BundleManagerFactory.getInstance().getBundle("tags").getString("attributelist.customize");
    pageContext.getOut().print("<a class=\"" + (asButton ? "genericButton" : "customizeList") + "\" href=\"" + url + "\""
                               + (target == null ? "" : " target=\"" + target + "\"") + ">" + label + "</a>");
  }
}
