package app.moneybox

/**
 * get_profile takes no params: sent as an empty object.
 */
object GetProfileParams
