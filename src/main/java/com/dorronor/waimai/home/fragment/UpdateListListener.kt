package com.dorronor.waimai.home.fragment

/** A home list that redraws when the page shows again. */
interface UpdateListListener {
    /**
     * Called every time the page shows again, so it may run many times.
     */
    fun onUpdateList()
}
