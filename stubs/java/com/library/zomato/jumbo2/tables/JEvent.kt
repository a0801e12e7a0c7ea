/*
 * Stand-in for the maker's analytics event table row: a name and one value, built by a builder.
 */
package com.library.zomato.jumbo2.tables

class JEvent private constructor(val ename: String?, val var1: String?) {
    class Builder {
        private var ename: String? = null
        private var var1: String? = null
        fun withEname(ename: String) = apply { this.ename = ename }
        fun withVar1(var1: String?) = apply { this.var1 = var1 }
        fun build() = JEvent(ename, var1)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
