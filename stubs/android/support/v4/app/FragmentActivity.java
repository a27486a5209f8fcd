package android.support.v4.app;

/** Stands in for the support library's android.support.v4.app.FragmentActivity: compile/verify-time stub for Glide 3.7.0, see {@link Fragment}. */
public class FragmentActivity extends android.app.Activity {
}
