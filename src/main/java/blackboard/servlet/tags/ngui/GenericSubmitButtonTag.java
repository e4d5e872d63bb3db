/*
 * Reads its attributes through setters, and in doTag turns them into one GenericSubmitButton. The
 * button is handed to the nearest enclosing GenericSubmitTag for rendering, and then every field
 * is cleared.
 */
package blackboard.servlet.tags.ngui;

import blackboard.servlet.data.ngui.GenericSubmitButton;

import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Jsp tag for generic form button.  Must be inside a GenericSubmitTag otherwise
 * an error will be raised.
 */
public class GenericSubmitButtonTag extends SimpleTagSupport
{
        private String _id;
	private String _label;
	private String _url;
	private String _onClick;
	private String _primary;
	private String _helpKey;
        private String _instruction;
	/**
	 * Constructs a button, validates the parameters, and adds it to the parent
	 * tag, which will render it.
	 */
	@Override
	public void doTag()
	{
		// A missing primary attribute, or any text other than "true" in any letter case, makes the
		// button non-primary.
		boolean isPrimary = Boolean.parseBoolean(_primary);
		// url and onClick cannot both be set, but leaving both unset is allowed.
		if(_onClick != null && _url != null)
		{
			throw new IllegalArgumentException("Only one of onClick or url may be set");
		}
		
		GenericSubmitButton button = new GenericSubmitButton(_id, _label, _url, _onClick, isPrimary, _helpKey, _instruction );
		
		// Searches up through all enclosing tags, not only the direct parent, so other tags may
		// sit between this one and the submit tag.
		GenericSubmitTag parent = (GenericSubmitTag)findAncestorWithClass(this, GenericSubmitTag.class);
		if(parent == null)
		{
			throw new IllegalArgumentException("Submit buttons must be in a submit tag");
		}
		
		parent.addSubmitButton(button);
		
		reset();
	}
	
	public void reset()
	{
            _id = null;
            _label = null;
            _url = null;
            _onClick = null;
            _primary = null;
            _helpKey = null;
            _instruction = null;
	}

        public void setId(String id)
        {
            _id = id; 
        }

	public void setLabel(String label)
	{
		_label = label;
	}

	public void setUrl(String url)
	{
		_url = url;
	}
	
	public void setOnClick(String onClick)
	{
		_onClick = onClick;
	}

	public void setPrimary(String primary)
	{
		_primary = primary;
	}

	public void setHelpKey(String helpKey)
	{
		_helpKey = helpKey;
	}
	
        public void setInstruction(String instruction)
	{
            _instruction = instruction;
	}
}
