/*
 * Draws task list cards for two kinds of task view objects. CommonTaskCard checks the concrete
 * type and forwards to TaskCard or AvitoTaskCard with the same modifier and click handler. Both
 * cards share one layout: a Material card whose whole column is clickable with a ripple, a header
 * row with the short description and a money-formatted price, a description, a divider, a metadata
 * line and a details button wired to the same onClick. They differ in the metadata they show, in
 * whether a zero price appears, and in the contractor status line that only regular tasks carry.
 * The file-wide suppression keeps deprecation errors from stopping the build.
 */
@file:Suppress("DEPRECATION_ERROR")
package app.tasks3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.calendar.months.toCombinedDateResource
import app.calendar.months.toFullDateString
import app.npd.CalendarResources
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.tasks.api.AvitoTaskViewObject
import com.belbemex.bank.npd.tasks.api.CommonTaskViewObject
import com.belbemex.bank.npd.tasks.api.TaskViewObject
import com.belbemex.bank.npd.tasks.details.TaskDetailsFieldType
import money.format.toMoney
import theme.ColorPalette
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import ui.text.fromText

/**
 * Card for an Avito task: a header whose price is hidden at zero, a description, a combined
 * creation date and a details button. The column and the button fire the same onClick, so a caller
 * cannot tell a card tap from a button tap.
 */
@Composable
fun AvitoTaskCard(
    modifier: Modifier = Modifier,
    taskObject: AvitoTaskViewObject,
    onClick: () -> Unit,
) {
    // The interaction source is remembered so the ripple state survives recomposition.
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        elevation = 4.dp
    ) {
        // Кликабельное содержимое карточки
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(),
                    onClick = onClick
                )
                .padding(vertical = 15.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            // Заголовок с суммой
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
            ) {
                // weight(1f) gives the short description all width left over after the price,
                // keeping the price at the right edge and unsqueezed.
                StyledText(
                    modifier = Modifier.weight(1f),
                    text = taskObject.shortDescription.fromText(),
                    style = TextStyleSize.TS500_M
                )
                // The price is hidden only when it equals exactly 0.0, so the header then holds
                // just the short description.
                if(taskObject.price!=0.0){
                    // toMoney turns the raw Double into display text. For example, a price of 0.0
                    // skips this text, while 0.01 is drawn.
                    StyledText(
                        text = taskObject.price.toMoney(),
                        style = TextStyleSize.TS500_M
                    )
                }
            }

            // Описание задачи
            StyledText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                text = taskObject.description.fromText(),
                color = ColorPalette.textDescription,
                style = TextStyleSize.TS500_S
            )

            // Метаданные
            Divider(
                color = ColorPalette.divider,
                thickness = 1.dp,
            )

            // Avito tasks show a combined date that can use relative day names, while regular
            // tasks show the full date.
            StyledText(
                modifier = Modifier.padding(horizontal = 20.dp),
                text = taskObject.createdAt.toCombinedDateResource(
                    CalendarResources.relativeDays,
                    CalendarResources.monthNames
                ),
                color = ColorPalette.textDescription,
                style = TextStyleSize.TS500_S
            )

            // The button and the whole clickable column call the same onClick, so both lead to the
            // same action.
            TaskDetailsButton(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .align(Alignment.CenterHorizontally),
                text = UiText(R.string.task_details),
                size = TextStyleSize.TS500_M,
                onClick = { onClick() }
            )
        }
    }
}

/**
 * Picks the card layout from the concrete type of the task, passing the same modifier and click
 * handler through.
 */
@Composable
fun CommonTaskCard(
    modifier: Modifier = Modifier,
    taskObject: CommonTaskViewObject,
    onClick: () -> Unit
) {
    // Only these two card types are drawn; any other CommonTaskViewObject composes nothing,
    // leaving no card at all.
    if (taskObject is TaskViewObject) {
        // The smart cast from the is check lets the same parameter go to the typed card without an
        // explicit cast.
        TaskCard(modifier, taskObject, onClick)
    } else if (taskObject is AvitoTaskViewObject) {
        // An object reaches this branch only if it failed the TaskViewObject check, because the
        // first matching check wins.
        AvitoTaskCard(modifier, taskObject, onClick)
    }
}


/**
 * Card for a regular task: header with price, description, id/date/customer line, contractor
 * status and a details button.
 */
@Composable
fun TaskCard(
    modifier: Modifier = Modifier,
    taskObject: TaskViewObject,
    onClick: () -> Unit
) {
    // Shape, elevation, click handling and paddings match AvitoTaskCard, so both kinds of card
    // look alike in a mixed list.
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        elevation = 4.dp
    ) {
        // Кликабельное содержимое карточки
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(),
                    onClick = onClick
                )
                .padding(vertical = 15.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            // Заголовок с суммой
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
            ) {
                // weight(1f) gives the short description all width left over after the price,
                // keeping the price at the right edge.
                StyledText(
                    modifier = Modifier.weight(1f),
                    text = taskObject.shortDescription.fromText(),
                    style = TextStyleSize.TS500_M
                )
                // Unlike the Avito card, the price is always shown here, zero included.
                StyledText(
                    text = taskObject.price.toMoney(),
                    style = TextStyleSize.TS500_M
                )
            }

            // Описание задачи
            StyledText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                text = taskObject.description?.fromText() ?: "".fromText(),
                color = ColorPalette.textDescription,
                style = TextStyleSize.TS500_S
            )

            // Метаданные
            Divider(
                color = ColorPalette.divider,
                thickness = 1.dp,
            )

            // The arguments fill the string's placeholders in order: external id, full date,
            // customer name. Reordering them changes the text.
            StyledText(
                modifier = Modifier.padding(horizontal = 20.dp),
                text = UiText(
                    R.string.task_id_date_customer_line,
                    taskObject.extId,
                    taskObject.createdAt.toFullDateString(CalendarResources.monthNames),
                    taskObject.customerName
                ),
                color = ColorPalette.textDescription,
                style = TextStyleSize.TS500_S
            )

            // Статус подрядчика
            val section = taskObject.toContractorStatusSection()
            // Used as an expression, this when must cover every field type, so a new type will not
            // compile until it gets a color. Plain shares the normal status color.
            val statusColor = when (section.fieldType) {
                TaskDetailsFieldType.Plain -> ColorPalette.statusNormal
                TaskDetailsFieldType.Contact -> ColorPalette.contact
                TaskDetailsFieldType.StatusNormal -> ColorPalette.statusNormal
                // StatusSuccess is the only field type that gets the success color.
                TaskDetailsFieldType.StatusSuccess -> ColorPalette.statusSuccess
                // Error status is drawn in the primary palette color, not a separate error color.
                TaskDetailsFieldType.StatusError -> ColorPalette.primary
            }

            // Only the section's value is drawn here. Its title does not appear on the card, so
            // changing section titles does not change this line.
            StyledText(
                modifier = Modifier.padding(horizontal = 20.dp),
                text = section.value.fromText(),
                color = statusColor,
                style = TextStyleSize.TS500_S
            )

            // The button and the whole clickable column call the same onClick, so both lead to the
            // same action.
            TaskDetailsButton(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .align(Alignment.CenterHorizontally),
                text = UiText(R.string.task_details),
                size = TextStyleSize.TS500_M,
                onClick = { onClick() }
            )
        }
    }
}
