package blackboard.servlet;

import org.junit.Test;

public class Area3PageIT
{
  @Test
  public void dump() throws Exception
  {
    System.out.println("HTML>>>" + JettyPages.page("/webapps/taglibs/examples/area3.jsp?course_id=_3_1&content_id=_31_1", "instructor"));
  }
}
