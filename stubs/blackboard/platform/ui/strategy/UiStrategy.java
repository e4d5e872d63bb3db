package blackboard.platform.ui.strategy;

import blackboard.platform.security.authentication.BbSecurityException;

/**
 * Stand-in for the platform's UiStrategy: how a tool's page is framed; pages hand one to the page
 * tag.
 */
public interface UiStrategy
{
  /** Refuses users who may not use the tool. */
  void checkEntitled() throws BbSecurityException;

  /** Called before the page is drawn. */
  void startPage();

  /** Called after the page is drawn. */
  void endPage();
}
