package blackboard.servlet.form.element;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.form.IViewableElement;
import blackboard.servlet.form.NguiTagsHolder;
import blackboard.servlet.tags.ListElementTag;
import blackboard.servlet.tags.ListTag;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.jsp.PageContext;

/**
 * <P> <I>StringEnumElement</I> is a FormElement representing a StringEnum.
 *
 */
public class StringEnumElement extends FormElement implements IViewableElement
{
  ///////////////////////////////////////////////////////////////////////////
  // Class Fields
  ///////////////////////////////////////////////////////////////////////////
  private String     _header;
  private String     _width;
  private Collection<String>  _col     = new ArrayList<String>();

  /**
   * Returns the strings of the collection, each followed by a comma.
   *
   */
  
  public String getDisplayValue()
  {
    // Every item is followed by a comma, so "a","b" gives "a,b," and an empty collection gives "".
    StringBuilder strBuff = new StringBuilder();
    for (String item : _col)
    {
      strBuff.append(item);
      strBuff.append(",");
    }
    return strBuff.toString();
  }
  
  /**
   * <P> This method is used to add an element to the StringEnum collection. 
   *
   * @param item
   *          String
   */
  public void addItem(String item)
  {
    _col.add(item);
  }
  
  /**
   * <P> This method is used to replace the elements of the StringEnum collection. 
   *
   * @param items
   *          Collection<String> of strings to be set
   */
  public void setItems(Collection<String> items)
  {
    // Clears before adding; a null argument throws after the old items are already gone.
    _col.clear();
    _col.addAll(items);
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
   * <P> Renders the inline NGUI markup tags for creating a title for the control</P> 
   *
   * @param pageContext The PageContext
   * @exception Exception   of type <code>Exception</code>
   */
  protected void renderHeader(PageContext pageContext) throws Exception
  {
    _dataTag = new DataElementTag();
    // The parent is the step registered by StepElement on this thread, or null when no step is
    // current.
    _dataTag.setParent(NguiTagsHolder.getThreadInstance().getCurrentStepTag());
    _dataTag.setPageContext(pageContext);
    _dataTag.setLabel(getLabel());
    // Matches the id of the text field written by renderInputElement.
    _dataTag.setLabelFor(_name + "_input");
    _dataTag.setIsRequired(getIsRequired());
    _dataTag.setId(getSelectionIdentifier());
    
    NguiTagsHolder.getThreadInstance().setCurrentDataElementTag(_dataTag);
    _dataTag.doStartTag();
    setBodyContent(_dataTag, pageContext);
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
   * <P> Sets the name </P>
   *
   * @param name
   */
  public void setName(String name)
  {
    _name = name;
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
   * Writes the text field and the link that adds its value to the listing.
   * 
   * @param pageContext
   * @throws Exception
   */
  private void renderInputElement(PageContext pageContext) throws Exception
  {
      StringBuilder sb = new StringBuilder();
      sb.append("<input id='" + _name + "_input' type='text' ");
      sb.append(" name='" + _name + "_input' ");
      sb.append(" size='40' ");
      sb.append("/>&nbsp;");
      
      BundleManager bundleMgr = BundleManagerFactory.getInstance();
      BbResourceBundle bundle = bundleMgr.getBundle("field");
      
      // The add link passes the listing name and the input id so the script can copy the typed
      // text into a new row.
      sb.append("<a href='javascript:addStringTableRow(\"");
      sb.append(_name + "\",");
      sb.append("\"" + _name + "_input\");' class='inlineAction'>");
      sb.append(bundle.getString("add.string"));
      sb.append("</a>");
      sb.append("<br/>");
      
      if(StringUtil.notEmpty(_helpText)){
      sb.append("<span class=\"helpText\">");
      sb.append(getHelpText());
      sb.append("</span>");
      sb.append("<br/>");
      }
      
      pageContext.getOut().println(sb.toString());
  }
  
  /**
   * <P> Creates the HTML tags for the collection list</P> 
   *
   * @param pageContext  The PageContext
   * @exception Exception of type <code>Exception</code>
   *
   */ 
   
  private void renderStringListing(PageContext pageContext) throws Exception
  {
      
    BundleManager bundleMgr = BundleManagerFactory.getInstance();
    
    BbResourceBundle bundle = bundleMgr.getBundle("common");
    String removeText = bundle.getString("action.remove");
    ListTag lTag = new ListTag();
    lTag.setHidePaging(true);
    lTag.setWidth("75%");
    ListElementTag leNameTag     = new ListElementTag();
    ListElementTag leRemoveButtonTag = new ListElementTag();

    lTag.setPageContext(pageContext);
    leNameTag.setPageContext(pageContext);
    leNameTag.setParent(lTag);
    leRemoveButtonTag.setPageContext(pageContext);
    leRemoveButtonTag.setParent(lTag);
    
    boolean isEmpty = false;
    Collection<String> col = _col;
    
    // An empty listing still needs one row for ListTag to lay out columns, so a hidden placeholder
    // is added to a local list; _col stays empty for later adds and renders.
    if ((_col == null) || (_col.isEmpty()))
    {
      col = new ArrayList<String>();
      col.add("xxxx");
      
      lTag.setHideData(true);
      isEmpty = true;
    }
    lTag.setCollection(col);
    lTag.setObjectId("xxxx");
    lTag.setClassName(String.class.getName());
    lTag.setResultsPerPage(-1);
    lTag.setElementId(_name);
    lTag.setInline(true);
    lTag.doStartTag();
    
    // Body content is pushed after doStartTag and popped before doEndTag, so rows are written into
    // the list body.
    setBodyContent(lTag, pageContext);
    
    lTag.doAfterBody();

    for (String item : col)
    {
      StringBuilder sb = new StringBuilder();
      sb.append("<input type='checkbox' name='remove.");
      sb.append(_name);
      sb.append(".ckbox' value='");
      // Values go inside single-quoted attributes, so the apostrophe must be escaped.
      sb.append(escapeHtml(item));
      sb.append("' />");
      //preserve the checked boxes on a refresh
      sb.append("<input type='hidden' name='hidden.");
      sb.append(_name);
      sb.append(".pre-ckbox' value='");
      sb.append(escapeHtml(item));
      sb.append("' />");
      leRemoveButtonTag.setAlign("center");
      
      leRemoveButtonTag.setContentOverride(sb.toString());
      leRemoveButtonTag.setValign("middle");
      leRemoveButtonTag.setWidth(_width);
      leRemoveButtonTag.setLabel(removeText);
      
      leRemoveButtonTag.doStartTag();
      leRemoveButtonTag.doEndTag();
      
      //Name part
     
      StringBuilder nameHtml = new StringBuilder();
      
      nameHtml.append(escapeHtml(item));

      
      leNameTag.setValign("middle");
      leNameTag.setLabel(_header);
      leNameTag.setContentOverride(nameHtml.toString());
      
      leNameTag.doStartTag();
      leNameTag.doEndTag();
      
      lTag.doAfterBody();

    }
    popBodyContent(pageContext);
    lTag.doEndTag();
    String strBackgroundClass =  "bWhite";
    // An odd count of real rows makes the next added row "bLight"; the placeholder alone stays
    // "bWhite".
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
    
    pageContext.getOut().write(sb.toString());
    
    StringBuilder rowHtml = new StringBuilder();
    
    rowHtml.append("<input type='hidden' name='");
    rowHtml.append(_name);
    // Row counter starts at 0 for rows added on the page by script.
    rowHtml.append(".row' value='0' />");
    
    pageContext.getOut().write(rowHtml.toString());
  }
  
  /**
   * <P> Creates the HTML tags for the input field and the collection list</P> 
   *
   * @param pageContext  The PageContext
   * @exception Exception of type <code>Exception</code>
   *
   */ 
  public void renderEdit(PageContext pageContext) throws Exception
  {
    renderInputElement(pageContext);
    renderStringListing(pageContext);
    
  }
  
  /**
   * <P> Creates the HTML tags for the read-only collection list</P> 
   *
   * @param pageContext  The PageContext
   * @exception Exception of type <code>Exception</code>
   *
   */ 
  public void renderView(PageContext pageContext) throws Exception
  {
    ListTag lTag = new ListTag();
    lTag.setHidePaging(true);
    lTag.setWidth("75%");
    ListElementTag leNameTag = new ListElementTag();
    ListElementTag leTypeTag = new ListElementTag();
    
    lTag.setPageContext(pageContext);
    leNameTag.setPageContext(pageContext);
    leNameTag.setParent(lTag);
    leTypeTag.setPageContext(pageContext);
    leTypeTag.setParent(lTag);
    
    // No placeholder is added here, so an empty collection is passed to ListTag as is.
    lTag.setCollection(_col);
    lTag.setObjectId("xxxx");
    lTag.setClassName(String.class.getName());
    lTag.setResultsPerPage(-1);
    lTag.setElementId(_name);
    lTag.doStartTag();

    setBodyContent(lTag, pageContext);
    
    lTag.doAfterBody();

    for (String item : _col)
    {
      
      StringBuilder sb = new StringBuilder();
      sb.append(escapeHtml(item));
      leNameTag.setValign("middle");
      leNameTag.setLabel(_header);
      leNameTag.setContentOverride(sb.toString());
      
      leNameTag.doStartTag();
      leNameTag.doEndTag();
      
      lTag.doAfterBody();

    }
    popBodyContent(pageContext);
    lTag.doEndTag();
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
  

}
