/*
 * Reads rubric associations that a form posts as JSON under a per-panel request parameter and
 * syncs them onto one entity through RubricAssociationManager. Each posted rubric is loaded so
 * that its version can be copied. Its visibility key is turned back into the three display flags
 * that RubricViewItem reads to choose the same key. Ids listed as acknowledged deletions are
 * parsed separately and passed to the sync along with the new list.
 */
package blackboard.servlet.helper;

import blackboard.data.ValidationException;
import blackboard.data.rubric.Rubric;
import blackboard.data.rubric.RubricAssociation;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.PersistenceRuntimeException;
import blackboard.persist.rubric.RubricDbLoader;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.rubric.RubricAssociationManager;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class RubricAssociationHelper
{
  /**
   * Persists the rubric associations posted for the given panel to the given entity.
   *  
   * @param request
   * @param panelId
   * @param associationEntityId
   * @return true if rubric associations were posted and synchronized, false otherwise
   */
  public static boolean persistRubricAssociations(HttpServletRequest request, String panelId, Id associationEntityId)
  {
    // The parameter name matches the one that mayContainRubricAssociations checks.
    String jsonRubricAssociations = request.getParameter("rubrics_" + panelId);
    
    if (StringUtil.notEmpty(jsonRubricAssociations))
    {
      JSONObject jsonRubricAssociationsObject = JSONObject.fromObject(jsonRubricAssociations);
      // Both "rubrics" and "ackDeletes" are read unconditionally, so the posted object has to
      // carry both arrays.
      JSONArray jsonRubricArray = jsonRubricAssociationsObject.getJSONArray("rubrics");
      List<Id> ackDeleteIds = getAckDeletes(jsonRubricAssociationsObject.getJSONArray("ackDeletes"));
      
      List<RubricAssociation> associations = new ArrayList<RubricAssociation>(jsonRubricArray.size());
      try
      {
        for (Iterator<JSONObject> it = jsonRubricArray.iterator(); it.hasNext();)
        {
          JSONObject jsonAssociation = it.next();
          RubricAssociation association = new RubricAssociation();
          // Id parsing sits outside the inner try, so a failure here is not skipped like a missing
          // rubric but reaches the outer handler and aborts the whole sync.
          Id rubricId = Id.generateId(Rubric.DATA_TYPE, jsonAssociation.getString("id"));
          try
          {
            Rubric r = RubricDbLoader.Default.getInstance().loadById(rubricId);
            association.setRubricId(rubricId);
            // The version comes from the stored rubric, not from the posted data, so the lookup
            // must succeed before the association is kept.
            association.setVersion(r.getVersion());
            boolean gradable = jsonAssociation.containsKey("gradable") && jsonAssociation.getBoolean("gradable");
            // 100 percent marks a gradable association, matching the exact-100 test in
            // RubricViewItem; a missing or false "gradable" stores null.
            association.setPercentOfGrade(gradable ? 100 : null);
            // Defaults to showing the graded rubric; only "visible_no_eval" turns it off below.
            association.setDisplayGradedRubric(true);

            String visibility = jsonAssociation.getString("visibility");
            if("visible".equals(visibility))
            {
              association.setDisplayAfterGrading(true);
              association.setDisplayBeforeGrading(true);
            }
            else if("visible_no_eval".equals(visibility))
            {
              association.setDisplayAfterGrading(true);
              association.setDisplayBeforeGrading(true);
              association.setDisplayGradedRubric(false);
            }
            else if("visible_after_grading".equals(visibility))
            {
              association.setDisplayAfterGrading(true);
              association.setDisplayBeforeGrading(false);
            }
            else
            {
              // Any unrecognized visibility value, as well as "not_visible", hides the rubric both
              // before and after grading.
              association.setDisplayAfterGrading(false);
              association.setDisplayBeforeGrading(false);
            }
            associations.add(association);
          }
          catch(KeyNotFoundException knfe)
          {
            // A rubric that can't be found is logged and left out, and the remaining associations
            // are still synced.
            LogServiceFactory.getInstance().logError("Failed to find rubric " + rubricId.toExternalString(), knfe);
          }
        }
        
        // Runs even when the posted array is empty or every entry was skipped, and the method
        // still returns true.
        RubricAssociationManager.getInstance().syncAssociations(associationEntityId, associations, ackDeleteIds);
        
        return true;
      }
      catch (PersistenceException e)
      {
        throw new PersistenceRuntimeException(e);
      }
      catch (ValidationException e)
      {
        // Validation failures are rethrown unchecked, wrapped in a plain RuntimeException.
        throw new RuntimeException(e);
      }
    }
    
    return false;
  }
  
  /**
   * Converts each string to a rubric-association id; an entry that fails to parse is logged and
   * dropped, so the list can be shorter than the array.
   */
  private static List<Id> getAckDeletes(JSONArray jsonAckDeletesArray)
  {
    List<Id> ackDeletes = new ArrayList<Id>();
    for(Iterator<String> it = jsonAckDeletesArray.iterator(); it.hasNext();)
    {
      String jsonAckDelete = it.next();
      try
      {
        ackDeletes.add(Id.generateId(RubricAssociation.DATA_TYPE, jsonAckDelete));
      }
      catch (PersistenceException e)
      {
        LogServiceFactory.getInstance().logError("", e);
      }
      
    }
    return ackDeletes;
  }
  
  /**
   * Determines whether the request could contain rubric associations by checking
   * for the panel's rubric HTTP parameter.
   * 
   * @param request
   * @param panelId
   * @return true if the rubric parameter for the panel is present and not empty
   */
  public static boolean mayContainRubricAssociations(HttpServletRequest request, String panelId)
  {
    // Uses the same emptiness test as persistRubricAssociations, so true means a later persist
    // call will parse the JSON and sync.
    String jsonRubricAssociations = request.getParameter("rubrics_" + panelId);
    return StringUtil.notEmpty(jsonRubricAssociations);
  }
}
