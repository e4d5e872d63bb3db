package blackboard.platform.forms;

import blackboard.base.FormattedText;
import blackboard.data.Identifiable;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.metadata.AttributeDefinition;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the platform's forms Form: a stored form (kept in the in-memory store under its
 * id): its key, page header, instructions and steps.
 */
public class Form implements Identifiable
{
  /** The type of stored forms. */
  public static final DataType DATA_TYPE = new DataType(Form.class);

  private Id _id = Id.UNSET_ID;
  private String _integrationKey;
  private String _pageHeader;
  private FormattedText _instructions;
  private final List<Step> _steps = new ArrayList<Step>();

  @Override
  public Id getId()
  {
    return _id;
  }

  /** @param id the form's id */
  public void setId(Id id)
  {
    _id = id;
  }

  /** @return the key naming the form (the name of the HTML form) */
  public String getIntegrationKey()
  {
    return _integrationKey;
  }

  /** @param integrationKey the key naming the form */
  public void setIntegrationKey(String integrationKey)
  {
    _integrationKey = integrationKey;
  }

  /** @return the page header */
  public String getPageHeader()
  {
    return _pageHeader;
  }

  /** @param pageHeader the page header */
  public void setPageHeader(String pageHeader)
  {
    _pageHeader = pageHeader;
  }

  /** @return the instructions of the page */
  public FormattedText getInstructions()
  {
    return _instructions;
  }

  /** @param instructions the instructions of the page */
  public void setInstructions(FormattedText instructions)
  {
    _instructions = instructions;
  }

  /** @return the steps, in order (add to it to build the form) */
  public List<Step> getSteps()
  {
    return _steps;
  }

  /** @return the attributes the fields of all steps edit */
  public Set<AttributeDefinition> getAttributeDefinitions()
  {
    Set<AttributeDefinition> result = new LinkedHashSet<AttributeDefinition>();
    for (Step step : _steps)
    {
      for (StepElement element : step.getChildren())
      {
        if (element instanceof Field)
        {
          result.add(((Field) element).getAttribute());
        }
      }
    }
    return result;
  }
}
