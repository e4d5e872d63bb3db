package blackboard.servlet.helper;

import blackboard.servlet.data.activefilter.AutoCompleteCriterionCategory;
import blackboard.servlet.data.activefilter.Criterion;
import blackboard.servlet.data.activefilter.CriterionCategory;
import blackboard.servlet.data.activefilter.SearchCriteria;
import blackboard.util.StringUtil;
import blackboard.util.XSSUtil;
import blackboard.xml.NonValidatingDOMParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Transformation of {@link SearchCriteria} between internal and html form (XML).
 */
public class ActiveFilterHelper
{
  private static final SearchCriteria.SearchCriteriaCache _cache = new SearchCriteria.SearchCriteriaCache();
  /**
   * Returns null only when the request is null; otherwise the result comes from the posted
   * "searchCriterion" XML or from the cache.
   */
  public SearchCriteria getSearchCriteria(HttpServletRequest request, String sessionSavedCriteriaName) throws IOException, SAXException
  {
    if(request != null)
    {
      SearchCriteria sc=null;
      String scXml = XSSUtil.getUnfilteredParameter(request, "searchCriterion");
      if(StringUtil.isEmpty(scXml) && StringUtil.notEmpty(sessionSavedCriteriaName)){
        // No XML was posted but a saved name was given, so the criteria stored under that name are
        // reused; the posted filter is not parsed and the cache entry is left unchanged.
        sc = _cache.get(sessionSavedCriteriaName).get();
      }
      else{
        // Reached when XML was posted or no saved name was given; an empty or missing XML yields
        // an empty SearchCriteria, not null.
        sc = transformToSearchCriteria(scXml);
        // Persist criteria under the saved criteria name, if one is given.
        if(StringUtil.notEmpty(sessionSavedCriteriaName)){
           // A later request that posts no XML under the same name gets this object back from the
           // cache.
           _cache.put(sessionSavedCriteriaName, sc);
        }
      }
      return sc;
    }
    return null;
    
  }
  
  /**
   * Drops the criteria saved under this name, so the next request without posted XML finds nothing
   * cached for it.
   */
  public static void purgeSearchCriteria(String sessionSavedCriteriaName){
    _cache.remove(sessionSavedCriteriaName);
  }
  
  private SearchCriteria transformToSearchCriteria(String scXml) throws  IOException, SAXException
  {
    //parse the xml and create the searchCriteria object.
    SearchCriteria sc = new SearchCriteria();
    if(StringUtil.isEmpty(scXml))
    {
      return sc;
    }
    
    StringReader reader = new StringReader(scXml);
    InputSource is = new InputSource(reader);
    Document doc = null;
    doc = NonValidatingDOMParser.doParse(is);
    Element rootElem = doc.getDocumentElement();


    // getElementsByTagName searches all descendants, so category elements at any depth below the
    // root are picked up, in document order.
    NodeList catList = rootElem.getElementsByTagName("category");
 
    for (int i = 0; i < catList.getLength(); i++)
    {
      Element categoryNode = (Element)catList.item(i);
      String filterType = categoryNode.getAttribute("filterType");
      
      CriterionCategory criterionCategory=null;
      
      // Only the exact value "LIST" gives a plain category; any other value, including a missing
      // attribute (empty string), gives an auto-complete category.
      if(StringUtil.isEqual(filterType, "LIST")){
        criterionCategory= new CriterionCategory(
            categoryNode.getAttribute("id"),
            Boolean.valueOf(categoryNode.getAttribute("expanded"))
            .booleanValue()
            ); 
      }
      else{
        criterionCategory = new AutoCompleteCriterionCategory(
            categoryNode.getAttribute("id"),
            Boolean.valueOf(categoryNode.getAttribute("expanded"))
            .booleanValue(),                
            categoryNode.getAttribute("autoCompleteUrl"),   
            categoryNode.getAttribute("textboxLabel")
            );    
      }
      
      sc.addCriterionCategory(criterionCategory);

      // sel elements at any depth under this category count, each becoming a selected criterion
      // keyed by its text.
      NodeList selList = categoryNode.getElementsByTagName("sel");
      
      if (selList.getLength() > 0)
      {
        for (int j = 0; j < selList.getLength(); j++)
        {
          Node selId = selList.item(j);

          // Empty sel elements are skipped so no criterion gets an empty id.
          if (selId.getTextContent().length() > 0)
          {
            Criterion criterion = new Criterion(selId.getTextContent());
            criterion.setSelected(true);
            criterionCategory.addCriterion(criterion);
            
          }
        }
      }
      
    }
    
    
    //free form text
    NodeList freeTextList = rootElem.getElementsByTagName("freetext");
    int len = freeTextList.getLength();
    
    if (len > 0) {
				      
      for (int k = 0; k < len; k++)
      {
        Element freeTxtElement = (Element)freeTextList.item(k);

        NodeList selList = freeTxtElement.getElementsByTagName("sel");
        int selListLen = selList.getLength();
        
        for (int m = 0; m < selListLen; m++) {
        	
        	// Unlike category selections, empty free-text sel values are kept as they are.
        	sc.addFreeFormText(selList.item(m).getTextContent());
        }
      }
    }
    
    // check the reset and set it for default instead of user default.
    
    Node resetNode = rootElem.getElementsByTagName("reset").item(0);
    String reset = resetNode != null ? resetNode.getTextContent() : null;
    // Reset is on by default: only an explicit "false", in any case, turns it off, so a missing
    // reset element means true.
    if (reset != null && reset.equalsIgnoreCase("false") ) {
    	sc.setResetToDefault(false);
    } else {
    	sc.setResetToDefault(true);
    }
    
    return sc;
  }
  
  
   
  /**
   * Transform SearchCriteria into XML
   * 
   * @param sc  SearchCriteria object
   * @return xml SearchCriteria in XML format
   */
  public String transformToXml(SearchCriteria sc)
  {
    StringBuilder xml = new StringBuilder();
    // This is the shape read back by transformToSearchCriteria: category, sel, freetext and reset
    // elements under one root.
    xml.append("<sc>");
    
    List<CriterionCategory> categoryList = sc.getCriterionCategories();
        
    for (CriterionCategory cc : categoryList)
    {
      // Null and invisible categories are left out, so a round trip through this XML loses them.
      if(cc!=null && cc.isVisible()){

		// Auto-complete categories carry extra attributes.
		if(cc instanceof AutoCompleteCriterionCategory){
			// Ids, URLs and labels go into attributes without escaping; a double quote in any of
			// them makes the XML malformed.
			xml.append("<category id=\"").append(cc.getId()).append("\" expanded=\"").append(cc.isExpanded())
		       .append("\" filterType=\"AUTOCOMPLETE").append("\" autoCompleteUrl=\"").append(((AutoCompleteCriterionCategory) cc).getAutoCompleteUrl()).append("\" textboxLabel=\"").append(((AutoCompleteCriterionCategory) cc).getTextboxLabel()).append("\">");  
		}
		else{
		  xml.append("<category id=\"").append(cc.getId()).append("\" expanded=\"").append(cc.isExpanded())
		       .append("\" filterType=\"LIST\" > ");   
		}
				
	    // Labels and ids are wrapped in CDATA so markup characters in them pass through; text
	    // containing "]]>" would still end the section early.
	    xml.append("<label><![CDATA[");
	    xml.append(cc.getLabel());
	    xml.append("]]></label>");
        List<Criterion> criterionList = cc.getCriterion();
        
        for (Criterion criterion : criterionList)
        {
          if(criterion != null)
          {
              xml.append("<criterion selected=\"").append(criterion.isSelected()).append("\" exclusive=\"")
              .append(criterion.isExclusiveWhenSelected()).append("\" isUserDefault=\"").append(criterion.isUserDefault())
              .append("\" isSelectable=\"").append(criterion.isSelectable()).append("\" >");
              
              xml.append("<id><![CDATA[");
              xml.append(criterion.getId());
              xml.append("]]></id>");
              xml.append("<label><![CDATA[");
              xml.append(criterion.getLabel());
              xml.append("]]></label></criterion>");
          }
        }            
        // The user default belongs to the whole SearchCriteria but is written inside every visible
        // category.
        if (sc.getUserDefault() != null ) {
        	xml.append("<userDefaultCriterion id=\"").append(sc.getUserDefault()).append("\" >");
        	xml.append("</userDefaultCriterion>");
         }
        xml.append("</category>");
      }
    }
    
    //free form search  

    List<String> freeFormTextList = sc.getFreeFormTextList();
    Iterator<String> freeFormTextItr = freeFormTextList.iterator();
    // The freetext element is always written, even when empty, and its values are written with
    // markup characters escaped.
    xml.append("<freetext>");
    while (freeFormTextItr.hasNext())
    {
       xml.append("<sel>");
       xml.append(XSSUtil.escape(freeFormTextItr.next()));
       xml.append("</sel>");
    }
    
    xml.append("</freetext>");
    //reset to default
    
     xml.append("<reset>");
     xml.append(sc.getResetToDefault());
     xml.append("</reset>");
    
    xml.append("</sc>");
    
    return xml.toString();
  }
  
  
  /**
   * Returns a list of criterion ids for a given category id
   * @param sc
   * @param categoryId
   * @return
   */
  public List<String> getCriterionIds(SearchCriteria sc, String categoryId)
  {
    List<String> ids = new ArrayList<>();
    List<CriterionCategory> criterionCategories = sc.getCriterionCategories();
    
    for(CriterionCategory cc:criterionCategories)
    {
       // The category id is matched ignoring case, and every category with a matching id adds its
       // ids. categoryId must be non-null or this throws.
       if(cc != null && categoryId.equalsIgnoreCase(cc.getId()))
       {
          List<Criterion> criterions = cc.getCriterion();
          for(Criterion criterion:criterions)
          {
            if(criterion != null)
            {
              ids.add(criterion.getId());
            }
          }
           
       }
    }
    return ids;
  }
  
 
  /**
   * Returns true, if any one of the criterion in the search criteria is selected
   * @param sc
   * @return
   */
  public boolean isAnyCriterionSelected(SearchCriteria sc)
  {
    List<CriterionCategory> criterionCategories = sc.getCriterionCategories();
    
    for(CriterionCategory cc:criterionCategories)
    {
       if(cc != null)
       {
         List<Criterion> criterions = cc.getCriterion();
         for(Criterion criterion:criterions)
         {
           // Stops at the first selected criterion; null categories and criteria are ignored.
           if(criterion != null && criterion.isSelected())
          	{
             return true;
          	}
         }
       }
    }
    return false;
  }
  
  /**
	 * Fill baseSc with current selected and expanded state from currentSc
	 * 
	 * @param currentSc Current SearchCriteria with current selected and expanded state 
	 * @param baseSc SearchCriteria of the filter details
	 */
  public void blendSelectedSearchCriteria(
            SearchCriteria currentSc,
            SearchCriteria baseSc)
  {
    // Only expanded and selected state is copied into baseSc; categories or criteria found only in
    // currentSc are not added.
    List<CriterionCategory> curCriterionCategoryList = currentSc.getCriterionCategories();
    List<CriterionCategory> baseCriterionCategoryList = baseSc.getCriterionCategories();
    
    CriterionCategory curCategory = null;
    CriterionCategory baseCategory = null;
    Criterion           curCriterion = null;
    Criterion           baseCriterion = null;
    
    HashMap    <String, CriterionCategory> curCategoryMap = new HashMap <String, CriterionCategory>();
    HashMap    <String, Criterion>         curCriterionMap = new HashMap <String, Criterion>();

    // Construct a category map and criterion map from the current SearchCriteria structure   
    for (Iterator<CriterionCategory> curCategoryItr  = curCriterionCategoryList.iterator(); curCategoryItr.hasNext();)
    {
      curCategory = curCategoryItr.next();
      if(curCategory != null)
      {
        // If two categories share an id, the later one replaces the earlier in the map.
        curCategoryMap.put(curCategory.getId(), curCategory);
        List<Criterion> curCriterionList = curCategory.getCriterion();
        for (Iterator<Criterion> curCriterionItr = curCriterionList.iterator(); curCriterionItr.hasNext();)
        {
          curCriterion = curCriterionItr.next();
          if(curCriterion != null)
          {
            // The current criterionMap spans all categories, so use the combined key (category id + criterion id)
            // to ensure the criterion uniqueness.
            curCriterionMap.put(curCategory.getId() + curCriterion.getId(), curCriterion);                    
          }
        }
      }
    }
    //Blend the selected and expanded state back to the baseSc
    //For each criterion category, if there is a current category (which is to be displayed), find its corresponding base category
    //in order to blend the current expanded state in. 
    for(Iterator<CriterionCategory> baseCategoryItr = baseCriterionCategoryList.iterator(); baseCategoryItr.hasNext(); )
    {
      baseCategory = baseCategoryItr.next();
      if(baseCategory != null)
      {
         curCategory = curCategoryMap.get(baseCategory.getId());    
         if(curCategory != null) //If a corresponding category does exist, blend in the expanded state
         {
           baseCategory.setIsExpanded(curCategory.isExpanded());
           //for each category, if there is a current criterion (which is to be displayed) find its corresponding 
           //base criterion in order to blend the selected state in.
           List<Criterion> baseCriterionList = baseCategory.getCriterion();
           for(Iterator<Criterion> baseCriterionItr = baseCriterionList.iterator(); baseCriterionItr.hasNext(); )
           {
             baseCriterion = baseCriterionItr.next();
             if(baseCriterion != null)
             {
               curCriterion = curCriterionMap.get(baseCategory.getId() + baseCriterion.getId());
               if(curCriterion != null)//If a corresponding criterion does exist, blend in the selected state
               {
                 baseCriterion.setSelected(curCriterion.isSelected());
               }
             }
           }
         }
      }
    }
    //blend free-form text
    List<String> currentFreeFormText = currentSc.getFreeFormTextList();   
    Iterator<String> freeFormTextItr = currentFreeFormText.iterator();
    while (freeFormTextItr.hasNext())
    {
      // Free text is appended, not replaced, so blending twice into the same baseSc duplicates the
      // entries.
      baseSc.addFreeFormText( freeFormTextItr.next());
	}
  }
  
}
