/*
 * Renders a multi-column flyout action menu by filling a template with a list of columns, a button
 * label and a menu id. The constructor only stores these three values, and render reads them back.
 * When the per-thread resource include utility is enabled, the flyout's script file is registered
 * with it. The column count passed to the template comes from getColumnSize. Nothing is written
 * when the column list is null or empty.
 */
package blackboard.servlet.renderer.ngui.actioncontrol;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.ActionMultiColumn;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class ActionMultiColumnFlyoutRenderer extends BaseRenderer
{
	private List<ActionMultiColumn> _columns;
	private String _actionButtonLabel;
	private String _menuId;
	
	public ActionMultiColumnFlyoutRenderer(List<ActionMultiColumn> columns, String actionButtonLabel, String menuId)
	{
		_columns = columns;
		_actionButtonLabel = actionButtonLabel;
		_menuId = menuId;
	}
	
    @Override
    public void render(Writer w) throws IOException
	{
    	JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
		// The script is registered before the emptiness check, so it is added even when no markup
		// is written.
		if (resourceIncludeUtil.isEnabled())
		{
			resourceIncludeUtil.addJsFile("/javascript/ngui/actionMultipleColumnFlyout.js");
		}
		
    	RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/actionmenu/actionMultiColumnFlyout.vm");
		
		// A null or empty list writes nothing at all, and this check also keeps getColumnSize from
		// iterating a null list.
		if(_columns != null && _columns.size() > 0)
		{
			template.setParameter("columns", _columns);
			template.setParameter("numColumns", getColumnSize());
			template.setParameter("actionButtonLabel", _actionButtonLabel);
			template.setParameter("menuId", _menuId);
			
			BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
			template.setParameter("showText", bundle.getString("menus.label.show"));
			template.setParameter("hideText", bundle.getString("menus.label.hide"));
	
			template.evaluate(w);
		}
	}
	
	/**
	 * Counts only the columns that are not sub-columns. For example, three top-level columns plus
	 * two sub-columns give a numColumns of 3. It expects _columns to be non-null.
	 */
	private int getColumnSize()
	{
		int size = 0;
		
		for(ActionMultiColumn column: _columns)
		{
			if(!column.isSubColumn())
			{
				size++;
			}
		}
		
		return size;
	}
}
