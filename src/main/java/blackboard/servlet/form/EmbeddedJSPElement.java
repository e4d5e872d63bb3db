package blackboard.servlet.form;

import blackboard.servlet.util.InterfaceManager;

import javax.servlet.jsp.PageContext;

/**
 * An element which allows for the inclusion of a separate JSP page
 */
public abstract class EmbeddedJSPElement
  extends FormElement
{
  /* -----------------------------------------------------------------------
   * PROTECTED METHODS
   * -----------------------------------------------------------------------
   */
  /**
   * Setup the pageContext with any special variables needed by the embedded jsp
   */
  protected abstract void initPageContext(PageContext pageContext);

  /**
   * Return the url of the page to be included
   */
  protected abstract String getPage();

  @Override
  public void render(PageContext pageContext)
    throws Exception
  {
    String relUri = getPage();

    if (relUri == null || relUri.length() == 0)
      return;

    initPageContext(pageContext);

    InterfaceManager.include(pageContext,
                             relUri);
  }
}
