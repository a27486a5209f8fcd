package android.support.v4.app;

/** Stands in for the support library's android.support.v4.app.FragmentManager: compile/verify-time stub for Glide 3.7.0, see {@link Fragment}. */
public abstract class FragmentManager {
}
