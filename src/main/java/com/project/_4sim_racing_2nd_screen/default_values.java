/*
 * Empty Application subclass that adds nothing to Android's default Application.
 */
package com.project._4sim_racing_2nd_screen;

import android.app.Application;

public class default_values extends Application {

}
