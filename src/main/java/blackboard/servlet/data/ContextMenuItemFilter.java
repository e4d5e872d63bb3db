package blackboard.servlet.data;

import blackboard.platform.extension.service.ExtensionRegistryFactory;
import blackboard.servlet.data.ngui.ContextMenuItem;

import java.util.Collection;
import java.util.Iterator;

/**
 * Extensions of this point allow custom creation and controlling of
 * context menu items.
 *
 */
public interface ContextMenuItemFilter {
    
    /**
     * Blackboard extension point
     */
    static final String EXTENSION_POINT = "blackboard.platform.contextMenuItemFilter";
    
    /**
     * This method will be called to let the plugin manipulate the final context menu
     * items that will be used to generate the context menu.  The given list is the menu
     * item beans created by the context menu helper.  As long as what is manipulated 
     * does not result in requiring external resources to be called for only those 
     * required resources should be called here.
     * @param items The final list of context menu items
     */
    void filterContextMenuItems(Collection<ContextMenuItem> items);
    
    /**
     * Convenience holder for invoking “contextMenuItemFilter” extensions.
     */
    static class Default {

        /**
         * Convenience method for invoking “contextMenuItemFilter” extensions.
         */
        public static void apply(Collection<ContextMenuItem> menuItems) {
            // Every registered filter runs in turn on the same collection, so each filter sees the
            // changes made by the ones before it.
            Collection<ContextMenuItemFilter> filters = 
                ExtensionRegistryFactory.getInstance().getExtensions(EXTENSION_POINT);
            Iterator<ContextMenuItemFilter> ittr = filters.iterator();
            ContextMenuItemFilter filter;
            while(ittr.hasNext()) {
                filter = ittr.next();
                // Filters change the collection in place; nothing is returned, and a filter that
                // throws stops the ones after it.
                filter.filterContextMenuItems(menuItems);
            }
        }
    }
}
