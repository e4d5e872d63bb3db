package blackboard.platform.tinymce;

/**
 * Stand-in for the platform's TinyMceServiceFactory.
 */
public class TinyMceServiceFactory
{
  private static final TinyMceService INSTANCE = new TinyMceService();

  /** @return the editor service */
  public static TinyMceService getInstance()
  {
    return INSTANCE;
  }
}
