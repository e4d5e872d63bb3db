package blackboard.platform.rest.documentation;

/**
 * Stand-in for the platform's BaseSelfDocumentingType: a type of the REST interface that gives a
 * sample of itself for the interface's documentation.
 */
public abstract class BaseSelfDocumentingType
{
  /**
   * @param sampleType the kind of sample asked for, e.g. "full"
   * @param intention what the sample is for (reading or writing), or null
   * @return the sample, or null when there is none of the kind
   */
  public abstract Object getSampleObject(String sampleType, Integer intention);
}
