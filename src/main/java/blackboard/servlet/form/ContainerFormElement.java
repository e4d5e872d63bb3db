/*
 * Base for form elements that hold child elements. When a child is added, it gets the container's
 * form reference and, if the container is read-only, is made read-only too. addDataElement builds
 * a concrete element for a type, names it and adds it. render writes the container's start, then
 * each child in the order added, then its end.
 */
package blackboard.servlet.form;

import blackboard.servlet.form.element.CheckboxElement;
import blackboard.servlet.form.element.HiddenElement;
import blackboard.servlet.form.element.PasswordElement;
import blackboard.servlet.form.element.TextElement;
import blackboard.servlet.form.enumeration.RadioElement;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.jsp.PageContext;

/**
 * Abstract base class for FormElements that can hold other FormElements
 */
public abstract class ContainerFormElement
  extends FormElement
{
  /* -----------------------------------------------------------------------
   * PUBLIC METHODS
   * -----------------------------------------------------------------------
   */
  /**
   * Add a FormElement to this container
   */
  public void add(FormElement element)
  {
    // The form reference is copied when the child is added, so the child holds whatever the
    // container held at that moment.
    element._theForm = _theForm;

    // This only narrows: a writable container leaves the child's own writability as it was.
    if (!_isWritable)
      element.setIsWritable(false);

    // Duplicates are not checked, so an element added twice renders twice.
    _collection.add(element);
  }


  public void add(Collection<FormElement> collection)
  {
    for (FormElement element : collection)
      add(element);
  }

  /**
   * Add an HTML form element to this container
   */
  public DataElement addDataElement(DataElement.Type type, String name)
  {
    DataElement element = null;

    // NUMBER has no case here and falls to the default, so it throws IllegalArgumentException.
    switch(type)
    {
      case CHECKBOX:
        element = new CheckboxElement();
        break;

      case HIDDEN:
        element = new HiddenElement();
        break;

      case PASSWORD:
        element = new PasswordElement();
        break;

      case RADIO:
        element = new RadioElement();
        break;

      case TEXT:
        element = new TextElement();
        break;

      default:
        throw new IllegalArgumentException("Unexpected type " + type);
    }

    // The name is set before add, so the child is named by the time it joins the collection.
    element.setName(name);
    add(element);

    return(element);
  }

  /* -----------------------------------------------------------------------
   * PROTECTED METHODS
   * -----------------------------------------------------------------------
   */
  /**
   * Render the start of this elements display
   */
  protected abstract void renderStart(PageContext pageContext) throws Exception;

  /**
   * Render the end of this elements display
   */
  protected abstract void renderEnd(PageContext pageContext) throws Exception;

  @Override
  public void render(PageContext pageContext) throws Exception
  {
    renderStart(pageContext);

    for (FormElement element : _collection)
      element.render(pageContext);

    renderEnd(pageContext);
  }

  /* -----------------------------------------------------------------------
   * INSTANCE VARIABLES
   * -----------------------------------------------------------------------
   */
  protected ArrayList<FormElement> _collection = new ArrayList<FormElement>();


}
