/* Stand-in for the maker's button data; only its type is used. */
package com.zomato.ui.atomiclib.data.button

import java.io.Serializable

class ButtonData : Serializable
