package blackboard.servlet.form;

import javax.servlet.jsp.PageContext;

/**
 * A form element that shows a value: written as a field to fill in when the form is edited and as
 * the value itself when it is viewed.
 */
public interface IViewableElement
{
  /**
   * @return the value as text, as shown when the form is viewed
   */
  String getDisplayValue();

  /**
   * Writes the field to fill in.
   *
   * @param pageContext the page being rendered
   * @throws Exception when the field cannot be written
   */
  void renderEdit(PageContext pageContext) throws Exception;

  /**
   * Writes the value, read only.
   *
   * @param pageContext the page being rendered
   * @throws Exception when the value cannot be written
   */
  void renderView(PageContext pageContext) throws Exception;
}
