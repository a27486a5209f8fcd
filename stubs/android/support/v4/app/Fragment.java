package android.support.v4.app;

/**
 * Stands in for the old support library's android.support.v4.app.Fragment (com.android.support,
 * not served). Compile/verify-time stub only: Glide 3.7.0's Glide.with(...) overloads and
 * SupportRequestManagerFragment mention these types, so javac (overload resolution) and the JVM
 * verifier need them to exist. The app is on androidx, so Glide never takes the support-library
 * path at run time: these bodies are never executed.
 */
public class Fragment {
    public FragmentActivity getActivity() { throw new UnsupportedOperationException("support-lib stub"); }
    public FragmentManager getChildFragmentManager() { throw new UnsupportedOperationException("support-lib stub"); }
    public Fragment getParentFragment() { return null; }
    public void onAttach(android.app.Activity activity) {}
    public void onDetach() {}
    public void onStart() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onLowMemory() {}
}
