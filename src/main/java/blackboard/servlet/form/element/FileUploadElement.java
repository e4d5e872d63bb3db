/*
 * Form field that manages a list of attached files: an editable file picker when writable, a
 * read-only mini list otherwise. Files are held as FileItem entries in _col, filled by addItem or
 * setItems, and both render paths read that list. In edit mode renderBrowseElements runs a
 * FilePickerTag and, on each pass of its body, adds name, optional type and remove columns. In
 * view mode render wraps renderView between renderHeader and renderFooter. renderHeader creates
 * the data element tag that renderView uses as the mini list's parent, so it must run first.
 */
package blackboard.servlet.form.element;

import blackboard.data.content.AbstractContentFile;
import blackboard.data.content.AbstractContentFile.StorageType;
import blackboard.persist.Id;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.data.ngui.FilePickerFile;
import blackboard.servlet.form.FormBody;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.form.IViewableElement;
import blackboard.servlet.form.NguiTagsHolder;
import blackboard.servlet.helper.FilePickerRequestHelper;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.servlet.tags.ngui.list.MiniListTag;
import blackboard.servlet.tags.ngui.picker.FilePickerListElementTag;
import blackboard.servlet.tags.ngui.picker.FilePickerTag;
import blackboard.servlet.tags.ngui.picker.PickerListElementTag;
import blackboard.util.FileUtil;
import blackboard.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class FileUploadElement extends FormElement implements IViewableElement
{
  /**
   * Same text as the default value of _principal.
   */
  public static final String BB_CS_PREFIX = "Bb:"; //$NON-NLS-1$

  /**
   * Used as the title of the file name column in view mode.
   */
  private String _header;                          // Internal Label
  private String _principal = "Bb:"; //$NON-NLS-1$
  protected boolean _fileOnly = false;
  /**
   * Files to show, used by the picker in edit mode and by the mini list in view mode; setItems
   * replaces its contents.
   */
  private final List<FileItem> _col = new ArrayList<FileItem>();
  /**
   * One instance is reused across renderView calls, with its page context and parent reset on each
   * call.
   */
  private final MiniListTag _miniListTag = new MiniListTag();
  private boolean _overrideLocalBehavior;
  private String _javascriptCallback;
  /**
   * Optional enclosing tag for the picker; when it is null the picker bypasses its step check
   * instead.
   */
  private Tag _parentTag = null;
  private boolean _showTypeColumn;

  /* (non-Javadoc)
   * @see blackboard.servlet.form.BaseDataElement#getDisplayValue()
   */
  @Override
  public String getDisplayValue()
  {
    // Fixed placeholder, because this field has no single text value.
    return( "na" );
  }

  public void addItem(String val, Id fileId, AbstractContentFile.StorageType val2)
  {
    _col.add(new FileItem(val, fileId, val2));
  }

  public void addItem(String val, String link, Id fileId, StorageType val2)
  {
    _col.add(new FileItem(val, link, fileId, val2));
  }

  public void setItems(Collection<FileItem> f)
  {
    // Replaces rather than appends, so earlier items are dropped; a null collection makes addAll
    // throw NullPointerException.
    _col.clear();
    _col.addAll(f);
  }

  public void setAttributeLabel(String val)
  {
    _header = val;
  }

  @Override
  protected void renderHeader(PageContext pageContext) throws Exception
  {
    // A new DataElementTag is made on each header render and kept in _dataTag, which renderView
    // then uses as the mini list's parent.
    _dataTag = new DataElementTag();
    // Its parent is the current step tag, held per thread by NguiTagsHolder.
    _dataTag.setParent(NguiTagsHolder.getThreadInstance().getCurrentStepTag());
    _dataTag.setPageContext(pageContext);

    _dataTag.setLabel(getLabel());
    _dataTag.setIsRequired(getIsRequired());

    // Help text is attached only when it is non-empty, the form type is not View and the field is
    // not writable.
    if( StringUtil.notEmpty(_helpText) && (_theForm.getFormType() != FormBody.FormType.View) && !getIsWritable() )
    {
      _dataTag.setHelpText(_helpText);
    }

    // Stored in the thread holder as the current data element tag before the header tag starts.
    NguiTagsHolder.getThreadInstance().setCurrentDataElementTag(_dataTag);
    // This is the header
    _dataTag.doStartTag();

    setBodyContent(_dataTag, pageContext);
  }

  /*
   * @see blackboard.servlet.form.FormElement#render(javax.servlet.jsp.PageContext)
   */
  @Override
  public void render(PageContext pageContext) throws Exception
  {
    // A writable field renders only the picker; this method adds no header or footer around it.
    if( getIsWritable() )
    {
      renderEdit(pageContext);
    }

    else
    {
      renderHeader(pageContext);
      renderView(pageContext);
      renderFooter(pageContext);
    }
  }

  public void setName(String val)
  {
    _name = val;
  }

  public void setPrincipal(String val)
  {
    _principal = val;
  }

  public String getPrincipal()
  {
    return( _principal );
  }

  public boolean isFileOnly()
  {
    return( _fileOnly );
  }

  public void setFileOnly(boolean val)
  {
    _fileOnly = val;
  }

  public boolean getOverrideLocalBehavior()
  {
    return( _overrideLocalBehavior );
  }

  public void setOverrideLocalBehavior(boolean overrideLocalBehavior)
  {
    _overrideLocalBehavior = overrideLocalBehavior;
  }

  public String getJavascriptCallback()
  {
    return( _javascriptCallback );
  }

  public void setJavascriptCallback(String javascriptCallback)
  {
    _javascriptCallback = javascriptCallback;
  }

  protected void renderBrowseElements(PageContext pageContext) throws Exception
  {
    // begin filepickertag
    FilePickerTag filePickerTag = new FilePickerTag();

    // With a parent the picker is nested under it; without one the step check is bypassed.
    if( _parentTag != null )
    {
      filePickerTag.setParent(_parentTag);
    }
    else
    {
      filePickerTag.setBypassStepCheck(true);
    }

    filePickerTag.setPageContext(pageContext);
    filePickerTag.setAllowMultipleFiles(true);
    filePickerTag.setBaseElementName(_name);
    filePickerTag.setOverrideLocalBehavior(_overrideLocalBehavior);

    // Copies _col into a list typed as FilePickerFile, which FileItem implements.
    List<FilePickerFile> filePickerFiles = new ArrayList<FilePickerFile>(_col);
    filePickerTag.setAttachedFiles(filePickerFiles);

    filePickerTag.setVar("filePicker");
    filePickerTag.setAttachLabel(_label);
    filePickerTag.setPickerMode("FILE_AND_FOLDER");
    filePickerTag.setHelpText(_helpText);
    filePickerTag.doStartTag();
    setBodyContent(filePickerTag, pageContext);

    int evalResult;

    // The body runs at least once and repeats while doAfterBody returns EVAL_BODY_AGAIN. Each pass
    // adds FILE_NAME, then FILE_TYPE only if _showTypeColumn is set, then REMOVE, so with the type
    // column off a pass adds two columns.
    do
    {
      addAndExecuteFilePickerListElement(pageContext, filePickerTag, FilePickerListElementTag.Type.FILE_NAME);

      if (_showTypeColumn)
      {
        addAndExecuteFilePickerListElement(pageContext, filePickerTag, FilePickerListElementTag.Type.FILE_TYPE);
      }

      addAndExecuteFilePickerListElement(pageContext, filePickerTag, FilePickerListElementTag.Type.REMOVE);

      evalResult = filePickerTag.doAfterBody();

    }
    while( evalResult == IterationTag.EVAL_BODY_AGAIN );

    // Body content is popped before doEndTag, mirroring the push that followed doStartTag.
    popBodyContent(pageContext);
    filePickerTag.doEndTag();
    // filepickertag end
  }

  /**
   * Runs one list element tag of the given type under the picker through start, body push and pop,
   * and end, with an empty body.
   */
  private void addAndExecuteFilePickerListElement(PageContext pageContext, FilePickerTag parentFilePickerTag,
      FilePickerListElementTag.Type type)
  {
    // begin name
    FilePickerListElementTag fileNameListElementTag = new FilePickerListElementTag();
    fileNameListElementTag.setParent(parentFilePickerTag);
    fileNameListElementTag.setPageContext(pageContext);
    fileNameListElementTag.setType(type.name());
    fileNameListElementTag.doStartTag();
    setBodyContent(fileNameListElementTag, pageContext);
    popBodyContent(pageContext);
    fileNameListElementTag.doEndTag();
    // name end

  }

  @Override
  public void renderEdit(PageContext pageContext) throws Exception
  {
    renderBrowseElements(pageContext);
  }

  @Override
  public void renderView(PageContext pageContext) throws Exception
  {
    // With no files, no mini list is written at all.
    if( _col.isEmpty() )
    {
      return;
    }

    BundleManager bundleMgr = BundleManagerFactory.getInstance();
    BbResourceBundle bundle = bundleMgr.getBundle("field");

    _miniListTag.setPageContext(pageContext);
    // _dataTag is set by renderHeader, which is why render calls renderHeader before this method.
    _miniListTag.setParent(_dataTag);

    // One name tag and one type tag are reused for every row and reset before each doStartTag.
    PickerListElementTag leNameTag = new PickerListElementTag();
    leNameTag.setPageContext(pageContext);
    leNameTag.setParent(_miniListTag);

    PickerListElementTag leTypeTag = new PickerListElementTag();
    leTypeTag.setPageContext(pageContext);
    leTypeTag.setParent(_miniListTag);

    _miniListTag.setItems(_col);
    _miniListTag.setVar("fileMiniListItems");
    _miniListTag.setRowHeaderId("fileMiniListId");
    _miniListTag.doStartTag();
    setBodyContent(_miniListTag, pageContext);

    for( FileItem item : _col )
    {
      StringBuilder sb = new StringBuilder();

      String fileName = item.getFileName();

      // Only stored files get a link
      if( item.id.isSet() )
      {
        sb.append("<a target='_blank' title='"); //$NON-NLS-1$
        // Each value is HTML-escaped before it goes into the attribute or the text, so a quote in
        // the url cannot end the single-quoted attribute.
        appendHtmlEncoded(sb, item.url);
        sb.append("' href='"); //$NON-NLS-1$
        appendHtmlEncoded(sb, item.url);
        sb.append("'>"); //$NON-NLS-1$
        appendHtmlEncoded(sb, fileName);
        sb.append("</a>"); //$NON-NLS-1$
      }
      else
      {
        appendHtmlEncoded(sb, fileName);
      }

      leNameTag.setAlign("center");
      leNameTag.setTitle(_header);
      leNameTag.setContentOverride(sb.toString());
      leNameTag.setId("fileMiniListId");
      leNameTag.doStartTag();
      leNameTag.doEndTag();

      StringBuilder sb1 = new StringBuilder();

      // LOCAL storage shows file.type.local; any other type, null included, shows file.type.cs.
      if( item.type == StorageType.LOCAL )
      {
        sb1.append(bundle.getString("file.type.local")); //$NON-NLS-1$
      }
      else
      {
        sb1.append(bundle.getString("file.type.cs")); //$NON-NLS-1$
      }

      leTypeTag.setContentOverride(sb1.toString());
      leTypeTag.setAlign("center");
      leTypeTag.setTitle(bundle.getString("file.type")); //$NON-NLS-1$
      leTypeTag.setId("fileTypeMiniListId");
      leTypeTag.doStartTag();
      setBodyContent(leTypeTag, pageContext);
      popBodyContent(pageContext);
      leTypeTag.doEndTag();
      // Called once per item, after that row's columns are written.
      _miniListTag.doAfterBody();
    }

    popBodyContent(pageContext);
    _miniListTag.doEndTag();
  }

  /**
   * Escapes the five HTML-special characters; for example, Tom's <b> becomes Tom&#39;s &lt;b&gt;.
   */
  private static void appendHtmlEncoded(StringBuilder sb, String text)
  {
    if( text == null )
    {
      sb.append(text);
      return;
    }

    for( int i = 0; i < text.length(); i++ )
    {
      char c = text.charAt(i);
      switch( c )
      {
        case '&':
          sb.append("&amp;"); //$NON-NLS-1$
          break;
        case '<':
          sb.append("&lt;"); //$NON-NLS-1$
          break;
        case '>':
          sb.append("&gt;"); //$NON-NLS-1$
          break;
        case '"':
          sb.append("&quot;"); //$NON-NLS-1$
          break;
        case '\'':
          sb.append("&#39;"); //$NON-NLS-1$
          break;
        default:
          sb.append(c);
      }
    }
  }

  /**
   * File entry that adapts a url, Id and storage type to FilePickerFile; getFileName, getName and
   * getLinkTitle all return conceiveName.
   */
  public static final class FileItem implements FilePickerFile, Serializable
  {
    private static final long serialVersionUID = -2168463687000997483L;

    protected String url;
    /**
     * Starts as UNSET_ID, but each constructor overwrites it with the Id argument.
     */
    protected Id id = Id.UNSET_ID;
    protected StorageType type;
    protected String link;

    /**
     * Never null and returned as the same map, so callers can add columns to it.
     */
    private final Map<String, String> _customColumns = new HashMap<String, String>();

    /**
     * Permission flags are set only by the eight-argument constructor; the other constructors
     * leave them false.
     */
    protected boolean isReadable;
    protected boolean isWritable;
    protected boolean isManageable;
    protected boolean isRemovable;

    public FileItem(String fileUrl, Id fileId, StorageType val)
    {
      url = fileUrl;
      id = fileId;
      type = val;
    }

    public FileItem(String fileUrl, String linkTitle, Id fileId, StorageType val)
    {
      url = fileUrl;
      link = linkTitle;
      id = fileId;
      type = val;
    }

    public FileItem(String fileUrl, String linkTitle, Id fileId, StorageType val, boolean isReadable, boolean isWritable,
        boolean isManageable, boolean isRemovable)
    {
      url = fileUrl;
      link = linkTitle;
      id = fileId;
      type = val;
      this.isReadable = isReadable;
      this.isWritable = isWritable;
      this.isManageable = isManageable;
      this.isRemovable = isRemovable;
    }

    public String getFileName()
    {
      return( conceiveName() );
    }

    /**
     * @see blackboard.servlet.data.ngui.FilePickerFile#getId()
     */
    @Override
    public String getId()
    {
      return id.toExternalString();
    }

    /**
     * @see blackboard.servlet.data.ngui.FilePickerFile#getLinkTitle()
     */
    @Override
    public String getLinkTitle()
    {
      return( conceiveName() );
    }

    /**
     * @see blackboard.servlet.data.ngui.FilePickerFile#getName()
     */
    @Override
    public String getName()
    {
      return( conceiveName() );
    }

    /**
     * A non-empty link title wins; otherwise the name comes from the url through
     * FileUtil.getFileName.
     */
    private String conceiveName()
    {
      if( StringUtil.notEmpty(link) )
      {
        return( link );
      }

      return( FileUtil.getFileName(url) );
    }

    /**
     * @see blackboard.servlet.data.ngui.FilePickerFile#getSize()
     */
    @Override
    public String getSize()
    {
      return( "" );
    }

    /**
     * @see blackboard.servlet.data.ngui.FilePickerFile#getStorageLocation()
     */
    @Override
    public StorageLocation getStorageLocation()
    {
      // Any type other than LOCAL, null included, maps to CONTENT_SYSTEM.
      if( type == StorageType.LOCAL )
      {
        return( FilePickerFile.StorageLocation.LOCAL );
      }

      return( FilePickerFile.StorageLocation.CONTENT_SYSTEM );
    }

    /**
     * @see blackboard.servlet.data.ngui.FilePickerFile#getSpecialAction()
     */
    @Override
    public FilePickerRequestHelper.SpecialAction getSpecialAction()
    {
      return null;
    }

    @Override
    public String getType()
    {
      String key = ""; //$NON-NLS-1$

      // Same LOCAL versus other split as getStorageLocation, with the label taken from the ng_tags
      // bundle.
      if( type == StorageType.LOCAL )
      {
        key = "filePicker.fileType.attachment"; //$NON-NLS-1$
      }
      else
      {
        key = "filePicker.fileType.content"; //$NON-NLS-1$
      }

      return( BundleManagerFactory.getInstance().getBundle("ng_tags").getString(key) ); //$NON-NLS-1$
    }

    @Override
    public String getUrl()
    {
      return( url );
    }

    @Override
    public Map<String, String> getCustomColumns()
    {
      return( _customColumns );
    }
  }

  /**
   * Sets the tag that renderBrowseElements uses as the file picker's parent.
   */
  public void setParent(Tag t)
  {
    _parentTag = t;
  }

  /**
   * When true, the picker gets a FILE_TYPE column between the name and remove columns.
   */
  public void setShowTypeColumn(boolean showTypeColumn)
  {
    _showTypeColumn = showTypeColumn;
  }

  public boolean isShowTypeColumn()
  {
    return( _showTypeColumn );
  }
}
