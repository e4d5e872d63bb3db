package blackboard.servlet.tags.ngui.actioncontrol;

import blackboard.servlet.data.ngui.ActionMenuItem;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ActionControlBarComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionMenuRenderer;
import blackboard.util.StringUtil;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Simple tag that implements action menu bean properties. The properties
 * enclosed in ActionMenu will be set on the ActionMenu bean specified
 * for the action menu.
 */
public class ActionMenuTag extends SimpleTagSupport {
	
	private String _title;
	private List<ActionMenuItem> _menuItems;
	/**
	 * This is a string flag passed straight to the renderer. It defaults to "true", which places
	 * the menu in the primary column.
	 */
	private String _primary = "true";
	
	/**
	 * {@inheritDoc}
	 * The doTag is implemented to allow processing and values from the 
	 * simpleTag, before copying into the ActionControlBar.
	 * 
	 * @throws JspException in case the tag processing fails for any reason.
	 */
	 @Override
	public void doTag() throws JspException {
		ActionMenuRenderer renderer = null;
		try {
			//Validate the values for the action menu tag.
			if (StringUtil.isEmpty(_title))
	            throw new IllegalArgumentException("Action menu title is required.");	
			
			StringWriter body = new StringWriter();
			JspFragment bodyFragment = getJspBody();
			// invoke the body only if the fragment exists
			if (bodyFragment != null)
			bodyFragment.invoke(body);
			
			// A menu with no items is rejected instead of rendering an empty dropdown.
			if (_menuItems == null || _menuItems.size() < 1){
				throw new IllegalArgumentException("Action menu items doesn't exist");
			}
			
			//Setup the new instance of action menu renderer with required inputs.			
			renderer = new ActionMenuRenderer(_title, _menuItems, _primary);
			
			ActionControlBarComponentRendererDelegate delegate = RendererDelegateHelper
					.findRendererDelegate(this, ActionControlBarComponentRendererDelegate.class, false);
			// The menu must sit inside a component delegate, normally ActionControlBarTag.
			// Otherwise the renderer would have nowhere to go.
			if ( delegate == null){
				throw new IllegalArgumentException("Action menu must be in a Action Control bar page");
			}
			
			//use the renderer deleagte add the action menu renderer
			delegate.addActionMenuRenderer(renderer);
			
			reset();
			
		} catch (Exception e) {
			// Any failure, including the IllegalArgumentExceptions above, is wrapped in a
			// JspException, and reset is skipped on that path.
			throw new JspException(e);
		}			
	}
	 
	 /**
	  * Reset the Action menu params.
	  */
	 private void reset(){
		_title = null;
		_menuItems = null;
		_primary = "true";
	 }

	 /**
	  * Sets the title of the menu this input is required.
	  * 
	  * @param title
	  */
	 public void setTitle(String title) {
		 _title = title;
	 }
	 
	 /**
	  *
	  * Adds a menu item to the action menu which controls the options that are displayed.
	  * @param item to be added
	  */
	 public void addActionMenuItem(ActionMenuItem item) {
		 if ( null == _menuItems)
			 _menuItems = new ArrayList<ActionMenuItem>();
		 
		 // Items keep the order in which they were added, which is the order of the nested tags.
		 _menuItems.add(item);
	 }
	 
	 public void setMenuItems(List<ActionMenuItem> menuItems) {
		// This replaces any items added so far, and nested item tags then append to the new list.
		_menuItems = menuItems;
	}
	 
	 /**
	  * Sets the parameter indicating the location -- Primary or Secondary 
	  * 
	  * @param primary - location
	  */
	 public void setPrimary(String primary) {
		 _primary = primary;
	 }
}
