package blackboard.servlet.tags;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * <code>AttributeListButtonColumnTag</code> class extends 
 * <code>AttributeListControlColumnTag</code> to display a button that performs
 * some action when clicked.
 * <p>
 * There are no required fields but setting the following optional fields is recommended.
 * <ul><li><code>label</code></li><li><code>href</code></li></ul>
 * The <code>href</code> attribute is the URL which the button links to.
 */
public class AttributeListButtonColumnTag extends AttributeListControlColumnTag
{
	/** Generated serial version UID */
	private static final long serialVersionUID = 3257571715155702841L;
	private String _label = null;
	private String _href = null;

	/**
	 * Outputs HTML to produce a button that performs some action
	 * 
	 * @return The HTML to produce the button
	 */
	protected String getContent()
	{
		StringBuffer buf = new StringBuffer();
		// The whole cell comes from getHtml. _href and _label are still null if their setters were
		// never called.
		buf.append( LightweightButtonTag.getHtml( _href, _label, 5.0f, "" ) );

		return ( buf.toString() );
	}
	
	protected int getDataCollectionPhaseAction()
	{
		// SKIP_BODY means the tag body is never evaluated in this phase. The column content comes
		// only from getContent().
		return BodyTag.SKIP_BODY;
	}
	
	/**
	 * Pass the action associated with the button to be performed when clicked
	 * @param href
	 */
	public void setHref( String href )
	{
		_href = href;
	}
	/**
	 * The text to be displayed on the button
	 * @param label
	 */
	public void setLabel( String label )
	{
		_label = label;
	}
}
