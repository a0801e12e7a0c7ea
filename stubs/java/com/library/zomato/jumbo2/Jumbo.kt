/*
 * Stand-in for the maker's analytics client (Jumbo): a plain stand-in that logs each event it is
 * sent instead of uploading it.
 */
package com.library.zomato.jumbo2

import android.util.Log
import com.library.zomato.jumbo2.tables.JEvent

object Jumbo {
    fun sendToJumbo(event: JEvent) {
        Log.i("Jumbo", "event ${event.ename} var1=${event.var1}")
    }
}
