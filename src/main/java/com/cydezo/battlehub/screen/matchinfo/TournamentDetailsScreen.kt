/*
 * Builds the tournament details screen from the states TournamentViewModel exposes: a header and
 * prize grid, the viewer's own entries with name editing, a join form, winners for finished
 * events, participants and rules. The screen only reads those states and calls view-model methods.
 * Loading starts from a keyed effect, and join and rename results come back as states that are
 * toasted once and then reset.
 */
package com.cydezo.battlehub.screen.matchinfo

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cydezo.battlehub.screen.matches.MatchInfoGrid
import com.cydezo.battlehub.screen.matches.formatTimestamp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Entry screen for one tournament. userId, userName, email and avatar identify the viewer, and a
 * blank userId means browsing without joining.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TournamentDetailsScreen(
    tournamentId: String,
    email: String,
    userName: String,
    userId: String,
    avatar: String
) {
    val context = LocalContext.current
    val viewModel: TournamentViewModel = viewModel()
    val tournamentState by viewModel.tournamentState
    val participantsState by viewModel.participantsState
    val myEntriesState by viewModel.myEntriesState
    val joinState by viewModel.joinState
    val updateNameState by viewModel.updateNameState
    val ruleState by viewModel.ruleState
    val selectedFilter = remember { mutableStateOf("Position") }

    // A blank tournament id names no document, so nothing loads; a blank user id joins nothing.
    LaunchedEffect(tournamentId) {
        // Keyed only on tournamentId, so a later change to the user arguments does not rerun this.
        // The user is set on the view model before the load call.
        if (userId.isNotBlank()) viewModel.setCurrentUser(userId, userName, email, avatar)
        if (tournamentId.isNotBlank()) viewModel.loadTournamentData(tournamentId, userId.ifBlank { null })
    }

    // Each outcome is shown once, then cleared so it does not show again.
    LaunchedEffect(joinState) {
        val state = joinState
        if (state is Resource.Success || state is Resource.Error) {
            // Success carries no message, so the fallback text is shown for it. Error always has
            // one, because its constructor requires a string.
            Toast.makeText(context, state.message ?: "Joined successfully", Toast.LENGTH_LONG).show()
            // Reset changes joinState, which reruns this effect; the rerun shows nothing unless
            // the new value is again Success or Error.
            viewModel.resetJoinState()
        }
    }
    LaunchedEffect(updateNameState) {
        val state = updateNameState
        if (state is Resource.Success || state is Resource.Error) {
            Toast.makeText(context, state.message ?: "In-game name updated", Toast.LENGTH_LONG).show()
            // Same show-once-then-reset pattern as the join result, with the rename fallback text.
            viewModel.resetUpdateNameState()
        }
    }

    // Null until the tournament has loaded, and also on Error or on a Success holding no data.
    val tournament = tournamentState.data
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(tournament?.tournamentTitle ?: "Tournament") },
                navigationIcon = {
                    IconButton(onClick = { (context as? Activity)?.finish() }) {
                        // Back finishes the hosting Activity; if the context is not an Activity,
                        // the tap does nothing.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentPadding = PaddingValues(16.dp)
        ) {
            // With no tournament the list holds a single status item, and return@LazyColumn ends
            // the builder so no other section is added.
            if (tournament == null) {
                item {
                    // A blank id never starts a load, so a Loading state would spin forever; the
                    // message is shown instead.
                    if (tournamentState is Resource.Loading && tournamentId.isNotBlank()) {
                        CircularProgressIndicator()
                    } else {
                        // Error shows its message; a Success without data has none and falls back
                        // to the not-found text.
                        Text(tournamentState.message ?: "Tournament not found", color = Color.Red)
                    }
                }
                return@LazyColumn
            }
            val participants = participantsState.data.orEmpty()
            val myEntries = myEntriesState.data.orEmpty()

            // Having at least one entry counts as joined, which is what reveals the room details.
            item { TournamentInfo(tournament, joined = myEntries.isNotEmpty()) }

            if (myEntries.isNotEmpty()) {
                item { SectionTitle("My Entries") }
                items(myEntries.size) { MyEntryCard(myEntries[it], tournament.tournamentStatus, viewModel) }
            }

            // Computed for every viewer, but it only matters once the user id check below passes.
            val remaining = viewModel.getUserRemainingSlots(tournament, userId)
            // Joining needs a user id and an upcoming, open, uncancelled tournament with at least
            // one slot left. For example, remaining 0 hides the form even while registration is
            // open.
            if (userId.isNotBlank() && tournament.tournamentStatus == "upcoming" &&
                tournament.isRegistrationOpen && !tournament.isCancelled && remaining > 0
            ) {
                item { JoinSection(tournament, remaining, viewModel, joinState is Resource.Loading) }
            }

            if (tournament.tournamentStatus == "completed") {
                winners(participants, selectedFilter)
            }

            item { SectionTitle("Participants (${participants.size})") }
            // Loading and Error replace the rows with a spinner or a message; only Success emits
            // one row per participant.
            when (val state = participantsState) {
                is Resource.Loading -> item { CircularProgressIndicator() }
                is Resource.Error -> item { Text(state.message ?: "", color = Color.Red) }
                is Resource.Success -> items(participants.size) { ParticipantRow(participants[it]) }
            }

            item { RulesSection(ruleState) }
        }
    }
}

@Composable
private fun SectionTitle(title: String) {
    Text(
        title,
        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun TournamentInfo(tournament: TournamentData, joined: Boolean) {
    Column {
        Text(
            "${tournament.tournamentTitle} #${tournament.tournamentCode}",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Text("${tournament.gameName} • ${formatTimestamp(tournament.tournamentTime)}")
        Text("Status: ${tournament.tournamentStatus.uppercase()}", color = MaterialTheme.colorScheme.secondary)
        // The countdown shows only for upcoming tournaments and hides itself once the start time
        // passes.
        if (tournament.tournamentStatus == "upcoming") Countdown(tournament.tournamentTime)
        Spacer(Modifier.height(8.dp))
        // Text values are uppercased for display only, and an entry fee of 0 or less is shown as
        // FREE.
        MatchInfoGrid(
            listOf(
                "PRIZE POOL" to tournament.totalPrize.toString(),
                "PER KILL" to tournament.perKillPrize.toString(),
                "ENTRY FEE" to if (tournament.entryFee > 0) tournament.entryFee.toString() else "FREE",
                "TYPE" to tournament.tournamentType.uppercase(),
                "VERSION" to tournament.tournamentVersion.uppercase(),
                "MAP" to tournament.mapName.uppercase()
            )
        )
        if (tournament.prizePool.isNotEmpty()) Text(tournament.prizePool)
        Text("${tournament.joinedPlayers}/${tournament.totalPlayers} Joined")
        // The room is only for players who have joined.
        if (joined && tournament.roomId.isNotEmpty()) {
            // Shown once a room id exists; the password is printed as it is, even if empty.
            Text("Room ID: ${tournament.roomId}  Password: ${tournament.roomPassword}", fontWeight = FontWeight.Bold)
        }
        if (tournament.notes.isNotEmpty()) NoteScreen(tournament.notes)
    }
}

// Counts down to tournamentTime (milliseconds) once a second and stops at the start.
@Composable
private fun Countdown(tournamentTime: Long) {
    // Keyed on tournamentTime, so a new start time resets the value instead of keeping the old
    // countdown.
    var timeLeft by remember(tournamentTime) { mutableStateOf(timeLeftUntil(tournamentTime)) }
    LaunchedEffect(tournamentTime) {
        // Each tick recomputes from the clock instead of decrementing, so delay drift never
        // accumulates. The loop ends at zero, and the effect finishes.
        while (timeLeft.totalSeconds > 0) {
            delay(1000)
            timeLeft = timeLeftUntil(tournamentTime)
        }
    }
    if (timeLeft.totalSeconds > 0) {
        Text("Starts in ${timeLeft.days}d ${timeLeft.hours}h ${timeLeft.minutes}m ${timeLeft.seconds}s")
    }
}

/**
 * Splits the time until `time` into whole units. For example, 90,061,000 ms ahead gives 90061 s,
 * which is 1d 1h 1m 1s. Past times clamp to 0, and integer division drops the partial second, so
 * 999 ms left already counts as zero.
 */
private fun timeLeftUntil(time: Long): TimeLeft {
    val total = maxOf(0L, (time - System.currentTimeMillis()) / 1000)
    return TimeLeft(
        days = (total / 86400).toInt(),
        hours = (total % 86400 / 3600).toInt(),
        minutes = (total % 3600 / 60).toInt(),
        seconds = (total % 60).toInt(),
        totalSeconds = total
    )
}

/**
 * Card for one of the viewer's own entries, with inline in-game name editing when the view model
 * allows it.
 */
@Composable
private fun MyEntryCard(participant: Participant, status: String, viewModel: TournamentViewModel) {
    // Remembered per participant value, so a different participant rebuilds the entry and drops
    // local edits along with the edit state below.
    var entry by remember(participant) {
        mutableStateOf(
            MyEntry(participant.id, participant.inGameName, participant.teamId, participant.slots, participant.joinedAt)
        )
    }
    // Asked again when the status changes: the name can be edited only while upcoming.
    LaunchedEffect(participant.id, status) {
        // canEdit is true only when the result carries data equal to true; Loading, Error or null
        // data keep editing hidden.
        entry = entry.copy(canEdit = viewModel.canEditInGameName(participant.id).data == true)
    }
    var editing by remember(participant) { mutableStateOf(false) }
    var newName by remember(participant) { mutableStateOf(participant.inGameName) }

    Card(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 4.dp)) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("In-game name: ${entry.inGameName}", fontWeight = FontWeight.Bold)
            // Only the last four characters of the team id are shown; shorter ids appear whole.
            Text("Team: ${entry.teamId.takeLast(4)}  Slots: ${entry.slots}", fontSize = 12.sp)
            Text("Joined: ${entry.getJoinedAtString()}", fontSize = 12.sp)
            // Both flags are needed: if canEdit turns false mid-edit, the field hides even though
            // editing stays true.
            if (entry.canEdit && editing) {
                OutlinedTextField(
                    value = newName,
                    onValueChange = { newName = it },
                    label = { Text("New in-game name") },
                    singleLine = true
                )
                // The name is trimmed before sending, and the field closes at once. The outcome
                // arrives later through updateNameState and its toast. Blank or whitespace-only
                // input keeps Save disabled.
                Button(
                    onClick = {
                        viewModel.updateInGameName(entry.id, newName.trim())
                        editing = false
                    },
                    enabled = newName.isNotBlank()
                ) { Text("Save") }
            } else if (entry.canEdit) {
                TextButton(onClick = { editing = true }) { Text("Edit in-game name") }
            }
        }
    }
}

/**
 * Join form with a slot count, one in-game name per slot, a team choice for non-solo events and an
 * access code for private ones, then a balance check before joining.
 */
@Composable
private fun JoinSection(
    tournament: TournamentData,
    remaining: Int,
    viewModel: TournamentViewModel,
    joining: Boolean
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Slot count, per-slot names and team choice are keyed on remaining. When remaining changes,
    // they reset to one slot, blank names and a new team, while the teams and access code persist.
    var slots by remember(remaining) { mutableIntStateOf(1) }
    // One entry per slot the user may still take; the first `slots` of them are sent.
    val entries = remember(remaining) { List(remaining) { PlayerEntry() }.toMutableStateList() }
    var teamChoice by remember(remaining) { mutableStateOf<TeamChoice>(TeamChoice.NewTeam) }
    var teams by remember { mutableStateOf(emptyList<TeamWithVacancies>()) }
    var accessCode by remember { mutableStateOf("") }

    // Reloaded whenever someone joins, as the tournament's joinedPlayers changes.
    LaunchedEffect(tournament.id, tournament.joinedPlayers) {
        // Solo events have no teams, so nothing is fetched and the list stays empty.
        if (tournament.tournamentType != "solo") {
            teams = viewModel.loadAvailableTeams(tournament.id, tournament.tournamentType).data.orEmpty()
        }
    }

    Column {
        SectionTitle("Join Tournament")
        // With only one slot left, the chips are hidden and slots stays at 1.
        if (remaining > 1) {
            Row {
                for (n in 1..remaining) {
                    FilterChip(
                        selected = slots == n,
                        onClick = { slots = n },
                        label = { Text("$n slot(s)") },
                        modifier = Modifier.padding(end = 8.dp)
                    )
                }
            }
        }
        // Only the first `slots` fields are shown. Names typed into higher slots stay in entries
        // if the count is lowered and then raised again.
        for (i in 0 until slots) {
            OutlinedTextField(
                value = entries[i].inGameName,
                onValueChange = { entries[i] = PlayerEntry(it) },
                label = { Text("Player ${i + 1} in-game name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }
        if (tournament.tournamentType != "solo") {
            TeamOption("Create new team", teamChoice == TeamChoice.NewTeam) { teamChoice = TeamChoice.NewTeam }
            // A team is offered only if it can take every chosen slot. With 3 slots, a team with 2
            // vacancies is hidden.
            for (team in teams.filter { it.vacantSlots >= slots }) {
                val choice = TeamChoice.ExistingTeam(team.teamId)
                TeamOption(
                    "${team.teamName} (${team.currentMembers}/${team.currentMembers + team.vacantSlots}): ${team.teamMembers.joinToString()}",
                    teamChoice == choice
                ) { teamChoice = choice }
            }
        }
        // Only private tournaments ask for a code, and a blank code is sent as null.
        if (tournament.tournamentVisibility == "private") {
            OutlinedTextField(
                value = accessCode,
                onValueChange = { accessCode = it },
                label = { Text("Access code") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }
        Spacer(Modifier.height(8.dp))
        Button(
            onClick = {
                val chosen = entries.take(slots).map { PlayerEntry(it.inGameName.trim()) }
                if (chosen.any { it.inGameName.isEmpty() }) {
                    // Names are trimmed before this check, so a whitespace-only name counts as
                    // empty and blocks the join.
                    Toast.makeText(context, "Enter an in-game name for every slot", Toast.LENGTH_SHORT).show()
                } else {
                    scope.launch {
                        // The balance is checked for the number of chosen slots first. Only a
                        // non-Error result proceeds to joinTournament, whose outcome then arrives
                        // through joinState.
                        val balance = viewModel.checkUserBalance(tournament, chosen.size)
                        if (balance is Resource.Error) {
                            Toast.makeText(context, balance.message, Toast.LENGTH_LONG).show()
                        } else {
                            viewModel.joinTournament(tournament.id, chosen, teamChoice, accessCode.ifBlank { null })
                        }
                    }
                }
            },
            enabled = !joining,
            modifier = Modifier.fillMaxWidth()
        ) {
            if (joining) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White)
            } else {
                // Cost is the entry fee times the selected slots; for example, fee 20 with 3 slots
                // shows 60 coins.
                Text("JOIN (${tournament.entryFee * slots} coins)")
            }
        }
    }
}

/**
 * The whole row is selectable. The RadioButton gets a null onClick, so taps reach the row instead
 * of the button.
 */
@Composable
private fun TeamOption(label: String, selected: Boolean, onSelect: () -> Unit) {
    Row(
        modifier = Modifier.selectable(selected = selected, onClick = onSelect),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = null)
        Text(label)
    }
}

// The winners of a completed tournament, ranked by the selected filter.
private fun LazyListScope.winners(participants: List<Participant>, selectedFilter: MutableState<String>) {
    // Kills ranks everyone by kills, highest first. Prize keeps only prizeWon above 0, highest
    // first. Any other filter keeps positive positions in ascending order, so unplaced players are
    // left out.
    val winners = when (selectedFilter.value) {
        "Kills" -> participants.sortedByDescending { it.totalKills }
        "Prize" -> participants.filter { it.prizeWon > 0 }.sortedByDescending { it.prizeWon }
        else -> participants.filter { it.position > 0 }.sortedBy { it.position }
    }
    // Header and chips form one item. Writing selectedFilter.value reruns the list builder, which
    // re-sorts the rows.
    item {
        Column {
            SectionTitle("Winners")
            Row {
                for (filter in listOf("Position", "Kills", "Prize")) {
                    FilterChip(
                        selected = selectedFilter.value == filter,
                        onClick = { selectedFilter.value = filter },
                        label = { Text(filter) },
                        modifier = Modifier.padding(end = 8.dp)
                    )
                }
            }
        }
    }
    // Rows are keyed by participant id, so they keep identity when the filter reorders them.
    // Because of the !! and LazyColumn's unique-key rule, ids must be non-null and distinct.
    val keyAt = ItemKeyProvider({ p: Any -> (p as Participant).id }, winners)
    val contentTypeAt = ContentTypeProvider(DefaultItemContentType, winners)
    // Each row's content comes from FilteredItemContent built over the same ranked list and
    // filter, called with this item scope and index.
    items(
        count = winners.size,
        key = { keyAt.invoke(it)!! },
        contentType = { contentTypeAt.invoke(it) },
        itemContent = { FilteredItemContent(winners, selectedFilter)(this, it) }
    )
}

@Composable
private fun ParticipantRow(participant: Participant) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
    ) {
        Text(participant.inGameName, modifier = Modifier.weight(1f), fontWeight = FontWeight.Medium)
        Text(participant.userName, color = Color.Gray, fontSize = 12.sp)
    }
}

/**
 * A Success with null data shows only the heading. Otherwise the free text comes first, and the
 * numbered lines follow from 1.
 */
@Composable
private fun RulesSection(ruleState: Resource<TournamentRule?>) {
    Column {
        SectionTitle("Rules")
        when (ruleState) {
            is Resource.Loading -> CircularProgressIndicator()
            is Resource.Error -> Text(ruleState.message ?: "", color = Color.Red)
            is Resource.Success -> ruleState.data?.let { rule ->
                if (rule.content.isNotEmpty()) Text(rule.content)
                rule.rules.forEachIndexed { i, line -> Text("${i + 1}. $line") }
            }
        }
    }
}
