package com.cydezo.battlehub.ui.view.appintro

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cydezo.battlehub.R

private class IntroPage(val image: Int, val title: String, val text: String)

private val introPages = listOf(
    IntroPage(R.drawable.intropage1, "Pick Your Game", "Browse the games and find a tournament to join."),
    IntroPage(R.drawable.intropage2, "Join Tournaments", "Pay the entry fee from your wallet and play your match."),
    IntroPage(R.drawable.intropage3, "Win Rewards", "Winnings reach your wallet, ready to withdraw or redeem.")
)

/**
 * The app intro: three pages, each with a button to the next; the last page's button closes the
 * intro.
 */
@Composable
fun App() {
    val context = LocalContext.current
    var index by remember { mutableIntStateOf(0) }
    val page = introPages[index]
    val isLast = index == introPages.lastIndex

    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
        ) {
            Image(
                painter = painterResource(id = page.image),
                contentDescription = page.title,
                modifier = Modifier.size(200.dp)
            )
            Text(
                text = page.title,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold
            )
            Text(text = page.text, textAlign = TextAlign.Center)
            Button(
                onClick = {
                    if (isLast) {
                        (context as? Activity)?.finish()
                    } else {
                        index++
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(if (isLast) "Get Started" else "Next")
            }
        }
    }
}
