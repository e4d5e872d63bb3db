package blackboard.servlet.tags.ngui.picker;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceHelper;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.picker.PickerListRenderer;
import blackboard.servlet.tags.ngui.list.InventoryListTag;
import blackboard.util.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * BaseListBasedPickerTag helps generate the JavaScript structure to be consumed by List.js to 
 * create a picker list. It provides a body tag which generates an array of arrays, and calls 
 * out to the appropriate <code>end</code> method. That method provides a string which allows 
 * List.js to write the correct instantiation snippet, while keeping this class technology 
 * agnostic.
 *
 */
public abstract class BaseListBasedPickerTag
  extends BodyTagSupport
{
  /**
   * default class name for the var
   */
  public static final String DEFAULT_CLASS_NAME = "java.lang.Object";

  private static final long serialVersionUID = 2529325227740815720L;
  
  /**
   * string to hold name of var of iterated item
   */
  protected String _var;

  /**
   * string to hold name of class of bean being iterated over
   */
  protected String _className = DEFAULT_CLASS_NAME;
  
  /**
   * object to iterate over
   */
  protected List<? extends Object> _items;
  
  /**
   * the id to set on the element in the first table column
   */
  protected String _rowHeaderId;
  
  /**
   * map of the metadata for columns. use a linked map to guarantee iteration in the same order
   * that addColumnMetadata is called.
   */
  protected Map<String, PickerListElementTag.Metadata> _columnMetadata;

  /**
   * string holding the id of the rendered picker, unique on the page
   */
  private String _id;
  
  /**
   * string holding the table description
   */
  private String _description = InventoryListTag.getDefaultTableSummary();
  
  /**
   * a list of lists, used by the renderer class to extract data per cell.
   */
  private List<List<String>> _listData;

  /**
   * list of unique ids for all items being iterated over
   */
  private List<String> _itemIds;
  
  /**
   * list of entity names to be used for reordering confirmation dialog
   */
  private List<String> _itemNames;
  
  /**
   * temp variable to hold cell data for current row
   */
  private List<String> _currentTableRow;
  
  /**
   * iterated item's index in _items list
   */
  private int _index;

  /**
   * true if the list being iterated over is reorderable, false if not
   */
  private boolean _reorderable = false;

  /**
   * the line entity to label icon
   */
  private String _reorderType;

  /**
   * the url to which items being reordered are posted
   */
  private String _reorderingUrl;
  
  /**
   * the accessor for the item's id.
   */
  private String _itemIdAccessor;

  /**
   * the accessor for the item's name
   */
  private String _itemNameAccessor;
  
  /**
   * a comma separated list of the specific request params needed for this instance of Picker list
   * to function as expected. Should NOT contain csrf token, as that should be read by the
   * control from the request itself.
   */
  private String _contextParameters;

  /**
   * empty message to display when a list has no elements
   */
  private String _emptyMsg;

  /**
   * list of methods to get to be called to get the id of the item being iterated over
   */
  private List<Method> _idAccessorMethods;

  /**
   * list of methods to get to be called to get the name of the item being iterated over
   */
  private List<Method> _nameAccessorMethods;

  /**
   * hide the table structure. default is false
   */
  private boolean _hideTableStructure = false;
  
  /**
   * Adds column metadata for the table body cells
   * @param metadata Metadata on the column
   */
  public void addColumnMetadata(PickerListElementTag.Metadata metadata)
  {
    // Callers may add metadata before doStartTag runs, so the map is created lazily here;
    // doStartTag replaces it with a fresh map anyway.
    if(_columnMetadata == null)
    {
      _columnMetadata = new LinkedHashMap<String, PickerListElementTag.Metadata>();
    }
    // Keyed by column id, so a second column with the same id replaces the earlier entry but keeps
    // its first insertion position.
    _columnMetadata.put(metadata.getId(), metadata);
  }
  
  /**
   * adds a cell of data to the current row. this method is generally called by a sub-tag. data is
   * maintained as strings so that it can be easily consumed by List.js
   * @param data (String) the data
   */
  public void addDataToCurrentRow(String data)
  {
    // Only valid between doStartTag and the end of the body; outside that window, or when there
    // are no items, _currentTableRow is null and this throws.
    _currentTableRow.add(data);
  }

  /**
   * the content to be inserted at the beginning of the picker list
   * @return (string) the page-unique id of the picker
   * @throws JspException
   */
  public abstract String start() throws JspException;

  /**
   * the content to be inserted at the end of the picker list
   * @param renderer the renderer being used to write the html
   * @param widgetInstantiationCode code required to instantiate the widget
   * @throws JspException on error
   */
  public abstract void end(PickerListRenderer renderer, String widgetInstantiationCode)
  throws JspException;

  /**
   * Beginning of the tag. Computes the list of items to iterate over, and calls out to the
   * subclass' implementation of <code>start</code> to setup anything needed before writing body
   * script
   */
  @Override
  public int doStartTag()
  throws JspException
  {
    // Without a var name the body has no page attribute to read the current item from.
    if(StringUtil.isEmpty(_var))
    {
      throw new IllegalArgumentException("var must be specified");
    }
    // Replaces any metadata added before the tag started, so only columns registered by child tags
    // during this tag's body are rendered.
    _columnMetadata = new LinkedHashMap<String, PickerListElementTag.Metadata>();

    // The subclass supplies the page-unique id; it must be non-empty because it names the widget
    // in the generated script.
    _id = start();

    if(StringUtil.isEmpty(_id))
    {
      throw new IllegalArgumentException("A page-unique id must be specified by the sub-class");
    }

    // The reorder label is needed to label the drag and drop icon for a11y.
    if(_reorderable && StringUtil.isEmpty(_reorderType))
    {
      throw new IllegalArgumentException("Must specify a label for the type of item being reordered " +
      		"(reorderType).");
    }

    // Reordering posts item ids and shows item names, so both accessor chains must be present.
    if (_reorderable && (StringUtil.isEmpty(_itemIdAccessor) || StringUtil.isEmpty(_itemNameAccessor)))
    {
      throw new IllegalArgumentException("Name and id accessors must be provided for a reorderable list");
    }

    // Only the first item is exposed before the body runs; doAfterBody advances to the rest.
    if(getHasItems())
    {
      Object item = _items.get(0);
      _index = 0;
      _listData = new ArrayList<List<String>>();
      
      if (_reorderable)
      {
        _itemIds = new ArrayList<String>();
        _itemNames = new ArrayList<String>();
      
        // Accessor chains are resolved once from the first item's class and reused for every item,
        // so all items must share methods with those signatures.
        Class<?> dataClass = item.getClass();
        _idAccessorMethods = getMethodChain(dataClass, _itemIdAccessor);
        _nameAccessorMethods = getMethodChain(dataClass, _itemNameAccessor);
      }
      
      // get the new table row to store the row's column data
      _currentTableRow = new ArrayList<String>();

      // set the data to the JSP context
      pageContext.setAttribute(getVar(), item);
      // Exposes the zero-based position as "index", matching the Integer variable declared by
      // BaseListBasedPickerTei.
      pageContext.setAttribute("index", _index);

      return EVAL_BODY_BUFFERED;
    }
    else
    {
      _listData = new ArrayList<List<String>>();
    }
    // With no items the body still runs once so child tags can register column metadata; no row is
    // recorded.
    return EVAL_BODY_BUFFERED; // although here there really isn't one...
  }

  @Override
  public int doAfterBody()
  {
    // perform all operations needed on the current loop iteration's item
    if(getHasItems())
    {
      // Reads the item the body just processed, before _index is advanced.
      Object oldItem = _items.get(_index);

      if (_reorderable)
      {
        _itemIds.add(invokeMethodChain(_idAccessorMethods, oldItem));
        _itemNames.add(invokeMethodChain(_nameAccessorMethods, oldItem));
      }
    }

    // increment the loop
    _index++;

    if(getHasItems() && _index < _items.size())
    {
      // grab the next item
      Object item = _items.get(_index);
      // A row is only committed once the next item exists; the final row is added in doEndTag
      // instead. For 3 items, two rows are added here and one in doEndTag.
      _listData.add(_currentTableRow);
      _currentTableRow = new ArrayList<String>();

      // set the item to the PageContext to be rendered by the children
      pageContext.setAttribute(getVar(), item);
      pageContext.setAttribute("index", _index);

      return EVAL_BODY_BUFFERED;
    }
    else
    {
      return SKIP_BODY;
    }
  }

  /**
   * End of the tag. Subclass implementation defines exactly how to instantiate its 
   * implementation of List.js.
   */
  @Override
  public int doEndTag() throws JspException
  {
    // The guard matches doAfterBody, so an empty list yields an empty _listData rather than a
    // single blank row.
    if(getHasItems())
    {
      // Add the last row, which doAfterBody does not add
      _listData.add(_currentTableRow);
    }
    
    /*
     * Include properly scoped resources
     */
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    // When resource inclusion is disabled, the script files are not registered here.
    if(resourceIncludeUtil.isEnabled())
    {
      if (_reorderable)
      {
        resourceIncludeUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
        resourceIncludeUtil.addJsFile("/javascript/ngui/dragdrop.js");
        resourceIncludeUtil.addJsFile("/javascript/cookie.js");
        JspResourceHelper.addDragDropMessages(resourceIncludeUtil, this.getBundle());
      }
      
      resourceIncludeUtil.addJsFile("/javascript/ngui/widget.js");
    }

    // create the renderer
    PickerListRenderer renderer = new PickerListRenderer(_id,
                                                         _listData,
                                                         _hideTableStructure,
                                                         new ArrayList<PickerListElementTag.Metadata>(_columnMetadata.values()),
                                                         _reorderable,
                                                         _reorderType,
                                                         _description,
                                                         _rowHeaderId,
                                                         _itemIds,
                                                         _itemNames,
                                                         getEmptyMsg());

    // These three JS arrays are index-aligned with _columnMetadata's iteration order, e.g. two
    // columns give "[f1,f2]", "['left','right']" and "['s1','s2']".
    StringBuilder generatorString = new StringBuilder("[");
    StringBuilder alignmentString = new StringBuilder("[");
    StringBuilder columnStylesString = new StringBuilder("[");
    int i = 0;
    for(PickerListElementTag.Metadata metadata : _columnMetadata.values())
    {
      if(i > 0)
      {
        generatorString.append(",");
        alignmentString.append(",");
        columnStylesString.append(",");
      }
      generatorString.append(metadata.getCellGeneratorFunction());
      // Alignment and style are wrapped in single quotes without escaping, so values must not
      // contain a quote.
      alignmentString.append("'").append(metadata.getAlign()).append("'");
      columnStylesString.append("'").append(metadata.getCellStyle()).append("'");
      i++;
    }
    generatorString.append("]");
    alignmentString.append("]");
    columnStylesString.append("]");

    // create the List.js widget
    StringBuilder sb = new StringBuilder();
    // Argument order must match the widget.PickerList constructor: id, generators, alignments,
    // styles, reorderable, url, context parameters.
    sb.append("new widget.PickerList('").
       append(_id).append("', ").append(generatorString.toString());
    sb.append(", ").append(alignmentString.toString()).
       append(", ").append(columnStylesString.toString());
    // A Java boolean appends as the bare literal true or false.
    sb.append(", ").append(_reorderable).append(", ");
    if ( StringUtil.notEmpty(_reorderingUrl) ) 
    {
      sb.append("'").append(_reorderingUrl).append("'");
    }
    else 
    {
      // An empty or missing URL becomes JS null instead of an empty string.
      sb.append("null");
      
    }
    sb.append(", ");
    if ( StringUtil.notEmpty(_contextParameters) )
    {
      sb.append("'").append(_contextParameters).append("'");
    }
    else 
    {
      sb.append("null");
    }
    sb.append(")");

    end(renderer, sb.toString());

    // Tag handlers may be pooled and reused, so all state is cleared once output is written.
    reset();

    return EVAL_PAGE;
  }

  /**
   * reset all private and protected members to prepare the object for pooling.
   */
  public void reset()
  {
    // Restores every field to its declared default so a reused instance keeps no attributes from
    // the previous use.
    _className = DEFAULT_CLASS_NAME;
    _columnMetadata = null;
    _currentTableRow = null;
    _index = 0;
    _items = null;
    _listData = null;
    _itemIds = null;
    _itemNames = null;
    _var = null;
    _id = null;
    _description = InventoryListTag.getDefaultTableSummary();
    _rowHeaderId = null;
    _reorderable = false;
    _reorderType = null;
    _reorderingUrl = null;
    _itemIdAccessor = null;
    _itemNameAccessor = null;
    _contextParameters = null;
    _emptyMsg = null;
    _idAccessorMethods = null;
    _nameAccessorMethods = null;
    _hideTableStructure = false;
  }

  /**
   * Given a specific class and a dot-delimited set of method names, return the list of methods to 
   * be invoked to eventually get to the result. Will only work when chaining via getters. The
   * return type of the accessor applied to an object of the passed-in dataClass should be a 
   * reference or 'boxed type'. No method checking is done to ensure we can call these methods or
   * that they have no parameters.
   * @param dataClass the class of the source data object
   * @param methodsToCall dot-delimits methods 
   * @return List<Method> the list of methods to be called to eventually get to the result
   * @throws RuntimeException if the specified method does not exist.
   */
  private List<Method> getMethodChain(Class<?> dataClass, String methodsToCall)
  {
    try
    {
      List<Method> result = new ArrayList<Method>();
      
      // Each segment must be a public no-argument method name; for example "getCourse.getTitle"
      // resolves getCourse on the item class, then getTitle on its return type.
      String[] methodNames = methodsToCall.split("\\.");

      for ( String methodName : methodNames ) 
      {
        Method method = dataClass.getMethod(methodName);
        result.add(method);
        // The next lookup uses the declared return type, not the runtime type, so methods only on
        // a subclass cannot be chained.
        dataClass = method.getReturnType();
      }
      
      return result;
    }
    catch (Exception e) 
    {
      // Both a missing method and a bad chain surface as an unchecked exception during doStartTag.
      throw new RuntimeException("Class or method(s) doesn't exist", e);
    }
  }

  private String invokeMethodChain(List<Method> chain, Object target)
  {
    try
    {
      // Returns "" for a null item, an empty chain, or a final value that is not a String,
      // including null midway through the chain.
      String result = "";
      if ( target != null && chain != null && !chain.isEmpty() )
      {
        Object obj = target;
        for ( Method method : chain )
        {
          // A null intermediate result makes the next invoke throw, which is rethrown as a
          // RuntimeException.
          obj = method.invoke(obj);
        }
        
        if ( obj instanceof String )
        {
          result = (String)obj;
        }
      }
      return result;
    }
    catch(Exception e)
    {
      throw new RuntimeException("Error invoking accessor methods", e);
    }
  }
  
  /**
   * Sets the name of the iterated item
   * @param var The name of the variable to assign the iterated object to in the JSP scope
   */
  public void setVar(String var)
  {
    _var = var;
  }

  /**
   * Getter for var.
   * @return Returns the var.
   */
  public String getVar()
  {
    return _var;
  }

  /**
   * Setter for classname.
   * @param className The className to set.
   */
  public void setClassName(String className)
  {
    _className = className;
  }

  /**
   * Returns the _className, or default if not set
   * @return (String) the class name of the objects being iterated over
   */
  public String getClassName()
  {
    // An empty class name set explicitly still falls back to java.lang.Object.
    if(StringUtil.notEmpty(_className))
    {
      return _className;
    }
    else 
    {
      return DEFAULT_CLASS_NAME;
    }
  }

  /**
   * sets the table summary and caption.
   * @param description the table description to set 
   */
  public void setDescription(String description)
  {
    _description = description;
  }
  
  /**
   * gets the table summary and caption
   * @return (String) the description to use
   */
  public String getDescription()
  {
    return _description;
  }
  
  /**
   * Gets the id to set on the element in the first table column
   * @return The id to set on the element in the first table column
   */
  public String getRowHeaderId()
  {
    return _rowHeaderId;
  }

  /**
   * Sets the id to set on the element in the first table column
   * @param rowHeaderId The id to set on the element in the first table column
   */
  public void setRowHeaderId(String rowHeaderId)
  {
    _rowHeaderId = rowHeaderId;
  }



  /**
   * Sets the upstream items to iterate over
   * @param items The items to iterate over
   */
  public void setItems(List<? extends Object> items)
  {
    _items = items;
  }


  /**
   * Checks to see if the list has items to display
   * @return true if a list has items, false if not.
   */
  public boolean getHasItems()
  {
    // A null list and an empty list are treated alike.
    return _items != null && _items.size() > 0;
  }

  /**
   * sets whether items in this list are reorderable. Defaults to false.
   * @param reorderable result to be set
   */
  public void setReorderable(boolean reorderable)
  {
    _reorderable = reorderable;
  }

  /**
   * sets the entity label that describes what kind of object is being reordered. the label is
   * used to label the drag/drop icon for a11y.
   * @param reorderType result to be set
   */
  public void setReorderType(String reorderType)
  {
    _reorderType = reorderType;
  }

  /**
   * sets the ajax url reordered items will be posted to.
   * @param reorderingUrl result to be set
   */
  public void setReorderingUrl(String reorderingUrl)
  {
    _reorderingUrl = reorderingUrl;
  }

  /**
   * sets the accessor method chain to get the id of the item being iterated over. 
   * @param itemIdAccessor dot-delimited set of methods to call to eventually get the result.
   */
  public void setItemIdAccessor(String itemIdAccessor)
  {
    _itemIdAccessor = itemIdAccessor;
  }


  /**
   * sets the accessor method chain to get the name of the item being iterated over. 
   * @param itemNameAccessor dot-delimited set of methods to call to eventually get the result.
   */
  public void setItemNameAccessor(String itemNameAccessor)
  {
    _itemNameAccessor = itemNameAccessor;
  }

  /**
   * a comma separated list of the specific request params needed for this instance of Picker list
   * to function as expected. Should NOT contain csrf token, as that should be read by the
   * control from the request itself.
   * @param contextParameters result to be set
   */
  public void setContextParameters(String contextParameters)
  {
    _contextParameters = contextParameters;
  }

  /**
   * sets whether the table structure should be hidden. defaults to false (table structure shown)
   * @param hideTableStructure result to be set
   */
  public void setHideTableStructure(boolean hideTableStructure)
  {
    _hideTableStructure = hideTableStructure;
  }

  /**
   * Sets the empty message to display when there are no elements
   * @param emptyMsg The message to display
   */
  public void setEmptyMsg(String emptyMsg)
  {
    _emptyMsg = emptyMsg;
  }

  /**
   * Default message to display if the list is empty. Can be overridden by specifying an attribute
   * on the control tag itself.
   * @return (String) message
   */
  protected String getDefaultEmptyMessage()
  {
    return getBundle().getString("list.emptyMsg.default");
  }
  
  /**
   * Gets the empty message to display when there are no elements
   * @return _emptyMsg
   */
  public String getEmptyMsg()
  {
    if(StringUtil.isEmpty(_emptyMsg))
    {
      // An empty string counts as unset and falls back to the bundle message.
      return getDefaultEmptyMessage();
    }
    else 
    {  
      return _emptyMsg;
    }
  }

  /**
   * Get the standard Tag resource bundle.
   * 
   * @return the tag resource bundle
   */
  private BbResourceBundle getBundle()
  { 
    return BundleManagerFactory.getInstance().getBundle("ng_tags");
  }


}
