package blackboard.servlet;

import org.junit.Test;

public class Area9PageIT
{
  static void dump(String path, String file) throws Exception
  {
    java.net.HttpURLConnection c = JettyPages.get(path, "instructor");
    java.io.InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
    java.nio.file.Files.write(java.nio.file.Path.of(file), in.readAllBytes());
  }

  @Test
  public void dump() throws Exception
  {
    dump("/webapps/taglibs/examples/area9.jsp?course_id=_9_1", "/tmp/area9.html");
    dump("/webapps/taglibs/examples/area9-document.jsp", "/tmp/area9d.html");
    dump("/webapps/taglibs/examples/area9-top.jsp", "/tmp/area9r.html");
    dump("/webapps/taglibs/examples/area9-document-parts.jsp", "/tmp/area9p.html");
  }
}
