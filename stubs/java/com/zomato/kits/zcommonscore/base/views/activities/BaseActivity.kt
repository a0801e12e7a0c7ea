/*
 * Stand-in for the maker's base activity: an AppCompatActivity.
 */
package com.zomato.kits.zcommonscore.base.views.activities

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
