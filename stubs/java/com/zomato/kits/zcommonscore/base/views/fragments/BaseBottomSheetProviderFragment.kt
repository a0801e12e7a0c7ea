/*
 * Stand-in for the maker's base bottom sheet: Material's BottomSheetDialogFragment.
 */
package com.zomato.kits.zcommonscore.base.views.fragments

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetProviderFragment : BottomSheetDialogFragment()
