/*
 * Keeps fixed pieces of home-screen UI as composable lambda values inside one object, so each
 * lambda is created once and can be passed to any composable slot of matching type. The lambdas
 * with a RowScope receiver fit slots that supply a RowScope, such as button content, and each
 * holds only a text label; the others take no receiver. titleContent is the only one with
 * behaviour: it shows the logo, app name and tagline, and opens an external web page when the logo
 * is tapped.
 */
package com.cydezo.battlehub.ui.view.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cydezo.battlehub.R

object ComposableSingletonsHomeActivityKt {
  internal val cancelText: @Composable RowScope.() -> Unit =
      {
          Text(text = "Cancel")
      }

  internal val yesText: @Composable RowScope.() -> Unit =
      {
          Text(text = "Yes")
      }

  /**
   * The URI handler is read here, during composition, because a composition local cannot be read
   * inside the non-composable clickable callback below.
   */
  internal val titleContent: @Composable () -> Unit =
      {
          val uriHandler = LocalUriHandler.current
          Row(
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.CenterVertically
          ) {
              // Because the clip to CircleShape comes before clickable, the ripple drawn on tap
              // stays inside the circle.
              Image(
                  painter = painterResource(R.drawable.logo),
                  contentDescription = "India Battle Logo",
                  modifier = Modifier.size(36.dp)
                      .clip(CircleShape)
                      .clickable{
                          val url = "https://www.arena-portal.example"
                          if (url.isNotEmpty()) {
                              uriHandler.openUri(url)
                          }
                      }
              )
              Spacer(Modifier.width(8.dp))
              Column(
                  verticalArrangement = Arrangement.Top,
                  horizontalAlignment = Alignment.Start
              ) {
                  // The title and tagline take their colours from the theme's onPrimary and
                  // onSecondary roles, so they follow theme changes, unlike the hard-coded colours
                  // used further down.
                  Text(
                      text = "BattleHub",
                      color = MaterialTheme.colorScheme.onPrimary,
                      fontSize = 18.sp,
                      fontWeight = FontWeight.Bold
                  )
                  Text(
                      text = "Your First Step To Esports",
                      color = MaterialTheme.colorScheme.onSecondary,
                      fontSize = 10.sp
                  )
              }
          }
      }

  internal val notificationsIcon: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.Default.Notifications,
              contentDescription = "Notifications",
              modifier = Modifier.size(30.dp),
              tint = Color.White
          )
      }

  /**
   * Update Now is white and Maybe Later is gray, both at 10 sp, which gives the first option more
   * visual weight.
   */
  internal val updateNowText: @Composable RowScope.() -> Unit =
      {
          Text(
              text = "Update Now",
              color = Color.White,
              fontSize = 10.sp,
          )
      }

  internal val maybeLaterText: @Composable RowScope.() -> Unit =
      {
          Text(
              text = "Maybe Later",
              color = Color.Gray,
              fontSize = 10.sp,
          )
      }
}
