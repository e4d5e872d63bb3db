package blackboard.servlet.renderer;

import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;
import javax.servlet.jsp.tagext.Tag;

  public class RendererDelegateHelper
  {
    /**
     * Use this helper to find a renderer delegate of the given type to delegate
     * content to. If none is found, null is returned.
     * 
     * <p>
     * If parentOnly is true, only the immediate parent of the tag is checked,
     * otherwise it will act like {@link SimpleTagSupport#findAncestorWithClass}.
     * 
     * @param t The current JspTag.
     * @param delegateType The type of delegate to find.
     * @param parentOnly Whether to check only the immediate parent.
     * @return The matching delegate, or null if no appropriate delegate can be
     *         found.
     */
    @SuppressWarnings("unchecked")
    public static <T>T findRendererDelegate(JspTag t, Class<T> delegateType, boolean parentOnly)
    {
      T result = null;

      // The parent-only check is a single step, while the other branch walks up every ancestor.
      if (parentOnly)
      {
        Object o = null;
        // Tags that are neither Tag nor SimpleTag have no parent here, so the result stays null.
        if (t instanceof Tag)
        {
            o = ( (Tag) t ).getParent();
        }
        else if (t instanceof SimpleTag)
        {
            o = ( (SimpleTag) t ).getParent();
        }
        if (o != null)
        {
            // Matches subclasses and implementations of the delegate type, not only the exact
            // class.
            if (delegateType.isAssignableFrom(o.getClass()))
            {
                result = (T) o;
            }
        }
      }
      else
      {
          result = (T) SimpleTagSupport.findAncestorWithClass(t, delegateType);
      }
      return result;
    }
  }
