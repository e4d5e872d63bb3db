package blackboard.platform.contentsystem.manager;

import blackboard.persist.PersistenceException;
import blackboard.platform.context.Context;
import blackboard.platform.context.UnsetContextException;
import blackboard.platform.session.BbSession;
import blackboard.platform.session.BbSessionManagerServiceFactory;

/**
 * Stand-in for the platform's SessionDocumentManager: the documents of a user's session.
 */
public class SessionDocumentManager
{
  /**
   * @return the session of the context's request, made when there is none
   * @throws UnsetContextException when the context has no request
   */
  public static BbSession establishSafeBbSession(Context ctx) throws PersistenceException, UnsetContextException
  {
    if (ctx.getRequest() == null)
    {
      throw new UnsetContextException("No request to keep a session for");
    }
    return BbSessionManagerServiceFactory.getInstance().getSession(ctx.getRequest());
  }
}
