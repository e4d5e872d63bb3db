package blackboard.servlet.form.element;

import blackboard.base.GenericFieldComparator;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.form.IViewableElement;
import blackboard.servlet.tags.ListElementTag;
import blackboard.servlet.tags.ListTag;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;
import blackboard.util.UrlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.servlet.jsp.PageContext;

/**
 * <P> <I>Picker</I> is a FormElement representing a collection of objects picked using a single button. Picker
 * contains a browse button, and a list view of the picked items (name and id pairs). The items get added to the
 * PickerElement.
 *
 */
public class PickerElement extends FormElement implements IViewableElement
{
  ///////////////////////////////////////////////////////////////////////////
  // Class Fields
  ///////////////////////////////////////////////////////////////////////////
  private Collection<PickerItem>  _col     = new ArrayList<PickerItem>();
  private String _width;
  private String _header;
  private String _popUrl;
  private String _viewUrl;

  /**
   * Not implemented
   *
   */
  
  public String getDisplayValue()
  {
    return "na";
  }
  
  /**
   * <P> This method is used to add the element in pair for the collection. 1st is the Display name (Label). 2nd is
   * the ID used for removal.</P>
   *
   * @param name
   *          Display name of object
   * @param idValue
   *          ID of the object requested to be removed
   */
  public void addItem(String name, String idValue)
  {
    _col.add(new PickerItem(name, idValue));
  }
  
  public void render(PageContext pageContext) throws Exception
  {
    renderHeader(pageContext);    
    if(getIsWritable())
        renderEdit(pageContext);
    else
        renderView(pageContext);

    renderFooter(pageContext);
  }
  
  /**
   * <P> Sets width of remove button</P>
   *
   * @param width
   */
  public void setWidth(String width)
  {
    _width = width;
  }

  /**
   * <P> Sets header of the first column of the collection listing</P>
   *
   * @param label
   */
  public void setAttributeLabel(String label)
  {
    _header = label;
  }

  /**
   * <P> Sets the name for the browse through PickerElement</P>
   *
   * @param name
   */
  public void setName(String name)
  {
    _name = name;
  }
  
  /**
   * <P> Sets the URL of browse popup window</P>
   *
   * @param url
   */
  public void setListUrl(String url)
  {
    _popUrl = url;
  }

  /**
   * <P> Sets the URL for viewing the associated object when the name of the object is clicked</P>
   *
   * @param url
   */
  public void setViewUrl(String url)
  {
    _viewUrl = url;
  }
  
  /**
   * <P> Creates a <input> tag which launches the browse
   * action using javascript</P>
   *
   * @return  HTML representing the browse html button
   */ 
   
  private String getBrowseHtml() throws Exception
  {
    StringBuilder html = new StringBuilder();
  
    BundleManager bundleMgr = BundleManagerFactory.getInstance();
    BbResourceBundle bundle = bundleMgr.getBundle("tags");
    
    // elementId tells the popup which picker to fill; the view URL is added as an extra parameter
    // only when set.
    String browseUrl = UrlUtil.addParameterToUrl(_popUrl, "elementId", _name, false);
    
    //Allow a view URL aka navigation also
    if(StringUtil.notEmpty(_viewUrl))
        browseUrl = UrlUtil.addParameterToUrl(browseUrl, "view", _viewUrl, true);
        
    String browseAlt = bundle.getString("button.label.browse");
    
    String browseFormat = "<input type='button' alt='' class='browse' value='%s' name='browse' id='%s_browse_button' " +
                 "onclick='popup.launchPicker(\"%s\", \"%s\")'/>";
    
    // The browse label is formatted with TextFormat before use; _name is inserted unescaped into
    // the id and the script call.
    html.append(String.format(browseFormat, TextFormat.format(browseAlt, 0), 
                              _name, browseUrl, _name));
    
    return html.toString();
  }
  
  
  
  /**
   * <P> Creates the HTML tags for the browse button and the collection list</P> 
   *
   * @param pageContext  The PageContext
   * @exception Exception of type <code>Exception</code>
   *
   */ 
   
  public void renderEdit(PageContext pageContext) throws Exception
  {
    pageContext.getOut().write(getBrowseHtml());
      
    BundleManager bundleMgr = BundleManagerFactory.getInstance();
    
    BbResourceBundle bundle = bundleMgr.getBundle("common");
    String removeText = bundle.getString("action.remove");
    ListTag lTag = new ListTag();
    lTag.setHidePaging(true);
    lTag.setWidth("75%");
    ListElementTag leNameTag     = new ListElementTag();
    ListElementTag leCheckBoxTag = new ListElementTag();

    lTag.setPageContext(pageContext);
    leNameTag.setPageContext(pageContext);
    leNameTag.setParent(lTag);
    leCheckBoxTag.setPageContext(pageContext);
    leCheckBoxTag.setParent(lTag);
    
    boolean isEmpty = false;
    Collection<PickerItem> col = _col;
    
    // An empty list still needs one row for ListTag to lay out its columns, so a single
    // placeholder item is added and its data hidden; isEmpty records that the row is not real.
    if ((_col == null) || (_col.isEmpty()))
    {
      // The placeholder goes into a local list, so _col stays empty for later adds and renders.
      col = new ArrayList<PickerItem>();
      col.add(new PickerItem("xxxx", ""));

      lTag.setHideData(true);
      isEmpty = true;
    }
    lTag.setCollection(col);
    lTag.setObjectId("xxxx");
    lTag.setClassName(PickerItem.class.getName());
    lTag.setResultsPerPage(-1);
    lTag.setElementId(_name);
    lTag.setInline(true);
    lTag.doStartTag();
    
    // First doAfterBody call happens before any row is written; each row below is followed by
    // another call, so the tag sees one call per row plus this one.
    lTag.doAfterBody();

    GenericFieldComparator<PickerItem> comparator = new GenericFieldComparator<PickerItem>(true, "getName", PickerItem.class);
    
    // Rows are sorted by name on a copy so _col keeps insertion order; renderView still lists
    // items unsorted.
    List<PickerItem> pickerItemList = new ArrayList<PickerItem>(col);
    Collections.sort(pickerItemList, comparator);
    
    for (PickerItem item : pickerItemList)
    {
      StringBuilder sb = new StringBuilder();
      sb.append("<input type='checkbox' name='remove.");
      sb.append(_name);
      sb.append(".ckbox' value='");
      // Values go inside single-quoted attributes, so escapeHtml must encode the apostrophe as
      // well as the double quote.
      sb.append(escapeHtml(item.idValue));
      sb.append("' />");
      //preserve the checked boxes on a refresh
      sb.append("<input type='hidden' name='hidden.");
      sb.append(_name);
      sb.append(".pre-ckbox' value='");
      sb.append(escapeHtml(item.idValue));
      sb.append("' />");
      leCheckBoxTag.setAlign("center");
      leCheckBoxTag.setLabel(removeText);
      leCheckBoxTag.setContentOverride(sb.toString());
      leCheckBoxTag.setValign("middle");
      leCheckBoxTag.setWidth(_width);
      
      leCheckBoxTag.doStartTag();
      leCheckBoxTag.doEndTag();
      
      //Name part
      leNameTag.setValign("middle");
      leNameTag.setLabel(_header);
      
      StringBuilder nameHtml = new StringBuilder();
      
      if(StringUtil.notEmpty(_viewUrl))
      {
          nameHtml.append("<a target='_blank' href='");
          // The view URL is written unescaped and the escaped id is appended directly, so the URL
          // must end ready to take the id, for example "...?id=" followed by "42".
          nameHtml.append(_viewUrl);
          nameHtml.append(escapeHtml(item.idValue));
          nameHtml.append("'>");
          nameHtml.append(escapeHtml(item.name));
          nameHtml.append("</a>");
      }
      else
          nameHtml.append(escapeHtml(item.name));
          
      leNameTag.setContentOverride(nameHtml.toString());
      
      leNameTag.doStartTag();
      leNameTag.doEndTag();
      
      lTag.doAfterBody();

    }
    lTag.doEndTag();
    String strBackgroundClass =  "bWhite";
    // An odd count of real rows makes the next added row use "bLight"; with the placeholder the
    // count is 1 but stays "bWhite" because isEmpty is set.
    if (col.size() % 2 != 0)
    {
      if (!isEmpty)
      {
        strBackgroundClass =  "bLight";
      }
    }
    
    StringBuilder sb = new StringBuilder();
    sb.append("<input type='hidden' name='bckground.");
    sb.append(_name);
    sb.append(".color' value='");
    sb.append(strBackgroundClass);
    sb.append("' />");
    
    // Validation script is written after the list so the checkboxes it selects by name already
    // exist.
    sb.append(getValidationJavascript());
    
    pageContext.getOut().write(sb.toString());
  }
  
  /**
   * <P> Writes the names of the picked items, linked to the view URL if one is set</P> 
   *
   * @param pageContext  The PageContext
   * @exception Exception of type <code>Exception</code>
   *
   */ 
   
  public void renderView(PageContext pageContext) throws Exception
  {
    for (PickerItem item : _col)
    {
      
      StringBuilder sb = new StringBuilder();
      
      if(StringUtil.notEmpty(_viewUrl))
      {
          sb.append("<a target='_blank' href='");
          sb.append(_viewUrl);
          sb.append(escapeHtml(item.idValue));
          sb.append("'>");
          sb.append(escapeHtml(item.name));
          sb.append("</a>");
      }
      else
          sb.append(escapeHtml(item.name));
          
      pageContext.getOut().write(sb.toString());
      pageContext.getOut().write("<BR>");
    }
  }

  /**
   * <p>Java script to prevent user from submitting the enclosing form
   * unless at least one object is in the collection.</p>
   *
   * <p>Using the class selector to check if the collectionList widget
   * contains at least one element. The widget consists of a set of
   * html checkboxes and they all share the name: remove.widget_name.ckbox.
   * This will select them all and check to make sure one is checked.</p>
   *
   *
   * @return javascript code that implements the validation code
   */

  protected String getValidationJavascript()
  {
    if (getIsRequired())
    {
      StringBuilder sb = new StringBuilder();
      sb.append(" <script type='text/javascript'> ");
      sb.append(" formCheckList.addElement(new selector({ref_label:'");
      sb.append(JsResource.encode(getLabelForErrors()));
      sb.append("',name:'");
      // Must match the checkbox name built in renderEdit, "remove.<name>.ckbox", or the required
      // check finds no rows.
      sb.append("remove." + _name + ".ckbox");
      sb.append("',required:true");
      sb.append("}));");
      sb.append(" </script> ");

      return sb.toString();
    }
    else
      return "";
  }

  /**
   * Returns null for null input, which StringBuilder.append writes as the text "null".
   */
  private static String escapeHtml(String s)
  {
    if (s == null)
    {
      return null;
    }
    StringBuilder out = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }
  
  
  /**
   * <P> Inner class used to represent the element (name, idValue) pairs
   *
   */  
  public class PickerItem
  {
    protected String name;
    protected String idValue;
    
    public PickerItem(String nameParam, String idValueParam)
    {
      name = nameParam;
      idValue = idValueParam;
    }
    
    public String getName()
    {
      return name;
    }
    public String getValue()
    {
      return idValue;
    }
  }
}
