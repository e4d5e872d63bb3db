package blackboard.servlet.data.ngui;

/**
 * PaletteItem is a simple holder of the html for a Palette flyout. It has an id, the title and
 * body HTML of the flyover, and an optional className.
 *
 */
public class PaletteItem
{
	/**
	 * All four fields stay null until set, and the class name is optional.
	 */
	private String _id;
	private String _className;
	private String _title;
	private String _body;
	
	public void setId(String id)
	{
		_id = id;
	}
	
	public String getId()
	{
		return _id;
	}
  
	public void setTitle(String title)
	{
		_title = title;
	}
  
	public String getTitle()
	{
		return _title;
	}
  
	public void setBody(String body)
	{
		_body = body;
	}
  
	public String getBody()
	{
		return _body;
	}
  
	public void setClassName(String className)
	{
		_className = className;
	}
  
	public String getClassName()
	{
		return _className;
	}
}
