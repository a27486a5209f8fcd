package android.support.v4.app;

/**
 * Stands in for the old support library's android.support.v4.app.Fragment (com.android.support,
 * not served). Compile/verify-time stub only: Glide 3.7.0's Glide.with(...) overloads and
 * SupportRequestManagerFragment mention these types, so javac (overload resolution) and the JVM
 * verifier need them to exist. The app is on androidx, so Glide never takes the support-library
 * path at run time: the members Glide names there are never looked up, and the types stay empty.
 */
public class Fragment {
}
