package blackboard.servlet.tags.ngui.palette;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceHelper;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.PaletteActionItem;
import blackboard.servlet.data.ngui.PaletteItem;
import blackboard.servlet.data.ngui.PaletteItemGroup;
import blackboard.servlet.renderer.ngui.palette.PaletteActionItemRenderer;
import blackboard.servlet.renderer.ngui.palette.PaletteItemGroupRenderer;
import blackboard.servlet.renderer.ngui.palette.PaletteItemRenderer;
import blackboard.servlet.renderer.ngui.palette.PaletteItemRendererDelegate;
import blackboard.servlet.renderer.ngui.palette.PaletteRenderer;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Creates a Palette with the specified content items and/or content item groups.
 *
 * Takes in a list of PaletteItemGroups and/or PaletteItems for the palette.
 *
 * Takes in a list of PaletteActionItems, for the following actions:
 * - add stuff in the palette
 * - do miscellaneous actions
 * - edit the palette style. The possible styles are the values of the Style enum.
 *
 */
public class PaletteTag extends BodyTagSupport implements PaletteItemRendererDelegate
{

  ///////////////////////////////////////////////////////////////////////////////////////////
  //
  // CONSTANTS
  //
  ///////////////////////////////////////////////////////////////////////////////////////////

  private static final String DRAG_DROP_INIT_JS_TEMPLATE = 
      "new dragdrop.ListReordering('{0}', '{1}', {2}, '{3}', '{4}', '{5}', '{6}', '{7}', {8});";

  private static final String ITEM_EXPANDER_JS_TEMPLATE = 
      "new page.ItemExpander('{0}', '{1}', '{2}', '{3}', {4}, '{5}', '{6}', '{7}','{8}');";

  /**
   * Script to run when page loads so that we can set the expand/collapse image to be the open or
   * closed image and set the expander links up to handle loading items if required
   */
  private static final String PALETTE_CONTROLLER_JS_TEMPLATE = 
      "new page.PaletteController('{0}', '{1}', {2}, {3});";

  ///////////////////////////////////////////////////////////////////////////////////////////
  //
  // PRIVATE MEMEBERS
  //
  ///////////////////////////////////////////////////////////////////////////////////////////

  private String _id;
  private String _title;
  
  /**
   * Constant names are the exact style strings accepted by setStyle and passed to the renderer, so
   * renaming a constant changes the accepted attribute value.
   */
  public enum Style
  {
    coursemenu, coursemenuButton, controlpanel, groups, singleControl, treeViewCs, shortcuts,
    mgtcontent, myPlaces, discover, explore
  };
  
  /**
   * The default style is coursemenu. reset restores the same value.
   */
  private String _style = Style.coursemenu.toString();
  private boolean _readonly = false;
  private boolean _reorderable = false;
  private String _reorderType;
  private String _reorderingUrl;
  private String _contextParameters;

  private List<PaletteItemGroup> _itemGroups;
  private List<PaletteItem> _items;
  
  private String _href;
  private String _hrefTitle;
  private String _imgTitle;
  /**
   * The target defaults to an empty string rather than null. reset restores the same value.
   */
  private String _target = "";

  private boolean _shouldCloseAllOtherPalettesWhenOpen = false;
  
  private List<PaletteActionItem> _primaryActionItems;
  private List<PaletteActionItem> _secondaryActionItems;

  private boolean _collapsed = false;
  private String _expandCollapseId;
  
  private String _cssClasses;

  public int doStartTag()
  {
    // Readonly wins over reorderable. Clearing the flag here, before the checks below, means a
    // readonly palette never needs an id, reordering url or reorderType.
    if (_readonly)
    {
      _reorderable = false;
    }

    if (_reorderable)
    {
      if (StringUtil.isEmpty(_id))
      {
        throw new IllegalArgumentException("Id must be provided if reorderable");
      }
      
      if (StringUtil.isEmpty(_reorderingUrl))
      {
        throw new IllegalArgumentException("reordering url must be provided when reorderable");
      }
    }


    // The reorderType label is only required when the palette is still reorderable after the
    // readonly override.
    if (_reorderable && StringUtil.isEmpty(_reorderType))
    {
      throw new IllegalArgumentException("Must specify a label for the type of item being reordered (reorderType).");
    }

    // The body is buffered so nested tags can call addItem, addItemGroup and addActionItem on this
    // tag before doEndTag renders the palette.
    return EVAL_BODY_BUFFERED;
  }

  public int doEndTag() throws JspException
  {
    try
    {
      // begin with the body of the tag which will contain both the
      // management/template-author-controlled actions items (stuff in body)
      // and the control panel/system administrator controlled items
      StringBuilder actionItemHtml = new StringBuilder();

      // secondary actions
      StringBuilder secondaryActionItemHtml = new StringBuilder();

      // now append the additional items that are configured in this tag

      // first primary action items
      if (null != _primaryActionItems && _primaryActionItems.size() > 0)
      {
        for (PaletteActionItem item : _primaryActionItems)
        {
          // don't show those without the readonly flag if readonly is turned on
          if (!_readonly || item.isShowWhenReadonly())
          {
            PaletteActionItemRenderer renderer = new PaletteActionItemRenderer(item);
            actionItemHtml.append(renderer.render());
          }
        }
      }

      // and then secondary if the palette supports them (as it should if
      // their template code is working properly)
      if (null != _secondaryActionItems && _secondaryActionItems.size() > 0)
      {
        for (PaletteActionItem item : _secondaryActionItems)
        {
          if (!_readonly || item.isShowWhenReadonly())
          {
            PaletteActionItemRenderer renderer = new PaletteActionItemRenderer(item);
            secondaryActionItemHtml.append(renderer.render());
          }
        }
      }

      // now add our palette specific content
      StringBuilder paletteBodyHtml = new StringBuilder();
      
      // Store the palette items that may be reordered (items and item groups
      // but not action items since those won't move)
      Map<String, String> paletteReorderableItemsMap = new LinkedHashMap<String, String>();

      // first we'll add the loose items not included in groups
      if (_items != null && _items.size() > 0)
      {
        for (PaletteItem item : _items)
        {
          PaletteItemRenderer renderer = new PaletteItemRenderer(item, _reorderable);
          // The LinkedHashMap keeps insertion order, so reorderable entries come out in render
          // order: loose items first, then groups. A repeated id keeps its first position but
          // takes the later title. Loose items are keyed by their raw id, while groups are keyed
          // by their escaped id.
          paletteReorderableItemsMap.put(item.getId(), item.getTitle());
          paletteBodyHtml.append(renderer.render());
        }
      }

      // These four messages are registered for the client script on every render, even when there
      // are no groups, because the expander script reads them by key.
      BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "expandCollapse.expand.section.nocolon");
      resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "expandCollapse.collapse.section.nocolon");
      resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "expandCollapse.expand.section.param");
      resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "expandCollapse.collapse.section.param");
      // then we'll add the groups
      if (_itemGroups != null && _itemGroups.size() > 0)
      {
        for (PaletteItemGroup group : _itemGroups)
        {
          // This changes the caller's group object. The group stays non-reorderable after this
          // render, even if the same instance is reused.
          if (_readonly)
          {
            // don't do any of the reorder types of stuff if readonly is on
            group.setReorderable(false);
          }

          // The escaped id is used both to build DOM element ids for the scripts and as the
          // group's key in the reorder map. The renderer output must use matching ids.
          String groupIdStr = TextFormat.escape(group.getId());

          if (group.isReorderable())
          {
            // set up the on load script
            resourceIncludeUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
            resourceIncludeUtil.addJsFile("/javascript/ngui/dragdrop.js");
            resourceIncludeUtil.addJsFile("/javascript/cookie.js");
            // The last argument is the current time in milliseconds, so each page load passes a
            // fresh value. Each reorderable group gets its own ListReordering bound to
            // "<id>_groupContents" and "<id>_reorderControls".
            resourceIncludeUtil.addOnLoadJsSnippet(
                DRAG_DROP_INIT_JS_TEMPLATE, 
                new String[] {groupIdStr + "_groupContents", groupIdStr + "_reorderControls", "true",
                 "li", "reorder", "span", group.getReorderingUrl(), group.getContextParameters(),
                 String.valueOf(System.currentTimeMillis())});
            JspResourceHelper.addDragDropMessages(resourceIncludeUtil, ngTagsBundle);
          }
                    
          // The expander is wired whenever the group has no href. A group with an href gets one
          // only if it loads dynamically or has at least one item. For example, a linked group
          // with no items and no dynamic loading gets no expander.
          if(group.getHref() == null 
              || (group.getHref() != null && (group.isDynamicLoading() || group.getItems() != null && group.getItems().size() > 0)))
          {
              // The argument order must match the nine placeholders in ITEM_EXPANDER_JS_TEMPLATE.
              // Indexes 4 and 8 differ in quoting: {4} is a bare boolean, while the rest are
              // quoted strings.
              resourceIncludeUtil.addOnLoadJsSnippet(ITEM_EXPANDER_JS_TEMPLATE, new String[] {
                                groupIdStr + "_groupExpanderLink", groupIdStr + "_groupContents",
                                TextFormat.escape(ngTagsBundle.getString("expandCollapse.expand.section.nocolon")),
                                TextFormat.escape(ngTagsBundle.getString("expandCollapse.collapse.section.nocolon")),
                                String.valueOf(group.isDynamicLoading()), group.getDynamicItemGeneratorUrl(),
                                group.getContextParameters(), TextFormat.escape(ngTagsBundle.getString(
                                                "expandCollapse.expand.section.param", group.getTitle())), 
                                 TextFormat.escape(ngTagsBundle.getString(
                                                                                                       "expandCollapse.collapse.section.param", group.getTitle()))});
          }
          

          PaletteItemGroupRenderer renderer = new PaletteItemGroupRenderer(group);
          paletteReorderableItemsMap.put(groupIdStr, group.getTitle());
          paletteBodyHtml.append(renderer.render());
        }
      }
      
      // Palette-level reordering targets "<id>_contents", unlike groups, which use
      // "<id>_groupContents". The id is guaranteed non-empty here by doStartTag.
      if (_reorderable)
      {
        // set up the on load script
        resourceIncludeUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
        resourceIncludeUtil.addJsFile("/javascript/ngui/dragdrop.js");
        resourceIncludeUtil.addJsFile("/javascript/cookie.js");
        resourceIncludeUtil.addOnLoadJsSnippet(
            DRAG_DROP_INIT_JS_TEMPLATE,
            new String[] {_id + "_contents", _id + "_reorderControls", "true", "li", "reorder", "span",
                _reorderingUrl, _contextParameters, String.valueOf(System.currentTimeMillis())});
        JspResourceHelper.addDragDropMessages(resourceIncludeUtil, ngTagsBundle);
      }

      // Add the palette controller to the on-load JS of the resource include util
      String expandCollapseId;
      // Precedence is: an explicit expandCollapseId, then "<id>_link" when there is no href,
      // otherwise the fixed "courseMenu_link". For example, id "menu" with no href gives
      // "menu_link". The renderer below still receives the raw _expandCollapseId, which may be
      // null.
      if (StringUtil.notEmpty(_expandCollapseId))
      {
        expandCollapseId = _expandCollapseId;
      }
      else if (StringUtil.isEmpty(_href))
      {
        expandCollapseId = _id + "_link";
      }
      else
      {
        expandCollapseId = "courseMenu_link";
      }
      // Both booleans go unquoted into {2} and {3} as the literal strings "true" or "false".
      resourceIncludeUtil.addOnLoadJsSnippet(PALETTE_CONTROLLER_JS_TEMPLATE, new String[] {_id,
          expandCollapseId, String.valueOf(_shouldCloseAllOtherPalettesWhenOpen), String.valueOf(_collapsed)});

      // render the palette html
      PaletteRenderer renderer = new PaletteRenderer(
          _id, _title, _href, _hrefTitle, _target, _style,
          actionItemHtml.toString(), secondaryActionItemHtml.toString(), paletteBodyHtml.toString(),
          _reorderable, _reorderType,
          paletteReorderableItemsMap, _expandCollapseId, _imgTitle);
      renderer.setCssClasses(_cssClasses);
      // Output goes straight to the page writer. Nothing is returned or buffered after this.
      renderer.render(pageContext.getOut());
      
      // reset stuff so that this is reusable with a two phase tag
      reset();
    }
    catch (Exception e)
    {
      // Any failure during rendering is wrapped, so callers see only JspException.
      throw new JspException(e);
    }

    return EVAL_PAGE;
  }

  private void reset()
  {
    _contextParameters = null;
    _itemGroups = null;
    _items = null;
    _readonly = false;
    _shouldCloseAllOtherPalettesWhenOpen = false;
    _reorderable = false;
    _reorderType = null;
    _reorderingUrl = null;
    _style = Style.coursemenu.toString();
    _title = null;
    _id = null;
    _href = null;
    _hrefTitle = null;
    _imgTitle = null;
    _target = "";
    _primaryActionItems = null;
    _secondaryActionItems = null;
    _collapsed = false;
    _expandCollapseId = null;
    _cssClasses = null;
  }

  ///////////////////////////////////////////////////////////////////////////////////////////
  //
  // SETTERS
  //
  ///////////////////////////////////////////////////////////////////////////////////////////

  public void setHref(String href)
  {
    _href = href;
  }

  public void setHrefTitle(String hrefTitle)
  {
    this._hrefTitle = hrefTitle;
  }

  public void setImgTitle(String imgTitle)
  {
    _imgTitle = imgTitle;
  }

  public void setTarget(String target)
  {
    this._target = target;
  }

  public void setTitle(String title)
  {
    _title = title;
  }

  public void setId(String id)
  {
    _id = id;
  }
  
  /**
   * @param style Must be one of the Style enum values above.
   */
  public void setStyle(String style)
  {
    // Enum valueOf throws IllegalArgumentException for a name that is not a constant, and
    // NullPointerException for null. Matching is case-sensitive against the constant names.
    if (Style.valueOf(style) == null)
    {
      throw new IllegalArgumentException("Invalid value for palette style.");
    }
    
    _style = style;
  }
  
  /**
   * The list is stored as given. Later addItem calls append to this same list.
   */
  public void setPaletteItems(List<PaletteItem> items)
  {
    _items = items;
  }
  
  /**
   * The list is stored as given. Later addItemGroup calls append to this same list.
   */
  public void setPaletteItemGroups(List<PaletteItemGroup> itemGroups)
  {
    _itemGroups = itemGroups;
  }
  
  public void setReadonly(boolean readonly)
  {
    _readonly = readonly;
  }

  public void setReorderable(boolean reorderable)
  {
    _reorderable = reorderable;
  }

  public void setReorderType(String reorderType)
  {
    _reorderType = reorderType;
  }

  public void setReorderingUrl(String reorderingUrl)
  {
    _reorderingUrl = reorderingUrl;
  }

  public void setShouldCloseAllOtherPalettesWhenOpen(boolean shouldCloseAllOtherPalettesWhenOpen)
  {
    this._shouldCloseAllOtherPalettesWhenOpen = shouldCloseAllOtherPalettesWhenOpen;
  }
  
  public void setContextParameters(String contextParameters)
  {
    _contextParameters = contextParameters;
  }

  ///////////////////////////////////////////////////////////////////////////////////////////
  //
  // GETTERS
  //
  ///////////////////////////////////////////////////////////////////////////////////////////
  
  public boolean getReadonly()
  {
    return _readonly;
  }

  public boolean getReorderable()
  {
    return _reorderable;
  }
  
  public boolean getShouldCloseAllOtherPalettesWhenOpen()
  {
    return _shouldCloseAllOtherPalettesWhenOpen;
  }
  
  public String getStyle()
  {
    return _style;
  }

  public boolean getCollapsed()
  {
    return _collapsed;
  }

  public void setCollapsed(boolean collapse)
  {
    _collapsed = collapse;
  }
  
  /**
   * The list is created lazily, so items given through the attribute and items added by nested
   * tags end up in one list, in call order.
   */
  public void addItem(PaletteItem item)
  {
    if (_items == null)
    {
      _items = new ArrayList<PaletteItem>();
    }

    _items.add(item);
  }

  public void addItemGroup(PaletteItemGroup group)
  {
    if (_itemGroups == null)
    {
      _itemGroups = new ArrayList<PaletteItemGroup>();
    }
    
    _itemGroups.add(group);
  }

  /**
   * Action items are routed only by isPrimary. A null actionItem fails here with
   * NullPointerException.
   */
  public void addActionItem(PaletteActionItem actionItem)
  {
    if (actionItem.isPrimary())
    {
      if (_primaryActionItems == null)
      {
        _primaryActionItems = new ArrayList<PaletteActionItem>();
      }
  
      _primaryActionItems.add(actionItem);
    }
    else
    {
      if (_secondaryActionItems == null)
      {
        _secondaryActionItems = new ArrayList<PaletteActionItem>();
      }
  
      _secondaryActionItems.add(actionItem);
    }
  }
  
  /**
   * The palette expanders will, by default, attach an onClick handler to the element with
   * the id of {@code _id + "_link"}. This behaviour can be over-ridden by supplying this 
   * value, in which case the onclick handler can be supplied (see {@link PaletteActionItem}) by using
   * element id value provided by this method.
   * 
   * @return
   *   The id to use for attaching onClick handlers which trigger palette item expanding
   */
  public String getExpandCollapseId()
  {
    return _expandCollapseId;
  }

  /**
   * See the docs on {@link #getExpandCollapseId()}
   * 
   * @param expandCollapseId
   */
  public void setExpandCollapseId(String expandCollapseId)
  {
    _expandCollapseId = expandCollapseId;
  }

  public void setCssClasses(String cssClasses)
  {
    _cssClasses = cssClasses;
  }

}
