package blackboard.servlet.attributelist;

import blackboard.platform.attributelist.AttributeColumnDefinition;
import blackboard.platform.attributelist.AttributeListItem;
import blackboard.platform.security.EscapeUtility;

/**
 * The cell renderer of columns that name none: the value as text, html-escaped; nothing for no
 * value.
 */
public class AttributeRenderer implements AttributeListCellRenderer
{
  @Override
  public String renderCell(Object value, AttributeListItem item, AttributeColumnDefinition column)
  {
    return value == null ? "" : EscapeUtility.escapeForHTML(value.toString());
  }
}
