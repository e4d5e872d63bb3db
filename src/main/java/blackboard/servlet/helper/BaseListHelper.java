package blackboard.servlet.helper;

import blackboard.servlet.data.ngui.ListElementMetadata;

/**
 * Base class for list helpers.
 */
public abstract class BaseListHelper 
{
  /**
   * Set the checkbox id for element 'input' in JSP.
   */
	public abstract void setCheckboxId(String checkboxId);
	
	/**
   * Set the css class name for element 'tr' in JSP.
   */
	public abstract void setTrClass(String trClass);
	
  /**
   * Add column header into the GUI
   */
	public abstract void addColumnMetadata(ListElementMetadata column);
	
  /**
   * Add column info into the GUI
   */
	public abstract void addColumnDataToCurrentRow(String columnData);
	
}
