package blackboard.platform.api;

/**
 * Stand-in for the platform's Volatility: how likely a public type is to change.
 */
public enum Volatility
{
  /** May change between releases. */
  Evolving
}
