package blackboard.platform.filesystem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

/**
 * Stand-in for the platform's MultipartRequest: the form fields of a multipart request, read with
 * the servlet container's own multipart support.
 */
public class MultipartRequest
{
  /** The request attribute holding Jetty's multipart configuration of the request. */
  private static final String MULTIPART_CONFIG = "org.eclipse.jetty.multipartConfig";

  private final Map<String, List<String>> _parameters = new LinkedHashMap<String, List<String>>();

  private MultipartRequest(HttpServletRequest request) throws IOException, ServletException
  {
    // Jetty reads the parts only with a multipart configuration on the request, which it sets for
    // servlets configured so (not the JSP servlet): a default one here, temporary files in the
    // application's temporary folder.
    if (request.getAttribute(MULTIPART_CONFIG) == null)
    {
      request.setAttribute(MULTIPART_CONFIG, new MultipartConfigElement(""));
    }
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
      else
      {
        addFile(part);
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

  private final Map<String, File> _files = new HashMap<String, File>();

  /**
   * Keeps an uploaded file in a temporary file; the field's value is the file's original name, as
   * the browser sent it.
   */
  private void addFile(Part part) throws IOException
  {
    _parameters.computeIfAbsent(part.getName(), k -> new ArrayList<String>()).add(part.getSubmittedFileName());
    File file = File.createTempFile("upload", ".tmp");
    file.deleteOnExit();
    try (InputStream in = part.getInputStream())
    {
      Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    _files.put(part.getName(), file);
  }

  /** @return the first value of a form field (for a file field, the file's original name), or null */
  public String getParameter(String name)
  {
    List<String> values = _parameters.get(name);
    return values == null || values.isEmpty() ? null : values.get(0);
  }

  /** @return the uploaded file of a file field, or null; a blank file name counts as no file */
  public File getFileFromParameterName(String name)
  {
    return getFileFromParameterName(name, true);
  }

  /**
   * @param trimParameterValue whether the file's original name is trimmed before it is checked for
   *          blankness
   * @return the uploaded file of a file field, or null when there is none or its name is empty
   */
  public File getFileFromParameterName(String name, boolean trimParameterValue)
  {
    String fileName = getParameter(name);
    if (fileName == null || (trimParameterValue ? fileName.trim() : fileName).isEmpty())
    {
      return null;
    }
    return _files.get(name);
  }
}
