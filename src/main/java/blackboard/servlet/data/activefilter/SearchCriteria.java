package blackboard.servlet.data.activefilter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What an active filter of a list offers and what the user chose in it: the criterion categories
 * with their criteria, the free text typed in, the criterion the user keeps as default, and whether
 * the filter goes back to its defaults.
 */
public class SearchCriteria
{
  private final List<CriterionCategory> _criterionCategories = new ArrayList<CriterionCategory>();
  private final List<String> _freeFormTextList = new ArrayList<String>();
  private String _userDefault;
  private boolean _resetToDefault = true;

  /** Adds a category at the end. */
  public void addCriterionCategory(CriterionCategory category)
  {
    _criterionCategories.add(category);
  }

  /** @return the categories in the order added */
  public List<CriterionCategory> getCriterionCategories()
  {
    return _criterionCategories;
  }

  /** Adds a text the user typed into the filter. */
  public void addFreeFormText(String text)
  {
    _freeFormTextList.add(text);
  }

  /** @return the texts the user typed into the filter, in order */
  public List<String> getFreeFormTextList()
  {
    return _freeFormTextList;
  }

  /** @return the id of the criterion the user keeps as default, or null */
  public String getUserDefault()
  {
    return _userDefault;
  }

  /** @param userDefault the id of the criterion the user keeps as default */
  public void setUserDefault(String userDefault)
  {
    _userDefault = userDefault;
  }

  /** @return whether the filter goes back to its defaults (true unless set otherwise) */
  public boolean getResetToDefault()
  {
    return _resetToDefault;
  }

  /** @param resetToDefault whether the filter goes back to its defaults */
  public void setResetToDefault(boolean resetToDefault)
  {
    _resetToDefault = resetToDefault;
  }

  /**
   * Search criteria saved under a name between requests. The criteria are held softly, so memory
   * pressure may drop them; a name with nothing saved gives a reference to nothing.
   */
  public static class SearchCriteriaCache
  {
    private final Map<String, SoftReference<SearchCriteria>> _saved = new ConcurrentHashMap<String, SoftReference<SearchCriteria>>();

    /** @return a reference to the criteria saved under the name; its get() is null when none */
    public SoftReference<SearchCriteria> get(String name)
    {
      SoftReference<SearchCriteria> ref = _saved.get(name);
      return ref == null ? new SoftReference<SearchCriteria>(null) : ref;
    }

    /** Saves criteria under a name, replacing what was saved there. */
    public void put(String name, SearchCriteria criteria)
    {
      _saved.put(name, new SoftReference<SearchCriteria>(criteria));
    }

    /** Forgets the criteria saved under a name. */
    public void remove(String name)
    {
      _saved.remove(name);
    }
  }
}
