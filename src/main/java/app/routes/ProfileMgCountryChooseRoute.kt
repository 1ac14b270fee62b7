/*
 * Country-choice screen route; public, with a fixed, argument-free path.
 */
package app.routes

import app.route.Route

object ProfileMgCountryChooseRoute : Route(route = "profile_mg_country_choose")
