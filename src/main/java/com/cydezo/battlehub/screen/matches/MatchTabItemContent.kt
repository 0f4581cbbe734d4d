/*
 * Renders the tournament card at one lazy-list index. A card click opens MatcheInfoActivity,
 * passing the selected tournament as Gson JSON along with its id and the email, userName, avatar
 * and userId values as extras. A prize click calls showPrizeForTournament for that tournament.
 */
package com.cydezo.battlehub.screen.matches

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.google.gson.Gson
import com.cydezo.battlehub.screen.matchinfo.MatcheInfoActivity

internal class MatchTabItemContent(
  private val items: List<Tournament>,
  private val email: String,
  private val context: Context,
  private val userName: String,
  private val avatar: String,
  private val userId: String,
  private val viewModel: MatchViewModel,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // List.get throws IndexOutOfBoundsException when index falls outside items.
    val tournament = items.get(index)
    // onClick uses the tournament that the card passes back, while onPrizeClick uses the one
    // looked up by index.
    TournamentCard(
      tournament = tournament,
      email = email,
      onClick = { selectedTournament ->
        val intent = Intent(context, MatcheInfoActivity::class.java)
        intent.putExtra("tournament", Gson().toJson(selectedTournament))
        intent.putExtra("tournamentId", selectedTournament.id)
        intent.putExtra("email", email)
        intent.putExtra("userName", userName)
        intent.putExtra("avatar", avatar)
        intent.putExtra("userId", userId)
        context.startActivity(intent)
      },
      onPrizeClick = {
        showPrizeForTournament(context, tournament)
      },
      viewModel = viewModel,
    )
  }
}
