package blackboard.servlet.tags.ajax.facade;

/**
 * Base of the facades that page scripts call remotely (each published as
 * "dwr_open/interface/NAME.js").
 */
public abstract class BaseDWRFacade
{
}
