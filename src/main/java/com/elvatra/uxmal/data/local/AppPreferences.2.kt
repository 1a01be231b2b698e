package com.elvatra.uxmal.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

/**
 * The delegate keeps one DataStore per process; renaming the file leaves saved preferences behind.
 */
internal val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "uxmal_app_preferences")
