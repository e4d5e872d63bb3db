/*
 * A JSP tag that defines one column of a file picker table and, while the enclosing picker has a
 * current file, that column's cell for the file. At the end tag it finds the enclosing
 * FilePickerTag and builds column metadata. The metadata comes either from a preset Type or, for
 * CUSTOM, from the tag's own attributes. It registers the metadata with the parent, then renders
 * cell text for the file held in the page attribute named by the parent's var. In read-only mode
 * some editing columns are dropped entirely. Every completed path calls reset, so the next use of
 * the instance starts with no type.
 */
package blackboard.servlet.tags.ngui.picker;

import blackboard.platform.contentsystem.data.ResourceURL;
import blackboard.platform.contentsystem.manager.NavigationManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.FilePickerFile;
import blackboard.servlet.renderer.ngui.picker.FilePickerListElementRenderer;
import blackboard.util.StringUtil;

import java.util.Map;

public class FilePickerListElementTag extends PickerListElementTag
{

  /**
   * Preset columns, each carrying a field id, an ng_tags bundle key for the header title, and the
   * cell generator function name passed into the column metadata; the constant's name also goes to
   * the renderer.
   */
  public static enum Type
  {
    FILE_NAME("fileName", "filePicker.column.fileName", "widget.FilePicker.cellGenerators.fileName"),
    FILE_TYPE("fileType", "filePicker.column.fileType", "widget.FilePicker.cellGenerators.fileType"),
    LINK_TITLE("linkTitle", "filePicker.column.linkTitle", "widget.FilePicker.cellGenerators.linkTitle"),
    SIZE("size", "filePicker.column.size", "widget.FilePicker.cellGenerators.size"),
    FILE_ACTION("fileAction", "filePicker.column.fileAction", "widget.FilePicker.cellGenerators.fileAction"),
    /**
     * Shares id, title and generator with FILE_ACTION; only doEndTag tells them apart, by dropping
     * FILE_ACTION in read-only mode.
     */
    FILE_ACTION_ALWAYS("fileAction", "filePicker.column.fileAction", "widget.FilePicker.cellGenerators.fileAction"),
    /**
     * Same id and title as FILE_ACTION but a different generator; doEndTag also registers the
     * wysiwyg embed messages for this type.
     */
    FILE_ACTION_EMBED_OPTIONS("fileAction", "filePicker.column.fileAction", "widget.FilePicker.cellGenerators.fileActionEmbedOptions"),
    FILE_ATTACH_ALIGN("fileAlign", "filePicker.column.align", "widget.FilePicker.cellGenerators.align"),
    /**
     * The null title key makes doEndTag leave the header title as the empty string.
     */
    REMOVE("remove", null, "widget.FilePicker.cellGenerators.remove"),
    /**
     * All values are null; doEndTag takes the id, title and generator from the tag attributes and
     * rejects an empty id or generator.
     */
    CUSTOM(null, null, null);

    private Type(final String id, final String titleKey, final String cellGeneratorFunction)
    {
      _id = id;
      _titleKey = titleKey;
      _cellGeneratorFunction = cellGeneratorFunction;
    }

    public String getId()
    {
      return _id;
    }

    public String getTitleKey()
    {
      return _titleKey;
    }

    public String getCellGeneratorFunction()
    {
      return _cellGeneratorFunction;
    }

    private final String _id;
    private final String _titleKey;
    private final String _cellGeneratorFunction;
  }

  /**
   * Matches the value reset restores, so header style is "" on first use and on every later use.
   */
  public FilePickerListElementTag()
  {
    _headerStyle = "";
  }

  /**
   * Builds and registers the column metadata, then adds one cell if the parent is iterating items;
   * any failure, including the argument checks below, is rethrown wrapped in a new
   * IllegalArgumentException, so the specific message ends up as the cause.
   */
  @Override
public int doEndTag()
  {
    try
    {
      if (_type == null)
      {
        throw new IllegalArgumentException("Type of column must be specified");
      }

      String fieldId;
      String cellGeneratorFunction;
      String title = "";

      // findAncestorWithClass returns null outside a FilePickerTag; the parent calls below then
      // throw, and the catch block wraps that failure.
      FilePickerTag parent = (FilePickerTag) findAncestorWithClass(this, FilePickerTag.class);

      if (_type == Type.CUSTOM)
      {
        fieldId = _id;
        cellGeneratorFunction = _cellGeneratorFunction;
        title = _title;
        if (StringUtil.isEmpty(fieldId))
        {
          throw new IllegalArgumentException("No id attribute provided");
        }

        if (StringUtil.isEmpty(cellGeneratorFunction))
        {
          throw new IllegalArgumentException("No cellGeneratorFunction attribute provided");
        }
      }
      else
      {
        // In read-only mode these columns get neither metadata nor cells, so they vanish from the
        // table; FILE_ACTION_ALWAYS and FILE_ACTION_EMBED_OPTIONS are kept. Calling reset before
        // returning keeps this type from carrying into the next use.
        if (((_type == Type.REMOVE) || (_type == Type.FILE_ATTACH_ALIGN) || (_type == Type.FILE_ACTION))
            && parent.isModeReadOnly())
        {
          reset();
          return EVAL_PAGE;
        }
        fieldId = _type.getId();
        cellGeneratorFunction = _type.getCellGeneratorFunction();
        // Only REMOVE has a null key among the non-custom types, so its header stays "".
        if (_type.getTitleKey() != null)
        {
          BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
          title = ngTagsBundle.getString(_type.getTitleKey());
        }
        if (_type == Type.FILE_ACTION_EMBED_OPTIONS)
        {
          addEmbedMessages();
        }
      }

      // The custom title is used as given, while preset titles come from the bundle lookup above.
      Metadata m = new Metadata(fieldId, title, cellGeneratorFunction, _width, _align, _headerStyle, _cellStyle, "");

      parent.addColumnMetadata(m);

      // Cell data is added only while the parent has items; otherwise the tag contributes the
      // column definition alone.
      if (parent.getHasItems())
      {
        FilePickerFile currentFile = (FilePickerFile) pageContext.getAttribute(parent.getVar());
        String data = null;
        if (_type == Type.CUSTOM)
        {
          // A missing map or a missing key both yield "", so each row still gets one cell for this
          // column.
          Map<String, String> customColumns = currentFile.getCustomColumns();
          if (null != customColumns)
          {
            data = customColumns.get(fieldId);
          }
          if (null == data)
          {
            data = "";
          }
        }
        else
        {
          // Stays null if resolving the file URL fails for any reason; the exception is swallowed
          // and the renderer receives null.
          String xythosId = null;
          try
          {
            final NavigationManager nMgr = ContentSystemServiceExFactory.getInstance().getNavigationManager();
            final ResourceURL rUrl = nMgr.parseResourceLocation(currentFile.getUrl());
            xythosId = rUrl.getPermanentId();
          }
          catch (Exception ignore)
          {
          }
          // Passing _type.name(), such as "FILE_ACTION_ALWAYS", lets the renderer tell apart types
          // that share the same id and generator.
          FilePickerListElementRenderer renderer =
              new FilePickerListElementRenderer(parent.getBaseElementName(), parent.isModeReadOnly(), _type.name(),
                  currentFile, xythosId);
          data = renderer.render();
        }
        parent.addDataToCurrentRow(data);
      }

      reset();
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException(e);
    }

    return EVAL_PAGE;
  }

  /**
   * Registers the wysiwyg bundle strings for the embed options (size, playback, quality, link, alt
   * text, border, alignment, placement) as JS bundle messages on the current thread's
   * JspResourceIncludeUtil instance.
   */
  private void addEmbedMessages()
  {
    JspResourceIncludeUtil jspResourceUtil = JspResourceIncludeUtil.getThreadInstance();
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("wysiwyg");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.width");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.height");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.autostart");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.loop");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.controls");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.controls_none");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.controls_mini");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.controls_full");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.set_quality");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.quality_low");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.quality_med");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.quality_high");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.quality_best");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.link_name");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.url");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.alt_text");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.alt_text.instructions");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.new_window");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.border");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.yes");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.no");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.none");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.alignment");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.alignment.left");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.alignment.right");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.alignment.center");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.placement");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.placement.above");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.placement.below");
    jspResourceUtil.addJsBundleMessage(bundle, "wysiwyg.insert_picture.csalign");
  }

  /**
   * Clears the type and header style on top of the superclass fields. A later doEndTag without a
   * new setType then fails with "Type of column must be specified".
   */
  @Override
protected void reset()
  {
    super.reset();

    _type = null;
    _headerStyle = "";
  }

  /**
   * Needs the exact constant name, for example "FILE_NAME"; any other string, including lowercase
   * "fileName", makes valueOf throw.
   */
  public void setType(final String type)
  {
    _type = Type.valueOf(type);
  }

  private Type _type;
}
