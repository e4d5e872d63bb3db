package blackboard.servlet.tags.ngui.actioncontrol;

import blackboard.servlet.data.ngui.ActionMenuItem;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Simple tag that implements action menu item bean properties. The properties
 * enclosed in ActionMenuItem will be set on the ActionMenuItem bean specified
 * for the action menu item.
 */
public class ActionMenuItemTag extends SimpleTagSupport {
	private String _title;
	private String _href;
	private String _target;
	
	/**
	 * Set the property for the ActionMenuItem.
	 * 
	 * @return ActionMenuItem 
	 */
	public ActionMenuItem getActionMenuItem(){
		// _target may be null, because it is optional.
		return new ActionMenuItem(_title, _href, _target);
	}
	
	/**
	 * {@inheritDoc}
	 * The doTag is implemented to allow processing and values from the 
	 * simpleTag, before copying into the ActionControlBar.
	 * 
	 * @throws JspException in case the tag processing fails for any reason.
	 */
	 @Override
	public void doTag() throws JspException {
		//Validate the values for the action menu tag.
		if (StringUtil.isEmpty(_title))
            throw new IllegalArgumentException("Action menu item title is required.");	
		
		// Title and href are checked before the parent lookup, so a missing value is reported even
		// when the tag sits outside a menu. These checks throw IllegalArgumentException rather
		// than JspException.
		if (StringUtil.isEmpty(_href))
			throw new IllegalArgumentException("Action menu item url is required.");	
		
		
		//Find the parent action menu to retrieve the options.
		ActionMenuTag parent = (ActionMenuTag) findAncestorWithClass(this, ActionMenuTag.class);
		if ( parent == null){
			throw new JspException("Action menu item must be in a action menu");
		} else {
	
			//only accept the menu item class if its nest in the action menu class
			//add the menu item the action menu class
			parent.addActionMenuItem(getActionMenuItem());
		}
		
		// This is skipped when any check above throws, so stale values stay behind in that case.
		reset();
	}
	 
	 /**
	  * Reset the tag params.
	  */
	 public void reset(){
		 _title = null;
		 _href = null;
		 _target = null;
	 }

	 /**
	  * Sets the title of the menu item this input is required.
	  * 
	  * @param title
	  */
	 public void setTitle(String title) {
		 _title = title;
	 }
	 	
	 /**
	  * Sets the url that the menu item will navigate to. This input required.
	  * 
	  * @param href
	  */
	 public void setHref(String href) {
		 _href = href;
	 }
	 
	 /**
	  *Set the target attribute for the menu URL, optional.
	  *
	  * @param target of the action.
	  */
	 public void setTarget(String target) {
		 _target = target;
	 }
}
