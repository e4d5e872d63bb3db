package blackboard.platform.resource;

/**
 * Stand-in for the platform's TemplateUtil: the base of the helper object templates see as
 * $util; the stand-in adds no helpers of its own.
 */
public class TemplateUtil
{
}
