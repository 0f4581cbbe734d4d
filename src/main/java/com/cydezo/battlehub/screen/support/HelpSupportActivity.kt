/*
 * Shows a help and support screen whose contact buttons are switched on by links read once from a
 * Firestore document. HelpSupportActivity hosts HelpSupportScreen inside the app theme and
 * BaseComposeScreen. The screen starts a one-time read of settings/social-media-links, and when it
 * succeeds its string fields replace the remembered SocialMediaLinks state, which recomposes every
 * button. SocialIcon and SupportCard draw each entry, dimming it to half opacity and ignoring taps
 * when its link is empty. Taps go through two local helpers that hand the link to another app with
 * a view or sendto intent.
 */
package com.cydezo.battlehub.screen.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.cydezo.battlehub.R
import com.cydezo.battlehub.ui.theme.AppBaseTheme
import com.cydezo.battlehub.utils.BaseComposeScreen

/**
 * The activity keeps no state of its own, so when it is recreated the remembered links are lost
 * and the Firestore read runs again.
 */
class HelpSupportActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppBaseTheme {
                BaseComposeScreen {
                    HelpSupportScreen()
                }
            }
        }
    }
}

@Composable
fun HelpSupportScreen() {
    // The activity context from composition is what the helpers below use to start other apps'
    // activities.
    val context = LocalContext.current
    val firestore = Firebase.firestore
    // Starts as SocialMediaLinks built with no arguments, so until the read succeeds each button's
    // enabled state comes from that class's defaults; assigning a new object through this delegate
    // is what triggers recomposition.
    var socialMediaLinks by remember { mutableStateOf(SocialMediaLinks()) }
    var isLoading by remember { mutableStateOf(true) }

    // Keyed on Unit, so the read starts once when the screen enters composition and is not
    // repeated on recomposition; the listeners run later, after this block has returned, and
    // update state from there.
    LaunchedEffect(Unit) {
        // The try only covers exceptions thrown while starting the request; a failed read arrives
        // in the failure listener instead.
        try {
            firestore.collection("settings")
                .document("social-media-links")
                .get()
                .addOnSuccessListener { doc ->
                    if (doc.exists()) {
                        // Each missing field becomes an empty string, which disables its button;
                        // for example, a document holding only email and telegram enables the
                        // Email and Telegram cards and leaves the WhatsApp, Instagram and YouTube
                        // entries dimmed. If the document does not exist, the initial links stay
                        // in place.
                        socialMediaLinks = SocialMediaLinks(
                            email = doc.getString("email") ?: "",
                            whatsapp = doc.getString("whatsapp") ?: "",
                            instagram = doc.getString("instagram") ?: "",
                            youtube = doc.getString("youtube") ?: "",
                            telegram = doc.getString("telegram") ?: "",
                            facebook = doc.getString("facebook") ?: "",
                            twitter = doc.getString("twitter") ?: ""
                        )
                    }
                    isLoading = false
                }
                .addOnFailureListener {
                    isLoading = false
                }
        } catch (e: Exception) {
            isLoading = false
        }
    }

    // ACTION_VIEW lets the system choose the app that handles the URL. If nothing can handle it,
    // startActivity throws and the catch turns the tap into a no-op.
    fun openUrl(url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {}
    }

    // SENDTO with a mailto: URI limits the choice to apps that handle mailto, with the field as
    // recipient; the address is inserted as is, without encoding.
    fun openEmail(email: String) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:$email")
            }
            context.startActivity(intent)
        } catch (e: Exception) {}
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F6FA)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The banner is stretched to full width and 150 dp high; FillBounds ignores the drawable's
        // aspect ratio.
        Column(horizontalAlignment = Alignment.Start) {
            // Top Image Section
            Image(
                painter = painterResource(id = R.drawable.supportbanner),
                contentDescription = "Support",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp),
                contentScale = ContentScale.FillBounds
            )

        }
        Spacer(modifier = Modifier.height(10.dp))
        // This inner column fills the space below the banner and spacer, and its 16 dp side
        // padding sets the width shared by the icons and cards.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF5F6FA))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Follow Us Section (Always show - icons will be disabled if no link)
            Text(
                "Follow us",
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.secondary,
                fontWeight = FontWeight.Bold,
                textAlign = androidx.compose.ui.text.style.TextAlign.Start,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(12.dp))
            // SpaceEvenly spreads the three icons with equal gaps, including before the first and
            // after the last.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // The guard repeats the isEnabled check, so the lambda on its own never passes an
                // empty string to openUrl.
                SocialIcon(
                    name = "Whatsapp",
                    iconId = R.drawable.whatsapp,
                    onClick = { if (socialMediaLinks.whatsapp.isNotEmpty()) openUrl(socialMediaLinks.whatsapp) },
                    isEnabled = socialMediaLinks.whatsapp.isNotEmpty()
                )
                SocialIcon(
                    name = "Instagram",
                    iconId = R.drawable.instagram,
                    onClick = { if (socialMediaLinks.instagram.isNotEmpty()) openUrl(socialMediaLinks.instagram) },
                    isEnabled = socialMediaLinks.instagram.isNotEmpty()
                )
                SocialIcon(
                    name = "YouTube",
                    iconId = R.drawable.youtube,
                    onClick = { if (socialMediaLinks.youtube.isNotEmpty()) openUrl(socialMediaLinks.youtube) },
                    isEnabled = socialMediaLinks.youtube.isNotEmpty()
                )
            }
            Spacer(modifier = Modifier.height(28.dp))
            // Section Title
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    "Connect With Agent",
                    color = MaterialTheme.colorScheme.secondary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    "See All",
                    modifier = Modifier.clickable {},
                    color = Color(0xFF004AAD),
                    fontWeight = FontWeight.Medium
                )
            }
            // The email card hands its field to openEmail, which prepends mailto:, so that field
            // holds a bare address; the other cards pass their field to openUrl unchanged.
            Spacer(modifier = Modifier.height(16.dp))
            // Connect Cards
            SupportCard(
                title = "Email Support",
                subtitle = "Avg. Response Time 1 Hours",
                iconId = R.drawable.email,
                onClick = { if (socialMediaLinks.email.isNotEmpty()) openEmail(socialMediaLinks.email) },
                isEnabled = socialMediaLinks.email.isNotEmpty()
            )
            // This card reads the same whatsapp field as the WhatsApp icon above, so both are
            // enabled or dimmed together.
            SupportCard(
                title = "Whatsapp",
                subtitle = "Avg. Response Time 5-10 Minutes",
                iconId = R.drawable.whatsapp,
                onClick = { if (socialMediaLinks.whatsapp.isNotEmpty()) openUrl(socialMediaLinks.whatsapp) },
                isEnabled = socialMediaLinks.whatsapp.isNotEmpty()
            )
            SupportCard(
                title = "Telegram",
                subtitle = "Avg. Response Time 05-10 Minutes",
                iconId = R.drawable.telegram,
                onClick = { if (socialMediaLinks.telegram.isNotEmpty()) openUrl(socialMediaLinks.telegram) },
                isEnabled = socialMediaLinks.telegram.isNotEmpty()
            )
        }
    }
}

/**
 * Draws an 80 dp white rounded tile holding the icon, with the label beneath. When disabled, only
 * the icon and label drop to alpha 0.5 while the tile and its shadow stay opaque, and
 * clickable(enabled = false) drops taps on the whole column, tile and label included.
 */
@Composable
fun SocialIcon(name: String, iconId: Int, onClick: () -> Unit, isEnabled: Boolean = true) {
    val alpha = if (isEnabled) 1f else 0.5f
    Column(
        modifier = Modifier
            .clickable(enabled = isEnabled, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Surface(
            modifier = Modifier.size(80.dp),
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
            shadowElevation = 2.dp
        ) {
            // Centering the 60 dp image in the 80 dp tile leaves a 10 dp margin on each side.
            Box(contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(id = iconId),
                    contentDescription = name,
                    modifier = Modifier
                        .size(60.dp)
                        .alpha(alpha)
                )
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            name,
            color = MaterialTheme.colorScheme.secondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.alpha(alpha)
        )
    }
}

/**
 * Lays out an icon, a title over a subtitle, and a chevron in one row inside a card. It applies
 * the same 1 or 0.5 alpha rule as SocialIcon to the icon, both texts and the chevron, but not to
 * the card surface.
 */
@Composable
fun SupportCard(title: String, subtitle: String, iconId: Int, onClick: () -> Unit, isEnabled: Boolean = true) {
    val alpha = if (isEnabled) 1f else 0.5f
    // clickable comes after padding in the chain, so the 6 dp vertical gap around each card is not
    // tappable and only the card itself responds.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clickable(enabled = isEnabled, onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = iconId),
                contentDescription = title,
                modifier = Modifier
                    .size(32.dp)
                    .alpha(alpha)
            )
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) takes the width left after the 32 dp icon, the 16 dp spacer and the 24 dp
            // chevron, which pushes the chevron to the card's right edge.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    title,
                    modifier = Modifier.alpha(alpha),
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
                Text(
                    subtitle,
                    modifier = Modifier.alpha(alpha),
                    color = Color(0xFF004AAD),
                    fontSize = 13.sp
                )
            }
            // The tint replaces the drawable's own colors with orange, and the alpha modifier
            // still dims it when the card is disabled.
            Icon(
                painter = painterResource(id = R.drawable.right),
                contentDescription = "Go",
                modifier = Modifier
                    .size(24.dp)
                    .alpha(alpha),
                tint = Color(0xFFFF6600)
            )
        }
    }
}
