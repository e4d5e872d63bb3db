/*
 * Emits a client-side tree widget when the tag closes. It registers the jQuery, dynatree and
 * context-menu scripts and styles plus three bundle messages, and builds a JSON options object
 * from the options string and the node list. It then queues an on-load script that starts the tree
 * and writes the empty container div that script binds to. All settings come from setters called
 * before doEndTag, and reset clears them after the div is written.
 */
package blackboard.servlet.tags.ngui.tree;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public class DynaTreeTag extends TagSupport
{


  private static final long serialVersionUID = 7214870929704071762L;

  private static final String DEFAULT_TREE_ID = "bb_tree";

  protected List<DynaTreeNode> _nodes;
  protected String _options;
  protected String _treeId;
  protected String _treeClass;
  protected String _extJsFile;
  protected String _extJsFunc;
  
  /**
   * Registers the tree scripts and styles and writes the tree container element.
   *
   * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
   */

  @Override
public int doEndTag() throws JspTagException
  {
    // Collects scripts, styles and on-load snippets for the current thread's page rather than
    // writing them inline.
    JspResourceIncludeUtil jspInclude = JspResourceIncludeUtil.getThreadInstance();
    BbResourceBundle tagBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
    // jQuery needs to be loaded before extjsfile (jquery-noconflict)!
    jspInclude.addJsFile("/javascript/jquery/jquery.js");
    jspInclude.addJsFile("/javascript/jquery/jquery-noconflict.js");
    jspInclude.addJsFile("/javascript/jquery/jquery-ui.js");
    jspInclude.addJsFile("/javascript/jquery/jquery.dynatree.js");
    jspInclude.addJsFile("/javascript/jquery/jquery.ui-contextmenu.js");
    
    jspInclude.addJsFile("/javascript/jquery/bb.dynatree.js");
    jspInclude.addCssFile("/javascript/jquery/skin/ui.dynatree.css");
    jspInclude.addCssFile("/javascript/jquery/jquery-ui.css");
    
    // Add the jsbundle messages the tree scripts use
    jspInclude.addJsBundleMessage(tagBundle, "tree.before");
    jspInclude.addJsBundleMessage(tagBundle, "tree.after");
    jspInclude.addJsBundleMessage(tagBundle, "tree.into");
    
 
    if(StringUtil.notEmpty(_extJsFile))
    {
      jspInclude.addJsFile(_extJsFile);
    }
    
    // Starts as an empty map. When an options string is given, the parsed JSONObject replaces it,
    // and since that is also a Map the node list can be added either way. Parsing happens outside
    // the try block, so a parse exception leaves this method unwrapped.
    Map jsonOptions = new HashMap ();
    if (StringUtil.notEmpty(_options))
    {
      jsonOptions = JSONObject.fromObject(_options);
    }
    
    // A null or empty list leaves any children entry from the options string in place, while a
    // non-empty list replaces it.
    if (null != _nodes && _nodes.size() > 0)
    {
      jsonOptions.put("children", _nodes);
    }
    
    // Two trees on one page that are both left without an id both get bb_tree.
    if(StringUtil.isEmpty(_treeId))
    {
      _treeId = DEFAULT_TREE_ID;
    }
    
    // Produces the JSON literal, including the serialized node beans, that is placed unquoted into
    // the on-load snippet.
    String optionsStr = JSONSerializer.toJSON(jsonOptions).toString();
    
    // With an extension function set, the function receives the quoted id and the options. For
    // example, function initTree and id bb_tree give initTree( 'bb_tree', {...} );.
    if(StringUtil.notEmpty(_extJsFunc))
    {
      jspInclude.addOnLoadJsSnippet("{0}( '{1}', {2} );",new String[]{_extJsFunc, _treeId, optionsStr});
    }
    else
    {
      // Otherwise dynatree is applied through the $j alias to the element with that id, and the
      // result is kept in a variable named after the id, as in var bb_tree =
      // $j('#bb_tree').dynatree( {...} );.
      jspInclude.addOnLoadJsSnippet("var {0} = $j('#{1}').dynatree( {2} );",new String[]{_treeId, _treeId, optionsStr});
    }
    
    try
    {
      // Writes the id and class inside single quotes exactly as given, matching the id the on-load
      // snippet selects.
      StringBuilder sb = new StringBuilder("<div id='"+_treeId+"' ");
      if(StringUtil.notEmpty(_treeClass))
      {
        sb.append("class='"+_treeClass+"' ");
      }
      sb.append("> </div>");
      

      // Write the tree container element
      pageContext.getOut().print(sb.toString());
      //Reset fields
      reset();
      return EVAL_PAGE;
    }
    catch (Exception x)
    {
      throw new JspTagException("Exception in TreeTag ", x);
    }
  }

  /**
   * Clears every attribute, the id included, so a reused tag instance does not carry values into
   * its next use, and the default id is applied again if none is set.
   */
  private void reset()
  {
    _nodes = null;
    _options = null;
    _treeId = null;
    _treeClass = null;
    _extJsFile = null;
    _extJsFunc = null;
  }

  public List<DynaTreeNode> getNodes()
  {
    return _nodes;
  }

  public void setNodes(List<DynaTreeNode> nodes)
  {
    this._nodes = nodes;
  }

  public String getTreeId()
  {
    return _treeId;
  }

  public void setTreeId(String treeId)
  {
    this._treeId = treeId;
  }

  public String getOptions()
  {
    return _options;
  }

  public void setOptions(String options)
  {
    this._options = options;
  }

  public String getExtJsFile()
  {
    return _extJsFile;
  }

  public void setExtJsFile(String extJsFile)
  {
    this._extJsFile = extJsFile;
  }
  
  public String getExtJsFunc()
  {
    return _extJsFunc;
  }

  public void setExtJsFunc(String extJsFunc)
  {
    this._extJsFunc = extJsFunc;
  }

  public String getTreeClass()
  {
    return _treeClass;
  }

  public void setTreeClass(String treeClass)
  {
    this._treeClass = treeClass;
  }

}
