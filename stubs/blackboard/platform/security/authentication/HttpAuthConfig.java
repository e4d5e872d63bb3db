package blackboard.platform.security.authentication;

/**
 * Stand-in for the platform's HttpAuthConfig: the configured ways of signing in.
 */
public class HttpAuthConfig
{
  /**
   * @param type the module's type (setting "bbconfig.auth.type"), or null for the default; the
   *        stand-in's modules all behave alike
   * @return the module
   */
  public static HttpAuthModule getModule(String type)
  {
    return new HttpAuthModule();
  }
}
