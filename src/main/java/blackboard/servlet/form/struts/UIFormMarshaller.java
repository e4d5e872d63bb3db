package blackboard.servlet.form.struts;

import blackboard.data.Identifiable;
import blackboard.persist.metadata.service.EntityTypeRegistryFactory;
import blackboard.platform.forms.DisplayField;
import blackboard.platform.forms.Field;
import blackboard.platform.forms.FilePicker;
import blackboard.platform.forms.Form;
import blackboard.platform.forms.FormEditable;
import blackboard.platform.forms.InputBoolean;
import blackboard.platform.forms.InputDate;
import blackboard.platform.forms.InputDateTime;
import blackboard.platform.forms.InputFloat;
import blackboard.platform.forms.InputHidden;
import blackboard.platform.forms.InputInteger;
import blackboard.platform.forms.InputLong;
import blackboard.platform.forms.InputText;
import blackboard.platform.forms.InputTime;
import blackboard.platform.forms.Instructions;
import blackboard.platform.forms.MultiTypedPicker;
import blackboard.platform.forms.Picker;
import blackboard.platform.forms.RadioGroup;
import blackboard.platform.forms.Select;
import blackboard.platform.forms.SelectBox;
import blackboard.platform.forms.SelectCourse;
import blackboard.platform.forms.SelectUser;
import blackboard.platform.forms.SpellcheckedText;
import blackboard.platform.forms.Step;
import blackboard.platform.forms.StringPicker;
import blackboard.platform.forms.TextArea;
import blackboard.platform.forms.service.FormDbLoader;
import blackboard.platform.security.AccessException;
import blackboard.platform.security.SecurityUtil;
import blackboard.servlet.form.FieldConverter;
import blackboard.servlet.form.FormBody;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.form.convert.BooleanConverter;
import blackboard.servlet.form.convert.CalendarConverter;
import blackboard.servlet.form.convert.DateTimeConverter;
import blackboard.servlet.form.convert.DisplayFieldConverter;
import blackboard.servlet.form.convert.FilePickerConverter;
import blackboard.servlet.form.convert.FloatConverter;
import blackboard.servlet.form.convert.HiddenInputConverter;
import blackboard.servlet.form.convert.InputConverter;
import blackboard.servlet.form.convert.InstructionsConverter;
import blackboard.servlet.form.convert.IntegerConverter;
import blackboard.servlet.form.convert.LongConverter;
import blackboard.servlet.form.convert.MultiTypedPickerConverter;
import blackboard.servlet.form.convert.PickerConverter;
import blackboard.servlet.form.convert.RadioGroupConverter;
import blackboard.servlet.form.convert.SelectCourseConverter;
import blackboard.servlet.form.convert.SelectElementConverter;
import blackboard.servlet.form.convert.SelectUserConverter;
import blackboard.servlet.form.convert.SpellcheckedTextConverter;
import blackboard.servlet.form.convert.StepConverter;
import blackboard.servlet.form.convert.StringEnumConverter;
import blackboard.servlet.form.convert.TextAreaConverter;
import blackboard.servlet.form.convert.TimeConverter;
import blackboard.servlet.form.element.StepElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purpose of the UIFormMarshaller is to generate a FormBody
 * from a set of FormEditable data objects for viewing purposes.
 *
 */
public class UIFormMarshaller {
    /**
     * The singleton is built during class initialization with every converter already registered,
     * so no registration happens after first use.
     */
    private static final UIFormMarshaller _instance = getDefaultInstance();
    /**
     * Converters are keyed by the exact class name of the form field. A subclass of a registered
     * type has no entry and is rejected in createElement.
     */
    private final Map<String,FieldConverter> cnvMap = new HashMap<String,FieldConverter>();

    /**
     * This is shared mutable state on the singleton. Only createElement called on its own reads it;
     * marshalling uses the type it is given.
     */
    private FormBody.FormType _formType;

    protected UIFormMarshaller() {
        super();
    }

    public FormBody.FormType getFormType() {
        return _formType;
    }

    public void setFormType(FormBody.FormType type) {
        _formType = type;
    }

    private static UIFormMarshaller getDefaultInstance() {
        UIFormMarshaller uConv = new UIFormMarshaller();
        uConv.registerConverter(InputBoolean.class, new BooleanConverter());
        uConv.registerConverter(InputDate.class, new CalendarConverter());
        uConv.registerConverter(InputFloat.class, new FloatConverter());
        uConv.registerConverter(InputHidden.class, new HiddenInputConverter());
        uConv.registerConverter(InputInteger.class, new IntegerConverter());
        uConv.registerConverter(InputLong.class, new LongConverter());
        uConv.registerConverter(InputText.class, new InputConverter());
        uConv.registerConverter(Instructions.class, new InstructionsConverter());
        // Select and SelectBox map to separate instances of the same converter type.
        uConv.registerConverter(Select.class, new SelectElementConverter());
        uConv.registerConverter(SelectBox.class, new SelectElementConverter());
        uConv.registerConverter(SpellcheckedText.class, new SpellcheckedTextConverter());
        uConv.registerConverter(Step.class, new StepConverter());
        uConv.registerConverter(TextArea.class, new TextAreaConverter());
        uConv.registerConverter(DisplayField.class, new DisplayFieldConverter());

        uConv.registerConverter(RadioGroup.class, new RadioGroupConverter());
        uConv.registerConverter(Picker.class, new PickerConverter());
        uConv.registerConverter(InputTime.class, new TimeConverter());
        uConv.registerConverter(InputDateTime.class, new DateTimeConverter());
        uConv.registerConverter(FilePicker.class, new FilePickerConverter());
        uConv.registerConverter(StringPicker.class, new StringEnumConverter());
        uConv.registerConverter(MultiTypedPicker.class, new MultiTypedPickerConverter());
        uConv.registerConverter(SelectCourse.class, new SelectCourseConverter());
        uConv.registerConverter(SelectUser.class, new SelectUserConverter());

        return uConv;
    }

    public static UIFormMarshaller getInstance() {
        return _instance;
    }

    private void registerConverter(Class<?> formElementClass, FieldConverter cvrt) {
        cnvMap.put(formElementClass.getName(), cvrt);
    }

    /**
     * Unsecured fields always pass. Secured ones need an entitlement built from the entity type
     * key and the access mode. For example, a writable field whose entity key is "user" needs
     * "caliper.user.secure_data.MODIFY".
     */
    private static boolean passSecurityCheck(Field field) {
        if (!field.getIsSecured()) {
            return true;
        }
        StringBuilder entitlement = new StringBuilder();

        entitlement.append("caliper.");
        entitlement.append(EntityTypeRegistryFactory.getInstance().getKey(field.getAttribute().getEntityDataType()));
        entitlement.append(".secure_data.");

        if (field.getIsWritable()) {
            entitlement.append("MODIFY");
        } else {
            entitlement.append("VIEW");
        }

        try {
            SecurityUtil.checkEntitlement(entitlement.toString());
            return true;
        } catch (AccessException ae) {
            return false;
        }
    }

    public FormElement createElement(Object field, Object value, String namespace) throws Exception {
        return createElement(field, value, namespace, _formType);
    }

    private FormElement createElement(Object field, Object value, String namespace,
                                      FormBody.FormType formType) throws Exception {
        // A missing converter always throws, even for fields that would fail the security check.
        FieldConverter fConv = cnvMap.get(field.getClass().getName());
        if (fConv == null) {
            throw new Exception("No converter registered for provided class:" +
                                field.getClass().getName());
        }

        FormElement element = null;
        // In Preview mode, fields are built even when the entitlement check fails. In every other
        // mode a failed check yields null, and callers skip that field.
        if ((field instanceof Field) && !(passSecurityCheck((Field)field)) &&
            (formType != FormBody.FormType.Preview)) {
            return null;
        }
        element = fConv.convert(field, value, namespace);
        // Identifiable fields carry their external id on the element as a selection identifier.
        if (field instanceof Identifiable) {
            element.setSelectionIdentifier(((Identifiable)field).getId().toExternalString());
        }
        return element;
    }

    private StepElement marshall(Step dbFormStep, Object dataValue,
                                 FormBody body, String namespace) throws Exception {
        // This assumes the Step converter returns a StepElement and that the step itself is never
        // filtered out; a null result fails at setFormBody.
        StepElement sElement = (StepElement)createElement(dbFormStep, dataValue, namespace, body.getFormType());
        sElement.setFormBody(body);
        // Only View mode makes the step read-only; Edit and Preview both leave it writable.
        sElement.setIsWritable(body.getFormType() != FormBody.FormType.View);

        List<blackboard.platform.forms.StepElement> elementList = dbFormStep.getChildren();
        // A step with no children is kept as an empty step.
        if (elementList.isEmpty()) {
            return sElement;
        }

        int addCount = 0;
        for (blackboard.platform.forms.StepElement step : elementList) {
            FormElement fElement = createElement(step, dataValue, namespace, body.getFormType());
            if (fElement == null) {
                continue;
            }
            sElement.add(fElement);
            ++addCount;
        }
        // A step whose children were all filtered out by security returns null instead of an empty
        // step. This differs from the childless case above.
        if (addCount == 0) {
            return null;
        }
        return sElement;
    }

    /**
     * public interface for the marshall method for the association of the
     * FormEditable object instance to represent the data, but no instance
     * populated with the data.
     *
     * This method defaults to FormType.Edit mode, which means that
     * the variation of the form can be interacted with from a GUI
     * perspective.
     *
     * @param fEditable FormEditable instance that can reference a Form
     * @return FormBody instance
     */
    public FormBody marshall(FormEditable fEditable) throws Exception {
        // The one-argument overload defaults to Edit.
        return marshall(fEditable, FormBody.FormType.Edit);
    }

    /**
     * public interface for the marshall method for the public interface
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
    public FormBody marshall(FormEditable fEditable, FormBody.FormType type) throws Exception {
        FormDbLoader fLoader = (FormDbLoader) FormDbLoader.Default.getInstance();
        Form formObj = fLoader.loadById(fEditable.getAssociatedFormId());
        return marshall(formObj, fEditable, type);
    }

    /**
     * public interface for the marshall method for the association of the
     * DPO object to represent the data, but no DPO instance has been populated.
     *
     * This method defaults to FormType.Edit mode, which means that
     * the variation of the form can be interacted with from a GUI
     * perspective.
     *
     * @param dbForm associated Form (or subclass) instance
     * @param dataValue object instance that corresponds to the <code>Form</code>
     *        prototype.
     * @return FormBody instance
     */
    public FormBody marshall(Form dbForm, Object dataValue) throws Exception {
        return marshall(dbForm, dataValue, FormBody.FormType.Edit);
    }

    /**
     * public interface for the marshall method for the public interface
     * to the FormEditable object instance that has been populated itself.
     *
     * @param dbForm associated Form (or subclass) instance
     * @param dataValue object instance that corresponds to the <code>Form</code>
     *        prototype.
     * @param type FormType
     * @return FormBody instance
     */
    public FormBody marshall(Form dbForm, Object dataValue,
                             FormBody.FormType type) throws Exception {
        // A null namespace is passed to the converters when none is given.
        return marshall(dbForm, dataValue, type, null);
    }

    /**
     * public interface for the marshall method for the public interface
     * to the FormEditable object instance that has been populated itself.
     *
     * @param dbForm associated Form (or subclass) instance
     * @param dataValue object instance that corresponds to the <code>Form</code>
     *        prototype.
     * @param type FormType
     * @param namespace namespace passed on to the field converters
     * @return FormBody instance
     */
    public FormBody marshall(Form dbForm, Object dataValue, FormBody.FormType type,
                             String namespace) throws Exception {
        // The FormBody records the type, and the steps and fields read it from there.
        FormBody uiForm = new FormBody();
        uiForm.setFormType(type);
        uiForm.setName(dbForm.getIntegrationKey());
        uiForm.setPageHeader(dbForm.getPageHeader());
        uiForm.setInstructions(dbForm.getInstructions());

        List<Step> stepList = dbForm.getSteps();
        for(Step step : stepList) {
            // The result of a step may be null when all of its fields were filtered out, and it is
            // added as given.
            uiForm.add(marshall(step, dataValue, uiForm, namespace));
        }
        return uiForm;
    }
}
