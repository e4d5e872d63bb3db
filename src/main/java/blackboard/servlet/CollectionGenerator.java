package blackboard.servlet;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

/**
 * Makes the collection a list shows, when the list's cache does not hold it yet.
 */
public interface CollectionGenerator
{
  /**
   * @param request the request of the list's page
   * @return the collection the list shows
   * @throws Exception when it cannot be made
   */
  Collection<?> generateCollection(HttpServletRequest request)
    throws Exception;
}
