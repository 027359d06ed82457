package news

object NewsLinks {
    /** The address the browser opens: links without a scheme are taken as https. */
    @JvmStatic
    fun toUrl(link: String): String {
        val trimmed = link.trim()
        return if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) trimmed
        else "https://" + trimmed.removePrefix("//")
    }
}
