package blackboard.servlet.tags.ngui.actioncontrol;

import blackboard.platform.contentsystem.data.artifact.ArtifactLearningObjectType;
import blackboard.platform.contentsystem.service.ContentSystemServiceEx;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.ActionDiscoverContentPanelBean;
import blackboard.servlet.data.ngui.ActionPanelButtonBean;
import blackboard.servlet.data.ngui.ActionSelfDefinePanelBean;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ActionControlBarComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.ActionControlBarRendererDelegate;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionButtonRenderer;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionControlBarRenderer;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionDiscoverContentPanelRenderer;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionMenuRenderer;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionPanelButtonRenderer;
import blackboard.servlet.renderer.ngui.actioncontrol.SimpleActionControlBarComponentRenderer;
import blackboard.servlet.tags.ngui.BasePageTag;
import blackboard.servlet.tags.ngui.TagConstants;
import blackboard.util.StringUtil;
import blackboard.util.URLUTF8Encoder;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Parent tag for an action bar. Nested menu, button, panel-button and simple component tags hand
 * their renderers or beans to it through the delegate methods. doEndTag renders them all at once,
 * then clears every field so a pooled instance starts empty on its next use.
 */
public class ActionControlBarTag extends BodyTagSupport implements ActionControlBarComponentRendererDelegate {
	private static final long serialVersionUID = 6850488147519776458L;

	// do nothing if returnVal == SKIP_BODY, continue if == EVAL_BODY_INCLUDE
	private final int _returnVal = EVAL_BODY_INCLUDE;

	// do not show if the action panels are empty by default
	private boolean _showWhenEmpty = false;

	// the id of the action control bar, default id is actionbar
	private String _id = DEFAULT_ID;

	// prefixes for generated panel and button ids
	private static final String PANEL_ID_PREFIX = "panel";
	private static final String BUTTON_ID_PREFIX = "button";
	private static final String DEFAULT_ID = "actionbar";

	// transient objects don't need to be stored
	private transient ActionControlBarRenderer _actionControlBarRenderer;

	// contains all action menu and button renderers
	private List<BaseRenderer> _actionControlRenderers = new ArrayList<BaseRenderer>();

	// contains the paramater passed into ActionPanelButtonTag
	private List<ActionPanelButtonBean> _panelButtonList = new ArrayList<ActionPanelButtonBean>();

	// contains all simple component renderers
	private List<SimpleActionControlBarComponentRenderer> _simpleComponentRenderers;
	private List<SimpleActionControlBarComponentRenderer> _frontSimpleComponentRenders;

	@Override
	public void addActionButtonRenderers(ActionButtonRenderer actionButtonRenderer) {
		if (_actionControlRenderers == null)
			_actionControlRenderers = new ArrayList<BaseRenderer>();

		_actionControlRenderers.add(actionButtonRenderer);
	}

	@Override
	public void addActionPanelButtonBean(ActionPanelButtonBean actionPanelButtonBean) {
		if (_panelButtonList == null)
			_panelButtonList = new ArrayList<ActionPanelButtonBean>();

		_panelButtonList.add(actionPanelButtonBean);
	}

	@Override
	public void addActionMenuRenderer(ActionMenuRenderer menuRenderer) {
		if (_actionControlRenderers == null)
			_actionControlRenderers = new ArrayList<BaseRenderer>();

		_actionControlRenderers.add(menuRenderer);
	}

	@Override
	public void addSimpleActionControlBarComponentRenderer(SimpleActionControlBarComponentRenderer componentRender) {
		// Components flagged render-first go to a separate list that is handed to the bar renderer
		// on its own, so their position does not depend on the order they were added.
		if (componentRender.isRenderFirst()) {
			if (_frontSimpleComponentRenders == null)
				_frontSimpleComponentRenders = new ArrayList<SimpleActionControlBarComponentRenderer>();

			_frontSimpleComponentRenders.add(componentRender);
		} else {
			if (_simpleComponentRenderers == null)
				_simpleComponentRenderers = new ArrayList<SimpleActionControlBarComponentRenderer>();

			_simpleComponentRenderers.add(componentRender);
		}
	}

	@Override
	public int doStartTag() {
		JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
		// When the widget is not rendered the body is skipped. doEndTag checks the same flag and
		// only resets state, so children never register anything.
		if (!resourceIncludeUtil.renderWidget())
			return SKIP_BODY;

		initTag();
		return _returnVal;
	}

	private void initTag() {
		// actionPanel.js supplies the togglePanel, setPersistId and launchArtPicker calls that the
		// generated snippets below depend on.
		JspResourceIncludeUtil.getThreadInstance().addJsFile("/javascript/ngui/actionPanel.js");
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
			// Resetting here still matters, because endTag also drops any state left over from an
			// earlier use of a pooled instance.
			if (!resourceIncludeUtil.renderWidget())
				return endTag();
			
			// contains all rendered html for menu and button
			List<String> primaryContentMenu = new ArrayList<String>();
			List<String> secondaryContentMenu = new ArrayList<String>();
			
			// noActionButton is never set to true, so the check further down throws only when both
			// the renderer list and the panel-button list are empty.
			boolean noActionMenu = false, noActionButton = false, noActionPanelButton = false;

			// render all menu and button html
			if (_actionControlRenderers != null && !_actionControlRenderers.isEmpty()) {
				// populate the menu and button list
				for (BaseRenderer renderer : _actionControlRenderers) {
					if (renderer instanceof ActionMenuRenderer) {
						String menuHtml = "";
						// A renderer whose render() returns null is left out of both columns, so a
						// failed menu or button simply disappears instead of leaving an empty
						// slot.
						boolean isSecondaryMenu = !((ActionMenuRenderer) renderer).getPrimary();
						menuHtml = renderer.render();
						if (menuHtml != null) {
							if (!isSecondaryMenu)
								primaryContentMenu.add(menuHtml);
							else 
								secondaryContentMenu.add(menuHtml);
						}
					} else if (renderer instanceof ActionButtonRenderer) {
						String buttonHtml = "";
						boolean isSecondaryButton = !((ActionButtonRenderer) renderer).getPrimary();
						buttonHtml = renderer.render();
						if ( buttonHtml != null) {
							if (!isSecondaryButton)
								primaryContentMenu.add(buttonHtml);
							else 
								secondaryContentMenu.add(buttonHtml);
						}
					}

				}
			} else {
				noActionMenu = true;
			}

			// counter used to generate a button id if the button id is not defined
			int panelButtonNo = 1;
			// Populate button html
			List<String> actionPanelButtonHtmls = new ArrayList<String>();
			// Populate panel button panel html for the javascript calls
			List<String> actionPanelHtmls = new ArrayList<String>();// for hide/reveal
			// Always Open Panel Element and ID to be updated
			List<String> alwaysOpenPanelHtmls = new ArrayList<String>();// always display, no toggle
			String apbHtml = "";// html for the action panel button

			// render all the action panels and action panel buttons
			if (_panelButtonList != null && !_panelButtonList.isEmpty()) {
				// These hold the ids of the current bean. They are reassigned on every pass of the
				// loop and are never carried over to the next bean.
				String panelId = "", buttonId = "";
				// Populate action panel button and panel html
				for (ActionPanelButtonBean apbb : _panelButtonList) {
					// get type
					TagConstants.ActionPanelType panelType = TagConstants.ActionPanelType.fromString(apbb.getType());
					// ignore the setting if feature isn't enabled
					if (TagConstants.ActionPanelType.DISCOVER.equals(panelType) && !canShowDiscoverActionPanelButton())
						continue;

					// set the panel id and button id
					if (StringUtil.isEmpty(apbb.getId())) {
						// Generated ids come from the counter. For example, the second bean with
						// no id gets button id "button2" and panel id "panelbutton2". The
						// generated id is written back into the bean so the button renderer uses
						// the same id.
						buttonId = BUTTON_ID_PREFIX + panelButtonNo;
						apbb.setId(buttonId);
						panelId = PANEL_ID_PREFIX + buttonId;
					} else {
						// An explicit id "x" gives panel id "panelx". The counter still goes up
						// for beans with an explicit id, so generated numbers can skip values.
						panelId = PANEL_ID_PREFIX + apbb.getId();
						buttonId = apbb.getId();
					}
					panelButtonNo++;
					apbb.setPanelId(panelId);

					// create button
					// determine what method call to make as per type
					String learningObjectType = null;
					String addPageQueryString = null;
					String addLearningObjectUrl = null;
					boolean panelDefined = false;
					ActionDiscoverContentPanelBean adcpb = apbb.getDiscoverContentPanel();
					if (adcpb != null) {
						learningObjectType = adcpb.getType();
						addPageQueryString = adcpb.getAddPageQueryString();
						addLearningObjectUrl = adcpb.getAddLearningObjectUrl(); 
						panelDefined = true;
					}
					// An always-open panel gets no toggle button at all. Only its panel html is
					// produced, further down.
					if (!apbb.isAlwaysOpen()) {
						apbb.setJsFunction(actionButtonJsFunctionCall(learningObjectType, panelId, buttonId,
								addPageQueryString, panelDefined, addLearningObjectUrl));
						ActionPanelButtonRenderer apbRenderer = new ActionPanelButtonRenderer(apbb);
						apbHtml = apbRenderer.render();
						if (apbHtml != null)// only add to list if renderer success
							actionPanelButtonHtmls.add(apbHtml);
					}
		
					// create panel
					ActionDiscoverContentPanelRenderer adcpRenderer = null;
					String selfDefinePanelHtml = apbb.getSelfDefinePanelHtml();
					if (adcpb != null) {// panel defined as content area
						adcpb.setPanelId(panelId);
						adcpb.setButtonId(buttonId);
						// if panel is always open, pass in null for action panel button id and title
						adcpRenderer = new ActionDiscoverContentPanelRenderer(adcpb, null, apbb.isAlwaysOpen(),
								apbb.getPanelDivClassOverride());
					} else if (StringUtil.notEmpty(selfDefinePanelHtml)) {
						// panel is self defined html, wrap and set as panel
						ActionSelfDefinePanelBean asdpb = new ActionSelfDefinePanelBean(selfDefinePanelHtml, panelId,
								buttonId, apbb.getTitle());
						// if panel is always open, pass in null for action panel button id and title
						adcpRenderer = new ActionDiscoverContentPanelRenderer(null, asdpb, apbb.isAlwaysOpen(),
								apbb.getPanelDivClassOverride());
					} else {
						// panel not defined, throw tag exception
						throw new JspTagException(
								"ActionPanelButtonTag must either enclose a panel tag or self defined html");
					}

					// the render panel html alway display
					if (apbb.isAlwaysOpen() && adcpRenderer != null)
						alwaysOpenPanelHtmls.add(adcpRenderer.render());
					else // the render panel html will be used as the function call later
						actionPanelHtmls.add(adcpRenderer.render());

					// add open snippet if button is default open
					if (apbb.isDefaultOpen()) {
						// default open calls toggle to reveal the action panel button 
						String togglePanel = "actionPanel.togglePanel('" + panelId + "','" + buttonId + "')";
						// A default-open panel is shown by toggling it on page load. The show and
						// hide messages are registered so the script can relabel the button.
						resourceIncludeUtil.addOnLoadJsSnippet(togglePanel);
						// add javascript message bundle
						BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("common");
						resourceIncludeUtil.addJsBundleMessage(bundle, "action.show");
						resourceIncludeUtil.addJsBundleMessage(bundle, "action.hide");

						bundle = BundleManagerFactory.getInstance().getBundle("cs_content");
						resourceIncludeUtil.addJsBundleMessage(bundle, "filter.panel.button.title.show");
						resourceIncludeUtil.addJsBundleMessage(bundle, "filter.panel.button.title.hide");
					}

					// set persist state id, which will store the state of the action panel button
					if (StringUtil.notEmpty(apbb.getPersistId())) {
						// add call to actionPanel.js
						String setPersistId = "actionPanel.setPersistId('" + panelId + "','" + apbb.getPersistId() + "')";
						// The persist id lets actionPanel.js remember this panel's open state
						// under that key.
						resourceIncludeUtil.addOnLoadJsSnippet(setPersistId);
					}
				}
				// add the always open panel html after all panels in html
				actionPanelHtmls.addAll(alwaysOpenPanelHtmls);
			} else {
				noActionPanelButton = true;
			}

			// if no menu, button, or panel
			if (noActionMenu && noActionButton && noActionPanelButton)
				throw new JspTagException("There must be at least one action-type item in the action control bar.");

			// render all the simple component renderers
			List<String> simpleComponentHtmlList = new ArrayList<String>();
			// Both simple component lists may still be null, because they are only created when
			// the first component of each kind is added.
			if (_simpleComponentRenderers != null && !_simpleComponentRenderers.isEmpty()) {
				for (SimpleActionControlBarComponentRenderer renderer : _simpleComponentRenderers) {
					simpleComponentHtmlList.add(renderer.render());
				}
			}

			// render all the front simple component renderers
			List<String> frontSimpleComponentHtmlList = new ArrayList<String>();
			if (_frontSimpleComponentRenders != null && !_frontSimpleComponentRenders.isEmpty()) {
				for (SimpleActionControlBarComponentRenderer renderer : _frontSimpleComponentRenders) {
					frontSimpleComponentHtmlList.add(renderer.render());
				}
			}

			// set renderer to be delegated
			_actionControlBarRenderer = new ActionControlBarRenderer(primaryContentMenu, secondaryContentMenu, 
					actionPanelButtonHtmls, actionPanelHtmls, simpleComponentHtmlList, frontSimpleComponentHtmlList, _id, _showWhenEmpty);
			// If an enclosing page tag acts as a delegate, it normally renders the bar itself
			// later. When that page is flushing output, the bar is written right away instead,
			// because the page would not come back to render it.
			ActionControlBarRendererDelegate delegate = RendererDelegateHelper.findRendererDelegate(this,
					ActionControlBarRendererDelegate.class, false);
			
			if (delegate != null) {
				BasePageTag bpt = BasePageTag.getParentPageTag(this);
				if (bpt != null && bpt.isFlushingEnabled()) {
					_actionControlBarRenderer.render(pageContext.getOut());
				}
				else {
					// let bb page delegate to render
					delegate.setActionControlBarRenderer(_actionControlBarRenderer);
				}	
			} else {
				_actionControlBarRenderer.render(pageContext.getOut());
			}

			return endTag();

		} catch (Exception e) {
			// Every failure, including the JspTagExceptions thrown above, is wrapped in a
			// JspException. The collected state is cleared before the exception is thrown.
			endTag();
			throw new JspException(e);
		}
	}

	/**
	 * Set action button rendered function call as per learning object type for button
	 * 
	 * @param learningObjectType
	 * @param panelId
	 * @param buttonId
	 * @param addPageQueryString 
	 * @param panelDefined, true if panel defined with ActionDiscoverContentPanel, false otherwise
	 * @param addLearningObjectUrl
	 */
	private String actionButtonJsFunctionCall(String learningObjectType, String panelId, String buttonId,
			String addPageQueryString, boolean panelDefined, String addLearningObjectUrl)
			throws Exception {
		// determine what to call on click
		String jsCall = null;

		ContextManager ctxMgr = ContextManagerFactory.getInstance();
		Context ctx = ctxMgr.getContext();
		// The current context must supply both a content id and a course id. They are only placed
		// into the launchArtPicker call, but they are read on every call.
		String contentId = ctx.getContentId().toExternalString();
		String courseId = ctx.getCourseId().toExternalString();
		// if lo type maps to all or discover content panel is undefined show the panel
		ArtifactLearningObjectType learningObjectTypeObj = ArtifactLearningObjectType.fromName(learningObjectType);
		// A plain toggle is used when there is no discover panel or when the type resolves to ALL.
		// Only a specific, known learning object type opens the picker directly.
		if ((learningObjectTypeObj != null && learningObjectTypeObj.equals(ArtifactLearningObjectType.ALL)) || panelDefined == false) {
			jsCall = "actionPanel.togglePanel('" + panelId + "','" + buttonId + "'); return false;";
			// add javascript message bundle
			BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("common");
			JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
			resourceIncludeUtil.addJsBundleMessage(bundle, "action.show");// Show
			resourceIncludeUtil.addJsBundleMessage(bundle, "action.hide");// Hide

			bundle = BundleManagerFactory.getInstance().getBundle("cs_content");
			resourceIncludeUtil.addJsBundleMessage(bundle, "filter.panel.button.title.show");// Show
			resourceIncludeUtil.addJsBundleMessage(bundle, "filter.panel.button.title.hide");// Hide
		} else {
			// use lo type string, defaulting to all type if unknown
			if (null == learningObjectTypeObj) {
				// An unknown type name falls back to ALL's artifact type for the picker call.
				learningObjectTypeObj = ArtifactLearningObjectType.ALL;
			}
			String artifactTypeVar = learningObjectTypeObj.getArtifactType();
			// if lo type provided, call launchArtPicker to go directly to
			// detail page
			jsCall = "actionPanel.launchArtPicker('{0}', '{1}', '{2}', '{3}', '{4}'); return false;";
			// The placeholders {0} to {4} are filled in order with the course id, content id,
			// add-page query string, artifact type and the URL-encoded add-object url.
			jsCall = JspResourceIncludeUtil.generateJsSnippet(jsCall, new String[] { courseId, contentId,
					addPageQueryString, artifactTypeVar, URLUTF8Encoder.encode(addLearningObjectUrl) });
		}
		return jsCall;
	}

	private boolean canShowDiscoverActionPanelButton() {
		// The discover panel needs discovery, artifacts and the content system all switched on.
		return isContentArtifactDiscoveryEnabled() && isArtifactEnabled();
	}

	private boolean isContentArtifactDiscoveryEnabled() {
		return ContentSystemServiceExFactory.getInstance().getArtifactDocumentManager()
				.isContentArtifactDiscoveryEnabled();
	}

	private boolean isArtifactEnabled() {
		ContentSystemServiceEx fact = ContentSystemServiceExFactory.getInstance();
		return fact.getArtifactDocumentManager().isContentArtifactEnabled() && fact.isContentSystemEnabled();
	}

	/**
	 * Set the showWhenEmpty, the true/false value false by default for
	 * showWhenEmpty parameter in tag
	 * 
	 * @param showWhenEmpty
	 *            , the value of showWhenEmpty. indicate whether the action bar
	 *            should show if the panels are empty
	 */

	public void setShowWhenEmpty(boolean showWhenEmpty) {
		_showWhenEmpty = showWhenEmpty;
	}

	/**
	 * Set the action control bar id, the default id is actionbar
	 * 
	 * @param id
	 */

	public void setId(String id) {
		_id = id;
	}

	/**
	 * This clears every list and attribute back to its default so the pooled tag instance is empty
	 * for its next use. The lists are left null, and the add methods recreate them when needed.
	 */
	private int endTag() {
		_actionControlRenderers = null;
		_panelButtonList = null;
		_actionControlBarRenderer = null;
		_simpleComponentRenderers = null;
		_frontSimpleComponentRenders = null;
		_showWhenEmpty = false;
		_id = DEFAULT_ID;
		return EVAL_PAGE;
	}
}
