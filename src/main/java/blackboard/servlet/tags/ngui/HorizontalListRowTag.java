/*
 * Row element for the horizontal list, adding nothing to the inherited list element.
 */
package blackboard.servlet.tags.ngui;

import blackboard.servlet.tags.ngui.list.ListElementTag;

public class HorizontalListRowTag extends ListElementTag {

  private static final long serialVersionUID = 8058027747566166981L;

}
