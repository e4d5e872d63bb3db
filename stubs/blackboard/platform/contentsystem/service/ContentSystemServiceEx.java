package blackboard.platform.contentsystem.service;

import blackboard.platform.LicenseException;
import blackboard.platform.LicenseManagerFactory;
import blackboard.platform.contentsystem.manager.ArtifactDocumentManager;
import blackboard.platform.contentsystem.manager.DocumentManagerEx;
import blackboard.platform.contentsystem.manager.NavigationManager;
import blackboard.platform.contentsystem.manager.MetadataManager;

/**
 * Stand-in for the platform's ContentSystemServiceEx: the services of the content system, a
 * licensed part of the product. The stand-in holds no license, so the content system is off.
 */
public class ContentSystemServiceEx
{
  private static final String LICENSE = "blackboard.contentsystem";

  private final ArtifactDocumentManager _artifactDocumentManager = new ArtifactDocumentManager(this);

  /** @return whether the content system is licensed */
  public boolean isContentSystemEnabled()
  {
    try
    {
      LicenseManagerFactory.getInstance().runtimeAssertIsLicensed(LICENSE);
      return true;
    }
    catch (LicenseException e)
    {
      return false;
    }
  }

  /** @return the manager of the content system's artifacts */
  public ArtifactDocumentManager getArtifactDocumentManager()
  {
    return _artifactDocumentManager;
  }
  private final NavigationManager _navigationManager = new NavigationManager();
  private final DocumentManagerEx _documentManager = new DocumentManagerEx();

  /** @return the manager of the content system's pages and pickers */
  public NavigationManager getNavigationManager()
  {
    return _navigationManager;
  }

  /** @return the manager of the content system's documents */
  public DocumentManagerEx getDocumentManagerEx()
  {
    return _documentManager;
  }

  /** @return whether the content collection can be viewed: only with the content system licensed */
  public boolean isContentCollectionViewEnabled()
  {
    return isContentSystemEnabled();
  }

  /** @return whether the user may use the file manager: only where the content system is licensed */
  public boolean isFileManagerAvailableToUser()
  {
    return isContentSystemEnabled();
  }

  private final MetadataManager _metadataManager = new MetadataManager();

  /** @return the manager of file metadata */
  public MetadataManager getMetadataManager()
  {
    return _metadataManager;
  }

  /** The content system's access checks. */
  public class SecurityManagerEx
  {
    /** @return whether the user can edit the item's file in place: only with the content system on */
    public boolean isContentFileEditable(javax.servlet.http.HttpServletRequest request,
                                         blackboard.data.content.Content content,
                                         blackboard.data.content.ContentFile file)
    {
      return isContentSystemEnabled() && file.getStorageType() == blackboard.data.content.AbstractContentFile.StorageType.CS;
    }
  }

  /** @return the content system's access checks */
  public SecurityManagerEx getSecurityManagerEx()
  {
    return new SecurityManagerEx();
  }
}
