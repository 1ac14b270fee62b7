package app.moneybox

/**
 * get_tax_moneybox takes no params: sent as an empty object.
 */
object GetTaxMoneyboxParams
