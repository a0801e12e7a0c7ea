/* Stand-in for the maker's tracking base class of snippet data. */
package com.zomato.ui.atomiclib.uitracking

import java.io.Serializable

open class BaseTrackingData : Serializable
