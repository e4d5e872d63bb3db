package blackboard.servlet.form.struts;

import blackboard.platform.forms.Form;
import blackboard.platform.forms.FormEditable;
import blackboard.platform.forms.service.FormDbLoader;
import blackboard.servlet.form.FormBody;

/**
 * The purpose of the DynamicFormFactory is to generate a FormBody
 * from a set of FormEditable data objects for viewing purposes.
 *
 *
 */
public class DynamicFormFactory {

    public DynamicFormFactory() {
        super();
    }

    /**
     * public interface for the generateForm method method for the
     * association of the FormEditable object instance to represent the
     * data, but no instance populated with the data.
     *
     * This method defaults to FormType.Edit mode, which means that
     * the variation of the form can be interacted with from a GUI
     * perspective.
     *
     * @param fEditable FormEditable instance that can reference a Form
     * @return FormBody instance
     */
    public static FormBody generateForm(FormEditable fEditable) throws Exception {
        return generateForm(fEditable, FormBody.FormType.Edit);
    }

    /**
     * public interface for the generateForm method for the public interface
     * to the association of the FormEditable object instance to represent the
     * data, but no instance populated with the data.
     *
     * It should be noted that unless the type is set to FormType.Edit,
     * the data population of the object will be less effective as some of
     * the <CODE>FormElement</CODE> types won't be portrayed as the associated
     * <CODE>DataElement</CODE> type.
     *
     * @param fEditable FormEditable instance that can reference a Form
     * @param type FormType
     * @return FormBody instance
     */
    public static FormBody generateForm(FormEditable fEditable, FormBody.FormType type) throws Exception {
        // The form is looked up by the id the editable object holds, so that object only has to
        // name its Form, not carry it.
        FormDbLoader fLoader = (FormDbLoader) FormDbLoader.Default.getInstance();
        Form formObj = fLoader.loadById(fEditable.getAssociatedFormId());
        return generateForm(formObj, fEditable, type);
    }

    /**
     * public interface for the generateForm method for the association of the
     * DPO object to represent the data, but no DPO instance has been populated.
     *
     * This method defaults to FormType.Edit mode, which means that
     * the variation of the form can be interacted with from a GUI
     * perspective.
     *
     * @param form associated Form (or subclass) instance
     * @param obj object instance that corresponds to the <code>Form</code>
     *        prototype.
     * @return FormBody instance
     */
    public static FormBody generateForm(Form form, Object obj) throws Exception {
        return generateForm(form, obj, FormBody.FormType.Edit);
    }

    /**
     * public interface for the generateForm method for the public interface
     * to the FormEditable object instance that has been populated itself.
     *
     * @param form associated Form (or subclass) instance
     * @param obj object instance that corresponds to the <code>Form</code>
     *        prototype.
     * @param type FormType
     * @return FormBody instance
     */
    public static FormBody generateForm(Form form, Object obj, FormBody.FormType type) throws Exception {
        UIFormMarshaller mshllr = UIFormMarshaller.getInstance();
        // The type is stored on the shared singleton marshaller too; marshalling itself uses the
        // type passed to it, so concurrent calls with different types do not mix.
        mshllr.setFormType(type);
        return mshllr.marshall(form, obj, type);
    }

    /**
     * public interface for the generateForm method for the public interface
     * to the FormEditable object instance that has been populated itself.
     * To be used with populated object with defined namespace.
     *
     * @param form associated Form (or subclass) instance
     * @param obj object instance that corresponds to the <code>Form</code>
     *        prototype.
     * @param type FormType
     * @param namespace namespace passed on to the field converters
     * @return FormBody instance
     */
    public static FormBody generateForm(Form form, Object obj, FormBody.FormType type,
                                        String namespace) throws Exception {

        UIFormMarshaller mshllr = UIFormMarshaller.getInstance();
        mshllr.setFormType(type);
        // The namespace is forwarded to every field converter; the overloads without it pass null.
        return mshllr.marshall(form, obj, type, namespace);
    }
}
