package blackboard.platform.contentsystem.service;

/**
 * Stand-in for the platform's ContentSystemService: the content system's core services, which
 * {@link ContentSystemServiceFactory} gives.
 */
public interface ContentSystemService
{
  /** @return the manager of principals and access */
  ContentSystemServiceFactory.SecurityManager getSecurityManager();
}
