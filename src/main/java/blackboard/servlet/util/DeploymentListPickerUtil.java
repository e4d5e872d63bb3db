/*
 * Reads the checkbox parameters that a list picker posts for one element id and sorts each value
 * into list definition ids or materialized list ids, split into additions and removals. The
 * constructor does all the parsing: values of the hidden checkbox parameter become additions and
 * values of the remove parameter become removals. The nested ListSelectionId turns each string
 * into a typed Id. The getters only return the lists built there. Each list is non-null and is
 * empty when its parameter is absent.
 */
package blackboard.servlet.util;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.listmanager.MaterializedList;
import blackboard.platform.listmanager.service.impl.ListDefRecord;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class DeploymentListPickerUtil
{
  private List<Id> _listDefIdsToAdd = null;
  private List<Id> _listDefIdsToRemove = null;
  private List<Id> _materializedListIdsToAdd = null;
  private List<Id> _materializedListIdsToRemove = null;

  public DeploymentListPickerUtil(HttpServletRequest req, String elementId)
  {
    // For elementId "lists" this reads the parameter "hidden.lists.ckbox".
    String paramName = "hidden." + elementId + ".ckbox";

    String[] values = req.getParameterValues(paramName);

    _listDefIdsToAdd = new ArrayList<Id>();
    _materializedListIdsToAdd = new ArrayList<Id>();
    ListSelectionId selection = null;
    // getParameterValues returns null when the parameter was not posted, which leaves both lists
    // empty.
    if (values != null)
    {
      for (int i = 0; i < values.length; i++)
      {
        selection = new ListSelectionId(values[i]);
        if (selection.isListDefinition())
          _listDefIdsToAdd.add(selection.getId());
        else
          _materializedListIdsToAdd.add(selection.getId());
      }
    }

    paramName = "remove." + elementId + ".ckbox";
    values = req.getParameterValues(paramName);

    _listDefIdsToRemove = new ArrayList<Id>();
    _materializedListIdsToRemove = new ArrayList<Id>();

    selection = null;
    if (values != null)
    {
      for (int i = 0; i < values.length; i++)
      {
        // row markers are not list selections
        if (values[i].startsWith("row.")) continue;

        selection = new ListSelectionId(values[i]);
        if (selection.isListDefinition())
          _listDefIdsToRemove.add(selection.getId());
        else
          _materializedListIdsToRemove.add(selection.getId());
      }
    }
  }

  public List<Id> getListDefinitionIdsToAdd()
  {
    return _listDefIdsToAdd;
  }

  public List<Id> getMaterializedListIdsToAdd()
  {
    return _materializedListIdsToAdd;
  }

  public List<Id> getListDefinitionIdsToRemove()
  {
    return _listDefIdsToRemove;
  }

  public List<Id> getMaterializedListIdsToRemove()
  {
    return _materializedListIdsToRemove;
  }

  /**
   * Parses one posted value: the text after the first colon becomes the Id, and the value's prefix
   * picks which data type that Id gets.
   */
  private static class ListSelectionId
  {
    private Id _id;
    private boolean _isListDefinition;

    public ListSelectionId(String id)
    {
      try
      {
        // This must be set before the next line, because getDataType reads this flag.
        _isListDefinition = isListDefinitionId(id);
        // For "listdef:X" the Id is built from "X". With no colon, indexOf returns -1 and the
        // whole string is used.
        _id = Id.generateId(getDataType(), id.substring(id.indexOf(":") + 1));
      }
      catch (PersistenceException e)
      {
        // Wraps the checked exception, so a value that cannot become an Id makes the constructor
        // throw an unchecked exception.
        throw new IllegalStateException(e);
      }
    }

    public Id getId()
    {
      return _id;
    }

    public boolean isListDefinition()
    {
      return _isListDefinition;
    }

    public DataType getDataType()
    {
      return _isListDefinition ? ListDefRecord.DATA_TYPE : MaterializedList.DATA_TYPE;
    }

    private boolean isListDefinitionId(String id)
    {
      // Matches "listdef:" anywhere in the value, not only at its start.
      return id.contains("listdef:");
    }
  }
}
