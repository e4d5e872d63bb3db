package blackboard.servlet.tags;

import blackboard.platform.intl.JsResource;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.treenav.ContextMenu;
import blackboard.servlet.util.TagUtil;
import blackboard.util.CdnUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * <p>Represents a context menu in a tree menu.
 * A context menu is a menu associated with a folder or item, which is
 * displayed when the right mouse button is clicked on the folder or item.</p>
 * <p>
 * The context menu contains rows for each menu item.
 * The following tag renders a context menu with two items.
 *    <pre>
          &lt;bbNG:treeNavMenu name="HelloWorldCtxMenu">
              &lt;bbNG:menuItem name="createSomething"
                             caption="Create Something" url="create.do"/>
              &lt;bbNG:menuSeparator/>
              &lt;bbNG:menuItem name="HW_Item2"
                             caption="Item#2" url="item2.do" handlerName="hwCtxMenuItem2Handler"
                             showHandlerName="showCtxMenuItem2Handler"/>
          &lt;/bbNG:treeNavMenu>
      </pre>
      
 * You should avoid nesting context menus.
 * That is, you should not nest context menus within other context menus.
 */

public class TreeNavMenuTag extends SimpleTagSupport  
{


    
	
	/**
	 * Loaded at most once per page. The inline script in getIncludesHTML checks window.nlsctxmenu
	 * before writing this include.
	 */
	public  static final String NLS_CTX_MENU_JS =  "/webapps/taglibs/interfaces/standard/taglib/nlsTree/nlsctxmenu.js";
	public  static final String NLS_CTX_MENU_CSS =  "/webapps/taglibs/interfaces/standard/taglib/nlsTree/nlsctxmenu.css";

    /**
     * Filled by nested item and separator tags through addMenuItem and addSeparator while the body
     * runs. The loops below treat a null entry as a separator.
     */
    private final ContextMenu _menu = new ContextMenu();
 
	
	private String _name;
	private String _ctxmenuCSS;
    private String _menuStylePrefix;
	
	
	public void doTag() throws JspException {


        // Check to make sure that if one of the stylesheet or style prefix attributes are specified, that the other is as well
        if (null != _ctxmenuCSS && null == _menuStylePrefix) {
            throw new JspException("The menuStylePrefix attribute must be specified if the menuStyleSheet attribute is specified.");
        }
        if (null != _menuStylePrefix && null == _ctxmenuCSS) {
            throw new JspException("The menuStyleSheet attribute must be specified if the menuStylePrefix attribute is specified.");
        }

        try  {
          JspWriter out = getJspContext().getOut();
 
          StringBuilder html = new StringBuilder();

			  html.append("<!-- Begin TreeNavMen -->").append("\n");
			  // The body must run before any menu HTML is built, because that is when child tags
			  // add items to _menu. Whatever the body writes goes straight to the page, ahead of
			  // the buffered includes and script.
			  getJspBody().invoke (out);           

			    html.append(getIncludesHTML());
			  
			  html.append(getMenuHtml());
			 
			  html.append("<!-- End TreeNavMenu -->").append("\n");

			  // Everything the tag renders is sent in this single print, after the body has run.
			  out.print(html);
			 
		 } 
		 
		 catch(Exception e) {
			 LogServiceFactory.getInstance().logError("Exception: ",e);
			  // The cause is logged and then rethrown wrapped, so the page still fails.
			  throw new JspTagException("Exception in " + TreeNavMenuTag.class.getSimpleName()+": "+ e);
		  }

	}

	private StringBuilder getIncludesHTML() {
		
		StringBuilder html = new StringBuilder();
		
		
		html.append("<link rel='StyleSheet' href='");
     
        // If the menuStyleSheet attribute has not been set, use the default value.
        html.append(CdnUtil.getCdnURL((null != _ctxmenuCSS ? _ctxmenuCSS : NLS_CTX_MENU_CSS)));
		html.append("' type='text/css' />").append("\n");
		
		  // For right-to-left locales an extra stylesheet is linked after the menu stylesheet.
		  if (!TagUtil.isLeftToRight()) 
			  	 {
				html.append("\n<LINK REL='STYLESHEET' TYPE='text/css' HREF=\""+ 
				CdnUtil.getCdnURL("/ui/styles/rtol.css") +"\" />").append("\n");
			    }
		
		html.append("<SCRIPT type=\"text/javascript\">");
		// Several menus on one page would otherwise each load nlsctxmenu.js again. The
		// window.nlsctxmenu check lets only the first one write the script tag.
		html.append("if(window.nlsctxmenu == null){");
		html.append("  document.write('");
		html.append("<SCRIPT src=\"");
		html.append(NLS_CTX_MENU_JS);
		// The closing tag is written as "<\/SCRIPT>" so it does not end the enclosing script block
		// while it sits inside the document.write string.
		html.append("\" type=\"text\\/javascript\" >").append("<\\/SCRIPT>");
		html.append("');");
		html.append("}");
		html.append("</SCRIPT>").append("\n");
		
		return html;
		
	}

	/**
	 * Emits the handler functions, creates the menu object and adds items in the order the child
	 * tags supplied them.
	 */
	private StringBuilder getMenuHtml() {


		StringBuilder html = new StringBuilder();
		html.append("<SCRIPT type=\"text/javascript\">").append("\n");

		html.append(getOnClickHandlerJS());
		html.append(getOnShowHandlerJS());

        // Create a new NlsCtxMenu object (defined in nlsctxmenu.js)
		html.append("window.").append(_name).append(" = " + "new NlsCtxMenu('").append(_name).append("');").append("\n");

        // Iterate through the list of menu items and add them to the new NlsCtxMenu object
		for (ContextMenu.MenuItem item : _menu.getItems()) {
			if (null == item) {
				html.append(_name).append(".addSeparator();").append("\n");
				continue;
			}

			// jsString returns null for a null value, and StringBuilder appends that as the text
			// null, so a missing argument reaches the script as JavaScript null.
			html.append(_name).append(".add(").append(jsString(item.getName())).append(",");
			html.append(jsString(item.getCaption())).append(",");
			html.append(jsString(item.getUrl())).append(",");
			html.append(jsString(item.getIconUrl()));
			html.append(");").append("\n");
		}

        // The prefix is only written when it is set. Otherwise the menu keeps its default classes.
        if (null != _menuStylePrefix) {
            html.append(_name).append(".stlprf = ").append(jsString(_menuStylePrefix)).append(";").append("\n");
        }

        // Set the menu's onClick and onShow handler functions
		html.append(_name).append(".menuOnClick =").append(null != _menu.getMenuOnClick() ? _menu.getMenuOnClick() : _name + "OnClickHandler").append(";").append("\n");
		html.append(_name).append(".menuOnShow = ").append(null != _menu.getMenuOnShow() ? _menu.getMenuOnShow() : _name + "OnShowHandler").append(";").append("\n");

		html.append("</SCRIPT>").append("\n");

		return html;

	}

	/**
	 * Builds one switch case per non-separator item. An item with no handlerName gets an empty
	 * case that only breaks.
	 */
	private StringBuilder getOnClickHandlerJS() {
		
		StringBuilder js = new StringBuilder();
		
		js.append("function ").append(_name).append("OnClickHandler(selNode, menuId, itemId)");
		js.append("{").append("\n");
		
		//switch statement - case for each menu item
		js.append("  switch (itemId){").append("\n");
		
			for (ContextMenu.MenuItem item : _menu.getItems()) {
				// separators don't have any js. ignore.
				if (null != item) {
					js.append("    case ").append("'").append(item.getName()).append("': ").append("\n");
					if (null != item.getHandlerName()) {
						js.append("      ").append(item.getHandlerName()).append("(selNode,menuId,itemId);").append("\n");
					}
					js.append("      break;").append("\n");
				}
			}	
		
		js.append("  }").append("\n");
		js.append("  ").append("\n");
		
		js.append("}").append("\n");
		return js;
	}

	/**
	 * Called before the menu is shown. Each item that has a show handler is enabled or disabled
	 * according to that handler's return value.
	 */
	private StringBuilder getOnShowHandlerJS() {

		StringBuilder js = new StringBuilder();
		
		//Function
		js.append("function ").append(_name).append("OnShowHandler(selNode)").append("{").append("\n");
		
		//Enable each item based on the return value of its showHandler.
			for (ContextMenu.MenuItem item : _menu.getItems()) {
				
				//separators and items without showhandlers are ignored.
				if (null != item && null != item.getShowHandlerName()) {
					js.append("      this.enableItem(").append(jsString(item.getName())).append(",").append(item.getShowHandlerName()).append("(selNode)").append(");").append("\n");
				}
			}
		
		js.append("}").append("\n");
		
		
		
		return js;
	}

	/**
	 * Returns the value quoted and passed through JsResource.encode for use as a JavaScript string
	 * literal. A null value passes through as null.
	 */
	private String jsString(String s) {
		if (null == s) {
			return s;
		}
		return "'" + JsResource.encode(s) + "'";
	}

	/**
	 * Sets the name of the menu.  This should be unique on the page.
	 * @param name the name of the context menu
	 */
	public void setName(String name) {
		this._name = name;

	}

	/**
	 * Returns the name of the menu.
	 * @return the name of the context menu
	 */
	public String getName() {
		return this._name;
	}
	
	/**
	 * Sets the url to the stylesheet for the context menu.
	 * @param url The url to the stylesheet for the context menu.
	 */
	public void setMenuStyleSheet(String url) {
		this._ctxmenuCSS = url;
	}




	/**
	 * Adds a menu item to the context menu.
	 * @param itemName the id of the menu item.  Should be unique in the menu, and in the context of its parent tree menu.
	 * @param caption the caption of the menu item
	 * @param url the url that should be executed when the menu item is clicked
	 * @param iconUrl the url of an icon that should be displayed next to the menu item
	 * @param handlerName the name of the javascript function that will be called when
	 * the menu item is clicked
	 * @param showHandlerName the name of the javascript function that will be called when the context menu is about to be shown
	 */
	public void addMenuItem(String itemName,String caption, String url, String iconUrl, String handlerName, String showHandlerName) {
		this._menu.addMenuItem(itemName, caption, url, iconUrl, handlerName, showHandlerName);
	}

	/**
	 * Adds a menu separator to the context menu
	 * @param separatorName the id of the separator.  Should be unique in the menu, and in the context of its parent tree menu.
	 */
	public void addSeparator(String separatorName) {
		this._menu.addSeparator(separatorName);
	}

	/**
	 * Set the handler that will be called when the context menu is clicked.
	 * @param functionName javascript function to call
	 */
	public void setMenuOnClick(String functionName) {
		this._menu.setMenuOnClick(functionName);
	}

	/**
	 * Set the handler that will be called when the context menu is about to be shown.  
	 * 
	 * @param functionName javascript function to call
	 */
	public void setMenuOnShow(String functionName) {
		this._menu.setMenuOnShow(functionName);
	}


    /**
     * Sets the value of the stylePrefix attribute, which will be applied to the menus.nlsPlain and
     * menus.nlsHover CSS classes, in order to provide custom styling for menu items.
     *
     * @param menuStylePrefix The string that will prefix 'nlsPlain' and 'nlsHover' in order to
     * attach classes for menu styling.
     */
    public void setMenuStylePrefix(String menuStylePrefix) {
        _menuStylePrefix = menuStylePrefix;
    }
}
