/* Part of the AppUpdater stand-in in stubs/: where an update would be looked for. */
package com.github.javiersantos.appupdater.enums

enum class UpdateFrom { GOOGLE_PLAY }
