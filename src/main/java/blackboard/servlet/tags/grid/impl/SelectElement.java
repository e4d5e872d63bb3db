package blackboard.servlet.tags.grid.impl;

public class SelectElement 
{
	private int _pos;
	
	/**
	 * Returns the position of the option.
	 * @return pos
	 */
	public int getPos()
	{
		return _pos;
	}
	/**
	 * Sets the position of the option.
	 * @param pos
	 */
	public void setPos(int pos)
	{
		this._pos = pos;
	}
	private boolean _selected;
	
	/**
	 * Gets whether or not the option is selected.
	 * @return selected
	 */
	public boolean getSelected()
	{
		return _selected;
	}
	/**
	 * Sets whether or not the option is selected.
	 * @param selected
	 */
	public void setSelected(boolean selected)
	{
		this._selected = selected;
	}
	
	public int getPosPlusOne(){
		return _pos+1;
	}
	public void setPosPlusOne(){
	}
}
