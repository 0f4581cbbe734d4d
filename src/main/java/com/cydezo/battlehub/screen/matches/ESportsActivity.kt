/*
 * Shows the tournaments of one game as a three-tab list (upcoming, ongoing, complete), with each
 * entry drawn as a card that has a prize grid, a fill progress bar and an action button that
 * depends on the tournament's state. The activity reads its launch extras once and passes them,
 * with one shared MatchViewModel, into the Compose tree. MatchTabScreen asks the view model for
 * matches again whenever the tab, the game id or the joined-only filter changes, and the floating
 * button flips that filter. TournamentCard works out full, progress, label and enabled state from
 * a Tournament, and keeps a local flag that opens a prize-pool dialog from MatchInfoGrid's arrow
 * icon.
 */
package com.cydezo.battlehub.screen.matches

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.cydezo.battlehub.R
import com.cydezo.battlehub.component.ShimmerMatchList
import com.cydezo.battlehub.ui.theme.AppBaseTheme
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Tournaments of one game (extras gameId, gameName, email, userName, userId, avatar from Home).
 */
class ESportsActivity : ComponentActivity() {

    /**
     * viewModels() scopes the instance to this activity, so the floating button and the tab screen
     * get the same object and see the same filter, match and joined-id flows.
     */
    private val viewModel: MatchViewModel by viewModels()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each extra falls back to an empty string, so a missing gameId still starts a load, only
        // with an empty id.
        val gameId = intent.getStringExtra("gameId") ?: ""
        val gameName = intent.getStringExtra("gameName") ?: ""
        val email = intent.getStringExtra("email") ?: ""
        val userName = intent.getStringExtra("userName") ?: ""
        val userId = intent.getStringExtra("userId") ?: ""
        val avatar = intent.getStringExtra("avatar") ?: ""

        // Edge-to-edge drawing is turned on before setContent; the Scaffold's innerPadding,
        // applied to the Box below, keeps the list out from under the top bar.
        enableEdgeToEdge()
        setContent {
            AppBaseTheme {
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = { Text(gameName, color = Color.White) },
                            navigationIcon = {
                                IconButton(onClick = { finish() }) {
                                    // The back arrow only calls finish(), so it returns to
                                    // whatever screen launched this activity.
                                    ComposableSingletonsESportsActivityKt.backIcon()
                                }
                            },
                            colors = TopAppBarDefaults.topAppBarColors(
                                containerColor = MaterialTheme.colorScheme.primary
                            )
                        )
                    },
                    floatingActionButton = { MyMatchesFAB(viewModel) }
                ) { innerPadding ->
                    Box(Modifier.padding(innerPadding)) {
                        // This gets the same viewModel as MyMatchesFAB, so a filter toggle there
                        // changes showOnlyJoined, which MatchTabScreen uses as a reload key.
                        MatchTabScreen(gameId, email, gameName, userName, userId, avatar, viewModel)
                    }
                }
            }
        }
    }
}

/**
 * Toggles the joined-only filter in the view model and shows a toast and colour for the new mode.
 */
@Composable
fun MyMatchesFAB(viewModel: MatchViewModel) {
    val context = LocalContext.current
    // Collected as state so the colour, the icon description and the toast text recompose when the
    // filter flips.
    val showOnlyJoined by viewModel.showOnlyJoined.collectAsStateWithLifecycle()

    // The toast reads showOnlyJoined as captured in this composition, which is the value before
    // the toggle. When it was true the filter is being switched off, so "Showing all tournaments"
    // is the right message. The button is green while the filter is on and yellow while it is off.
    FloatingActionButton(
        onClick = {
            viewModel.toggleShowOnlyJoined()

            Toast.makeText(
                context,
                if (showOnlyJoined) "Showing all tournaments" else "Showing only your joined tournaments",
                Toast.LENGTH_SHORT
            ).show()
        },
        containerColor = if (showOnlyJoined) Color(0xFF4CAF50) else Color(0xFFF5D042),
        contentColor = Color.White
    ) {
        Icon(
            imageVector = Icons.Default.EmojiEvents,
            contentDescription = if (showOnlyJoined) "Show All Tournaments" else "Show My Tournaments",
            tint = Color(0xFAFDFFFD),
        )
    }
}

@Composable
fun MatchTabScreen(
    gameId: String,
    email: String,
    gameName: String,
    userName: String,
    userId: String,
    avatar: String,
    viewModel: MatchViewModel
) {

    val context = LocalContext.current
    // Held with remember and not rememberSaveable, so the selected tab goes back to 0 (Upcoming)
    // when the activity is recreated.
    var selectedTabIndex by remember { mutableIntStateOf(0) }
    val tabs = listOf("Upcoming", "Ongoing", "Complete")
    // Matched to tabs by position: the title at index i is shown and the status at index i is sent
    // to loadMatches, so both lists must keep the same order and length.
    val tabStatus = listOf("upcoming", "ongoing", "complete")

    val matches by viewModel.matches.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val showOnlyJoined by viewModel.showOnlyJoined.collectAsStateWithLifecycle()
    val userJoinedTournaments by viewModel.userJoinedTournamentIds.collectAsStateWithLifecycle()

    var tabFirstLoadKey by remember { mutableStateOf(0) }

    // The effect restarts, cancelling the previous run, whenever any key changes. For example,
    // switching from Upcoming to Ongoing calls loadMatches(gameId, "ongoing", email), and toggling
    // the floating button reloads the current tab under the new filter.
    LaunchedEffect(selectedTabIndex, gameId, showOnlyJoined) {
        tabFirstLoadKey++
        viewModel.loadMatches(gameId, tabStatus[selectedTabIndex], email)
    }


    // The tab row sits on top and the body below it is a shimmer, an empty message or the card
    // list.
    Column(modifier = Modifier.fillMaxSize()) {
        // Tab Row
        TabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary
        ) {
            // Each tab's index is the selectedTabIndex value it writes, and that index also
            // selects the entry in tabStatus for the reload.
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = selectedTabIndex == index,
                    onClick = { selectedTabIndex = index },
                    modifier = Modifier.background(MaterialTheme.colorScheme.onPrimary),
                    text = {
                        Text(
                            title,
                            color = MaterialTheme.colorScheme.secondary
                        )
                    },
                    selectedContentColor = MaterialTheme.colorScheme.primary
                )
            }
        }

        // Wait until the joined-tournament ids have loaded before rendering the list,
        // so every card already shows the correct joined state on first paint.
        val joinedIdsLoaded by viewModel.joinedIdsLoaded.collectAsStateWithLifecycle()

        // Loading/empty/content state
        if (isLoading || !joinedIdsLoaded) {
            // The placeholder stays up while either the match load is running or the joined ids
            // have not arrived, so two separate flows must both settle before cards appear.
            ShimmerMatchList()
        } else {
            // An empty result gets a message that changes with the filter instead of an empty
            // list.
            if (matches.isEmpty() && !isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // With the filter on and the Ongoing tab selected, this reads "You haven't
                        // joined any ongoing tournaments". With the filter off it reads "No
                        // Ongoing tournaments found", keeping the tab title's capital letter.
                        Text(
                            text = if (showOnlyJoined)
                                "You haven't joined any ${tabs[selectedTabIndex].lowercase()} tournaments"
                            else
                                "No ${tabs[selectedTabIndex]} tournaments found",
                            color = Color.Gray
                        )
                        // The extra hint appears only in joined-only mode, because in that mode an
                        // empty list can mean the user has joined nothing.
                        if (showOnlyJoined) {
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = "Try joining some tournaments first!",
                                color = Color.LightGray,
                                fontSize = 14.sp
                            )
                        }
                    }
                }
            } else {
                // Keys taken from tournament ids let Compose keep each card's remembered state,
                // such as an open prize dialog, attached to the same tournament when the list
                // changes order.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(vertical = 8.dp),
                ) {
                    // Each card is keyed by its tournament id; MatchTabItemContent opens
                    // MatcheInfoActivity on Join.
                    items(
                        count = matches.size,
                        key = ItemKeyAt({ (it as Tournament).id }, matches),
                        contentType = ItemContentTypeAt(NullContentType, matches)
                    ) { index ->
                        MatchTabItemContent(matches, email, context, userName, avatar, userId, viewModel)(this, index)
                    }
                }
            }
        }
    }
}

/**
 * Shows the tournament's totalPrize in a short toast, with no dialog.
 */
internal fun showPrizeForTournament(context: Context, tournament: Tournament) {
    Toast.makeText(context, "Prize Pool: ${tournament.totalPrize}", Toast.LENGTH_SHORT).show()
}

/**
 * Draws one tournament as a card. The card body and the Join button both report through onClick,
 * the arrow next to the prize pool opens a local dialog, and ongoing or completed tournaments open
 * their video link instead.
 */
@Composable
fun TournamentCard(
    tournament: Tournament,
    email: String,
    onClick: (Tournament) -> Unit,
    onPrizeClick: () -> Unit,
    viewModel: MatchViewModel
) {

    val context = LocalContext.current

    // 1. Determine whether the tournament is full
    val isFull = tournament.totalPlayers > 0 && tournament.joinedPlayers >= tournament.totalPlayers

    // 2. Join progress, guarded against zero capacity
    val joinProgress = if (tournament.totalPlayers > 0) {
        // Float division: 45 joined of 100 gives 0.45. A capacity of 0 takes the else branch, so
        // the bar never gets NaN from 0/0.
        tournament.joinedPlayers.toFloat() / tournament.totalPlayers
    } else {
        0f
    }

    // 3. Map the tournament state to the button label and color
    val (statusStringLabel, statusColorValue) = remember(tournament) {
        // The first matching branch wins, so order decides the label. A full tournament the user
        // already joined shows "ALREADY JOINED", and a cancelled tournament with closed
        // registration shows "REGISTRATION CLOSED". The result is remembered per tournament value,
        // and isFull comes from that same value, so it cannot go stale.
        when {
            tournament.tournamentStatus == "ongoing" || tournament.tournamentStatus == "completed" -> "WATCH VIDEO" to Color(0xFFB40D69)
            tournament.joinedByUser -> "ALREADY JOINED" to Color(0xFF2196F3)
            isFull -> "TOURNAMENT FULL" to Color(0x90064265)
            !tournament.isRegistrationOpen -> "REGISTRATION CLOSED" to Color(0xFF916F0C)
            tournament.isCancelled -> "CANCELLED" to Color(0xFF8D1D09)
            else -> "JOIN TOURNAMENT" to Color(0xFF4CAF50)
        }
    }

    var showDialog by remember { mutableStateOf(false) }

    // A tap on the card itself calls onClick whatever the tournament's status is, unlike the Join
    // button below, which checks the status first.
    Card(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 8.dp, horizontal = 12.dp)
        .clickable { onClick(tournament) }, shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surface
    ), elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)) {

        // Uses the same branch order as the label above, so the pairs stay matched: only "WATCH
        // VIDEO" and "JOIN TOURNAMENT" leave the button enabled.
        val buttonEnabled = when {
            tournament.tournamentStatus == "ongoing" || tournament.tournamentStatus == "completed" -> true
            tournament.joinedByUser  -> false
            isFull -> false
            !tournament.isRegistrationOpen -> false
            tournament.isCancelled -> false
            else -> true
        }

        Column(
            modifier = Modifier.padding(12.dp)
        ) {

            // The banner and its spacer are added only when a banner URL exists, so a card without
            // one leaves no empty gap.
            if (tournament.tournamentBanner.isNotEmpty()) {
                AsyncImage(
                    model = tournament.tournamentBanner,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(160.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.FillBounds
                )

                Spacer(Modifier.height(12.dp))
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = R.drawable.logo),
                    contentDescription = "Tournament icon",
                    modifier = Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(50.dp)), // circle
                    contentScale = ContentScale.FillBounds
                )
                Spacer(modifier = Modifier.width(12.dp))
                Column {
                    // A title of "Solo Cup" with code 12 is shown as "Solo Cup #12".
                    Text(
                        text = "${tournament.tournamentTitle} #${tournament.tournamentCode}",
                        fontSize = 18.sp,
                        color = Color.Black,
                        fontWeight = FontWeight.Bold
                    )

                    // tournamentTime is passed to formatTimestamp, which treats it as epoch
                    // milliseconds.
                    Text(
                        text = formatTimestamp(tournament.tournamentTime),
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }

            // Prize info grid
            val info = listOf(
                "PRIZE POOL" to tournament.totalPrize.toString(),
                "PER KILL" to tournament.perKillPrize.toString(),
                "ENTRY FEE" to if (tournament.entryFee > 0) tournament.entryFee.toString() else "FREE",
                "TYPE" to tournament.tournamentType.uppercase(),
                "VERSION" to tournament.tournamentVersion.uppercase(),
                "MAP" to tournament.mapName.uppercase()
            )

            // Remembered with no keys, so the same lambda instance is passed to MatchInfoGrid on
            // every recomposition. It stays valid because showDialog is itself remembered state.
            val openPrizeDialog = remember { { showDialog = true } }

            // The six entries become two full rows of three. Only the PRIZE POOL cell gets an
            // arrow wired to openPrizeDialog. An entry fee of 0 or less is shown as "FREE".
            MatchInfoGrid(info, onPrizeClick = openPrizeDialog)

            Spacer(modifier = Modifier.height(8.dp))

            // Progress bar
            LinearProgressIndicator(
                progress = { joinProgress },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(3.dp)),
                color = if (isFull) Color.Red else Color(0xFF4CAF50)
            )

            Spacer(modifier = Modifier.height(4.dp))

            // When the tournament is full, the count is replaced by a red warning that matches the
            // red progress bar. Otherwise it shows, for example, "45/100 Joined".
            Text(
                text = if (isFull) "No Spots Left! Tournament is Full."
                else "${tournament.joinedPlayers}/${tournament.totalPlayers} Joined",
                color = if (isFull) Color.Red else Color.DarkGray,
                fontSize = 12.sp
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Joining needs a status of exactly "upcoming" and the same open, not-full,
            // not-joined, not-cancelled checks as the label. Ongoing and completed tournaments
            // open their video. An enabled button with any other status does nothing on click.
            Button(
                onClick = {
                    if (tournament.tournamentStatus == "upcoming" && !tournament.joinedByUser && !isFull && tournament.isRegistrationOpen && !tournament.isCancelled) {
                        onClick(tournament)
                    } else if (tournament.tournamentStatus == "ongoing" || tournament.tournamentStatus == "completed") {
                        // An empty videoUrl becomes null here, which leads to the "Link not
                        // available" toast and no intent.
                        val url = tournament.videoUrl.takeIf { it.isNotEmpty() }
                        if (url != null) {
                            try {
                                // Ensure we have a valid URI with scheme
                                val finalUrl = if (!url.startsWith("http")) "https://$url" else url
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
                                // startActivity throws when no app can handle the URI. The catch
                                // below turns that into a toast instead of a crash.
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                Toast.makeText(context, "Couldn't open link", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(context, "Link not available", Toast.LENGTH_SHORT).show()
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = buttonEnabled,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = statusColorValue,
                    contentColor = Color.White
                ),
            ) {
                Text(statusStringLabel)
            }
        }

    }

    // The dialog lives outside the Card, but its flag is remembered per card. A tap outside the
    // dialog, the back key and the Close button all set the flag to false.
    if (showDialog) {
        Dialog(onDismissRequest = { showDialog = false }) {
            Card(
                modifier = Modifier
                    .padding(2.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(16.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Text(
                        "Prize Pool",
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(Modifier.height(5.dp))

                    // Prize Pool Row
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "Total Coin PrizePool:",
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 16.sp
                        )
                        // The coin image sits between the caption and the number, so the total
                        // reads as coins.
                        Image(
                            painter = painterResource(id = R.drawable.coin),
                            contentDescription = "Coin Icon",
                            modifier = Modifier.size(16.dp)
                        )
                        Text(
                            tournament.totalPrize.toString(),
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 16.sp
                        )
                    }
                    Spacer(Modifier.height(5.dp))

                    // Additional Prize Details (optional)
                    if (tournament.prizePool.isNotEmpty()) {
                        // Free-form prize details and their spacer appear only when prizePool is
                        // non-empty. Otherwise the dialog shows just the total.
                        Text(
                            tournament.prizePool,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp
                        )
                        Spacer(Modifier.height(5.dp))
                    }

                    // Closes the dialog the same way onDismissRequest does.
                    Button(
                        onClick = { showDialog = false },
                        content = ComposableSingletonsESportsActivityKt.closeButtonText
                    )
                }
            }
        }
    }
}

/**
 * Builds a new formatter on each call, using the device's default locale, so month names and AM/PM
 * follow the user's language. SimpleDateFormat.format accepts a Number as milliseconds. If
 * formatting fails, the raw number is returned as text.
 */
fun formatTimestamp(timestamp: Long): String {
    return try {
        val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
        sdf.format(timestamp)
    } catch (e: Exception) {
        timestamp.toString()
    }
}

/**
 * Lays out label/value pairs in centred rows of three. Every cell gets a bold label, with a
 * down-pointing arrow for PRIZE POOL, and a value that has a coin icon for money fields.
 */
@Composable
fun MatchInfoGrid(
    items: List<Pair<String, String>>,
    onPrizeClick: (() -> Unit)? = null
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // chunk into rows of 3
        val itemRows = items.chunked(3)

        // Six items give two rows of three; four items would give one row of three and one row of
        // one.
        for (rowItems in itemRows) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center, // center the row contents
                verticalAlignment = Alignment.Top
            ) {
                for ((label, value) in rowItems) {
                    // weight(1f) gives every cell an equal share of the row, however long its text
                    // is.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(2.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // Label row
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(text = label, color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Bold)

                                // Prize pool clickable
                                if (label == "PRIZE POOL") {
                                    // Rotating the forward arrow by 90 degrees makes it point
                                    // down. Only the icon is clickable, not the label, and a null
                                    // onPrizeClick makes the tap do nothing.
                                    Icon(
                                        imageVector = Icons.AutoMirrored.Filled.ArrowForwardIos,
                                        contentDescription = "Prize details",
                                        modifier = Modifier
                                            .size(18.dp)
                                            .rotate(90f)
                                            .clickable { onPrizeClick?.invoke() },
                                        tint = MaterialTheme.colorScheme.secondary
                                    )
                                }
                            }

                            Spacer(modifier = Modifier.height(4.dp))

                            // Value row
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Only these three labels get a coin icon, so TYPE, VERSION and
                                // MAP values show without one.
                                if (label == "PRIZE POOL" || label == "ENTRY FEE" || label == "PER KILL") {
                                    Image(painter = painterResource(R.drawable.coin), contentDescription = "$label Icon", modifier = Modifier.size(16.dp))
                                }
                                // The gap is added even when there is no coin, so values without
                                // an icon are shifted by 4dp.
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(text = value, fontWeight = FontWeight.Medium, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurface)
                            }
                        }
                    }
                }

                // If row has fewer than 3 items, pad with an empty weighted spacer to keep alignment
                if (rowItems.size < 3) {
                    // One weight-1 spacer is added however many cells are missing. A row with one
                    // item splits the width 50/50, while a row with two splits it into thirds. The
                    // card's six entries fill both rows, so this branch does not run there.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
