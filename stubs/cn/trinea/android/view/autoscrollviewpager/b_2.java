// Stand-in for the auto-scroll view pager's page click listener (obfuscated name b_2): a() is called when
// the current page is tapped.
package cn.trinea.android.view.autoscrollviewpager;

public interface b_2 {
    void a();
}
