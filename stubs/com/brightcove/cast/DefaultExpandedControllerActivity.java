package com.brightcove.cast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the player SDK's Cast plug-in (not served by the registry): the full-screen controller of a video
 * playing on a Cast receiver. No Cast device is ever found here, so it shows nothing of its own.
 */
public class DefaultExpandedControllerActivity extends AppCompatActivity {
}
