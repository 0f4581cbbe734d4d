package com.cydezo.battlehub.ui.view.rfaq

/**
 * Body of add_faq.php, sent by Gson as {"question": ...}.
 */
data class FAQRequest(
    val question: String
)
