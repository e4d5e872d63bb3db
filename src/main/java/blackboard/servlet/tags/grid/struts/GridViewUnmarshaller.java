/*
 * Rebuilds a grid from submitted form parameters in four passes that must run in order: rows, then
 * columns, then one cell per row and column pair, then attribute values for the grid and every
 * element. The row and column passes read a count parameter keyed by the grid identifier and walk
 * positions from zero, so unmarshall sets the identifier before anything else. The cell pass needs
 * both axes in place, and the attribute pass looks up the cells that the cell pass created.
 */
package blackboard.servlet.tags.grid.struts;

import blackboard.platform.filesystem.MultipartRequest;
import blackboard.servlet.tags.grid.Cell;
import blackboard.servlet.tags.grid.Column;
import blackboard.servlet.tags.grid.GridAxis;
import blackboard.servlet.tags.grid.GridControlFactory;
import blackboard.servlet.tags.grid.GridElement;
import blackboard.servlet.tags.grid.GridView;
import blackboard.servlet.tags.grid.Row;
import blackboard.util.RequestUtil;
import blackboard.util.StringUtil;

import java.util.List;

public class GridViewUnmarshaller {

	protected GridControlFactory	_factory;


	/**
	 * Constructor
	 */
	protected GridViewUnmarshaller(GridControlFactory factory) {
		_factory = factory;
	}

	/**
	 * Create an instance of GridViewUnmarshaller.
	 *
	 * @return GridViewUnmarshaller
	 */
	public static GridViewUnmarshaller getInstance(
			GridControlFactory factory) {

		return new GridViewUnmarshaller(factory);
	}
	
	
	/*
	 * Generates GridView from request object.  
	 */
	public GridView unmarshall(MultipartRequest req, String gridName) {

	    //Create object to hold the grid
		GridView view = _factory.createGridView();
		view.setIdentifier(gridName);
	    
		//add each row
		addRowElements(view, req);
		
		//add each column
		addColumnElements(view, req);

		// add each cell
		addCellElements(view, req);	
		
		// add the attributes of each element
		addAllAttributes(view, req);
		
		return view;
	}
	
	protected void addRowElements(GridView grid, MultipartRequest req)
	{
		String maxIdParam = "row.id." + grid.getIdentifier();
		// The count defaults to "0", so a missing parameter yields no rows, and a non-numeric
		// value throws NumberFormatException. For grid "g" and pos 2 the keys are "row.g.r2Edit",
		// "row.g.r2order" and "deleterow.row.g.r2".
		Integer maxIdNum = Integer.parseInt(RequestUtil.getStringParameter(req,maxIdParam, "0"));
		
		for(int pos=0; pos < maxIdNum.intValue(); pos++) {
			
			String stub = "row." + grid.getIdentifier() +".r" + pos;
			String headerParam = stub + "Edit";
			String positionParam = stub + "order";			
			String deleteParam = "deleterow." + "row." + grid.getIdentifier() +".r" + pos;
			String idLabel = stub +".pkid";
			String idValue = RequestUtil.getStringParameter(req, idLabel,"");
			Row row = _factory.addRow(grid);
			
			// A non-empty delete flag always gives REMOVE. UPDATE needs no delete flag plus a
			// non-empty request value under the name held in the pkid parameter. Anything else is
			// ADD.
			if (StringUtil.notEmpty(RequestUtil.getStringParameter(req, idValue, "")) && StringUtil.isEmpty(RequestUtil.getStringParameter(req, deleteParam, "")))
			{
				row.setAction(GridAxis.Action.UPDATE);
			}
			else if (StringUtil.notEmpty(RequestUtil.getStringParameter(req, deleteParam, "")))
			{
				row.setAction(GridAxis.Action.REMOVE);
			}
			else
			{
				row.setAction(GridAxis.Action.ADD);	
			}		
			row.setHeader(RequestUtil.getStringParameter(req,headerParam, ""));
			// Without an order parameter the row keeps its loop position; a non-numeric order
			// throws.
			row.setPosition(
				Integer.parseInt((RequestUtil.getStringParameter(req,positionParam, String.valueOf(pos)))));
		}
	}

	protected void addColumnElements(GridView grid, MultipartRequest req)
	{
		String maxIdParam = "column.id." + grid.getIdentifier();
		// Same scheme as rows, with "column" and ".c" in the keys; for grid "g" and pos 0 the
		// header is read from "column.g.c0Edit".
		Integer maxIdNum = Integer.parseInt(RequestUtil.getStringParameter(req,maxIdParam, "0"));
		
		for(int pos=0; pos < maxIdNum.intValue(); pos++) {
			
			String stub = "column." + grid.getIdentifier() +".c" + pos;
			String headerParam = stub + "Edit";
			String positionParam = stub + "order";			
			String	deleteParam = "deletecolumn." + "column." + grid.getIdentifier() +".c" + pos;
			String idLabel = stub +".pkid";
			String idValue = RequestUtil.getStringParameter(req, idLabel,"");
		
			
			Column column = _factory.addColumn(grid);

			if (StringUtil.notEmpty(RequestUtil.getStringParameter(req, idValue, "")) && StringUtil.isEmpty(RequestUtil.getStringParameter(req, deleteParam, "")))
			{
				column.setAction(GridAxis.Action.UPDATE);
			}
			else if (StringUtil.notEmpty(RequestUtil.getStringParameter(req, deleteParam, "")))
			{
				column.setAction(GridAxis.Action.REMOVE);
			}
			else
			{
				column.setAction(GridAxis.Action.ADD);	
			}		

			column.setHeader(RequestUtil.getStringParameter(req,headerParam, ""));
			column.setPosition(
					Integer.parseInt((RequestUtil.getStringParameter(req,positionParam, String.valueOf(pos)))));
		}
	}
	
	protected void addCellElements(GridView grid, MultipartRequest req)
	{
		List<Row> rowList = grid.getRowElements();
		List<Column> colList = grid.getColumnElements();		
		for (Row row : rowList)
		{
			for (Column column : colList)
			{
				// Every row gets a cell for every column, so 3 rows and 2 columns produce 6 cells.
				Cell cell = _factory.createCell();
				grid.addCell(row, column, cell);
			}
		}	
	}
	protected void addAllAttributes(GridView grid, MultipartRequest req)
	{
		// Grid
		addAttributes(grid, req);
		
		List<Row> rowList = grid.getRowElements();
		List<Column> colList = grid.getColumnElements();	
		
		// Column attributes are applied only while walking the first row, so each column is
		// visited once; with no rows, columns receive no attributes.
		boolean bColumn = true;
		for (Row row : rowList)
		{
			addAttributes(row, req);
			for (Column column : colList)
			{
				Cell cell = grid.getCell(row, column);
				addAttributes(cell, req);
				if (bColumn)
				{
					addAttributes(column, req);
				}
			}		
			bColumn = false;
		}
	}
	protected void addAttributes(GridElement gridElement, MultipartRequest req)
	{
		if (gridElement == null) return;
		
		String key;
		String[] params = req.getParameters();

		for(String param: params){
			//TODO replace with more reliable method for splitting string
			if(param.startsWith(gridElement.getElementId() + ".")){
				// The appended dot stops an id that is a prefix of another id from matching its
				// parameters. The key is whatever follows the dot, so id "x" and parameter
				// "x.width" give key "width".
				key = param.substring((gridElement.getElementId() + ".").length());
				gridElement.setAttribute(key, req.getParameter(param));
			}
		}
	}
}
