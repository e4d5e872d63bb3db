/*
 * Renders a canvas list of items, either straight to the page or as a sublist inside an enclosing
 * canvas item. doStartTag copies the id into the list id, creates the collector for item
 * renderers, decides whether it is top level by the absence of an enclosing CanvasTag, and checks
 * reorder settings. Nested CanvasItemTags add their renderers through addCanvasItemRenderer while
 * the body runs. doEndTag sets up drag-drop scripts for reorderable lists that have items, renders
 * each item and records an id-to-title map and the id order, then writes the canvas to page output
 * when top level, or passes it to the nearest CanvasRendererDelegate to become a sublist.
 */
package blackboard.servlet.tags.ngui.canvas;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceHelper;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.helper.BaseListHelper;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.canvas.CanvasItemRenderer;
import blackboard.servlet.renderer.ngui.canvas.CanvasItemRendererDelegate;
import blackboard.servlet.renderer.ngui.canvas.CanvasRenderer;
import blackboard.servlet.renderer.ngui.canvas.CanvasRendererDelegate;
import blackboard.servlet.tags.ngui.container.BaseListContainerTag;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

public class CanvasTag extends BaseListContainerTag implements CanvasItemRendererDelegate
{

  @Override
  public int doStartTag() throws JspException
  {
    
    super.doStartTag();

    // The list id is replaced only when an id is set; otherwise the inherited list id stays as it
    // is.
    if (StringUtil.notEmpty(_id))
    {
      _listId = _id;    
    }
    
    _itemRendererList = new ArrayList<CanvasItemRenderer>();
    // Computed once here so that child items calling isTopLevel from their own doStartTag get the
    // right template; the field's default is true.
    _isTopLevelList = isTopLevelList();
    
    // A reorderable canvas must name the kind of item being reordered, and this is checked before
    // the body runs.
    if (_reorderable && StringUtil.isEmpty(_reorderType))
    {
      throw new IllegalArgumentException("Must specify a label for the type of item being reordered (reorderType).");
    }

    return EVAL_BODY_BUFFERED;
  }


  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      // An empty canvas skips drag-drop setup, so it needs no reordering URL or list id even when
      // reorderable.
      if(!_itemRendererList.isEmpty())
        handleDragDrop();

      List<String> itemsHtml = null;
      Map<String, String> itemIdToNameMap = null;
      List<String> orderedIdList = null;
      // With no items, itemsHtml, the map and the id order are all passed to the renderer as null.
      if (!_itemRendererList.isEmpty())
      {
        itemsHtml = new ArrayList<String>();
        itemIdToNameMap = new HashMap<String, String>();
        orderedIdList = new ArrayList<String>();
        for (CanvasItemRenderer itemRenderer : _itemRendererList)
        {
          itemsHtml.add(itemRenderer.render());
          // The map is keyed by item id, so two items with the same id keep only the later title,
          // while orderedIdList lists that id twice.
          itemIdToNameMap.put(itemRenderer.getId(), itemRenderer.getTitle());
          orderedIdList.add(itemRenderer.getId());
        }
      }

      super.doEndTag();

      CanvasRenderer renderer = new CanvasRenderer(itemsHtml, _listId, _reorderable, _isTopLevelList,
          itemIdToNameMap, _listOptionHeaderTopHtml, _listOptionHeaderBotHtml, _listActionBarTopHtml, _listActionBarBottomHtml, _reorderType, _emptyMsg);

      renderer.setOrderedIdList(orderedIdList);
      
      if (_isTopLevelList)
      {
        // If there is not parent List, then render the output to the Output Stream
        renderer.render(pageContext.getOut());
      }
      else
      {
        // If this list has a parent list, add this list to the parent's list of sublists 
        CanvasRendererDelegate delegate = (CanvasRendererDelegate) 
            RendererDelegateHelper.findRendererDelegate(this, CanvasRendererDelegate.class, false);
        // The enclosing CanvasItemTag implements CanvasRendererDelegate and renders this canvas as
        // part of its own item.
        delegate.addCanvasRenderer(renderer);
      }
    }
    catch (Exception e)
    {
      throw new JspException(e);
    }

    reset();

    return EVAL_PAGE;
  }


  /**
   * The search begins at this tag's parent, so only an enclosing canvas, not this one, makes the
   * list nested.
   */
  private boolean isTopLevelList()
  {
    return findAncestorWithClass(this, CanvasTag.class) == null;
  }

  public void addCanvasItemRenderer(CanvasItemRenderer listItemRenderer)
  {
    _itemRendererList.add(listItemRenderer);
  }

  
  @Override
  protected void reset()
  {
    super.reset();
    _itemRendererList = null;
    // Clearing the id keeps a reused handler from inheriting the previous list id in doStartTag.
    _id = null;
  }
  
  // Adds the drag-drop scripts and messages needed to reorder a reorderable list.
  private void handleDragDrop()
  {
    // Lists that are not reorderable get no scripts and no checks of URL or list id.
    if (_reorderable)
    {
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      
      if (StringUtil.isEmpty(_reorderingUrl))
      {
        throw new IllegalArgumentException("reorderingAction must be specified for a reorderable list");
      }
      if (StringUtil.isEmpty(_listId))
      {
        throw new IllegalArgumentException("listId must be specified for a reorderable list");
      }

      // The scripts are registered on the thread's include utility rather than written inline.
      resourceIncludeUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
      resourceIncludeUtil.addJsFile("/javascript/ngui/dragdrop.js");
      resourceIncludeUtil.addJsFile("/javascript/cookie.js");
      // The two snippets differ only in the third argument, true for a top-level list and false
      // for a nested one. Placeholders {0} to {10} take the array entries in order, so a list id
      // of "myList" makes {1} "reorderControlsmyList", and {8}, the current time in milliseconds,
      // is inserted unquoted as a number.
      if (_isTopLevelList)
      {
        resourceIncludeUtil.addOnLoadJsSnippet(
            "new dragdrop.ListReordering('{0}', '{1}', {2}, '{3}', '{4}', '{5}', '{6}', '{7}', {8}, '{9}', {10});",
            new String[] { _listId, "reorderControls" + _listId, "true", "li", "item", "div", _reorderingUrl,
                _contextParameters, String.valueOf(System.currentTimeMillis()), ONLY_CSS_CLASS, _mayBeNested + ""});
      }
      else
      {
        resourceIncludeUtil.addOnLoadJsSnippet(
            "new dragdrop.ListReordering('{0}', '{1}', {2}, '{3}', '{4}', '{5}', '{6}', '{7}', {8}, '{9}', {10});",
            new String[] { _listId, "reorderControls" + _listId, "false", "li", "item", "div", _reorderingUrl,
                _contextParameters,  String.valueOf(System.currentTimeMillis()), ONLY_CSS_CLASS, _mayBeNested + ""});
      }

      // The drag-drop messages come from the ng_tags bundle.
      BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags"); 
      JspResourceHelper.addDragDropMessages(resourceIncludeUtil, ngTagsBundle);
    }
  }
  

  @Override
  public String getId()
  {
    return _id;
  }


  public void setId(String id)
  {
    _id = id;
  }


  public boolean isTopLevel()
  {
    return _isTopLevelList;
  }


  @Override
  public BaseListHelper getListHelper()
  {
    // Canvas lists supply no list helper.
    return null;
  }

  public void setEmptyMsg(String emptyMsg)
  {
    _emptyMsg = emptyMsg;
  }

  private List<CanvasItemRenderer> _itemRendererList;
  private boolean _isTopLevelList = true;
  private String _id;
  private String _emptyMsg;

  private static final String ONLY_CSS_CLASS = "orderableElement";
  private static final long serialVersionUID = 5899757651043119257L;

}
