package blackboard.servlet.tags;

import blackboard.persist.Id;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.form.NguiTagsHolder;
import blackboard.servlet.form.element.PickerElement;
import blackboard.util.BundleUtil;
import blackboard.util.TextFormat;
import blackboard.util.UrlUtil;

import java.util.Map;

import javax.servlet.jsp.JspTagException;

/**
 * This class generates the entire HTML FORM element for the picker.
 * Therefore, this is *not* a child of the HTML FORM element.
 */
public class WorkContextPickerTag extends BaseWorkContextPickerTag
{
	private boolean _isRequired = false;
	private Map<Id,String> _existingSelections;
	
	private static final String TAG_NAME = "WorkContextPickerTag";		
	//______________________________________________________________________

	/**
	 * Returns the name of this tag.
	 */
	protected String getTagName()
	{
		return TAG_NAME;
	}
	
	/**
	 * Returns the URL of the picker. This is not used by this extension.
	 */
	protected String getPickerUrl()
	{
		// Always throws. This tag builds its list URL from getBasePickerUrl instead.
		throw( new IllegalAccessError() );
	}
	
	/**
	 * True, if the an entry is required in this element.
	 * @return boolean
	 */
	public boolean getIsRequired()
	{
		return _isRequired;
	}
	
	/**
	 * Allows the element to become required (default = false)
	 * @param value
	 */
	public void setIsRequired( boolean value )
	{
		_isRequired = value;
	}
	
	/**
	* Returns the existing selections, if any.
	*/
	public Map<Id,String> getExistingSelections()
	{
		return _existingSelections;
	}

	/**
	* Sets the existing selections, which are shown as already selected items.
	*
	* @param existingSelections
	*/
	public void setExistingSelections(Map<Id,String> existingSelections)
	{
		_existingSelections = existingSelections;
	}

	/**
	 * Skip the body
	 */
	public int doStartTag()
	{
			return SKIP_BODY;
	}

	/**
	 * Render the picker element
	 *
	 * @return return code to continue to evaluate the page
	 * @throws JspTagException
	 */
	public int doEndTag() throws JspTagException
	{
		try
		{
			/** get the bundle and format the string for the link label **/
			String nameLabel =
				TextFormat.format(BundleUtil.getFormattedMessage("work_context", "workctx.picker.search.name.label", (Object[])null),
													0);

			// pass the element id and the callback name as parameters for the picker
			String url = getBasePickerUrl();
			// The callback name addTableRows refers to a function from listmgmt.js, which is
			// registered just below.
			url = UrlUtil.addParameterToUrl( url, "elementId", _elementId, false );
			url = UrlUtil.addParameterToUrl( url, "callback", "addTableRows", false );

			// these are needed for adding and removing items from the table
			JspResourceIncludeUtil.getThreadInstance().addJsFile( "/javascript/listmgmt.js" );
			
			// Set for this thread while the element renders, and released right after render.
			NguiTagsHolder.createAndSetThreadInstance( this, pageContext );
			try
			{
			PickerElement element = new PickerElement();
						
			// these values apply to every instance of this tag.
			element.setIsWritable( true );
			element.setAttributeLabel( nameLabel );
			element.setListUrl( url );
			element.setViewUrl( null );
			element.setWidth( null );
			element.setName( _elementId );
			element.setLabel( _label );
			element.setIsRequired( _isRequired );
			element.setHelpText( null );
			// add the items that are already selected
			if( (null != _existingSelections) && (_existingSelections.isEmpty() == false) )
			{
				for( Map.Entry<Id,String> entry : _existingSelections.entrySet() )
				{
					Id theId = entry.getKey();
					// The map value is the label shown for the item, and the Id is passed in its
					// external string form.
					element.addItem( entry.getValue(), theId.getExternalString() );
				}
			}            
			element.render( pageContext );
			}
			finally
			{
				NguiTagsHolder.releaseThreadInstance( );
			}

		   return EVAL_PAGE;

		}
		catch( Exception e )
		{
			throw new JspTagException( "Exception in " + getTagName() + ": " + e, e );
		}
	}
}
