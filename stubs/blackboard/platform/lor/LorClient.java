package blackboard.platform.lor;

import blackboard.platform.config.ConfigurationServiceFactory;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's LorClient: the client of the learning object repository. The
 * stand-in has no repository; the headers its pages need are the repository's address (setting
 * "bbconfig.lor.url", none by default), kept on the request.
 */
public class LorClient
{
  /** The request attribute that holds the repository's address for the page. */
  public static final String HEADER_ATTRIBUTE = "blackboard.platform.lor.LorClient:url";

  /** Adds the repository's page headers to the request (nothing when no repository is set). */
  public void addPageHeaders(HttpServletRequest request)
  {
    String url = ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.lor.url");
    if (url != null)
    {
      request.setAttribute(HEADER_ATTRIBUTE, url);
    }
  }
}
