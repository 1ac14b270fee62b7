/*
 * Implements ErrorHandler for any T without overriding any of its members.
 */
package errors

import handler.ErrorHandler

public class NoopHandler<T> : ErrorHandler<T>
