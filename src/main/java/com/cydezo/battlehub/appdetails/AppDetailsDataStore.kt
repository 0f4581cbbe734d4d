/*
 * Exposes the single preferences DataStore named app_details through a plain function, so callers
 * do not need the private Context extension.
 */
package com.cydezo.battlehub.appdetails

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.appDetailsDataStore by preferencesDataStore(name = "app_details")

/**
 * The one preferences DataStore that AppDetailsStore keeps the last fetched details in.
 */
fun getDataStore(context: Context): DataStore<Preferences> = context.appDetailsDataStore
