package blackboard.servlet.tags.grid;

import blackboard.util.StringUtil;

/**
 * Base class for grid axis.
 */
public abstract class GridAxis
	extends GridElement
{
	//  Attributes

	/**
	  *The column header

	 */
	protected String _strHeader = "";

	/**
	  *The return action

	 */
	protected Action _action = Action.ADD;

	/**
	  *The axis position.

	 */
	protected Integer _position = 0;

	/**
	 * The grid view reference.

	 */
	protected GridView _view;

	/**
	 * Constructor.
	 */
	public GridAxis()
	{
	}

	/**
	 * Get the position of the column.
	 *
	 * @return the position of the column.
	 */
	public int getPosition()
	{
		// Unboxes _position; setting it to null through a subclass would make this throw.
		return _position;
	}

	/**
	 * Set the position of the column within the table.
	 *
	 * @param val The position of the column.
	 */
	public void setPosition(int val)
	{
		// Position is 0 until set; Column treats positions as 1-based when marking the selected
		// entry, so a 0 position selects none.
		_position = val;
	}

	/**
	 * Set the grid view reference.
	 *
	 * @param val GridView object.
	 */
	public void setGridView(GridView val)
	{
		_view = val;
	}

	/**
	 * Get the grid view reference.
	 *
	 * @return The GridView object.
	 */
	public GridView getGridView()
	{
		return _view;
	}

	/**
	 * Get the action.
	 *
	 * @return The action requested for the column.
	 */
	public Action getAction()
	{
		return _action;
	}

	/**
	 * Set the axis action.
	 *
	 * @param val The action.
	 */
	public void setAction(Action val)
	{
		_action = val;
	}

	/**
	 * Get the axis header.
	 *
	 * @return The axis header.
	 */
	public String getHeader()
	{
		// A null header comes back as the literal text "NULL", never null, so callers can't tell
		// it apart from a header of that text.
		return StringUtil.valueOf(_strHeader, "NULL");
	}

	/**
	 * Set the header of the axis.
	 *
	 * @param val The header of the axis.
	 */
	public void setHeader(String val)
	{
		_strHeader = val;
	}

	/**
	 * Enum of axis actions.
	 */
	public enum Action
	{
		ADD, UPDATE, REMOVE
	}
}
