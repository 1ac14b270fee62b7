/*
 * Handles a HandledException by rethrowing it, so sneakyThrow never returns a T.
 */
package errors

import handler.ErrorHandler
import handler.HandledException

public class SneakyThrower<T> : ErrorHandler<T> {
  public override suspend fun sneakyThrow(ex: HandledException): T {
    throw ex
  }
}
