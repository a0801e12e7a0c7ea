/*
 * Keeps the kit's communicator and application for the whole process. Initialize sets both
 * together, and the getters below return null or false until it has run.
 */
package com.zomato.android.zmediakit.init

import android.app.Application
import android.content.Context

object ZMediaKit {
  var communicator: ZMediaKitCommunicator? = null
    private set
  private var application: Application? = null

  fun initialize(appContext: Application?, communicator: ZMediaKitCommunicator?) {
    this.communicator = communicator
    application = appContext
  }

  val isCommunicatorInitialised: Boolean
    get() = communicator != null

  /**
   * An Application is always a Context, so this is null only while no application has been set.
   */
  val context: Context?
    get() = application

  val applicationContext: Application?
    get() = application
}
