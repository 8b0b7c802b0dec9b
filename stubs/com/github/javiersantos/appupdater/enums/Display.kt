/* Part of the AppUpdater stand-in in stubs/: how an available update would be shown. */
package com.github.javiersantos.appupdater.enums

enum class Display { DIALOG }
