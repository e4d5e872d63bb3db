package blackboard.servlet.tags.ajax.facade;

/**
 * The base of the objects a page's scripts call on the server (remote objects of the web
 * application's DWR servlet, configured in WEB-INF/dwr.xml). A call runs in the request's platform
 * context, which the host's context filter sets as for any page.
 */
public abstract class BaseDWRFacade
{
}
