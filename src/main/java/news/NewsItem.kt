package news

/** One news story: its title and date as a row shows them, and the link it opens. */
data class NewsItem(val title: String, val date: String, val link: String)
