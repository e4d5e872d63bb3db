package blackboard.platform.filesystem;

/**
 * Stand-in for the platform's FileManager: the manager of the files stored for one kind of object.
 */
public interface FileManager
{
}
