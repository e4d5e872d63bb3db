package blackboard.platform.filesystem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

/**
 * Stand-in for the platform's MultipartRequest: the form fields of a multipart request, read with
 * the servlet container's own multipart support.
 */
public class MultipartRequest
{
  private final Map<String, List<String>> _parameters = new LinkedHashMap<String, List<String>>();

  private MultipartRequest(HttpServletRequest request) throws IOException, ServletException
  {
    for (Part part : request.getParts())
    {
      if (part.getSubmittedFileName() == null)
      {
        try (InputStream in = part.getInputStream())
        {
          _parameters.computeIfAbsent(part.getName(), k -> new ArrayList<String>())
              .add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
      }
    }
  }

  /** @return the multipart form of the request, or null when it is not multipart or cannot be read */
  public static MultipartRequest getRequestInstance(HttpServletRequest request)
  {
    String type = request.getContentType();
    if (type == null || !type.toLowerCase().startsWith("multipart/form-data"))
    {
      return null;
    }
    try
    {
      return new MultipartRequest(request);
    }
    catch (IOException | ServletException | IllegalStateException e)
    {
      return null;
    }
  }

  /** @return the names of the form fields */
  public String[] getParameters()
  {
    return _parameters.keySet().toArray(new String[0]);
  }

  /** @return the values of a form field, or null */
  public String[] getParameterValues(String name)
  {
    List<String> values = _parameters.get(name);
    return values == null ? null : values.toArray(new String[0]);
  }

  /** @return the first value of a form field, or null */
  public String getParameter(String name)
  {
    List<String> values = _parameters.get(name);
    return values == null || values.isEmpty() ? null : values.get(0);
  }
}
