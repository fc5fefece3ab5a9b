package pro.xworld.app.views.bottomtab

interface OnTabRepeatedListener {
    /**
     * old is -1 on the first selection.
     */
    fun onSelected(index: Int, old: Int)

    /**
     * The tab that is already selected was selected again.
     */
    fun onRepeat(index: Int)
}
