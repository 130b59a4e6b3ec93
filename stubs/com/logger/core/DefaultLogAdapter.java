// Stand-in for the com.logger.core logging facade (not served): the default adapter, which would
// hand the facade's lines to android.util.Log; the app only adds it and sends no lines through it.
package com.logger.core;

public class DefaultLogAdapter {
}
