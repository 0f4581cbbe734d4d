/*
 * Holds the app's public links and support email. Every field has a default, so it can be built
 * with no arguments.
 */
package com.cydezo.battlehub.appdetails

data class AppDetails(
    val id: Int = 1,
    val website: String = "",
    val privacyPolicy: String = "",
    val termsConditions: String = "",
    val aboutUs: String = "",
    val playConsole: String = "",
    val youtube: String = "",
    val instagram: String = "",
    val facebook: String = "",
    val telegram: String = "",
    val twitter: String = "",
    val supportEmail: String = ""
)
