package blackboard.servlet.tags.grid;

/**
 * GridTable cell object
 */
public abstract class Cell
	extends GridElement
{
	//  Attributes

	/**
	 * Reference to the parent GridTable

	 */
	protected GridView _view;

	/**
	 * Reference to the cell row.

	 */
	Row _row;

	/**
	 * Reference to the cell Column.

	 */
	Column _col;

	/**
	 * Element ID.
	 */
	String _elementId;

	/**
	 * Constructor

	 */
	public Cell() 
	{
	}

	/**
	 * Set the column reference.
	 *
	 * @param val The Column objects.
	 */
	public void setColumn(Column val)
	{
		_col = val;
	}

	/**
	 * Get the column reference.
	 *
	 * @return Column reference.

	 */
	public Column getColumn()
	{
		return _col;
	}

	/**
	 * Set the row.
	 *
	 * @param val The Row objects.
	 */
	public void setRow(Row val)
	{
		_row = val;
	}

	/**
	 * Get the row.
	 *
	 * @return The Row referencee.

	 */
	public Row getRow()
	{
		return _row;
	}

	/**
	 * Get the GridView reference.
	 *
	 * @return GridView reference.

	 */
	public GridView getGridView()
	{
		return _view;
	}

	/**
	 * Set the GridView reference.
	 *
	 * @param val The GridView object.
	 */
	public void setGridView(GridView val)
	{
		_view = val;
	}

	/**
	 * Get the cell element ID.
	 *
	 * @return The cell element ID.
	 */
	public String getElementId()
	{
	    // Template rows carry the template marker in their identifier, so a cell in a template row
	    // returns its own raw identifier and the client side can substitute the marker; no view or
	    // column identifier is used then.
	    if (_row.isTemplateElement()) 
	    {
	        //  We are dealing with template cell
	        return _identifier;
	    }
	    else 
	    {
		    // For real cells the id joins view, row and column identifiers with no separator, so
		    // it is only unique if those identifiers never run together ambiguously; _view, _row
		    // and _col must all be set first.
		    return "cell" + _view.getIdentifier() + _row.getIdentifier() + _col.getIdentifier();
	    }
	}

	/**
	 * Get the type of this grid element
	 * @return The CELL type.
	 */
	public Type getType()
	{
	    return Type.CELL;
	}

}
