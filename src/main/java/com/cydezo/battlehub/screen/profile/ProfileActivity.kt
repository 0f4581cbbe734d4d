/*
 * Shows and edits the signed-in user's profile in one Compose screen hosted by an activity. All
 * screen state lives in remembered MutableStates created in setContent and handed to helper
 * functions. A loader fills them when the content first composes, and Save validates name and
 * phone into error states before passing name, username and phone to the updater. A spinner shows
 * while loading, and an error text replaces the form if loading sets one; otherwise the balances
 * and editable fields appear.
 */
package com.cydezo.battlehub.screen.profile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelLazy
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.cydezo.battlehub.data.UserViewModel
import com.cydezo.battlehub.screen.home.InfoRow
import com.cydezo.battlehub.ui.theme.AppBaseTheme
import kotlinx.coroutines.launch

class ProfileActivity : ComponentActivity() {

    /**
     * Created lazily by ViewModelLazy from the store, factory and creation-extras producers passed
     * here, so no instance exists until the property is first read.
     */
    private val viewModel: UserViewModel by ViewModelLazy(
        UserViewModel::class,
        ViewModelStoreProducer(this),
        DefaultViewModelProviderFactoryProducer(this),
        ViewModelCreationExtrasProducer(null, this)
    )

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Firebase instances are fetched once here and captured by both the loader and the Save
        // handler.
        val auth = FirebaseAuth.getInstance()
        val db = FirebaseFirestore.getInstance()

        enableEdgeToEdge()
        setContent {
            // State is remembered inside setContent, so it lives only as long as this composition.
            // Recreating the activity rebuilds it, and the loader runs again.
            val errorMessage = remember { mutableStateOf<String?>(null) }
            // Starts true so the spinner shows until the loader turns it off.
            val isLoading = remember { mutableStateOf(true) }
            val name = remember { mutableStateOf("") }
            val email = remember { mutableStateOf("") }
            val username = remember { mutableStateOf("") }
            val depositBalance = remember { mutableDoubleStateOf(0.0) }
            val winningsBalance = remember { mutableDoubleStateOf(0.0) }
            val bonusBalance = remember { mutableDoubleStateOf(0.0) }
            val totalMatches = remember { mutableIntStateOf(0) }
            val phone = remember { mutableStateOf("") }
            val nameError = remember { mutableStateOf<String?>(null) }
            val phoneError = remember { mutableStateOf<String?>(null) }
            // Written by validateProfileForm and read right after it in the same click, so
            // validation must set it before returning.
            val isFormValid = remember { mutableStateOf(false) }
            val snackbarHostState = remember { SnackbarHostState() }
            val scope = rememberCoroutineScope()

            // Keyed on Unit, so the loader runs once per composition. Whatever registration it
            // returns, if any, is removed when the content leaves composition.
            DisposableEffect(Unit) {
                val registration = loadProfileData(auth, db, errorMessage, isLoading, name, email, username,
                    depositBalance, winningsBalance, bonusBalance, totalMatches, phone)
                onDispose { registration?.remove() }
            }

            AppBaseTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        TopAppBar(
                            title = { Text("My Profile") },
                            navigationIcon = {
                                IconButton(onClick = { finish() }) {
                                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                                }
                            }
                        )
                    },
                    snackbarHost = { SnackbarHost(snackbarHostState) }
                ) { innerPadding ->
                    Box(Modifier.fillMaxSize().padding(innerPadding), Alignment.Center) {
                        // Order matters: loading wins over an error, so an error message shows
                        // only once loading is false.
                        when {
                            isLoading.value -> CircularProgressIndicator()
                            errorMessage.value != null ->
                                Text(errorMessage.value ?: "", color = MaterialTheme.colorScheme.error)
                            else -> Column(
                                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                InfoRow("Email", email.value)
                                // Two decimals in the default locale; for example, 12.5 shows as
                                // 12.50, with a comma separator in some locales.
                                InfoRow("Deposit", "%.2f".format(depositBalance.doubleValue))
                                InfoRow("Winnings", "%.2f".format(winningsBalance.doubleValue))
                                InfoRow("Bonus", "%.2f".format(bonusBalance.doubleValue))
                                InfoRow("Total Matches", "${totalMatches.intValue}")
                                // Name carries an error state set only by validation, and its
                                // supporting text appears only while an error is set.
                                OutlinedTextField(
                                    value = name.value,
                                    onValueChange = { name.value = it },
                                    label = { Text("Name") },
                                    isError = nameError.value != null,
                                    supportingText = nameError.value?.let { { Text(it) } },
                                    modifier = Modifier.fillMaxWidth()
                                )
                                // Username has no error state here, so nothing flags it before
                                // saving.
                                OutlinedTextField(
                                    value = username.value,
                                    onValueChange = { username.value = it },
                                    label = { Text("Username") },
                                    modifier = Modifier.fillMaxWidth()
                                )
                                OutlinedTextField(
                                    value = phone.value,
                                    onValueChange = { phone.value = it },
                                    label = { Text("Phone") },
                                    isError = phoneError.value != null,
                                    supportingText = phoneError.value?.let { { Text(it) } },
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                                    modifier = Modifier.fillMaxWidth()
                                )
                                Button(
                                    onClick = {
                                        validateProfileForm(name, nameError, phone, phoneError, isFormValid)
                                        if (isFormValid.value) {
                                            // Only a valid form is sent. Name, username and phone
                                            // go as state holders, together with the scope and
                                            // snackbar host used for reporting.
                                            updateProfileData(auth, db, name, username, phone, scope, snackbarHostState)
                                        } else {
                                            // An invalid form is reported through a snackbar
                                            // launched in the screen's coroutine scope; the field
                                            // errors are already set by validation.
                                            scope.launch { showValidationErrorSnackbar(snackbarHostState) }
                                        }
                                    },
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Text("Save")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
