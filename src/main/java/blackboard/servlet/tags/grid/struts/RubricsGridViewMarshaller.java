/*
 * Converts between a stored rubric definition and the editable grid model used by the grid tag, in
 * both directions. The first marshall builds a RubricGridView through a GridControlFactory in a
 * fixed order: rows, then columns, then one cell for each row and column pair. Along the way it
 * stores each persisted id and position as string attributes ("row.pk", "column.pk", "cell.pk" and
 * the ".pos" keys). The second marshall reads those attributes back, skips rows and columns marked
 * REMOVE, and builds a new RubricDefinition whose cell map is keyed by row position and then by
 * column position. calculateWeights supplies the even split used to decide whether row weights are
 * worth showing.
 */
package blackboard.servlet.tags.grid.struts;

import blackboard.data.rubric.Rubric;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.rubric.common.RubricDefinition;
import blackboard.servlet.tags.grid.Column;
import blackboard.servlet.tags.grid.GridAxis;
import blackboard.servlet.tags.grid.GridControlFactory;
import blackboard.servlet.tags.grid.GridView;
import blackboard.servlet.tags.grid.Row;
import blackboard.servlet.tags.grid.impl.RubricCell;
import blackboard.servlet.tags.grid.impl.RubricColumn;
import blackboard.servlet.tags.grid.impl.RubricGridView;
import blackboard.servlet.tags.grid.impl.RubricRow;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The RubricsGridViewMarshaller class marshalls/unmarshalls a Grid View.
 *
 *
 */
public class RubricsGridViewMarshaller
{

	/**
	 * Marshall the Grid View.
	 * @param rDefinition
	 * @param gridIdentifier
	 * @return GridView
	 */
	public static GridView marshall(RubricDefinition rDefinition,
			String gridIdentifier)
	{
		// The factory is tied to the rubric-specific view, row, column and cell classes, which is
		// why the later casts of its products to RubricGridView, RubricRow and RubricCell hold.
		GridControlFactory factory = GridControlFactory.getInstance(
				RubricGridView.class, RubricRow.class,
					RubricColumn.class, RubricCell.class);

		RubricGridView view = (RubricGridView) factory.createGridView();
		view.registerTemplateElements(new RubricRow(), new RubricColumn(),
			new RubricCell());
		view.setIdentifier(gridIdentifier);
		view.setColumnLabel(LocalizationUtil.getBundleString("rubrics",
			"grid.column.label"));
		view.setRowLabel(LocalizationUtil.getBundleString("rubrics",
			"grid.row.label"));

		view.setAddColumnLabel(LocalizationUtil.getBundleString("rubrics",
			"grid.addcolumn.label"));
		view.setAddRowLabel(LocalizationUtil.getBundleString("rubrics",
			"grid.addrow.label"));

		// mayShowCriteriaWeight marks the two percentage types, where weights apply at all;
		// isShowCriteriaWeight becomes true only when such a rubric has a row whose weight differs
		// from the even default split.
		boolean isShowCriteriaWeight = false;
		boolean mayShowCriteriaWeight = false;
		// Set the rubric type
		switch (rDefinition.getRubric().getType())
		{
			case NUMERIC_RANGE:
				view.setType("R");
				break;
			case NUMERIC:
				view.setType("N");
				break;
			case PERCENTAGE:
				view.setType("P");
				mayShowCriteriaWeight = true;
				break;
			case PERCENTAGE_RANGE:
				view.setType("Q");
				mayShowCriteriaWeight = true;
				break;
			// Any other rubric type is shown as "T"; these one-letter codes are the same ones the
			// unmarshaller reads back from the posted rubric type.
			default:
				view.setType("T");
				break;
		}

		List<blackboard.data.rubric.RubricRow> rowList = rDefinition.getRowList();
		List<blackboard.data.rubric.RubricColumn> columnList = rDefinition.getColumnList();

		view.setAttribute("rubric.pk", rDefinition.getRubric().getId().toExternalString());

		// If weights can be displayed, calculate the default allotted weights so that
		// weights are only shown when they differ from the defaults
		Float[] autoWeight;
		if (mayShowCriteriaWeight)
		{
			autoWeight = calculateWeights(rowList);
		}
		else
		{
			// An empty array is enough here because autoWeight is only indexed when
			// mayShowCriteriaWeight is true.
			autoWeight = new Float[0];
		}

		int rowCount = 0;
		// Add all the rows to this grid
		for(blackboard.data.rubric.RubricRow row : rowList)
		{
			Row gridRow = factory.createRow();
			gridRow.setHeader(row.getLocalizedHeader());
			if (row.getPosition() != null)
			{
				gridRow.setPosition(row.getPosition());
			}
			// Rows not yet persisted get no "row.pk" or "row.pos" attribute, so the reverse
			// marshall leaves their id and position unset.
			if (row.getId() != Id.UNSET_ID)
			{
				gridRow.setAttribute("row.pk", row.getId().toExternalString());
				gridRow.setAttribute("row.pos", String.valueOf(row.getPosition()));
			}
			Float rowWeight = row.getPercentage();
			((RubricRow)gridRow).setPercentage(rowWeight);
			// rowCount advances only when weights may be shown, which keeps it in step with the
			// row list. Float.equals compares exact values, so with three rows the defaults are
			// 33, 34, 33: stored weights of 33, 34, 33 leave the flag false, while 40, 30, 30 set
			// it. A null weight also counts as different.
			if (mayShowCriteriaWeight && !autoWeight[rowCount++].equals(rowWeight))
			{
				isShowCriteriaWeight = true;
			}

			view.addRow(gridRow);
		}

		// Set flag to indicate if it's okay to display weights
		((RubricGridView)view).setIsShowCriteriaWeight(isShowCriteriaWeight);

	    	// Add all the columns to this grid
		for (blackboard.data.rubric.RubricColumn column : columnList)
		{
			Column gridColumn = factory.createColumn();
			gridColumn.setHeader(column.getLocalizedHeader());
			gridColumn.setPosition(column.getPosition());
			if (column.getId() != Id.UNSET_ID)
			{
				gridColumn.setAttribute("column.pk", column.getId().toExternalString());
				gridColumn.setAttribute("column.pos", String.valueOf(gridColumn.getPosition()));
			}
			view.addColumn(gridColumn);
		}

		// Add all the cells to this grid
		for(int x=0; x<rowList.size(); x++)
		{
			blackboard.data.rubric.RubricRow rubricRow = (blackboard.data.rubric.RubricRow) rowList.get(x);
			for(int y=0; y<columnList.size(); y++)
			{
				blackboard.data.rubric.RubricColumn rubricColumn = (blackboard.data.rubric.RubricColumn) columnList.get(y);

				// The cell is looked up by list index, not by position. A missing cell still gets
				// an empty cell element, so the grid has a cell for every row and column.
				blackboard.data.rubric.RubricCell cell = rDefinition.getRubricCellByRowAndColumnIndex(x, y);
				RubricCell cellElement = (RubricCell) factory.createCell();
				if (null != cell)
				{
					cellElement.setDescription(cell.getDescription());
					cellElement.setPointValue(cell.getNumericPoints());
					cellElement.setStartPointRange(cell.getStartPointRange());
					cellElement.setEndPointRange(cell.getEndPointRange());
					cellElement.setPercentage(cell.getPercentage());
					cellElement.setPercentageMin(cell.getPercentageMin());
					cellElement.setPercentageMax(cell.getPercentageMax());
					// A persisted cell also records its row's external id alongside its own.
					if (cell.getId() != Id.UNSET_ID)
					{
						cellElement.setAttribute("cell.pk",
											cell.getId().toExternalString());
						cellElement.setAttribute("row.pk",
							rubricRow.getId().toExternalString());
					}
				}

				// The domain row and column positions are used as indexes into the view's element
				// lists, which were filled in list order above, so positions are expected to run
				// from zero in that order.
				Row row = (Row) view.getRowElements().get(rubricRow.getPosition());
				Column column = (Column) view.getColumnElements().get(rubricColumn.getPosition());

				view.addCell(row, column, cellElement);
			}
		}

		return view;
	}


	/**
	 * Calculate the default allotted weights for each row.
	 *
	 * @param rowList
	 * @return Float[] an array of Float for each row.
	 */
	private static Float[] calculateWeights(List<blackboard.data.rubric.RubricRow> rowList)
	{
		// The split always totals 100. When the row count divides 100, every row gets 100 / n; for
		// example, 4 rows get 25 each. Otherwise each row gets the remaining points divided by the
		// remaining rows, rounded. For 3 rows, round(100/3) = 33 leaves 67, round(67/2) = 34
		// leaves 33, and the last row gets 33.
		int numOfRows = rowList.size();
		Float[] defaultWeights = new Float[numOfRows];

		//If the number of rows divides 100 nicely, use the value when displaying and in allocating the default weight for each row
		if (100.0f % numOfRows == 0.0f)
		{
			Float defaultWeight = (float)100/numOfRows;
			for(int i=0; i < numOfRows; i++)
			{
				defaultWeights[i] = defaultWeight;
			}
		}
		else
		{
			//If the number of rows does not divide 100 nicely, decrement down to zero the amount
			//of leftover points when allocating weight for each row.
			Float runningCount = (float) 100;
			float divider = numOfRows;
			for(int i=0; i< numOfRows; i++)
			{
				// Math.round on a float returns an int, so every default in this branch is a whole
				// number.
				Float defaultWeight = new Float(Math.round(runningCount/divider));
				runningCount -= defaultWeight;
				defaultWeights[i] = defaultWeight;
				divider--;
			}
		}
		return defaultWeights;
	}



	/**
	 * Marshall the Grid View into a Rubric
	 * @param rubric
	 * @param view
	 * @return RubricDefinition
	 */
	public static RubricDefinition marshall(Rubric rubric, GridView view)
			throws PersistenceException
	{
		List<blackboard.data.rubric.RubricRow> rowList = new ArrayList<blackboard.data.rubric.RubricRow>();
		List<blackboard.data.rubric.RubricColumn> columnList = new ArrayList<blackboard.data.rubric.RubricColumn>();

		// The TreeMap orders rows and columns by their current grid position, so the rebuilt lists
		// follow display order. Two entries with the same position keep only the later one.
		Map<Integer, Row> rowMap = new TreeMap<Integer, Row>();
		Map<Integer, Column> columnMap = new TreeMap<Integer, Column>();

		// Collect all rows that aren't to be removed for inserting as RubricRows
		for(Row row : view.getRowElements())
		{
			if (row.getAction() == GridAxis.Action.REMOVE) {
				continue;
			}
			rowMap.put(row.getPosition(), row);
		}

	    // Collect all columns that aren't to be removed for inserting as rubricColumns
		for (Column column : view.getColumnElements())
		{
			if (column.getAction() == GridAxis.Action.REMOVE) {
				continue;
			}
			columnMap.put(column.getPosition(), column);
		}

		for (Map.Entry<Integer, Row> entry : rowMap.entrySet())
		{
			Row row = entry.getValue();
			blackboard.data.rubric.RubricRow gridRow =
					new blackboard.data.rubric.RubricRow();
			gridRow.setHeader(row.getHeader());
			// Rows added in the editor carry no "row.pk", so they get no id and stay new rows in
			// the definition.
			if (StringUtil.notEmpty(row.getAttribute("row.pk")))
			{
				gridRow.setId(
					Id.generateId(blackboard.data.rubric.RubricRow.DATA_TYPE,
						row.getAttribute("row.pk")));
			}
			// The position comes from the "row.pos" attribute, not from the map key, so only rows
			// that had a stored position get one here.
			if (StringUtil.notEmpty(row.getAttribute("row.pos")))
			{
				gridRow.setPosition(Integer.parseInt(row.getAttribute("row.pos")));
			}
			Float percentVal = ((RubricRow)row).getPercentage();
			gridRow.setPercentage(percentVal);

			rowList.add(gridRow);
		}

		for (Map.Entry<Integer, Column> entry : columnMap.entrySet())
		{
			Column column = entry.getValue();
			blackboard.data.rubric.RubricColumn gridColumn =
					new blackboard.data.rubric.RubricColumn();
			gridColumn.setHeader(column.getHeader());
			if (StringUtil.notEmpty(column.getAttribute("column.pk")))
			{
				gridColumn.setId(
					Id.generateId(blackboard.data.rubric.RubricColumn.DATA_TYPE,
						column.getAttribute("column.pk")));
			}
			if (StringUtil.notEmpty(column.getAttribute("column.pos")))
			{
				gridColumn.setPosition(Integer.parseInt(column.getAttribute("column.pos")));
			}

			columnList.add(gridColumn);
		}

		// The outer key is the row's grid position and the inner key is the column's grid
		// position, matching the TreeMap keys used above.
		Map<Integer, Map<Integer,blackboard.data.rubric.RubricCell>> finalMap =
		new HashMap<Integer, Map<Integer,blackboard.data.rubric.RubricCell>>();

		// Transform GridView data to a RubricDefinition's data
		for (Map.Entry<Integer, Row> rowEntry : rowMap.entrySet())
		{
			Row row = rowEntry.getValue();
			Map<Integer, blackboard.data.rubric.RubricCell> cCellMap =
					new HashMap<Integer, blackboard.data.rubric.RubricCell>();

			for (Map.Entry<Integer, Column> colEntry : columnMap.entrySet())
			{
				Column column = colEntry.getValue();
				// Each cell is fetched by its grid row and column objects. Its row and column ids
				// come from the axis attributes, not from the cell's own "row.pk".
				RubricCell cellElement = (RubricCell)(view.getCell(row, column));

				blackboard.data.rubric.RubricCell cell = new blackboard.data.rubric.RubricCell();
				cell.setNumericPoints(cellElement.getPointValue());
				cell.setStartPointRange(cellElement.getStartPointRange());
				cell.setEndPointRange(cellElement.getEndPointRange());
				cell.setPercentage(cellElement.getPercentage());
				cell.setPercentageMin(cellElement.getPercentageMin());
				cell.setPercentageMax(cellElement.getPercentageMax());
				cell.setDescription(cellElement.getDescription());
				if (StringUtil.notEmpty(cellElement.getAttribute("cell.pk")))
				{
					cell.setId(Id.generateId(blackboard.data.rubric.RubricCell.DATA_TYPE,
						cellElement.getAttribute("cell.pk")));
				}
				if (StringUtil.notEmpty(column.getAttribute("column.pk")))
				{
					cell.setRubricColumnId(Id.generateId(blackboard.data.rubric.RubricColumn.DATA_TYPE,
						column.getAttribute("column.pk")));
				}
				if (StringUtil.notEmpty(row.getAttribute("row.pk")))
				{
					cell.setRubricRowId(Id.generateId(blackboard.data.rubric.RubricRow.DATA_TYPE,
						row.getAttribute("row.pk")));
				}
				cCellMap.put(colEntry.getKey(), cell);
			}
			finalMap.put(rowEntry.getKey(), cCellMap);
		}

		RubricDefinition def = new RubricDefinition(rubric, finalMap, rowList, columnList);
		return def;
	}
}
