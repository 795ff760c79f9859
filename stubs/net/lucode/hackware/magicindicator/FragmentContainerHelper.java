// Stand-in for MagicIndicator (not served here): selects a page on the indicators it was given.
package net.lucode.hackware.magicindicator;

public class FragmentContainerHelper {
    private final MagicIndicator[] indicators;

    public FragmentContainerHelper(MagicIndicator... indicators) {
        this.indicators = indicators;
    }

    /**
     * Selects at once; the library's helper animates the indicator over a short scroll.
     */
    public void handlePageSelected(int selectedIndex) {
        for (MagicIndicator indicator : indicators) indicator.onPageSelected(selectedIndex);
    }
}
