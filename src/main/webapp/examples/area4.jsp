<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.*, blackboard.servlet.tags.ngui.tree.DynaTreeNode, blackboard.servlet.data.activefilter.*, blackboard.servlet.data.ngui.SearchResultFilter" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 4: lists, trees, summaries, modules and menus. Open it with ?course_id=_4_1
     for the content list, whose items belong to that course. --%>
<%
  blackboard.persist.impl.InMemoryStore store = blackboard.persist.impl.InMemoryStore.getInstance();
  blackboard.data.course.Course course = new blackboard.data.course.Course("_4_1", "Orchard course");
  store.put(blackboard.data.course.Course.class, course.getId(), course);
  blackboard.data.content.Content syllabus = new blackboard.data.content.Content("_41_1", "Pruning guide", null, false);
  syllabus.setCourseId(course.getId());
  syllabus.setBody(new blackboard.base.FormattedText("Cut in <b>winter</b>.", blackboard.base.FormattedText.Type.HTML));
  blackboard.data.content.Content folder = new blackboard.data.content.Content("_42_1", "Tree records", null, true);
  folder.setCourseId(course.getId());
  folder.setContentHandler("resource/x-bb-folder");
  store.put(blackboard.platform.plugin.ContentHandler.class, "resource/x-bb-document", new blackboard.platform.plugin.ContentHandler("resource/x-bb-document", "Item"));
  store.put(blackboard.platform.plugin.ContentHandler.class, "resource/x-bb-folder", new blackboard.platform.plugin.ContentHandler("resource/x-bb-folder", "Content Folder"));
  pageContext.setAttribute("contentItems", Arrays.asList(syllabus, folder));
  // The course came into the store with this request: the context is set again to find it.
  blackboard.platform.context.ContextManagerFactory.getInstance().setContext(request);
  List<String> fruits = Arrays.asList("Pear", "apple", "Cherry");
  pageContext.setAttribute("fruits", fruits);
  pageContext.setAttribute("byName", String.CASE_INSENSITIVE_ORDER);
  pageContext.setAttribute("nothing", new ArrayList<String>());
  SearchCriteria criteria = new SearchCriteria();
  CriterionCategory colour = new CriterionCategory("colour", true);
  colour.setLabel("Colour");
  Criterion red = new Criterion("red");
  red.setLabel("Red");
  red.setSelected(true);
  colour.addCriterion(red);
  criteria.addCriterionCategory(colour);
  pageContext.setAttribute("criteria", criteria);
  pageContext.setAttribute("filters", Arrays.asList(new SearchResultFilter("kind", "fruit", "Fruit only", true)));
  DynaTreeNode root = new DynaTreeNode("Orchard", "orchard");
  pageContext.setAttribute("treeNodes", Arrays.asList(root));
  // The header of a list's option column, drawn above and below the items.
  pageContext.setAttribute("optionHeader", new blackboard.servlet.renderer.ngui.list.ListOptionElementHeaderRenderer()
  {
    public String renderTop() { return "<p class=\"optionHeader\">Select above</p>"; }
    public String renderBottom() { return "<p class=\"optionHeader\">Select below</p>"; }
  });
%>
<bbNG:genericPage title="Area 4 example">
  <bbNG:inventoryList listId="fruitList" collection="${fruits}" objectVar="fruit" className="String" initialSortCol="name" description="Fruits" searchCriteria="${criteria}">
    <bbNG:listOptions allowRefresh="true" refreshUrl="area4.jsp" />
    <bbNG:listElement name="name" label="Name" isRowHeader="true" comparator="${byName}">${fruit}</bbNG:listElement>
    <bbNG:listElement name="length" label="Letters">${fruit.length()}</bbNG:listElement>
  </bbNG:inventoryList>
  <bbNG:inventoryList listId="emptyList" collection="${nothing}" objectVar="fruit" className="String" emptyMsg="Nothing in the basket.">
    <bbNG:listElement name="name" label="Name" isRowHeader="true">${fruit}</bbNG:listElement>
  </bbNG:inventoryList>
  <bbNG:settingsPageList listId="settingsList" collection="${fruits}" objectVar="fruit" className="String">
    <bbNG:listElement name="setting" label="Setting" isRowHeader="true">${fruit}</bbNG:listElement>
  </bbNG:settingsPageList>
  <bbNG:paginationList listId="pagedList" collection="${fruits}" objectVar="fruit" className="String">
    <bbNG:listElement name="paged" label="Paged" isRowHeader="true">${fruit}</bbNG:listElement>
  </bbNG:paginationList>
  <bbNG:flowInventoryList listId="flowList" collection="${fruits}" objectVar="fruit" className="String">
    <bbNG:listElement name="flow" label="Flow">${fruit}</bbNG:listElement>
    <bbNG:flowInventoryListItem><em>ripe ${fruit}</em></bbNG:flowInventoryListItem>
  </bbNG:flowInventoryList>
  <bbNG:searchResultList items="${fruits}" var="hit" totalResults="3" currentPage="1" resultsPerPage="2" basePagingUrl="area4.jsp" filters="${filters}">
    <li class="hit">${hit}</li>
  </bbNG:searchResultList>
  <bbNG:hierarchyList id="orchard" label="Orchard" itemDetailsClass="details">
    <bbNG:hierarchyListItem id="tree1" title="Apple tree">
      <bbNG:itemDetail title="Planted" value="2001" />
      <bbNG:hierarchyList id="branches">
        <bbNG:hierarchyListItem id="branch1" title="North branch">Nest</bbNG:hierarchyListItem>
      </bbNG:hierarchyList>
    </bbNG:hierarchyListItem>
  </bbNG:hierarchyList>
  <bbNG:canvas id="board" emptyMsg="Empty board">
    <bbNG:canvasItem id="note1" title="First note" cssClasses="note">
      <bbNG:canvasDetail title="Author" value="instructor" />
      <bbNG:checkBoxId name="selected" value="note1" />
      Remember the pears.
    </bbNG:canvasItem>
  </bbNG:canvas>
  <bbNG:canvas listId="tideBoard" reorderable="true" reorderingUrl="/webapps/taglibs/reorderNotes" reorderType="Note" listOptionElementHeaderRenderer="${optionHeader}">
    <bbNG:canvasItem id="note2" title="Low tide">Walk to the island.</bbNG:canvasItem>
  </bbNG:canvas>
  <bbNG:collapsibleList id="faq" isDynamic="false" listItemGeneratorURL="faq.jsp?id=">
    <bbNG:collapsibleListItem id="q1" title="Why pears?" expandOnPageLoad="true">Because they are sweet.</bbNG:collapsibleListItem>
  </bbNG:collapsibleList>
  <bbNG:summary title="Orchard report" pagetitle="Report">
    <bbNG:summaryTocItem title="Trees">
      <bbNG:summaryTocSubItem title="Apple trees">
        <bbNG:summaryDetail title="Yield">
          <bbNG:summaryDetailSection title="This year">
            <bbNG:summaryProperty property="Apples" value="120" />
          </bbNG:summaryDetailSection>
        </bbNG:summaryDetail>
      </bbNG:summaryTocSubItem>
      <bbNG:summaryDetail title="Soil">
        <bbNG:summaryDetailSection title="Kind"><bbNG:summaryProperty property="Clay" bodyValue="true"><b>heavy</b></bbNG:summaryProperty></bbNG:summaryDetailSection>
        <bbNG:summaryDetailSection title="Roots" />
      </bbNG:summaryDetail>
    </bbNG:summaryTocItem>
  </bbNG:summary>
  <bbNG:tabbedPanels>
    <bbNG:tabbedPanel title="Spring">Blossom</bbNG:tabbedPanel>
    <bbNG:tabbedPanel title="Autumn">Harvest</bbNG:tabbedPanel>
  </bbNG:tabbedPanels>
  <bbNG:dynaTree treeId="orchardTree" nodes="${treeNodes}" treeClass="tree" />
  <bbNG:navMenu id="mainMenu" label="Menu" menuCssClass="nav">
    <bbNG:navMenuItem id="home" title="Home" onClick="go('home')" />
  </bbNG:navMenu>
  <bbNG:moduleLayout numColumns="2" reorderable="true" reorderType="Module">
    <bbNG:moduleColumn>
      <bbNG:module id="news" title="News" collapsible="true">Frost tonight.</bbNG:module>
    </bbNG:moduleColumn>
    <bbNG:moduleColumn>
      <bbNG:module id="tasks" title="Tasks" excludeFromReorder="true">Prune.</bbNG:module>
    </bbNG:moduleColumn>
  </bbNG:moduleLayout>
  <bbNG:contentList listId="orchardContent" contentItems="${contentItems}" />
  <bbNG:contentList listId="handMadeList" emptyMsg="No notes.">
    <bbNG:contentListItem id="note_1" title="Harvest notes" url="notes.jsp" iconUrl="/images/note.gif">
      Picked 120 apples.
      <bbNG:contentListItemOppositeHtml><span class="when">Monday</span></bbNG:contentListItemOppositeHtml>
    </bbNG:contentListItem>
  </bbNG:contentList>
  <bbNG:contentList listId="noContent" emptyMsg="No content yet." />
</bbNG:genericPage>
