/*
 * Loads up to 100 user documents from Firestore, ordered by stats.winnings from highest to lowest,
 * turns each into a Player ranked by its position, and draws them as a leaderboard.
 * LeaderboardScreenFirestore keeps the list, a loading flag and an error message as Compose state;
 * the callbacks of a single query write these, and recomposition then swaps the spinner for either
 * the board or a message. The board splits the list: the first three go to Podium, which lays them
 * out second, first, third, and the others go to a LazyColumn of PlayerRow cards. Podium entries
 * and rows both use a generated avatar built from the name when the stored one is empty, and both
 * show winnings cut to a whole number.
 */
package com.cydezo.battlehub.screen.leaderboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.cydezo.battlehub.R

@Composable
fun LeaderboardScreenFirestore() {
    // These three values are remembered so they survive recomposition, and the query's listeners
    // assign them after the first frame has been drawn.
    var players by remember { mutableStateOf<List<Player>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }

    // Fetch players from Firestore
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs this block once when the screen enters composition, so
        // recomposing does not query again. The Task listeners are not coroutine work, so
        // cancelling the effect does not remove them.
        FirebaseFirestore.getInstance().collection("users")
            .orderBy("stats.winnings", Query.Direction.DESCENDING)
            .limit(100)
            .get()
            .addOnSuccessListener { documents ->
                players = documents.mapIndexed { index, doc ->
                    val name = doc.getString("name") ?: "Unknown"
                    // An empty string here later makes the views fall back to the name-based
                    // avatar.
                    val avatarUrl = doc.getString("avatar") ?: ""
                    // If stats is missing or is not a map, the safe cast gives null and the player
                    // shows 0 winnings.
                    val statsMap = doc.get("stats") as? Map<String, Any>
                    // Firestore's orderBy leaves out documents that lack stats.winnings, so the
                    // 0.0 fallback is only reached when the value exists but is not numeric. A
                    // stored 250 gives 250.0, and a stored string "250" gives 0.0.
                    val winnings = (statsMap?.get("winnings") as? Number)?.toDouble() ?: 0.0

                    // Rank comes from the position in the query result, so equal winnings still
                    // get distinct ranks in the order Firestore returned them.
                    Player(
                        rank = index + 1,
                        name = name,
                        amount = winnings,
                        avatarUrl = avatarUrl
                    )
                }
                // The loading flag is cleared only after players has been assigned, so the
                // empty-list message cannot flash before the data arrives.
                isLoading = false
            }
            .addOnFailureListener {
                // A failed read leaves players empty and shows its error in place of
                // "No players found".
                error = it.message
                isLoading = false
            }
    }

    // The order of checks matters: the spinner shows until a callback fires, then a non-empty list
    // shows the board, and anything else shows the error or the default text.
    if (isLoading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    } else {
        // With two players, topPlayers holds both and restPlayers is empty, so only the podium and
        // the table header are drawn.
        if (players.isNotEmpty()) {
            LeaderboardScreen(
                topPlayers = players.take(3),
                restPlayers = players.drop(3)
            )
        } else {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // If the failure carried no message, error is null and the default text is shown.
                Text(error ?: "No players found", fontWeight = FontWeight.Medium)
            }
        }
    }
}

/**
 * This composable is stateless: the caller decides how the players are split between the podium
 * and the list.
 */
@Composable
fun LeaderboardScreen(
    topPlayers: List<Player>,
    restPlayers: List<Player>,
    modifier: Modifier = Modifier
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            Text("Leaderboard", modifier = Modifier.padding(16.dp), fontWeight = FontWeight.Bold)
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color(0xFFF6F6F8)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Podium Section
            Podium(topPlayers)

            Spacer(modifier = Modifier.height(12.dp))

            // Table Header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Rank", modifier = Modifier.weight(0.15f), fontWeight = FontWeight.SemiBold)
                Text("Player Name", modifier = Modifier.weight(0.7f), fontWeight = FontWeight.SemiBold)
                Text("Won", modifier = Modifier.weight(0.15f), fontWeight = FontWeight.SemiBold, textAlign = TextAlign.End)
            }

            Spacer(modifier = Modifier.height(8.dp))

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 12.dp),
                contentPadding = PaddingValues(bottom = 16.dp)
            ) {
                // Each row is followed by a 10dp spacer, the last one included, and the
                // contentPadding adds a further 16dp at the bottom.
                items(restPlayers) { player ->
                    PlayerRow(player)
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }
        }
    }
}

@Composable
fun Podium(topPlayers: List<Player>) {
    // An empty list draws nothing, not even the white band.
    if (topPlayers.isEmpty()) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(top = 20.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Bottom
    ) {
        // The indices 1, 0 and 2 put first place in the middle. getOrNull skips any missing place,
        // so two players show only second and first, and any entries past index 2 are ignored.
        topPlayers.getOrNull(1)?.let {
            PodiumItem(it.rank, it.name, it.amount, it.avatarUrl, isCenter = false)
        }
        topPlayers.getOrNull(0)?.let {
            PodiumItem(it.rank, it.name, it.amount, it.avatarUrl, isCenter = true)
        }
        topPlayers.getOrNull(2)?.let {
            PodiumItem(it.rank, it.name, it.amount, it.avatarUrl, isCenter = false)
        }
    }
}

@Composable
fun PodiumItem(rank: Int, name: String, amount: Double, avatar: String?, isCenter: Boolean) {
    // The centre entry is wider, 120dp against 90dp, and has a larger avatar, 100dp against 80dp,
    // so first place stands out.
    Column(
        modifier = Modifier.width(if (isCenter) 120.dp else 90.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null avatar stays null, and only an empty string is swapped for the URL generated from
        // the name.
        val imageUrl = avatar?.let { if (it.isEmpty()) "https://avatar.vercel.sh/$name.png" else it }
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .size(if (isCenter) 100.dp else 80.dp)
                .clip(CircleShape)
                .background(Color(0xFFFFE2B3)),
            contentScale = ContentScale.Crop
        )
        Text("#$rank", color = Color(0xFF063A82), fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Text(name, color = Color(0xFF0D3A6A), fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Image(
                painter = painterResource(id = R.drawable.coin),
                contentDescription = null,
                modifier = Modifier.size(15.dp)
            )
            // toInt() drops the fraction, so 99.9 winnings shows as 99.
            Text(amount.toInt().toString(), color = Color(0xFF333333), fontWeight = FontWeight.SemiBold)
        }
    }
}

@Composable
fun PlayerRow(player: Player) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(70.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("#${player.rank}", modifier = Modifier.width(40.dp), fontWeight = FontWeight.Bold)
            // Both null and empty avatar values fall back to the same name-based URL that
            // PodiumItem uses.
            AsyncImage(
                model = player.avatarUrl.takeUnless { it.isNullOrEmpty() } ?: "https://avatar.vercel.sh/${player.name}.png",
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.width(10.dp))

            Text(player.name, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.coin),
                    contentDescription = null,
                    modifier = Modifier.size(15.dp)
                )
                // This cuts the amount to a whole number the same way the podium does.
                Text(player.amount.toInt().toString(), fontWeight = FontWeight.Bold, textAlign = TextAlign.End)
            }
        }
    }
}
