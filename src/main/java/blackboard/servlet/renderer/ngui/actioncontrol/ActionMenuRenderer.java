package blackboard.servlet.renderer.ngui.actioncontrol;

import blackboard.servlet.data.ngui.ActionMenuItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

/**
 * Renders an action menu from a list of menu items through the actionmenu template.
 */
public class ActionMenuRenderer extends BaseRenderer
{
	private final String _title;
	private final List<ActionMenuItem> _menuItem;
	private final boolean _primary;


    /**
     * Constructor then sets the state
     * @param title the title of the menu
     * @param menuItem List of menuItem for the menu
     * @param primary boolean to describe if the menu is primary or secondary
     */
    public ActionMenuRenderer(String title, List<ActionMenuItem> menuItem, String primary)
    {
        _title = title;
        _menuItem = menuItem;
        // Boolean.parseBoolean is true only for "true" in any case; null or any other value makes
        // the menu secondary.
        _primary = Boolean.parseBoolean(primary);
    }


    @Override
    public void render(Writer w)
    {
        RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/actionmenu/actionmenu.vm");
        
        template.setParameter("title", _title);

        // The check runs at render time, not in the constructor, so an empty or null item list
        // fails only when the menu is drawn.
        if( null == _menuItem || _menuItem.size() < 1){
            throw new IllegalArgumentException("Action menu should have at least one action menu item");
        }
        template.setParameter("itemLists", _menuItem);
        template.setParameter("primary", _primary);
        template.evaluate(w);
    }

    public boolean getPrimary()
    {
        return _primary;
    }
}
