/*
 * Implements a Material swipeable bottom sheet that can rest pinned to the top, expanded to its
 * measured content height, half expanded or collapsed, drawn over the screen content behind a
 * scrim. PinnableBottomSheet measures the sheet content once. sheetModifier then turns that height
 * into swipe anchors and stores them on PinnableBottomSheetState, and the nested scroll connection
 * lets scrolls inside the content move the sheet. On each recomposition the offset from the state
 * sets the scrim alpha, the corner radius and the visible height. Anchors exist only after the
 * first measurement, so until then the sheet is invisible and cannot be dragged.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package app.npd.widget

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import kotlinx.coroutines.launch

@Composable
fun PinnableBottomSheet(
    modifier: Modifier = Modifier,
    key: Any? = null,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content: @Composable () -> Unit,
    sheetState: PinnableBottomSheetState,
    scrimColor: Color = Color.Black.copy(alpha = 0.32f),
    sheetCornerRadius: Dp = 24.dp,
    containerColor: Color = Color.White
) {
    // The scrim tap needs a coroutine scope because collapsing suspends while the sheet animates.
    val scope = rememberCoroutineScope()

    BoxWithConstraints(modifier) {
        // The container's max height in pixels is the sheet's full travel and also the Collapsed
        // offset. Offset 0 puts the top of the sheet at the top of the container.
        val sheetHeight = constraints.maxHeight.toFloat()
        // A new key resets the measurement, and key(key) below recreates the sheet box, so it is
        // measured again.
        val sheetHeightState = remember(key) { mutableStateOf<Float?>(null) }
        val isSheetMeasured = remember(key) { mutableStateOf(false) }
        // offset is the distance in pixels from the container top to the top of the sheet, so a
        // larger value shows less of the sheet.
        val bottomSheetOffset = sheetState.offset

        // This is true only when the sheet rests collapsed, so the scrim stays composed while
        // animating toward or away from Collapsed.
        val isNotVisible = sheetState.currentValue == SheetValue.Collapsed &&
                sheetState.targetValue == SheetValue.Collapsed

        Box(
            Modifier
                .fillMaxSize()
        ) {
            // The content is drawn first, so the scrim and the sheet are layered above it.
            content()
            if (!isNotVisible) {
                // Offset 500 of 2000 gives alpha 0.75. The zero check avoids dividing by zero
                // before the container has a height.
                val scrimAlpha =
                    if (sheetHeight == 0f || !isSheetMeasured.value) 0f
                    else 1f - (bottomSheetOffset.value / sheetHeight).coerceIn(0f, 1f)
                // A scrim tap only asks the state to collapse, and collapseIfAllowed decides
                // whether the sheet may.
                Scrim(
                    color = scrimColor,
                    onDismiss = { scope.launch { sheetState.collapseIfAllowed() } },
                    alpha = scrimAlpha
                )
            }
        }

        // The top corners flatten while the sheet is dragged above its expanded (or half expanded) position
        val cornerRadius = if (sheetState.anchors.containsValue(SheetValue.Expanded)) {
            // Before the sheet is measured this is 0, which makes the flattening range the full
            // container height.
            val measuredHeight = sheetHeightState.value ?: 0f
            // This is the distance the top travels from the Expanded anchor up to offset 0, and
            // the radius shrinks linearly across it.
            val expandedRange = sheetHeight - measuredHeight
            if (sheetHeight - bottomSheetOffset.value > measuredHeight) {
                // With height 2000, measured 800 and offset 1000, the excess is 200 of a 1200
                // range, so the radius is 24 - 200 * 24 / 1200 = 20dp. It reaches 0 at offset 0.
                sheetCornerRadius -
                        (sheetHeight - bottomSheetOffset.value - measuredHeight) * sheetCornerRadius / expandedRange
            } else {
                sheetCornerRadius
            }
        } else {
            // Without an Expanded anchor, flattening starts at the half-expanded line instead of
            // the content height.
            val halfExpandedHeight = sheetState.halfExpandedRatio * sheetHeight
            val halfExpandedRange = sheetHeight - halfExpandedHeight
            if (sheetHeight - bottomSheetOffset.value > halfExpandedHeight) {
                // With ratio 0.75 and height 2000, flattening starts above 1500 px visible and
                // reaches 0dp at offset 0.
                sheetCornerRadius -
                        (sheetHeight - bottomSheetOffset.value - halfExpandedHeight) * sheetCornerRadius / halfExpandedRange
            } else {
                sheetCornerRadius
            }
        }

        val density = LocalDensity.current
        // After measuring, the box height tracks the visible part, from the offset to the bottom.
        val heightModifier = if (isSheetMeasured.value) {
            // With height 2000 and offset 500 the box is 1500 px tall. The content is laid out
            // only in the visible part, so dragging the sheet grows or shrinks it while its bottom
            // stays fixed.
            Modifier.height(with(density) { sheetHeight.toDp() - bottomSheetOffset.value.toDp() })
        } else {
            // Before measurement no height is forced, so the box takes the natural height of its
            // content, and that height is recorded.
            Modifier
        }

        key(key) {
            // Alpha 0 hides the sheet until it is measured and while it rests collapsed, but the
            // box still takes part in layout and measurement.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .nestedScroll(sheetState.PreUpPostDownNestedScrollConnection)
                    .alpha(if (isSheetMeasured.value && !isNotVisible) 1f else 0f)
                    .background(
                        containerColor,
                        RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
                    )
                    .then(heightModifier)
                    .sheetModifier(
                        pinSheetState = sheetState,
                        sheetHeightInPx = sheetHeight,
                        sheetHeightState = sheetHeightState,
                        allowPin = sheetState.allowPinned,
                        halfExpandedRatio = sheetState.halfExpandedRatio
                    )
                    .onGloballyPositioned {
                        // The sheet height is measured once, after that the sheet is shown
                        if (!isSheetMeasured.value) {
                            // This is recorded once. Later layouts use the offset-driven height,
                            // which would feed back into the anchors.
                            sheetHeightState.value = it.size.height.toFloat()
                            // Setting the flag recomposes the sheet with the offset-driven height.
                            // sheetModifier, which already has the height, now has anchors to
                            // build from sheetHeightState.
                            isSheetMeasured.value = true
                        }
                    }
            ) {
                Column(content = sheetContent)
            }
        }
    }
}

@Composable
private fun Scrim(color: Color, onDismiss: () -> Unit, alpha: Float) {
    // An unspecified colour draws nothing and adds no tap handling, so taps reach the content
    // underneath.
    if (color.isSpecified) {
        // Taps dismiss the sheet only while the scrim is visible
        val dismissModifier = if (alpha == 0f) {
            Modifier
        } else {
            // pointerInput is keyed on onDismiss, so passing a new lambda restarts the tap
            // detector with it.
            Modifier.pointerInput(onDismiss) {
                detectTapGestures {
                    onDismiss()
                }
            }
        }
        Canvas(
            Modifier
                .fillMaxSize()
                .then(dismissModifier)
        ) {
            // The drawn opacity never exceeds 0.8, even at full alpha.
            drawRect(color = color, alpha = alpha / 1.25f)
        }
    }
}

/**
 * Builds the swipe anchors as a map from pixel offset to SheetValue, stores them on the state, and
 * returns the receiver with swipeable added. Before measurement it returns the receiver unchanged.
 */
private fun Modifier.sheetModifier(
    pinSheetState: PinnableBottomSheetState,
    sheetHeightInPx: Float,
    sheetHeightState: State<Float?>,
    allowPin: Boolean,
    halfExpandedRatio: Float
): Modifier {
    // Dp.value gives the plain number, so 0 and 100 are used directly as pixel offsets whatever
    // the screen density.
    val noneDraggableAreaHeight = 0.dp.value
    val minCollapsedHeight = 100.dp.value

    val expandedHeight = sheetHeightInPx

    // Anchors are known only after the sheet content has been measured
    val draggableModifier = sheetHeightState.value?.let {
        // Content within 100 px of the full height gets only a top anchor. For example, with
        // height 2000 and a measured height of 1950, Expanded or Pinned sits at offset 0.
        val baseAnchors =
            if (it >= expandedHeight - minCollapsedHeight) {
                if (allowPin)
                    mapOf(noneDraggableAreaHeight to SheetValue.Pinned)
                else
                    mapOf(noneDraggableAreaHeight to SheetValue.Expanded)

            } else {
                if (allowPin)
                    // Pinned keeps the top at offset 0, and Expanded rests where exactly the
                    // measured content is visible.
                    mapOf(
                        noneDraggableAreaHeight to SheetValue.Pinned,
                        expandedHeight - it to SheetValue.Expanded
                    )
                else
                    mapOf(
                        expandedHeight - it to SheetValue.Expanded
                    )
            }
        // Content shorter than half the container gets only a Collapsed anchor. Otherwise
        // HalfExpanded is added too; with height 2000 and ratio 0.75 it sits at offset 500,
        // leaving 1500 px visible.
        val anchors = baseAnchors + if (it < expandedHeight / 2) {
            // Two anchors must not share the same offset
            if (baseAnchors.containsKey(expandedHeight)) {
                // When the measured height is zero, Expanded already sits at offset
                // expandedHeight, so Collapsed is nudged by 1e-3 to keep a separate map key
                // instead of replacing Expanded.
                mapOf(expandedHeight + 1e-3f to SheetValue.Collapsed)
            } else {
                mapOf(expandedHeight to SheetValue.Collapsed)
            }
        } else {
            mapOf(
                (expandedHeight * (1f - halfExpandedRatio)) to SheetValue.HalfExpanded,
                expandedHeight to SheetValue.Collapsed
            )
        }
        // The anchors are written to the state each time the modifier is built, so code that
        // checks which anchors exist, such as the corner radius code, sees the current set.
        pinSheetState.anchors = anchors
        // Dragging is disabled while the sheet is collapsed, so a collapsed sheet opens only when
        // code changes the state. A null resistance clamps the offset to the outer anchors, with
        // no overshoot.
        Modifier.swipeable(
            state = pinSheetState,
            anchors = anchors,
            orientation = Orientation.Vertical,
            enabled = pinSheetState.currentValue != SheetValue.Collapsed,
            resistance = null
        )
    }
    return this
        .then(draggableModifier ?: Modifier)
}

// Lets the sheet consume upward scrolls before its content and downward scrolls after it
val <T> SwipeableState<T>.PreUpPostDownNestedScrollConnection: NestedScrollConnection
    get() = object : NestedScrollConnection {
        // Only the vertical component is used: horizontal scroll is never consumed, and the sheet
        // never returns any.
        private fun Offset.toFloat(): Float = this.y
        private fun Float.toOffset(): Offset = Offset(0f, this)

        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val delta = available.toFloat()
            // Upward finger drags (negative y) move the sheet toward offset 0 before the content
            // scrolls.
            return if (delta < 0 && source == NestedScrollSource.Drag)
                // performDrag returns the part of the delta the sheet used. Only that part is
                // reported as consumed, and the rest goes on to the content.
                performDrag(delta).toOffset()
            else Offset.Zero
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset = if (source == NestedScrollSource.Drag)
            // Drag left over by the content moves the sheet in either direction, so a downward
            // drag collapses it once the content is at its top.
            performDrag(available.toFloat()).toOffset()
        else Offset.Zero

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            // Every leftover fling is handed to the sheet, even at zero velocity, so a release
            // always settles the sheet on an anchor.
            performFling(velocity = Offset(available.x, available.y).toFloat())
            // All remaining velocity is reported as consumed, so parents get none of it.
            return available
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            val toFling = Offset(available.x, available.y).toFloat()
            // Upward flings go to the sheet only while it is below offset 0.
            return if (toFling < 0 && offset.value > 0f) {
                performFling(velocity = toFling)
                available
            } else {
                Velocity.Zero
            }
        }
    }

/**
 * halfExpandedRatio is the fraction that stays visible at HalfExpanded, so 0.75 leaves the top
 * quarter of the container uncovered.
 */
@Composable
fun rememberPinnableBottomSheetState(
    initialValue: SheetValue = SheetValue.Collapsed,
    confirmValueChange: (SheetValue) -> Boolean = { true },
    halfExpandedRatio: Float = 0.75f
): PinnableBottomSheetState {
    // The state is remembered without keys, so parameter changes after the first composition are
    // ignored.
    return remember {
        PinnableBottomSheetState(
            initialValue = initialValue,
            confirmStateChange = confirmValueChange,
            halfExpandedRatio = halfExpandedRatio
        )
    }
}
