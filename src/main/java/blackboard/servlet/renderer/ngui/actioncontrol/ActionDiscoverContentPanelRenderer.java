package blackboard.servlet.renderer.ngui.actioncontrol;

import blackboard.platform.contentsystem.data.artifact.ArtifactLearningObjectType;
import blackboard.platform.contentsystem.data.artifact.ArtifactType;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.data.ngui.ActionDiscoverContentPanelBean;
import blackboard.servlet.data.ngui.ActionSelfDefinePanelBean;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renders the discover content panel (or a self-defined panel) from a template, taking content and
 * course ids from the current request context.
 */
public class ActionDiscoverContentPanelRenderer extends BaseRenderer
{
	/**
	 * The artifact type associated with the discover content panel.  The value
	 * can be machine-readable names defined in {@link ArtifactType} or a mix of 
	 * those machine-readable names and file type names (e.g. 
	 * "Assignment,CourseContent,HTML.htm"). 
	 */
	private String _type = "";
	
	/**
	 * The query string that will be appended to the Add Page URL.
	 */
	private String _addPageQueryString = "";
	
	/**
	 * Panel's HTML id.
	 */
	private String _panelId = "";
	
	/**
	 * The button's HTML id.
	 */
	private String _buttonId = "";
	
	/**
	 * The current content id.
	 */
	private String _contentId = "";
	
	/**
	 * The current course id.
	 */
	private String _courseId = "";
	
	/**
	 * The name of the Javascript variable that will be used to store the 
	 * artifact type so that the get button's click method can know what the user
	 * has selected.
	 */
	private final String _artifactTypeVar = "discoverObjectTypePicker";
	
	/**
	 * The raw user input self defined Html.
	 */
	private String _selfDefinePanelHtml = "";
	
	/**
	 * If true, user want to build discover content panel,otherwise, user do not
	 * use discover content tag
	 */
	private boolean _panelDefined = false;
	
	/**
	 * If true, the discover content panel will be default open.
	 */
	private boolean _alwaysOpen = false;
	
	/**
	 * User can define their own css style class, so it will override the default discover content
	 * panel class
	 */
	private String _panelDivClassOverride = "";

	private String _buttonTitle = "";
	
	/**
	 * The constructor.
	 * 
	 * @param actionDiscoverContentPanelBean  The data bean for the discover content panel.
	 * @throws Exception
	 */
	public ActionDiscoverContentPanelRenderer(ActionDiscoverContentPanelBean actionDiscoverContentPanelBean, ActionSelfDefinePanelBean actionSelfDefinePanelBean, boolean alwaysOpen, String panelDivClassOverride) throws Exception
	{
		// The discover bean wins when both beans are given; the self-define bean is used only when
		// the discover bean is null. With neither, the ids, type and HTML keep their empty-string
		// defaults.
		if(actionDiscoverContentPanelBean != null)
		{
			_type = actionDiscoverContentPanelBean.getType();
			
			// A null, empty or whitespace-only type falls back to the name of
			// ArtifactLearningObjectType.ALL.
			if((_type == null) || (_type.trim().length() <= 0))
				_type = ArtifactLearningObjectType.ALL.getName();

			_addPageQueryString = actionDiscoverContentPanelBean.getAddPageQueryString();
			_panelId = actionDiscoverContentPanelBean.getPanelId();
			_buttonId = actionDiscoverContentPanelBean.getButtonId();
			_panelDefined = true;
		}
		else if (actionSelfDefinePanelBean != null){
			_panelId = actionSelfDefinePanelBean.getPanelId();
			_buttonId = actionSelfDefinePanelBean.getButtonId();
			_selfDefinePanelHtml = actionSelfDefinePanelBean.getSelfDefinePanelHtml();
			// Marks the panel as self-defined, so the template uses _selfDefinePanelHtml rather
			// than building the discover panel.
			_panelDefined = false;
			// Only the self-define bean supplies a title, so _buttonTitle stays empty on the
			// discover path.
			_buttonTitle = actionSelfDefinePanelBean.getTitle();
		}
		
		//Get current context
		ContextManager ctxMgr = ContextManagerFactory.getInstance();
		// The current context must have a content id and a course id; either being null makes the
		// constructor throw.
		Context ctx = ctxMgr.getContext();
		_contentId = ctx.getContentId().toExternalString();
		_courseId = ctx.getCourseId().toExternalString();
		_alwaysOpen = alwaysOpen;
		// Stored as given, including null; it is passed to the template unchanged.
		_panelDivClassOverride = panelDivClassOverride;
	}
	
    @Override
    public void render(Writer w)
	{
    	RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/actionmenu/actionDiscoverContentPanel.vm");
    	
		//Get the resource bundle. 
		BundleManager bundleMgr = BundleManagerFactory.getInstance();
		BbResourceBundle bundle = bundleMgr.getBundle("cs_content");
				
		// Every label is looked up when render is called, not at construction, so it follows the
		// bundle locale of the rendering thread.
		String discoverTitleLabel = bundle.getString("artifact.discover.content.title");
		String goButtonLabel = bundle.getString("artifact.discover.content.go");
		// With no button title the generic close label is used; otherwise the title is put into a
		// parameterised label from the ng_tags bundle.
		String closeIconLabel = StringUtil.isEmpty(_buttonTitle) ?
				bundle.getString("artifact.discover.content.close") :
					bundleMgr.getBundle("ng_tags").getString("expandCollapse.close.section.param", _buttonTitle);
		
		String assignmentLabel = bundle.getString(ArtifactType.ASSIGNMENT.getResourceKey());
		String courseContentLabel = bundle.getString(ArtifactType.COURSE_CONTENT.getResourceKey());
		String discussionTopicLabel = bundle.getString(ArtifactType.DISCUSSION_TOPIC.getResourceKey());
		String htmlLabel = bundle.getString(ArtifactType.HTML.getResourceKey());
		String gradebookLabel = bundle.getString(ArtifactType.GRADEBOOK.getResourceKey());
		
		// Machine-readable type names go to the template next to their localised labels, so the
		// values the picker submits match the names in ArtifactType.
		String assignmentName = ArtifactType.ASSIGNMENT.getName();
		String courseContentName = ArtifactType.COURSE_CONTENT.getName();
		String discussionTopicName = ArtifactType.DISCUSSION_TOPIC.getName();
		String htmlName = ArtifactType.HTML.getName();
		String gradebookName = ArtifactType.GRADEBOOK.getName();
		
		// The whole cs_content bundle is passed too, so the template can look up keys not passed
		// as parameters.
		template.setParameter("bundle", BundleManagerFactory.getInstance().getBundle("cs_content"));
		template.setParameter("addPageQueryString", _addPageQueryString);
		template.setParameter("contentId", _contentId);
		template.setParameter("courseId", _courseId);
		template.setParameter("artifactTypeVar", _artifactTypeVar);
		template.setParameter("discoverTitleLabel", discoverTitleLabel);
		template.setParameter("goButtonLabel", goButtonLabel);
		template.setParameter("closeIconLabel", closeIconLabel);
		template.setParameter("assignmentLabel", assignmentLabel);
		template.setParameter("courseContentLabel", courseContentLabel);
		template.setParameter("discussionTopicLabel", discussionTopicLabel);
		template.setParameter("htmlLabel", htmlLabel);
		template.setParameter("gradebookLabel", gradebookLabel);
		template.setParameter("assignmentName", assignmentName);
		template.setParameter("courseContentName", courseContentName);
		template.setParameter("discussionTopicName", discussionTopicName);
		template.setParameter("htmlName", htmlName);
		template.setParameter("gradebookName", gradebookName);
		template.setParameter("panelId", _panelId);
		template.setParameter("buttonId", _buttonId);
		template.setParameter("panelDefined", _panelDefined);
		template.setParameter("selfDefinePanelHtml", _selfDefinePanelHtml);
		template.setParameter("alwaysOpen", _alwaysOpen);
		template.setParameter("panelDivClassOverride", _panelDivClassOverride);
		
		template.evaluate(w);
	}
	
}
