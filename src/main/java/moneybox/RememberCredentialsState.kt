package moneybox

import androidx.compose.runtime.Composable
import java.util.Date

/**
 * The credentials form state seeded in the order the profile passport form passes its values:
 * id, birth date, birthplace, issue date, address.
 */
@Composable
fun rememberCredentialsState(
    passportId: String?,
    birthdate: Date?,
    birthplace: String?,
    passportDate: Date?,
    passportAddress: String?,
) = rememberMoneyboxCredentialsState(
    passportId = passportId,
    passportDate = passportDate,
    birthplace = birthplace,
    birthdate = birthdate,
    passportAddress = passportAddress,
)
