package blackboard.servlet;

import org.junit.Test;

public class Area10PageIT
{
  static void dump(String path, String file, String body) throws Exception
  {
    java.net.HttpURLConnection c = JettyPages.get(path, "instructor");
    if (body != null)
    {
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "text/plain");
      c.getOutputStream().write(body.getBytes("UTF-8"));
    }
    java.io.InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
    java.nio.file.Files.write(java.nio.file.Path.of(file), (c.getResponseCode() + "\n").getBytes());
    java.nio.file.Files.write(java.nio.file.Path.of(file), in.readAllBytes(), java.nio.file.StandardOpenOption.APPEND);
  }

  @Test
  public void dump() throws Exception
  {
    dump("/webapps/taglibs/examples/area10.jsp?nav_bridge=area10_bridge&course_id=_10_1", "/tmp/a9w/area10.html", null);
    dump("/webapps/taglibs/dwr/call/plaincall/UserDataDWRFacade.setStringPermScope.dwr", "/tmp/a9w/dwr1.txt",
         "callCount=1\npage=/webapps/taglibs/examples/area10.jsp\nhttpSessionId=\nscriptSessionId=\nc0-scriptName=UserDataDWRFacade\nc0-methodName=setStringPermScope\nc0-id=0\nc0-param0=string:area10.key\nc0-param1=string:hello\nbatchId=0\ninstanceId=0\n");
    dump("/webapps/taglibs/dwr/call/plaincall/UserDataDWRFacade.getStringPermScope.dwr", "/tmp/a9w/dwr2.txt",
         "callCount=1\npage=/webapps/taglibs/examples/area10.jsp\nhttpSessionId=\nscriptSessionId=\nc0-scriptName=UserDataDWRFacade\nc0-methodName=getStringPermScope\nc0-id=0\nc0-param0=string:area10.key\nbatchId=1\ninstanceId=0\n");
  }
}
