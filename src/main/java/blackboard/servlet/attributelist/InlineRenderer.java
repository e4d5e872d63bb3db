package blackboard.servlet.attributelist;

/**
 * Marks a column whose cells are written by the body of the list tag: the list evaluates its body
 * for each cell of such a column.
 */
public interface InlineRenderer
{
}
