package blackboard.platform.branding;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's BrandController: finds the brand a request is shown with. A brand
 * put in the InMemoryStore under the server's host name wins; otherwise the installation's brand.
 */
public class BrandController
{
  private static final BrandController INSTANCE = new BrandController();

  /** @return the controller */
  public static BrandController getInstance()
  {
    return INSTANCE;
  }

  /**
   * @param serverName the host name the request was sent to
   * @param userId the user (unused by the stand-in, which has no personal brands)
   * @return the brand of that host
   */
  public BrandDefinition getBrandDefinition(String serverName, Id userId)
  {
    BrandDefinition brand = InMemoryStore.getInstance().get(BrandDefinition.class, serverName);
    return brand != null ? brand : new BrandDefinition();
  }
}
