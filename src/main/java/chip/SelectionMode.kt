/*
 * Three selection modes whose ordinals follow declaration order: None 0, OnlySelected 1, Always 2.
 */
package chip

enum class SelectionMode {
	None,
	OnlySelected,
	Always
}
