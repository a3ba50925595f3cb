/*
 * Stand-in for the support library's AppCompatActivity, which no registry reached here serves.
 * The app calls only Activity's own members through it, so it adds nothing to Activity.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * No AppCompat theme check, unlike the real class.
 */
public class AppCompatActivity extends Activity {
}
