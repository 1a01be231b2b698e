package com.elvatra.uxmal.ui.screens.help

/** One help entry: the question is the card title and the answer its body. */
data class HelpFaq(val question: String, val answer: String)
