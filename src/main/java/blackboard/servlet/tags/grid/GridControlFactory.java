package blackboard.servlet.tags.grid;

import java.util.Iterator;

/**
 * Factory class constructing Grid, Column, Row and Cell object Instances. This
 * factory class supports the algorithm for storing, updating and constructing
 * table cells.
 */
public final class GridControlFactory
{
	/**
	 * Column implementation class.
	 *
	 */
	Class<?> _colImpl;

	/**
	 * Table row implementation class.
	 *
	 */
	Class<?> _rowImpl;

	/**
	 * Table cell implementation class.
	 *
	 */
	Class<?> _cellImpl;

	/**
	 * GridView implementation class.
	 *
	 */
	Class<?> _gridImpl;

	private GridControlFactory(Class<?> gridImpl,
			Class<?> rowImpl, Class<?> colImpl,
			Class<?> cellImpl) 
	{
		_gridImpl = gridImpl;
		_colImpl = colImpl;
		_rowImpl = rowImpl;
		_cellImpl = cellImpl;
	}

	private GridControlFactory(String gridImpl,
			String rowImpl, String colImpl,
			String cellImpl) 
		throws Exception 
	{
		// Loads each class by name; a bad name fails with a ClassNotFoundException that
		// getInstance wraps in a RuntimeException.
		this(Class.forName(gridImpl),
			Class.forName(rowImpl),
			Class.forName(colImpl), Class
				.forName(cellImpl));
	}
	
	/**
	 * Generate a new GridControlFactory based on the provided implementation classnames.
	 *
	 * @param gridImpl The GridView implementation classname
	 * @param colImpl The column implementation classname
	 * @param rowImpl The row implementation classname
	 * @param cellImpl The cell implementation classname
	 * @return The GridControlFactory instance
	 */
	public static GridControlFactory getInstance(String gridImpl, String colImpl, String rowImpl, String cellImpl)
	{
		// The parameter order here is grid, col, row, cell, but the constructor takes grid, row,
		// col, cell, so arguments are reordered on the call below.
		try
		{
			return new GridControlFactory(gridImpl, rowImpl, colImpl, cellImpl);
		}
		catch (Exception exc)
		{
			throw new RuntimeException(
					"GridControlFactory.getInstance", exc);
		}
	}

    /**
     * Generate a new GridControlFactory based on the provided class implementations.
     *
     * @param gridImpl The GridView implementation class used by default
     * @param rowImpl The row implementation class used by default
     * @param colImpl The column implementation class used by default
     * @param cellImpl The cell implementation class used by default
     * @return The GridControlFactory instance
     */
    public static GridControlFactory getInstance(Class<?> gridImpl, Class<?> rowImpl, Class<?> colImpl, Class<?> cellImpl)
    {
        // No type check is made here; a class that is not the expected GridView, Row, Column or
        // Cell type only fails later, in the create methods, with a ClassCastException wrapped as
        // a creation fault.
        return new GridControlFactory(gridImpl, rowImpl, colImpl, cellImpl);
    }

    /**
     * Generate a new GridControlFactory based on the default GridView, Row and
     * Column implementations
     *
     * @param cellImpl The cell implementation class
     * @return The GridViewFactory implementation
     */
    public static GridControlFactory getInstance(Class<?> cellImpl)
    {
        return new GridControlFactory(GridView.class, Row.class, Column.class, cellImpl);
    }

	/**
	 * Generate a new GridControlFactory based on the default GridView, Row and
	 * Column implementations
	 *
	 * @param cellImpl The cell implementation classname
	 * @return The GridControlFactory instance
	 */
	public static GridControlFactory getInstance(String cellImpl)
	{
		try
		{
			// Row, column and view default to the base classes, and only the cell class comes from
			// the name given.
			return new GridControlFactory(GridView.class.getName(),
					Row.class.getName(),
					Column.class.getName(), cellImpl);
		}
		catch (Exception exc)
		{
			throw new RuntimeException(
					"GridControlFactory.getInstance", exc);
		}
	}

	/**
	 * Generate a skeletal GridView object.
	 *
	 * @param rowSize The number of rows to create
	 * @param colSize The number of columns to create
	 * @return The generated GridView object
	 */
	public GridView generateGridView(int rowSize, int colSize)
	{
		GridView grid = createGridView();

		// Rows and columns must all exist before any cells are added, because cells are created
		// for every row and column pair; e.g. 3 rows and 4 columns give 12 cells. Zero in either
		// size gives a grid with no cells.
		for (int rowCnt = 0; rowCnt < rowSize; rowCnt++)
		{
			addRow(grid);
		}

		for (int colCnt = 0; colCnt < colSize; colCnt++)
		{
			addColumn(grid);
		}

		for (Iterator<Row> itr = grid.getRowElements().iterator(); itr.hasNext();)
		{
			Row theRow = itr.next();

			for (Iterator<Column> iitr = grid.getColumnElements().iterator(); iitr.hasNext();)
			{
				Column theColumn = iitr.next();
				addCell(grid, theRow, theColumn);
			}

		}
		return grid;
	}

	/**
	 * Construct a Row object and add it to the GridView.
	 *
	 * @param val The GridView object to add the row.
	 * @return The Row object created.
	 */
	public Row addRow(GridView val)

	{
		Row row = createRow();
		val.addRow(row);
		return row;
	}

	/**
	 * Construct a Column object and add it to the GridView.
	 *
	 * @param val The GridView object to add the column.
	 * @return The Column object created.
	 */
	public Column addColumn(GridView val)

	{
		Column col = createColumn();
		val.addColumn(col);
		return col;
	}

	/**
	 * Construct a cell. The cell is added to the Row specified.
	 *
	 * @param grid The GridView object
	 * @param row The Row to add the cell object.
	 * @param col The Column to add the cell object.
	 * @return The constructed cell object
	 */
	public Cell addCell(GridView grid, Row row, Column col)

	{
		Cell cell = createCell();
		grid.addCell(row, col, cell);
		return cell;
	}

	/**
	 * Create a GridView object.
	 *
	 * @return The constructed GridView object
	 */
	public GridView createGridView()

	{
		GridView grid = null;

		try
		{
			// Needs a public no-argument constructor; newInstance also passes on any checked
			// exception that constructor throws.
			grid = (GridView) _gridImpl.newInstance();

			// register template elements.
			grid.registerTemplateElements(
					createRow(), createColumn(),
					createCell());
			return grid;
		}
		catch (Exception exc)
		{
			// All reflection and cast failures leave this method as an unchecked exception;
			// callers get no partially built grid.
			throw new RuntimeException("Grid creation fault.",
					exc);
		}
	}

	/**
	 * Create a Row object.
	 *
	 * @return The constructed row object
	 */
	public Row createRow()

	{
		Row row = null;

		try
		{
			row = (Row) _rowImpl.newInstance();
			return row;
		}
		catch (Exception exc)
		{
			throw new RuntimeException("Row creation fault.",
					exc);
		}
	}

	/**
	 * Create a column object.
	 *
	 * @return The constructed column object
	 */
	public Column createColumn()

	{
		Column col = null;

		try
		{
			col = (Column) _colImpl.newInstance();
			return col;
		}
		catch (Exception exc)
		{
			throw new RuntimeException(
					"Column creation fault.", exc);
		}
	}

	/**
	 * Create a cell object.
	 *
	 * @return The constructed cell object
	 */
	public Cell createCell()

	{
		Cell cell = null;

		try
		{
			cell = (Cell) _cellImpl.newInstance();
			return cell;
		}
		catch (Exception exc)
		{
			throw new RuntimeException("Cell creation fault.",
					exc);
		}
	}
}
