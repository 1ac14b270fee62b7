/*
 * Shows a two-page onboarding pager driven by one swipeable state: its offset slides both pages
 * sideways and its current value picks the active page dot. Swiping, or tapping a page's button,
 * moves the state between page 0 and page 1. On page 1 the button calls the completion callback
 * instead. The second page sits inside a bottom sheet whose link opens the sheet through the
 * coroutine scope created at the top level, the same scope the buttons use to animate the pager.
 */
package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import com.belbemex.bank.npd.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText
import ui.widget.button.BelbemexPrimaryButton
import ui.link.LinkText
import ui.widget.pager.SimplePagerControl
import app.npd.widget.NpdBottomSheet

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OnBoardingContent(onCompleteOnBoarding: () -> Unit) {
    // The value is the page index (0 or 1) and the offset is the drag position in pixels; starting
    // at 0 puts the offset at the full-width anchor, so the first page shows.
    val pagerState = rememberSwipeableState(initialValue = 0)
    // One scope shared by both pages, since animateTo and the sheet's show are suspend calls; it
    // is cancelled when this composable leaves the composition.
    val scope = rememberCoroutineScope()

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Measured width in pixels, the same unit IntOffset takes, so the anchors and page offsets
        // below line up without conversion.
        val fullWidth = constraints.maxWidth

        // With a 0.5 fractional threshold, a release past half the distance settles on the other
        // anchor; e.g. at 1080 px width, dragging page 0 left below an offset of 540 lands on page
        // 1, otherwise it returns to 1080.
        Box(
            Modifier
                .fillMaxSize()
                .swipeable(
                    state = pagerState,
                    // Swipe offset to page index: first page at full width, second at zero.
                    anchors = mapOf(
                        fullWidth.toFloat() to 0,
                        0f to 1,
                    ),
                    orientation = Orientation.Horizontal,
                    thresholds = { _, _ -> FractionalThreshold(0.5f) },
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Shifted by offset minus width: 0 on page 0 (offset = width) and -width on page 1
            // (offset = 0), so it slides out to the left as the second page comes in.
            OnBoardingScreen1(
                modifier = Modifier.offset {
                    IntOffset(
                        x = pagerState.offset.value.toInt() - fullWidth,
                        y = 0
                    )
                },
                onButtonClick = {
                    if (pagerState.currentValue == 1) {
                        // Reached only when the pager already rests on the last page.
                        onCompleteOnBoarding()
                    } else {
                        scope.launch {
                            // From page 0 this animates the offset from the full width down to 0,
                            // i.e. to page 1.
                            pagerState.animateTo(pagerState.currentValue + 1)
                        }
                    }
                }
            )
            // Shifted by the raw offset: one width to the right on page 0 and 0 on page 1, so the
            // two pages always stay exactly one width apart.
            OnBoardingScreen2(
                modifier = Modifier.offset {
                    IntOffset(
                        x = pagerState.offset.value.toInt(),
                        y = 0
                    )
                },
                scope = scope,
                onButtonClick = {
                    if (pagerState.currentValue == 1) {
                        // Same rule as the first page: complete on page 1, otherwise advance.
                        onCompleteOnBoarding()
                    } else {
                        scope.launch {
                            pagerState.animateTo(pagerState.currentValue + 1)
                        }
                    }
                }
            )

            // zIndex -100 draws the dots below the two pages, which keep the default 0; pageCount
            // 2 matches the two anchors.
            SimplePagerControl(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 70.dp)
                    .zIndex(-100f),
                pageCount = 2,
                currentPage = pagerState.currentValue
            )
        }
    }
}

/**
 * Lays out one static page in the padded full-size area; the caller's modifier carries the
 * horizontal offset, so the whole page moves as one.
 */
@Composable
private fun OnBoardingScreen1(
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit,
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 10.dp),
    ) {
        val (imageRef, titleRef, textRef, buttonRef) = createRefs()
        // The image's bottom is tied to this mid-height guideline with a -20dp margin, and the
        // text hangs below the image, so the column is placed around the middle while the button
        // is pinned to the bottom.
        val guideline = createGuidelineFromTop(fraction = 0.5f)

        Image(
            modifier = Modifier
                .constrainAs(imageRef) {
                    bottom.linkTo(guideline, (-20).dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .width(200.dp),
            painter = painterResource(id = R.drawable.on_boarding_image_1),
            contentDescription = null
        )
        // Title 40dp under the image, then body text 15dp under the title; linking start and end
        // to the parent centers each element horizontally.
        StyledText(
            modifier = Modifier.constrainAs(titleRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(imageRef.bottom, 40.dp)
            },
            text = UiText(R.string.on_boarding_screen1_title),
            style = TextStyleSize.TS500_L,
            textAlign = TextAlign.Center,
        )
        StyledText(
            modifier = Modifier.constrainAs(textRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(titleRef.bottom, 15.dp)
            },
            text = UiText(R.string.on_boarding_screen1_text),
            style = TextStyleSize.TS400_S,
            textAlign = TextAlign.Center,
        )
        // Full width and pinned to the bottom edge, independent of the text column above.
        BelbemexPrimaryButton(
            modifier = Modifier
                .constrainAs(buttonRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxWidth(),
            text = UiText(R.string.on_boarding_screen1_button),
            onClick = { onButtonClick() },
        )
    }
}

/**
 * Same layout as the first page plus a link, all wrapped in a bottom sheet that starts hidden.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun OnBoardingScreen2(
    modifier: Modifier = Modifier,
    scope: CoroutineScope,
    onButtonClick: () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    // The offset modifier goes on the inner layout, not on this sheet, so only the page content
    // slides with the pager.
    NpdBottomSheet(
        sheetContent = OnBoardingContentSingletons.howItWorksSheetContent,
        sheetState = sheetState
    ) {
        ConstraintLayout(
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 10.dp),
        ) {
            val (imageRef, titleRef, textRef, linkRef, buttonRef) = createRefs()
            val guideline = createGuidelineFromTop(fraction = 0.5f)

            Image(
                modifier = Modifier
                    .constrainAs(imageRef) {
                        bottom.linkTo(guideline, (-20).dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .width(200.dp),
                painter = painterResource(id = R.drawable.on_boarding_image_2),
                contentDescription = null
            )
            StyledText(
                modifier = Modifier.constrainAs(titleRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(imageRef.bottom, 40.dp)
                },
                text = UiText(R.string.on_boarding_screen2_title),
                style = TextStyleSize.TS500_L,
                textAlign = TextAlign.Center,
            )
            StyledText(
                modifier = Modifier.constrainAs(textRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(titleRef.bottom, 15.dp)
                },
                text = UiText(R.string.on_boarding_screen2_text),
                style = TextStyleSize.TS400_S,
                textAlign = TextAlign.Center,
            )
            // Sits 30dp under the body text; tapping it launches show on the shared scope, because
            // show is a suspend call.
            LinkText(
                modifier = Modifier.constrainAs(linkRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(textRef.bottom, 30.dp)
                },
                text = UiText(R.string.on_boarding_screen2_link),
                style = TextStyleSize.TS500_L,
                onClick = {
                    scope.launch { sheetState.show() }
                }
            )
            // Passes the parent's callback straight through, so this button completes onboarding
            // when the pager rests on page 1.
            BelbemexPrimaryButton(
                modifier = Modifier
                    .constrainAs(buttonRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
                    .fillMaxWidth(),
                text = UiText(R.string.on_boarding_screen2_button),
                onClick = onButtonClick,
            )
        }
    }
}
