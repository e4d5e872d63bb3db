/*
 * Rebuilds a rubric grid from a posted multipart form. addRowElements creates one row per posted
 * row slot and marks each as ADD, UPDATE or REMOVE. It reads each slot's header, order and
 * optional weight, then fills in weights so they total 100. addCellElements sets the rubric type
 * from the posted code and reads each kept cell's description, points and percentages. For numeric
 * and numeric range rubrics it then derives cell percentages and row weights from the points,
 * using getDefaultWeights, getColumnIntAndMaxPointsOfRow and MaxColumn as shared arithmetic
 * helpers.
 */
package blackboard.servlet.tags.grid.struts;

import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.servlet.tags.grid.Column;
import blackboard.servlet.tags.grid.GridAxis;
import blackboard.servlet.tags.grid.GridControlFactory;
import blackboard.servlet.tags.grid.GridView;
import blackboard.servlet.tags.grid.Row;
import blackboard.servlet.tags.grid.impl.RubricCell;
import blackboard.servlet.tags.grid.impl.RubricGridView;
import blackboard.servlet.tags.grid.impl.RubricRow;
import blackboard.util.RequestUtil;
import blackboard.util.StringUtil;

import java.util.List;

/**
 * The RubricsGridViewUnmarshaller class unmarshalls a rubric grid view from
 * a multipart request.
 *
 */
public class RubricsGridViewUnmarshaller extends GridViewUnmarshaller
{

	/**
	 * The constructor is protected, so instances come from getInstance. The factory passed in is
	 * read below as _factory and builds every row and cell.
	 */
	protected RubricsGridViewUnmarshaller(GridControlFactory factory)
	{
		super(factory);
	}

	public static GridViewUnmarshaller getInstance(GridControlFactory factory)
	{
		return new RubricsGridViewUnmarshaller(factory);
	}

	/**
	 * Unmarshall the rubric grid view from the request.
	 * @param req a MultipartRequest
	 * @param gridName the grid name
	 */
	public GridView unmarshall(MultipartRequest req, String gridName)
	{
		// All parsing is done by the superclass; the cast only narrows the result and throws
		// ClassCastException if the factory builds a different view class.
		RubricGridView view = (RubricGridView) super.unmarshall(req, gridName);
		return view;
	}

	protected void addRowElements(GridView grid, MultipartRequest req)
	{
		String gridId = grid.getIdentifier();

		String maxIdParam = "row.id." + gridId ;
		// "row.id.<gridId>" holds the number of posted row slots, defaulting to 0. A value that is
		// not an integer makes parseInt throw NumberFormatException.
		Integer maxIdNum = Integer.parseInt(RequestUtil.getStringParameter(req, maxIdParam, "0"));

		String weightCheckVal = RequestUtil.getStringParameter(req, gridId + "weightcheck", null);
		// Posted weights are read only when the weight checkbox arrives as "on"; otherwise every
		// kept row starts at weight 0.
		boolean usePostedWeights = StringUtil.isEqual(weightCheckVal, "on");

		int numRowsEqualZero = 0;
		float totalWeight = 0;
		int deletedRows = 0;
		String stub;

		for (int pos=0; pos < maxIdNum.intValue(); pos++)
		{
			stub = "row." + gridId + ".r" + pos;
			String headerParam = stub + "Edit";
			String positionParam = stub + "order";
			String deleteParam = "deleterow." + stub;
			String idLabel = stub + ".pkid";
			String idValue = RequestUtil.getStringParameter(req, idLabel, "");

			RubricRow row = (RubricRow) _factory.createRow();
			// Every slot is added, removed ones included, so the row list has one entry per slot
			// in slot order, and later loops must skip REMOVE rows.
			grid.addRow(row);
			// UPDATE needs a non-empty request parameter whose name is the value posted under
			// ".pkid", and no delete flag. A delete flag gives REMOVE; anything else becomes a new
			// row keyed "r" plus the slot number.
			if (StringUtil.notEmpty(RequestUtil.getStringParameter(req, idValue, ""))
				&& StringUtil.isEmpty(RequestUtil.getStringParameter(req, deleteParam, "")))
			{
				row.setAction(GridAxis.Action.UPDATE);
			}
			else if (StringUtil.notEmpty(RequestUtil.getStringParameter(req, deleteParam, "")))
			{
				deletedRows++;
				row.setAction(GridAxis.Action.REMOVE);
			}
			else
			{
				row.setAction(GridAxis.Action.ADD);
				row.setRowTempContentKey("r" + Integer.toString(pos));
			}
			if (!row.getAction().equals(GridAxis.Action.REMOVE))
			{
				row.setHeader(RequestUtil.getStringParameter(req, headerParam, ""));

				row.setPosition(Integer.parseInt(
					RequestUtil.getStringParameter(req, positionParam, String.valueOf(pos))));

				Float weightVal = 0f;
				if (usePostedWeights)
				{
					String weightLabel = "row." + grid.getIdentifier() + ".r" + pos + "_weight";
					String weightStr = RequestUtil.getStringParameter(req, weightLabel, "0");
					weightVal = LocalizationUtil.parseNumberAsFloat(weightStr);
				}
				row.setPercentage(weightVal);

				totalWeight += weightVal;

				// Zero-weight rows are counted so the remainder can be shared among them below.
				if (weightVal == 0)
				{
					numRowsEqualZero++;
				}
			}
		}

		// Check if rubric is percentage-based
		String rubricSelectType = gridId + "_rubricType";

		String rubricType = req.getParameter(rubricSelectType);

		boolean isPercentage = (StringUtil.isEqual("P", rubricType) || StringUtil.isEqual("Q", rubricType));

		// Weights may not total to 100%, fill out the missing weights
		if (totalWeight != 100)
		{
			List<Row> rows = grid.getRowElements();
			// If all kept rows are zero, or a percentage rubric has no posted weights, the full
			// 100 is split, e.g. 33, 34, 33 for three rows. Otherwise only the shortfall goes to
			// the zero rows: weights 50, 0, 0 leave 50, which is split into 25 and 25.
			if (numRowsEqualZero == (rows.size() - deletedRows)
				|| (isPercentage && !usePostedWeights))
			{
				// maxIdNum minus deletedRows is the count of kept rows, and i counts only kept
				// rows, so it matches the array length.
				float[] defaultWeightInts = getDefaultWeights((maxIdNum - deletedRows), 100);
				int i = 0;
				for (Row r : rows)
				{
					RubricRow row = (RubricRow) r;
					if (!row.getAction().equals(GridAxis.Action.REMOVE))
					{
						row.setPercentage(defaultWeightInts[i]);
						i++;
					}
				}
			}
			else
			{
				float[] defaultWeightInts = getDefaultWeights(numRowsEqualZero, (100 - totalWeight));
				int weightCount = 0;
				for (Row r : rows)
				{
					RubricRow row = (RubricRow) r;
					if (!row.getAction().equals(GridAxis.Action.REMOVE))
					{
						if (row.getPercentage() == 0)
						{
							row.setPercentage(defaultWeightInts[weightCount]);
							weightCount++;
						}
					}
				}
			}
		}
	}


	/**
	 * Add the cell elements that make up this grid view.
	 * @param req a MultipartRequest
	 */
	protected void addCellElements(GridView grid, MultipartRequest req)
	{
		// The posted type code decides the view type; an unknown or missing code falls back to
		// "T".
		String rubricSelectType = grid.getIdentifier() + "_rubricType";

		String rubricType = req.getParameter(rubricSelectType);

		if (StringUtil.isEqual("N", rubricType))
		{
			((RubricGridView)grid).setType("N");
		}
		else if (StringUtil.isEqual("R", rubricType))
		{
			((RubricGridView)grid).setType("R");
		}
		else if (StringUtil.isEqual("P", rubricType))
		{
			((RubricGridView)grid).setType("P");
		}
		else if (StringUtil.isEqual("Q", rubricType))
		{
			((RubricGridView)grid).setType("Q");
		}
		else
		{
			((RubricGridView)grid).setType("T");
		}

		List<Row> rowList = grid.getRowElements();
		List<Column> colList = grid.getColumnElements();
		// The arrays are indexed by the row's place in the list and by column position, so column
		// positions are expected to run from zero. Rows marked REMOVE keep all-zero entries.
		float[][] cellPoints = new float[rowList.size()][colList.size()];
		float[][] cellPointsEndRange = new float[rowList.size()][colList.size()];

		for(Row row : rowList)
		{
			if (!row.getAction().equals(GridAxis.Action.REMOVE))
			{
				for(Column column : colList)
				{
					// Parameter names join the grid, row and column identifiers, giving each cell
					// field its own input. A missing input defaults to "0" or to empty.
					String descLabel = "cell" + grid.getIdentifier() + row.getIdentifier() + column.getIdentifier();
					String pointLabel = "rowvaluecell" + grid.getIdentifier() + row.getIdentifier() + column.getIdentifier();
					String startPointLabel = pointLabel + "_start";
					String endPointLabel = pointLabel + "_end";
					String percentLabel = pointLabel + "_percentage";
					String startPercentLabel = pointLabel + "_percentage_start";
					String endPercentLabel = pointLabel + "_percentage_end";

					RubricCell cell = (RubricCell) _factory.createCell();
					grid.addCell(row, column, cell);
					cell.setDescription(RequestUtil.getStringParameter(req, descLabel, ""));

					String pointStr = RequestUtil.getStringParameter(req, pointLabel, "0");
					Float pointVal = new Float(LocalizationUtil.parseNumber(pointStr));
					cell.setPointValue(pointVal);
					cellPoints[rowList.indexOf(row)][column.getPosition()] = pointVal.floatValue();

					String startPointStr = RequestUtil.getStringParameter(req, startPointLabel, "0");
					Float startPointVal = new Float(LocalizationUtil.parseNumber(startPointStr));
					cell.setStartPointRange(startPointVal);

					String endPointStr = RequestUtil.getStringParameter(req, endPointLabel, "0");
					Float endPointVal = new Float(LocalizationUtil.parseNumber(endPointStr));
					cell.setEndPointRange(endPointVal);
					cellPointsEndRange[rowList.indexOf(row)][column.getPosition()] = endPointVal.floatValue();

					String percentStr = RequestUtil.getStringParameter(req, percentLabel, "0");
					Float percentFloat = LocalizationUtil.parseNumberAsFloat(percentStr);
					cell.setPercentage(percentFloat);

					String startPercentStr = RequestUtil.getStringParameter(req, startPercentLabel, "0");
					Float startPercentFloat = LocalizationUtil.parseNumberAsFloat(startPercentStr);
					cell.setPercentageMin(startPercentFloat);

					String endPercentStr = RequestUtil.getStringParameter(req, endPercentLabel, "0");
					Float endPercentFloat = LocalizationUtil.parseNumberAsFloat(endPercentStr);
					cell.setPercentageMax(endPercentFloat);
				}
			}

		}

		boolean isNumeric = ((RubricGridView)grid).getIsNumeric();
		boolean isNumericRange = ((RubricGridView)grid).getIsNumericRange();
		// Only numeric and numeric range rubrics derive percentages from points; other types keep
		// the posted percentages.
		if (isNumeric || isNumericRange)
		{
			float totalWeight = 0;
			float totalPoints;
			if (isNumeric)
			{
				totalPoints = ((RubricGridView)grid).getMaxPoints();
			}
			else
			{
				// For a range rubric, the total is the sum of each row's highest end-of-range
				// value.
				totalPoints = calculateNumericRangeTotalPoints(cellPointsEndRange);
			}

			for (int i = 0; i < rowList.size(); i++)
			{
				if (!rowList.get(i).getAction().equals(GridAxis.Action.REMOVE))
				{
					MaxColumn rowColAndMax;
					if (isNumeric)
					{
						// Example: a row with points 0, 5, 10 has its maximum, 10, in column 2, so
						// that cell gets 100 and the others get 0 and 50. Ties keep the first
						// column, since the search moves only on a strictly larger value.
						rowColAndMax = getColumnIntAndMaxPointsOfRow(cellPoints[i]);
					}
					else
					{
						rowColAndMax = getColumnIntAndMaxPointsOfRow(cellPointsEndRange[i]);
					}
					float rowMax = rowColAndMax.maxValue;
					int colInt = rowColAndMax.columnIndex;

					RubricCell cell = (RubricCell)(grid.getCell(i, colInt));
					// A row whose best value is 0 gets 0 on its maximum cell and a row weight of
					// 0, which also avoids dividing by zero.
					if (rowMax != 0)
					{
						if (isNumeric)
						{
							cell.setPercentage(100.0f);
						}
						else
						{
							cell.setPercentageMax(100.0f);
						}

						for (int j = 0; j < colList.size(); j++)
						{
							if (colInt != j)
							{
								RubricCell thisCell = (RubricCell)(grid.getCell(i, j));
								if (isNumeric)
								{
									Float points = thisCell.getPointValue();
									double percentage = (double)points.floatValue() / (double)rowMax * 100d;
									thisCell.setPercentage(new Float(percentage));
								}
								else
								{
									Float points = thisCell.getStartPointRange();
									double percentage = (double)points.floatValue() / (double)rowMax * 100d;
									thisCell.setPercentageMin(new Float(percentage));

									points = thisCell.getEndPointRange();
									percentage = (double)points.floatValue() / (double)rowMax * 100d;
									thisCell.setPercentageMax(new Float(percentage));
								}
							}
						}
					}
					else
					{
						if (isNumeric)
						{
							cell.setPercentage(0f);
						}
						else
						{
							cell.setPercentageMax(0f);
						}
					}

					RubricRow row = (RubricRow)rowList.get(i);
					if (rowMax != 0)
					{
						// Row weight is the row's share of the total points: a total of 30 and a
						// row maximum of 10 give about 33.33.
						double rowPercentage = (double)rowMax / (double)totalPoints * 100d;
						totalWeight += rowPercentage;
						
						// The correction runs only when the last row in the list is kept and has a
						// non-zero maximum. An overshoot such as 100.4 loses 100.4 % 100 = 0.4; a
						// shortfall such as 99.5 gains 100 % 99.5 = 0.5, so the total lands on
						// 100.
						if (i == (rowList.size() -1) && (totalWeight != 100))
						{
							if (totalWeight > 100)
							{
								float subtractVal = totalWeight % 100;
								rowPercentage -= subtractVal;
								totalWeight -= subtractVal;
							}
							else
							{
								float addVal = 100.0f % totalWeight;
								rowPercentage += addVal;
								totalWeight += addVal;
							}
						}
						row.setPercentage(new Float(rowPercentage));
					}
					else
					{
						row.setPercentage(0f);
					}
				}
			}

		}
	}

	/**
	 * Removed rows have all-zero entries, so they add 0 here.
	 */
	protected float calculateNumericRangeTotalPoints(float[][] cellPointsRange)
	{
		float totalPoints = 0;

		for (int i = 0; i < cellPointsRange.length; i++)
		{
			MaxColumn maxColumn = getColumnIntAndMaxPointsOfRow(cellPointsRange[i]);
			totalPoints += maxColumn.maxValue;
		}

		return totalPoints;
	}

	/**
	 * Returns the first column holding the largest value; for a null or empty array, both fields
	 * stay at -1.
	 */
	protected MaxColumn getColumnIntAndMaxPointsOfRow(float[] rowPoints)
	{
		MaxColumn returnMax = new MaxColumn();

		if (null != rowPoints)
		{
			if (rowPoints.length > 0)
			{
				returnMax.maxValue = rowPoints[0];
				returnMax.columnIndex = 0;
				for (int i = 1; i < rowPoints.length; i++)
				{
					if ((float)rowPoints[i] > returnMax.maxValue)
					{
						returnMax.maxValue = (float)rowPoints[i];
						returnMax.columnIndex = i;
					}
				}
			}
		}

		return returnMax;
	}


	protected float[] getDefaultWeights(int numOfRows, float weight)
	{
		float[] defaultWeightInts = new float[numOfRows];

		// With zero rows, a one-element array holding 0 is returned, so the result is never empty.
		if (numOfRows != 0)
		{
			//If the number of rows divides weight nicely, use the value when displaying and in allocating the default weight for each row
			if (weight % numOfRows == 0)
			{
				// This is the same split as the marshaller's calculateWeights, but over any
				// weight: 50 over 2 rows gives 25 each. In the rounding branch, each share is a
				// whole number.
				float defaultWeight = (weight/numOfRows);
				for(int i=0; i < numOfRows; i++)
				{
					defaultWeightInts[i] = defaultWeight;
				}
			}
			else
			{
				//If the number of rows does not divide weight nicely, decrement down to zero the amount
				//of leftover points when allocating weight for each row.
				float runningCount = weight;
				int divider = numOfRows;
				for(int i=0; i< numOfRows; i++)
				{
					int defaultWeight = Math.round(runningCount/divider);
					runningCount -= defaultWeight;
					defaultWeightInts[i] = defaultWeight;
					divider--;
				}
			}
		}
		else
		{
			defaultWeightInts = new float[1];
			defaultWeightInts[0] = 0.0f;
		}

		return defaultWeightInts;
	}

	/**
	 * Holds the result of the maximum search; -1 in both fields means no column was examined.
	 */
	protected static class MaxColumn
	{
		public int columnIndex = -1;
		public float maxValue = -1.0f;
	}
}
