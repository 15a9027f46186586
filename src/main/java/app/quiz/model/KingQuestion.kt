package app.quiz.model

/** A contest choice question; [answer] is the letter (A-D) of the right option. */
class KingQuestion(val question: String, val options: List<String>, val answer: String)
