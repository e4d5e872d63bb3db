package blackboard.servlet.util;

import blackboard.data.gradebook.impl.OutcomeDefinition;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;

/**
 * Helper util for Gradebook related util functions
 */
public class GradebookUrlUtil
{
  /**
   *  @param od the gradebook item
   *  @return Url String for Item Menu for Gradebook Item
   */
  public static String getItemMenuUrl(OutcomeDefinition od)
  {
    // Both ids go in external form. A null course id or item id throws NullPointerException.
    return "/webapps/gradebook/do/instructor/viewItem" + "?course_id="
        + od.getCourseId().toExternalString() + "&outcomeDefinitionId="
        + od.getId().toExternalString();
  }

  /**
   * @return String of the gradebook bundle's options menu item label
   */
  public static String getItemMenuLabel()
  {
    BundleManager bundleManager = BundleManagerFactory.getInstance();
    // The label is the "gradebook.options" key of the "gradebook" bundle.
    return bundleManager.getBundle("gradebook").getString("gradebook.options");
  }
}
