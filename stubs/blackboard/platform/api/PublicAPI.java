package blackboard.platform.api;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the platform's PublicAPI: marks a type that extensions may use.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface PublicAPI
{
  /** @return how likely the type is to change */
  Volatility volatility();

  /** @return how far the type is published */
  Visibility visibility();
}
