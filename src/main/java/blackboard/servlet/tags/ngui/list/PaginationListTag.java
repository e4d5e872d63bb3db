package blackboard.servlet.tags.ngui.list;

/**
 * A paged inventory list whose subclasses set its record count, table classes and bars; it pages,
 * sorts and draws as {@link InventoryListTag} does.
 */
public class PaginationListTag extends InventoryListTag
{
  private static final long serialVersionUID = 1L;
}
