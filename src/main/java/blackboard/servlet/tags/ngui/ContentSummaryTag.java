/*
 * Renders a student-facing summary of a lesson plan content item after the tag body has run.
 * doEndTag turns the item's body and each visible, non-empty component into display text through
 * getBody and getDisplayText. It collects alignment HTML from an adaptor loaded by class name and
 * hands everything to LessonPlanSummaryRenderer. Content must be set through setContent before the
 * end tag runs, and reset clears it after every end tag, whether rendering succeeds or fails.
 */
package blackboard.servlet.tags.ngui;

import blackboard.base.FormattedText;
import blackboard.data.content.Content;
import blackboard.data.content.LessonPlan;
import blackboard.data.content.LessonPlanComponent;
import blackboard.platform.LicenseComponent;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.plugin.ContentHandlerInfo;
import blackboard.servlet.data.ContentFileLocation;
import blackboard.servlet.data.FileLocation;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.renderer.ngui.customformbuilder.LessonPlanSummaryRenderer;
import blackboard.servlet.util.IExternalTagAdaptor;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The tag which render the summary data for a given LessonPlan Content item.
 *
 * It should have a Content object of LessonPlan type set through setContent method.
 *
 */
public class ContentSummaryTag extends BodyTagSupport {

	/**
	 * The serial version UID.
	 */
    private static final long serialVersionUID = -2595634776762115759L;

    // the content object we're going to extract the summary data from
    private transient Content _content;

    /*
     * (non-Javadoc)
     * @see javax.servlet.jsp.tagext.BodyTagSupport#doStartTag()
     */
    @Override
    public int doStartTag() {
        // The body is written straight to the page, so any summary produced in doEndTag appears
        // after it.
        return EVAL_BODY_INCLUDE;
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
     */
    @Override
    public int doEndTag() throws JspException {
        // Any failure, including a NullPointerException when no content was set, is wrapped in a
        // JspException; content that is not a lesson plan writes nothing.
        try {
            // We can only render Summary if this tag is being used for a LessonPlan
            if (ContentHandlerInfo.LessonPlan.getHandle().equalsIgnoreCase(_content.getContentHandler())) {
            	// find LessonPlan description
                Context ctx = ContextManagerFactory.getInstance().getContext();
                HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
                // One file location serves the description and every component, so relative file
                // references in all of them resolve against this content item.
                FileLocation fileLocation = new ContentFileLocation(_content, ctx, request);
                String description = getDisplayText(_content.getBody(), fileLocation, request);
                // get the list of visible, non-empty components from the Lesson Plan
                LessonPlan lessonPlan = (LessonPlan)_content;
                List<LessonPlanComponent> components = lessonPlan.getComponents();
                List<LessonPlanComponent> results = new ArrayList<LessonPlanComponent>();
                // Keeps components visible to students whose display text is non-empty, plus
                // section headings even when their text is empty; a null component list yields no
                // results.
                for (int i = 0; components != null && i < components.size(); i++) {
                    LessonPlanComponent component = (LessonPlanComponent) lessonPlan.getComponents().get(i);
                    if (component.isVisibleToStudents()) {
                        String body = getBody(component, fileLocation, request);
                        if (StringUtil.notEmpty(body) || isSectionHeading(component.getType())) {
                        	// The converted text is stored on the component itself, which is how
                        	// the renderer receives it.
                        	component.setDisplayValue(body);
                            results.add(component);
                        }
                    }
                }

                // Settings for the alignment panel: a student-only view without its header or top
                // div.
                Map<String, Object> attributeMap = new HashMap<String, Object>();
                attributeMap.put("content", _content);
                attributeMap.put("displayHeader", false);
                attributeMap.put("includeTopDiv", false);
                attributeMap.put("viewMode", "student-only");

                String alignmentsHtml = null;
                String alignmentsLabel = null;
                // The alignment adaptor is looked up by class name and given the map and page
                // context before its HTML is rendered.
                IExternalTagAdaptor adaptor = IExternalTagAdaptor.Factory.
                        getInstance("blackboard.plugin.goal.tag.AlignmentPanelExternalTagAdaptor");
                adaptor.setAttributeMap(attributeMap);
                adaptor.setPageContext(pageContext);
                alignmentsHtml = adaptor.getRenderHTML();
                // These flags are read from the page context after the adaptor renders; an absent
                // attribute counts as false.
                boolean hasAlignmentsToLS = getSafeBoolean((Boolean)pageContext.getAttribute("hasAlignmentsToLS"));
                boolean hasAlignmentsToCO = getSafeBoolean((Boolean)pageContext.getAttribute("hasAlignmentsToCO"));
                // When both kinds of alignment exist, the learning standards label is used.
                if(hasAlignmentsToLS) {
                  BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("learning_standard");
                  alignmentsLabel = bundle.getString("alignment.panel.title.learning.standards");
                } else if(hasAlignmentsToCO) {
                  BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("learning_standard");
                  alignmentsLabel = bundle.getString("alignment.panel.title.course.objectives");
                }

                // Nothing is written unless there is a description, at least one kept component or
                // an alignment; for example, a lesson plan with an empty body, only hidden
                // components and no alignments produces no output.
                if (StringUtil.notEmpty(description) || !results.isEmpty() || hasAlignmentsToLS || hasAlignmentsToCO) {
                    LessonPlanSummaryRenderer summaryRender = new LessonPlanSummaryRenderer(description, results, alignmentsLabel, alignmentsHtml);
                    summaryRender.render(pageContext.getOut());
                }
            }
        } catch (Exception e) {
            throw new JspException (e);
        } finally {
            // Runs after success and failure alike, so a reused handler instance never carries the
            // previous content forward.
            reset();
        }
        return EVAL_PAGE;
    }

    /**
     * Treats a missing page attribute as false instead of unboxing null.
     */
    private boolean getSafeBoolean(Boolean booleanObject) {
      if(booleanObject == null) {
        return false;
      }
      return booleanObject;
    }

    public void reset() {
        _content = null;
    }

    // =====================================
    //        Setters and Getters
    // =====================================
    public void setContent(Content content) {
        _content = content;
    }

    public Content getContent() {
        return _content;
    }

    // =====================================
    //        Helpers
    // =====================================
    private String getBody(LessonPlanComponent component, FileLocation fileLocation, HttpServletRequest request) {
        // A component with a non-empty values map is a checklist: its text is textValue, a space,
        // then the 'content' bundle string for selectedKey, or empty when textValue is empty.
        if(component.getValues()!=null && !component.getValues().isEmpty()) {
            // this is a checklist
            if(StringUtil.notEmpty((String)component.getValues().get("textValue"))) {
                return (String)component.getValues().get("textValue") +
                    " " + LocalizationUtil.getBundleString("content", (String)component.getValues().get("selectedKey"));
            } else {
                return "";
            }
        } else if(StringUtil.notEmpty(component.getValue()) && StringUtil.notEmpty(component.getValueType())) {
            // The value type is matched case-insensitively against the PLAIN_TEXT and HTML field
            // names; any other type is treated as smart text.
            FormattedText.Type formattedType = FormattedText.Type.SMART_TEXT;
            if(FormattedText.Type.PLAIN_TEXT.toFieldName().equalsIgnoreCase(component.getValueType())) {
                formattedType = FormattedText.Type.PLAIN_TEXT;
            } else if(FormattedText.Type.HTML.toFieldName().equalsIgnoreCase(component.getValueType())) {
                formattedType = FormattedText.Type.HTML;
            }
            FormattedText formattedText = new FormattedText(component.getValue(), formattedType);
            return getDisplayText(formattedText, fileLocation, request);
        } else if(StringUtil.notEmpty(component.getValue())) {
            return component.getValue();
        } else {
            return "";
        }
    }

    /**
     * Method to perform the format transformation of the Content text
     * @param formattedText the raw text
     * @param fileLocation the FileLocation
     * @param request the HttpServletRequest
     * @return string with formatted text
     */
    private String getDisplayText(FormattedText formattedText, FileLocation fileLocation, HttpServletRequest request){
        WysiwygText wt = new WysiwygText(formattedText, fileLocation, request, false);
        String displayText = wt.getDisplayText();
        // Only non-empty text on a server licensed for the enterprise content system gets artifact
        // and metadata expansion.
        if(StringUtil.notEmpty(displayText) &&
        		LicenseComponent.ENTERPRISE_CONTENT_SYSTEM.isAvailable()){
        	// If a step throws, the text from the last completed step is kept, so a failure in
        	// metadata expansion still returns the artifact-expanded text.
        	try {
        		displayText = ContentSystemServiceExFactory.getInstance().getArtifactDocumentManager().getArtifactTextForLearningObject(displayText,true);
        		displayText = ContentSystemServiceExFactory.getInstance().getMetadataManager().getMetadataAttributesContent(displayText);
        	} catch (Exception e){
        		//Do nothing
        	}
        }
        return displayText;
    }

    /**
     * Is this a section heading component.
     * @param type the component type
     * @return true if the type is a section heading
     */
	private boolean isSectionHeading(final String type){
		// Matches the type name case-insensitively.
		return "lessonplan.sectionheading".equalsIgnoreCase(type);
	}
}
