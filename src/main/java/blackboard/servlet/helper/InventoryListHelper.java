package blackboard.servlet.helper;

import blackboard.base.BaseComparator;
import blackboard.data.ReceiptMessage;
import blackboard.data.ReceiptOptions;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.servlet.InlineReceiptUtil;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.data.ngui.ListActionItem;
import blackboard.servlet.data.ngui.ListElementMetadata;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.ngui.list.ListActionBarRenderer;
import blackboard.servlet.renderer.ngui.list.ListActionItemRenderer;
import blackboard.servlet.renderer.ngui.list.ListActionMenuRenderer;
import blackboard.servlet.util.PagingInfo;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.comparators.ReverseComparator;

/**
 * This helper class is intended to be used by the corresponding interim inventory list taglibs. This class reduces the amount of duplicate code required in a page to use the interim inventory list taglibs.
 * 
 */

public class InventoryListHelper extends BaseListHelper 
{
  /**
   * CURRENT row indexes. NOTE: these do not correspond to ListElementMetadata or UiDataValue indexes in the _currentRow list.
   */
  private static final int CURRENT_ROW_ACCESSIBLE_DND_VALUE1_INDEX = 0;
  /**
   * Prefix slots in every row: id accessor value, name accessor value, checkbox id, row CSS class.
   * Column cell data added through addColumnDataToCurrentRow starts after these four.
   */
  private static final int CURRENT_ROW_ACCESSIBLE_DND_VALUE2_INDEX =CURRENT_ROW_ACCESSIBLE_DND_VALUE1_INDEX+1;
  private static final int CURRENT_ROW_CHECKBOX_ID       = CURRENT_ROW_ACCESSIBLE_DND_VALUE2_INDEX+1;
  private static final int CURRENT_ROW_CLASS_NAME        = CURRENT_ROW_CHECKBOX_ID+1;
  /**
   * First index of per-column UI data in a row. For example, the third metadata column's cell sits
   * at 4 + 2 = 6.
   */
  private static final int CURRENT_ROW_BEGIN_UI_DATA_INDEX = CURRENT_ROW_CLASS_NAME + 1;

  private static final String COMMON_BUNDLE = "common";

  private static final String COMMON_BUNDLE_ERROR_PAGE_RESULTS_COUNT          = "common.error.page.results.count.max";  
  private static final String COMMON_BUNDLE_ERROR_PAGE_RESULTS_COUNT_SHOW_ALL = "common.error.page.results.count.max.showall";
  
  /**
   * Field denotes if this helper has been used to cache a list of sorted Objects.
   */
  private boolean _isSortedSourceData = false;
  
  /**
   * List of declared objects on which the helper will be operating without any sorting applied.
   */    
  protected List<?> _sourceData;

  
  /**
   * The updated list of elements after _sourceData is sorted and paged. This list is fed to the iterator to produce the output.
   */
  private List<?> _currentSortedPagedSourceDataList;
  
  /** Iterator of _currentSortedPagedSourceDataList */
  private Iterator<?>  _currentSortedPagedSourceDataListIt;  
 
  /**
   * List of lists of data that will be passed to the jsp NUI tags. Each inner list is a "row" of data.
   * The first element of each row is predefined/static data that is not represented in the ListElementMetadata.  
   */
  private final List<List<String>> _listData;
  
  /** The list data used by tags to output list elements that are not displayed in columns (per ListElementMetadata). */
  protected List<String> _currentRow;
  
  /** Stores the Metadata associated with each column, keyed by name. */
  private final Map<String, ListElementMetadata>  _columnMetaData;  
  
  /** Order of the meta data is important. Don't replace with HashMap.  */
  private final List<Map<String, ListElementMetadata>> _tableMetaData;
  
  
  /**
   * Sort column name, matched against ListElementMetadata.getName() when choosing a comparator.
   */
  private String _sortCol;
  
  /**
   * Compared against "ASCENDING". Any other non-null value sorts in reverse, and a null value
   * fails when a comparator matches.
   */
  private String _sortDir;
  
  /**
   * Current row counter, starting at zero.
   */
  private int _index;
  
  /**
   * Before an object from the _sourceData list is used to create a _currentRow of data, these access methods (if they exist) are invoked. If they are null then nothing is invoked and the default value is simply added to the _currentRow list.
   */
  protected List<Method> _idAccessMethods;

  /**
   * Before an object from the _sourceData list is used to create a _currentRow of data, these access methods (if they exist) are invoked. If they are null then nothing is invoked and the default value is simply added to the _currentRow list.
   */  
  protected List<Method> _nameAccessMethods;

  /** RESOURCE identifier used as part of the key in the session. */
  private final String _sessionKeyBase;

  /**
   * The used to uniquely maintain session data
   */
  protected String _listId;

  /**
   * The count of the number of records returned by SQL. This field may be either a lower number that _sourceData.size() if only a subset of the desired number of records are requested for a particular page or higher then _sourceData.size() when all records are requested but not displayed.
   */
  private int     _recordCount = -1;
  
  /**
   * Owns page size, start index and show-all state. Sorting and sub-listing read their bounds from
   * it.
   */
  private PagedListHelper _pagedListHelper = null;
  
  /**
   * Request parameter that "InventoryListTags" will want to update to maintain page and sort information appropriately for sortable and paged collections.
   */
  private HttpServletRequest _request = null;
  
  /** Constructs a new InventoryListHelper with a default 'page size max'. */
  public InventoryListHelper(Collection<?> collection, String listId, String initialSortCol, String initialSortDir, String objectVar, 
      String itemIdAccessor, String itemNameAccessor, HttpServletRequest request)
  {
    // A record count of -1 means the count is unknown, so paging is computed from the collection
    // itself.
    this( collection, listId, initialSortCol, initialSortDir, objectVar, itemIdAccessor, itemNameAccessor, request, -1, false, "" );
  }
  
  public InventoryListHelper(Collection<?> collection, String listId, String initialSortCol, String initialSortDir, String objectVar, 
      String itemIdAccessor, String itemNameAccessor, HttpServletRequest request, int recordCount, boolean showAll, String className)
  {
    this( collection, listId, initialSortCol, initialSortDir, objectVar, itemIdAccessor, itemNameAccessor, request, recordCount, showAll, className, null);
  }
  
  public InventoryListHelper(Collection<?> collection, String listId, String initialSortCol, String initialSortDir, String objectVar, 
      String itemIdAccessor, String itemNameAccessor, HttpServletRequest request, int recordCount, boolean showAll, String className, PagingInfo pagingInfo)
  {
    // ASSUMPTION: every row as the same object in the same position for the entire list
    
    _request = request;
    
    if( collection != null )
    {
      // A LazyLoadingList is kept as is so it can load on demand. Any other collection is copied,
      // and later sorting reorders the copy, not the caller's collection.
      _sourceData = (collection instanceof LazyLoadingList) ? (LazyLoadingList<?>)collection : new ArrayList<Object>( collection ); // use the collection if the user passed a LazyLoadingList
    }
    else
    {
      _sourceData = new ArrayList<Object>();
    }
    
    _listId = listId;
    // Session keys for sort column and sort direction build on this value. Two lists with the same
    // object var, class name and list id share the stored sort state.
    _sessionKeyBase = objectVar + className + listId;
    
    _currentSortedPagedSourceDataList = new ArrayList<Object>();
    _currentSortedPagedSourceDataListIt = null;
    
    _listData                   = new ArrayList<List<String>>();
    _columnMetaData            = new LinkedHashMap<String, ListElementMetadata>(); 
    _tableMetaData             = new ArrayList<Map<String, ListElementMetadata>>(); 
    
    _index = 0;
    _recordCount = recordCount;    
    
    _idAccessMethods   = new ArrayList<Method>();
    _nameAccessMethods = new ArrayList<Method>();
    
    // Accessors are resolved against the class of the first element only. Every row is expected to
    // be of that type, or invoking them later fails and logs.
    Class<?> enclosingClass = !_sourceData.isEmpty() ? _sourceData.get( 0 ).getClass() : null;        

    cacheAccessMethods( enclosingClass, itemIdAccessor,   _idAccessMethods );
    cacheAccessMethods( enclosingClass, itemNameAccessor, _nameAccessMethods );
   
    // Built after _sourceData is set, because it needs the final size.
    _pagedListHelper = new PagedListHelper( pagingInfo, _sourceData.size(), recordCount, _sessionKeyBase, showAll, false, _request );
    
    // With paging info, the data is treated as already sorted and paged by the query. Sort state
    // then comes from the paging info, not from the request or session.
    if( pagingInfo != null )
    {
      _isSortedSourceData = true;
      _sortCol = pagingInfo.getSortCol();
      if(StringUtil.isEmpty(_sortCol))
      {
        _sortCol = initialSortCol;
      }
      _sortDir = pagingInfo.getSortDir();
      if(StringUtil.isEmpty(_sortDir))
      {
        _sortDir = initialSortDir;
      }
    }
    else
    {
      // Without paging info, the request parameter wins over the stored session value. Either way,
      // the result is written back to the session.
      initializeSortCol(request, initialSortCol);
      initializeSortDir(request, initialSortDir);
    }  
  }  
  
  
  
  /**
   * Caching Class.Method objects as they are found from reflection. These objects are cached in the <code>List<Method> accessMethods</code> parameter.
   * 
   * @param enclosingClass
   * @param accessorName
   * @param accessMethods
   */
  private void cacheAccessMethods( Class<?> enclosingClass, String accessorName, List<Method> accessMethods )
  {
    // With no element to inspect or no accessor path, the list stays empty and rows fall back to
    // default values.
    if( enclosingClass == null || StringUtil.isEmpty( accessorName ) ) { return; }

    // The accessor is a dot-separated chain of no-argument getters, each resolved on the previous
    // getter's return type. For example, "getUser.getName" takes two steps.
    StringTokenizer tokenizer = new StringTokenizer(accessorName, ".");
    try
    {
      while( tokenizer.hasMoreTokens() )
      {
        String methodName = tokenizer.nextToken();
        Method method = enclosingClass.getMethod( methodName );
        accessMethods.add( method );
        enclosingClass = method.getReturnType();
      }
    }
    catch( Exception e )
    {
      // Methods found before the failure stay cached, so invocation later walks only a partial
      // chain.
      LogServiceFactory.getInstance().getDefaultLog().logError("Failed to look up methods specified in  " + accessorName, e );
    }
  }
  
  public int getCurrentIndex() { return _index; }
  
  public boolean hasMoreRows()
  {
    // Before the first getNextRow the iterator is null, so this reports true for any non-empty
    // source. Iteration is therefore lazy.
    return( ( _currentSortedPagedSourceDataListIt == null || _currentSortedPagedSourceDataListIt.hasNext() ) && _sourceData.size() > 0 );    
  }
  
  public Object getFirstRow()
  {
    Object result = null;
    
    if( _sourceData.size() > 0 ) 
    {
      result = _sourceData.get( 0 );
    }
    
    return result;
  }
  
  /**
   * Each call stores the row built on the previous call into _listData and then starts a new row
   * for the returned object. With no column metadata registered, nothing happens and null is
   * returned.
   */
  public Object getNextRow()
  {
    Object result = null;
    
    if( _columnMetaData.size() > 0 )
    {
      if( _currentSortedPagedSourceDataListIt == null )
      {
        // Sorting and paging run once, on the first call, so that column comparators registered by
        // tags before that are available.
        this.sortAndPageCollection();
        _currentSortedPagedSourceDataListIt = _currentSortedPagedSourceDataList.iterator();
      }
 
      if( _currentSortedPagedSourceDataListIt.hasNext() ) { result = _currentSortedPagedSourceDataListIt.next(); }
      
      if( _currentRow != null ) 
      { 
        _listData.add( _currentRow );
        _index++;
      }

      // Add the current meta data to tab metadata list. There is on Map of ListElementMetadata per row.
      Map<String, ListElementMetadata> copy = new LinkedHashMap<String, ListElementMetadata> ();
      for (Map.Entry<String, ListElementMetadata> entry : _columnMetaData.entrySet())
      {
        copy.put(entry.getKey(), entry.getValue());
      } 
      _tableMetaData.add(copy);

      // When iteration is exhausted, result is null and an empty-object row is still created.
      // getListData appends it.
      _currentRow = createNewRow( result );
    }
       
    return result;
  }

  public String getSessionKeyBase() { return _sessionKeyBase; }

  protected List<String> createNewRow( Object obj )
  {
    List<String> newRow = new ArrayList<String>();

    // The default id is the row index as a string, used when no id accessor resolves to a String.
    newRow.add( CURRENT_ROW_ACCESSIBLE_DND_VALUE1_INDEX, invokeCachedMethods( obj, _idAccessMethods,   String.valueOf( _index ) ) );
    newRow.add( CURRENT_ROW_ACCESSIBLE_DND_VALUE2_INDEX, invokeCachedMethods( obj, _nameAccessMethods, "" ) );

    // Extra data that is not related to metadata
    newRow.add( CURRENT_ROW_CHECKBOX_ID,   "" );
    newRow.add( CURRENT_ROW_CLASS_NAME,    "" );

    return newRow;
  }

  /**
   * Walks the getter chain from the object. Any final value that is not a String, including null,
   * yields the default. A failing step is logged, and the chain continues on the last good target.
   */
  protected String invokeCachedMethods( Object initialTarget, List<Method> cachedMethods, String defaultValue )
  {
    if( defaultValue == null ) { defaultValue = ""; }
    if( initialTarget != null && !cachedMethods.isEmpty() )
    {
      Object target = initialTarget;
      for( Iterator<Method> i = cachedMethods.iterator(); i.hasNext(); )
      {
        Method method = i.next();
        try
        {
          target = method.invoke( target );
        }
        catch( Exception e )
        {
          LogServiceFactory.getInstance().getDefaultLog().logError( "Failed to invoke cached methods", e );
        }
      }
      if( target instanceof String ) { return (String)target; }
    }
    return defaultValue;
  }
  
  
  /**
   * Sort and paginate the _SourceData list of objects. 
   * The method can work on default sorting direction and sorting column set up at initialization, or be override by sorting direction and sorting column provided during runtime. 
   */  
  private void sortAndPageCollection() 
  {
    // [ B E G I N    S O R T    C O L L E C T I O N ]
    // IF requires sorting DO
    
   
    if (_isSortedSourceData) 
    {
      // Pre-paged data is only trimmed to one page size; the start index is not applied here.
      if (_sourceData.size() > _pagedListHelper.getResultsPerPage()) 
      {
        // if the collection has more elements than the max_page size, the sublist only the first of max-page-size
        _currentSortedPagedSourceDataList = _sourceData.subList(0, _pagedListHelper.getResultsPerPage());
      } 
      else 
      {
        // if the actual list has contains less than max_page_size, then use the full list
        _currentSortedPagedSourceDataList = _sourceData;
      }
      return;
    }
    
    // Sorting happens only when the sort column has a matching metadata entry with a comparator.
    // Otherwise the source order is kept as delivered.
    if( StringUtil.notEmpty(_sortCol)) 
    {   
      // The first task is to find the comparator in _columnMetaData that is associated with the sortable column configured.      
      for( Iterator<ListElementMetadata> i = _columnMetaData.values().iterator(); i.hasNext(); )
      {
        ListElementMetadata metadata = i.next();
        String              name  = metadata.getName();              
        Comparator<?>       cmp   = metadata.getComparator();
        
        if( cmp != null && _sortCol.equals(name) )
        {
          if(_sortDir.equals("ASCENDING")) 
          {
            Collections.sort(_sourceData, BaseComparator.convertToBaseComparator(cmp));          
          } 
          else 
          {
            Collections.sort( _sourceData, new ReverseComparator( (Comparator<Object>) cmp ) );           
          }
          break;
        }
      }
    }
    
    // ELSE assume that the SQL statement produced records sorted correctly.

    // Check to see if ICollection already has filtered records by pagination param processed by query
    if (_recordCount > -1 && _recordCount == _pagedListHelper.getResultsPerPage() )
    {
      _currentSortedPagedSourceDataList = _sourceData;
    }
    else 
    {
      int upperIndex = _sourceData.size();
      // Page end is clamped to the list size. For example, start 20 with 10 per page over 25 items
      // gives a sub-list from 20 to 25.
      int startOfNextPage = _pagedListHelper.getStartIndex() + _pagedListHelper.getResultsPerPage();
      if (startOfNextPage < upperIndex)
      {
        upperIndex = startOfNextPage;
      }
      
      // Returns a view backed by _sourceData, not a copy. A start index past the size throws.
      _currentSortedPagedSourceDataList = _sourceData.subList(_pagedListHelper.getStartIndex(), upperIndex );
      
    }
  }

  
  /** Adds ListElementMetadata to the configuration to generate appropriate markup for the column. */
  @Override public void addColumnMetadata( ListElementMetadata metadata ) { _columnMetaData.put( metadata.getName(), metadata ); }
  
  /** Adds UI data for the current row. */
  @Override public void addColumnDataToCurrentRow( String cellData )
  {
    if( _currentRow != null ) { _currentRow.add( cellData ); }
  }
    
  /**
   * Gets the list of metadata objects for the column headers.
   */
  public List<ListElementMetadata> getColumnHeaderMetadata()
  {
    List<ListElementMetadata> result = null;
    // Headers are available only once iteration has finished; before that, null is returned.
    if( !hasMoreRows() )
    {
      result = new ArrayList<ListElementMetadata>(_columnMetaData.size());
      result.addAll(_columnMetaData.values());
    }
    return result;
  }

  /**
   * Gets the list of metadata objects for the columns for all rows in the iterator.
   */
  public List<List<ListElementMetadata>> getColumnMetadata()
  {
    List<List<ListElementMetadata>> result = null;
    if( !hasMoreRows() )
    {
      result = new ArrayList<List<ListElementMetadata>>(_tableMetaData.size());
      for (Map<String, ListElementMetadata> rowMap: _tableMetaData )
      {
        List<ListElementMetadata> rowResult = new ArrayList<ListElementMetadata>(_columnMetaData.size());
        rowResult.addAll(rowMap.values());
        result.add(rowResult);
      }
    }
    return result;
  }
    
  public List<List<String>> getListData()
  {
    List<List<String>> result = null;
    if( !hasMoreRows() )
    {
      // Flushes the last row, which getNextRow has not yet stored, and clears it so a repeated
      // call does not add it twice.
      if( _currentRow != null ) { _listData.add( _currentRow ); _currentRow = null; }
      result = _listData;
    }
    return result;
  }
  
  
  /**
   * Decides based on the first checkbox or radio column only. The cell must exist in the row and
   * must not be empty.
   */
  public boolean currentRowShowsCheckboxOrRadio()
  {
    if( _currentRow != null )
    {
      int index = 0;
      for( Iterator<ListElementMetadata> i = _columnMetaData.values().iterator(); i.hasNext(); )
      {
        ListElementMetadata metadata = i.next();
        
        if( metadata.getType() == ListElementMetadata.Type.CHECKBOX || metadata.getType() == ListElementMetadata.Type.RADIO )
        {
          String checkboxRadioDataValue;
          // Column position in the metadata order maps to a row slot after the four fixed prefix
          // slots.
          int desired_column = CURRENT_ROW_BEGIN_UI_DATA_INDEX + index;         
          
          if(desired_column >= _currentRow.size())
          {               
            return false;    
          } 
          else 
          {  
            checkboxRadioDataValue = _currentRow.get(desired_column);
          }
          
          if ( StringUtil.isEqual("", checkboxRadioDataValue) ) {               
            return false;     
          }
          else 
          {   
            return true;           
          }  

        } // end if      

        index++;

      } // end for

    }
    
    return false;
    
  }

  public boolean getShowAll() { return _pagedListHelper.getShowAll(); }
  
  public boolean updateResultsPerPage( int pagingMax, int showAllMax ) 
  {
    boolean changed = _pagedListHelper.updateResultsPerPage( pagingMax, showAllMax );
    
    // Re-pages with the new size. The iterator stays on the old list if iteration has already
    // begun.
    if( changed ) { this.sortAndPageCollection(); }
    
    return changed;
  }
  
  /** 
   * Returns the sort column name. 
   */  
  private String initializeSortCol( HttpServletRequest request, String initialSortCol )
  {
    String     sortCol    = UrlUtil.getRequestParameter(request, "sortCol");
    String key = _sessionKeyBase + "sortCol";
    
    if( StringUtil.notEmpty(sortCol) )
    {
      _sortCol = sortCol;
    }
    else
    {
      // Falls back to the session value stored for this list, then to the initial column.
      _sortCol = UserDataServiceFactory.getInstance().getString( key, UserDataService.Scope.TEMPORARY, initialSortCol );
    }
    
    UserDataServiceFactory.getInstance().setStringIgnoreError( key, _sortCol, UserDataService.Scope.TEMPORARY );
    
    return _sortCol; 
  }
  
  /** 
   * Returns the sort direction. 
   */     
  private String initializeSortDir( HttpServletRequest request, String initialSortDir )
  {
    String     sortDir    = UrlUtil.getRequestParameter(request, "sortDir");
    String key = _sessionKeyBase + "sortDir";
    
    if( StringUtil.notEmpty(sortDir) )
    {
      _sortDir = sortDir;
    }
    else
    {
      _sortDir = UserDataServiceFactory.getInstance().getString( key, UserDataService.Scope.TEMPORARY, initialSortDir );
    }
    
    UserDataServiceFactory.getInstance().setStringIgnoreError( key, _sortDir, UserDataService.Scope.TEMPORARY );
    
    return _sortDir;
  }     
   
  /**
   * A pass-through method which delegates to more specific method. 
   * 
   * @param url        URL which this method will append paging & sorting data to.
   * @param request    HTTP Request
   * @param includePageParameters whether paging parameters are included
   * @return URL which includes paging and sorting data as needed.
   */
  public String getListUrl( String url, HttpServletRequest request, boolean includePageParameters )
  {
    HashMap<String, String> replaceParams = new HashMap<String, String>();
    // A null sort direction is still put into the map; the sort column is added only when
    // non-empty.
    replaceParams.put( "sortDir", _sortDir );
    if (StringUtil.notEmpty( _sortCol )) 
    {
      replaceParams.put( "sortCol", _sortCol );
    }
    return _pagedListHelper.getListUrl( url, request, replaceParams, includePageParameters );
  }

  /**
   * Update or add a parameter to URL.  Since the url can contained sub url as parameter of the url,
   * for example, the url can be like this:
   * /webapps/portal/view/my-pref-general?addEditLink=/bbcourses/ultra/courses/_33359_1/management/create_natural_learning/add&tab_name=cp
   */
  public static String updateParameterInUrl(String url, String key,
      String value, boolean encode) {
    return UrlUtil.updateParameterInUrl(url, key, value, encode);
  }

  /**
   * Remove URL parameters from the list.
   */
  public static String removeParametersFromUrl(String url, String[] paramNames) {
    return UrlUtil.removeParametersFromUrl(url, paramNames);
  }

  /**
   * Filtering the specified action bar renderer to a new action bar renderer with filtered actions.
   * The rule is based on == MinSelected of items.
   *
   * @param renderers Actionbar renderer that need to be filtered
   * @return new ListActionBarRenderer with expected actions.
   */
  public ListActionBarRenderer filterListActionBarRenderer(ListActionBarRenderer renderers)
  {
    if (null == renderers) return null;
    List<BaseRenderer> actionBarRenderers = renderers.getListItemOrMenuRenderers();
    if (null == actionBarRenderers || actionBarRenderers.isEmpty()) return renderers;
    List<BaseRenderer> filteredList = new ArrayList<BaseRenderer>();

    for (BaseRenderer renderer : actionBarRenderers)
    {
      if (renderer instanceof ListActionItemRenderer)
      {
        ListActionItemRenderer itemRenderer = (ListActionItemRenderer) renderer;
        // Only actions that need no selection survive, since rows may not be selectable.
        if (itemRenderer.getItem().getMinSelected() == 0)
        {
          filteredList.add(renderer);
        }
      }
      else
        if (renderer instanceof ListActionMenuRenderer)
        {
          ListActionMenuRenderer menuRenderer = (ListActionMenuRenderer) renderer;
          List<ListActionItem> actionItems = menuRenderer.getItems();
          for (ListActionItem item : actionItems)
          {
            // A menu is kept whole if any of its items needs no selection. The contains check
            // stops it from being added once per matching item.
            if (item.getMinSelected() == 0 && !filteredList.contains(renderer))
            {
              filteredList.add(renderer);
            }
          }
        }
    }
    return new ListActionBarRenderer(filteredList);
  }

  /**
   * Return the size of all of the items in the list.
   *
   * @return the size of all items.  If the helper is using a normal collection (i.e. all of the data has already been loaded), then
   *         the value passed in when constructing the helper is returned.  If it is a LazyLoadingList, then the various
   *         methods defined on the lazy loading list will need to be used to get the collection size.
   */
  public int getCollectionSize()
  {
    return _pagedListHelper.getCollectionSize();
  }
  
  /**
   * Get the results per page as determined by this helper object.  This may
   * be different than the results per page value passed in if it is larger than the max
   * allowed on a page.
   *
   * @return the valid list size for this page
   */
  public int getResultsPerPage()
  {
    return _pagedListHelper.getResultsPerPage();
  }
  
  /**
   * Get the desired results per page.  This is the value passed in and stored in the user data service.
   *
   * @return the number of items to display per page (could be greater than the max allowed)
   */
  public int getDesiredResultsPerPage()
  {
    return _pagedListHelper.getDesiredResultsPerPage();
  }
  
  public String getSortCol()
  {
    return _sortCol;
  }

  public String getSortDir()
  {
    return _sortDir;
  }

  public int getStartIndex()
  {
    return _pagedListHelper.getStartIndex();
  }
  
  /**
   * Get the page index that is used to calculate the start index.
   *
   * @return the page index
   */
  public int getPageIndex()
  {
    return _pagedListHelper.getPageIndex();
  }
  
  
  /**
   * Sometimes we pass a subset of records to the iterator and we want the paging to use the total number of records 
   *  for calculation of the number of pages.
   * @param recordCount
   */
  public void setRecordCount( int recordCount )
  {
    _recordCount = recordCount;
  }
  
  /** 
   * Sets the checkbox ID for the current row/checkbox. This method gets called automatically
   * because the ListAccessibleTag handles the rendering of checkbox columns. 
   */
  @Override public void setCheckboxId( String id ) 
  { 
    // Slot exists because createNewRow always pre-fills it; set fails on a subclass row that lacks
    // it.
    if( _currentRow != null ) { _currentRow.set(CURRENT_ROW_CHECKBOX_ID, id ); }
  }
  
  /**
   * Adds a generic MAX page exceeded message to the request's Receipt and resets the paging info object.
   * @param request 
   * @param pagingInfo
   * @param isShowAll
   * @deprecated
   */
  @Deprecated
  public static void handleMaxPageResultsLimitExceed( HttpServletRequest request, PagingInfo pagingInfo, boolean isShowAll )
  {
    ReceiptOptions ro = InlineReceiptUtil.getReceiptFromRequest(request);
    if(ro == null )
    {
      ro = new ReceiptOptions();
      InlineReceiptUtil.addReceiptToRequest(ro);
    }
    handleMaxPageResultsLimitExceed(ro, pagingInfo, isShowAll);
  }
  
  @Deprecated
  public static void handleMaxPageResultsLimitExceed( ReceiptOptions ro, PagingInfo pagingInfo, boolean isShowAll )
  {
    if( !isShowAll )
    {
      ReceiptMessage message = new ReceiptMessage(
        BundleManagerFactory.getInstance().getBundle( COMMON_BUNDLE ).getString( 
            COMMON_BUNDLE_ERROR_PAGE_RESULTS_COUNT, new Object[]{PagingInfo.getPageResultsMaxSize()}), ReceiptMessage.messageTypeEnum.FAILURE );
      
      ro.addMessage( message );
      // Too many results per page: the message is recorded and the page size resets to the
      // default. In show-all mode, show-all is turned off instead.
      pagingInfo.setDefaultResultsPerPage();
    }
    else
    {
      ReceiptMessage message = new ReceiptMessage(
                                                 BundleManagerFactory.getInstance().getBundle(
                                                                                              COMMON_BUNDLE ).getString(
                                                                                                                        COMMON_BUNDLE_ERROR_PAGE_RESULTS_COUNT_SHOW_ALL,
                                                                                                                        new Object[]{PagingInfo.getPageResultsMaxSize()} ),ReceiptMessage.messageTypeEnum.FAILURE);

      ro.addMessage( message );
      pagingInfo.setShowAll( false );
    }
  }
  
  @Override public void setTrClass( String className ) 
  { 
    // A null class name is stored as empty so the row holds no nulls.
    if( _currentRow != null ) { _currentRow.set(CURRENT_ROW_CLASS_NAME, className == null ? "" : className ); }
  }
  
  
  public PagedListHelper getPagedListHelper()
  {
    return _pagedListHelper;
  }

}
