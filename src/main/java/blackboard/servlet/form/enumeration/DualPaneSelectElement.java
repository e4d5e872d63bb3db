/*
 * Builds a two-list selector. Callers fill a left and a right collection of MultiSelectBean items
 * and set titles and column names. render passes all of this to MultiSelectRenderer together with
 * a single localized invert-selection action, and shows the element read-only whenever it is not
 * writable. The collections are created once and the getters return them live, so items added
 * through a getter also render.
 */
package blackboard.servlet.form.enumeration;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.data.MultiSelectActionBean;
import blackboard.servlet.data.MultiSelectBean;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.renderer.ngui.datacollection.fields.MultiSelectRenderer;
import blackboard.util.TextFormat;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.jsp.PageContext;

public class DualPaneSelectElement extends FormElement
{

    /**
     * Titles start empty, while the column names stay null until set.
     */
    private String _leftTitle = "";
    private String _rightTitle = "";

    private String _leftSelectName;
    private String _rightSelectName;

    private final Collection<MultiSelectBean> _leftCollection = new ArrayList<MultiSelectBean>();

    private final Collection<MultiSelectBean> _rightCollection = new ArrayList<MultiSelectBean>();

    /**
     * _size defaults to 8 and reaches the renderer as its size argument; _width defaults to 310.
     */
    private int _size = 8;
    private int _width = 310;
    private final String _widgetName = "multiselect";
    private final String _type = "left-right.select";


    public String getLeftTitle()
    {

        return _leftTitle;

    }

    public String getRightTitle()
    {

        return _rightTitle;

    }

    public String getLeftColumnName()
    {

        return _leftSelectName;

    }

    public String getRightColumnName()
    {

        return _rightSelectName;

    }

    public Collection<MultiSelectBean> getRightCollection()
    {

        return _rightCollection;

    }

    public Collection<MultiSelectBean> getLeftCollection()
    {

        return _leftCollection;

    }

    public int getWidth()
    {

        return _width;

    }

    public int getSize()
    {

        return _size;

    }

    public String getType()
    {

        return _type;

    }


    public void setLeftTitle( final String title )
    {

        _leftTitle = title;

    }

    public void setRightTitle( final String title )
    {

        _rightTitle = title;

    }

    public void setLeftColumnName( final String name )
    {

        _leftSelectName = name;

    }

    public void setRightColumnName( final String name )
    {

        _rightSelectName = name;

    }

    /**
     * No duplicate check is made, so adding the same label and value twice shows two items; items
     * keep insertion order because the collection is an ArrayList.
     */
    public void addRightItem( final String label, final String value, boolean bIsSelected )
        {

        MultiSelectBean bean = new MultiSelectBean();

        bean.setLabel(label);
        bean.setValue(value);
        bean.setSelected(bIsSelected);
        _rightCollection.add(bean);

    }

    /**
     * The two-argument overload adds the item unselected.
     */
    public void addRightItem( final String label, final String value )
    {

        addRightItem(label, value, false);

    }

    public void addLeftItem( String label, String value, boolean bIsSelected )
    {

        MultiSelectBean bean = new MultiSelectBean();

        bean.setLabel(label);
        bean.setValue(value);
        bean.setSelected(bIsSelected);
        _leftCollection.add(bean);

    }

    public void addLeftItem( String label, String value )
    {

        addLeftItem(label, value, false);

    }

    public void setWidth( int count )
    {

        _width = count;

    }

    // sets the size, despite the getter-style name
    public void getSize( int count )
    {

        _size = count;

    }


    public String getWidgetName()
    {

        return _widgetName;

    }

    // -------------------------------------------------
    // Render method
    // -------------------------------------------------

    @Override
    public void render(PageContext pageContext) throws Exception
    {

        // Read-only is the inverse of getIsWritable; the two zeros and the null and false
        // arguments are fixed values. _theForm must be set before render, or the getName call
        // throws NullPointerException.
        MultiSelectRenderer renderer = new MultiSelectRenderer(!getIsWritable(), this.getLeftTitle(),
            this.getRightTitle(), this.getLeftColumnName(), this.getRightColumnName(), _size, 0, 0,
            _theForm.getName(), _widgetName, null, this.getLeftCollection(), this.getRightCollection(), false,
            _helpText, false);

        ArrayList<MultiSelectActionBean> actionBeanCollection = new ArrayList<MultiSelectActionBean>();

        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle(
                    "tags");
        // The label text comes from the tags bundle key roleselect.invert.label, formatted with 0
        // as its single argument.
        String formattedLabel = TextFormat.format(bundle
            .getString("roleselect.invert.label"), 0);
        // invertSelection is the only action offered, and its third argument is null.
        actionBeanCollection.add(new MultiSelectActionBean(formattedLabel, "invertSelection", null));

        renderer.setActionBeanCollection(actionBeanCollection);

        renderer.render(pageContext.getOut());


    }

}
