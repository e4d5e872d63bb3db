/*
 * Checks RubricAssociationHelper reading rubric choices posted as JSON in the parameter rubrics_
 * plus a suffix. The chosen rubrics are stored as associations for an entity id and read back
 * through RubricAssociationDbLoader from the in-memory store. Each JSON entry gives a rubric id,
 * an optional gradable flag and a visibility, next to an ackDeletes list. One test covers
 * visible_no_eval with gradable true and the other covers hidden without the flag; the store is
 * cleared after each test.
 */
package blackboard.servlet.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import blackboard.data.rubric.Rubric;
import blackboard.data.rubric.RubricAssociation;
import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.persist.rubric.RubricAssociationDbLoader;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class RubricAssociationHelperTest
{
  /**
   * The entity the associations are attached to; no rubric with this id is stored.
   */
  private static final Id ESSAY = Id.valueOf(Rubric.DATA_TYPE, "_40_1");

  @After
  public void clear()
  {
    InMemoryStore.getInstance().clear();
  }

  @Test
  public void postedRubricsBecomeTheEntitysAssociations() throws Exception
  {
    Rubric rubric = new Rubric("_41_1", "Essay", Rubric.Type.NUMERIC);
    // The expected association version is 3, taken from the stored rubric.
    rubric.setVersion(3);
    InMemoryStore.getInstance().put(Rubric.class, rubric.getId(), rubric);
    MockHttpServletRequest request = new MockHttpServletRequest();
    // Without a rubrics_p parameter the request is reported as holding no associations.
    assertFalse(RubricAssociationHelper.mayContainRubricAssociations(request, "p"));
    // _49_1 is not stored and only one association results, so an unknown rubric id gives none.
    request.addParameter("rubrics_p", "{\"rubrics\":[{\"id\":\"_41_1\",\"gradable\":true,\"visibility\":\"visible_no_eval\"},"
                                      + "{\"id\":\"_49_1\",\"visibility\":\"visible\"}],\"ackDeletes\":[]}");
    assertTrue(RubricAssociationHelper.mayContainRubricAssociations(request, "p"));

    assertTrue(RubricAssociationHelper.persistRubricAssociations(request, "p", ESSAY));
    List<RubricAssociation> stored = RubricAssociationDbLoader.Default.getInstance().loadAllByEntityObjectId(ESSAY);
    assertEquals(1, stored.size());
    RubricAssociation association = stored.get(0);
    assertEquals(rubric.getId(), association.getRubricId());
    assertEquals(3, association.getVersion());
    // A gradable rubric gets 100 percent of the grade; visible_no_eval shows it before and after
    // grading but does not show the graded rubric.
    assertEquals(Integer.valueOf(100), association.getPercentOfGrade());
    assertTrue(association.getDisplayBeforeGrading() && association.getDisplayAfterGrading());
    assertFalse(association.getDisplayGradedRubric());
  }

  @Test
  public void otherVisibilityHidesTheRubricAndNoRubricsMeansNothing() throws Exception
  {
    Rubric rubric = new Rubric("_42_1", "Lab", Rubric.Type.NUMERIC);
    InMemoryStore.getInstance().put(Rubric.class, rubric.getId(), rubric);
    MockHttpServletRequest request = new MockHttpServletRequest();
    // With no parameter posted, persisting returns false.
    assertFalse(RubricAssociationHelper.persistRubricAssociations(request, "p", ESSAY));
    // A malformed id in ackDeletes does not stop the save, since an association is loaded
    // afterwards.
    request.addParameter("rubrics_p", "{\"rubrics\":[{\"id\":\"_42_1\",\"visibility\":\"hidden\"}],\"ackDeletes\":[\"bad\"]}");
    RubricAssociationHelper.persistRubricAssociations(request, "p", ESSAY);
    RubricAssociation association = RubricAssociationDbLoader.Default.getInstance().loadAllByEntityObjectId(ESSAY).get(0);
    // A hidden rubric without the gradable flag gets no percent and is not shown before or after
    // grading, but the graded rubric is shown.
    assertNull(association.getPercentOfGrade());
    assertFalse(association.getDisplayBeforeGrading() || association.getDisplayAfterGrading());
    assertTrue(association.getDisplayGradedRubric());
  }
}
