package com.soha.sdk;

import android.app.Application;

/**
 * Stand-in for the Soha SDK's application class: a plain Application.
 */
public class SohaApplication extends Application {
}
