package blackboard.servlet.form.factory;

import blackboard.data.BbObject;
import blackboard.persist.metadata.AttributeDefinition;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.form.IFormElementFactory;
import blackboard.servlet.form.enumeration.SelectElement;
import blackboard.servlet.form.enumeration.SelectOptionElement;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a generic IFormElementFactory that generates an options enum
 * type SelectMultipleElement for demonstration purposes.
 *
 */
public class GenericDropDownEnumFactory implements IFormElementFactory {
    public GenericDropDownEnumFactory() {
        super();
    }

    /**
     * Actually generates the FormElement.  In this case the implementation is
     * hard coded to generate three different SelectOptionElement options.
     *
     * @param def
     * @return FormElement
     */
    @Override
    public FormElement generateElement(AttributeDefinition def, BbObject obj) throws Exception {
        // The attribute value must be a List, such as the stored selections of a multiple select;
        // any other type fails the cast with a ClassCastException, a missing attribute fails with a
        // NullPointerException, and a null value leaves every option unselected.
        List<?> values = (List<?>)obj.getBbAttributes().getBbAttribute(def.getName()).getValue();
        SelectElement sElement = new SelectElement();
        sElement.setName(def.getName());
        sElement.setIsMultipleSelect(true);
        // A size of 3 shows all three hard-coded options at once without scrolling.
        sElement.setSize(3);

        List<SimpleOption> list = new ArrayList<SimpleOption>();
        list.add(new SimpleOption("This is an example of the SelectMultiple(1) <b>SelectOptionElement</b>", "option.1"));
        list.add(new SimpleOption("This is an example of the SelectMultiple(2) <b>SelectOptionElement</b>", "option.2"));
        list.add(new SimpleOption("This is an example of the SelectMultiple(3) <b>SelectOptionElement</b>", "option.3"));

        for(SimpleOption element : list)
        {
            SelectOptionElement option = sElement.addOption(element._label, element._value);
            // An option is preselected only when its value string appears in the stored list;
            // labels are never compared, so an empty list leaves every option unselected.
            if (values != null && values.contains(element._value))
            {
                option.setIsSelected(true);
            }
        }
        return sElement;
    }

    /**
     * Actually generates the FormElement.  In this case the implementation is
     * hard coded to generate three different SelectOptionElement options.
     *
     * @param defName
     * @return FormElement
     */
    public FormElement generateElement(String defName, BbObject obj) throws Exception {
        // This overload keys on a bare attribute name instead of an AttributeDefinition, with the
        // same List requirement on the stored value.
        List<?> values = (List<?>)obj.getBbAttributes().getBbAttribute(defName).getValue();
        SelectElement sElement = new SelectElement();
        sElement.setName(defName);
        sElement.setIsMultipleSelect(true);
        sElement.setSize(3);

        List<SimpleOption> list = new ArrayList<SimpleOption>();
        list.add(new SimpleOption("This is an example of the SelectMultiple(1) <b>SelectOptionElement</b>", "option.1"));
        list.add(new SimpleOption("This is an example of the SelectMultiple(2) <b>SelectOptionElement</b>", "option.2"));
        list.add(new SimpleOption("This is an example of the SelectMultiple(3) <b>SelectOptionElement</b>", "option.3"));

        for(SimpleOption element : list)
        {
            SelectOptionElement option = sElement.addOption(element._label, element._value);
            if (values != null && values.contains(element._value))
            {
                option.setIsSelected(true);
            }
        }
        return sElement;
    }

    /**
     * For demonstration purposes for the generic IFormElementFactory, we're
     * going to come up with a hard-coded set of data that should be contained
     * in an enum.
     */
    public static class SimpleOption {
        public String _label;
        public String _value;

        public SimpleOption(String label, String value) {
            _label = label;
            _value = value;
        }

        public SimpleOption(String label) {
            _value = label;
            _label = label;
        }
    }
}
