package blackboard.platform.reporting;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.platform.reporting.prompt.Prompt;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the platform's ReportDefinition: a report that can be run, with the prompts (its
 * parameters) a user fills in. Definitions are put in the InMemoryStore by their id.
 */
public class ReportDefinition
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(ReportDefinition.class);

  private final Id _id;
  private final String _name;
  private final String _type;
  private final List<Prompt> _prompts;

  /**
   * @param externalId the definition's id, e.g. "_5_1"
   * @param name its name
   * @param type the type of report (the bundles it may go into)
   * @param prompts its prompts
   */
  public ReportDefinition(String externalId, String name, String type, Prompt... prompts)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _name = name;
    _type = type;
    _prompts = Arrays.asList(prompts);
  }

  /** @return the definition's id */
  public Id getId()
  {
    return _id;
  }

  /** @return its name */
  public String getName()
  {
    return _name;
  }

  /** @return the type of report */
  public String getType()
  {
    return _type;
  }

  /** @return its prompts, in order */
  public List<Prompt> getPrompts()
  {
    return _prompts;
  }

  private String _provider;

  /** @return the name of the engine that runs the report, or null */
  public String getProvider()
  {
    return _provider;
  }

  /** @param provider the name of the engine that runs the report */
  public void setProvider(String provider)
  {
    _provider = provider;
  }
}
