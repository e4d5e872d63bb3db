/*
 * Emits the markup and script for a tree whose children are fetched on demand by a page-supplied
 * JavaScript loader. doEndTag writes the includes first and the tree setup script second, because
 * the setup calls NlsTree and handlers that the included scripts supply. The tree name, target,
 * context menu, stylesheet and shared options come from AbstractTreeNavTag. The loader function
 * and root node name are set here, and reset clears them after every render.
 */
package blackboard.servlet.tags;

import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.util.TagUtil;
import blackboard.util.CdnUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

/**
*
* The AJAX Tree Nav tag is used to construct a dynamic tree whose child nodes
* are loaded on demand by a javascript loader function.
*
*/
public class DynamicTreeNavTag
    extends AbstractTreeNavTag
{

  public static final String TREE_CONTROL_JS = "/webapps/taglibs/interfaces/standard/taglib/treeNav/tree_control.js";

  /** The optional loader javascript function to use to load child navigation nodes on an as needed basis */
  private String loaderFunctionName;

  /** The name of the node that represents the root node of the tree */
  private String _rootNodeName;


  @Override
  public int doEndTag()
  throws JspException
  {
    try
    {
      JspWriter out = pageContext.getOut();
      StringBuilder html = new StringBuilder();
      html.append( "<!-- Begin TreeNav -->" );

      html.append( getIncludesHTML() );
      html.append( getTreeHTML() );

      html.append( "<!-- End TreeNav -->" );
      out.print( html );
    }
    catch ( Exception e )
    {
      LogServiceFactory.getInstance().logError( "Exception: ", e );
      throw new JspTagException( "Exception in " + DynamicTreeNavTag.class.getSimpleName() + ": " + e );
    }
    finally
    {
      // Runs in finally, so a failed render still clears the loader and root node and no state
      // carries into the next use.
      reset();
    }

    return EVAL_PAGE;
  }

  @Override
  protected void reset()
  {
    super.reset();
    _rootNodeName = null;
    loaderFunctionName = null;
  }

  private StringBuilder getTreeHTML()
  {
    StringBuilder html = new StringBuilder();

    html.append( "<SCRIPT type=\"text/javascript\">" ).append( "\n");
    // The tree object is stored on window under the tag's name, and the lines below reference that
    // name directly as a JavaScript identifier.
    html.append( "window." ).append( getName() ).append( " = new NlsTree('" ).append( getName() )
      .append( "');" ).append( "\n");
    // The loader is appended unquoted as a JavaScript reference, so it must name a function
    // defined on the page; a null value writes the literal text null.
    html.append( getName() ).append( ".loadTreeNode = " ).append( loaderFunctionName ).append( ";" )
      .append( "\n" );
    html.append( getName() ).append( ".treeOnExpand = " ).append( getName() )
      .append( ".lazyOnExpandHandler;" ).append( "\n" );
    html.append( getName() ).append( ".treeOnCollapse = " ).append( getName() )
      .append( ".collapseHandler;" ).append( "\n" );

    // custom atrributes
    if ( null != getTarget() )
    {
      // Written only when a target has been set.
      html.append( getName() ).append( ".opt.trg = '" ).append( getTarget() ).append( "';" ).append( "\n" );
    }
    if ( null != getContextMenuName() )
    {
      html.append( getName() ).append( ".setGlobalCtxMenu(" ).append( getContextMenuName() ).append( ");" ).append( ";" ).append( "\n" );
  	}
    // The parent's shared option script goes after the custom attributes and before the root node
    // is loaded.
    html.append( getTreeOptionsJS() );

    // The root is loaded last, so every handler and option above is in place first; the name is
    // single-quoted and is therefore passed as a string.
    html.append( getName() ).append( ".loadOrReplaceFromCache('" ).append( _rootNodeName ).append( "')" );

    html.append( "</SCRIPT>" ).append( "\n");

    return html;
  }

  private StringBuilder getIncludesHTML()
  {
    StringBuilder html = new StringBuilder();

    // The container div's id equals the tree name passed to NlsTree.
    html.append( "<div id='" ).append( getName() ).append( "'></div>" ).append( "\n" );

    // stylesheet from taglibs
    html.append( "<link rel='StyleSheet' href='" ).append(
      CdnUtil.getCdnURL( ( null != getTreeStyleSheet() ) ? getTreeStyleSheet()
                         : "/webapps/taglibs/interfaces/standard/taglib/nlsTree/nlstree.css" ) )
      .append( "' type='text/css' />" ).append( "\n" );

    // stylesheet from taglib
    html.append( "<link rel='StyleSheet' href='" ).append( "/webapps/taglibs/interfaces/standard/taglib" )
      .append( "/ajax/dwr.css" ).append( "' type='text/css' />" ).append( "\n" );

    // The right-to-left stylesheet is added only when the current layout is not left-to-right.
    if ( ! TagUtil.isLeftToRight() )
    {
      html.append( "\n<LINK REL='STYLESHEET' TYPE='text/css' HREF=\"" + CdnUtil.getCdnURL( "/ui/styles/rtol.css" ) +
                   "\" />" ).append( "\n" );
    }

    html.append( "<SCRIPT type=\"text/javascript\">" );
    // This guard skips writing the nlstree.js tag when window.nlsTree already exists, for example
    // after an earlier tree on the same page has loaded it.
    html.append( "if(window.nlsTree == null){" );
    html.append( "  document.write('" );
    // The closing tag and type are escaped so the output reads <\/SCRIPT> and text\/javascript,
    // which keeps the HTML parser from ending the outer script block at the inner closing tag.
    html.append( "<SCRIPT src=\"" ).append( "/webapps/taglibs/interfaces/standard/taglib/nlsTree/nlstree.js" )
      .append( "\" type=\"text\\/javascript\" >" ).append( "<\\/SCRIPT>" );
    html.append( "');" );
    html.append( "}" );
    html.append( "</SCRIPT>" ).append( "\n" );

    // dynamic_tree.js and json.js are referenced by plain paths and do not go through the CDN
    // helper used for the tree stylesheet.
    html.append( "<SCRIPT src=\"" ).append( "/webapps/taglibs/interfaces/standard/taglib" ).append( "/ajax/dynamic_tree.js" )
      .append( "\" type=\"text/javascript\">" );
    html.append( "</SCRIPT>" ).append( "\n" );

    html.append( "<SCRIPT src=\"" ).append( "/webapps/taglibs/interfaces/standard/taglib" ).append( "/ajax/json.js" )
      .append( "\" type=\"text/javascript\">" );
    html.append( "</SCRIPT>" );

    html.append( "\n" );
    return html;
  }

  public void setLoaderFunctionName( String jsFunctionName )
  {

    loaderFunctionName = jsFunctionName;
  }

  /**
   * Cleared by reset after each render, so it has to be set again for every use.
   */
  public void setRootNodeName( String rootNodeName )
  {
    _rootNodeName = rootNodeName;
  }
}
