/*
 * Base type of the exceptions an ErrorHandler receives; it carries no message or cause.
 */
package handler

open class HandledException : Exception()
