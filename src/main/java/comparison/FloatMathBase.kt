/*
 * Declares FloatMathBase, an empty open class that can be subclassed within the module.
 */
package comparison

internal open class FloatMathBase
