/*
 * Holds the swipe state for a bottom sheet whose resting positions are SheetValue entries, built
 * on the Material SwipeableState. Callers must fill anchors with the positions the sheet currently
 * offers. showExpanded and showPinned read that map to choose a target and do nothing when neither
 * value is present. allowPinned is Compose state, so anything that reads it recomposes when these
 * methods change it.
 */
package app.npd.widget

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@OptIn(ExperimentalMaterialApi::class)
open class PinnableBottomSheetState(
      initialValue: SheetValue,
      private val confirmStateChange: (SheetValue) -> Boolean,
      val halfExpandedRatio: Float = 0.75f
) : SwipeableState<SheetValue>(
      initialValue = initialValue,
      confirmStateChange = confirmStateChange,
) {

      /**
       * Set to true by showPinned and to the argument by showExpanded, even when no animation
       * follows.
       */
      var allowPinned: Boolean by mutableStateOf(true)
      /**
       * Keys are offsets and values are positions; the map is empty by default, so the show
       * methods do nothing until it is filled.
       */
      var anchors: Map<Float, SheetValue> = emptyMap()

      /**
       * Asks confirmStateChange first, so a veto leaves the sheet where it is.
       */
      suspend fun collapseIfAllowed() {
            if (confirmStateChange.invoke(SheetValue.Collapsed)) collapse()
      }

      suspend fun collapse() {
            animateTo(SheetValue.Collapsed)
      }

      /**
       * Prefers Expanded and falls back to Pinned: anchors {0f to Expanded} animate to Expanded,
       * {300f to Pinned} animate to Pinned, and an empty map does nothing.
       */
      suspend fun showExpanded(allowPin: Boolean = true, anim: AnimationSpec<Float> = SpringSpec()) {
            this.allowPinned = allowPin
            if (anchors.containsValue(SheetValue.Expanded)) {
                  animateTo(SheetValue.Expanded, anim)
            } else if (anchors.containsValue(SheetValue.Pinned)) {
                  animateTo(SheetValue.Pinned, anim)
            }
      }

      /**
       * Mirrors showExpanded with the order swapped, trying Pinned first and then Expanded.
       */
      suspend fun showPinned(anim: AnimationSpec<Float> = SpringSpec()) {
            this.allowPinned = true
            if (anchors.containsValue(SheetValue.Pinned)) {
                  animateTo(SheetValue.Pinned, anim)
            } else if (anchors.containsValue(SheetValue.Expanded)) {
                  animateTo(SheetValue.Expanded, anim)
            }
      }
}
