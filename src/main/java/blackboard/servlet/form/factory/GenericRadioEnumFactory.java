package blackboard.servlet.form.factory;

import blackboard.data.BbObject;
import blackboard.persist.metadata.AttributeDefinition;
import blackboard.servlet.form.DataElement;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.form.IFormElementFactory;
import blackboard.servlet.form.element.HtmlElement;
import blackboard.servlet.form.enumeration.OptionContainerElement;
import blackboard.servlet.form.enumeration.OptionElement;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a generic IFormElementFactory that generates an options enum
 * type RadioElement for demonstration purposes.
 *
 */
public class GenericRadioEnumFactory implements IFormElementFactory {
    public GenericRadioEnumFactory() {
        super();
    }

    /**
     * Actually generates the FormElement.  In this case the implementation is
     * hard coded to generate two different RadioElement select options.
     *
     * @param def
     * @return FormElement
     */
    @Override
    public FormElement generateElement(AttributeDefinition def, BbObject obj) throws Exception {
        OptionContainerElement oElement = new OptionContainerElement(def.getName());
        // External attributes are rendered read-only; the String-name overload below never sets
        // this, so its container keeps its default writability.
        oElement.setIsWritable(!def.isExternal());

        // One element instance is added between each pair of options instead of a new one per gap.
        HtmlElement line = new HtmlElement();
       line.setBody("<BR>");

        // A single radio selection is stored as a String; any other value type fails the cast.
        String value = (String)obj.getBbAttributes().getBbAttribute(def.getName()).getValue();

        List<SimpleOption> list = new ArrayList<SimpleOption>();
        list.add(new SimpleOption("This is an example of the (a) <b>RadioElement</b>", "radio.1"));
        list.add(new SimpleOption("This is an example of the (b) <b>RadioElement</b>", "radio.2"));

        // The flag is false only for the first option, so a break goes between options but never
        // before the first or after the last.
        boolean flag = false;
        for(SimpleOption element : list)
        {
            if (flag)
            {
                // add the HTML to put each element on a separate line.
                oElement.add(line);
            }
            OptionElement rElement = oElement.addOptionElement(DataElement.Type.RADIO);
            rElement.setValue(element._value);
            rElement.setLabel(element._label);
            // StringUtil.isEqual is used instead of value.equals so that a null stored value
            // simply leaves both radios unselected.
            if (StringUtil.isEqual(value, element._value))
            {
                rElement.setIsSelected(true);
            }
            flag = true;
        }

        return oElement;
    }

    /**
     * Actually generates the FormElement.  In this case the implementation is
     * hard coded to generate two different RadioElement select options.
     *
     * @param defName
     * @return FormElement
     */
    public FormElement generateElement(String defName, BbObject obj) throws Exception {
        OptionContainerElement oElement = new OptionContainerElement(defName);

        HtmlElement line = new HtmlElement();
       line.setBody("<BR>");

        // Same cast as in the other overload: the attribute value must be a String.
        String value = (String)obj.getBbAttributes().getBbAttribute(defName).getValue();

        List<SimpleOption> list = new ArrayList<SimpleOption>();
        list.add(new SimpleOption("This is an example of the (a) <b>RadioElement</b>", "radio.1"));
        list.add(new SimpleOption("This is an example of the (b) <b>RadioElement</b>", "radio.2"));

        boolean flag = false;
        for(SimpleOption element : list)
        {
            if (flag)
            {
                // add the HTML to put each element on a separate line.
                oElement.add(line);
            }
            OptionElement rElement = oElement.addOptionElement(DataElement.Type.RADIO);
            rElement.setValue(element._value);
            rElement.setLabel(element._label);
            if (StringUtil.isEqual(value, element._value))
            {
                rElement.setIsSelected(true);
            }
            flag = true;
        }

        return oElement;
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
