package blackboard.servlet.tags;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Attribute List checkbox column:  Produces HTML of the form
 * <p>
 * <code>
 * &lt;span class=listItem&gt;
 *   &lt;input type=checkbox name="name" value="value" &gt;
 * &lt;/span&gt;
 * </code>
 * <p>
 * @see AttributeListControlColumnTag for documentation
 */
public class AttributeListCheckboxColumnTag extends AttributeListControlColumnTag
{
	/** Default Serial Generated ID */
	private static final long serialVersionUID = 3258135747558389554L;
	private String _value = null; // parameter to set the checkbox's value attribute
	private String _name = null; // parameter to set the checkbox's name attribute
	
	/**
	 * Method that generates the HTML for the checkbox.
	 * @return The HTML that produces a checkbox
	 */
	protected String getContent()
	{
		StringBuffer buf = new StringBuffer();

		buf.append( "    <span class=\"listItem\">\n");
		// Name and value are inserted as given. An unset one prints as the text null, because Java
		// string concatenation renders null that way.
		buf.append( "      <input type=\"checkbox\" name=\"" + _name + "\" value=\"" + _value + "\">");
		buf.append( "    </span>" );

		return ( buf.toString() );
	}
	
	protected int getDataCollectionPhaseAction()
	{
		// SKIP_BODY means the body is not evaluated. The checkbox markup comes only from
		// getContent().
		return BodyTag.SKIP_BODY;
	}
	
	/**
	 * Passes the name of the checkbox
	 * @param name
	 */
	public void setName( String name )
	{
		_name = name;
	}

	/**
	 * Passes the value of the checkbox
	 * @param value
	 */
	public void setValue( String value )
	{
		_value = value;
	}
}
