/*
 * Shows a collapsible section: a clickable header row holding caller content and an arrow icon,
 * with a second block below that slides open or closed. The Boolean in the ToggleState drives both
 * the arrow's angle and the second block's visibility, and each header click flips it. Both
 * motions use the same 300 ms FastOutSlowInEasing tween, so the arrow and the block move together.
 */
package app.npd.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R

/**
 * Passing a state lets the caller read or set the expanded flag; the default is remembered at this
 * call site, so it survives recomposition but is lost when the expander leaves the composition.
 */
@Composable
fun ContentExpander(
    modifier: Modifier = Modifier,
    state: ToggleState = remember { ToggleState() },
    content: @Composable () -> Unit,
    expandedContent: @Composable () -> Unit,
) {
    // Expanded targets 180 degrees and collapsed targets 0; a toggle mid-animation retargets from
    // the current angle, so the arrow turns back smoothly.
    val rotation = animateFloatAsState(
        targetValue = if(state.state) 180f else 0f,
        animationSpec = tween(
            durationMillis = 300,
            easing = FastOutSlowInEasing
        )
    )
    Column(
        modifier = modifier
    ) {
        // The whole row is the click target; the interaction source is remembered so the ripple
        // keeps its state across recompositions.
        Row(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = { state.state = !state.state }
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 with fill gives the caller content all width left over by the icon, which
            // keeps the icon at the end edge.
            Box(
                modifier = Modifier
                    .weight(1f, true)
                    .padding(start = 20.dp, top = 15.dp, end = 20.dp, bottom = 30.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                content()
            }
            // The icon is decorative, so it has no content description; rotate comes after
            // padding, so it turns about the icon's own centre.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_expander_selector),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 10.dp, top = 30.dp, end = 20.dp)
                    .rotate(rotation.value)
            )
        }
        // Expanding and shrinking vertically animates the block's height, so anything laid out
        // below the expander moves with it.
        AnimatedVisibility(
            visible = state.state,
            enter = expandVertically(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = FastOutSlowInEasing
                )
            ),
            exit = shrinkVertically(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = FastOutSlowInEasing
                )
            ),
        ) {
            expandedContent()
        }
    }
}
