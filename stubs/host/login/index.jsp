<%@ page contentType="text/html; charset=UTF-8" %><%--
  Host stand-in for the sign-in service. A posted login form (user_id, password, new_loc) signs the
  user in with the container's login and goes on to new_loc when it is a page of this server, else
  to the portal; a wrong user name or password is refused with 401.
--%><%
  if ("POST".equals(request.getMethod()))
  {
    try
    {
      request.login(request.getParameter("user_id"), request.getParameter("password"));
    }
    catch (ServletException e)
    {
      response.sendError(401, "The username or password you entered is not correct.");
      return;
    }
    String newLoc = request.getParameter("new_loc");
    boolean local = newLoc != null && newLoc.startsWith("/") && !newLoc.startsWith("//") && !newLoc.startsWith("/\\");
    response.sendRedirect(local ? newLoc : "/webapps/portal/");
    return;
  }
%><!DOCTYPE html>
<html><head><title>Sign in</title></head><body><p>Sign in from the login page.</p></body></html>
