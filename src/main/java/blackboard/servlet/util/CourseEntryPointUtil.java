package blackboard.servlet.util;

import blackboard.data.BbFile;
import blackboard.data.course.Course;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.contentsystem.service.ResourceUtil;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.log.LogServiceFactory;
import blackboard.portal.data.CourseBrand;
import blackboard.portal.persist.impl.CourseBrandDAO;
import blackboard.servlet.renderer.ngui.ImageLinkRenderer;
import blackboard.util.BundleUtil;
import blackboard.util.StringUtil;

import java.io.IOException;

public class CourseEntryPointUtil
{
  /**
   * Retrieves HTML to display the banner image for this course, linking it to the appropriate
   * Course Entry point.  Returns null if the course has no banner image.
   *
   * @return
   */
  public static String getCourseBannerHtml()
  {
    String bannerHtml = null;

    // Assumes the context has a course; no null check is made here.
    Course course = ContextManagerFactory.getInstance().getContext().getCourse();
    BbFile bannerImageFile = course.getBannerImageFile();
    if (bannerImageFile != null && StringUtil.notEmpty(bannerImageFile.getPath()))
    {
      try
      {
        String path = bannerImageFile.getPath();
        // Content system URLs are mapped to their relative WebDAV URI. Other paths are treated as
        // files under the course web root.
        if (ResourceUtil.isConstructedURL(path))
        {
          path = ContentSystemServiceExFactory.getInstance().getNavigationManager()
              .getRelativeWebDAVURI(path);
        }
        else
        {
          // Serve the image from the course web root directory.
          CourseFileManager cMgr =
              (CourseFileManager) FileSystemServiceFactory.getInstance()
                  .getFileManager(Course.DATA_TYPE);
          path = cMgr.getWebRootDirectory(course) + bannerImageFile.getPath();
        }

        // Applied on both branches, after the path has been resolved.
        path = ResourceUtil.insertParentIdToken(path, course.getId());

        String alt = "";
        // Organizations get a generated label containing the title; courses use their own
        // configured alt text.
        if (course.isOrganization())
        {
          alt = BundleUtil.getFormattedMessage("course", "banner.org.label", new Object[] { course.getTitle() });
        }
        else
        {
          alt = course.getBannerAltText();
        }
        bannerHtml = new ImageLinkRenderer(path, null, "", alt).render();
      }
      catch (IOException e)
      {
        LogServiceFactory.getInstance().logError("Exception occured while rendering course banner image",
                                                 e);
      }
    }

    return bannerHtml;
  }


  /**
   * Retrieves HTML to display the footer images for this course, linking them to the appropriate
   * Course Entry point.  Returns an empty string if there are no such images.
   *
   * @return
   */
  public static String getCourseFooterHtml()
  {
    return getCourseImageHtml(true, true, false);
  }


  /**
   * Retrieves HTML to display the course menu image for this course, linking it to the
   * appropriate Course Entry point.  Returns an empty string if there is no such image.
   *
   * @return
   */
  public static String getCourseMenuImageHtml()
  {
    return getCourseImageHtml(false, false, true);
  }


  /**
   * Retrives HTML to display the requested course entry point images
   *
   * @param includePrimary if the primary image should be included
   * @param includeSecondary if the secondary image should be included
   * @param includeCourseMenu if the menu navigation image should be included
   *
   * @return
   */
  public static String getCourseImageHtml(boolean includePrimary, boolean includeSecondary,
                                          boolean includeCourseMenu)
  {
    // Images are appended in the fixed order primary, secondary, menu. Each one is added only when
    // requested and its source is non-empty.
    String html = "";

    CourseBrandDAO dao = CourseBrandDAO.get();
    // Only the first brand record is used. Without one, the result is an empty string.
    CourseBrand brand = dao.loadFirst();

    if (brand != null)
    {
      Course course = ContextManagerFactory.getInstance().getContext().getCourse();
      try
      {
        // A null course uses the course image set rather than the organization set.
        if (course != null && course.isOrganization())
        {
          if (includePrimary && StringUtil.notEmpty(brand.getOrgImageMainSrc()))
          {
            html +=
                new ImageLinkRenderer(brand.getOrgImageMainSrc(), brand.getOrgImageMainLink(),
                                      brand.getOrgImageMainName(), brand.getOrgImageMainName())
                    .render();
          }
          if (includeSecondary && StringUtil.notEmpty(brand.getOrgImage2Src()))
          {
            html +=
                new ImageLinkRenderer(brand.getOrgImage2Src(), brand.getOrgImage2Link(), brand
                    .getOrgImage2Name(), brand.getOrgImage2Name()).render();
          }
          if (includeCourseMenu && StringUtil.notEmpty(brand.getOrgImageNavSrc()))
          {
            html +=
                new ImageLinkRenderer(brand.getOrgImageNavSrc(), brand.getOrgImageNavLink(), brand
                    .getOrgImageNavName(), brand.getOrgImageNavName()).render();
          }
        }
        else
        {
          if (includePrimary && StringUtil.notEmpty(brand.getCourseImageMainSrc()))
          {
            html +=
                new ImageLinkRenderer(brand.getCourseImageMainSrc(), brand.getCourseImageMainLink(),
                                      brand.getCourseImageMainName(), brand.getCourseImageMainName())
                    .render();
          }
          if (includeSecondary && StringUtil.notEmpty(brand.getCourseImage2Src()))
          {
            html +=
                new ImageLinkRenderer(brand.getCourseImage2Src(), brand.getCourseImage2Link(), brand
                    .getCourseImage2Name(), brand.getCourseImage2Name()).render();
          }
          if (includeCourseMenu && StringUtil.notEmpty(brand.getCourseImageNavSrc()))
          {
            html +=
                new ImageLinkRenderer(brand.getCourseImageNavSrc(), brand.getCourseImageNavLink(),
                                      brand.getCourseImageNavName(), brand.getCourseImageNavName())
                    .render();
          }
        }
      }
      catch (IOException e)
      {
        LogServiceFactory.getInstance().logError("Exception occured while rendering navigation images",
                                                 e);
      }
    }

    return html;
  }

}
