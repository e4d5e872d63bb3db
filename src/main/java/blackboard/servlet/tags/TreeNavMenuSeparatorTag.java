package blackboard.servlet.tags;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Custom tag that adds a named separator to the enclosing TreeNavMenuTag.
 */
public class TreeNavMenuSeparatorTag extends SimpleTagSupport
{
  /**
   * Only the space character is rejected; tabs and other whitespace pass the check in doTag.
   */
  private String _name;

  public void setName(String name)
  {
    _name = name;
  }

  /**
   * Adds a separator to the menu of the enclosing parent tag.
   *
   * @throws JspException
   *           if not nested within a TreeNavMenuTag
   */
  public void doTag() throws JspException, IOException
  {
    // find our menu tag
    TreeNavMenuTag parentMenu
      = (TreeNavMenuTag)findAncestorWithClass(this, TreeNavMenuTag.class);

    // if null we are not enclosed by a menu tag
    if (null == parentMenu)
      throw new JspException("tag must be nested within a " +
                             TreeNavMenuTag.class.getSimpleName());

    // make sure that the name passed in is not null
    if (null == _name)
      throw new NullPointerException("name is null");

    // make sure that the name passed in does not contain spaces
    if (-1 != _name.indexOf(' '))
      throw new NullPointerException("name cannot contain spaces.");

    // Reached only when nested in a TreeNavMenuTag with a non-null, space-free name; both name
    // failures surface as NullPointerException, not JspException.
    parentMenu.addSeparator(_name);
  }
}
