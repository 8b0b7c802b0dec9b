/*
 * Maps an application package name to the base URL of its backend, and falls back to a single test
 * address.
 */
package com.dalvabex.common.remote

import java.util.Hashtable
import java.util.NoSuchElementException

object UrlConfig {

    private val urlTable = Hashtable<String, String>()

    /**
     * Filled once, on first access to the object. A lookup only succeeds when the key equals the
     * package name exactly.
     */
    init {
        urlTable["com.dalvabex.androidkroha"] = "http://203.0.113.1:62532/"
        urlTable["com.dalvabex.artclinic"] = "http://203.0.113.2:62540/"
        urlTable["com.dalvabex.clinica"] = "http://203.0.113.2:62532/"
        urlTable["com.dalvabex.clinicb"] = "http://203.0.113.2:62533/"
        urlTable["com.dalvabex.reproductions"] = "http://203.0.113.3:62539/"
        urlTable["com.dalvabex.human"] = "http://host-one.example:62532/"
        urlTable["com.dalvabex.expertclinic"] = "http://host-two.example:62532/"
        urlTable["com.dalvabex.clinicc"] = "http://203.0.113.2:62534/"
        urlTable["com.dalvabex.vedanta"] = "http://203.0.113.4:62532/"
    }

    // Packages without an entry fall back to the test server
    fun getProductionUrl(packageName: String) = try {
        // first throws NoSuchElementException when no key matches, and the catch turns that into
        // the fallback.
        urlTable.entries.first { it.key == packageName }.value
    } catch (e: NoSuchElementException) {
        getTestUrl(packageName)
    }

    /**
     * Ignores packageName and returns the same address for every package.
     */
    fun getTestUrl(packageName: String) =
        "http://192.168.3.5:62532/"
}
