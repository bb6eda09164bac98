package com.quarator.tve.application

import analytics.Analytics
import base.AppBase
import base.ComponentBuilder
import bootstrap.AppBootstrap
import diagnostics.Diagnostics
import injection.AppComponentFactory
import logging.Logger

class BBCApplication : AppBase() {
    /**
     * Installs the logger sink only when the variant name equals "preview"; for "player" it stays off.
     */
    private fun enablePreviewLogging() {
        if ("player" == "preview") {
            Logger.install(Logger.Sink())
        }
    }

    override fun onCreate() {
        // super.onCreate() runs first, so AppBase setup finishes before analytics and bootstrap
        // start.
        super.onCreate()
        Analytics.start(this)

        AppBootstrap.start(this)

        // Runs after AppBootstrap.start, so any sink installed here is in place before Diagnostics
        // is set up.
        enablePreviewLogging()
        // setup() must come before install(this).
        Diagnostics.setup()
        Diagnostics.install(this)
    }

    override fun createBuilder(): ComponentBuilder<out AppBase> {
        return AppComponentFactory.builder().create(this)
    }
}
