/*
 * Renders the editable header of a rubric grid column from courseRubricColumnEdit.vm, with a
 * context menu whose entries call page JavaScript to edit the column labels or to remove the
 * column and refresh totals. For columns that are not template columns, render first registers an
 * on-load script that creates the column label editor. It then builds the two menu items and
 * renders the menu into a string. Last, it hands that string, the localized labels and the column
 * data to the template.
 */
package blackboard.servlet.renderer.ngui.grid;

import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererFactory;
import blackboard.servlet.tags.grid.impl.ElementAttribute;
import blackboard.servlet.tags.grid.impl.SelectElement;
import blackboard.servlet.util.TagUtil;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * renderer for rubric column
 */
public class RubricColumnEditRenderer extends BaseRenderer {
    private  List<SelectElement> _selectElementList;
    private final String _elementId;
    private final String _header;
    private final String _identifier;
    private final List<ElementAttribute> _hiddenAttributeList;
    private final boolean _isTemplateColumn;

    /**
     * The {0} placeholder receives the column's element id when the snippet is registered.
     */
    private static final String COURSE_RUBRIC_COL_BUILDER_INIT_JS_TEMPLATE = "ColBuilder = new CourseRubricLabelEditor('{0}')";

    public RubricColumnEditRenderer(List<SelectElement> selectElementList, String elementId, String header, String identifier, List<ElementAttribute> hiddenAttributeList, boolean isTemplateColumn) {
        _selectElementList = selectElementList;
        _elementId = elementId;
        _header = header;
        _identifier = identifier;
        _hiddenAttributeList = hiddenAttributeList;
        _isTemplateColumn = isTemplateColumn;
    }

    public void render(Writer w) {
        RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/grid/courseRubricColumnEdit.vm");

        // Template columns skip the on-load editor set-up, so only real columns get a ColBuilder
        // when the page loads.
        if(!_isTemplateColumn) {
            JspResourceIncludeUtil.getThreadInstance().addOnLoadJsSnippet(COURSE_RUBRIC_COL_BUILDER_INIT_JS_TEMPLATE, _elementId);
        }

        // A null select list is replaced by an empty one and stored in the field. From here on the
        // template gets a list, and later renders reuse the same one.
        if (_selectElementList == null) {
            _selectElementList = new ArrayList<SelectElement>();
        }

        String _actionModify = LocalizationUtil.getBundleString("common", "action.modify");
        String _removeColumn = LocalizationUtil.getBundleString("grid", "remove.column");
        String _actionRemove = LocalizationUtil.getBundleString("common", "action.remove");
        String _align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);

        //create the context menu for edit course column

        List<ContextMenuItem> menuItems = new ArrayList<ContextMenuItem>();
        // Modify item: with element id c2, a click calls editLabels('c2') and the item id is
        // editc2.
        menuItems.add(buildContextMenuItem(_actionModify, "javascript:editLabels('"
                                                          + _elementId + "')", "edit" + _elementId));
        // Remove item: with identifier r1 and element id c2, a click runs
        // removeGridColumn('r1','c2','c2');updateTotal('r1');updateTotalWeight('r1'); and the item
        // id is deletec2. The totals and weights are recomputed right after the column is removed.
        menuItems.add(buildContextMenuItem(_removeColumn, "javascript:removeGridColumn('"
                                                           + _identifier + "','" + _elementId + "','" + _elementId
                                                           + "');updateTotal('" + _identifier
                                                           + "');updateTotalWeight('" + _identifier + "');", "delete"
                                                           + _elementId));

        ContextMenuRenderer renderer = ContextMenuRendererFactory.getContextMenuRenderer(
                ContextMenuRendererFactory.Type.DEFAULT_CONTEXT_MENU, menuItems, "", null, false);

        // The menu is rendered into a buffer first because the template takes it as a ready string
        // parameter.
        StringWriter sw = new StringWriter();
        renderer.render(sw);

        template.setParameter("contextMenu", sw.toString());

        template.setParameter("seList", _selectElementList);
        template.setParameter("elementId", _elementId);
        template.setParameter("header", _header);
        template.setParameter("identifier", _identifier);
        template.setParameter("actionModify", _actionModify);
        template.setParameter("removeColumn", _removeColumn);
        template.setParameter("actionRemove", _actionRemove);
        template.setParameter("hiddenAttributeList", _hiddenAttributeList);
        template.setParameter("align", _align);
        template.evaluate(w);

    }

    /**
     * Builds one menu entry whose URL is the no-op javascript:void(0), so the click behaviour
     * comes only from onClick.
     */
    private ContextMenuItem buildContextMenuItem(String title, String onClick, String id) {
        ContextMenuItem menuItem = new ContextMenuItem();
        menuItem.setTitle(title);
        menuItem.setOnClick(onClick);
        menuItem.setUrl("javascript:void(0);");
        menuItem.setId(id);
        return menuItem;
    }
}
