package blackboard.portal.data;

/**
 * Stand-in for the platform's CourseBrand: the images (with link and name) an institution shows on
 * its courses' and organizations' pages, in three places: main, second and course menu.
 */
public class CourseBrand
{
  /** Where an image is shown. */
  public enum Place
  {
    /** The main image. */
    MAIN,
    /** The second image. */
    SECOND,
    /** The image of the course menu. */
    NAV
  }

  private final String[][] _course = new String[Place.values().length][3];
  private final String[][] _org = new String[Place.values().length][3];

  /**
   * @param forOrganizations whether the image is for organizations (else for courses)
   * @param place where it is shown
   * @param src the image
   * @param link the page it links to, or null
   * @param name its name
   */
  public void setImage(boolean forOrganizations, Place place, String src, String link, String name)
  {
    String[] image = (forOrganizations ? _org : _course)[place.ordinal()];
    image[0] = src;
    image[1] = link;
    image[2] = name;
  }

  /** @return the courses' main image, or null */
  public String getCourseImageMainSrc()
  {
    return _course[0][0];
  }

  /** @return the link of the courses' main image, or null */
  public String getCourseImageMainLink()
  {
    return _course[0][1];
  }

  /** @return the name of the courses' main image, or null */
  public String getCourseImageMainName()
  {
    return _course[0][2];
  }

  /** @return the courses' second image, or null */
  public String getCourseImage2Src()
  {
    return _course[1][0];
  }

  /** @return the link of the courses' second image, or null */
  public String getCourseImage2Link()
  {
    return _course[1][1];
  }

  /** @return the name of the courses' second image, or null */
  public String getCourseImage2Name()
  {
    return _course[1][2];
  }

  /** @return the courses' course menu image, or null */
  public String getCourseImageNavSrc()
  {
    return _course[2][0];
  }

  /** @return the link of the courses' course menu image, or null */
  public String getCourseImageNavLink()
  {
    return _course[2][1];
  }

  /** @return the name of the courses' course menu image, or null */
  public String getCourseImageNavName()
  {
    return _course[2][2];
  }

  /** @return the organizations' main image, or null */
  public String getOrgImageMainSrc()
  {
    return _org[0][0];
  }

  /** @return the link of the organizations' main image, or null */
  public String getOrgImageMainLink()
  {
    return _org[0][1];
  }

  /** @return the name of the organizations' main image, or null */
  public String getOrgImageMainName()
  {
    return _org[0][2];
  }

  /** @return the organizations' second image, or null */
  public String getOrgImage2Src()
  {
    return _org[1][0];
  }

  /** @return the link of the organizations' second image, or null */
  public String getOrgImage2Link()
  {
    return _org[1][1];
  }

  /** @return the name of the organizations' second image, or null */
  public String getOrgImage2Name()
  {
    return _org[1][2];
  }

  /** @return the organizations' course menu image, or null */
  public String getOrgImageNavSrc()
  {
    return _org[2][0];
  }

  /** @return the link of the organizations' course menu image, or null */
  public String getOrgImageNavLink()
  {
    return _org[2][1];
  }

  /** @return the name of the organizations' course menu image, or null */
  public String getOrgImageNavName()
  {
    return _org[2][2];
  }
}
