package com.sylalio.frameworklib.framebase;

import android.app.Application;

/**
 * 框架基类Application
 */
public class FrameBaseApplication extends Application {
}
